package sollerio.qeubot.data;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a URL with an HTTP GET and gives the JSON object it answers.
 */
public class JsonHttpClient {
    public JSONObject request(String url) throws IOException, JSONException {
        return new JSONObject(new HttpFetcher().fetch(url));
    }
}
