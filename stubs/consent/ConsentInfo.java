// Stand-in for the consent SDK, which no registry here serves. It keeps the consent state of the
// running app: a form is available, and the status is 2 (required) until the form has been shown,
// then 3 (obtained). 1 would be "not required".
package consent;

import android.app.Activity;

public class ConsentInfo {
    int status = 2;
    private String updateError;

    /** For tests: later updates fail with this message, as the real service does when unreachable. */
    public void failUpdates(String message) {
        updateError = message;
    }

    public void requestUpdate(Activity activity, ConsentRequest request, Runnable onSuccess, FormError.Listener onError) {
        if (updateError != null) {
            onError.onResult(new FormError(updateError));
        } else {
            onSuccess.run();
        }
    }

    public boolean isFormAvailable() {
        return true;
    }

    public int getStatus() {
        return status;
    }
}
