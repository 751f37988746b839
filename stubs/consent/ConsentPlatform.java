// Stand-in for the consent SDK, which no registry here serves: one ConsentInfo per running app.
package consent;

import android.content.Context;

public class ConsentPlatform {
    public interface OnFormLoaded {
        void onLoaded(ConsentForm form);
    }

    private static Context app;
    private static ConsentInfo info;

    public static synchronized ConsentInfo getConsentInfo(Context context) {
        if (app != context.getApplicationContext()) {
            app = context.getApplicationContext();
            info = new ConsentInfo();
        }
        return info;
    }

    public static void loadForm(Context context, OnFormLoaded onLoaded, FormError.Listener onError) {
        onLoaded.onLoaded(new ConsentForm(getConsentInfo(context)));
    }
}
