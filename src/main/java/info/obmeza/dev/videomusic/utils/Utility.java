package info.obmeza.dev.videomusic.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utility {
    // Number of 180dp-wide columns that fit across the screen width
    public static int calculateNoOfColumn(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Cast truncates: 1080px at density 3.0 is 360dp, giving 2 columns; screens narrower than
        // 180dp give 0.
        return (int) (displayMetrics.widthPixels / displayMetrics.density / 180);
    }

}
