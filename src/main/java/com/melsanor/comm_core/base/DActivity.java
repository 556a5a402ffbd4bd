/*
 * Base screen that builds its whole content view from the subclass's layout id inside onCreate and
 * passes the inflated root and saved state to four abstract hooks, so subclasses never call
 * setContentView themselves. Subclasses must also implement View.OnClickListener, so a screen can
 * hand itself to its views.
 */
package com.melsanor.comm_core.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Screen template: inflates the layout, then findView, initView, initListener and
 * initDataAfterView in that order.
 */
public abstract class DActivity extends FragmentActivity implements View.OnClickListener {
    protected abstract int getCreateViewLayoutId();

    public abstract void findView(View inflateView, Bundle savedInstanceState);

    public abstract void initView(View inflateView, Bundle savedInstanceState);

    public abstract void initListener();

    public abstract void initDataAfterView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(getCreateViewLayoutId(), null);
        setContentView(view);
        findView(view, savedInstanceState);
        initView(view, savedInstanceState);
        initListener();
        initDataAfterView();
    }

    /**
     * Searches the whole window, and returns null for an id that is not in the layout.
     */
    public View FBIA(int id) {
        return findViewById(id);
    }
}
