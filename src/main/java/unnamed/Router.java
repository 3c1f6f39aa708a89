/*
 * Both open paths wrap an ACTION_VIEW intent and its context in a Route and start it; when no
 * activity handles the link, the failure is only logged.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;

/**
 * The app's router: opens app-scheme links ("tuyaSmart://target?...") with ACTION_VIEW.
 */
public class Router {

    private static final String TAG = "Router";

    public static void open(Context context, String url) {
        open(new Route(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    }

    /** The link to a target of the app, with these extras. */
    public static Route route(Context context, String target, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tuyaSmart://" + target));
        intent.putExtras(bundle);
        return new Route(context, intent);
    }

    public static void open(Route route) {
        try {
            route.context.startActivity(route.intent);
        } catch (ActivityNotFoundException e) {
            // Logs the link's data URI so the unhandled target can be seen.
            L.d(TAG, "nothing opens " + route.intent.getData());
        }
    }

    public static class Route {

        /**
         * Package-private, so only code in this package reads the context and intent pair.
         */
        final Context context;
        final Intent intent;

        Route(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }
    }
}
