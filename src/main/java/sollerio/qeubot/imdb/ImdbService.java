/*
 * Queries OMDb for the title in the intent's "ImdbValue" extra, copies each response field into a
 * static string, and builds a multi-line summary in message before calling replyImdb. The static
 * fields are how results leave this service, so each request overwrites the previous one. An
 * exception anywhere, from encoding, the request or a resource lookup, drops the request without a
 * reply. In that case the fields assigned before the failure hold new values and the rest keep the
 * previous request's values.
 */
package sollerio.qeubot.imdb;

import android.app.IntentService;
import android.content.Intent;

import sollerio.qeubot.R;
import sollerio.qeubot.data.JsonHttpClient;
import sollerio.qeubot.services.QeubotAccessibilityService;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ImdbService extends IntentService {

    /**
     * These fields are shared by every instance and start as null. A request that completes
     * assigns all 22 of them.
     */
    public static String query = null, title = null, year = null, released = null, rated = null,
            runtime = null, genre = null, director = null, writer = null, actors = null,
            plot = null, language = null, country = null, awards = null, metascore = null,
            imdbRating = null, tomatoMeter = null, tomatoRating = null, tomatoUserRating = null,
            imdbId = null, imdbLink = null, message = null;
    private String requestUrl;

    public ImdbService() {
        super("ImdbService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            query = intent.getStringExtra("ImdbValue");
            // The title is URL-encoded so that spaces and symbols stay inside the t parameter,
            // e.g. "The Matrix" becomes "The+Matrix".
            requestUrl = "http://www.omdbapi.com/?t="
                    + URLEncoder.encode(query, "UTF-8") + "&y=&plot=short&tomatoes=true&r=json";
            JSONObject contentObj = new JsonHttpClient().request(requestUrl);
            // optString returns an empty string for a missing key. A response without these keys
            // still fills every field with empty text, and message is still built and sent.
            title = contentObj.optString("Title").toString();
            year = contentObj.optString("Year").toString();
            released = contentObj.optString("Released").toString();
            rated = contentObj.optString("Rated").toString();
            runtime = contentObj.optString("Runtime").toString();
            genre = contentObj.optString("Genre").toString();
            director = contentObj.optString("Director").toString();
            writer = contentObj.optString("Writer").toString();
            actors = contentObj.optString("Actors").toString();
            plot = contentObj.optString("Plot").toString();
            language = contentObj.optString("Language").toString();
            country = contentObj.optString("Country").toString();
            awards = contentObj.optString("Awards").toString();
            metascore = contentObj.optString("Metascore").toString();
            imdbRating = contentObj.optString("imdbRating").toString();
            tomatoMeter = contentObj.optString("tomatoMeter").toString();
            tomatoRating = contentObj.optString("tomatoRating").toString();
            tomatoUserRating = contentObj.optString("tomatoUserRating").toString();
            imdbId = contentObj.optString("imdbID").toString();
            // imdbID is appended directly to the title path, with no encoding.
            imdbLink = "http://www.imdb.com/title/" + imdbId;
            // Each line pairs a localized label from resources with its value, and the title is
            // wrapped in asterisks. Fixed suffixes follow the Rotten Tomatoes values: a
            // tomatoMeter of 87 prints as "87%", a tomatoRating of 7.9 as "7.9/10" and a
            // tomatoUserRating of 3.6 as "3.6/5".
            message = "*" + title + "*\n\n"
                    + getResources().getString(R.string.imdb_year) + year + "\n"
                    + getResources().getString(R.string.imdb_released) + released + "\n"
                    + getResources().getString(R.string.imdb_rated) + rated + "\n"
                    + getResources().getString(R.string.imdb_runtime) + runtime + "\n"
                    + getResources().getString(R.string.imdb_genre) + genre + "\n"
                    + getResources().getString(R.string.imdb_director) + director + "\n"
                    + getResources().getString(R.string.imdb_writer) + writer + "\n"
                    + getResources().getString(R.string.imdb_actors) + actors + "\n"
                    + getResources().getString(R.string.imdb_plot) + plot + "\n"
                    + getResources().getString(R.string.imdb_language) + language + "\n"
                    + getResources().getString(R.string.imdb_country) + country + "\n"
                    + getResources().getString(R.string.imdb_awards) + awards + "\n"
                    + getResources().getString(R.string.imdb_metascore) + metascore + "\n"
                    + getResources().getString(R.string.imdb_rating) + imdbRating + "\n"
                    + getResources().getString(R.string.imdb_t_meter) + tomatoMeter + "%\n"
                    + getResources().getString(R.string.imdb_t_rating) + tomatoRating + "/10\n"
                    + getResources().getString(R.string.imdb_t_user_rating) + tomatoUserRating + "/5\n"
                    + getResources().getString(R.string.imdb_link) + imdbLink;
            // This call is reached only when every field and message were assigned without an
            // exception.
            QeubotAccessibilityService.replyImdb();
        } catch (Exception ignore) {
        }
    }
}
