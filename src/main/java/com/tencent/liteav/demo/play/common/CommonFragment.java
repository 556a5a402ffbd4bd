/*
 * Base for fragments that load data over the network. getDataNet hands its arguments to
 * PlayRequests.send, which chooses the endpoint from this fragment's class and the argument count.
 * The reply comes back through onSuccess or onFailed after the host's loading indicator is hidden.
 * The view's lifetime bounds two things: the EventBusHelper registration, made in onCreateView and
 * undone in onDestroyView, and the destroyed subject, which emits on teardown and is passed to
 * every request.
 */
package com.tencent.liteav.demo.play.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melsanor.comm_core.helper.EventBusHelper;
import com.melsanor.comm_core.net.BaseModel;
import com.tencent.liteav.demo.play.R;

import io.reactivex.subjects.PublishSubject;

/**
 * Fragment template of the player tabs: inflates getLayoutId, binds mRecyclerView and
 * mSwipeRefreshLayout, then initView and initListener. Requests work as in CommonActivity.
 */
public abstract class CommonFragment<T> extends Fragment {
    protected Context mContext;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected boolean isRefresh = true;
    protected int mNextPage = 1;
    /**
     * Emits this fragment on each onDestroyView and never completes, so it fires again if the view
     * is recreated.
     */
    private final PublishSubject<Object> destroyed = PublishSubject.create();

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(getLayoutId(), container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        initView(view, savedInstanceState);
        initListener();
        EventBusHelper.register(this);
        return view;
    }

    public void initView(View view, Bundle savedInstanceState) {
    }

    public void initListener() {
    }

    /** A header or footer row inflated for the list. */
    public View headView(RecyclerView recyclerView, int layoutId) {
        return getLayoutInflater().inflate(layoutId, recyclerView, false);
    }

    public void onSuccess(T value) {
    }

    public void onFailed(BaseModel bean) {
    }

    @SuppressWarnings("unchecked")
    public void getDataNet(boolean showLoading, Object... params) {
        if (showLoading) showLoading();
        // The cast to T is unchecked: T must match what the endpoint chosen for this fragment
        // returns, or the subclass's onSuccess gets a value of another type.
        PlayRequests.send(this, showLoading, params, destroyed, this::hideLoading, data -> onSuccess((T) data), this::onFailed);
    }

    public void reset(boolean refresh) {
        isRefresh = refresh;
        // reset(true) restarts at page 1; reset(false) advances, so from page 3 it gives 4.
        mNextPage = refresh ? 1 : mNextPage + 1;
    }

    public void showLoading() {
        // Does nothing when the host is not a CommonActivity, or when getActivity is null after
        // detaching.
        if (getActivity() instanceof CommonActivity) ((CommonActivity<?>) getActivity()).showLoading();
    }

    public void hideLoading() {
        if (getActivity() instanceof CommonActivity) ((CommonActivity<?>) getActivity()).hideLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed.onNext(this);
        EventBusHelper.unregister(this);
    }
}
