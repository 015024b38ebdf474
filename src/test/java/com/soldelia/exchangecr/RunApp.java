package com.soldelia.exchangecr;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start, with Robolectric as the host (mvn -q test -Dtest=RunApp): launches the
 * splash as the launcher would, then the screen it starts, and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	
	@Test
	public void run() throws InterruptedException {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
		// The splash is started with the launcher's intent, as on a real start.
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
		// The splash starts the next screen only after its own work, so this waits for that start.
		Intent next = startedBy(splash);
		
		// The main screen is built from the intent the splash sent.
		ExchangesActivity main = Robolectric.buildActivity(ExchangesActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		PagerAdapter tabs = ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
		for (int i = 0; i < tabs.getCount(); i++) {
			System.out.println("[" + tabs.getPageTitle(i) + "]");
		}
		ListView list = (ListView) main.findViewById(R.id.listview_companies);
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Passing no recycled view builds each row even if it isn't laid out on screen.
			View row = rows.getView(i, null, list);
			System.out.println(text(row, R.id.exchange_name) + "  compra " + text(row, R.id.exchange_buy)
					+ "  venta " + text(row, R.id.exchange_sell)
					+ ("Y".equals(((Exchange) rows.getItem(i)).getFavorite()) ? "  *" : ""));
		}
	}
	
	// Runs the main looper until the activity has started its next one, for up to 30 seconds
	static Intent startedBy(android.app.Activity activity) throws InterruptedException {
		// Sleeping between idles lets work off the main thread, such as a fetch, progress. 600 ×
		// 50 ms gives the 30 seconds.
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("nothing was started");
	}
	
	/**
	 * Also used by ExchangesActivityTest and SplashScreenActivityTest.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
