/*
 * Parses a server reply into code, info and typed data with Gson. The data is read from the same
 * "result" object as code and info, and isOk then checks the code.
 */
package com.alritra.alonesdk.internal.data.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A server reply, {"result":{"code":0,"info":"...",...}}: code 0 is ok, info the server's message,
 * and the other fields of "result" are the data.
 */
public class Result<T> {
    private int code;
    private String info;
    private T data;

    public Result(int code, String info, T data) {
        this.code = code;
        this.info = info;
        this.data = data;
    }

    /** A reply that is not the envelope gives code -1 with the text as info and no data. */
    public static <T> Result<T> fromJson(String json, Class<T> clazz) {
        try {
            // A reply that is not JSON, or has no "result" object, throws here and falls into the
            // catch.
            JsonObject result = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("result");
            JsonElement code = result.get("code");
            JsonElement info = result.get("info");
            // Example: {"result":{"code":0,"info":null}} gives code 0 and info "". A missing code
            // gives -1, and passing null or Void.class skips parsing the data.
            return new Result<>(code == null ? -1 : code.getAsInt(), info == null || info.isJsonNull() ? "" : info.getAsString(),
                    clazz == null || clazz == Void.class ? null : new Gson().fromJson(result, clazz));
        } catch (RuntimeException e) {
            // The raw reply text goes into info, so callers can log what came back.
            return new Result<>(-1, json, null);
        }
    }

    public boolean isOk() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // data is serialized with Gson, and a null data prints as null.
        return "Result{code=" + code + ", info='" + info + "', data=" + new Gson().toJson(data) + "}";
    }
}
