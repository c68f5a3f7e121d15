/*
 * Keeps ApiConfig.baseUrl pointing at a reachable API host by walking a fallback chain on a
 * background thread. A URL counts as valid only if it parses to a host that answers a ping, and
 * each step reports an Analytics event. The chain stops at the first success, in this order: the
 * current base URL; a host list fetched by signed POST, first from the retrieval host and then
 * from the IP host; the standby host; and a config file fetched by GET. A newly chosen host goes
 * through saveServerUrl, which persists it, rebuilds ApiConfig.apiConfig, derives the analytics
 * server and sends startup broadcasts.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.api.ApiConfig;
import cn.pelderix.meetoftuhao.net.NetworkUtils;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.ping.Ping;
import cn.pelderix.meetoftuhao.utils.ping.PingTask;

import frame.analytics.Analytics;
import frame.analytics.config.AnalyticsConfig;
import frame.http.HttpRequester;
import frame.http.model.ApiResponse;
import frame.http.model.HttpRequest;
import frame.util.AppLogger;
import frame.util.HashUtils;
import frame.util.Prefs;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerUrlManager {
    private static final String TAG = ServerUrlManager.class.getSimpleName();

    public static void checkServersAsync() {
        // Without a network the whole check is skipped and baseUrl keeps its value.
        if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
            // The pings and HTTP calls block, so they run on a new plain thread. Callers get no
            // result or callback.
            new Thread(new Runnable(){
                @Override
                public void run() {
                    //使用当前域名检查
                    if(!checkMainServerUrl()){
                        //若当前域名不可用则请求域来获取新的域名
                        if(!retrieveServerUrl()){
                            //获取新的域名失败则检查备用域名是否可用
                            if(!checkStandbyServerUrl()){
                                //备用域名也不可用  用oss域名请求域名
                                requestOssFile();
                            }
                        }
                    }
                }
            }).start();
        }
    }

    private static boolean checkMainServerUrl() {
        AppLogger.debug(TAG, "checkServersUrl()");
        boolean success = false;
        // On success nothing is changed or saved, and the current URL stays in use.
        if (isValidUrl(ApiConfig.baseUrl)) {
            Analytics.onEvent("mainServersDomainNameValid");
            success = true;
        } else {
            Analytics.onEvent("mainServersDomainNameInvalid");
        }
        return success;
    }

    private static boolean checkStandbyServerUrl() {
        AppLogger.debug(TAG, "checkServersUrlTemp()");
        boolean success = false;
        if (isValidUrl(ApiConfig.serverUrls.standbyHost)) {
            success = true;
            Analytics.onEvent("standbyServersDomainNameValid");
            // Besides applyServerHostList, this is the only place that reassigns baseUrl.
            ApiConfig.baseUrl = ApiConfig.serverUrls.standbyHost;
            saveServerUrl(ApiConfig.serverUrls.standbyHost);
        } else {
            Analytics.onEvent("standbyServersDomainNameInvalid");
        }
        return success;
    }

    private static boolean retrieveServerUrl() {
        AppLogger.debug(TAG, "retrieveServersUrl()");
        boolean success = false;
        if (isValidUrl(ApiConfig.serverUrls.retrievalHost)) {
            Analytics.onEvent("domainNameRetrievalStart");
            // The request reports the default, standby and current hosts so the reply can map any
            // of them. The new host in the reply is not pinged before use.
            ApiResponse response = requestServerList(ApiConfig.serverUrls.retrievalHost+"/version",
                    ApiConfig.serverUrls.defaultHost,
                    ApiConfig.serverUrls.standbyHost, ApiConfig.baseUrl);
            if (applyServerHostList(response.getContent())) {
                success = true;
                Analytics.onEvent("domainNameRetrievalSuccess");
            } else {
                Analytics.onEvent("domainNameRetrievalFail");
            }

        }
        else {
            Analytics.onEvent("retrievalDomainNameInvalid");
        }
        if (success) {
            return true;
        }

        // Reached when the retrieval host was unreachable or its reply matched none of the known
        // hosts. The same request is then sent to the IP host.
        if (isValidUrl(ApiConfig.serverUrls.ipHost)) {
            Analytics.onEvent("ipRetrievalStart");
            ApiResponse response = requestServerList(ApiConfig.serverUrls.ipHost+"/version",
                    ApiConfig.serverUrls.defaultHost,
                    ApiConfig.serverUrls.standbyHost, ApiConfig.baseUrl);
            if (applyServerHostList(response.getContent())) {
                success = true;
                Analytics.onEvent("ipRetrievalSuccess");
            } else {
                Analytics.onEvent("ipRetrievalFail");
            }

        } else {
            Analytics.onEvent("retrievalIpInvalid");
        }

        return success;
    }

    private static ApiResponse requestServerList(String url,
                                          String... domainNames) {
        JSONObject json = new JSONObject();
        try {
            json.put("phone_type", "android");
            json.put("channel", MyApplication.getChannel());
            json.put("query_type", 1);

            JSONArray hostList = new JSONArray();
            // The hosts go into "host_list" in the order given: default, standby, current base.
            for (final String domainName : domainNames) {
                hostList.put(domainName);
            }
            json.put("host_list", hostList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is signed as form parameters by buildSignedRequest and then posted.
        HttpRequest request = buildSignedRequest(url, json.toString());
        return new HttpRequester().post(request.getUrl(), request.getParams());
    }

    private static void requestOssFile() {
        AppLogger.debug(TAG, "requestOssFile()");
        if (isValidUrl(ApiConfig.serverUrls.ipConfigUrl)) {
            Analytics.onEvent("ossRetrievalStart");
            // Returns nothing, so checkServersAsync ends here whether or not a host was found.
            HttpRequester fileRequester = new HttpRequester(false);
            ApiResponse response = fileRequester.get(ApiConfig.serverUrls.ipConfigUrl, null);
            if (applyServerHostList(response.getContent())) {
                Analytics.onEvent("ossRetrievalSuccess");
            } else {
                Analytics.onEvent("ossRetrievalFail");
            }
        } else {
            Analytics.onEvent("retrievalOssInvalid");
        }
    }

    /**
     * Expects a body shaped like {"hosts":[{"oldhost":...,"newhost":...}, ...]}. Entries missing
     * either field are skipped.
     */
    private static boolean applyServerHostList(String responseBody) {
        boolean success = false;
        try {
            AppLogger.debug(TAG, "返回的数据为:"+responseBody);
            JSONObject json = new JSONObject(responseBody);
            if (!json.isNull("hosts")) {
                JSONArray hostList = json.getJSONArray("hosts");
                String defaultHost = ApiConfig.serverUrls.defaultHost;
                String secondHost = ApiConfig.serverUrls.standbyHost;
                String useHost = ApiConfig.baseUrl;
                for (int i = 0; i < hostList.length(); i++) {
                    JSONObject hostEntry = hostList.getJSONObject(i);
                    if (hostEntry.isNull("oldhost") || hostEntry.isNull("newhost")) {
                        continue;
                    }

                    String oldHost = hostEntry.getString("oldhost");
                    // The first entry whose oldhost equals the default, standby or current base
                    // host wins, and the loop stops there. For example, with base A, the entries
                    // [{B→C}, {A→D}] switch to D if B is neither the default nor the standby host.
                    if (TextUtils.equals(defaultHost, oldHost) || TextUtils.equals(secondHost, oldHost)
                            || TextUtils.equals(useHost, oldHost)) {
                        String newHost = hostEntry.getString("newhost");
                        AppLogger.log(TAG, "最新域名：" + newHost);
                        success = true;
                        ApiConfig.baseUrl = newHost;
                        saveServerUrl(newHost);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // A body that is null or not JSON ends here, and success stays false unless a host was
            // already applied.
            AppLogger.log(TAG, e.toString());
            e.printStackTrace();
        }
        return success;
    }

    private static boolean isValidUrl(String urlString) {
        if (TextUtils.isEmpty(urlString))
            return false;
        String host = Uri.parse(urlString).getHost();
        return isHostReachable(host);
    }

    private static boolean isHostReachable(final String host) {
        boolean reachable = false;
        if (!TextUtils.isEmpty(host)) {
            // The ping result is read synchronously from the task after Ping.run returns.
            PingTask pingTask = new PingTask(host, 1, 5, new StringBuffer());
            Ping.run(pingTask);
            if (pingTask.isSuccess()) {
                reachable = true;
            }
        }
        return reachable;
    }

    private static void saveServerUrl(String url) {
        // getReserveServersUrl reads this value back.
        Prefs.put("reserve_servers_url", url);
        ApiConfig.apiConfig = new ApiConfig();
        updateBuriedPointServer(url);
        sendStartupBroadcasts();
    }

    private static void updateBuriedPointServer(String serverUrl) {
        if (TextUtils.isEmpty(serverUrl)) return;
        int startPosition = serverUrl.indexOf("//") + "//".length();
        int endPosition = serverUrl.indexOf(".", startPosition);
        if (endPosition < 0) return;
        String replaceTo = "dc";
        String buriedPointServerUrl = serverUrl.substring(0, startPosition) + replaceTo + serverUrl.substring(endPosition);
        String[] split = buriedPointServerUrl.split(":");
        AnalyticsConfig.serverUrl = split[0] + ":" + split[1];
        Prefs.put("reserve_buried_point_servers_url", AnalyticsConfig.serverUrl);
    }

    private static void sendStartupBroadcasts() {
        // The config broadcast goes out only when a user is logged in.
        if (MyApplication.currentUser != null) {
            Intent broadcast = new Intent(MyApplication.getInstance(), Receiver.class);
            broadcast.setAction("startDataConfigService");
            MyApplication.getInstance().sendBroadcast(broadcast);

            AppLogger.log("xxx", "应用启动  发送请求运营配置数据广播");
        }

        // 判断是否第一次打开，上报激活信息
        if (Prefs.getBoolean("isFirstStartUp", true)) {
            Intent broadcast = new Intent(MyApplication.getInstance(), Receiver.class);
            broadcast.setAction("startAppActivateService");
            MyApplication.getInstance().sendBroadcast(broadcast);

            AppLogger.log("xxx", "应用启动  发送记录下载激活数据接口");

        }
    }

    /**
     * Returns the host that saveServerUrl last stored in Prefs.
     */
    public static String getReserveServersUrl() {
        return Prefs.getString("reserve_servers_url");
    }

    /**
     * Returns the analytics URL that updateBuriedPointServer last stored in Prefs.
     */
    public static String getReserveBuriedPointUrl() {
        return Prefs.getString("reserve_buried_point_servers_url");
    }

    /**
     * Every value is fixed except jsonData, the derived key, and the channel and version code
     * taken from ApiConfig.
     */
    public static HttpRequest buildSignedRequest(String url, String jsonData) {
        HttpRequest request = new HttpRequest(url);

        HashMap<String, String> formParamsMap = new HashMap<String, String>();
        formParamsMap.put("jsonData", jsonData);
        formParamsMap.put("ver", "3.3");
        formParamsMap.put("plat", "android");
        // The key is computed over the exact jsonData string, so the body must not change after
        // signing.
        formParamsMap.put("key", computeRequestKey(jsonData));
        formParamsMap.put("appid", "1");
        formParamsMap.put("fromchannel", ApiConfig.channel);
        formParamsMap.put("appver", ApiConfig.versionCode);
        formParamsMap.put("funver", "434");

        request.setParams(formParamsMap);
        return request;
    }

    private static String computeRequestKey(String jsonData) {
        AppLogger.log("", "加密前：" + jsonData);
        // The key is the hash of jsonData with a fixed suffix, hashed a second time. The same
        // input always gives the same key.
        String key = HashUtils.hash(jsonData + "SIGN_SALT_PLACEHOLDER");
        key = HashUtils.hash(key);
        AppLogger.log("", "key:" + key);
        return key;
    }
}
