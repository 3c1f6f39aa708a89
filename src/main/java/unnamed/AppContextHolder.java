package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * The program's application: keeps its context for the code that has none of its own.
 */
public class AppContextHolder extends Application {

    /**
     * Null until onCreate has run; the application context outlives every activity.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
