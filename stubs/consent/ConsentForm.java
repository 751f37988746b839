// Stand-in for the consent SDK, which no registry here serves: showing the form records consent.
package consent;

import android.app.Activity;

public class ConsentForm {
    private final ConsentInfo info;

    ConsentForm(ConsentInfo info) {
        this.info = info;
    }

    public void show(Activity activity, FormError.Listener onDismissed) {
        info.status = 3;
        onDismissed.onResult(null);
    }
}
