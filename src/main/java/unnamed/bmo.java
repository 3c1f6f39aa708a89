package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.mvp.IMainView;

import java.util.HashMap;
import java.util.Map;

/**
 * The hybrid page's presenter: the page's address and flags from the intent, and its load.
 */
public class bmo {

    public static final String EXTRA_URI = "Uri";
    private final IMainView view;
    private Intent intent;
    private String url;

    public bmo(Activity activity, Intent intent, IMainView view) {
        this.view = view;
        a(intent);
    }

    /** The page's address. */
    public String a() {
        return url;
    }

    public void a(Intent intent) {
        this.intent = intent;
        url = intent.getStringExtra(EXTRA_URI);
    }

    /** The address the page is about to load. */
    public void a(String url) {
        this.url = url;
    }

    /** The title the intent gives. */
    public String b() {
        return intent.getStringExtra("Title");
    }

    public boolean c() {
        return intent.getBooleanExtra("Login", true);
    }

    /** The top bar shows. */
    public boolean d() {
        return intent.getBooleanExtra("Toolbar", true);
    }

    /** A white top bar. */
    public boolean e() {
        return intent.getBooleanExtra("WhiteTheme", false);
    }

    /** Loads the page; only a trusted host gets the user's token. */
    public void f() {
        Map<String, String> headers = null;
        if (url != null && bmp.a(Uri.parse(url).getHost())) {
            headers = new HashMap<>();
            headers.put("tuya-token", TuyaHomeSdk.getUserInstance().getUser().getSid());
        }
        view.webViewLoad(headers);
    }
}
