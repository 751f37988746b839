// Stand-in for the ad SDK, which no registry here serves: the banner view.
package ads;

import android.content.Context;

public class BannerView extends BaseBannerView {
    public BannerView(Context context) {
        super(context);
    }
}
