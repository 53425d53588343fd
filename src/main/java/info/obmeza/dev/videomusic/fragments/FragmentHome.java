/*
 * Builds the home screen from three grids: two are filled live from the Firebase Realtime Database
 * nodes "billions" and "millions", and the third holds two fixed local tiles. initView finds the
 * views, starts one AsyncTask per node to register a value listener on that node's last six
 * children, and sets the listener on the interstitial ad held in MainActivity. A click that may
 * show an ad first stores its destination in startApp. If the ad is ready it is shown, and
 * onAdClosed opens the stored screen; if not, the click opens the screen itself and requests a new
 * ad. onDestroyView removes the two listeners that the tasks kept in fields.
 */
package info.obmeza.dev.videomusic.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import info.obmeza.dev.videomusic.MainActivity;
import info.obmeza.dev.videomusic.R;
import info.obmeza.dev.videomusic.activities.HistoryActivity;
import info.obmeza.dev.videomusic.activities.ListAlbumActivity;
import info.obmeza.dev.videomusic.activities.TopAlbumFamousActivity;
import info.obmeza.dev.videomusic.adapters.CategoryAdapter;
import info.obmeza.dev.videomusic.adapters.TopAlbumAdapter;
import info.obmeza.dev.videomusic.customview.RecyclerTouchListener;
import info.obmeza.dev.videomusic.interfaces.ClickListener;
import info.obmeza.dev.videomusic.models.AlSong;
import info.obmeza.dev.videomusic.models.Album;

import java.util.ArrayList;

public class FragmentHome extends Fragment {
    /**
     * recyclerTopOne shows the "billions" node, recyclerTopTwo the "millions" node, and
     * recyclerOthers the two local tiles.
     */
    private RecyclerView recyclerTopOne, recyclerTopTwo, recyclerOthers;
    private CategoryAdapter categoryAdapter;
    private CategoryAdapter categoryAdapter2;
    private Typeface typefaceRegular;
    private Typeface typefaceBold;
    private TextView tvTopBillion, tvTopMillion;
    private Button btnBillionMore, btnMillionMore;
    private TopAlbumAdapter adapter;
    private ArrayList<Album> album2s;

