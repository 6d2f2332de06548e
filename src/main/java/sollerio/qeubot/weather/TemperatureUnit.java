package sollerio.qeubot.weather;

/**
 * This is the unit ForecastService and WeatherService store parsed temperatures in; both fix
 * CELSIUS. Only these two units exist; a switch over them covers every case.
 */
public enum TemperatureUnit {
	FAHRENHEIT, CELSIUS;
}
