/*
 * Loads a horoscope feed for the sign named in the intent's "HoroscopeValue" extra. It exposes the
 * FeedLoader through the static feedLoader field and then calls replyHoroscope. Only the twelve
 * listed sign names, compared ignoring case, start a request; any other value does nothing.
 */
package sollerio.qeubot.horoscope;

import android.app.IntentService;
import android.content.Intent;

import sollerio.qeubot.data.FeedLoader;
import sollerio.qeubot.services.QeubotAccessibilityService;

public class HoroscopeService extends IntentService {
    public HoroscopeService() {
        super("HoroscopeService");
    }

    public static FeedLoader feedLoader;
    private String feedUrl;

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String zodiac = intent.getStringExtra("HoroscopeValue");
            if (zodiac.equalsIgnoreCase("aquarius") || zodiac.equalsIgnoreCase("aries")
                    || zodiac.equalsIgnoreCase("cancer") || zodiac.equalsIgnoreCase("capricorn")
                    || zodiac.equalsIgnoreCase("gemini") || zodiac.equalsIgnoreCase("leo")
                    || zodiac.equalsIgnoreCase("libra") || zodiac.equalsIgnoreCase("pisces")
                    || zodiac.equalsIgnoreCase("sagittarius") || zodiac.equalsIgnoreCase("scorpio")
                    || zodiac.equalsIgnoreCase("taurus") || zodiac.equalsIgnoreCase("virgo")) {
                // The sign is inserted as given, so its case is kept in the URL.
                feedUrl = "http://feeds.feedburner.com/AstroSage" + zodiac + "?format=xml";
                feedLoader = new FeedLoader(feedUrl);
                feedLoader.start();
                // Holds the worker thread until FeedLoader clears its loading flag, so
                // replyHoroscope runs only after loading ends.
                while (feedLoader.loading) {
                }
                QeubotAccessibilityService.replyHoroscope();
            }
        } catch (Exception ignored) {
        } //ignore
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
