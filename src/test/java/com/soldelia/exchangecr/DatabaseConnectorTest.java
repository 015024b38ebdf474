/*
 * Checks DatabaseConnector on a fresh Robolectric application: saving and loading banks, the
 * favorite rule in save_exchange, A-to-Z listing and best rates, the key-value variable store,
 * update and delete by row id, and closing of cursors. setUp also assigns the connector to
 * GlobalVariables.dbConnect, because Exchange.save goes through that field.
 */
package com.soldelia.exchangecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DatabaseConnectorTest {
	private DatabaseConnector db;
	
	@Before
	public void setUp() {
		db = GlobalVariables.dbConnect = new DatabaseConnector(RuntimeEnvironment.getApplication());
	}
	
	@Test
	public void saveKeepsStoredFavoriteUnlessPresentInWebOnly() {
		new Exchange("BCR", 540f, 530f, "Y").save(true);
		// A save with presentInWebOnly false takes the new rates but keeps the stored "Y". As the
		// next block shows, only a save with true overwrites the flag.
		new Exchange("BCR", 545f, 535f, "N").save(false);
		Exchange stored = db.load_company("BCR");
		assertEquals("Y", stored.getFavorite());
		assertEquals(545f, stored.getSell(), 0f);
		assertEquals(535f, stored.getBuy(), 0f);
		
		new Exchange("BCR", 545f, 535f, "N").save(true);
		assertEquals("N", db.load_company("BCR").getFavorite());
		// A bank that was never saved loads as null.
		assertNull(db.load_company("BAC"));
	}
	
	@Test
	public void listsBanksAToZWithBestBuyAndBestSell() {
		db.save_exchange(new Exchange("Lafise", 541f, 529f, "N"), false);
		db.save_exchange(new Exchange("BAC", 538f, 526f, "N"), false);
		db.save_exchange(new Exchange("Davivienda", 542f, 531f, "N"), false);
		
		assertEquals("BAC", db.get_all_exchanges().get(0).getName());
		assertEquals("Lafise", db.get_all_exchanges().get(2).getName());
		// Best buy is the highest buy rate (Davivienda, 531 against 529 and 526). Best sell is the
		// lowest sell rate (BAC, 538 against 541 and 542).
		assertEquals("Davivienda", db.get_best_buy().getName());
		assertEquals("BAC", db.get_best_sell().getName());
		assertTrue(db.exist_exchange("BAC"));
	}
	
	@Test
	public void variableIsSetReadOverwrittenAndDeleted() {
		assertEquals("none", db.get_variable("last_update", "none"));
		db.set_variable("last_update", "01-12-2026");
		db.set_variable("last_update", "12-12-2026");
		assertEquals("12-12-2026", db.get_variable("last_update", "none"));
		assertTrue(db.exist_variable("last_update"));
		
		db.delete_variable("last_update");
		assertFalse(db.exist_variable("last_update"));
	}
	
	@Test
	public void updatesAndDeletesByNumericId() {
		db.insert_company(new Exchange("BAC", 538f, 526f, "N"));
		db.insert_company(new Exchange("BCR", 540f, 530f, "N"));
		ContentValues values = new ContentValues();
		values.put("favorite", "Y");
		
		// Ids follow insertion order, so 2 is BCR and 1 is BAC.
		db.update("exchange", values, 2, null);
		db.delete("exchange", 1, null);
		
		assertNull(db.load_company("BAC"));
		assertEquals("Y", db.load_company("BCR").getFavorite());
	}
	
	@Test
	public void queriesLeaveNoCursorOpen() {
		db.save_exchange(new Exchange("BCR", 540f, 530f, "N"), false);
		db.getExchanges(false, "exchange", new String[] { "name", "sell", "buy", "favorite" }, null, null, null, null, null, null);
		
		// ShadowCloseGuard records resources dropped without close, so an empty list means
		// getExchanges closed its cursor.
		assertEquals(Collections.emptyList(), ShadowCloseGuard.getErrors());
	}
}
