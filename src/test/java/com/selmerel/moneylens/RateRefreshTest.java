/*
 * Checks that the main screen and GetFeedsNetworkRequest write exchange rates from an XML feed
 * into the currency table. A separate JVM runs feed.FeedServer from target/classes on
 * stubs/feed/usd.xml, and the test waits for its ready line. @After destroys that process and
 * waits for it to exit, so later tests never meet it still running.
 */
package com.selmerel.moneylens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;

import com.selmerel.moneylens.data.GetFeedsNetworkRequest;
import com.selmerel.moneylens.model.CurrencyItem;
import com.selmerel.moneylens.model.CurrencyItemDao;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Runs against the stand-in feed server (stubs/feed), started as its own process. */
public class RateRefreshTest extends AppTest {

    private static final String FEED = "https://www.floatrates.com/daily/usd.xml";
    private Process server;

    private void startFeedServer() throws Exception {
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        // Merging stderr into stdout makes a startup error the first line read, so it appears in
        // the assertion message.
        server = new ProcessBuilder(java, "-cp", "target/classes", "feed.FeedServer", "stubs/feed/usd.xml")
                .redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue(line, line != null && line.startsWith("Feed server ready"));
    }

    @After
    public void stopFeedServer() throws Exception {
        if (server != null) server.destroy();
        if (server != null) server.waitFor();
    }

    private double rate(String code) {
        return new CurrencyItemDao(app).getItemByCode(code).getRate();
    }

    private void refreshBehindTheLoadingDialog() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        // Blocking the serial executor keeps the activity's refresh queued, so the Loading dialog
        // can be seen showing; releasing the latch lets the refresh run and dismiss it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        Robolectric.buildActivity(MoneyLensActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading", shadowOf((AlertDialog) dialog).getTitle().toString());
        hold.countDown();
        awaitTasks();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theMainScreenUpdatesTheListedRatesFromTheFeed() throws Exception {
        mainScreen("USD");
        refreshBehindTheLoadingDialog();
        // Before the server starts, the refresh leaves EUR at 0.8127557.
        assertEquals(0.8127557, rate("EUR"), 1e-9);

        startFeedServer();
        refreshBehindTheLoadingDialog();
        assertEquals(0.9, rate("EUR"), 0);
        assertEquals(150, rate("JPY"), 0);
        assertEquals(1.26655165, rate("CAD"), 0);
        assertEquals(1.0, rate("USD"), 0);
    }

    @Test
    public void aFeedRequestUpdatesTheRatesAndReturnsTheItemsOrNullWhenUnreachable() throws Exception {
        launch();
        startFeedServer();
        // The request returns only the items the feed listed, in feed order, EUR then JPY, and
        // writes their rates to the database too.
        List<CurrencyItem> items = new GetFeedsNetworkRequest(FEED, app).performRequest();
        assertEquals(2, items.size());
        assertEquals("EUR", items.get(0).getCode());
        assertEquals(0.9, items.get(0).getRate(), 0);
        assertEquals("JPY", items.get(1).getCode());
        assertEquals(150, rate("JPY"), 0);

        File feed = File.createTempFile("feed", ".xml");
        // A file URI feed with a namespaced cb:exchangeRate element is read as well; its 1.4 for
        // CAD must reach the database.
        Files.writeString(feed.toPath(), "<channel xmlns:cb=\"urn:cb\"><item><targetCurrency>CAD</targetCurrency>"
                + "<cb:exchangeRate>1.4</cb:exchangeRate></item></channel>");
        new GetFeedsNetworkRequest(feed.toURI().toString(), app).performRequest();
        assertEquals(1.4, rate("CAD"), 0);

        // An unreachable host makes performRequest return null rather than throw.
        assertNull(new GetFeedsNetworkRequest("https://nowhere.invalid/daily/usd.xml", app).performRequest());
    }
}
