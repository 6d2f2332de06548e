package sollerio.qeubot.weather;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import sollerio.qeubot.R;
import sollerio.qeubot.services.QeubotAccessibilityService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Fetches the feed for a place name, parses five daily forecasts and builds forecastText before
 * calling replyForecast. Intents are handled one at a time on a worker thread.
 */
public class ForecastService extends IntentService {

	public static String placeName = null;
	public static String forecastText = "";
	public static String headline = "";

	/**
	 * This is never changed here, so feed temperatures, read as Fahrenheit, are always stored in
	 * Celsius.
	 */
	private TemperatureUnit temperatureUnit = TemperatureUnit.CELSIUS;

	public ForecastService() {
		super("ForecastService");
	}

	/**
	 * Truncates toward zero after float division: 212 gives 100, 70 gives 21 (21.1) and 33 gives
	 * 0.
	 */
	public static int fahrenheitToCelsius(int fht) {
		return (int) ((5 * (fht - 32)) / 9f);
	}

	/**
	 * Also truncates: 21 gives 69 (69.8), so a 70°F reading comes back as 69°F.
	 */
	public static int celsiusToFahrenheit(int cls) {
		return (int) (((9 * cls) / 5f) + 32);
	}

	private WeatherInfo parseWeatherInfo(Context context, Document doc) {
		WeatherInfo weatherInfo = new WeatherInfo();
		try {
			// An exact match on the first title reports a weather error and returns null. Any
			// missing node or attribute throws, and the catch below logs it and reports one.
			Node nodeTitle = doc.getElementsByTagName("title").item(0);
			if (nodeTitle.getTextContent().equals("Yahoo! Weather - Error")) {
				QeubotAccessibilityService.replyWeatherError();
				return null;
			}

			// get & set the title of the parsing feed
			weatherInfo.setTitle(nodeTitle.getTextContent());

			// get & set the description of the parsing feed
			Node nodeDesc = doc.getElementsByTagName("description").item(0);
			weatherInfo.setDescription(nodeDesc.getTextContent());

			// get & set the language of the parsing feed
			Node nodeLang = doc.getElementsByTagName("language").item(0);
			weatherInfo.setLanguage(nodeLang.getTextContent());

			// get & set the build date
			Node nodeLastBuildDate = doc.getElementsByTagName("lastBuildDate")
					.item(0);
			weatherInfo.setLastBuildDate(nodeLastBuildDate.getTextContent());

			// get & set the geographical location information of the parsing
			// item
			Node location = doc.getElementsByTagName("yweather:location")
					.item(0);
			// The factory is not namespace-aware, so prefixed names such as yweather:location are
			// matched literally.
			weatherInfo.setCity(location.getAttributes().getNamedItem("city")
					.getNodeValue());
			weatherInfo.setRegion(location.getAttributes()
					.getNamedItem("region").getNodeValue());
			weatherInfo.setCountry(location.getAttributes()
					.getNamedItem("country").getNodeValue());

			// get & set the wind information of the parsing item
			Node wind = doc.getElementsByTagName("yweather:wind").item(0);
			weatherInfo.setChill(wind.getAttributes().getNamedItem("chill")
					.getNodeValue());
			weatherInfo.setDirection(wind.getAttributes()
					.getNamedItem("direction").getNodeValue());
			weatherInfo.setSpeed(wind.getAttributes().getNamedItem("speed")
					.getNodeValue());

			// get & set the atmosphere information of the parsing feed
			Node atmosphere = doc.getElementsByTagName("yweather:atmosphere")
					.item(0);
			weatherInfo.setHumidity(atmosphere.getAttributes()
					.getNamedItem("humidity").getNodeValue());
			weatherInfo.setVisibility(atmosphere.getAttributes()
					.getNamedItem("visibility").getNodeValue());
			weatherInfo.setPressure(atmosphere.getAttributes()
					.getNamedItem("pressure").getNodeValue());
			weatherInfo.setRising(atmosphere.getAttributes()
					.getNamedItem("rising").getNodeValue());

			// get & set the sunrise & sunset informations of the parsing feed
			Node astronomy = doc.getElementsByTagName("yweather:astronomy")
					.item(0);
			weatherInfo.setSunrise(astronomy.getAttributes()
					.getNamedItem("sunrise").getNodeValue());
			weatherInfo.setSunset(astronomy.getAttributes()
					.getNamedItem("sunset").getNodeValue());

			// get & set the link
			Node nodeLink = doc.getElementsByTagName("title").item(2);
			// The link is taken from the third title element in document order.
			weatherInfo.setLink(nodeLink.getTextContent());

			// get & set the parsing feed latitude and longitude information
			Node nodeLat = doc.getElementsByTagName("geo:lat").item(0);
			weatherInfo.setLatitude(nodeLat.getTextContent());

			Node nodeLng = doc.getElementsByTagName("geo:long").item(0);
			weatherInfo.setLongitude(nodeLng.getTextContent());

			// get & set the parsing feed condition information, such as icon,
			// code, temperature and so on
			Node condition = doc.getElementsByTagName("yweather:condition")
					.item(0);
			weatherInfo.setCode(Integer.parseInt(condition.getAttributes()
					.getNamedItem("code").getNodeValue()));
			weatherInfo.setConditionText(condition.getAttributes()
					.getNamedItem("text").getNodeValue());
			int temperature = Integer.parseInt(condition.getAttributes()
					.getNamedItem("temp").getNodeValue());
			weatherInfo
					.setTemperature(temperatureUnit == TemperatureUnit.CELSIUS ? fahrenheitToCelsius(temperature)
							: temperature);
			weatherInfo.setDate(condition.getAttributes().getNamedItem("date")
					.getNodeValue());

			// parse the 5 days forecast info
			for (int idx = 0; idx < 5; idx++) {
				// Fills the five preallocated forecast objects in place. Fewer than five forecast
				// elements makes item(idx) null and sends control to the catch.
				ForecastInfo weatherForecastInfo = (ForecastInfo) weatherInfo
						.getForecasts().get(idx);
				parseForecast(weatherForecastInfo, doc, idx);
			}

			return weatherInfo;
		} catch (Exception e) {
			e.printStackTrace();
			logStatus("Weather " + "1");
			QeubotAccessibilityService.replyWeatherError();
		}
		return null;
	}

