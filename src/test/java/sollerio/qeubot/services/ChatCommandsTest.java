/*
 * These tests drive the accessibility service the way the chat app would. They type a command line
 * into the ChatWindow, run every service that the typing started through Host, then idle the main
 * looper. They then check what the window's send button sent, what stayed in the entry field, and
 * which toasts were shown. The last three tests start NewsService and StocksService directly, or
 * read the AccessibilityServiceInfo the service gave on connect.
 */
package sollerio.qeubot.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import sollerio.qeubot.R;
import sollerio.qeubot.data.AppPrefs;
import sollerio.qeubot.news.NewsService;
import sollerio.qeubot.stocks.StocksService;
import standin.ChatWindow;
import standin.Host;
import standin.ShadowChatNode;
import standin.WebStandIns;

/**
 * ShadowChatNode is registered so that looking up nodes by view id searches the ChatWindow's own
 * child nodes; without it the service could not find the entry field or the send button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowChatNode.class)
public class ChatCommandsTest {
    /**
     * The signature that ends each reply while the append setting is on, which is the default
     * here; the test with append_key false expects a reply without it.
     */
    private static final String VIA = "\n\n- via qeuBot";
    private static final String WEATHER_ERROR = "If you see this, know that it is a bug on Yahoo's weather API. "
            + "Please cooperate till I change weather providers. Sorry for this message.";

    /**
     * Both fields are built anew by setUp before each test, and again by any test that calls
     * connect a second time.
     */
    private QeubotAccessibilityService service;
    private ChatWindow window;

    /**
     * The order matters: the web servers and the package signature are in place before the service
     * connects and any line is typed.
     */
    @Before
    public void setUp() throws Exception {
        WebStandIns.start();
        Host.signPackage();
        connect();
    }

    private void connect() {
        // onServiceConnected is called by hand after setupService; it is where the service hands
        // over its AccessibilityServiceInfo, which connectListensToTheChatAppInTheSettings reads
        // back.
        service = Robolectric.setupService(QeubotAccessibilityService.class);
        service.onServiceConnected();
        // The window uses the package the settings name, so its events carry the package the
        // service was told to listen to.
        window = new ChatWindow(AppPrefs.getWhatsAppPackage(service));
        window.open(service);
    }

    /**
     * Returns how many started services ran. Idling the main looper afterwards lets work posted
     * back to the main thread, such as toasts and pressing send, finish before the test asserts.
     */
    private int type(String line) throws Exception {
        window.type(service, line);
        int ran = Host.runStartedServices();
        shadowOf(Looper.getMainLooper()).idle();
        return ran;
    }

    /**
     * Fails unless exactly one message was sent, so a doubled reply also fails the test.
     */
    private String sent() {
        assertEquals(1, window.sent.size());
        return window.sent.get(0);
    }

    private boolean loadingShown() {
        return ShadowToast.showedToast(service.getString(R.string.loading));
    }

    @Test
    public void calc() throws Exception {
        // Shows that precedence is kept: 3*4 is worked out first, then 2 is added, giving 14. The
        // reply bolds the typed expression, puts the result below it and adds the signature.
        type("2+3*4 @calc");
        assertEquals("*2+3*4*\n\n= 14" + VIA, sent());
        assertTrue(loadingShown());
    }

    @Test
    public void replyFollowsAppendAutoSendAndToastSettings() throws Exception {
        // commit writes at once, so the service sees all three settings turned off when the line
        // is typed.
        AppPrefs.getPrefs(service).edit().putBoolean("append_key", false)
                .putBoolean("auto_send_result_key", false).putBoolean("show_toast", false).commit();
        type("10/4 @calc");
        // 10/4 gives 2.5. With append off there is no signature; with auto-send off the reply
        // stays in the field and nothing is sent; with toasts off no loading toast is shown.
        assertEquals("*10/4*\n\n= 2.5", window.text());
        assertTrue(window.sent.isEmpty());
        assertFalse(loadingShown());
    }

    @Test
    public void calcThatCannotBeEvaluatedSendsNothing() throws Exception {
        // One service did run, yet the field still holds the typed line unchanged and nothing was
        // sent.
        assertEquals(1, type("2+*/ @calc"));
        assertEquals("2+*/ @calc", window.text());
        assertTrue(window.sent.isEmpty());
    }

    @Test
    public void wiki() throws Exception {
        type("Alan Turing @wiki");
        assertEquals("*Alan Turing*\n\nAlan Mathison Turing (23 June 1912 – 7 June 1954) was an English "
                + "mathematician, computer scientist, logician, cryptanalyst, philosopher and theoretical "
                + "biologist.\n\n- via qeuBot", sent());
    }

    @Test
    public void wikiInTheChosenLanguage() throws Exception {
        // Only the language setting changes, so the German text shows that the chosen language
        // reaches the lookup.
        AppPrefs.getPrefs(service).edit().putString("wiki_language_key", "de").commit();
        type("Alan Turing @wiki");
        assertTrue(sent().contains("war ein britischer Logiker"));
    }

    @Test
    public void dict() throws Exception {
        type("serendipity @dict");
        assertTrue(sent().startsWith("English\n\nNoun\nserendipity"));
        assertTrue(sent().endsWith("learning experience.- via qeuBot"));
    }

    @Test
    public void horoscope() throws Exception {
        type("Leo @horoscope");
        assertEquals("*Leo Daily Horoscope*\nA bold idea you share today finds more support than you "
                + "expect. Take the lead.\n- via qeuBot", sent());
    }

    @Test
    public void horoscopeOfNoSignSendsNothing() throws Exception {
        // A word that is no sign still starts one service, but no reply is sent.
        assertEquals(1, type("dragon @horoscope"));
        assertTrue(window.sent.isEmpty());
    }

    @Test
    public void imdb() throws Exception {
        type("Inception @imdb");
        String reply = sent();
        assertTrue(reply.startsWith("*Inception*\n\nYear: 2010\nReleased: 16 Jul 2010\nRated: PG-13\n"));
        assertTrue(reply.contains("\nTomatometer: 86%\nTomato rating: 8.1/10\nTomato user rating: 4.2/5\n"));
        assertTrue(reply.endsWith("IMDb: http://www.imdb.com/title/tt1375666" + VIA));
    }

    @Test
    public void weatherOfAQuotedPlace() throws Exception {
        // The quotes, and the space inside them, are not part of the place: the reply is the
        // London weather.
        type("\"London \" @weather");
        assertEquals("*Yahoo! Weather - London, England*\n\nDate: Mon, 11 Sep 2017 02:00 PM BST\n"
                + "Condition: Mostly Cloudy\nTemperature: 16\u00baC/60\u00baF\nWind speed: 14\nWind chill: 52\n"
                + "Humidity: 76\nPressure: 1012.0\nVisibility: 9.9" + VIA, sent());
    }

    @Test
    public void weatherOfUnknownPlaceOrOneWithoutWeatherSendsTheWeatherErrorOnce() throws Exception {
        // The list is cleared on each pass, so sent() checks that every case sends the error
        // exactly once.
        for (String line : new String[] {"Nowhere @weather", "Point Nemo @weather", "Point Nemo @forecast"}) {
            window.sent.clear();
            type(line);
            assertEquals(line, WEATHER_ERROR, sent());
        }
    }

    @Test
    public void forecast() throws Exception {
        type("London @forecast");
        String reply = sent();
        assertTrue(reply.startsWith("*Yahoo! Weather - London, England*\n\n*Day 1-*\nDate: 11 Sep 2017\n"
                + "Condition: Scattered Showers\nLowest: 11\u00baC/51\u00baF\nHighest: 17\u00baC/62\u00baF\n\n*Day 2-*"));
        assertTrue(reply.endsWith("*Day 5-*\nDate: 15 Sep 2017\nCondition: Sunny\n"
                + "Lowest: 12\u00baC/53\u00baF\nHighest: 20\u00baC/68\u00baF" + VIA));
    }

    @Test
    public void queuedForecastsEachReplyWithTheirOwnDays() throws Exception {
        // Both lines are typed before any service runs, so Host hands both intents to one service
        // instance. The two replies match even though the second place is lower case.
        window.type(service, "London @forecast");
        window.type(service, "london @forecast");
        assertEquals(2, Host.runStartedServices());
        assertEquals(2, window.sent.size());
        assertEquals(window.sent.get(0), window.sent.get(1));
    }

    @Test
    public void aWindowRefreshWithTheLineStillTypedStartsNoSecondRequest() throws Exception {
        // A second content-change event while the command is still in the field must not start a
        // second request: only one service runs.
        window.type(service, "2+3*4 @calc");
        window.open(service); // its content changes again, the line still in the field
        assertEquals(1, Host.runStartedServices());
    }

    @Test
    public void premiumCommandsStayBehindTheCheck() throws Exception {
        // Each premium command starts no service, shows the tampered toast, then ends on the
        // not-premium toast. No message is sent and no activity is opened.
        for (String line : new String[] {"mars @news", "AAPL @stock", "kittens @pic"}) {
            ShadowToast.reset();
            assertEquals(line, 0, type(line));
            assertTrue(ShadowToast.showedToast(service.getString(R.string.tampered)));
            assertEquals(service.getString(R.string.not_premium), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(window.sent.isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void newsServiceRepliesWithTheStories() throws Exception {
        // NewsService is started directly with the topic in the NewsValue extra. The second topic
        // holds an ampersand, which has to survive the round trip to the feed and back into the
        // reply.
        service.startService(new Intent(service, NewsService.class).putExtra("NewsValue", "mars"));
        service.startService(new Intent(service, NewsService.class).putExtra("NewsValue", "AT&T"));
        Host.runStartedServices();
        assertEquals(2, window.sent.size());
        assertEquals("*mars*\n\n"
                + "Rover finds traces of ancient water on Mars\nhttps://science.example.org/mars-water\n\n"
                + "Mars mission lands safely after seven-month trip\nhttps://space.example.org/mars-landing\n\n"
                + "New images show dust storms sweeping across Mars\nhttps://news.example.com/mars-dust\n\n"
                + "Scientists plan sample return from Mars\nhttps://science.example.org/mars-samples\n\n"
                + "- via qeuBot", window.sent.get(0));
        // a feed with fewer stories than the news count lists them all
        assertEquals("*AT&T*\n\nAT&T expands its fiber network to new cities\n"
                + "https://business.example.com/att-fiber\n\n- via qeuBot", window.sent.get(1));
    }

    @Test
    public void stocksServiceRepliesWithTheQuote() throws Exception {
        // Only one message comes out of these two intents: AAPL,GOOG gives the AAPL quote alone,
        // and the unknown symbol NOPE sends nothing.
        service.startService(new Intent(service, StocksService.class).putExtra("StocksValue", "AAPL,GOOG"));
        service.startService(new Intent(service, StocksService.class).putExtra("StocksValue", "NOPE"));
        Host.runStartedServices();
        assertEquals("*AAPL*\n\nExchange: NASDAQ\nLast price: 154.99\nLast trade: 4:00PM EDT\n"
                + "Change: +1.25\nChange (%): 0.81" + VIA, sent());
    }

    @Test
    public void connectListensToTheChatAppInTheSettings() {
        // The chat package is changed before connecting again, so the new service must read the
        // setting when it connects rather than use a fixed package.
        AppPrefs.getPrefs(service).edit().putString("wa_key", "com.whatsapp.w4b").commit();
        connect();
        AccessibilityServiceInfo info = Host.serviceInfo(service);
        assertArrayEquals(new String[] {"com.whatsapp.w4b"}, info.packageNames);
        // Text changes and window content changes are the two event types that ChatWindow
        // delivers.
        assertTrue((info.eventTypes & AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) != 0);
        assertTrue((info.eventTypes & AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) != 0);
        // View ids let the service find the entry and send nodes by id; interactive windows let it
        // reach the chat window's nodes.
        assertTrue((info.flags & AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS) != 0);
        assertTrue((info.flags & AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS) != 0);
    }
}
