/*
 * Exercises the hybrid browser activity in Robolectric. Each test starts it on a cloud-storage
 * page, then drives the shadow WebView's client and the JavaScript interfaces it registers. The
 * tests check the toolbar, started intents, dialogs, toasts and loaded URLs. bridge() fires a
 * page-start event for the page before it fetches an interface. UI effects of bridge calls are
 * checked only after the main looper is idled, and values handed to callbacks land in the shared
 * answer slot.
 */
package com.tuya.smart.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.R;
import com.tuya.smart.jsbridge.api.AlbumApi;
import com.tuya.smart.jsbridge.view.TuyaWebview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;

import unnamed.NavApi;
import unnamed.ToastApi;
import unnamed.TokenApi;

@RunWith(RobolectricTestRunner.class)
public class TuyaHyBridBrowserActivityTest {

    private static final String HOST = "https://a1.cloud.localhost/";
    private static final String PAGE = HOST + "cloud-storage/index.html?instanceId=uuid-cam1";
    private TuyaHyBridBrowserActivity activity;
    private TuyaWebview web;
    /**
     * One-slot array so callback lambdas, which may only capture effectively final variables, can
     * hand back the value the page would receive; tests read answer[0].
     */
    private final String[] answer = new String[1];

    @Before
    public void setUp() {
        // Builds the launch intent with the activity's own factory and runs create through resume,
        // so the first page load has already happened when each test body starts.
        Intent intent = TuyaHyBridBrowserActivity.gotoTuyaBridBrowserActivity(RuntimeEnvironment.getApplication(), PAGE);
        activity = Robolectric.buildActivity(TuyaHyBridBrowserActivity.class, intent).setup().get();
        web = activity.findViewById(R.id.tuya_browser);
    }

    private WebViewClient client() {
        return shadowOf(web).getWebViewClient();
    }

    private Object bridge(String namespace) {
        // Sends a page-start for PAGE first so the client can attach its JavaScript interfaces for
        // that host; the interface is then looked up by namespace, e.g. "nav" or "Image".
        client().onPageStarted(web, PAGE, null);
        return shadowOf(web).getJavascriptInterface(namespace);
    }

    private void idle() {
        // Runs every task queued on the main looper; each bridge call below is followed by this
        // before its effect is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsPageWithCookiesAndToken() {
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // The first load carries the session token as an extra header, and the same token is also
        // set as a cookie for the host along with area and country codes.
        assertEquals("seed-session-token", shadowOf(web).getLastAdditionalHttpHeaders().get("tuya-token"));
        String cookies = CookieManager.getInstance().getCookie("a1.cloud.localhost");
        // Passing cookies as the message prints the whole cookie string when one of the three
        // parts is missing.
        assertTrue(cookies, cookies.contains("tuya-area-code=AZ") && cookies.contains("countryCode=1")
                && cookies.contains("tuya-token=seed-session-token"));
    }

