/*
 * Stand-in for the Adlantis ad SDK (the ad service can't be reached here): what an ad request hands
 * to its listeners. Its text names the request's publisher id.
 */
package jp.adlantis.android;

public class AdRequestNotifier {
    private final String publisherId;

    AdRequestNotifier(String publisherId) {
        this.publisherId = publisherId;
    }

    @Override
    public String toString() {
        return "Adlantis ad request for publisher id \"" + publisherId + "\"";
    }
}
