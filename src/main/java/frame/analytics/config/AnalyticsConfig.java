package frame.analytics.config;

public class AnalyticsConfig {
    /** Host of the event ("buried point") server, derived from the API host. */
    public static String serverUrl;
}
