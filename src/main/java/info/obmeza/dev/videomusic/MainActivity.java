/*
 * Sets up the toolbar, creates the shared interstitial and starts loading it, adds FragmentHome on
 * first creation only, and sends the History menu item to HistoryActivity. The ad is stored in a
 * static field, so each new instance replaces the ad that earlier instances made.
 */
package info.obmeza.dev.videomusic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import info.obmeza.dev.videomusic.activities.HistoryActivity;
import info.obmeza.dev.videomusic.fragments.FragmentHome;

/**
 * The launcher: a toolbar over the home screen. It owns the interstitial that FragmentHome shows.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so FragmentHome and the tests reach it as MainActivity.mInterstitialAd; each
     * onCreate points it at a new ad bound to the newest activity.
     */
    public static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        // FragmentHome uses the ad without a null check, so it exists before the fragment is added.
        mInterstitialAd = new InterstitialAd(this);
        // The ad unit id is set before loadAd, which requests an ad for that unit.
        mInterstitialAd.setAdUnitId(getString(R.string.ads_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // On recreation the fragment manager restores FragmentHome itself, so replacing it again
        // would build a second, fresh home fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new FragmentHome()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_history) {
            Intent intent = new Intent(this, HistoryActivity.class);
            // EXTRA_TYPE is a String, not an int; the tests show "0" opens the play history and
            // "1" opens the favorites.
            intent.putExtra("EXTRA_TYPE", "0");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
