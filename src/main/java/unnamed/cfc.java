package unnamed;

import android.content.Context;

/**
 * Resource helpers.
 */
public class cfc {

    /** The colour of this colour resource. */
    public static int a(Context context, int colourRes) {
        return context.getResources().getColor(colourRes);
    }
}
