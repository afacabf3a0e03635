/*
 * Wraps an RxJava subscriber of Result values so subclasses handle only onNext1 and onError1,
 * while completion does nothing.
 */
package com.alritra.gamecenter.android.networkUtil;

import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.gamesdk.util.SDKLog;

import rx.Subscriber;

public abstract class GooglePayOrderResultSubscriber<T> extends Subscriber<Result<T>> {
    public GooglePayOrderResultSubscriber() {
        super();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The subclass handler runs before logging, so an exception it throws skips the log line.
        onError1(e);
        SDKLog.e("====e:===="+e.getMessage());
    }
    public abstract void onError1(Throwable e) ;

    @Override
    public void onNext(Result<T> t) {
        //数据回调
        onNext1(t);
    }
    public abstract void onNext1(Result<T> t);
}
