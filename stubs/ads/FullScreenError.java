// Stand-in for the ad SDK, which no registry here serves: why a full-screen ad did not show.
package ads;

public class FullScreenError {
    private final String message;

    public FullScreenError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
