/*
 * Drives the ad plugin through the same JavaScript bridge a page uses, inside a Robolectric-run
 * App activity, and checks both the data each call resolves with and the banners left in the
 * content view. Each test builds a fresh activity in start(), then sends calls through call(),
 * which posts a message, runs the loopers until the reply is evaluated, and parses that reply.
 * Failing calls are expected to resolve successfully with an error field rather than reject.
 */
package io.zenrovo.junglecart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.getcapacitor.CapConfig;
import com.getcapacitor.MessageHandler;
import com.unity3d.services.banners.BannerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsPluginTest {

    /** MainActivity as it runs, less the service workers that Robolectric's WebView lacks. */
    public static class App extends MainActivity {
        @Override
        protected void load() {
            // The field is set before super.load() so that the bridge built there reads this
            // config.
            config = new CapConfig.Builder(this).setResolveServiceWorkerRequests(false).create();
            super.load();
        }
    }

    private App app;

    @Before
    public void start() {
        // The WebView package is given to the shadow before the activity is built, since setup()
        // runs onCreate, where the bridge and its WebView are made.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "130.0";
        ShadowWebView.setCurrentWebViewPackage(webView);
        app = Robolectric.buildActivity(App.class).setup().get();
    }

    /** Calls the plugin as the page does and returns the data that the bridge sends back. */
    private JSONObject call(String method, String options) throws Exception {
        WebView webView = app.getBridge().getWebView();
        ((MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge")).postMessage(
                "{\"callbackId\":\"7\",\"pluginId\":\"UnityAds\",\"methodName\":\"" + method + "\",\"options\":" + options + "}");
        // Plugin work may be queued on other loopers, and idling each one lets those tasks finish.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        // Main is idled once more because the other loopers may post the reply back to it after
        // its first turn.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The reply is a JavaScript call wrapping JSON, so taking the text between the first '('
        // and the last ')' turns f({"data":{}}) into {"data":{}}.
        JSONObject answer = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        assertEquals(method, answer.getString("methodName"));
        // Success must hold even for failing ads, because their errors travel inside data.
        assertTrue(answer.getBoolean("success"));
        return answer.optJSONObject("data");
    }

    private int banners() {
        ViewGroup content = app.findViewById(android.R.id.content);
        int banners = 0;
        // Only direct children of the content view are counted, so a banner nested deeper would
        // not show up here.
        for (int i = 0; i < content.getChildCount(); i++) {
            banners += content.getChildAt(i) instanceof BannerView ? 1 : 0;
        }
        return banners;
    }

    @Test
    public void initializeIsReady() throws Exception {
        assertTrue(call("initialize", "{\"gameId\":\"5812345\",\"testMode\":true}").getBoolean("ready"));
    }

    @Test
    public void showInterstitialCompletes() throws Exception {
        JSONObject data = call("showInterstitial", "{\"placementId\":\"Interstitial_Android\"}");
        assertTrue(data.getBoolean("shown") && data.getBoolean("completed"));
    }

    @Test
    public void showRewardedEarnsTheReward() throws Exception {
        JSONObject data = call("showRewarded", "{}");
        assertTrue(data.getBoolean("shown") && data.getBoolean("completed"));
    }

    @Test
    public void showBannerAddsOne() throws Exception {
        call("showBanner", "{}");
        assertEquals(1, banners());
    }

    @Test
    public void hideBannerTakesItOff() throws Exception {
        call("showBanner", "{}");
        call("hideBanner", "{}");
        assertEquals(0, banners());
    }

    @Test
    public void failuresResolveWithAMessage() throws Exception {
        // UnityAds fails an empty game or placement id through its listener, and the call must
        // still resolve.
        JSONObject init = call("initialize", "{\"gameId\":\"\"}");
        assertFalse(init.getBoolean("ready"));
        assertTrue(init.has("error"));
        JSONObject show = call("showInterstitial", "{\"placementId\":\"\"}");
        assertFalse(show.getBoolean("shown"));
        assertTrue(show.has("error"));
    }

    @Test
    public void bannerCallsLeaveOneBannerOrNone() throws Exception {
        // Hiding with no banner up must not fail, and a second show must not add a second banner.
        call("hideBanner", "{}");
        call("showBanner", "{}");
        call("showBanner", "{\"placementId\":\"Banner_Android\"}");
        assertEquals(1, banners());
    }
}
