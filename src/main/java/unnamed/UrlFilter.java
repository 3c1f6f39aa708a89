package unnamed;

import android.net.Uri;

/**
 * The address a new intent loads: its page on a trusted host, else a blank page.
 */
public class UrlFilter {

    public static String filter(String url) {
        // An address with no host, such as a relative path, also becomes the blank page.
        return TrustedHosts.isTrusted(Uri.parse(url).getHost()) ? url : "about:blank";
    }
}
