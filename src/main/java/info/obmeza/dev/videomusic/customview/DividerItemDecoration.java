package info.obmeza.dev.videomusic.customview;

import android.content.Context;

/**
 * A thin divider between rows; orientation 1 is a vertical list. The drawing is the support
 * library's.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
