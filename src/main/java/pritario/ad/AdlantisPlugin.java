/*
 * Builds and controls Adlantis ads for a Unity-hosted Android activity: a banner view, a row or
 * column of icon ads, and an interstitial. Static methods act on one lazily created shared
 * instance that remembers the latest activity, the banner view, the icon views and the
 * interstitial; the icon container is found again by its fixed view id instead of a field. Every
 * view change is posted to the UI thread with runOnUiThread. A create method has to run before the
 * matching show or hide, which otherwise log an error and return. Interstitial events go to a
 * Unity object through UnitySendMessage once a handler name is set.
 */
package pritario.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import jp.adlantis.android.AdRequestNotifier;
import jp.adlantis.android.AdlantisIconAdSet;
import jp.adlantis.android.AdlantisIconView;
import jp.adlantis.android.AdlantisInterstitialAd;
import jp.adlantis.android.AdlantisView;
import jp.adlantis.android.IconAdListener;
import jp.adlantis.android.InterstitialAdListener;
import jp.adlantis.android.utils.AdlantisUtils;

public class AdlantisPlugin implements InterstitialAdListener{

	public static final String VERSION = "1.0";
	private static final String LOGTAG = "AdlantisPlugin";

	/**
	 * Shared by every static method; created on first use by instance().
	 */
	private static AdlantisPlugin instance;

	/**
	 * Set by each create method, so it holds the activity of the latest create call; show and hide
	 * post their UI work to it.
	 */
	private Activity activity;
	private AdlantisView adView;
	/**
	 * Fixed id given to the icon ad container so later calls can find it with findViewById without
	 * keeping a reference.
	 */
	static final int adlantisBannerIconViewId = 0x661AD309;
	/**
	 * Filled by the icon banner build; the first slot also supplies the context used to size icons
	 * when the container is repositioned.
	 */
	AdlantisIconView[] adlantisIconViews = new AdlantisIconView[4];
	/**
	 * Created on the first interstitial request and reused by later ones.
	 */
	private AdlantisInterstitialAd adlantisInterstitial = null;

	/**
	 * Name of the Unity object that receives ad events; while it is null, events are dropped.
	 */
	private String callbackHandlerName;

	private AdlantisPlugin() {
	}

	public static AdlantisPlugin instance() {
		if(AdlantisPlugin.instance == null) {
			AdlantisPlugin.instance = new AdlantisPlugin();
		}
		return AdlantisPlugin.instance;
	}

	public static void setCallbackHandlerName(String handlerName) {
		AdlantisPlugin plugin = AdlantisPlugin.instance();
		plugin.callbackHandlerName = handlerName;
	}

