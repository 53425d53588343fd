/*
 * Shows a list of AlSong entries, each with its name, singer and duration in Roboto faces plus a
 * thumbnail that Picasso loads from the song's video id. The constructor loads both fonts and
 * opens a DBAdapter once, and every bind reuses them. Binding attaches a fresh click listener that
 * captures that position's song.
 */
package info.obmeza.dev.videomusic.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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

/**
 * Binds AlSong rows. Tapping a row records the song in history and opens the video through a
 * vnd.youtube URI, or its web watch link where no app takes that URI.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private ArrayList<AlSong> alSongs;
    private Context context;
    /**
     * Used only to write the tapped song into the "history" list.
     */
    private DBAdapter adapter;
    private Typeface typefaceBold;
    private Typeface typefaceRegular;

    public CategoryAdapter(Context context, ArrayList<AlSong> alSongs) {
        this.context = context;
        this.alSongs = alSongs;
        adapter = new DBAdapter(context);// database

        // Loaded once here so that every bound row shares the same two Typeface objects.
        typefaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        typefaceRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_single_category, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final AlSong song = alSongs.get(position);
        holder.tvName.setText(song.getName());
        holder.tvName.setTypeface(typefaceBold);

        holder.tvSing.setText(song.getSing());
        holder.tvSing.setTypeface(typefaceRegular);

        holder.tvDuration.setText(song.getDuration());
        holder.tvDuration.setTypeface(typefaceRegular);

        String imgURL = "http://img.youtube.com/vi/" + song.getVideoid() + "/mqdefault.jpg";
        // The loading drawable shows until the image arrives, and centerInside fits the image
        // inside the 150 by 150 box without cropping.
        Picasso.with(context).load(imgURL)
                .resize(150, 150)
                .placeholder(R.drawable.loading)
                .centerInside()
                .into(holder.imgMusic);

        // Holders are reused, so the listener is replaced on each bind to point at the song now in
        // that row.
        holder.llTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String videoId = song.getVideoid();
                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
                appIntent.putExtra("VIDEO_ID", videoId);
                // Written before either intent starts, so the history entry exists whichever way
                // the video opens.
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
    }

    @Override
    public int getItemCount() {
        return alSongs.size();
    }

    /**
     * Caches the row's views once per inflated layout, so binding needs no further lookups.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgMusic;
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
        }
    }
}
