/*
 * Starts SplashScreenActivity under Robolectric against a MockWebServer and checks the requests it
 * sends, what it leaves in GlobalVariables, and which activity it opens next. start builds the
 * splash, waits through RunApp.startedBy for the activity it launches, and asserts that the splash
 * is finishing. The offline test removes the active network and checks that the Spanish dialog's
 * retry button relaunches the splash.
 */
package com.soldelia.exchangecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
	
	private static String start() throws InterruptedException {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		String next = RunApp.startedBy(splash).getComponent().getClassName();
		assertTrue(splash.isFinishing());
		return next;
	}
	
	@Test
	public void startAsksAllUntilAFetchSucceedsThenSinceTheStoredDateKeepingStars() throws Exception {
		MockWebServer server = new MockWebServer();
		server.enqueue(new MockResponse().setResponseCode(500));
		server.enqueue(new MockResponse().setBody("{\"exchange_rate\":[{\"bank\":\"BCR\",\"buy\":\"530\",\"sell\":\"541\"},"
				+ "{\"bank\":\"BAC\",\"buy\":\"528\",\"sell\":\"539\"},{\"bank\":\"Bad\",\"buy\":\"0\",\"sell\":\"540\"}]}"));
		server.enqueue(new MockResponse().setBody("{\"exchange_rate\":[{\"bank\":\"BCR\",\"buy\":\"531\",\"sell\":\"542\"}]}"));
		// The splash is given no URL, so the server takes port 8080, where RatesServer's comment
		// places the service.
		server.start(8080);
		try {
			// This start meets the 500 reply. Its next activity is not checked, and the second
			// start again asks without last_update, showing that a failed fetch stored no date.
			start();
			assertEquals("/exchange_rate", server.takeRequest().getPath());
			assertEquals(ExchangesActivity.class.getName(), start());
			assertEquals("/exchange_rate", server.takeRequest().getPath());
			assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), GlobalVariables.dbConnect.get_variable("last_update", ""));
			// Bad has buy 0 and is skipped, leaving BAC and BCR. BCR has the higher buy (530) and
			// BAC the lower sell (539).
			assertEquals(2, GlobalVariables.exchanges.size());
			assertEquals("BCR", GlobalVariables.best_buy.getName());
			assertEquals("BAC", GlobalVariables.best_sell.getName());
			
			GlobalVariables.exchanges.get(1).negate_favorite_status();
			GlobalVariables.exchanges.get(1).save(true);
			// Index 1 is BCR in A-to-Z order. With an old date stored, the third start asks only
			// for changes since that date. The reply raises BCR's sell to 542, and the star set
			// above survives.
			GlobalVariables.dbConnect.set_variable("last_update", "01-12-2026");
			start();
			assertEquals("/exchange_rate?last_update=01-12-2026", server.takeRequest().getPath());
			assertEquals("Y", GlobalVariables.exchanges.get(1).getFavorite());
			assertEquals(542f, GlobalVariables.exchanges.get(1).getSell(), 0f);
		} finally {
			server.shutdown();
		}
	}
	
	@Test
	public void offlineShowsDialogAndRetryStartsTheSplashAgain() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Es necesario que tengas conexión a Internet.", shadowOf(dialog).getMessage().toString());
		assertEquals("Reintentar", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Salir", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		
		assertTrue(splash.isFinishing());
		// Retry finishes this splash and starts a new one instead of checking again in place.
		assertEquals(SplashScreenActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
