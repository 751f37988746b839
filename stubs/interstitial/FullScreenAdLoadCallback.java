// Stand-in for the ad SDK, which no registry here serves: the interstitial's load result.
package interstitial;

import ads.LoadError;

public interface FullScreenAdLoadCallback {
    void onLoaded(FullScreenAd ad);

    void onFailedToLoad(LoadError error);
}
