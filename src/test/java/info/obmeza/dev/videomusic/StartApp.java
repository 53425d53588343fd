/*
 * Renders the home screen once and reports what it shows, asserting nothing. It starts
 * MainActivity, waits until both song lists have adapters, and lays the window out at 720 by 1280
 * pixels, which is 360 by 640dp at xhdpi's density of 2. It then prints the two section headings
 * and the texts of each laid-out row, and saves a PNG of the drawn window.
 */
package info.obmeza.dev.videomusic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, prints what the home screen shows and writes a screenshot to
 * target/home.png. Run on purpose (see README); a plain mvn test skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView billions = activity.findViewById(R.id.recycler_music);
        final RecyclerView millions = activity.findViewById(R.id.recycler_million);
        // Waits only for adapters to be set on both lists, not for any row to appear.
        Waits.until(() -> billions.getAdapter() != null && millions.getAdapter() != null);

        View root = activity.getWindow().getDecorView();
        // The window is measured and laid out at an exact size so that drawing has real bounds
        // matching the 360dp by 640dp screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);

        System.out.println(((TextView) activity.findViewById(R.id.tv_top_billion)).getText());
        printRows(billions);
        System.out.println(((TextView) activity.findViewById(R.id.tv_top_million)).getText());
        printRows(millions);
        printRows((RecyclerView) activity.findViewById(R.id.recycler_other));

        // ARGB_8888 keeps full colour and alpha; PNG is lossless, so the quality value of 100 has
        // no effect.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Try-with-resources closes the stream even if compressing fails; the target directory
        // must already exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    private static void printRows(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            StringBuilder row = new StringBuilder("  ");
            // The ids cover both song rows and tile rows; ids absent from a row are skipped, so
            // each row prints only its own texts, each followed by " | ".
            for (int id : new int[]{R.id.tv_name, R.id.tv_sing, R.id.tv_duration, R.id.tv_title, R.id.tv_detail}) {
                TextView text = grid.getChildAt(i).findViewById(id);
                if (text != null) {
                    row.append(text.getText()).append(" | ");
                }
            }
            System.out.println(row);
        }
    }
}
