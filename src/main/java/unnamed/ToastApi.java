/*
 * Each bridge call posts its argument, wrapped in a Result, to the handler as message 21 to show
 * or 22 to hide; the handler's owner does the actual work.
 */
package unnamed;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The page's "Toast" bridge: the loading dialog.
 */
public class ToastApi {

    private final Handler handler;

    public ToastApi(Handler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void showLoading(Object arg) {
        handler.obtainMessage(21, new Result(arg)).sendToTarget();
    }

    @JavascriptInterface
    public void hideLoading(Object arg) {
        handler.obtainMessage(22, new Result(arg)).sendToTarget();
    }
}
