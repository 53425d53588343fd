package info.obmeza.dev.videomusic.customview;

import android.content.Context;

/**
 * A thin divider between rows, drawn by the support library's decoration.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
