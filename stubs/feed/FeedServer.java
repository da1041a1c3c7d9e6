/*
 * Stand-in for the online rate feed that RateUpdater reads (https://www.floatrates.com/daily/usd.xml),
 * which can't be reached here. It serves the feed file that it is given over HTTPS on this machine,
 * at /daily/usd.xml on 127.0.0.1:443, with the certificate in feed.p12 beside it. The app reaches
 * it through the JVM settings in hosts (the feed's name mapped to this machine) and that key store
 * as its trust store. Run from the project root, as root (port 443):
 *   java stubs/feed/FeedServer.java stubs/feed/usd.xml
 */
package feed;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FeedServer {

    public static void main(String[] args) throws Exception {
        final byte[] feed = Files.readAllBytes(Paths.get(args[0]));
        char[] password = "stand-in".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args.length > 1 ? args[1] : "stubs/feed/feed.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/daily/usd.xml", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, feed.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(feed);
            }
        });
        server.start();
        System.out.println("Feed server ready on https://127.0.0.1:443/daily/usd.xml");
    }
}
