package unnamed;

import android.net.Uri;

/**
 * The address a new intent loads: its page on a trusted host, else a blank page.
 */
public class bmr {

    public static String a(String url) {
        return bmp.a(Uri.parse(url).getHost()) ? url : "about:blank";
    }
}
