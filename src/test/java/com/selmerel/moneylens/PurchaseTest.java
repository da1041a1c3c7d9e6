/*
 * Opens PurchaseActivity as a user does, through the info page's purchase link, then reads the
 * RecyclerView rows it shows. IabHelper.setOwned switches the ownership that the list reflects. It
 * is set through a static call that outlives the activity, so @After resets it before later tests.
 */
package com.selmerel.moneylens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.moneylens.utils.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PurchaseTest extends AppTest {

    @After
    public void unpaid() {
        IabHelper.setOwned("ad_free_once", false);
    }

    private PurchaseActivity openFromInfoPage() throws Exception {
        MoneyLensActivity main = mainScreen("USD");
        shadowOf(main).clickMenuItem(R.id.action_info);
        idleFor(500);
        main.findViewById(R.id.packPurchaseTextView).performClick();
        // Robolectric records startActivity without launching the target, so the captured intent
        // is started by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        idleFor(100);
        return purchase;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theAdFreeProductIsListedAndAnUnpaidPurchaseQueriesTheListAgain() throws Exception {
        PurchaseActivity purchase = openFromInfoPage();
        RecyclerView list = purchase.findViewById(R.id.purchase_list);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Ad-free", text(row, R.id.optionTextView));
        assertEquals("Removes all ads from the app", text(row, R.id.descriptionTextView));
        assertEquals(purchase.getString(R.string.purchase_this), text(row, R.id.chooseTextView));
        assertEquals("$0.99", text(row, R.id.priceTextView));
        assertNotNull(((ImageView) row.findViewById(R.id.listIcon)).getDrawable());

        RecyclerView.Adapter before = list.getAdapter();
        // Clicking an unowned row leaves it unpaid; the activity must install a new adapter that
        // still shows $0.99.
        row.performClick();
        idleFor(100);
        assertNotSame(before, list.getAdapter());
        assertEquals("$0.99", text(list.getChildAt(0), R.id.priceTextView));
    }

    @Test
    public void anOwnedProductShowsPurchased() throws Exception {
        IabHelper.setOwned("ad_free_once", true);
        RecyclerView list = openFromInfoPage().findViewById(R.id.purchase_list);
        // When owned, the price column shows "Purchased" in place of the price.
        assertEquals("Purchased", text(list.getChildAt(0), R.id.priceTextView));
    }
}
