/*
 * Hosts a hybrid web page in a TuyaWebview and turns JavaScript bridge calls into native screen
 * actions. A MainPresenter built from the launching or new intent supplies the URL, title, theme
 * and toolbar choice. webViewLoad sets cookies for that URL's host and then loads it. onCreate
 * routes the WebView client callbacks into overridable hooks on this activity, and page starts
 * register the bridge objects when the host passes TrustedHosts.isTrusted. Those objects receive
 * mMainHandler, whose callback is handleMessage. Picking an image is spread over three steps:
 * message 31, the permission result, and onActivityResult, which share bizCode and imageHandler.
 */
package com.tuya.smart.jsbridge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.api.AlbumApi;
import com.tuya.smart.jsbridge.mvp.IMainView;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.utils.BaseActivityUtils;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import unnamed.AppInfoApi;
import unnamed.FileUploadPresenter;
import unnamed.LoadingHelper;
import unnamed.MainPresenter;
import unnamed.NavApi;
import unnamed.ResourceHelper;
import unnamed.Router;
import unnamed.ToastApi;
import unnamed.ToastHelper;
import unnamed.TokenApi;
import unnamed.TrustedHosts;
import unnamed.UrlFilter;

import wendu.dsbridge.CompletionHandler;

/**
 * Subclasses change behaviour through isRightMenu, isShowTitle and the protected WebView hooks. By
 * default the right menu item and title updates from the page are both off.
 */
