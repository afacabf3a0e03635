// Stand-in for the VK SDK's VKApiCallback: the outcome of an API command.
package com.vk.api.sdk;

import com.vk.api.sdk.exceptions.VKApiExecutionException;

public interface VKApiCallback<T> {
    void success(T result);

    void fail(VKApiExecutionException error);
}
