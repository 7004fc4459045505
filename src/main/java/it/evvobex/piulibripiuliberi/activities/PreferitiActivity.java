/*
 * Shows favourites as two swipeable tabs, exhibitors and events, with TabsAdapter keeping the
 * TabHost and ViewPager in step. The selected tab's tag is saved and restored when the activity is
 * recreated.
 */
package it.evvobex.piulibripiuliberi.activities;

import android.os.Bundle;
import android.view.Menu;
import android.widget.TabHost;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import it.evvobex.piulibripiuliberi.R;
import it.evvobex.piulibripiuliberi.adapters.TabsAdapter;
import it.evvobex.piulibripiuliberi.fragments.EspositoriFragment;
import it.evvobex.piulibripiuliberi.fragments.EventiFragment;

public class PreferitiActivity extends FragmentActivity {

    TabHost mTabHost;
    ViewPager  mViewPager;
    TabsAdapter mTabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferiti_fragment_activity);

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before any tab is added, because this TabHost is found by id rather
        // than hosted by a TabActivity.
        mTabHost.setup();

        mViewPager = (ViewPager)findViewById(R.id.pager);

        mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager, 2);

        mTabsAdapter.addTab(mTabHost.newTabSpec("Preferiti"), getString(R.string.espositori),  EspositoriFragment.class, null);
        mTabsAdapter.addTab(mTabHost.newTabSpec("Eventi"), getString(R.string.eventi),  EventiFragment.class, null);

        // Restores the tag saved in onSaveInstanceState; the exhibitors tab is tagged Preferiti
        // and the events tab Eventi.
        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tab", mTabHost.getCurrentTabTag());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items but returns true, so when PiuLibriActivity delegates its menu to this tab,
        // the map item stays shown.
        return true;
    }


}
