// Stand-in for the ad SDK, which no registry here serves: an interstitial loads at once and, when
// shown, reports that it was shown and then dismissed.
package interstitial;

import android.app.Activity;
import android.content.Context;

import ads.FullScreenCallback;
import ads.LoadRequest;

public class FullScreenAd {
    private FullScreenCallback callback;

    public static void load(Context context, String adUnitId, LoadRequest request, FullScreenAdLoadCallback loadCallback) {
        loadCallback.onLoaded(new FullScreenAd());
    }

    public void setCallback(FullScreenCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.onShown();
            callback.onDismissed();
        }
    }
}
