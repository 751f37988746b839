// Stand-in for the ad SDK, which no registry here serves: why an ad did not load.
package ads;

public class LoadError {
    private final String message;

    public LoadError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
