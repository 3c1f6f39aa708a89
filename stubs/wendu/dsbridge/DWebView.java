package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for DSBridge's web view (the library is not served): a WebView with JavaScript on,
 * whose bridge objects the page reaches under their namespace.
 */
public class DWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptObject(Object object, String namespace) {
        // Page sees window[namespace], unlike DSBridge's dsBridge.call.
        addJavascriptInterface(object, namespace);
    }
}
