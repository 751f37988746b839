// Stand-in for the ad SDK, which no registry here serves: a full-screen ad's events.
package ads;

public interface FullScreenCallback {
    void onShown();

    void onDismissed();

    void onFailedToShow(FullScreenError error);
}