	/**
	 * Returns the body with each line ending in \n, or "" when there is no entity or the request
	 * fails. geo.places(1) keeps one place for the text.
	 */
	private String queryYahooWeather(Context context, String placeName) {
		// query yahoo weather by name of place
		Log.d("Weather Log",
				"query yahoo weather with placeName : " + placeName);
		String response = "";
		Uri.Builder uriBuilder = new Uri.Builder();

		uriBuilder.scheme("https");
		uriBuilder.authority("query.yahooapis.com");
		uriBuilder.path("/v1/public/yql");

		// appendQueryParameter percent-encodes the whole statement. placeName sits inside its
		// double quotes.
		uriBuilder
				.appendQueryParameter(
						"q",
						"select * from weather.forecast where woeid in(select woeid from geo.places(1) where text=\""
								+ placeName + "\")");

		String url = uriBuilder.build().toString();
		Log.d("Weather Log", "query url : " + url);
		// Open up a HTTP connection and send a request for data

		HttpClient client = NetworkUtils.createHttpClient();

		HttpGet request = new HttpGet(url);
		try {
			HttpResponse response1 = client.execute(request);
			HttpEntity ent = response1.getEntity();
			if (ent != null) {
				InputStream stream = ent.getContent();
				// get the string from the input stream
				InputStreamReader entityReader = new InputStreamReader(stream);
				BufferedReader entityBufReader = new BufferedReader(
						entityReader);
				StringBuilder entityStrBuilder = new StringBuilder();
				String entityLine = null;
				while ((entityLine = entityBufReader.readLine()) != null) {
					Log.d("Weather Log",
							entityLine);
					entityStrBuilder.append(entityLine + "\n");
				}
				response = entityStrBuilder.toString();
				return response;
			}
		} catch (Exception e) {
			logStatus("Cannot get weather string");
			e.printStackTrace();
		} finally {
			// This runs on both return paths. Each call builds its own client, so its connections
			// are released here.
			client.getConnectionManager().shutdown();
		}
		return response;
	}

