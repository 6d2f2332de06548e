package sollerio.qeubot.weather;

/**
 * This is the unit ForecastService stores parsed temperatures in; it fixes CELSIUS.
 */
public enum TemperatureUnit {
	FAHRENHEIT, CELSIUS;
}
