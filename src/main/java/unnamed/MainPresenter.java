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
public class MainPresenter {

    public static final String EXTRA_URI = "Uri";
    private final IMainView view;
    private Intent intent;
    private String url;

    public MainPresenter(Activity activity, Intent intent, IMainView view) {
        this.view = view;
        setIntent(intent);
    }

    /** The page's address. */
    public String getUrl() {
        return url;
    }

    /**
     * Replacing the intent also re-reads the address from its "Uri" extra.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
        url = intent.getStringExtra(EXTRA_URI);
    }

    /** The address the page is about to load. */
    public void setUrl(String url) {
        this.url = url;
    }

    /** The title the intent gives. */
    public String getTitle() {
        // Null when the intent has no "Title" extra.
        return intent.getStringExtra("Title");
    }

    public boolean needLogin() {
        // Pages need a signed-in user unless the intent says false.
        return intent.getBooleanExtra("Login", true);
    }

    /** The top bar shows. */
    public boolean isShowToolbar() {
        return intent.getBooleanExtra("Toolbar", true);
    }

    /** A white top bar. */
    public boolean isWhiteTheme() {
        return intent.getBooleanExtra("WhiteTheme", false);
    }

    /** Loads the page; only a trusted host gets the user's token. */
    public void load() {
        // Null headers mean the page loads with none.
        Map<String, String> headers = null;
        // A null address, or one with no host such as a relative path, gets no token.
        if (url != null && TrustedHosts.isTrusted(Uri.parse(url).getHost())) {
            headers = new HashMap<>();
            headers.put("tuya-token", TuyaHomeSdk.getUserInstance().getUser().getSid());
        }
        view.webViewLoad(headers);
    }
}
