package unnamed;

import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneHelper {

    /** The zone's offset from UTC now, in the form the cloud takes, such as "+08:00". */
    public static String formatZone(String zoneId) {
        // The offset at the present moment, so daylight saving is included; an unknown zone id is
        // treated as UTC and gives "+00:00".
        int minutes = TimeZone.getTimeZone(zoneId).getOffset(System.currentTimeMillis()) / 60000;
        // For example, -570 minutes gives "-09:30", and 330 minutes gives "+05:30".
        return String.format(Locale.US, "%c%02d:%02d", minutes < 0 ? '-' : '+', Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
