/*
 * Fetches a quote for the symbol in the StocksValue extra and parses the first object of the JSON
 * array it gets back. The object's fields go into public static strings, are formatted into
 * stockSummary with localized labels, and then replyStocks is called. Requests run one at a time
 * on the IntentService worker thread.
 */
package sollerio.qeubot.stocks;

import android.app.IntentService;
import android.content.Intent;

import sollerio.qeubot.R;
import sollerio.qeubot.data.HttpFetcher;
import sollerio.qeubot.services.QeubotAccessibilityService;

import java.io.BufferedReader;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

public class StocksService extends IntentService {

	HttpURLConnection connection = null;
	BufferedReader reader = null;

	public static String stockSummary = "";
	public static String stockSymbols = null;
	public static String ticker = null;
	public static String exchange = null;
	public static String lastPrice = null;
	public static String lastTradeTime = null;
	public static String change = null;
	public static String changePercent = null;
	private String quoteUrl;

	public StocksService() {
		super("StocksService");
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	protected void onHandleIntent(Intent intent) {

		try {
			stockSymbols = intent.getStringExtra("StocksValue");
			// When there is a comma, only the first token is queried: "X,Y" requests X alone.
			if (stockSymbols.contains(",")) {
				StringTokenizer t = new StringTokenizer(stockSymbols, ",");
				quoteUrl = "https://www.google.com/finance/info?q="
						+ URLEncoder.encode(t.nextToken(), "UTF-8");
			} else
				quoteUrl = "https://www.google.com/finance/info?q="
						+ URLEncoder.encode(stockSymbols, "UTF-8");
			HttpFetcher h = new HttpFetcher();
			// Every newline and every "//" is removed before parsing, so a reply that begins with
			// "//" parses as a plain JSON array.
			String json = h.fetch(quoteUrl).replace("\n", "").replace("//", "");
			JSONArray array = new JSONArray(json);
			JSONObject stockObject = array.getJSONObject(0);

			// optString returns "" for a missing key, so an absent field leaves an empty value
			// instead of failing; toString() on a String returns the same string.
			ticker = stockObject.optString("t").toString();
			exchange = stockObject.optString("e").toString();
			lastPrice = stockObject.optString("l").toString();
			lastTradeTime = stockObject.optString("ltt").toString();
			change = stockObject.optString("c").toString();
			changePercent = stockObject.optString("cp").toString();

			stockSummary = "*" + ticker + "*\n\n"
					+ getResources().getString(R.string.st_exchange) + exchange
					+ "\n" + getResources().getString(R.string.st_last_price)
					+ lastPrice + "\n"
					+ getResources().getString(R.string.st_last_trade_time_f)
					+ lastTradeTime + "\n"
					+ getResources().getString(R.string.st_change) + change
					+ "\n" + getResources().getString(R.string.st_change_perc)
					+ changePercent;

			// This is reached only after stockSummary is fully built; any earlier exception,
			// including a missing extra, ends the request without this call.
			QeubotAccessibilityService.replyStocks();

		} catch (Exception e) {
		}

	}

}
