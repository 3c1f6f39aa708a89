package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * Trusted hosts: the domain of the signed-in user's cloud and its sub-domains.
 */
public class TrustedHosts {

    public static boolean isTrusted(String host) {
        // A null or empty host is never accepted.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String api = Uri.parse(TuyaHomeSdk.getUserInstance().getUser().getDomain().getMobileApiUrl()).getHost();
        // Drops the first label of the API host, e.g. "a1.b.c" gives "b.c"; a host with no dot is
        // kept whole.
        String domain = api.substring(api.indexOf('.') + 1);
        // The leading dot makes sub-domains match but not look-alikes, e.g. "xb.c" does not match
        // "b.c".
        return host.equals(domain) || host.endsWith("." + domain);
    }
}
