// Stand-in for the ad SDK, which no registry here serves: a banner's size in dp.
package ads;

import android.content.Context;

public class BannerSize {
    final int widthDp;
    final int heightDp;

    private BannerSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** An adaptive banner as wide as given; the stand-in keeps the common banner height. */
    public static BannerSize forWidth(Context context, int widthDp) {
        return new BannerSize(widthDp, 50);
    }
}
