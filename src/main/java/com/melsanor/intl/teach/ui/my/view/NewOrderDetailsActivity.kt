/*
 * Shows one Order, passed in the launching intent under NewOrderDetailsKey, as read-only text
 * rows, and offers two links that open WebViewActivity: the order's protocolUrl and an invoice
 * page built from its order_sn. All setup happens in initView, and the other hooks are left empty.
 * Every field is read through a safe call, so a missing extra does not crash; the templated rows
 * then read "null".
 */
package com.melsanor.intl.teach.ui.my.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.example.statisti_lib.StatistiUtils
import com.melsanor.comm_core.base.DActivity
import com.melsanor.comm_core.helper.DevelopHelper
import com.melsanor.intl.teach.R
import com.melsanor.intl.teach.bean.Order
import com.melsanor.intl.teach.web.WebViewActivity

/**
 * NewOrderListActivity puts the tapped Order under this key, and initView reads it back with
 * getParcelableExtra.
 */
const val NewOrderDetailsKey = "NewOrderDetails"

class NewOrderDetailsActivity : DActivity() {

    override fun getCreateViewLayoutId(): Int = R.layout.activity_new_order_details

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
        // This is null when the screen is started without the extra.
        val parcelableExtra = intent.getParcelableExtra<Order>(NewOrderDetailsKey)
        (FBIA(R.id.tv_title_content) as TextView).text = "我的订单"
        FBIA(R.id.iv_title_back).setOnClickListener { onBackPressed() }
        (FBIA(R.id.mTvCourseName) as TextView).text = parcelableExtra?.class_name
        (FBIA(R.id.mTvCoursePrice) as TextView).text = "￥${parcelableExtra?.amount}"
        (FBIA(R.id.mTvPayCount) as TextView).text = "￥${parcelableExtra?.amount}"
        (FBIA(R.id.mTvOrderId) as TextView).text = "：${parcelableExtra?.order_sn}"
        (FBIA(R.id.mTvPayTime) as TextView).text = "：${parcelableExtra?.pay_time}"
        (FBIA(R.id.mTvPhoneNum) as TextView).text = "：${parcelableExtra?.mobile}"
        (FBIA(R.id.mTvCity) as TextView).text = "：${parcelableExtra?.province}"
        FBIA(R.id.mTvCheckService).setOnClickListener {
            WebViewActivity.goActivity(parcelableExtra?.protocolUrl, "")
            // The stats event fires after the web page is launched. It tags the order with
            // order_id, while the list screen's row tap uses order_sn.
            StatistiUtils.onStats("mine_wodedingdan",
                "mine_dingdanxiangqing_fuwuxieyi",
                "orderNo=${parcelableExtra?.order_id}&courseId=${parcelableExtra?.courseId}");
        }

        FBIA(R.id.mTvApplyOrderList).setOnClickListener {
            // DevelopHelper turns order_sn into the invoice page address.
            WebViewActivity.goActivity(DevelopHelper.getApplyInvoicePath(parcelableExtra?.order_sn), "")
        }
    }

    override fun onClick(v: View?) {
    }

    override fun initListener() {
    }

    override fun initDataAfterView() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The screen closes only when an activity started for request code 1 returns RESULT_OK.
        // Other codes or results leave it open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }
}
