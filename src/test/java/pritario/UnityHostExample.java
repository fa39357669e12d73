/*
 * Drives both plug-in facades from one test in the order a Unity script would call them. It
 * creates, hides and shows each banner, then makes an interstitial, then registers with NCMB,
 * toggles a channel and runs a query.
 */
package pritario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;

import jp.co.ixdavan.gcm.ncmb.NCMBServiceLapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import pritario.ad.AdBannerController;

/**
 * The start: plays Unity's part, calling the plug-ins as a Unity script would, and prints the log,
 * where each call's work and the messages Unity would receive (tag Unity) show. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        // Sends the Robolectric log to standard output, so the run prints each plug-in's log lines
        // and the Unity messages.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The handler name is set before the banner is created, so the first ad event already has
        // a game object to reach.
        AdBannerController.setNendCallbackHandlerName("NendHandler");
        AdBannerController.createNendBanner(activity, "nend-api-key", 3172, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        AdBannerController.hideNendAdBanner();
        AdBannerController.showNendAdBanner();

        AdBannerController.createAdlantisBanner(activity, "adlantis-publisher", Gravity.TOP);
        AdBannerController.hideAdlantisBanner();
        AdBannerController.showAdlantisBanner();
        // Two icons along the bottom in a row, with a margin of 4, and relative position 0,0,
        // which lets the plug-in snap the row to the bottom edge.
        AdBannerController.createAdlantisIconBanner(activity, "adlantis-publisher", 2, Gravity.BOTTOM, true, 4, 0, 0);

        AdBannerController.setAdlantisCallbackHandlerName("AdlantisHandler");
        AdBannerController.createAdlantisInterstitial(activity, "adlantis-publisher");

        NCMBServiceLapper ncmb = NCMBServiceLapper.Instance();
        ncmb.onCreate(activity, "ncmb-app-key", "ncmb-client-key");
        ncmb.RegistGCM("123456789012");
        ncmb.RegistChannel("news");
        ncmb.UnRegistChannel("news");
        ncmb.RequestQuery("TestClass");
        // Runs the posted registration and query work; without it they stay pending and print
        // nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
