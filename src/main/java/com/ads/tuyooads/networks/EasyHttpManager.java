/*
 * Builds POST requests to the ad box server on one shared OkHttpClient. init stores the base
 * address, post joins it with a path, and the init and load helpers add a JSON body from
 * commonParams, which mixes SDK config fields with the current user id from AdboxManager. init
 * must run before any request, since the base address starts empty.
 */
package com.ads.tuyooads.networks;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.utils.SDKLog;
import com.alritra.component.network.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the ad box server. newInstance() hands out the one shared instance, so the address
 * that init sets is the one the later requests use.
 */
public class EasyHttpManager {
    private static final String INIT_PATH = "/api/adbox/1.6/init";
    private static final EasyHttpManager instance = new EasyHttpManager();
    /**
     * One client serves all requests, with 10-second connect and read limits.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private volatile String baseUrl = "";

    public static EasyHttpManager newInstance() {
        return instance;
    }

    public void init(String baseUrl) {
        // Null is stored as the empty string, so post never sees null.
        this.baseUrl = baseUrl == null ? "" : baseUrl;
    }

    /**
     * A POST to path under the ad box address, one slash between them.
     */
    public PostRequest post(String path) {
        // Trailing slashes of the base and leading slashes of the path are stripped before a
        // single slash joins them; for example, base "h//" and path "//api/x" give "h/api/x".
        return new PostRequest(client, baseUrl.replaceAll("/+$", "") + "/" + path.replaceFirst("^/+", ""));
    }

    public PostRequest requestInitConfig(SdkConfig config) {
        return post(INIT_PATH).upJson(commonParams(config).toString());
    }

    /**
     * The slot config request for a unit (policy) id.
     */
    public String prepareLoadParams(String unitId) {
        // Reads the config that TYAdSdk.init stored, so before init the body carries only unitId,
        // userId and platform.
        JSONObject params = commonParams(AdboxManager.getInstance().getConfig());
        try {
            params.put("unitId", unitId);
        } catch (JSONException e) {
            SDKLog.e("load params: " + e.getMessage());
        }
        return params.toString();
    }

    private JSONObject commonParams(SdkConfig config) {
        JSONObject params = new JSONObject();
        try {
            if (config != null) {
                params.put("adid", config.getAdid());
                params.put("clientId", config.getClientId());
                params.put("gameId", config.getGameId());
                params.put("cloudId", config.getCloudId());
                params.put("projectId", config.getProjectId());
            }
            // userId and platform are added even without a config; a JSONException is logged, and
            // the fields after the failing put are left out.
            params.put("userId", AdboxManager.getInstance().getUserId());
            params.put("platform", "android");
        } catch (JSONException e) {
            SDKLog.e("common params: " + e.getMessage());
        }
        return params;
    }
}
