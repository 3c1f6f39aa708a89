package unnamed;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The page's "nav" bridge: each call posts its message with the page's JSON argument.
 */
public class NavApi {

    private final Handler handler;

    public NavApi(Handler handler) {
        this.handler = handler;
    }

    /**
     * Wraps the page's argument in a Result for the handler to read.
     */
    private void post(int what, Object arg) {
        handler.obtainMessage(what, new Result(arg)).sendToTarget();
    }

    /** {title} */
    @JavascriptInterface
    public void setTitle(Object arg) {
        // These codes (11, 12, 14 to 19) must match the cases of the handler that receives them.
        post(11, arg);
    }

    @JavascriptInterface
    public void back(Object arg) {
        post(12, arg);
    }

    @JavascriptInterface
    public void hideTopBar(Object arg) {
        post(14, arg);
    }

    @JavascriptInterface
    public void showTopBar(Object arg) {
        post(15, arg);
    }

    /** {color}, e.g. "#FF8800" */
    @JavascriptInterface
    public void setTopBarColor(Object arg) {
        post(16, arg);
    }

    /** {title, url}: a button that opens the url; no title removes it. */
    @JavascriptInterface
    public void setRightButton(Object arg) {
        post(17, arg);
    }

    /** {router}: an app-scheme link. */
    @JavascriptInterface
    public void router(Object arg) {
        post(18, arg);
    }

    /** {page}: goes back that many pages. */
    @JavascriptInterface
    public void goBack(Object arg) {
        post(19, arg);
    }
}
