/*
 * Runs ExchangesActivity under Robolectric after saving three banks, one of them starred (Lafise),
 * and loading them into GlobalVariables. page selects a tab and idles the main looper so that the
 * tab's fragment exists. list then populates the ListView so that getChildAt returns row views.
 * The tests cover the search box on the first tab, starring and unstarring as seen on the
 * favorites tab, and the calculator tab's conversions.
 */
package com.soldelia.exchangecr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExchangesActivityTest {
	private ExchangesActivity activity;
	private ViewPager pager;
	
	@Before
	public void setUp() {
		DatabaseConnector db = GlobalVariables.dbConnect = new DatabaseConnector(RuntimeEnvironment.getApplication());
		db.save_exchange(new Exchange("BAC", 538f, 526f, "N"), false);
		db.save_exchange(new Exchange("Banco Nacional", 540f, 530f, "N"), false);
		db.save_exchange(new Exchange("Lafise", 541f, 529f, "Y"), false);
		GlobalVariables.exchanges = db.get_all_exchanges();
		GlobalVariables.best_buy = db.get_best_buy();
		GlobalVariables.best_sell = db.get_best_sell();
		
		activity = Robolectric.buildActivity(ExchangesActivity.class).setup().get();
		pager = (ViewPager) activity.findViewById(R.id.pager);
	}
	
	// The page's own view, found as FragmentPagerAdapter tags it
	private View page(int position) {
		pager.setCurrentItem(position, false);
		shadowOf(Looper.getMainLooper()).idle();
		// getView is null until the fragment is created, which the idle above brings about.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}
	
	private ListView list(View page) {
		ListView list = (ListView) page.findViewById(R.id.listview_companies);
		// Rows of a list that is never drawn have no child views until populateItems lays them
		// out.
		shadowOf(list).populateItems();
		return list;
	}
	
	private String name(ListView list, int row) {
		return RunApp.text(list.getChildAt(row), R.id.exchange_name);
	}
	
	@Test
	public void searchNarrowsAllBanksInAnyCase() {
		View all = page(0);
		assertEquals(3, list(all).getCount());
		
		((EditText) all.findViewById(R.id.search_company)).setText("bA");
		
		// The match ignores case: "bA" matches BAC and Banco Nacional but not Lafise, and BAC
		// stays first.
		assertEquals(2, list(all).getCount());
		assertEquals("Banco Nacional", name(list(all), 1));
	}
	
	@Test
	public void starredBankIsSavedAndShowsOnFavorites() {
		list(page(0)).getChildAt(0).findViewById(R.id.exchange_favorite).performClick();
		
		assertEquals("Y", GlobalVariables.dbConnect.load_company("BAC").getFavorite());
		ListView favorites = list(page(1));
		// Lafise was starred in setUp, so there are two favorites, with BAC ahead in A-to-Z order.
		assertEquals(2, favorites.getCount());
		assertEquals("BAC", name(favorites, 0));
	}
	
	@Test
	public void unstarringDropsTheRow() {
		ListView favorites = list(page(1));
		favorites.getChildAt(0).findViewById(R.id.exchange_favorite).performClick();
		
		assertEquals("N", GlobalVariables.dbConnect.load_company("Lafise").getFavorite());
		// Lafise was the only favorite, so unstarring it leaves the favorites list empty.
		assertEquals(0, list(page(1)).getCount());
	}
	
	@Test
	public void calculatorConvertsWithBuyAndSellRates() {
		View calculator = page(2);
		((Spinner) calculator.findViewById(R.id.spinner_bank)).setSelection(1);
		((EditText) calculator.findViewById(R.id.exchange_amount)).setText("5400");
		TextView buy = (TextView) calculator.findViewById(R.id.buy_price);
		TextView sell = (TextView) calculator.findViewById(R.id.sell_price);
		
		calculator.findViewById(R.id.btn_convert).performClick();
		// Spinner position 1 is expected to be Banco Nacional (sell 540, buy 530). In the default
		// direction, 5400 colones give 5400/530 ≈ 10.19 at the buy rate and 5400/540 = 10 at the
		// sell rate.
		assertEquals(5400f / 530f, Float.parseFloat(buy.getText().toString()), 0.001f);
		assertEquals(10f, Float.parseFloat(sell.getText().toString()), 0.001f);
		
		calculator.findViewById(R.id.dollars_to_colons).performClick();
		calculator.findViewById(R.id.btn_convert).performClick();
		// After switching direction, the amount is multiplied: 5400 × 530 = 2,862,000 and 5400 ×
		// 540 = 2,916,000. The 0.5 tolerance absorbs float rounding at that size.
		assertEquals(530f * 5400f, Float.parseFloat(buy.getText().toString()), 0.5f);
		assertEquals(540f * 5400f, Float.parseFloat(sell.getText().toString()), 0.5f);
	}
	
	@Test
	public void calculatorIgnoresConvertWithoutAmountOrBank() {
		GlobalVariables.exchanges.clear();
		View calculator = page(2);
		calculator.findViewById(R.id.btn_convert).performClick();
		((EditText) calculator.findViewById(R.id.exchange_amount)).setText("5400");
		calculator.findViewById(R.id.btn_convert).performClick();
		
		// The first click has no bank and no amount, the second has an amount but still no bank;
		// neither may write a result.
		assertEquals("", ((TextView) calculator.findViewById(R.id.buy_price)).getText().toString());
	}
}
