/*
 * Holds one day's forecast for a WeatherInfo host. The setters are protected, so the fields are
 * filled from this package or from subclasses, and callers read them through the getters.
 */
package sollerio.qeubot.weather;

public class ForecastInfo {
    /**
     * The owning WeatherInfo, set once at construction and not read in this class.
     */
    final WeatherInfo host;

    public ForecastInfo (WeatherInfo host) {
        this.host = host;
    }

    public String getConditionText() {
        return conditionText;
    }

    private int code;
    private String day;
    private int high;
    private int low;

    private String iconUrl;

    private String conditionText;
    private String forecast;

    protected void setCode(int code) {
        this.code = code;
        // Recomputing iconUrl here keeps it in step with the code. For example, code 32 makes the
        // address end in 32.gif.
        this.iconUrl = "http://l.yimg.com/a/i/us/we/52/" + code + ".gif";
    }

    protected void setDay(String day) {
        this.day = day;
    }

    public int getHigh() {
        return high;
    }

    protected void setHigh(int high) {
        this.high = high;
    }

    protected void setConditionText(String conditionText) {
        this.conditionText = conditionText;
    }

    public int getLow() {
        return low;
    }

    protected void setLow(int low) {
        this.low = low;
    }

    protected void setForecast(String forecast) {
        this.forecast = forecast;
    }

    public String getForecast() {
        return forecast;
    }


}
