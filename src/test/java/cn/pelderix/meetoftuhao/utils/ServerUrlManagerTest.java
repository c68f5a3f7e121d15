package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.api.ApiConfig;

import frame.util.Prefs;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ServerUrlManagerTest extends AppTestBase {

    @Test
    public void unreachableMainHostSwitchesToTheHostTheRetrievalHostNames() {
        // Every host the code names points at this machine: the retrieval host at the
        // replacement server, the others at names that do not resolve.
        ApiConfig.serverUrls.defaultHost = "http://default.invalid:9800";
        ApiConfig.serverUrls.standbyHost = "http://standby.invalid:9800";
        ApiConfig.serverUrls.retrievalHost = server.url();
        ApiConfig.serverUrls.ipHost = "http://ip.invalid:9800";
        ApiConfig.serverUrls.ipConfigUrl = "http://oss.invalid/ipconfig.txt";
        ApiConfig.baseUrl = "http://main.invalid:9800";

        ServerUrlManager.checkServersAsync();
        // baseUrl is switched first, the endpoint URLs are built again after it
        waitFor(() -> server.url().equals(ApiConfig.baseUrl) && ApiConfig.apiConfig.login.startsWith(server.url()));

        assertEquals(server.url(), Prefs.getString("reserve_servers_url"));
        assertTrue(ApiConfig.apiConfig.login.startsWith(server.url()));
    }
}
