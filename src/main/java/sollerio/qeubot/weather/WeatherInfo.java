/*
 * Holds one parsed weather reply: feed metadata, location, wind, atmosphere, astronomy, the
 * current condition and five ForecastInfo slots. The parsing services fill it through protected
 * setters and read it through public getters. Text fields start as empty strings and numbers as
 * zero, so a getter on a field that was never set returns that default instead of null.
 */
package sollerio.qeubot.weather;

import android.graphics.Bitmap;
import android.location.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class is used mainly for maintaining the weather data
 */
public class WeatherInfo {
	// Weather Feed information

	String title = "";
	String description = "";
	String language = "";
	String lastBuildDate = "";

	// Location information
	String city = "";
	String region = "";
	String country = "";

	// wind
	String chill = "";
	String direction = "";
	String speed = "";

	// atmosphere
	String humidity = "";
	String visibility = "";
	String pressure = "";
	String rising = "";

	// astronomy
	String sunrise = "";
	String sunset = "";

	String link = "";
	String latitude = "";
	String longitude = "";

	// condition
	int code = 0;
	String conditionText = "";
	int temperature = 0;
	/**
	 * Stays empty until setCode runs, and from then on it is derived from the code.
	 */
	String imageUrl = "";
	Bitmap icon = null;
	String date = "";

	/**
	 * Each slot is built with a reference to this WeatherInfo, and the same five objects go into
	 * forecasts, so filling a list element fills the matching field.
	 */
	ForecastInfo forecast1 = new ForecastInfo(this); // First Forecast
	ForecastInfo forecast2 = new ForecastInfo(this); // Second Forecast
	ForecastInfo forecast3 = new ForecastInfo(this); // Third Forecast
	ForecastInfo forecast4 = new ForecastInfo(this); // Fourth Forecast
	ForecastInfo forecast5 = new ForecastInfo(this); // Fifth Forecast
	/**
	 * This is a raw list, and callers cast its elements to ForecastInfo.
	 */
	private List forecasts = null;

	Address address = null;

	/**
	 * The constructor fixes the list at exactly five entries in day order, which the parsers'
	 * five-step loops rely on; an index of 5 or more throws.
	 */
	public WeatherInfo() {
		forecasts = new ArrayList();
		forecasts.add(forecast1);
		forecasts.add(forecast2);
		forecasts.add(forecast3);
		forecasts.add(forecast4);
		forecasts.add(forecast5);
	}

	/**
	 * Get the forecasts for the next 5 days
	 */
	public List getForecasts() {
		// Returns the live list, not a copy, so callers change these five objects directly.
		return forecasts;
	}

	protected void setCode(int code) {
		this.code = code;
		// imageUrl is rebuilt from the code on every call; for example, code 32 gives a URL ending
		// in 32.gif.
		imageUrl = "http://l.yimg.com/a/i/us/we/52/" + code + ".gif";
	}

	protected void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	/**
	 * Stores whatever unit the caller passes; the parsing services pass Celsius.
	 */
	protected void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	protected void setTitle(String title) {

		this.title = title;
	}

	public int getTemperature() {
		return temperature;
	}

	protected void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	protected void setLanguage(String language) {
		this.language = language;
	}

	public String getChill() {
		return chill;
	}

	protected void setLastBuildDate(String date) {
		this.lastBuildDate = date;
	}

	public String getSpeed() {
		return speed;
	}

	protected void setCity(String city) {
		this.city = city;
	}

	public String getHumidity() {
		return humidity;
	}

	protected void setRegion(String region) {
		this.region = region;
	}

	public String getVisibility() {
		return visibility;
	}

	protected void setCountry(String country) {
		this.country = country;
	}

	public String getPressure() {
		return pressure;
	}

	protected void setChill(String chill) {
		this.chill = chill;
	}

	public String getConditionText() {
		return conditionText;
	}

	protected void setDirection(String direction) {
		this.direction = direction;
	}

	protected void setSpeed(String speed) {
		this.speed = speed;
	}

	protected void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	protected void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	protected void setPressure(String pressure) {
		this.pressure = pressure;
	}

	protected void setRising(String rising) {
		this.rising = rising;
	}

	protected void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}

	protected void setSunset(String sunset) {
		this.sunset = sunset;
	}

	protected void setLink(String link) {
		this.link = link;
	}

	protected void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	protected void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	protected void setConditionText(String conditionText) {
		this.conditionText = conditionText;
	}
}
