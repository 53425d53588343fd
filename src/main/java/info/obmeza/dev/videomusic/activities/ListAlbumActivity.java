/*
 * Hosts three pages of song lists in a ViewPager; each page is a PageInstanceFragment built from
 * its index, and the toolbar's up arrow closes the screen.
 */
package info.obmeza.dev.videomusic.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import info.obmeza.dev.videomusic.R;
import info.obmeza.dev.videomusic.adapters.PageInstanceFragment;

/**
 * Three pages of songs; the POSITION extra (0 billions, 1 millions) is read by each page, which
 * also sets the title.
 */
public class ListAlbumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_album);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = findViewById(R.id.view_pager);
        // FragmentPagerAdapter keeps the pages it makes in the fragment manager under
        // "android:switcher:<pager id>:<index>", so getItem runs only when a page is first needed;
        // HomeTest finds pages by that tag.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PageInstanceFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                // Fixed count, so getItem only ever receives positions 0, 1 and 2.
                return 3;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen instead of navigating to a declared parent; the tests
        // check isFinishing.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
