/*
 * Callback contract reporting taps and long presses on a view, each with an integer position.
 */
package info.obmeza.dev.videomusic.interfaces;

import android.view.View;

public interface ClickListener {
    void onClick(View v, int position);
    void onLongClick(View v, int position);
}
