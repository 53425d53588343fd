/*
 * Lists the songs saved in one of two DBAdapter lists, chosen by the EXTRA_TYPE string: "0" loads
 * "history" and "1" loads "Favorite". onCreate loads the list and then either shows the
 * empty-state text or binds the list to a ListAlbumAdapter. A long press on a row asks for
 * confirmation and deletes that song by video id from the same list. The row leaves the in-memory
 * list only when the delete reports more than zero rows. A native ad loads only when more than
 * five songs are shown, and the lifecycle callbacks pause, resume and destroy it when it exists.
 */
package info.obmeza.dev.videomusic.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

import info.obmeza.dev.videomusic.R;
import info.obmeza.dev.videomusic.adapters.ListAlbumAdapter;
import info.obmeza.dev.videomusic.customview.DividerItemDecoration;
import info.obmeza.dev.videomusic.customview.RecyclerTouchListener;
import info.obmeza.dev.videomusic.databases.DBAdapter;
import info.obmeza.dev.videomusic.interfaces.ClickListener;
import info.obmeza.dev.videomusic.models.Song;

import java.util.ArrayList;

public class HistoryActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerHistory;
    private TextView tvSong;
    private ArrayList<Song> songs;
    /**
     * Serves both the initial load in onCreate and the later deletes from the long-press dialog.
     */
    private DBAdapter dbAdapter;
    private ListAlbumAdapter adapter;
    /**
     * Stays null unless the list holds more than five songs, which is why every lifecycle method
     * checks it first.
     */
    private NativeExpressAdView mAdBottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dbAdapter = new DBAdapter(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Final because the dialog's click handler reads it later to pick the same table the
            // list came from.
            final String type = intent.getStringExtra("EXTRA_TYPE");
            if (type.equals("0")) {
                songs = dbAdapter.getListSongs("history");
                getSupportActionBar().setTitle("History");
            } else if (type.equals("1")) {
                songs = dbAdapter.getListSongs("Favorite");
                getSupportActionBar().setTitle("Favorite");
            }
            // Must run before tvSong or recyclerHistory is touched, since only initView assigns
            // them.
            initView();
            // songs stays null when type is neither "0" nor "1", so that case also shows the
            // empty-state text.
            if (songs == null || songs.size() == 0) {
                tvSong.setVisibility(View.VISIBLE);
            }

            if (songs != null && songs.size() > 0) {
                tvSong.setVisibility(View.GONE);
                adapter = new ListAlbumAdapter(HistoryActivity.this, songs);
                recyclerHistory.setHasFixedSize(true);
                recyclerHistory.setLayoutManager(new LinearLayoutManager(HistoryActivity.this));
                recyclerHistory.addItemDecoration(new DividerItemDecoration(HistoryActivity.this, DividerItemDecoration.VERTICAL));
                recyclerHistory.setAdapter(adapter);

                // For example, six songs load the ad, while five leave mAdBottomView null.
                if (songs != null && songs.size() > 5) {
                    // Initialize the Mobile Ads SDK.
                    MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.ads_native));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdBottomView = findViewById(R.id.adBottomView);
                    mAdBottomView.loadAd(adRequest);
                }

                // Plain taps do nothing here, because the adapter's own row listeners handle taps
                // on the row's views.
                recyclerHistory.addOnItemTouchListener(new RecyclerTouchListener(HistoryActivity.this, recyclerHistory, new ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                    }

                    @Override
                    public void onLongClick(View view, final int position) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
                        builder.setMessage("Remove this song");
                        builder.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Uses the same table name the list was loaded from, so the delete
                                // hits the row the user sees.
                                if (type.equals("0")) {
                                    // songs is the same ArrayList the adapter holds, so removing
                                    // from it and then calling notifyDataSetChanged keeps the
                                    // screen and the data in step.
                                    Song song = songs.get(position);
                                    long result = dbAdapter.deleteFirstTime("history", song.getVideoid());
                                    if (result > 0) {
                                        songs.remove(position);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Cannot delete this song", Toast.LENGTH_LONG).show();
                                    }
                                } else if (type.equals("1")) {
                                    Song song = songs.get(position);
                                    long result = dbAdapter.deleteFirstTime("Favorite", song.getVideoid());
                                    if (result > 0) {
                                        songs.remove(position);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Cannot delete this song", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });

                        // A null listener means Cancel only dismisses the dialog.
                        builder.setNegativeButton("Cancel", null);

                        builder.create().show();
                    }
                }));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdBottomView != null) {
            mAdBottomView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdBottomView != null) {
            mAdBottomView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdBottomView != null) {
            mAdBottomView.destroy();
        }
    }

    /**
     * Looks up the two views from the layout set in onCreate, so it must not run before
     * setContentView.
     */
    public void initView() {
        recyclerHistory = findViewById(R.id.recycler_history);
        tvSong = findViewById(R.id.tv_song);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the activity, and the item still goes on to the superclass, whose
        // result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
