/*
 * Base player screen that adds shared pieces to its template steps. It binds common view fields by
 * fixed ids and creates a loading dialog on first use. It also keeps a page counter for paged
 * lists and holds a PublishSubject that fires on destroy and is handed to every getDataNet call.
 * It stays registered with EventBus from onCreate to onDestroy, and it listens for network changes
 * only between resume and pause.
 */
package com.tencent.liteav.demo.play.common;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.NetworkUtils;
import com.melsanor.comm_core.helper.EventBusHelper;
import com.melsanor.comm_core.net.BaseModel;
import com.shangde.lepai.uilib.indicator.MagicIndicator;
import com.tencent.liteav.demo.play.R;

import io.reactivex.subjects.PublishSubject;

/**
 * Screen template of the player screens: inflates getLayoutId, binds the common views, then
 * findView, initView, initListener and initDataAfterView. getDataNet's reply data goes to
 * onSuccess, a failure to onFailed; network changes reach netChange while the screen is shown.
 */
public abstract class CommonActivity<T> extends FragmentActivity implements View.OnClickListener,
        NetworkUtils.OnNetworkStatusChangedListener {
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected ViewPager mViewPager;
    protected MagicIndicator magicIndicator;
    /** reset(true) starts a list again at page 1; reset(false) goes on to the next page. */
    protected boolean isRefresh = true;
    /**
     * Page to request next, starting at 1; only reset changes it.
     */
    protected int mNextPage = 1;
    /**
     * Created on the first showLoading and reused after that.
     */
    private ProgressDialog loading;
    /**
     * Emits once, from onDestroy; as a PublishSubject it reaches only the subscribers present at
     * that moment.
     */
    private final PublishSubject<Object> destroyed = PublishSubject.create();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(view);
        // Runs after setContentView, and only for subclasses that keep isImmersionBarEnabled true.
        if (isImmersionBarEnabled()) getWindow().setStatusBarColor(Color.WHITE);
        findView(view, savedInstanceState);
        initView(view, savedInstanceState);
        initListener();
        initDataAfterView();
        // Registered last, so no event reaches the screen before its hooks have run; register
        // skips screens without @Subscribe methods.
        EventBusHelper.register(this);
    }

    /**
     * Ids absent from a subclass layout leave the matching field null; overrides should call super
     * to keep these fields.
     */
    public void findView(View view, Bundle savedInstanceState) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mViewPager = view.findViewById(R.id.view_pager);
        magicIndicator = view.findViewById(R.id.magic_indicator);
    }

    public void initView(View view, Bundle savedInstanceState) {
    }

    public void initListener() {
    }

    public void initDataAfterView() {
    }

    @Override
    public void onClick(View v) {
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V FBIA(int id) {
        return (V) findViewById(id);
    }

    public void onSuccess(T value) {
    }

    public void onFailed(BaseModel bean) {
    }

    @SuppressWarnings("unchecked")
    public void getDataNet(boolean showLoading, Object... params) {
        if (showLoading) showLoading();
        // showLoading, the params, the destroyed subject, hideLoading and both result callbacks
        // all go to PlayRequests.send; the cast to T is unchecked, so T must match the reply's
        // data type.
        PlayRequests.send(this, showLoading, params, destroyed, this::hideLoading, data -> onSuccess((T) data), this::onFailed);
    }

    public void reset(boolean refresh) {
        isRefresh = refresh;
        // Example: 1, then reset(false) gives 2 and reset(false) again gives 3, while reset(true)
        // goes back to 1.
        mNextPage = refresh ? 1 : mNextPage + 1;
    }

    public void showLoading() {
        if (loading == null) loading = new ProgressDialog(this);
        // No dialog is shown over a finishing screen, whose window is going away.
        if (!isFinishing()) loading.show();
    }

    public void hideLoading() {
        // Does nothing before the first showLoading.
        if (loading != null) loading.dismiss();
    }

    /** Hides the navigation bar until the user swipes it back. */
    public void hideBottomUIMenu() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Whether the template colours the status bar; the player screen keeps its own. */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public void netChange(boolean isConnect, NetworkUtils.NetworkType networkType) {
    }

    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        netChange(true, networkType);
    }

    @Override
    public void onDisconnected() {
        // A disconnect carries no network type, so NETWORK_NO is passed.
        netChange(false, NetworkUtils.NetworkType.NETWORK_NO);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added here and removed in onPause, so netChange fires only while the screen is in the
        // foreground.
        NetworkUtils.registerNetworkStatusChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subject is signalled first, then the dialog is dismissed so it does not outlive the
        // window, then the screen leaves EventBus, matching the register in onCreate.
        destroyed.onNext(this);
        hideLoading();
        EventBusHelper.unregister(this);
    }
}
