import com.gargoylesoftware.htmlunit.BrowserVersion;
import com.gargoylesoftware.htmlunit.CookieManager;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.util.Cookie;
import java.net.URL;

/**
 * This sample class shows how to set new cookies on a WebClient
 * and print the fetched page as XML.
 * Arguments: the url, and optionally cookies as name=value pairs joined by '&amp;'.
 */
public class Amazon {

    public static void main(String[] args) throws Exception {

        //imagine that you want to send some cookies for some url
        CookieManager mymgr = new CookieManager();
        if (args.length > 1) {
            // An empty second argument yields one empty pair, which is skipped below.
            String[] cookies = args[1].split("&");
            for(String cook: cookies) {
                // Limit 2 keeps later '=' in the value, so "b=x=y" gives name "b", value "x=y". A
                // pair without '=' yields one element, and is skipped.
                String[] values = cook.split("=", 2);
                if (values.length < 2) continue;
                mymgr.addCookie(new Cookie(new URL(args[0]).getHost(),values[0],values[1]));
                System.out.println("Adding cookie "+values[0]+":"+values[1]);
            }

        }
        //creates a new BrowserVersion, used for create WebClient
        BrowserVersion navigator = new BrowserVersion("Netscape", "5.0 (Windows; en-US)",
                "Mozilla/5.0 (X11; U; Linux i686; es-CL; rv:1.9.2.17) Gecko/20110422 Ubuntu/10.10 (maverick) Firefox/3.6.17",
                3.6f);

        //creates the WebClient
        WebClient client = new WebClient(navigator);

        //now we set the new CookieManager

        client.setCookieManager(mymgr); 
        System.out.println("Adding Cookies Manager ");

        // Running with no arguments throws ArrayIndexOutOfBoundsException here.
        HtmlPage myhelloPage = client.getPage(args[0]);
        String pagetext = myhelloPage.asXml();
        System.out.println(pagetext);
        client.closeAllWindows();

    }

}
