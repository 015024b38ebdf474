/*
 * Gives ParserJson literal JSON and a MockWebServer reply, then reads back through
 * DatabaseConnector what was stored. Entries with a zero, negative or non-numeric rate are
 * dropped, quoted and bare numbers both parse, and JSON without an exchange_rate array stores
 * nothing.
 */
package com.soldelia.exchangecr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ParserJsonTest {
	private DatabaseConnector db;
	
	@Before
	public void setUp() {
		db = GlobalVariables.dbConnect = new DatabaseConnector(RuntimeEnvironment.getApplication());
	}
	
	@Test
	public void savesValidEntriesAndSkipsBadRates() {
		new ParserJson().parseJsonAndSaveExchanges("{\"exchange_rate\":["
				+ "{\"bank\":\"BCR\",\"buy\":\"530.5\",\"sell\":\"541\"},"
				+ "{\"bank\":\"Zero\",\"buy\":\"0\",\"sell\":\"541\"},"
				+ "{\"bank\":\"Negative\",\"buy\":\"530\",\"sell\":\"-1\"},"
				+ "{\"bank\":\"Text\",\"buy\":\"n/a\",\"sell\":\"541\"},"
				+ "{\"bank\":\"BAC\",\"buy\":528,\"sell\":539}]}");
		
		// Of the five entries only BCR and BAC pass. Zero, Negative and Text are skipped without
		// aborting the rest of the parse.
		assertEquals(2, db.get_all_exchanges().size());
		assertEquals(530.5f, db.load_company("BCR").getBuy(), 0f);
		assertEquals(539f, db.load_company("BAC").getSell(), 0f);
	}
	
	@Test
	public void jsonWithoutExchangeRateSavesNothing() {
		new ParserJson().parseJsonAndSaveExchanges("{\"rates\":[{\"bank\":\"BCR\",\"buy\":\"530\",\"sell\":\"541\"}]}");
		
		assertTrue(db.get_all_exchanges().isEmpty());
	}
	
	@Test
	public void readsFromServer() throws Exception {
		MockWebServer server = new MockWebServer();
		server.enqueue(new MockResponse().setBody("{\"exchange_rate\":[{\"bank\":\"BCR\",\"buy\":\"530\",\"sell\":\"541\"}]}"));
		server.start();
		try {
			// The assertions below rely on readJsonFromServer having stored the rates before it
			// returns.
			new ParserJson().readJsonFromServer(server.url("/exchange_rate").toString());
		} finally {
			server.shutdown();
		}
		
		assertEquals(541f, db.load_company("BCR").getSell(), 0f);
		// Only banks present in the reply get stored.
		assertNull(db.load_company("BAC"));
	}
}
