/*
 * Fetches Google News results for the intent's "NewsValue" query through the rss2json converter.
 * It appends up to the preferred number of headlines, each with its link, to the static
 * accumulatedText and then calls replyNews. Because accumulatedText is reset before each request
 * and again in onDestroy, it holds only the current request's items. Failures other than a bad
 * count preference end the request silently without a reply.
 */
package sollerio.qeubot.news;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import sollerio.qeubot.data.AppPrefs;
import sollerio.qeubot.data.JsonHttpClient;
import sollerio.qeubot.services.QeubotAccessibilityService;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsService extends IntentService {
    public NewsService() {
        super("NewsService");
    }

    int itemCount;
    String countText;
    /**
     * Static and appended to; each request starts it anew, and onDestroy clears it.
     */
    public static String query = null, accumulatedText = "";
    private String requestUrl;

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            query = intent.getStringExtra("NewsValue");
            accumulatedText = "";
            countText = AppPrefs.getNewsNumber(this);
            try {
                // If the preference is not a number, itemCount keeps its earlier value on this
                // instance, which is 0 at first. With 0, the loop adds no items, but replyNews
                // still runs.
                itemCount = Integer.parseInt(countText);
            } catch (NumberFormatException e) {
                Log.e("NFE", "Could not parse");
            }
            // The query is encoded into the feed URL. The whole feed URL is then encoded as the
            // single rss_url parameter.
            requestUrl = "https://api.rss2json.com/v1/api.json?rss_url="
                    + URLEncoder.encode("http://news.google.com/news?q=" + URLEncoder.encode(query, "UTF-8") + "&output=rss", "UTF-8");
            JSONObject contentObj = new JsonHttpClient().request(requestUrl);
            // optJSONArray returns null when "items" is missing, and the length() call in the loop
            // then throws, so no reply is sent.
            JSONArray itemsObj = contentObj.optJSONArray("items");
            // If the feed has fewer items than itemCount, all of them are listed.
            for (int i = 0; i < itemCount && i < itemsObj.length(); i++) {
                JSONObject itemObj = itemsObj.getJSONObject(i);
                String title = itemObj.optString("title").toString();
                String link = itemObj.optString("link").toString();
                String cleanLink = link;
                Pattern urlCleaner = Pattern.compile("http://news(.*)url=");
                Matcher urlMatcher = urlCleaner.matcher(link);
                while (urlMatcher.find()) {
                    cleanLink = urlMatcher.replaceAll("");
                }
                // Each item adds its title, link and a blank line, so two items give
                // "T1\nL1\n\nT2\nL2\n\n".
                accumulatedText += title + "\n" + cleanLink + "\n\n";
            }
            QeubotAccessibilityService.replyNews();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        accumulatedText = "";
    }
}
