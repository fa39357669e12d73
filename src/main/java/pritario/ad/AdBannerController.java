/*
 * Exposes one static entry point per ad action and forwards each call, with its arguments
 * unchanged, to NendPlugin or AdlantisPlugin, so callers reach both ad libraries through one
 * class. No method here returns a value or keeps state; any state lives in the plugin it calls.
 * For Adlantis, a create call has to come before its matching show or hide call, since those log
 * an error and return while no activity has been stored.
 */
package pritario.ad;

import android.app.Activity;

public class AdBannerController {
    public static final String VERSION = "0.2.1";

    public static void setNendCallbackHandlerName(String callbackHandlerName) {
        NendPlugin.setCallbackHandlerName(callbackHandlerName);
    }
    public static void createNendBanner(final Activity activity, final String apiKey, final int spotId, final int gravity) {
        NendPlugin.createBannerView(activity, apiKey, spotId, gravity);
    }
    public static void showNendAdBanner() {
        NendPlugin.showBannerView();
    }
    public static void hideNendAdBanner() {
        NendPlugin.hideBannerView();
    }

    public static void setAdlantisCallbackHandlerName(String callbackHandlerName) {
        AdlantisPlugin.setCallbackHandlerName(callbackHandlerName);
    }
    public static void createAdlantisBanner(final Activity activity, final String publisherId, final int gravity) {
        AdlantisPlugin.createAdlantisBanner(activity, publisherId, gravity);
    }
    /**
     * npc is the number of icon views to build, at_horizontal picks a row over a column, and
     * relativeX and relativeY offset the container from the top-left corner.
     */
    public static void createAdlantisIconBanner(final Activity activity, final String publisherId, final int npc, final int gravity, final boolean at_horizontal, final int iconMargin, final int relativeX, final int relativeY) {
        AdlantisPlugin.createAdlantisIconBanner(activity, publisherId, npc, gravity, at_horizontal, iconMargin, relativeX, relativeY);
    }
    public static void createAdlantisInterstitial(final Activity activity, final String publisherId) {
        AdlantisPlugin.createAdlantisInterstitial(activity, publisherId);
    }
    public static void showAdlantisBanner() {
        AdlantisPlugin.showBannerView();
    }
    public static void hideAdlantisBanner() {
        AdlantisPlugin.hideBannerView();
    }
    public static void showAdlantisIconBanner() {
        AdlantisPlugin.showIconBannerView();
    }
    public static void hideAdlantisIconBanner() {
        AdlantisPlugin.hideIconBannerView();
    }
}
