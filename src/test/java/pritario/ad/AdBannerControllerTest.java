/*
 * Tests AdBannerController's static entry points on a Robolectric activity with the ad SDK stubs
 * in place. It checks the layers added to the activity's content frame, their gravity, sizes and
 * snapped margins, and show and hide through visibility. It also checks that a repeated create
 * reuses the existing banner. Events forwarded to Unity are read back from the UnityPlayer stub's
 * log under the tag Unity, and each test starts from fresh plug-in singletons.
 */
package pritario.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.adlantis.android.AdlantisIconView;
import jp.adlantis.android.AdlantisView;
import jp.adlantis.android.utils.AdlantisUtils;
import net.nend.android.NendAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdBannerControllerTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The plug-ins are singletons: each test starts from new ones.
        for (Class<?> plugin : new Class<?>[] {NendPlugin.class, AdlantisPlugin.class}) {
            // Relies on each plug-in having a private static field named instance; renaming it
            // makes setUp throw NoSuchFieldException.
            Field instance = plugin.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A type of 0 keeps every level; otherwise only entries at that Log level, such as Log.ERROR,
     * are kept.
     */
    private List<String> logs(String tag, int type) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (type == 0 || item.type == type) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    /**
     * Each message reads GameObject.Method(message), as the UnityPlayer stub logs it.
     */
    private List<String> unity() {
        return logs("Unity", 0);
    }

    private ViewGroup content() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * Each banner adds its layer at the end of the content frame, so the last child is the newest
     * layer.
     */
    private View lastLayer() {
        return content().getChildAt(content().getChildCount() - 1);
    }

    /**
     * Asks for two icons with a margin of 4 and finds the container by the plug-in's fixed view
     * id.
     */
    private FrameLayout iconBanner(int gravity, boolean atHorizontal, int relativeX, int relativeY) {
        AdBannerController.createAdlantisIconBanner(activity, "pub", 2, gravity, atHorizontal, 4, relativeX, relativeY);
        return (FrameLayout) activity.findViewById(AdlantisPlugin.adlantisBannerIconViewId);
    }

    @Test
    public void nendBanner() {
        AdBannerController.setNendCallbackHandlerName("Nend");
        AdBannerController.createNendBanner(activity, "key", 10, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        RelativeLayout container = (RelativeLayout) lastLayer();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, container.getGravity());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);
        NendAdView banner = (NendAdView) container.getChildAt(0);
        // The log line shows that the spot id and the api key are passed through unchanged.
        assertEquals(Arrays.asList("requests an ad for spot 10 with api key key"), logs("NendAdView", 0));

        AdBannerController.hideNendAdBanner();
        assertEquals(View.GONE, banner.getVisibility());
        AdBannerController.showNendAdBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The click is expected to reach Unity as OnTouchAd.
        banner.performClick();
        int layers = content().getChildCount();
        AdBannerController.createNendBanner(activity, "key", 10, Gravity.BOTTOM);
        // A second create on the same activity adds no layer, but it still yields a third event,
        // OnReceiveAd.
        assertEquals(layers, content().getChildCount());
        assertEquals(Arrays.asList("Nend.OnReceiveAd()", "Nend.OnTouchAd()", "Nend.OnReceiveAd()"), unity());
    }

    @Test
    public void adlantisBanner() {
        AdBannerController.createAdlantisBanner(activity, "pub", Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        RelativeLayout layer = (RelativeLayout) lastLayer();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, layer.getGravity());
        AdlantisView banner = (AdlantisView) layer.getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner.getLayoutParams().width);
        // The banner fills the width, and its height is the SDK's banner height in pixels.
        assertEquals(AdlantisUtils.adHeightPixels(activity), banner.getLayoutParams().height);
        assertEquals(Arrays.asList("requests banner ads for publisher id pub"), logs("AdlantisView", 0));

        AdBannerController.hideAdlantisBanner();
        assertEquals(View.GONE, banner.getVisibility());
        AdBannerController.showAdlantisBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void adlantisIconBannerSnapsARowToTheBottom() {
        FrameLayout container = iconBanner(Gravity.BOTTOM, true, 0, 0);
        LinearLayout row = (LinearLayout) container.getChildAt(0);
        assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
        assertEquals(2, row.getChildCount());
        for (int i = 0; i < 2; i++) {
            LinearLayout.LayoutParams icon = (LinearLayout.LayoutParams) ((AdlantisIconView) row.getChildAt(i)).getLayoutParams();
            // A row gets left and right margins only, which spaces the icons side by side.
            assertEquals(Arrays.asList(4, 0, 4, 0), Arrays.asList(icon.leftMargin, icon.topMargin, icon.rightMargin, icon.bottomMargin));
        }
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) container.getLayoutParams();
        // Snapping to the bottom puts the top margin at the display height minus one banner height
        // minus the window frame's top. For example, 800 − 50 − 25 gives 725.
        assertEquals(height - AdlantisUtils.adHeightPixels(activity) - frame.top, place.topMargin);
        assertEquals(0, place.leftMargin);

        int layers = content().getChildCount();
        // Creating again on the same activity returns the same container and adds no layer.
        assertSame(container, iconBanner(Gravity.BOTTOM, true, 0, 0));
        assertEquals(layers, content().getChildCount());
        AdBannerController.hideAdlantisIconBanner();
        assertEquals(View.GONE, container.getVisibility());
        AdBannerController.showAdlantisIconBanner();
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void adlantisIconBannerSnapsAColumnToTheRightAndKeepsAnExplicitPlace() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        FrameLayout.LayoutParams column = (FrameLayout.LayoutParams) iconBanner(Gravity.RIGHT, false, 0, 0).getLayoutParams();
        // A column snapped to the right gets a left margin of the display width minus one icon
        // side, and a top margin of 0. For example, 480 − 50 gives 430.
        assertEquals(Arrays.asList(display.getWidth() - AdlantisUtils.adHeightPixels(activity), 0), Arrays.asList(column.leftMargin, column.topMargin));

        // A fresh activity, so the second call builds a new container instead of finding the first
        // one.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) iconBanner(Gravity.BOTTOM, true, 10, 20).getLayoutParams();
        // A nonzero relative position is used as the margins as given, with no snapping.
        assertEquals(Arrays.asList(10, 20), Arrays.asList(placed.leftMargin, placed.topMargin));
    }

    @Test
    public void adlantisInterstitialIsMadeOnceAndShownOnEveryCall() {
        AdBannerController.setAdlantisCallbackHandlerName("Ad");
        AdBannerController.createAdlantisInterstitial(activity, "pub");
        // Made on the first call only: an empty publisher id, which the ad server refuses, is not used.
        AdBannerController.createAdlantisInterstitial(activity, "");
        // The latest dialog is the one the second call showed; each call showed one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        // Dialog passes the dismiss to its listener through a posted message, so OnDismissScreen
        // arrives only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        // Two receive-and-present pairs show that the second call reused the ad made for "pub",
        // since an empty id would have failed.
        assertEquals(Arrays.asList("Ad.OnReceiveAd()", "Ad.OnPresentScreen()", "Ad.OnReceiveAd()", "Ad.OnPresentScreen()",
                "Ad.OnTouchAd()", "Ad.OnDismissScreen()"), unity());
    }

    @Test
    public void refusedAdsReachUnityAsOnFailedToReceiveAd() {
        AdBannerController.setNendCallbackHandlerName("Nend");
        // Spot 0 is expected to be refused.
        AdBannerController.createNendBanner(activity, "key", 0, Gravity.BOTTOM);
        AdBannerController.setAdlantisCallbackHandlerName("Ad");
        AdBannerController.createAdlantisInterstitial(activity, "");
        assertEquals(Arrays.asList("Nend.OnFailedToReceiveAd()",
                "Ad.OnFailedToReceiveAd(Adlantis ad request for publisher id \"\")"), unity());
    }

    @Test
    public void noEventReachesUnityBeforeAHandlerNameIsSet() {
        AdBannerController.createNendBanner(activity, "key", 10, Gravity.BOTTOM);
        ((RelativeLayout) lastLayer()).getChildAt(0).performClick();
        AdBannerController.createAdlantisInterstitial(activity, "pub");
        // Without a handler name, no receive, touch or interstitial event is forwarded.
        assertEquals(new ArrayList<String>(), unity());
    }

    @Test
    public void showOrHideBeforeAnyCreateLogsAnErrorAndChangesNothing() {
        int layers = content().getChildCount();
        AdBannerController.showNendAdBanner();
        AdBannerController.hideNendAdBanner();
        AdBannerController.showAdlantisBanner();
        AdBannerController.hideAdlantisBanner();
        AdBannerController.showAdlantisIconBanner();
        AdBannerController.hideAdlantisIconBanner();
        // Each show or hide before a create logs one error: two calls for Nend, and four for the
        // Adlantis banner and icon banner together.
        assertEquals(2, logs("NendPlugin", Log.ERROR).size());
        assertEquals(4, logs("AdlantisPlugin", Log.ERROR).size());
        // No layer was added by any of these calls.
        assertEquals(layers, content().getChildCount());
    }
}
