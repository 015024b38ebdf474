package com.soldelia.exchangecr;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

/**
 * Main screen: one page a tab, named by the tab_names array.
 */
public class ExchangesActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchanges);
		
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// The adapter is final so that the anonymous listener below can reach it.
		final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.tab_names));
		pager.setAdapter(adapter);
		// Rebuilds the pages on each selection, so a tab shows the stars set on another.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// This is not called for the page shown at start, only when another page is
				// selected.
				adapter.notifyDataSetChanged();
			}
		});
	}
}