public class
BaseHyBridBrowserActivity extends BaseActivity implements Handler.Callback, AlbumApi.ImageApiCallBack, IMainView {

    private static final String TAG = "BaseBrowserActivity";
    protected TuyaWebview mTuyaWebView;
    protected SafeHandler mMainHandler;
    /**
     * Set through sendHandler and kept until onActivityResult passes it to uploadImage, so a later
     * sendHandler call replaces one still waiting.
     */
    protected CompletionHandler<String> imageHandler;
    /**
     * Request code for the storage permission, checked in onRequestPermissionsResult. It must
     * differ from REQUEST_IMAGE_CODE, which onActivityResult matches on.
     */
    private static final int REQUEST_PREMISSION_CODE = 2;
    private static final int REQUEST_IMAGE_CODE = 3;
    /**
     * Stays null unless isRightMenu returned true when the menu was created, and updateOptionMenu
     * does nothing while it is null.
     */
    protected MenuItem mRightBtn;
    protected WebErrorView webErrorView;
    /**
     * Filled by message 31 and read again when the picked image is uploaded. It starts empty if no
     * request has arrived.
     */
    protected String bizCode = "";
    protected MainPresenter mMainPresenter;
    protected FileUploadPresenter mFileUploadPresenter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only subclasses that return true from isRightMenu inflate the menu, so only they can
        // show the title and click action from message 17.
        if (isRightMenu()) {
            getMenuInflater().inflate(R.menu.hy_menu_config, menu);
            mRightBtn = menu.findItem(R.id.action_commit);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses the existing presenter if there is one, so state built in onCreate carries over,
        // and reloads only when the new intent yields a non-empty URL.
        if (intent != null) {
            if (mMainPresenter != null) {
                mMainPresenter.setIntent(intent);
            } else {
                mMainPresenter = new MainPresenter(this, intent, this);
            }
            if (null != mTuyaWebView && !TextUtils.isEmpty(mMainPresenter.getUrl())) {
                mTuyaWebView.loadUrl(UrlFilter.filter(mMainPresenter.getUrl()));
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before it is destroyed and nulled, and the later
        // null checks in the UI runnables depend on that.
        super.onDestroy();
        ((ViewGroup) findViewById(R.id.layout)).removeView(mTuyaWebView);
        if (mTuyaWebView != null) {
            mTuyaWebView.destroy();
            mTuyaWebView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the activity's lifecycle on to the WebView so page work pauses and resumes with
        // the screen.
        if (mTuyaWebView != null) {
            mTuyaWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTuyaWebView != null) {
            mTuyaWebView.onPause();
        }
    }

    @Override
    public boolean needLogin() {
        // Before the presenter exists this reports that no login is needed.
        if (mMainPresenter != null) {
            return mMainPresenter.needLogin();
        }
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isFinishing()) {
            // Back first walks the page history and leaves the activity only when there is no
            // earlier page.
            if (keyCode == KeyEvent.KEYCODE_BACK && mTuyaWebView.canGoBack()) {
                mTuyaWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void sendHandler(CompletionHandler<String> handler) {
        this.imageHandler = handler;
    }

    @Override
    public void webViewLoad(Map<String, String> headers) {
        // The cookies are written before loadUrl so that the first request already carries them.
        // setCookie quietly skips each one if the presenter URL is empty or malformed.
        String regionCode = TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode();
        String phoneCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();

        setCookie("tuya-area-code=" + regionCode);
        setCookie("countryCode=" + phoneCode);

        // Without headers no token cookie is set, but the URL still loads.
        if (null != headers) {
            setCookie("tuya-token=" + headers.get("tuya-token"));
        }
        mTuyaWebView.loadUrl(mMainPresenter.getUrl(), headers);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PREMISSION_CODE:
                // Only the first result is checked. A cancelled request gives an empty array, and
                // this path shows the photo album toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mFileUploadPresenter.openImagePicker(this, REQUEST_IMAGE_CODE);
                } else {
                    ToastHelper.showShort(this, this.getString(R.string.ty_set_photoalbum));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_IMAGE_CODE:
                // Every result code, including a cancelled pick, is passed on together with the
                // stored bizCode and the callback from sendHandler.
                mFileUploadPresenter.uploadImage(bizCode, resultCode, data, imageHandler);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each bridge request is chosen by msg.what, and its JSON arguments come from result.obj's
        // string form. This always returns false.
        switch (msg.what) {
            case 11:
                if (null != msg) {
                    Result result = (Result) msg.obj;
                    if (null != result && null != result.obj) {
                        // For example, {"title":"Plug"} sets the title to "Plug", while a missing
                        // or empty title leaves it unchanged.
                        String title = JSONObject.parseObject(result.obj.toString()).getString("title");
                        if (!TextUtils.isEmpty(title)) {
                            setTitle(title);
                        }
                    }
                }
                break;
            case 12:
                BaseActivityUtils.back(this);
                break;
            case 13:
                break;
            case 15:
                showTopBar();
                break;
            case 14:
                hideTopBar();
                break;
            case 16:
                Result colorResult = (Result) msg.obj;
                // Color.parseColor accepts forms such as "#FF8800" and throws
                // IllegalArgumentException on text it cannot parse.
                String color = JSONObject.parseObject(colorResult.obj.toString()).getString("color");
                setToolBarColor(Color.parseColor(color));
                break;
            case 17:
                final Result menuResult = (Result) msg.obj;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty title shows and enables the right item. Its click loads
                        // "url" only when that URL's host passes TrustedHosts.isTrusted. An empty
                        // title hides and disables the item.
                        JSONObject jsonObject = JSONObject.parseObject(menuResult.obj.toString());
                        String title = jsonObject.getString("title");
                        final String urlParse = jsonObject.getString("url");
                        if (!TextUtils.isEmpty(title)) {
                            updateOptionMenu(true, title);
                            getToolBar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (!TextUtils.isEmpty(urlParse) && TrustedHosts.isTrusted(Uri.parse(urlParse).getHost()))
                                        mTuyaWebView.loadUrl(urlParse);
                                    return true;
                                }
                            });
                        } else {
                            updateOptionMenu(false, "");
                        }
                    }
                });
                break;
            case 18:
                Result routerResult = (Result) msg.obj;
                String router = JSONObject.parseObject(routerResult.obj.toString()).getString("router");

                if (router != null && router.toLowerCase().startsWith("tuyasmart")) {
                    Router.open(this, "tuyaSmart" + router.substring("tuyasmart".length()));
                }
                break;
            case 19:
                Result result = (Result) msg.obj;

                // For example, page 2 becomes goBackOrForward(-2). The guard only checks that at
                // least one step back exists.
                final int page = JSONObject.parseObject(result.obj.toString()).getIntValue("page");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mTuyaWebView && mTuyaWebView.canGoBack()) {
                            mTuyaWebView.goBackOrForward(-page);
                        }
                    }
                });
                break;
            case 21:
                LoadingHelper.showLoading(this, "");
                break;
            case 22:
                LoadingHelper.hideLoading();
                break;
            case 31:
                Result imageResult = (Result) msg.obj;
                // bizCode is kept for the upload. If checkSinglePermission returns true, the
                // picker opens here. Otherwise it opens from onRequestPermissionsResult once
                // REQUEST_PREMISSION_CODE is granted.
                bizCode = JSONObject.parseObject(imageResult.obj.toString()).getString("bizCode");

                CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(this);
                if (checkPermissionUtils.checkSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        REQUEST_PREMISSION_CODE)) {
                    mFileUploadPresenter.openImagePicker(this, REQUEST_IMAGE_CODE);
                }
                break;
            case 32:
                // Opens the "video_or_pic" route with cloudUrl as the media URL and type "1".
                String cloudUrl = JSONObject.parseObject(((Result) msg.obj).obj.toString()).getString("cloudUrl");
                Bundle bundle = new Bundle();
                bundle.putString("message_media_url", cloudUrl);
                bundle.putString("message_media_type", "1");
                Router.open(Router.route(this, "video_or_pic", bundle));
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void initToolbar() {
        // Hides the divider line and clears both titles, so the presenter's title or later
        // messages decide what is shown.
        super.initToolbar();
        setSupportActionBar(getToolBar());
        View view = findViewById(R.id.v_title_down_line);
        view.setVisibility(View.GONE);
        setTitle("");
        getToolBar().setTitle("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is looked up before initMainPresenter because hideTopBar's runnable, which
        // runs at once on the UI thread, reads mTuyaWebView. mMainHandler is created before load,
        // so bridge objects added on page start receive a live handler.
        setContentView(R.layout.activity_tuya_browser);
        initToolbar();
        showToolBarView();

        webErrorView = findViewById(R.id.viewError);
        mTuyaWebView = findViewById(R.id.tuya_browser);
        mTuyaWebView.setBackgroundColor(ResourceHelper.getColor(this, R.color.transparent));
        mTuyaWebView.setBackgroundResource(R.color.white);
        mTuyaWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                L.d(TAG, "onReceivedTitle " + title);
                super.onReceivedTitle(view, title);
                BaseHyBridBrowserActivity.this.onReceivedTitle(view, title);
            }

        });

        mTuyaWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                BaseHyBridBrowserActivity.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                BaseHyBridBrowserActivity.this.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                BaseHyBridBrowserActivity.this.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // If the activity hook returns true, the WebView does not load the URL itself.
                if (BaseHyBridBrowserActivity.this.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // When the activity's check returns true, the default response from super is used.
                // Otherwise null is returned.
                if (BaseHyBridBrowserActivity.this.shouldInterceptRequest(view, request)) {
                    return super.shouldInterceptRequest(view, request);
                }
                return null;
            }
        });

        initMainPresenter();

        mFileUploadPresenter = new FileUploadPresenter(this);
        mMainHandler = new SafeHandler(this, this);
        mMainPresenter.load();
    }

    private void initMainPresenter() {
        mMainPresenter = new MainPresenter(this, getIntent(), this);
        // The white theme uses a white back icon and a white toolbar. Otherwise the up button
        // steps back through the WebView history before leaving the activity.
        if (mMainPresenter.isWhiteTheme()) {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
            hideTitleBarLine();
            if (null != mToolBar) {
                setToolBarColor(Color.WHITE);
            }
        } else {
            setDisplayHomeAsUpEnabled(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFinishing()) {
                        if (mTuyaWebView.canGoBack()) {
                            mTuyaWebView.goBack();
                        } else if (!isFinishing()) {
                            onBackPressed();
                        }
                    }
                }
            });
        }
        // The presenter decides whether the page sits under the toolbar or fills the screen.
        if (mMainPresenter.isShowToolbar()) {
            showToolBarView();
        } else {
            hideTopBar();
        }

        if (!TextUtils.isEmpty(mMainPresenter.getTitle())) {
            setTitle(mMainPresenter.getTitle());
        }
    }

    protected boolean isRightMenu() {
        return false;
    }

    protected void addJavaScriptBridge() {
        try {
            // Errors are caught as well as exceptions, so a failed removal never stops the
            // registrations that follow.
            mTuyaWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        } catch (Exception | Error e) {
        }
        // Registers five namespaces, each built with the same mMainHandler. AlbumApi also receives
        // this activity as its ImageApiCallBack.
        mTuyaWebView.addJavascriptObject(new NavApi(mMainHandler), "nav");
        mTuyaWebView.addJavascriptObject(new TokenApi(mMainHandler), "token");
        mTuyaWebView.addJavascriptObject(new ToastApi(mMainHandler), "Toast");
        mTuyaWebView.addJavascriptObject(new AlbumApi(mMainHandler, this), "Image");
        mTuyaWebView.addJavascriptObject(new AppInfoApi(this, mMainHandler), "appInfo");
    }

    protected void onReceivedTitle(WebView view, String title) {
        // Titles from the page are used only when isShowTitle is true, which the base class never
        // returns.
        if (!TextUtils.isEmpty(title) && isShowTitle()) {
            setTitle(title);
        }
    }

    /**
     * Runs on each page start. It switches from the error view back to the WebView and adds the
     * bridge only for hosts that pass TrustedHosts.isTrusted.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != BaseHyBridBrowserActivity.this.webErrorView) {
                    BaseHyBridBrowserActivity.this.webErrorView.setVisibility(View.GONE);
                }
                if (null != mTuyaWebView) {
                    BaseHyBridBrowserActivity.this.mTuyaWebView.setVisibility(View.VISIBLE);
                }
            }
        });
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TrustedHosts.isTrusted(host)) {
            addJavaScriptBridge();
        }
    }

    /**
     * Shows the error view in place of the WebView. A later onPageStarted switches back.
     */
    protected void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != BaseHyBridBrowserActivity.this.webErrorView) {
                    BaseHyBridBrowserActivity.this.webErrorView.setVisibility(View.VISIBLE);
                }
                if (null != mTuyaWebView) {
                    BaseHyBridBrowserActivity.this.mTuyaWebView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void onPageFinished(WebView view, String url) {
    }

    /**
     * Checks run in order: the WeChat pay URL, the Alipay schemes, and the tuyasmart scheme, which
     * go to apps or the Router. After that, hosts that fail TrustedHosts.isTrusted are refused by
     * returning true. A host that passes is recorded as the presenter URL, and false lets the
     * WebView load it.
     */
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {

        L.d(TAG, "url " + url);

        Uri uri = Uri.parse(url);

        String host = uri.getHost();

        if (url.contains("weixin://wap/pay?prepayid")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                // If the activity cannot start, the toast is shown and control falls through to
                // the host check below.
                return true;
            } catch (Exception e) {
                L.d(TAG, "START ACTIVITY FAILE ");
                ToastHelper.showLong(this, getString(R.string.tuyaHybrid_download_latest_wechat));
            }
        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.tuyaHybrid_alipay_app_no_find_download))
                        .setPositiveButton(getString(R.string.update_install_now_hint), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                            }
                        }).setNegativeButton(getString(R.string.cancel), null).show();
            }
            // Alipay URLs are always consumed, whether the app opened or the install dialog was
            // shown.
            return true;
        } else if (url.startsWith("tuyasmart")) {
            Router.open(this, url.replace("tuyasmart", "tuyaSmart"));
            return true;
        }
        if (!TrustedHosts.isTrusted(host)) {
            return true;
        }
        mMainPresenter.setUrl(url);
        return false;
    }

    @SuppressLint("NewApi")
    private boolean shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Returns true for a host that passes TrustedHosts.isTrusted, false for other hosts, and
        // true after printing the stack trace for a malformed URL.
        String url = request.getUrl().toString();

        try {
            URL u = new URL(url);
            if (TrustedHosts.isTrusted(u.getHost())) {
                return true;
            } else {

                return false;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void showTopBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The WebView's top margin equals the toolbar height, so the page starts below the
                // bar. A toolbar that has not been laid out yet gives 0.
                int height = getToolBar().getHeight();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mTuyaWebView.getLayoutParams());
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.setMargins(0, height, 0, 0);
                mTuyaWebView.setLayoutParams(params);
            }
        });
    }

    private void hideTopBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A zero margin lets the page fill the space the toolbar took.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mTuyaWebView.getLayoutParams());
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.setMargins(0, 0, 0, 0);
                mTuyaWebView.setLayoutParams(params);
            }
        });
    }

    private void updateOptionMenu(boolean isShow, String menuTitle) {
        // The title is set even when hiding. Before the menu is created this does nothing.
        if (mRightBtn != null) {
            mRightBtn.setTitle(menuTitle);
            if (isShow) {
                mRightBtn.setVisible(true);
                mRightBtn.setEnabled(true);
            } else {
                mRightBtn.setVisible(false);
                mRightBtn.setEnabled(false);
            }
        }
    }

    /**
     * @param cookieStr "key=value;"格式字符串
     */
    private void setCookie(String cookieStr) {
        // The cookie is stored under the host of the presenter URL, so a URL with host h sets the
        // cookie for h. An empty or unparseable URL, or an empty cookie, stores nothing.
        if (TextUtils.isEmpty(mMainPresenter.getUrl())) {
            return;
        }
        if (TextUtils.isEmpty(cookieStr)) {
            return;
        }
        URL loadUrl = null;
        try {
            loadUrl = new URL(mMainPresenter.getUrl());

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (loadUrl == null) {
            return;
        }

        String url = loadUrl.getHost();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookieStr);
    }

    /**
     * Returning false means onReceivedTitle ignores page titles.
     */
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected String getPageName() {
        // Reports TAG as this page's name.
        return TAG;
    }

}
