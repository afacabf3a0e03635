package com.barton.log.builder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a tracked event, in the order they were appended.
 */
public class ParamsBuilder {
    /**
     * LinkedHashMap keeps insertion order. Appending a key again replaces its value but keeps its
     * first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public static ParamsBuilder newInstance() {
        return new ParamsBuilder();
    }

    public ParamsBuilder append(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public Map<String, String> build() {
        // Returns the live map, so appends made after build show up in it.
        return params;
    }
}