	private void parseForecast(ForecastInfo forecastInfo, Document doc, int idx) {
		// idx selects the forecast element in document order. The date attribute is stored as the
		// condition text, which onHandleIntent prints under weather_date.
		Node forecast = doc.getElementsByTagName("yweather:forecast").item(idx);
		forecastInfo.setCode(Integer.parseInt(forecast.getAttributes()
				.getNamedItem("code").getNodeValue()));
		forecastInfo.setForecast(forecast.getAttributes().getNamedItem("text")
				.getNodeValue());
		forecastInfo.setConditionText(forecast.getAttributes()
				.getNamedItem("date").getNodeValue());
		forecastInfo.setDay(forecast.getAttributes().getNamedItem("day")
				.getNodeValue());

		int high = Integer.parseInt(forecast.getAttributes()
				.getNamedItem("high").getNodeValue());
		forecastInfo
				.setHigh(temperatureUnit == TemperatureUnit.CELSIUS ? fahrenheitToCelsius(high)
						: high);
		int low = Integer.parseInt(forecast.getAttributes().getNamedItem("low")
				.getNodeValue());
		forecastInfo
				.setLow(temperatureUnit == TemperatureUnit.CELSIUS ? fahrenheitToCelsius(low)
						: low);
	}

	/**
	 * Returns null after reporting a weather error. An empty string from the query fails to parse
	 * here.
	 */
	private Document convertStringToDocument(Context context, String strWeather) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// refuse DOCTYPE declarations where the parser supports it
		try {
			// If the parser lacks this feature, the exception is ignored and parsing continues
			// without it.
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
		} catch (ParserConfigurationException ignored) {
		}
		Document doc = null;
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// getBytes uses the platform default charset, as does the reader that built the
			// response.
			InputStream stream = new ByteArrayInputStream(strWeather.getBytes());
			doc = builder.parse(stream);
		} catch (Exception e) {
			logStatus("Weather error");
			e.printStackTrace();
			QeubotAccessibilityService.replyWeatherError();
		}
		return doc;
	}

	void logStatus(String status) {
		Log.d("Weather", status);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// forecastText is built by appending; each request starts it anew, and it is cleared
		// here when the service stops after its queue empties.
		forecastText = "";
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			placeName = intent.getStringExtra("ForecastValue");

			Log.d("Weather Log",
					"query yahoo weather by name of place");
			if (NetworkUtils.isConnected(this)) {
				// The helpers report their own failures, once: a null document ends the request
				// here, and null info throws at its next use and ends in the catch below.
				String retStrXml = queryYahooWeather(this,
						PlaceNameNormalizer.normalize(placeName));
				Document doc = convertStringToDocument(this, retStrXml);
				if (doc == null) return;
				WeatherInfo weatherInfo = parseWeatherInfo(this, doc);

				headline = "*" + weatherInfo.getTitle() + "*";
				forecastText = "";

				for (int idx = 0; idx < 5; idx++) {
					ForecastInfo info = (ForecastInfo) weatherInfo
							.getForecasts().get(idx);
					// Stored values are Celsius and are converted back for the °F part of each
					// line.
					int lowInF = celsiusToFahrenheit(info.getLow());
					int highInF = celsiusToFahrenheit(info.getHigh());

					// Days are numbered from 1, so idx 0 prints as day 1.
					forecastText = forecastText
							+ "\n\n*"
							+ getResources().getString(R.string.weather_day)
							+ (idx + 1) + "-" + "*" + "\n"

							+ getResources().getString(R.string.weather_date)
							+ info.getConditionText() + "\n"

							+ getResources().getString(R.string.weather_text)
							+ info.getForecast()

							+ "\n"
							+ getResources().getString(
									R.string.weather_temperature_lowest)
							+ info.getLow() + "\u00baC/" + lowInF + "\u00baF"

							+ "\n"
							+ getResources().getString(
									R.string.weather_temperature_highest)
							+ info.getHigh() + "\u00baC/" + highInF + "\u00baF";
				}
				QeubotAccessibilityService.replyForecast();

			} else {
				// Offline requests only log; no reply is sent.
				logStatus("No internet connection");
			}
		} catch (Exception e) {

		}
	}

}
