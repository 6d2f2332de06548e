/*
 * Looks up the term from the intent's "DictionaryValue" extra on Wiktionary, in the language
 * stored in AppPrefs. It stores the plain-text extract in the static definition field and then
 * calls replyDictionary. Any failure, whether in encoding, the request or JSON parsing, ends the
 * request silently with no reply.
 */
package sollerio.qeubot.dictionary;

import android.app.IntentService;
import android.content.Intent;
import android.widget.Toast;

import sollerio.qeubot.data.AppPrefs;
import sollerio.qeubot.data.JsonHttpClient;
import sollerio.qeubot.services.QeubotAccessibilityService;

import java.net.URLEncoder;

import org.json.JSONObject;

public class DictionaryService extends IntentService {
    public DictionaryService() {
        super("DictionaryService");
    }

    public static String word = null, definition = null;
    private String requestUrl;

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String term = intent.getStringExtra("DictionaryValue");
            requestUrl = "https://" + AppPrefs.getWikiLanguage(this)
                    + ".wiktionary.org/w/api.php?format=json&action=query&prop=revisions&prop=extracts&explaintext=&titles="
                    + URLEncoder.encode(term, "UTF-8") + "&redirects=1";
            JSONObject outerObject = new JsonHttpClient().request(requestUrl);
            JSONObject queryObj = outerObject.getJSONObject("query");
            JSONObject pageObj = queryObj.getJSONObject("pages");
            // The pages object is keyed by a page id that is not known in advance, so the first
            // key is taken.
            String key = (String) pageObj.keys().next(); //page id
            JSONObject arabicObj = pageObj.getJSONObject(key); //getting json object that matches the page id
            // optString gives an empty string when "extract" is absent, so definition can be empty
            // here but not null.
            definition = arabicObj.optString("extract").toString();
            QeubotAccessibilityService.replyDictionary();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Toast.makeText(this, "Service Destroyed", Toast.LENGTH_SHORT).show();
    }
}
