/*
 * Refreshes stored exchange rates from a fixed feed address while a progress dialog is shown.
 * onPreExecute shows the dialog on the UI thread, doInBackground downloads and parses the feed on
 * a worker thread, and onPostExecute dismisses the dialog after updateRates returns. Unlike
 * GetFeedsNetworkRequest, it builds no list: each CurrencyItem goes to CurrencyItemDao as soon as
 * its item has been parsed. Only the unprefixed exchangeRate child name counts as a rate here.
 */
package com.selmerel.moneylens.data;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.selmerel.moneylens.model.CurrencyItem;
import com.selmerel.moneylens.model.CurrencyItemDao;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RateUpdater extends AsyncTask<Void, Void, Void> {

    private static final String XML_TAG_ITEM = "item";
    private static final String XML_ATTRIBUTE_CODE = "targetCurrency";
    private static final String XML_ATTRIBUTE_RATE = "exchangeRate";

    /**
     * Used both for the dialog and for every DAO; it must be able to host a dialog, such as an
     * Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private ProgressDialog dialog;


    public RateUpdater(Context ctx) {
        context = ctx;
    }

    @Override
    protected void onPreExecute() {
        // Runs before doInBackground, so the dialog is up before any network work starts.
        dialog = ProgressDialog.show(context, "Loading", "Please wait, loading values", false);
        dialog.show();
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // IO and parser exceptions are caught inside updateRates, so onPostExecute still runs and
        // closes the dialog after those failures.
        updateRates();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        dialog.dismiss();
        super.onPostExecute(aVoid);
    }

    private void updateRates() {

        InputStream inputStream = null;
        Document document;
        CurrencyItem ci;

        //get an inputstream
        inputStream = openStream();
        // Without a stream nothing is updated; the task ends and the dialog is dismissed as usual.
        if (inputStream == null) return;

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // keep the parser from loading external entities
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // the parser does not support these features
        }
        DocumentBuilder builder = null;

        try {
            builder = dbf.newDocumentBuilder();
            document = builder.parse(inputStream);
            NodeList nl = document.getElementsByTagName(XML_TAG_ITEM);

            for (int i = 0; i < nl.getLength(); i++) {
                Node item = nl.item(i);

                NodeList nodeList = item.getChildNodes();
                ci = new CurrencyItem();  //create a new CurrencyItem for this item
                for (int ii = 0; ii < nodeList.getLength(); ii++) {
                    Node node = nodeList.item(ii);
                    String nodeName = node.getNodeName();
                    // The cb:exchangeRate name accepted by GetFeedsNetworkRequest is not matched
                    // here.
                    if (XML_ATTRIBUTE_RATE.equalsIgnoreCase(nodeName)) {
                        // Commas are removed first, so 1,234.5678 is parsed as 1234.5678.
                        String text = node.getTextContent().replace(",", "");
                        ci.setRate(Double.parseDouble(text));
                    } else if (XML_ATTRIBUTE_CODE.equalsIgnoreCase(nodeName)) {
                        ci.setCode(node.getTextContent());
                    }
                }

                // Each item is written as soon as it is parsed, so if the loop stops partway, the
                // rates already written stay.
                updateCurrencyRate(ci);
            } 

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    private InputStream openStream() {
        URL url = null;
        try {
            // The address is fixed, so every run of this task fetches the same feed.
            url = new URL("https://www.floatrates.com/daily/usd.xml");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        InputStream inputStream = null;
        try {
            inputStream = url.openStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null tells updateRates to stop before parsing.
        return inputStream;
    }

    private void updateCurrencyRate(CurrencyItem currencyItem) {
        // A new DAO is created for every item.
        CurrencyItemDao dao = new CurrencyItemDao(context);
        dao.update(currencyItem);
    }


}
