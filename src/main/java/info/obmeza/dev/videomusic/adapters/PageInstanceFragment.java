/*
 * Shows one page of songs read live from the Firebase Realtime Database. newInstance stores the
 * page index in the fragment arguments, and onCreate reads it back. onCreateView picks the
 * database child from that index and from the host activity's POSITION extra, then sets the action
 * bar title. It then attaches a value listener that replaces the whole list on each change.
 * onDestroyView detaches that listener when the view goes away.
 */
package info.obmeza.dev.videomusic.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import info.obmeza.dev.videomusic.R;
import info.obmeza.dev.videomusic.customview.DividerItemDecoration;
import info.obmeza.dev.videomusic.models.Song;

import java.util.ArrayList;

public class PageInstanceFragment extends Fragment {

    /**
     * Built over the songs list in onCreateView, so refilling songs and calling
     * notifyDataSetChanged updates the screen.
     */
    private ListAlbumAdapter albumAdapter;
    private RecyclerView recyclerAlbums;
    private DatabaseReference mDBReference;
    private ValueEventListener mListener;
    /**
     * Created empty in onCreateView and refilled from each snapshot.
     */
    private ArrayList<Song> songs;

    private final String BPage2 = "billion_page2";
    private final String MPage2 = "million_page2";
    private final String BPage3 = "billion_page3";
    private final String MPage3 = "million_page3";

    private int position;

    /**
     * Bundle key under which newInstance stores the page index for onCreate.
     */
    private static final String ARG_POSTION = "postion";

    /**
     * Passing the index through arguments, not the constructor, lets it return when the system
     * recreates the fragment with the empty constructor below.
     */
    public static PageInstanceFragment newInstance(int position) {
        PageInstanceFragment fp = new PageInstanceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSTION, position);
        fp.setArguments(bundle);

        return fp;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so position is set by the time the database child is chosen.
        this.position = getArguments().getInt(ARG_POSTION);
    }

    private ProgressBar progressBar;
    private boolean isAds = true;

    /**
     * Needed so the system can recreate the fragment, after which onCreate restores the index from
     * the arguments.
     */
    public PageInstanceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page_one, container, false);

        progressBar = view.findViewById(R.id.progressbar);
        // Stays visible until the first onDataChange delivers data.
        progressBar.setVisibility(View.VISIBLE);
        recyclerAlbums = view.findViewById(R.id.recycler_list_album);
        recyclerAlbums.setHasFixedSize(true);
        recyclerAlbums.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAlbums.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter starts with an empty list, so the page shows no rows until the first
        // callback fills it.
        songs = new ArrayList<>();
        albumAdapter = new ListAlbumAdapter(getActivity(), songs);
        recyclerAlbums.setAdapter(albumAdapter);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // A missing POSITION extra defaults to 0, which selects the billions children.
            int positionIntent = intent.getIntExtra("POSITION", 0);
            // The two values pick the child; for example, POSITION 0 with page index 1 reads
            // "billion_page2", and POSITION 1 with index 0 reads "millions".
            if (positionIntent == 0) {
                if (position == 0) {
                    mDBReference = FirebaseDatabase.getInstance().getReference().child("billions");
                } else if (position == 1) {
                    mDBReference = FirebaseDatabase.getInstance().getReference().child("billion_page2");
                } else if (position == 2) {
                    mDBReference = FirebaseDatabase.getInstance().getReference().child("billion_page3");
                }
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Billions Music");
            } else if (positionIntent == 1) {
                if (position == 0) {
                    mDBReference = FirebaseDatabase.getInstance().getReference().child("millions");
                } else if (position == 1) {
                    mDBReference = FirebaseDatabase.getInstance().getReference().child("million_page2");
                } else if (position == 2) {
                    mDBReference = FirebaseDatabase.getInstance().getReference().child("million_page3");
                }
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Millions Music");
            }

            // The listener is stored so onDestroyView can remove it, and it fires with the current
            // data and again on each later change.
            mListener = mDBReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    progressBar.setVisibility(View.GONE);
                    // Clearing first makes the list mirror the snapshot exactly; a snapshot with
                    // three children leaves three songs.
                    songs.clear();
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        // Firebase maps each child's fields onto a new Song, which requires Song
                        // to be a class Firebase can build by reflection.
                        Song song = child.getValue(Song.class);
                        songs.add(song);
                    }
                    albumAdapter.notifyDataSetChanged();
                }

                // Nothing is done on cancel, so the progress bar stays visible.
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        return view;
    }

    /**
     * The page's view is made again on return, with a new listener, so this one stops here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mListener stays null when the activity had no intent, because no listener was attached
        // in that case.
        if (mListener != null) {
            mDBReference.removeEventListener(mListener);
        }
    }
}
