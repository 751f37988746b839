// Stand-in for the consent SDK, which no registry here serves: an error of the consent update or form.
package consent;

public class FormError {
    /** Called with the error, or with null where a form was dismissed without one. */
    public interface Listener {
        void onResult(FormError error);
    }

    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
