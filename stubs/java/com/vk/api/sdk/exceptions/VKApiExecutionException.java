// Stand-in for the VK SDK's VKApiExecutionException: an API call that VK answered with an error.
package com.vk.api.sdk.exceptions;

public class VKApiExecutionException extends VKApiException {
    private final int code;
    private final String errorMsg;

    public VKApiExecutionException(int code, String errorMsg) {
        super(code + ": " + errorMsg);
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
