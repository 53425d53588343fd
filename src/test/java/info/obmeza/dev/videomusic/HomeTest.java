/*
 * Drives MainActivity and the screens it opens under Robolectric, on a screen 1500dp tall so that
 * every row of the lists is laid out. Before each test a JSON file is written with billions (seven
 * songs), millions, million_page2 and famous_albums nodes, and its path is put in the
 * videomusic.database property, which is cleared afterwards. Each test starts home and waits for
 * both song lists, clicks rows, tiles or buttons, takes the next started Intent from the shadow
 * activity, and opens the target screen from it. HistoryTest reuses names.
 */
package info.obmeza.dev.videomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import info.obmeza.dev.videomusic.activities.HistoryActivity;
import info.obmeza.dev.videomusic.activities.ListAlbumActivity;
import info.obmeza.dev.videomusic.activities.TopAlbumFamousActivity;
import info.obmeza.dev.videomusic.databases.DBAdapter;
import info.obmeza.dev.videomusic.models.Song;
import info.obmeza.dev.videomusic.utils.Utility;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The home screen and the screens it opens, on a database file written here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class HomeTest {

    /**
     * Builds one JSON member, "key":{...}, with fixed sing and duration values; for example
     * song("k1", "a1") gives videoid "v-a1" and albumid "PL-a1", so tests can derive the expected
     * links from the name.
     */
    private static String song(String key, String name) {
        return "\"" + key + "\":{\"name\":\"" + name + "\",\"sing\":\"S\",\"duration\":\"3:00\",\"videoid\":\"v-" + name
                + "\",\"albumid\":\"PL-" + name + "\"}";
    }

    @Before
    public void writeDatabase() throws Exception {
        StringBuilder billions = new StringBuilder();
        // Keys k1..k7 hold songs b1..b7, with a comma before every entry except the first.
        for (int i = 1; i <= 7; i++) {
            billions.append(i > 1 ? "," : "").append(song("k" + i, "b" + i));
        }
        String json = "{\"billions\":{" + billions + "},\"millions\":{" + song("k1", "m1") + "},"
                + "\"million_page2\":{" + song("k1", "mp2") + "},\"famous_albums\":{" + song("k1", "a1") + "}}";
        // The path is relative to the working directory; Files.write throws if the target
        // directory does not exist.
        File file = new File("target/home-test-database.json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("videomusic.database", file.getPath());
    }

    @After
    public void clearDatabase() {
        // Clearing the property keeps this file from affecting tests that run later in other
        // classes.
        System.clearProperty("videomusic.database");
    }

    static MainActivity startHome() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The lists fill after setup returns, so the test waits until both show at least one name.
        Waits.until(() -> names(activity.findViewById(R.id.recycler_music)).length() > 0
                && names(activity.findViewById(R.id.recycler_million)).length() > 0);
        return activity;
    }

    /** The tv_name texts of a list's rows, joined by spaces. */
    static String names(View list) {
        RecyclerView recycler = (RecyclerView) list;
        StringBuilder names = new StringBuilder();
        // Only attached child views are counted, which is why the screen is made tall enough for
        // every row.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView name = recycler.getChildAt(i).findViewById(R.id.tv_name);
            // Rows without tv_name, such as tiles, add an empty text but still get a separating
            // space.
            names.append(i > 0 ? " " : "").append(name != null ? name.getText() : "");
        }
        return names.toString();
    }

    private static void tap(RecyclerView recycler, int row) {
        View child = recycler.getChildAt(row);
        long now = SystemClock.uptimeMillis();
        // Touches one pixel inside the row's top-left corner, so findChildViewUnder hits this row;
        // a down and up 10ms apart make a single tap.
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, child.getLeft() + 1, child.getTop() + 1, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, child.getLeft() + 1, child.getTop() + 1, 0));
    }

    /** From here on no app takes vnd.youtube links and only a browser opens the given link. */
    private static void onlyABrowserFor(String link) {
        // With checkActivities(true), startActivity throws when nothing resolves the intent, so
        // the vnd.youtube intent fails and the tests expect the app to use the http link instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        // Only an intent equal to this one resolves, to the fake browser entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
    }

    static Intent next(AppCompatActivity activity) {
        // Pops the oldest started intent not yet taken; it is null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends AppCompatActivity> T open(Class<T> type, Intent intent) throws Exception {
        // The intent must name a component, and it must be the expected screen, before that screen
        // is built from it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work posted during start-up so the lists are filled before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The list of the ViewPager's page at the given index (pages 0 and 1 are made at start). */
    private static RecyclerView page(ListAlbumActivity activity, int index) {
        // For example, index 1 gives "android:switcher:<view_pager id>:1"; a page not yet made is
        // not found, and getView then fails.
        String tag = "android:switcher:" + R.id.view_pager + ":" + index;
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recycler_list_album);
    }

    @Test
    public void startShowsLastSixBillionsMillionsAndTiles() throws Exception {
        // A home screen left before its lists arrive stops listening instead of crashing.
        List<Runnable> tasks = new ArrayList<>();
        // The first home screen's background tasks are queued instead of run, then run only after
        // it is paused and stopped, and their results are delivered by the idle after destroy;
        // this part passes by not throwing.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        for (Runnable task : tasks) {
            task.run();
        }
        left.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Restores the normal executor so the second start loads its lists.
        ShadowPausedAsyncTask.reset();

        MainActivity activity = startHome();
        // Seven billions songs are stored but only the last six, b2..b7, are shown.
        assertEquals("b2 b3 b4 b5 b6 b7", names(activity.findViewById(R.id.recycler_music)));
        assertEquals("m1", names(activity.findViewById(R.id.recycler_million)));
        RecyclerView tiles = activity.findViewById(R.id.recycler_other);
        assertEquals("Top Famous", ((TextView) tiles.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Favorite", ((TextView) tiles.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void tappingASongRecordsHistoryAndPlaysIt() throws Exception {
        MainActivity activity = startHome();
        RecyclerView billions = activity.findViewById(R.id.recycler_music);
        // The first billions row is b2, so its video id is v-b2.
        billions.getChildAt(0).findViewById(R.id.ll_top).performClick();

        Intent play = next(activity);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The play intent carries the video id twice: in a vnd.youtube: link and in the VIDEO_ID
        // extra; one history row is recorded.
        assertEquals("vnd.youtube:v-b2", play.getDataString());
        assertEquals("v-b2", play.getStringExtra("VIDEO_ID"));
        List<Song> history = new DBAdapter(activity).getListSongs("history");
        assertEquals(1, history.size());
        assertEquals("v-b2", history.get(0).getVideoid());

        // With no app taking vnd.youtube links, the same click opens the http watch link.
        onlyABrowserFor("http://www.youtube.com/watch?v=v-b2");
        billions.getChildAt(0).findViewById(R.id.ll_top).performClick();
        assertEquals("http://www.youtube.com/watch?v=v-b2", next(activity).getDataString());
    }

    @Test
    public void billionsMoreGoesThroughTheAdToTheBillionsPages() throws Exception {
        MainActivity activity = startHome();
        activity.findViewById(R.id.btn_billion_more).performClick();
        // After the first click the ad no longer reports loaded, which the test takes as shown,
        // and the click still starts the list with POSITION 0. A second click also navigates, by
        // which time a new ad has loaded.
        assertFalse("the interstitial was shown", MainActivity.mInterstitialAd.isLoaded());
        Intent intent = next(activity);
        assertEquals(0, intent.getIntExtra("POSITION", -1));
        activity.findViewById(R.id.btn_billion_more).performClick();
        assertEquals(0, next(activity).getIntExtra("POSITION", -1));
        assertTrue("the next interstitial is loaded", MainActivity.mInterstitialAd.isLoaded());

        ListAlbumActivity list = open(ListAlbumActivity.class, intent);
        assertEquals("Billions Music", list.getSupportActionBar().getTitle());
        // Page 0 shows all seven songs in key order, and the screen's title comes from the page.
        assertEquals("b1 b2 b3 b4 b5 b6 b7", names(page(list, 0)));
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }

    @Test
    public void millionsMoreOpensTheMillionsPages() throws Exception {
        MainActivity activity = startHome();
        activity.findViewById(R.id.btn_million_more).performClick();
        Intent intent = next(activity);
        assertEquals(1, intent.getIntExtra("POSITION", -1));

        ListAlbumActivity list = open(ListAlbumActivity.class, intent);
        assertEquals("Millions Music", list.getSupportActionBar().getTitle());
        // Page 1 shows the million_page2 song (mp2), not the m1 that home shows from millions.
        assertEquals("mp2", names(page(list, 1)));
    }

    @Test
    public void topFamousListsAlbumsThatOpenAndShareTheirAlbumLink() throws Exception {
        MainActivity activity = startHome();
        // The first tile opens TopAlbumFamousActivity through RecyclerTouchListener.
        tap(activity.findViewById(R.id.recycler_other), 0);
        TopAlbumFamousActivity albums = open(TopAlbumFamousActivity.class, next(activity));
        RecyclerView list = albums.findViewById(R.id.recycler_top_album);
        assertEquals("a1", names(list));

        list.getChildAt(0).findViewById(R.id.ll_top).performClick();
        // An album row opens an http watch link made from its albumid; the share link below uses
        // https.
        assertEquals("http://www.youtube.com/watch?v=PL-a1", next(albums).getDataString());

        // img_more opens a popup whose list lives in the most recently added window, and its first
        // item shares the album link.
        list.getChildAt(0).findViewById(R.id.img_more).performClick();
        ShadowWindowManagerImpl windows = Shadow.extract(albums.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        ListView menu = findListView(views.get(views.size() - 1));
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent share = next(albums);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://www.youtube.com/watch?v=PL-a1", share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(albums).clickMenuItem(android.R.id.home);
        assertTrue(albums.isFinishing());
    }

    /**
     * Depth-first, returning the first ListView met, or null if the tree has none.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof check runs on every pass, so a view that is not a group has no children
        // to search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findListView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void playShareAndFavoriteFromASongPage() throws Exception {
        MainActivity activity = startHome();
        ListAlbumActivity list = open(ListAlbumActivity.class, new Intent(activity, ListAlbumActivity.class).putExtra("POSITION", 0));
        // Rows on page 0 are b1, b2, b3, so index 2 is b3.
        View row = page(list, 0).getChildAt(2);

        row.findViewById(R.id.ll_share).performClick();
        Intent share = next(list);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://www.youtube.com/watch?v=v-b3", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("b3", share.getStringExtra(Intent.EXTRA_SUBJECT));

        row.findViewById(R.id.ll_favorite).performClick();
        assertEquals("Added song successfully", ShadowToast.getTextOfLatestToast());
        // Favorites go to the "Favorite" table, and a toast confirms the add.
        assertEquals("v-b3", new DBAdapter(list).getListSongs("Favorite").get(0).getVideoid());

        onlyABrowserFor("http://www.youtube.com/watch?v=v-b3");
        row.findViewById(R.id.ll_top).performClick();
        assertEquals("http://www.youtube.com/watch?v=v-b3", next(list).getDataString());
    }

    @Test
    public void favoriteTileListsFavoritesOrTheEmptyText() throws Exception {
        MainActivity activity = startHome();
        tap(activity.findViewById(R.id.recycler_other), 1);
        Intent intent = next(activity);
        // EXTRA_TYPE "1" selects favorites.
        assertEquals("1", intent.getStringExtra("EXTRA_TYPE"));

        HistoryActivity empty = open(HistoryActivity.class, intent);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_song).getVisibility());
        // With no favorites, the tv_song text is visible and the list has no rows.
        assertEquals("", names(empty.findViewById(R.id.recycler_history)));

        new DBAdapter(activity).insertHistory("Favorite", HistoryTest.song("f1"));
        // The same intent is opened again after one favorite is stored, which hides tv_song and
        // lists it.
        HistoryActivity favorites = open(HistoryActivity.class, intent);
        assertEquals("Favorite", favorites.getSupportActionBar().getTitle());
        assertEquals(View.GONE, favorites.findViewById(R.id.tv_song).getVisibility());
        assertEquals("n-f1", names(favorites.findViewById(R.id.recycler_history)));
    }

    @Test
    public void menuHistoryListsPlaysNewestFirst() throws Exception {
        MainActivity activity = startHome();
        shadowOf(activity).clickMenuItem(R.id.item_history);
        Intent intent = next(activity);
        assertEquals("0", intent.getStringExtra("EXTRA_TYPE"));

        DBAdapter db = new DBAdapter(activity);
        db.insertHistory("history", HistoryTest.song("h1"));
        db.insertHistory("history", HistoryTest.song("h2"));
        HistoryActivity history = open(HistoryActivity.class, intent);
        assertEquals("History", history.getSupportActionBar().getTitle());
        // Newest first: h2 was inserted after h1.
        assertEquals("n-h2 n-h1", names(history.findViewById(R.id.recycler_history)));
    }

    @Test
    public void columnsAreWhole180dpStripsOfTheScreenWidth() {
        // Changing the qualifiers gives a screen 400dp wide; 400 / 180 is about 2.2, so 2 whole
        // columns.
        RuntimeEnvironment.setQualifiers("w400dp-xhdpi");
        assertEquals(2, Utility.calculateNoOfColumn(RuntimeEnvironment.getApplication()));
    }
}
