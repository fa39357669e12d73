/*
 * Shows a nend banner ad from Unity through static entry points that share one lazily created
 * plugin object, which holds the activity, the banner view and the name of the Unity object that
 * gets callbacks. createBannerView must come first: showBannerView and hideBannerView return early
 * while no activity is stored. All view work goes through the activity's UI thread. The banner's
 * receive, failure and tap events go back to Unity by UnitySendMessage, but only once a handler
 * name is set.
 */
package pritario.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.unity3d.player.UnityPlayer;

import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

public class NendPlugin implements NendAdListener {
    public static final String VERSION = "1.0";

    private static final String LOGTAG = "NendPlugin";

    /**
     * Shared by every static method; instance() creates it on first use.
     */
    private static NendPlugin instance;

    /**
     * Stays null until setCallbackHandlerName is called, and while null the listener methods send
     * nothing to Unity.
     */
    private String callbackHandlerName;

    private Activity activity;

    private NendAdView nendAdView;

    private NendPlugin() {}

    public static NendPlugin instance() {

        if (instance == null) {
            instance = new NendPlugin();
        }

        return instance;
    }

    public static void setCallbackHandlerName(final String name) {
        final NendPlugin plugin = instance();
        plugin.callbackHandlerName = name;
    }

    /**
     * The activity is stored before the UI work is posted, so later show or hide calls can find
     * it. Only the first call builds the banner; later calls reuse it, ignore apiKey, spotId and
     * gravity, and only reload the ad.
     */
    public static void createBannerView(final Activity activity, final String apiKey, final int spotId, final int gravity) {
        Log.d (LOGTAG, "called createBannerView in Java code");
        final NendPlugin plugin = instance();
        plugin.activity = activity;

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                //リスナーコンテナの設定
                if (plugin.nendAdView == null) {
                    Log.d (LOGTAG, "creates a nend ad banner.");
                    //nendアドを設定する。
                    final RelativeLayout container = new RelativeLayout(activity);
                    // The container fills the whole content area, so its gravity places the banner
                    // anywhere on screen.
                    activity.addContentView(container, new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                    plugin.nendAdView = new NendAdView(activity, spotId, apiKey);
                    // Ad events come back to this shared plugin, which forwards them to Unity.
                    plugin.nendAdView.setListener(plugin);
                    container.addView(plugin.nendAdView);
                    // gravity is passed straight to setGravity, so callers must send Android
                    // Gravity flag values.
                    container.setGravity(gravity);
                }
                // Runs on every call, so a repeat call fetches a new ad.
                plugin.nendAdView.loadAd();
            }
        });
    }

    public static void showBannerView() {
        Log.d (LOGTAG, "called showBannerView in Java code");
        final NendPlugin plugin = instance();

        if (plugin.activity == null) {
            Log.e (LOGTAG, "Activity is null. Call createBannerView before showBannerView.");
            return;
        }

        plugin.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The banner is created inside a posted UI task, so it is checked here on the UI
                // thread.
                if (plugin.nendAdView == null) {
                    Log.e (LOGTAG, "nendAdView is null. Aborting showBannerView.");
                    return;
                }
                plugin.nendAdView.setVisibility(View.VISIBLE);	
            }
        });
    }

    public static void hideBannerView() {
        Log.d (LOGTAG, "called hideBannerView in Java code");
        final NendPlugin plugin = instance();

        if (plugin.activity == null) {
            Log.e (LOGTAG, "Activity is null. Call createBannerView before hideBannerView.");
            return;
        }
        plugin.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (plugin.nendAdView == null) {
                    Log.e (LOGTAG, "nendAdView is null. Aborting hideBannerView.");
                    return;
                }
                // GONE rather than INVISIBLE, so the hidden banner takes no layout space.
                plugin.nendAdView.setVisibility(View.GONE);
            }
        });
    }


    // nend抽象メソッド
    @Override
    public void onFailedToReceiveAd(NendAdView adView) {
        // 広告受信失敗処理

        if (callbackHandlerName != null) {
            // The message carries no data, so an empty string is sent.
            UnityPlayer.UnitySendMessage(callbackHandlerName, "OnFailedToReceiveAd", "");
        }
    }

    @Override
    public void onReceiveAd(NendAdView adView) {
        // 広告受信成功処理

        if (callbackHandlerName != null) {
            UnityPlayer.UnitySendMessage(callbackHandlerName, "OnReceiveAd", "");
        }
    }

    @Override
    public void onClick(NendAdView adView) {
        // 広告タップ処理

        if (callbackHandlerName != null) {
            // A tap is reported to Unity under the name OnTouchAd.
            UnityPlayer.UnitySendMessage(callbackHandlerName, "OnTouchAd", "");
        }
    }
}
