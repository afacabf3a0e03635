// Stand-in for the VK SDK's VKApiManager: runs wall.post on an in-memory wall, or fails with the error that it was told to give.
package com.vk.api.sdk;

import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VKApiManager {
    private final VKApiConfig config = new VKApiConfig();
    final List<Map<String, String>> wall = new ArrayList<>();
    VKApiExecutionException nextError;

    public VKApiConfig getConfig() {
        return config;
    }

    public synchronized <T> T execute(VKMethodCall call, VKApiJSONResponseParser<T> parser)
            throws InterruptedException, IOException, VKApiException {
        VKApiExecutionException error = nextError;
        nextError = null;
        if (error != null) throw error;
        // Only wall.post works here: every other method fails with code 3.
        if (!"wall.post".equals(call.method)) throw new VKApiExecutionException(3, "Unknown method passed: " + call.method);
        wall.add(call.args);
        return parse(parser, "{\"response\":{\"post_id\":" + wall.size() + "}}");
    }

    public <T> T execute(VKHttpPostCall call, Object progressListener, VKApiJSONResponseParser<T> parser)
            throws InterruptedException, IOException, VKApiException {
        // Always fails with IOException, so no file is uploaded, unlike VK.
        throw new IOException("no upload server: " + call.url);
    }

    private static <T> T parse(VKApiJSONResponseParser<T> parser, String answer) throws VKApiException {
        try {
            return parser.parse(new JSONObject(answer));
        } catch (Exception e) {
            throw new VKApiException(String.valueOf(e));
        }
    }
}
