package com.melsanor.comm_core.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observes one request: data to onSuccess, a failed code to onException, a transport error to
 * onError.
 */
public abstract class MVPModelCallbacks<T> implements Observer<BaseModel<T>> {
    public abstract void onSuccess(T data);

    public abstract void onException(BaseModel<?> model);

    @Override
    public void onNext(BaseModel<T> model) {
        if (model.code == BaseModel.SUCCESS) {
            onSuccess(model.data);
        } else {
            onException(model);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }
}
