/*
 * Shows album entries from AlSong rows, with name, singer, a fixed "Album" label and an hqdefault
 * thumbnail built from the video id. Tapping a row builds both a web watch link and a vnd.youtube
 * link from the album id, not the video id. The web link is tried first and the app link only when
 * no activity takes it. The more icon opens a popup menu whose share item sends that album id's
 * watch link as text.
 */
package info.obmeza.dev.videomusic.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import info.obmeza.dev.videomusic.R;
import info.obmeza.dev.videomusic.databases.DBAdapter;
import info.obmeza.dev.videomusic.models.AlSong;

import java.util.ArrayList;

public class ListFamousAlbumAdapter extends RecyclerView.Adapter<ListFamousAlbumAdapter.MyViewHolder> {

    private ArrayList<AlSong> alSongs;
    private Context context;
    private DBAdapter adapter;

    public ListFamousAlbumAdapter(Context context, ArrayList<AlSong> alSongs) {
        this.context = context;
        this.alSongs = alSongs;
        adapter = new DBAdapter(context);// database
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_famous_album_music, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final AlSong song = alSongs.get(position);
        holder.tvName.setText(song.getName());
        holder.tvSing.setText(song.getSing());
        // The duration view is reused here for a constant label instead of a length.
        holder.tvDuration.setText("Album");

        String imgURL = "http://img.youtube.com/vi/" + song.getVideoid() + "/hqdefault.jpg";

        Picasso.with(context).load(imgURL)
                .resize(150, 150)
                .placeholder(R.drawable.loading)
                .centerInside()
                .into(holder.imgMusic);

        holder.llTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both intents below are built from this album id, so the thumbnail and the opened
                // link can come from different ids.
                String playListId = song.getAlbumid();
                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + playListId));
                // Web link to the video; the app link is the fallback where nothing opens it
                Intent webIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.youtube.com/watch?v=" + playListId));
                // The app intent runs only when starting the web intent throws
                // ActivityNotFoundException.
                try {
                    context.startActivity(webIntent);
                } catch (ActivityNotFoundException ex) {
                    context.startActivity(appIntent);
                }
            }
        });

        // The final position and song are captured so the popup acts on the row that was bound.
        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOptionMenu(view, song, position);
            }
        });
    }

    /**
     * Anchors a popup to the tapped icon and inflates R.menu.item_more into it. Only item_share
     * has an action, and every other item falls through. The listener returns false for every
     * item, reporting the click as not consumed.
     */
    public void openOptionMenu(View view, final AlSong song, final int postion) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.item_more, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.item_share:
                        shareApp(context, song.getName(), song.getAlbumid());
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Builds the same plain-text share intent as ListAlbumAdapter.shareApp, with the name as
     * subject and the watch link as text.
     */
    public void shareApp(Context context, String name, String videoId) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=" + videoId);
        intent.setType("text/plain");
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return alSongs.size();
    }

    /**
     * Holds the row's views, found once when the row layout is inflated.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgMusic;
        private ImageView imgMore;
        private TextView tvName;
        private TextView tvDuration;
        private TextView tvSing;
        private LinearLayout llTop;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvSing = itemView.findViewById(R.id.tv_sing);
            llTop = itemView.findViewById(R.id.ll_top);
            imgMusic = itemView.findViewById(R.id.img_music);
            imgMore = itemView.findViewById(R.id.img_more);
        }
    }
}
