/*
 * Lists the user's orders in a RecyclerView inside a SmartRefreshLayout and fetches them through
 * MyOrderModel.getNewOrder. Paging does not append rows. Instead, limit grows in steps of 20 and
 * the whole list is fetched again, with each successful response replacing the adapter data.
 * onResume starts a load with the current limit, so both the first display and a return from the
 * details screen refetch. Tapping a row opens NewOrderDetailsActivity with that Order.
 */
package com.melsanor.intl.teach.ui.my.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.example.statisti_lib.StatistiUtils
import com.melsanor.comm_core.base.DActivity
import com.melsanor.comm_core.net.BaseModel
import com.melsanor.comm_core.net.MVPModelCallbacks
import com.melsanor.comm_core.rvadapter.CommonAdapter
import com.melsanor.comm_core.rvadapter.ViewHolder
import com.melsanor.intl.teach.R
import com.melsanor.intl.teach.bean.MyOrderBean
import com.melsanor.intl.teach.bean.Order
import com.melsanor.intl.teach.ui.my.model.MyOrderModel

import io.reactivex.subjects.PublishSubject

class NewOrderListActivity : DActivity() {

    /**
     * This is the total number of rows requested, not a page size. After two load-mores it is 60.
     */
    private var limit = 20
    private var mSmartRefreshLayout: SmartRefreshLayout? = null
    private var mAdapter: CommonAdapter<Order>? = null
    private var emptyView: ViewGroup? = null
    /**
     * This subject is handed to every getNewOrder call.
     */
    private val lifecycleSubject: PublishSubject<Lifecycle.Event> = PublishSubject.create<Lifecycle.Event>()

    override fun getCreateViewLayoutId(): Int = R.layout.activity_new_order_list

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
        (FBIA(R.id.tv_title_content) as TextView).text = "正课订单"
        emptyView = FBIA(R.id.mViewEmpty) as ViewGroup
        mSmartRefreshLayout = FBIA(R.id.srl_order) as SmartRefreshLayout
        val mRvOrder = FBIA(R.id.rv_order_list) as RecyclerView
        mRvOrder.layoutManager = LinearLayoutManager(this)
        // The adapter starts with no data. Rows arrive only through setDatas in loadData.
        mAdapter = object : CommonAdapter<Order>(this, null, R.layout.item_order_layout) {
            override fun convert(holder: ViewHolder, listBean: Order) {
                holder.setText(R.id.tv_order_name_content, listBean.name)
                holder.setText(R.id.tv_order_money, "¥${listBean.amount}")
                // Views are recycled, so the default red colour and hidden action area are set on
                // every bind. The "已支付" branch then overrides the colour.
                holder.setTextColor(R.id.tv_order_state, Color.parseColor("#E23F53"))
                holder.setText(R.id.tv_order_state, listBean.status)
                holder.setVisible(R.id.ll_order_action, false)
                if (listBean.status == "已支付") {
                    holder.setTextColor(R.id.tv_order_state, Color.parseColor("#D2AA77"))
                    // Only "已支付" rows show the time block. The service period runs from pay_time
                    // to service_end_at.
                    holder.getView<View>(R.id.ll_time).visibility = View.VISIBLE
                    holder.setText(R.id.tv_pay_time, "支付时间  ${listBean.pay_time}")
                    holder.setText(R.id.tv_service_time, "服务期      ${listBean.pay_time} - ${listBean.service_end_at}")
                } else {
                    holder.getView<View>(R.id.ll_time).visibility = View.GONE
                }

                // Only rows whose status is "待支付" show the action area.
                if (listBean.status == "待支付") { //显示“操作”
                    holder.setVisible(R.id.ll_order_action, true)
                }
                holder.getView<View>(R.id.tv_cancel_order).setOnClickListener {
                }
                // Tapping pay only records a stats event keyed by order_id and courseId.
                holder.getView<View>(R.id.tv_pay_order).setOnClickListener {
                    StatistiUtils.onStats("mine_wodedingdan",
                        "mine_wodedingdan_fukuan",
                        "orderNo=${listBean.order_id}&courseId=${listBean.courseId}")
                }

                holder.itemView.setOnClickListener {
                    // The Order is passed whole as the extra that NewOrderDetailsActivity reads.
                    val intent = Intent(this@NewOrderListActivity, NewOrderDetailsActivity::class.java)
                    intent.putExtra(NewOrderDetailsKey, listBean)
                    startActivity(intent)
                    StatistiUtils.onStats("mine_wodedingdan",
                        "mine_wodedingdan_xuanzhong",
                        "orderNo=${listBean.order_sn}&courseId=${listBean.courseId}")
                }
            }
        }

        mRvOrder.adapter = mAdapter
    }

    override fun onClick(v: View?) {
    }

    override fun initListener() {
        FBIA(R.id.iv_title_back).setOnClickListener { onBackPressed() }
        mSmartRefreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh goes back to the first 20 rows, for example after limit had
                // reached 60.
                limit = 20
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more asks for 20 more rows than before, for example 20 becomes 40, and the
                // full list is reloaded.
                limit += 20
                loadData()
            }

        })
    }

    override fun initDataAfterView() {
    }

    private fun loadData() {
        MyOrderModel().getNewOrder(limit, lifecycleSubject, object : MVPModelCallbacks<MyOrderBean>() {
            override fun onSuccess(data: MyOrderBean?) {
                Log.i("MyOrderPresenter", Gson().toJson(data))
                val bean = data?.getOrderList()
                // isEmpty is true only for a non-null empty list. A null list takes the else
                // branch: it hides the empty view and hands null to setDatas.
                val isEmpty = bean?.isEmpty() == true

                if (isEmpty) {
                    mAdapter?.setDatas(bean)
                    emptyView?.visibility = View.VISIBLE
                } else {
                    mAdapter?.setDatas(data?.getOrderList())
                    emptyView?.visibility = View.GONE
                }
                // Load-more stays enabled unless hasMore is exactly 0. A null response gives null
                // != 0, which is true, so it stays enabled.
                mSmartRefreshLayout?.setEnableLoadMore(data?.hasMore != 0)
                // This stops whichever refresh or load-more animation started the request.
                mSmartRefreshLayout?.closeHeaderOrFooter()
            }

            override fun onException(model: BaseModel<*>) {
                // When the server reports a failure, its message is shown as a toast and the rows
                // already shown are kept.
                ToastUtils.showShort(model.msg)
                mSmartRefreshLayout?.closeHeaderOrFooter()
            }

            override fun onError(e: Throwable) {
                // A transport error only stops the animation and shows no message.
                mSmartRefreshLayout?.closeHeaderOrFooter()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Every return to this screen reloads with the current limit.
        loadData()
    }
}
