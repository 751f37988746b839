// Stand-in for the ad SDK, which no registry here serves: a banner is a blank view of its size.
package ads;

import android.content.Context;
import android.view.View;

public class BaseBannerView extends View {
    private BannerSize size;

    public BaseBannerView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(BannerSize size) {
        this.size = size;
        requestLayout();
    }

    public void load(LoadRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        if (size == null) {
            setMeasuredDimension(0, 0);
        } else {
            setMeasuredDimension(Math.round(size.widthDp * density), Math.round(size.heightDp * density));
        }
    }
}
