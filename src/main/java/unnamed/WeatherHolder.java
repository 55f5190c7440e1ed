package unnamed;

import java.io.File;

/**
 * The core SDK's process-wide settings (its key, product id, cache folders) and the last weather.
 */
public class WeatherHolder {
    public static String key;
    public static String proId;
    public static File externalCacheDir;
    public static File internalCacheDir;
    public static Weather weather;

    /** The weather shown in the core SDK's top bar. */
    public static class Weather {
        private final String temperature;
        private final String weatherNightPic;

        public Weather(String temperature, String weatherNightPic) {
            this.temperature = temperature;
            this.weatherNightPic = weatherNightPic;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getWeatherNightPic() {
            return weatherNightPic;
        }
    }
}
