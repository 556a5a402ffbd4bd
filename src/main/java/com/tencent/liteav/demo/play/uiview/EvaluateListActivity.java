/*
 * Lists the evaluations of one course in pages of 10, with pull to refresh and load more. getData
 * restarts from offset 0, and loadMore moves page ahead by 10. onSuccess replaces the list after a
 * refresh or appends after a load more, then ends load more once page reaches the total. reset is
 * called with true before a refresh and with false before a load more, and onSuccess and onFailed
 * branch on isRefresh. The go-evaluate button opens EvaluateActivity for the same course.
 */
package com.tencent.liteav.demo.play.uiview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melsanor.comm_core.helper.EventBusHelper;
import com.melsanor.comm_core.helper.RxBindingHelper;
import com.melsanor.comm_core.net.BaseModel;
import com.melsanor.comm_core.utils.CommonUtils;
import com.tencent.liteav.demo.play.R;
import com.tencent.liteav.demo.play.adapter.BilingEvaluateListAdapter;
import com.tencent.liteav.demo.play.bean.BilingEvaluateBean;
import com.tencent.liteav.demo.play.common.CommonActivity;
import com.tencent.liteav.demo.play.event.EventMessage;
import com.tencent.liteav.demo.play.utils.Utils;
import com.tencent.liteav.demo.play.widget.CustomLoadMoreView;

import java.util.List;

public class EvaluateListActivity extends CommonActivity<BilingEvaluateBean> {
    private ImageView back;
    private String courseId;
    /**
     * Offset of the last requested page, stepping by 10 (0, 10, 20); it is rolled back by 10 when
     * a load more fails.
     */
    int page = 0;
    TextView goEvaluate;
    LinearLayout ll;
    public static void show(Context context, String course_Id) {
        Intent i = new Intent(context, EvaluateListActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("KEY_COURSE_ID", course_Id);
        context.startActivity(i);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate_list;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        super.findView(view, savedInstanceState);
        back = FBIA(R.id.iv_back);
        goEvaluate = FBIA(R.id.go_evaluate);
        ll=FBIA(R.id.ll);
    }

    @Override
    public void initListener() {
        super.initListener();
        RxBindingHelper.setOnClickListener(back, this);
        RxBindingHelper.setOnClickListener(goEvaluate, this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        bilingEvaluateListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
    }
    private void getData(){
        // When offline, the spinner is stopped and the current list is kept; no request is made.
        if(!CommonUtils.hasNetWorkConection()){
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.showShort("请检查网络设置");
            return;
        }
        reset(true);
        page = 0;
        getDataNet(true, courseId, page);
    }

        private void loadMore() {
        reset(false);
        // Advanced before the request, so onSuccess compares the new offset with the total.
        page = page+10;


        getDataNet(false, courseId, page);
    }
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        courseId = getIntent().getStringExtra("KEY_COURSE_ID");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bilingEvaluateListAdapter = new BilingEvaluateListAdapter();
        mRecyclerView.setAdapter(bilingEvaluateListAdapter);
        bilingEvaluateListAdapter.openLoadAnimation(1);
        bilingEvaluateListAdapter.setLoadMoreView(new CustomLoadMoreView());
        bilingEvaluateListAdapter.setEnableLoadMore(false);
        // The adapter shows this layout while it holds no rows.
        bilingEvaluateListAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.layout_empty_evaluate, mRecyclerView, false));

    }

    BilingEvaluateListAdapter bilingEvaluateListAdapter;

    @Override
    public void onSuccess(BilingEvaluateBean object) {
        super.onSuccess(object);
        mSwipeRefreshLayout.setRefreshing(false);

        List<BilingEvaluateBean.ListBean> list = object.getList();
        // A refresh replaces the rows even with an empty list, so removed evaluations disappear; a
        // load more only appends non-empty pages.
        if (isRefresh) {
            bilingEvaluateListAdapter.setNewData(list);
        } else {
            if (!Utils.isEmpty(list)) {
                bilingEvaluateListAdapter.addData(list);
            }
        }
        // Compares the offset just requested, not the row count, with the total. Example: with a
        // total of 25, offsets 0, 10 and 20 leave load more open, and the request at 30 ends it.
        if (page >= object.getTotal()) {
            bilingEvaluateListAdapter.loadMoreEnd();
        } else {
            bilingEvaluateListAdapter.loadMoreComplete();
        }
        // ll is shown only while the adapter holds rows.
        ll.setVisibility(View.VISIBLE);
        if(bilingEvaluateListAdapter.getData().size()==0){
            ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailed(BaseModel bean) {
        super.onFailed(bean);
        mSwipeRefreshLayout.setRefreshing(false);
        // A failed page is asked for again from the same offset when the user taps the footer.
        if (!isRefresh) {
            page = page - 10;
            bilingEvaluateListAdapter.loadMoreFail();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.iv_back) {
            onBackPressed();
        }else if (i == R.id.go_evaluate){
            EvaluateActivity.show(this,courseId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including from EvaluateActivity, so a newly added
        // evaluation appears without a manual refresh.
        getData();
        EventBusHelper.post(new EventMessage(34));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.post(new EventMessage(35));
    }
}
