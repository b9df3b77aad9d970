/*
 * Bridges a Capacitor web layer to the Unity Ads SDK: JavaScript calls initialize first, then asks
 * for interstitial or rewarded ads, which are loaded and shown in one step, or for a bottom
 * banner. Every method resolves its call with a result object rather than rejecting it, so
 * failures reach JavaScript as data carrying an error message. The banner view is the only state
 * shared between calls, and it is created and destroyed only inside UI-thread runnables, so
 * showBanner and hideBanner touch it in sequence.
 */
package io.zenrovo.junglecart;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

@CapacitorPlugin(name = "UnityAds")
public class UnityAdsPlugin extends Plugin {

    /**
     * The one banner currently attached to the activity, or null when none is shown.
     */
    private BannerView banner;
    /**
     * Records the outcome of the most recent initialize call.
     */
    private boolean ready = false;

    @PluginMethod
    public void initialize(final PluginCall call) {
        // The call stays open until one of the two listener callbacks resolves it, so the
        // JavaScript promise completes asynchronously.
        final String gameId = call.getString("gameId", "");
        boolean testMode = call.getBoolean("testMode", false);
        final Activity activity = getActivity();
        UnityAds.initialize(activity.getApplicationContext(), gameId, testMode, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                ready = true;
                JSObject r = new JSObject();
                r.put("ready", true);
                call.resolve(r);
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                // Failure still resolves, with ready false and the SDK message, so callers must
                // check the flag rather than catch an error.
                ready = false;
                JSObject r = new JSObject();
                r.put("ready", false);
                r.put("error", message);
                call.resolve(r);
            }
        });
    }

    /**
     * Shared by showInterstitial and showRewarded: show is only requested from the load callback,
     * so an ad is never shown before it has loaded. The call is resolved from exactly one of three
     * places: show complete, show failure or load failure.
     */
    private void loadAndShow(final PluginCall call, final String placementId) {
        final Activity activity = getActivity();
        UnityAds.load(placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String pid) {
                // Show is posted to the UI thread because it presents the ad over the activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UnityAds.show(activity, placementId, new UnityAdsShowOptions(), new IUnityAdsShowListener() {
                            // Start and click events are ignored; the call waits for completion or
                            // failure.
                            @Override
                            public void onUnityAdsShowStart(String pid) {}

                            @Override
                            public void onUnityAdsShowClick(String pid) {}

                            @Override
                            public void onUnityAdsShowComplete(String pid, UnityAds.UnityAdsShowCompletionState state) {
                                JSObject r = new JSObject();
                                r.put("shown", true);
                                // Only the COMPLETED state gives true, so a skipped rewarded ad
                                // returns shown true and completed false, and the caller decides
                                // on a reward from this flag.
                                r.put("completed", state == UnityAds.UnityAdsShowCompletionState.COMPLETED);
                                call.resolve(r);
                            }

                            @Override
                            public void onUnityAdsShowFailure(String pid, UnityAds.UnityAdsShowError error, String message) {
                                JSObject r = new JSObject();
                                r.put("shown", false);
                                r.put("error", message);
                                call.resolve(r);
                            }
                        });
                    }
                });
            }

            @Override
            public void onUnityAdsFailedToLoad(String pid, UnityAds.UnityAdsLoadError error, String message) {
                // Uses the same result shape as a show failure, so JavaScript handles both cases
                // alike.
                JSObject r = new JSObject();
                r.put("shown", false);
                r.put("error", message);
                call.resolve(r);
            }
        });
    }

    @PluginMethod
    public void showInterstitial(PluginCall call) {
        // Falls back to the "Interstitial_Android" placement when the caller passes none.
        String placementId = call.getString("placementId", "Interstitial_Android");
        loadAndShow(call, placementId);
    }

    @PluginMethod
    public void showRewarded(PluginCall call) {
        String placementId = call.getString("placementId", "Rewarded_Android");
        loadAndShow(call, placementId);
    }

    @PluginMethod
    public void showBanner(final PluginCall call) {
        final Activity activity = getActivity();
        final String placementId = call.getString("placementId", "Banner_Android");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The previous banner is destroyed first, so a second showBanner replaces the
                // banner instead of stacking another view.
                if (banner != null) {
                    banner.destroy();
                    banner = null;
                }
                banner = new BannerView(activity, placementId, new UnityBannerSize(320, 50));
                // Full width and content height, pinned to the bottom centre over the existing
                // content.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                activity.addContentView(banner, lp);
                banner.load();
                // Resolves as soon as load() has been started, so success means only that the view
                // was added, not that a banner loaded.
                call.resolve();
            }
        });
    }

    @PluginMethod
    public void hideBanner(final PluginCall call) {
        final Activity activity = getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding when no banner exists does nothing but still resolves the call.
                if (banner != null) {
                    banner.destroy();
                    banner = null;
                }
                call.resolve();
            }
        });
    }
}