    @Test
    public void navBridgeDrivesBarAndPages() {
        NavApi nav = (NavApi) bridge("nav");
        nav.setTitle("{\"title\":\"Cloud\"}");
        nav.setTopBarColor("{\"color\":\"#FF8800\"}");
        nav.hideTopBar("{}");
        nav.setRightButton("{\"title\":\"Renew\",\"url\":\"" + HOST + "renew\"}");
        idle();
        assertEquals("Cloud", activity.getToolBar().getTitle());
        // The page's "#FF8800" has no alpha part, and the check expects 0xFFFF8800, i.e. full
        // opacity added.
        assertEquals(0xFFFF8800, ((ColorDrawable) activity.getToolBar().getBackground()).getColor());
        // hideTopBar leaves the WebView with a zero top margin.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) web.getLayoutParams()).topMargin);
        MenuItem renew = activity.getToolBar().getMenu().findItem(R.id.action_commit);
        assertTrue(renew.isVisible());
        assertEquals("Renew", renew.getTitle());
        // Tapping the right button loads the URL given in setRightButton, here HOST + "renew".
        activity.getToolBar().getMenu().performIdentifierAction(R.id.action_commit, 0);
        assertEquals(HOST + "renew", shadowOf(web).getLastLoadedUrl());

        // A router call without a "router" key must start nothing; otherwise it would be the next
        // started activity and the data check below would fail.
        nav.router("{}");
        nav.router("{\"router\":\"tuyasmart://device_list?devId=vdevoCam1\"}");
        idle();
        // The page sent a lowercase scheme, but the started intent's scheme has a capital S; Uri
        // equality compares the whole string, so the scheme is rewritten.
        assertEquals(Uri.parse("tuyaSmart://device_list?devId=vdevoCam1"), shadowOf(activity).getNextStartedActivity().getData());

        for (String page : new String[]{"1", "2", "3"}) {
            shadowOf(web).pushEntryToHistory(HOST + page);
        }
        // Three entries are pushed; going back two pages from "3" lands on "1".
        nav.goBack("{\"page\":2}");
        idle();
        assertEquals(HOST + "1", web.getOriginalUrl());

        nav.back("{}");
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherBridgesLoadingTokenCloudVideo() {
        ToastApi toast = (ToastApi) bridge("Toast");
        toast.showLoading("{}");
        idle();
        // The loading indicator is the most recent dialog; hideLoading must dismiss this same
        // instance.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        toast.hideLoading("{}");
        idle();
        assertFalse(loading.isShowing());

        ((TokenApi) bridge("token")).getToken(null, value -> answer[0] = value);
        idle();
        assertEquals("seed-session-token", answer[0]);

        ((AlbumApi) bridge("Image")).openCloudVideo("{\"cloudUrl\":\"" + HOST + "v.mp4\"}");
        idle();
        // Opening a cloud video starts a video_or_pic deep link that carries the clip URL in
        // message_media_url.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("tuyaSmart://video_or_pic"), video.getData());
        assertEquals(HOST + "v.mp4", video.getStringExtra("message_media_url"));
    }

    @Test
    public void urlRulesPaymentAppLinksTrustedHosts() {
        // Payment-app schemes are taken away from the WebView: the client returns true and starts
        // an activity for the exact URL.
        assertTrue(client().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=42"));
        assertEquals(Uri.parse("weixin://wap/pay?prepayid=42"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(client().shouldOverrideUrlLoading(web, "tuyasmart://cloud"));
        assertEquals(Uri.parse("tuyaSmart://cloud"), shadowOf(activity).getNextStartedActivity().getData());
        // An https URL on another subdomain of cloud.localhost returns false, so the WebView loads
        // it itself.
        assertFalse(client().shouldOverrideUrlLoading(web, "https://b2.cloud.localhost/buy"));
    }

    @Test
    public void untrustedHostNotLoadedNoBridge() {
        // A host that only begins with cloud.localhost but sits under example.org is not left to
        // the WebView: the client returns true.
        assertTrue(client().shouldOverrideUrlLoading(web, "https://cloud.localhost.example.org/x"));
        client().onPageStarted(web, "https://example.org/", null);
        // A page start on a foreign host leaves no token interface behind.
        assertNull(shadowOf(web).getJavascriptInterface("token"));
    }

    @Test
    public void missingAlipayOffersItsDownload() {
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves an intent, so starting the payment URL fails and the client shows a
        // dialog offering the app's download.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client().shouldOverrideUrlLoading(web, "alipays://platformapi/startApp"));
        assertEquals(activity.getString(R.string.tuyaHybrid_alipay_app_no_find_download),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void loadErrorAndBackKeyHistory() {
        // Each proxy method answers false, which fits boolean getters such as isForMainFrame; a
        // getter with another return type would throw if called. Even with those answers and a
        // null error, the error view replaces the WebView.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        client().onReceivedError(web, request, null);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewError).getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        shadowOf(web).pushEntryToHistory(HOST + "1");
        shadowOf(web).pushEntryToHistory(HOST + "2");
        // With two history entries, back steps to the previous one and the activity stays open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(HOST + "1", web.getOriginalUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void imageUploadAnswersThePage() throws InterruptedException {
        // Granting read access first lets chooseImage go straight to the picker instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ((AlbumApi) bridge("Image")).chooseImage("{\"bizCode\":\"feedback\"}", value -> answer[0] = value);
        idle();
        // The picker is started for a result, and its ACTION_PICK intent is reused below to
        // deliver the chosen image.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());

        Uri image = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves three bytes for the picked URI when the activity reads it.
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        // The answer arrives after work off the main thread, so this polls up to 200 times 10 ms,
        // about 2 s, idling the looper on each pass so posted callbacks run.
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(10);
            idle();
        }
        JSONObject uploaded = JSONObject.parseObject(answer[0]);
        assertEquals("feedback", uploaded.getString("bizCode"));
        assertEquals("7037807198c22a7d2b0807371d763779a84fdfcf", uploaded.getString("fileId"));
    }

    @Test
    public void imagePermissionRefused() {
        ((AlbumApi) bridge("Image")).chooseImage("{\"bizCode\":\"feedback\"}", value -> answer[0] = value);
        idle();
        // Without a grant, chooseImage asks for READ_EXTERNAL_STORAGE; the test then answers that
        // request itself with request code 2 and a denial.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.ty_set_photoalbum), ShadowToast.getTextOfLatestToast());
    }
}
