/*
 * Shows the app's purchasable upgrade through the IabHelper billing wrapper. onCreate builds the
 * helper from the key in base64EncodedPublicKey and adds the single SKU to the query list. Every
 * onResume starts helper setup, and a successful setup queries the inventory, whose listener
 * builds a one-row RecyclerView list. Tapping the row launches the purchase flow, whose listener
 * queries the inventory again, while onActivityResult replaces this activity with a fresh
 * instance. onDestroy disposes the helper and sets it to null, and the listeners check for that
 * before using it.
 */
package com.selmerel.moneylens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.selmerel.moneylens.adapters.InfoAdapter;
import com.selmerel.moneylens.adapters.Information;
import com.selmerel.moneylens.utils.IabHelper;
import com.selmerel.moneylens.utils.IabResult;
import com.selmerel.moneylens.utils.Inventory;
import com.selmerel.moneylens.utils.Purchase;
import com.selmerel.moneylens.utils.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class PurchaseActivity extends AppCompatActivity implements InfoAdapter.InfoAdapterDelegate {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Raw list of the SKU ids to query; only SKU_AD_FREE_ONCE is added, in onCreate.
     */
    private List additionalSkuList;
    private InfoAdapter infoAdapter;
    private SharedPreferences sharedPreferences;
    IabHelper mHelper;
    private String SKU_AD_FREE_ONCE = "ad_free_once";
    private Toolbar mToolbar;

    public PurchaseActivity() {
        additionalSkuList = new ArrayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_purchase);
        recyclerView = (RecyclerView) findViewById(R.id.purchase_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String security = getString(R.string.base64EncodedPublicKey);
        mHelper = new IabHelper(this, security);
        //ad-free upgrade
        additionalSkuList.add(SKU_AD_FREE_ONCE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            setupIABHelper();
        } catch (Exception e) {
            // Any exception from setup is logged and swallowed, and the list then stays empty.
            // Concatenating an empty string turns a null message into the text null.
            Log.e("iab",e.getLocalizedMessage() + "");
        }
    }

    /**
     * Builds one Information row for SKU_AD_FREE_ONCE from its store title, description and price,
     * or shows the text Purchased as the price when the inventory already holds a purchase of it.
     * The SKU's details must be in the inventory, since their fields are read without a check.
     */
    private void makeList(Inventory inventory) {
        progressBar.setVisibility(View.VISIBLE);
        List information = new ArrayList<>();
        SkuDetails skuPrem = inventory.getSkuDetails(SKU_AD_FREE_ONCE);
        boolean premium = inventory.hasPurchase(SKU_AD_FREE_ONCE);

        Information infoPrem = new Information();
        infoPrem.iconId = R.drawable.moneylens_icon;
        infoPrem.title = skuPrem.getTitle();
        infoPrem.description = skuPrem.getDescription();
        infoPrem.choose = getString(R.string.purchase_this);
        infoPrem.price = (premium) ? "Purchased" : skuPrem.getPrice();
        infoPrem.sku = skuPrem.getSku();
        information.add(infoPrem);


        // This activity becomes the adapter's delegate, so a tap on the row arrives in
        // itemSelected.
        infoAdapter = new InfoAdapter(this, information);
        infoAdapter.setDelegate(PurchaseActivity.this);
        recyclerView.setAdapter(infoAdapter);

        progressBar.setVisibility(View.GONE);

        SharedPreferences.Editor de = sharedPreferences.edit();
        de.commit();
    }


    private void setupIABHelper() {
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d("TAG", "In-app Billing setup failed: " +
                            result);
                } else {
                    // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d("TAG", "In-app Billing is set up OK");
                    // true asks for SKU details as well as purchases; makeList needs those details
                    // for the title, description and price.
                    mHelper.queryInventoryAsync(true, additionalSkuList, mGotInventoryListener);
                }
            }
        });
    }

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // A failed query logs and leaves the list as it was. A null helper means onDestroy
            // already ran, so nothing is built.
            if (result.isFailure()) {
                // handle error
                Log.e("billing", "Failed to query" + result.getMessage());
                return;
            } else if (mHelper == null) return;

            makeList(inventory);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners still pending after this point see the null helper and return early.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;

    }

    @Override
    public void itemSelected(Object object) {
        Information info = (Information) object;
        /**
         * here, we are launching the purchase flow.  However, we could show an in-app menu of
         * possible purchases and launch it based on selection.
         */
        if (info.sku.equals(SKU_AD_FREE_ONCE)) { // ad-free upgrade
            // 15214 is passed both as the request code and, as the string 15214, as the extra
            // payload argument. Any exception from the launch is ignored, so a failed launch
            // leaves the screen unchanged.
            int requestCode = 15214; // this is just an ensure to identify the request
            try {
                mHelper.launchSubscriptionPurchaseFlow(this, SKU_AD_FREE_ONCE,
                        requestCode, mPurchaseFinishedListener, requestCode + "");
            } catch (Exception e) {    }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For any result this activity finishes and a fresh PurchaseActivity starts, whose
        // onCreate and onResume set billing up again and query the inventory.
        finish();
            startActivity(new Intent(this, PurchaseActivity.class));
    }


    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {

        @Override
        public void onIabPurchaseFinished(IabResult result,
                                          Purchase purchase) {
            Log.d("billing", "Purchase finished: " + result + ", purchase: "
                    + purchase);

            // After onDestroy the helper is null and the re-query is skipped. Otherwise the
            // inventory is fetched again, so the row shows Purchased once the purchase is held.
            if (mHelper == null) return;

            try {
                mHelper.queryInventoryAsync(true, additionalSkuList, mGotInventoryListener);
            } catch (Exception e) {
                Log.e("iab", e.getLocalizedMessage());
            }
        }
    };


}
