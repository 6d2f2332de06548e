package sollerio.qeubot.weather;

/**
 * Only these two units exist; a switch over them covers every case.
 */
public enum TemperatureUnit2 {
    FAHRENHEIT,
    CELSIUS
}
