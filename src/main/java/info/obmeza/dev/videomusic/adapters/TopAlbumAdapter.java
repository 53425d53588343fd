/*
 * Shows a list of Album tiles: each row is inflated from row_top_album and filled with the album's
 * bitmap, title and detail. The adapter keeps the caller's list by reference, so changes to it
 * appear only after a notify call.
 */
package info.obmeza.dev.videomusic.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import info.obmeza.dev.videomusic.R;
import info.obmeza.dev.videomusic.models.Album;

import java.util.ArrayList;

/**
 * Binds the home screen's local tiles; taps are handled by the grid's touch listener.
 */
public class TopAlbumAdapter extends RecyclerView.Adapter<TopAlbumAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Album> albums;

    /**
     * The list is kept, not copied; the caller owns it and must notify after changing it.
     */
    public TopAlbumAdapter(Context context, ArrayList<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.row_top_album, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // RecyclerView only passes positions in 0..getItemCount()-1.
        Album album = albums.get(position);
        holder.imgAlbum.setImageBitmap(album.getBitmap());
        holder.tvTitle.setText(album.getTitle());
        holder.tvDetail.setText(album.getDetail());
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * The three views are looked up once per holder and reused each time the holder is bound to
     * another album.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgAlbum;
        private TextView tvTitle;
        private TextView tvDetail;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgAlbum = itemView.findViewById(R.id.img_album);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDetail = itemView.findViewById(R.id.tv_detail);
        }
    }
}
