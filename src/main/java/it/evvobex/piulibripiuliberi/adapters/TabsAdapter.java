package it.evvobex.piulibripiuliberi.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Joins the tabs of a TabHost to the pages of a ViewPager: each tab has a page holding a new
 * instance of its fragment, and choosing either one moves the other.
 */
public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener,
		ViewPager.OnPageChangeListener {

	private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	private final ArrayList<Class<?>> fragments;
	private final ArrayList<Bundle> argomenti;

	public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager viewPager, int numeroTab) {
		super(activity.getSupportFragmentManager());
		this.context = activity;
		this.tabHost = tabHost;
		this.viewPager = viewPager;
		fragments = new ArrayList<Class<?>>(numeroTab);
		argomenti = new ArrayList<Bundle>(numeroTab);
		tabHost.setOnTabChangedListener(this);
		viewPager.setAdapter(this);
		viewPager.addOnPageChangeListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, String label, Class<?> fragment, Bundle args) {
		tabSpec.setIndicator(label);
		// The tab's own content is empty: the page shows in the ViewPager
		tabSpec.setContent(tag -> new View(context));
		fragments.add(fragment);
		argomenti.add(args);
		notifyDataSetChanged();
		tabHost.addTab(tabSpec);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return Fragment.instantiate(context, fragments.get(position).getName(), argomenti.get(position));
	}

	@Override
	public void onTabChanged(String tabId) {
		viewPager.setCurrentItem(tabHost.getCurrentTab());
	}

	@Override
	public void onPageSelected(int position) {
		tabHost.setCurrentTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
