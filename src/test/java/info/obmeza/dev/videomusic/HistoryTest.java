/*
 * Tests the history screen and DBAdapter's rules for the history table under Robolectric. Rows are
 * written directly through DBAdapter, then HistoryActivity is opened with EXTRA_TYPE "0" and
 * driven by a long press on a row followed by a dialog button. The checks cover removing and
 * cancelling, removing a row already gone from the table, duplicate video ids, the 200-row cap,
 * and when the native ad view is looked up.
 */
package info.obmeza.dev.videomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import info.obmeza.dev.videomusic.activities.HistoryActivity;
import info.obmeza.dev.videomusic.databases.DBAdapter;
import info.obmeza.dev.videomusic.models.Song;

import java.time.Duration;

/** The play history screen and the SQLite rules behind it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private final DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());

    /**
     * The name is "n-" plus the id, so list texts like "n-h2 n-h1" show which rows are present;
     * HomeTest reuses this helper.
     */
    static Song song(String videoId) {
        Song song = new Song();
        song.setName("n-" + videoId);
        song.setDuration("1:00");
        song.setVideoid(videoId);
        return song;
    }

    private static HistoryActivity openHistory() {
        // EXTRA_TYPE "0" selects the play history; setup() runs the activity through create, start
        // and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class).putExtra("EXTRA_TYPE", "0");
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
    }

    /** Long-presses the first row, then presses the dialog's button. */
    private static void longPressFirstRowAndPress(HistoryActivity activity, int button) {
        RecyclerView list = activity.findViewById(R.id.recycler_history);
        // The down event at (5, 5) lands on the first row.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the main looper by a second passes the long-press timeout, so the detector's
        // delayed long press fires and opens the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Cancel, not up, ends the gesture, so no tap is reported after the long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work that the button click posted before the caller checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void removeDropsTheRowAndCancelKeepsIt() {
        db.insertHistory("history", song("h1"));
        db.insertHistory("history", song("h2"));
        HistoryActivity activity = openHistory();
        View list = activity.findViewById(R.id.recycler_history);

        // The negative button leaves both the list and the table unchanged; rows are shown newest
        // first.
        longPressFirstRowAndPress(activity, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("n-h2 n-h1", HomeTest.names(list));
        assertEquals(2, db.getListSongs("history").size());

        // The positive button removes the first row shown, which is the newest (h2), from both the
        // list and the table.
        longPressFirstRowAndPress(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals("n-h1", HomeTest.names(list));
        assertEquals("h1", db.getListSongs("history").get(0).getVideoid());
        assertEquals(1, db.getListSongs("history").size());
    }

    @Test
    public void removingASongNoLongerStoredSaysSoAndKeepsTheRow() {
        db.insertHistory("history", song("h1"));
        HistoryActivity activity = openHistory();
        // The row is deleted from the table after the screen has loaded it, so the list still
        // shows it.
        db.deleteFirstTime("history", "h1");

        longPressFirstRowAndPress(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Cannot delete this song", ShadowToast.getTextOfLatestToast());
        assertEquals("n-h1", HomeTest.names(activity.findViewById(R.id.recycler_history)));
    }

    @Test
    public void insertRefusesAVideoAlreadyStored() {
        assertEquals(1, db.insertHistory("history", song("h1")));
        // The first insert returns 1; a second insert with the same video id returns -1 and adds
        // nothing.
        assertEquals(-1, db.insertHistory("history", song("h1")));
        assertEquals(1, db.getListSongs("history").size());
    }

    @Test
    public void theTableIsTrimmedBackTo200RowsOnceItReaches201() {
        // After h1..h200, inserting h201 drops the oldest row, h1, so h2 becomes the first-time
        // song and h201 comes first in the list.
        for (int i = 1; i <= 200; i++) {
            db.insertHistory("history", song("h" + i));
        }
        assertEquals(200, db.getListSongs("history").size());
        db.insertHistory("history", song("h201"));
        assertEquals(200, db.getListSongs("history").size());
        assertEquals("h201", db.getListSongs("history").get(0).getVideoid());
        assertEquals("h2", db.getFirstTimeSong("history").getVideoid());
    }

    @Test
    public void theNativeAdViewIsLookedUpOnlyForMoreThanFiveSongs() {
        // Five songs leave the private mAdBottomView unset and a sixth sets it; reflection reads
        // the field because it is private.
        for (int i = 1; i <= 5; i++) {
            db.insertHistory("history", song("h" + i));
        }
        assertNull(ReflectionHelpers.getField(openHistory(), "mAdBottomView"));
        db.insertHistory("history", song("h6"));
        assertNotNull(ReflectionHelpers.getField(openHistory(), "mAdBottomView"));
    }
}
