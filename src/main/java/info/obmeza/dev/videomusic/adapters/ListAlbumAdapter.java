/*
 * Binds Song rows for a RecyclerView, showing name, singer, duration, a video thumbnail and a
 * tinted indicator. Each row offers three actions. The top area records the song in "history" and
 * opens the video through the vnd.youtube scheme, falling back to the web watch page. The share
 * area sends the watch link as plain text, and the favorite area adds the song to "Favorite". The
 * constructor keeps the caller's list itself, so a caller such as HistoryActivity can remove items
 * and then call notifyDataSetChanged.
 */
package info.obmeza.dev.videomusic.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import info.obmeza.dev.videomusic.R;
import info.obmeza.dev.videomusic.databases.DBAdapter;
import info.obmeza.dev.videomusic.models.Song;

import java.util.ArrayList;

public class ListAlbumAdapter extends RecyclerView.Adapter<ListAlbumAdapter.MyViewHolder> {

    /**
     * The caller's list, held by reference; getItemCount and every bind read it directly.
     */
    private ArrayList<Song> songs;
    private Context context;
    private DBAdapter adapter;

    public ListAlbumAdapter(Context context, ArrayList<Song> songs) {
        this.context = context;
        this.songs = songs;
        adapter = new DBAdapter(context);// database
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_album_music, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Song song = songs.get(position);
        holder.tvName.setText(song.getName());
        holder.tvSing.setText(song.getSing());
        // Concatenating with "" hands setText a String, so a numeric duration is shown as text
        // rather than taken as a resource id.
        holder.tvDuration.setText("" + song.getDuration());

        String imgURL = "http://img.youtube.com/vi/" + song.getVideoid() + "/mqdefault.jpg";

        // Same thumbnail URL scheme as in CategoryAdapter, but fitted into a 120 by 120 box.
        Picasso.with(context).load(imgURL)
                .resize(120, 120)
                .placeholder(R.drawable.loading)
                .centerInside()
                .into(holder.imgMusic);

        // The tint is applied on every bind, so recycled rows keep the same color.
        holder.imgIndicator.setColorFilter(ContextCompat.getColor(context, R.color.color_item_music));

        holder.llTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String videoId = song.getVideoid();
                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
                appIntent.putExtra("VIDEO_ID", videoId);
                // The history row is written before the launch, so it is recorded even when the
                // fallback web link is used.
                adapter.insertHistory("history", song);
                try {
                    context.startActivity(appIntent);
                } catch (ActivityNotFoundException ex) {
                    // Without an app for vnd.youtube links, the web watch link opens instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://www.youtube.com/watch?v=" + videoId)));
                }
            }
        });

        holder.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp(context, song.getName(), song.getVideoid());
            }
        });

        holder.llFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the history insert with the "Favorite" table, which is the table
                // HistoryActivity reads for type "1".
                adapter.insertHistory("Favorite", song);
                Toast.makeText(context, "Added song successfully", Toast.LENGTH_LONG).show();
            }
        });
    }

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
        return songs.size();
    }

    /**
     * Holds the row's views, found once when the row layout is inflated.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgMusic;
        private ImageView imgIndicator;
        private TextView tvName;
        private TextView tvDuration;
        private TextView tvSing;
        private LinearLayout llTop;
        private LinearLayout llFavorite;
        private LinearLayout llShare;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvSing = itemView.findViewById(R.id.tv_sing);
            llTop = itemView.findViewById(R.id.ll_top);
            llFavorite = itemView.findViewById(R.id.ll_favorite);
            llShare = itemView.findViewById(R.id.ll_share);
            imgMusic = itemView.findViewById(R.id.img_music);
            imgIndicator = itemView.findViewById(R.id.img_indicator);
        }
    }
}
