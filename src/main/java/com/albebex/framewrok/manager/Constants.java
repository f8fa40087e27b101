package com.albebex.framewrok.manager;

/**
 * App-wide constants. Every server address comes from one setting, the Java system property
 * {@code albebex.server} (default {@code http://127.0.0.1:8089/}), read once when this class loads:
 * REST calls, market data and the object-storage endpoint use it as given, and the websocket uses
 * the same host with the ws scheme. Set the property before the app starts.
 */
public class Constants {

    private static final String SERVER = withSlash(System.getProperty("albebex.server", "http://127.0.0.1:8089/"));

    //REST
    public static String BASE_URL_SERVER = SERVER;
    //行情 (v1/history/millis, v1/deal, v1/market/tickers)
    public static String BASE_URL_SERVER_zs = SERVER;
    //websocket, "v1" is appended by the callers
    public static String BASE_URL_WEB_SERVER_New = SERVER.replaceFirst("^http", "ws");
    //OSS endpoint
    public static String TEST = SERVER;

    //RequestInterceptor sends every request to BASE_URL_SERVER when set
    public static boolean updateURL = false;

    //SharedPreferences keys
    public static final String TIPS = "TIPS";
    public static final String BTC_RATES = "BTC_RATES";
    public static final String USDT_RATES = "USDT_RATES";
    public static final String ETH_RATES = "ETH_RATES";
    public static final String EOS_RATES = "EOS_RATES";
    public static final String BTCUSD_RATES = "BTCUSD_RATES";
    public static final String ETHUSD_RATES = "ETHUSD_RATES";
    public static final String BTCUSDT_RATES = "BTCUSDT_RATES";

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
