package com.melsanor.comm_core.net;

import com.melsanor.comm_core.helper.DevelopHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services on DevelopHelper's host; requests run on the io scheduler and answer on the
 * main thread.
 */
public final class ApiClient {
    public static <S> S create(Class<S> service) {
        return new Retrofit.Builder().baseUrl(DevelopHelper.getHost())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(service);
    }

    /** The request ends early when until emits. */
    public static <T> void request(Observable<BaseModel<T>> call, Observable<?> until, MVPModelCallbacks<T> callbacks) {
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).takeUntil(until).subscribe(callbacks);
    }
}
