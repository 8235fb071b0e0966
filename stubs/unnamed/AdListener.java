// Stand-in for the ad service's AdListener: callers override onAdClosed.
package unnamed;

public class AdListener {

    public void onAdClosed() {
    }
}