    /**
     * Both lists are created in initView and are cleared and refilled in place by the listener
     * callbacks.
     */
    private ArrayList<AlSong> songs;
    private ArrayList<AlSong> millionSongs;
    private DatabaseReference mDBReference;
    private DatabaseReference mDBReference2;
    /**
     * Each query is kept with its listener, because onDestroyView needs the pair to unregister.
     */
    private Query mQuery, mQuery2;
    private ValueEventListener mListener, mListener2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        initView(view);
        return view;
    }

    /**
     * Stops both list listeners, so a later change reaches no fragment that has lost its view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mListener != null) {
            mQuery.removeEventListener(mListener);
        }
        if (mListener2 != null) {
            mQuery2.removeEventListener(mListener2);
        }
    }

    /**
     * A new ad is requested only when none is loading or ready, so repeated clicks do not start
     * overlapping requests.
     */
    public void reloadAds() {
        if (!MainActivity.mInterstitialAd.isLoading() && !MainActivity.mInterstitialAd.isLoaded()) {
            AdRequest adRequet = new AdRequest.Builder().build();
            MainActivity.mInterstitialAd.loadAd(adRequet);
        }

    }

    /**
     * Holds the screen onAdClosed opens: 1 opens ListAlbumActivity at POSITION 0, and 2 opens
     * TopAlbumFamousActivity. 0, the value before any click, falls to the default branch and
     * behaves like 1.
     */
    private int startApp = 0;

    public void initView(View view) {
        // This replaces any listener already set on the ad in MainActivity, so from now on the
        // ad's callbacks reach this fragment.
        MainActivity.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdClosed() {
                // When the ad is shown, the click does not start an activity itself, so the screen
                // opens here after the ad is dismissed.
                switch (startApp) {
                    case 1:
                        Intent intent = new Intent(getActivity(), ListAlbumActivity.class);
                        intent.putExtra("POSITION", 0);
                        startActivity(intent);
                        break;
                    case 2:
                        Intent intenttop = new Intent(getActivity(), TopAlbumFamousActivity.class);
                        intenttop.putExtra("POSITION", 0);
                        startActivity(intenttop);
                        break;
                    default:
                        Intent c = new Intent(getActivity(), ListAlbumActivity.class);
                        c.putExtra("POSITION", 0);
                        startActivity(c);
                        break;
                }

            }

            @Override
            public void onAdOpened() {
                Log.i("AdEvent: ","onAdOpened");
            }
        });
        typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");

        tvTopBillion = view.findViewById(R.id.tv_top_billion);
        tvTopBillion.setTypeface(typefaceBold);
        tvTopMillion = view.findViewById(R.id.tv_top_million);
        tvTopMillion.setTypeface(typefaceBold);
        recyclerTopOne = view.findViewById(R.id.recycler_music);
        recyclerTopTwo = view.findViewById(R.id.recycler_million);
        recyclerOthers = view.findViewById(R.id.recycler_other);
        btnBillionMore = view.findViewById(R.id.btn_billion_more);
        btnMillionMore = view.findViewById(R.id.btn_million_more);
        btnMillionMore.setTypeface(typefaceBold);
        btnBillionMore.setTypeface(typefaceBold);
        btnBillionMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startApp is set before show() so that it already holds this destination when
                // onAdClosed runs.
                startApp = 1;
                if (MainActivity.mInterstitialAd != null && MainActivity.mInterstitialAd.isLoaded()) {
                    MainActivity.mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(getActivity(), ListAlbumActivity.class);
                    intent.putExtra("POSITION", 0);
                    startActivity(intent);
                    reloadAds();
                }


            }
        });
        btnMillionMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button never goes through the ad and opens the list at POSITION 1.
                Intent intent = new Intent(getActivity(), ListAlbumActivity.class);
                intent.putExtra("POSITION", 1);
                startActivity(intent);
            }
        });
        // The lists must exist before the tasks start, because the listener callbacks clear and
        // fill them.
        songs = new ArrayList<>();
        millionSongs = new ArrayList<>();
        // The tasks only register listeners, and the data arrives later in onDataChange, which
        // builds the adapters. The fixed grid below is filled right away.
        new TopBillionsAsyncTask().execute();
        new TopMillionsAsyncTask().execute();
        album2s = getListTopAlbum();
        adapter = new TopAlbumAdapter(getActivity(), album2s);
        recyclerOthers.setHasFixedSize(true);
        recyclerOthers.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerOthers.setAdapter(adapter);
        // Spacing of 2 dp, with edges included, for the two-column grid of local tiles.
        recyclerOthers.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(2), true));
        recyclerOthers.setItemAnimator(new DefaultItemAnimator());
        recyclerOthers.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerOthers, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The positions follow the order in getListTopAlbum: 0 is "Top Famous", which may
                // show an ad, and 1 is "Favorite".
                switch (position) {
                    case 0:
                        startApp = 2;
                        if (MainActivity.mInterstitialAd != null && MainActivity.mInterstitialAd.isLoaded()) {
                            MainActivity.mInterstitialAd.show();
                        } else {
                            Intent intent = new Intent(getActivity(), TopAlbumFamousActivity.class);
                            intent.putExtra("POSITION", 0);
                            startActivity(intent);
                            reloadAds();
                        }

                        break;
                    case 1:
                        // The "Favorite" tile opens HistoryActivity with EXTRA_TYPE "1".
                        Intent intent = new Intent(getActivity(), HistoryActivity.class);
                        intent.putExtra("EXTRA_TYPE", "1");
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Builds the two fixed tiles from drawables. The list order sets the click positions handled
     * in initView.
     */
    public ArrayList<Album> getListTopAlbum() {
        ArrayList<Album> list = new ArrayList<>();
        Album album = new Album();
        album.setTitle("Top Famous");
        album.setDetail("The album videos famous in the world");
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_star_circle_black);
        Bitmap icon2 = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_album_favourite);
        album.setBitmap(icon);

        Album album1 = new Album();
        album1.setTitle("Favorite");
        album1.setDetail("Manager favorite videos");
        album1.setBitmap(icon2);

        list.add(album);
        list.add(album1);
        return list;

    }

    /**
     * Splits the gap between columns so that every cell gets the same total horizontal padding.
     * With includeEdge, the outer edges also get the full spacing.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // With spanCount 2, position 5 gives column 1 and position 4 gives column 0.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spacing 8 and spanCount 2, column 0 gets left 8 and right 4, and column 1
                // gets left 4 and right 8. The inner gap is 4 + 4 = 8, like the edges. With
                // spacing 5, integer division gives column 0 left 5 and right 2, and column 1 left
                // 3 and right 5, so the inner gap is still 5.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // With spacing 8, column 0 gets left 0 and right 4, and column 1 gets left 4 and
                // right 0. Only rows after the first get a top gap.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        // applyDimension multiplies by the display density: 2 dp at density 3.0 gives 6.0, which
        // rounds to 6 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    /**
     * Listens for the last six entries under "billions" and shows them in recyclerTopOne.
     */
    private class TopBillionsAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            mDBReference = FirebaseDatabase.getInstance().getReference().child("billions");
            // limitToLast without an orderBy call orders by key, so this keeps the six children
            // with the highest keys.
            mQuery = mDBReference.limitToLast(6);
            // addValueEventListener returns the listener it was given, and the field keeps it for
            // onDestroyView.
            mListener = mQuery.addValueEventListener(new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Each snapshot holds the full current set of up to six children, so the list
                    // is rebuilt instead of added to.
                    songs.clear();
                    for (DataSnapshot entry : dataSnapshot.getChildren()) {
                        AlSong song = entry.getValue(AlSong.class);
                        songs.add(song);
                    }
                    // A new adapter and layout manager are set on each change, which rebinds the
                    // whole grid.
                    categoryAdapter = new CategoryAdapter(getActivity(), songs);
                    recyclerTopOne.setHasFixedSize(true);
                    recyclerTopOne.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    recyclerTopOne.setAdapter(categoryAdapter);
                    // The decoration is added on the first data change only, so later updates
                    // don't stack spacing.
                    if (recyclerTopOne.getItemDecorationCount() == 0) {
                        recyclerTopOne.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(4), true));
                    }
                    recyclerTopOne.setItemAnimator(new DefaultItemAnimator());
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
            return null;
        }
    }

    /**
     * Listens for the last six entries under "millions" and shows them.
     */
    private class TopMillionsAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            mDBReference2 = FirebaseDatabase.getInstance().getReference().child("millions");
            mQuery2 = mDBReference2.limitToLast(6);
            mListener2 = mQuery2.addValueEventListener(new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Rebuilt from the full snapshot, as in the billions listener.
                    millionSongs.clear();
                    for (DataSnapshot entry : dataSnapshot.getChildren()) {
                        AlSong song = entry.getValue(AlSong.class);
                        millionSongs.add(song);
                    }
                    categoryAdapter2 = new CategoryAdapter(getActivity(), millionSongs);
                    recyclerTopTwo.setHasFixedSize(true);
                    recyclerTopTwo.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    recyclerTopTwo.setAdapter(categoryAdapter2);
                    // As with the billions grid, only the first update adds the decoration.
                    if (recyclerTopTwo.getItemDecorationCount() == 0) {
                        recyclerTopTwo.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(4), true));
                    }
                    recyclerTopTwo.setItemAnimator(new DefaultItemAnimator());
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
            return null;
        }
    }
}
