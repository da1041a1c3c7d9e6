/*
 * Downloads an XML rate feed from a given address and turns each item element into a CurrencyItem
 * carrying a code and a rate. Each item is then passed to CurrencyItemDao.update, and the whole
 * list is returned. performRequest is the entry point: openStream fetches the bytes, a DOM parser
 * reads the whole document, and the DAO updates start only after every item has been read. Network
 * and database work both run on the calling thread, and Android rejects network access on the main
 * thread.
 */
package com.selmerel.moneylens.data;

import android.content.Context;

import com.selmerel.moneylens.model.CurrencyItem;
import com.selmerel.moneylens.model.CurrencyItemDao;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GetFeedsNetworkRequest {

    String feedUrls;
    private Context context;

    private static final String XML_TAG_ITEM = "item";
    private static final String XML_TAG_EXCHANGE_RATE = "cb:exchangeRate";
    private static final String XML_ATTRIBUTE_CODE = "targetCurrency";
    private static final String XML_ATTRIBUTE_RATE = "exchangeRate";

    public static final int ERROR_PARSING = 3;


    public GetFeedsNetworkRequest(String urlPath, Context ctx) {
        feedUrls = urlPath;
        context = ctx;
    }

    /**
     * Returns null when the stream cannot be opened or reading it fails. Returns an empty list
     * when the parser cannot be built or the document is not well-formed XML. Otherwise it returns
     * one CurrencyItem per item element.
     */
    public List<CurrencyItem> performRequest() {

        InputStream inputStream = null;
        Document doc;
        List<CurrencyItem> list = new ArrayList<>();

        //get a inputstream
        inputStream = openStream(feedUrls);
        // Returning here, before the try, keeps the finally block from closing a null stream.
        if (inputStream == null) return null;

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
            doc = builder.parse(inputStream);
            // getElementsByTagName searches the whole tree, so item elements at any depth are
            // collected in document order.
            NodeList nl = doc.getElementsByTagName(XML_TAG_ITEM);

            for (int i = 0; i < nl.getLength(); i++) {
                Node item = nl.item(i);

                NodeList nodeList = item.getChildNodes();
                // Children named neither as a rate nor as a code are ignored; an item that lacks
                // one of them leaves that field unset.
                CurrencyItem ci = new CurrencyItem();  //create a new CurrencyItem for this item
                for (int ii = 0; ii < nodeList.getLength(); ii++) {
                    Node node = nodeList.item(ii);
                    String nodeName = node.getNodeName();
                    // Names are compared whole and ignoring case. The rate may also carry the
                    // feed's "cb:" namespace prefix.
                    if (XML_ATTRIBUTE_RATE.equalsIgnoreCase(nodeName)
                            || XML_TAG_EXCHANGE_RATE.equalsIgnoreCase(nodeName)) {
                        // Commas are removed before parsing, so a rate written as 1,234.5678 is
                        // parsed as 1234.5678.
                        String text = node.getTextContent().replace(",","");
                        ci.setRate(Double.parseDouble(text));
                    } else if (XML_ATTRIBUTE_CODE.equalsIgnoreCase(nodeName)) {
                        // The text is stored as it is, including any whitespace around it.
                        ci.setCode(node.getTextContent());
                    }
                }

                // Every item element adds an entry, even one that had no rate or code child.
                list.add(ci);

            }
            // The updates run only after the loop has finished, so a document that fails to parse
            // leaves every stored rate as it was.
            CurrencyItemDao dao = new CurrencyItemDao(context);
            for (int i=0;i<list.size();i++) {
                dao.update(list.get(i));
            }



        } catch (IOException e) {
            e.printStackTrace();
            // The finally block still runs and closes the stream before null is returned.
            return null;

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

        return list;
    }


    /**
     * Returns null rather than throwing when the address is malformed or cannot be opened; a
     * non-null stream belongs to the caller, which must close it.
     */
    protected InputStream openStream(String Url) {
        URL url = null;
        try {
            url = new URL(Url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        try {
            return url.openStream();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
