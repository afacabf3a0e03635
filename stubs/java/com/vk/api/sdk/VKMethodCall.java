// Stand-in for the VK SDK's VKMethodCall: an API method with its arguments.
package com.vk.api.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public final class VKMethodCall {
    final String method;
    final Map<String, String> args;

    private VKMethodCall(Builder builder) {
        method = builder.method;
        args = new LinkedHashMap<>(builder.args);
    }

    public static final class Builder {
        private String method;
        private final Map<String, String> args = new LinkedHashMap<>();

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        /**
         * Ignored: no version is stored with the call.
         */
        public Builder version(String version) {
            return this;
        }

        public Builder args(String key, int value) {
            return args(key, String.valueOf(value));
        }

        public Builder args(String key, String value) {
            args.put(key, value);
            return this;
        }

        public VKMethodCall build() {
            return new VKMethodCall(this);
        }
    }
}
