/*
 * Name-to-adapter map behind every registry. All its methods synchronize on the registry, and
 * all() and names() return fresh copies, so callers can iterate while adapters register.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapters by name, in the order they registered; a later registration under a name replaces the
 * earlier one.
 */
public class SDKRegistry<T> {
    /**
     * LinkedHashMap keeps the order of first insertion, so replacing a name keeps that name's
     * original position.
     */
    private final Map<String, T> sdks = new LinkedHashMap<>();

    public synchronized void regist(String name, T sdk) {
        sdks.put(name, sdk);
    }

    /** The adapter registered under name, or null. */
    public synchronized T find(String name) {
        return name == null ? null : sdks.get(name);
    }

    public synchronized List<T> all() {
        return new ArrayList<>(sdks.values());
    }

    public synchronized List<String> names() {
        return new ArrayList<>(sdks.keySet());
    }
}
