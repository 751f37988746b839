// Stand-in for the ad SDK, which no registry here serves: an ad request.
package ads;

public class LoadRequest {
    public static class Builder {
        public LoadRequest build() {
            return new LoadRequest();
        }
    }
}