	public static void createAdlantisBanner(final Activity activity, final String publisherId, final int gravity) {
		Log.d(LOGTAG, "called createAdlantisBanner in Java code");

		final AdlantisPlugin plugin = AdlantisPlugin.instance();
		plugin.activity = activity;

		// Views are built on the UI thread, so this method can be called from a non-UI thread.
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// create AdlantisView
				final RelativeLayout layout = new RelativeLayout(activity);
				// Each call adds a new full-screen RelativeLayout over the content, and its
				// gravity decides where the banner sits inside it.
				activity.addContentView(layout,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT));
				layout.setGravity(gravity);
				plugin.adView = new AdlantisView(activity);
				plugin.adView.setPublisherID(publisherId);
				// The banner spans the width, with its pixel height taken from AdlantisUtils for
				// this activity.
				layout.addView(plugin.adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, AdlantisUtils.adHeightPixels(activity)));
				Log.d(LOGTAG, "requests an adlantis ad banner.");
			}
		});
	}

	public static void createAdlantisIconBanner(final Activity activity, final String publisherId, final int npc, final int gravity, final boolean at_horizontal, final int iconMargin, final int relativeX, final int relativeY) {
		Log.d(LOGTAG, "called createAdlantisBanner in Java code");

		final AdlantisPlugin plugin = AdlantisPlugin.instance();
		plugin.activity = activity;

		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// create the icon ad container once
				FrameLayout f = activity.findViewById(AdlantisPlugin.adlantisBannerIconViewId);
				// If the container already exists the whole build is skipped, so a repeated call
				// only logs.
				if(f == null) {
					Log.d(LOGTAG, "creates an adlantis icon ad banner.");
					WindowManager  windowmanager = (WindowManager ) activity.getSystemService(Context.WINDOW_SERVICE);
					Display disp = windowmanager.getDefaultDisplay();
					// Screen size is read once here and used later by the listener to move the
					// container to the bottom or right edge.
					final int width = disp.getWidth();
					final int height = disp.getHeight();
					final FrameLayout adlantisIconAdView = new FrameLayout(activity);
					// The margins place it at relativeX, relativeY.
					FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP);
					layout.setMargins(relativeX, relativeY, 0, 0);
					activity.addContentView(adlantisIconAdView, layout);
					adlantisIconAdView.setId(AdlantisPlugin.adlantisBannerIconViewId);

					LinearLayout ll = new LinearLayout(activity);

					// A row fills the width and a column fills the height; CENTER gravity then
					// centers the icons along that run.
					if(at_horizontal) {
						ll.setOrientation(LinearLayout.HORIZONTAL);
						ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					} else {
						ll.setOrientation(LinearLayout.VERTICAL);
						ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
					}

					ll.setGravity(Gravity.CENTER);
					adlantisIconAdView.setId(AdlantisPlugin.adlantisBannerIconViewId);

					// The set ties every icon view to one publisher id so that a single load call
					// fills them all.
					final AdlantisIconAdSet iconSet = new AdlantisIconAdSet(activity, publisherId);

					iconSet.addRequestListener(new IconAdListener() {
						@Override
						public void onFailedToReceiveAd(AdRequestNotifier notifier) {
						}

						@Override
						public void onReceiveAd(AdRequestNotifier notifier) {
							Log.d(LOGTAG, "onReceiveAd : " + notifier.toString());
						}

						// without an explicit position, align the icons to the screen edge given by gravity
						@Override
						public void onReceiveAd(AdRequestNotifier notifier, int count) {
							Log.d(LOGTAG, "onReceiveAd : " + notifier.toString() + ", count : " + count);
							// Repositioning happens only when both offsets are zero; otherwise the
							// margins set at creation stay.
							if (relativeX == 0 && relativeY == 0)
								activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Point point = new Point(0, 0);
									// Icon size is the Adlantis ad height, read through the first
									// icon view, so npc has to be at least 1.
									int iconSize = AdlantisUtils.adHeightPixels(plugin.adlantisIconViews[0].getContext());
									if(at_horizontal) {
										// For a row only the vertical position changes: TOP keeps
										// 0, BOTTOM moves it up from the screen bottom, and any
										// other gravity leaves 0.
										if((gravity & Gravity.TOP) == Gravity.TOP) {
											point.y = 0;
										} else if((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
											Rect rect = new Rect();
											activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
											// Outside fullscreen the top edge of the visible frame
											// is also subtracted; for example height 1920,
											// iconSize 100 and rect.top 75 give y = 1920 - 100 -
											// 75 = 1745.
											final boolean fullscr = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
											int margin = 0;
											if(!fullscr) {
												margin = rect.top;
											}
											point.y = height - iconSize - margin;
										}
									} else {
										// For a column only the horizontal position changes: RIGHT
										// gives x = width - iconSize, for example 1080 - 120 =
										// 960, while LEFT or any other gravity keeps 0.
										if((gravity & Gravity.LEFT) == Gravity.LEFT) {
											point.x = 0;
										} else if((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
											point.x = width - iconSize;
										}
									}

									FrameLayout f = activity.findViewById(AdlantisPlugin.adlantisBannerIconViewId);
									FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) f.getLayoutParams();
									// Only the margin on the moving axis is replaced; the other
									// keeps its creation value, which is 0 on this path.
									if(at_horizontal) {
										param.topMargin = point.y;
									} else {
										param.leftMargin = point.x;
									}
									f.setLayoutParams(param);
								}
							});
						}

						@Override
						public void onTouchAd(AdRequestNotifier notifier) {}
					});

					// Each icon gets iconMargin on both sides along the run, so with iconMargin 4
					// neighbouring icons end up 8 pixels apart.
					for (int i = 0; i < npc; i++) {
						plugin.adlantisIconViews[i] = new AdlantisIconView(activity);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						if(at_horizontal) {
							layoutParams.setMargins(iconMargin, 0, iconMargin, 0);
						} else {
							layoutParams.setMargins(0, iconMargin, 0, iconMargin);
						}
						ll.addView(plugin.adlantisIconViews[i], layoutParams);
						iconSet.add(plugin.adlantisIconViews[i]);
					}

					adlantisIconAdView.addView(ll);
					// load is called only after every icon view has been added to the set and the
					// run attached to the container.
					iconSet.load();
				}

				Log.d(LOGTAG, "requests an adlantis icon ad banner.");
			}
		});
	}

	/**
	 * Unlike the banners, this shows an ad on every call; the interstitial object itself is built
	 * only on the first.
	 */
	public static void createAdlantisInterstitial(final Activity activity, final String publisherId) {
		Log.d(LOGTAG, "called createAdlantisBanner in Java code");

		final AdlantisPlugin plugin = AdlantisPlugin.instance();
		plugin.activity = activity;

		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// create AdlantisInterstitialAd
				if(plugin.adlantisInterstitial == null) {

					Log.d(LOGTAG, "creates an adlantis interstitial ad.");
					plugin.adlantisInterstitial = new AdlantisInterstitialAd(activity, publisherId);
					// The plugin itself is the listener, so the interstitial's events reach the
					// callback methods at the end of this class.
					plugin.adlantisInterstitial.addRequestListener(plugin);
				}
				Log.d(LOGTAG, "requests an adlantis interstitial ad.");
				plugin.adlantisInterstitial.show();
			}
		});
	}

	/**
	 * activity is set by any create method, so this check also passes after an icon or
	 * interstitial create; the adView null check on the UI thread then catches a missing banner.
	 */
	public static void showBannerView() {
		final AdlantisPlugin plugin = AdlantisPlugin.instance();
		if(plugin.activity == null) {
			Log.e(LOGTAG, "Activity is null. Call createAdlantisBannerView before showBannerView.");
			return;
		}
		plugin.activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(plugin.adView == null) {
					Log.e(LOGTAG, "AdlantisView is null. Aborting showBannerView.");
					return;
				}
				// show AdlantisView
				plugin.adView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * GONE, unlike INVISIBLE, also frees the banner's space in its layout.
	 */
	public static void hideBannerView() {
		Log.d(LOGTAG, "called hideBannerView in Java code");
		final AdlantisPlugin plugin = AdlantisPlugin.instance();
		if(plugin.activity == null) {
			Log.e(LOGTAG, "Activity is null. Call createAdlantisBannerView before hideBannerView.");
			return;
		}

		plugin.activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(plugin.adView == null) {
					Log.e(LOGTAG, "AdlantisView is null. Aborting hideBannerView.");
					return;
				}
				// hide AdlantisView
				plugin.adView.setVisibility(View.GONE);
			}
		});
	}

	public static void showIconBannerView() {
		final AdlantisPlugin plugin = AdlantisPlugin.instance();
		if(plugin.activity == null) {
			Log.e(LOGTAG, "Activity is null. Call createAdlantisIconBanner before showIconBannerView.");
			return;
		}
		plugin.activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// The container is looked up by id each time, so this works only after
				// createAdlantisIconBanner has added it to this activity.
				final FrameLayout adlantisIconAdView = plugin.activity.findViewById(AdlantisPlugin.adlantisBannerIconViewId);
				if(adlantisIconAdView == null) {
					Log.e(LOGTAG, "AdlantisIconView is null. Aborting showIconBannerView.");
					return;
				}
				// show icon ad container
				adlantisIconAdView.setVisibility(View.VISIBLE);
			}
		});
	}

	public static void hideIconBannerView() {
		Log.d(LOGTAG, "called hideIconBannerView in Java code");
		final AdlantisPlugin plugin = AdlantisPlugin.instance();
		if(plugin.activity == null) {
			Log.e(LOGTAG, "Activity is null. Call createAdlantisIconBanner before hideIconBannerView.");
			return;
		}
		plugin.activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				final FrameLayout adlantisIconAdView = plugin.activity.findViewById(AdlantisPlugin.adlantisBannerIconViewId);
				if(adlantisIconAdView == null) {
					Log.e(LOGTAG, "AdlantisIconView is null. Aborting hideIconBannerView.");
					return;
				}
				// hide icon ad container
				adlantisIconAdView.setVisibility(View.GONE);
			}
		});
	}

    //implement callback
    @Override
    public void onFailedToReceiveAd(AdRequestNotifier notifier) {
        // Each callback sends a fixed method name to the Unity handler; only the failure carries
        // data, the notifier's toString text.
        if(this.callbackHandlerName != null){
        	UnityPlayer.UnitySendMessage(this.callbackHandlerName, "OnFailedToReceiveAd", notifier.toString());
        }
    }

    @Override
    public void onReceiveAd(AdRequestNotifier notifier) {
        if(this.callbackHandlerName != null){
        	UnityPlayer.UnitySendMessage(this.callbackHandlerName, "OnReceiveAd", "");
        }
    }

    @Override
    public void onTouchAd(AdRequestNotifier notifier) {
        if(this.callbackHandlerName != null){
        	UnityPlayer.UnitySendMessage(this.callbackHandlerName, "OnTouchAd", "");
        }
    }

    @Override
    public void onDismissScreen(AdRequestNotifier notifier) {
        if(this.callbackHandlerName != null){
        	UnityPlayer.UnitySendMessage(this.callbackHandlerName, "OnDismissScreen", "");
        }
    }

    @Override
    public void onPresentScreen(AdRequestNotifier notifier) {
        if(this.callbackHandlerName != null){
        	UnityPlayer.UnitySendMessage(this.callbackHandlerName, "OnPresentScreen", "");
        }
    }

}
