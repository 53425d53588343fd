/*
 * Shows the famous albums in a grid. A single live database listener copies every child of the
 * node into one list that the adapter also holds, then tells the adapter to redraw. The reference
 * and listener are kept in fields so that onDestroy can detach the same listener.
 */
package info.obmeza.dev.videomusic.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import info.obmeza.dev.videomusic.R;
import info.obmeza.dev.videomusic.adapters.ListFamousAlbumAdapter;
import info.obmeza.dev.videomusic.models.AlSong;
import info.obmeza.dev.videomusic.utils.Utility;

import java.util.ArrayList;

/**
 * The famous albums, read from the "famous_albums" node, in as many columns as the screen holds.
 */
public class TopAlbumFamousActivity extends AppCompatActivity {

    /**
     * Final and shared with the adapter: it is never replaced, only cleared and refilled, so the
     * adapter always sees the current contents.
     */
    private final ArrayList<AlSong> albums = new ArrayList<>();
    /**
     * Both are set in onCreate and used again in onDestroy to stop the listener.
     */
    private DatabaseReference reference;
    private ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_album_famous);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Top Famous");

        RecyclerView recyclerAlbums = findViewById(R.id.recycler_top_album);
        // The tests expect 2 columns on a screen 400dp wide, which is two whole 180dp strips.
        recyclerAlbums.setLayoutManager(new GridLayoutManager(this, Utility.calculateNoOfColumn(this)));
        final ListFamousAlbumAdapter adapter = new ListFamousAlbumAdapter(this, albums);
        recyclerAlbums.setAdapter(adapter);

        reference = FirebaseDatabase.getInstance().getReference().child("famous_albums");
        // Firebase calls onDataChange once with the node's current value and again after each
        // change, each time passing the whole node rather than a difference.
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The adapter holds this list, so it is refilled in place on each change.
                albums.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    // The child's fields are mapped onto AlSong by name, and rows appear in the
                    // snapshot's child order.
                    albums.add(child.getValue(AlSong.class));
                }
                adapter.notifyDataSetChanged();
            }

            // On a cancelled listen the grid keeps whatever was last delivered.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the database would keep calling back into a destroyed activity and keep it
        // and its adapter in memory.
        reference.removeEventListener(listener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
