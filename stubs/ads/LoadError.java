// Stand-in for the ad SDK, which no registry here serves: why an ad did not load, an ad error like
// the one a full-screen ad reports when it does not show.
package ads;

public class LoadError extends FullScreenError {
    public LoadError(String message) {
        super(message);
    }
}
