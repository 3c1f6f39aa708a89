package unnamed;

import android.content.Context;

/**
 * Resource helpers.
 */
public class ResourceHelper {

    /** The colour of this colour resource. */
    public static int getColor(Context context, int colourRes) {
        // Uses the resource's colour without applying a theme.
        return context.getResources().getColor(colourRes);
    }
}
