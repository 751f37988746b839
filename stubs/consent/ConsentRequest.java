// Stand-in for the consent SDK, which no registry here serves: the parameters of a consent update,
// which the stand-in does not need.
package consent;

public class ConsentRequest {
    public static class Builder {
        public Builder setUnderAgeOfConsent(boolean underAgeOfConsent) {
            return this;
        }

        public ConsentRequest build() {
            return new ConsentRequest();
        }
    }
}
