/*
 * Tests Amazon.main end to end: a local HTTP server serves a page that echoes the User-Agent and
 * Cookie request headers back, and everything main prints is captured and searched. Each run
 * starts and stops its own server, so the tests share no state.
 */
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import org.junit.Test;

public class AmazonTest {

    /** Runs Amazon.main against a local page that shows the User-Agent and Cookie headers it got. */
    private static String run(String... extra) throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // getFirst returns null for an absent header, so the page then shows "null".
            byte[] body = ("<html><body><p>Hello page</p><p>" + exchange.getRequestHeaders().getFirst("User-Agent")
                    + "</p><p>" + exchange.getRequestHeaders().getFirst("Cookie") + "</p></body></html>").getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        PrintStream old = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, "UTF-8"));
        try {
            String[] args = new String[extra.length + 1];
            args[0] = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.arraycopy(extra, 0, args, 1, extra.length);
            Amazon.main(args);
        } finally {
            // Restoring standard output and stopping the server in finally keeps a failing main
            // from affecting later tests.
            System.setOut(old);
            server.stop(0);
        }
        return captured.toString("UTF-8");
    }

    @Test
    public void printsPageAsXmlUnderTheBrowserIdentity() throws Exception {
        String out = run();
        assertTrue(out, out.contains("Hello page"));
        assertTrue(out, out.contains("Firefox/3.6.17"));
    }

    @Test
    public void sendsTheCookiesGiven() throws Exception {
        // Only the first '=' splits name from value, so "b=x=y" gives cookie b with value x=y,
        // joined to a=1 by "; ".
        String out = run("a=1&b=x=y");
        assertTrue(out, out.contains("Adding cookie b:x=y"));
        assertTrue(out, out.contains("a=1; b=x=y"));
        // An entry without '=' must still let the page be fetched and printed.
        out = run("a=1&c");
        assertTrue(out, out.contains("Hello page"));
    }
}
