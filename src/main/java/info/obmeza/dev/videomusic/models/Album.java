/*
 * Holds one home tile's title, detail text and bitmap as plain mutable fields that TopAlbumAdapter
 * reads when binding a row; nothing is checked, so any field may be null.
 */
package info.obmeza.dev.videomusic.models;

import android.graphics.Bitmap;

/**
 * One tile of the home screen's local grid.
 */
public class Album {
    private String title;
    private String detail;
    private Bitmap bitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
