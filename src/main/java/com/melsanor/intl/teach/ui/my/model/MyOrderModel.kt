/*
 * Loads the first page of the user's orders. The nested Retrofit interface describes GET
 * order/list with a limit query, and getNewOrder builds it through ApiClient and runs it, using
 * the caller's lifecycle subject as its stop signal.
 */
package com.melsanor.intl.teach.ui.my.model

import androidx.lifecycle.Lifecycle
import com.melsanor.comm_core.net.ApiClient
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.comm_core.net.MVPModelCallbacks
import com.melsanor.intl.teach.bean.MyOrderBean
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import retrofit2.http.GET
import retrofit2.http.Query

class MyOrderModel {

    interface OrderService {
        @GET("order/list")
        fun getNewOrder(@Query("limit") limit: Int): Observable<BaseModel<MyOrderBean>>
    }

    /** Asks for the first limit orders; the request ends when lifecycleSubject emits. */
    fun getNewOrder(limit: Int, lifecycleSubject: PublishSubject<Lifecycle.Event>, callbacks: MVPModelCallbacks<MyOrderBean>) {
        // A new Retrofit instance and service are built on each call; takeUntil stops on any event
        // the subject emits, not only on destroy.
        ApiClient.request(ApiClient.create(OrderService::class.java).getNewOrder(limit), lifecycleSubject, callbacks)
    }
}
