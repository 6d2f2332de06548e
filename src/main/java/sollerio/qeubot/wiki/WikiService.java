/*
 * Runs on the IntentService worker thread to look up the Wikipedia intro for the term in the
 * intent's WikiValue extra, using the wiki language from AppPrefs. It stores the term and the
 * extract in public static fields, then calls replyWiki on the accessibility service.
 */
package sollerio.qeubot.wiki;

import android.app.IntentService;
import android.content.Intent;

import sollerio.qeubot.data.AppPrefs;
import sollerio.qeubot.data.JsonHttpClient;
import sollerio.qeubot.services.QeubotAccessibilityService;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class WikiService extends IntentService {
    /**
     * Overwritten by each handled request, so it holds only the latest result.
     */
    public static String extract = null;
    public static String searchTerm = null;
    private String url;

    public WikiService() {
        super("WikiService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any failure here is swallowed, and replyWiki is then not called. Failures include a
        // missing extra, network or JSON errors, and a response with no pages.
        try {
            searchTerm = intent.getStringExtra("WikiValue");

            // The term is URL-encoded so that spaces and punctuation survive, for example "New
            // York" becomes New+York.
            url = "https://" + AppPrefs.getWikiLanguage(this) + ".wikipedia.org/w/api.php?format=json&action=query&prop=extracts&exintro=&explaintext=&titles="
                    + URLEncoder.encode(searchTerm, "UTF-8") + "&redirects=1";
            JsonHttpClient wiki = new JsonHttpClient();
            JSONObject wikihasil = wiki.request(url);

            JSONObject wikihasil2 = wikihasil.getJSONObject("query").getJSONObject("pages");
            Iterator<?> keys = wikihasil2.keys();
            // Only the first page key is used, since a single title is queried.
            String key = (String) keys.next();

            // optString keeps a page without an extract from throwing.
            extract = wikihasil2.getJSONObject(key).optString("extract").toString();
            QeubotAccessibilityService.replyWiki();
        } catch (Exception e) {}
    }
}
