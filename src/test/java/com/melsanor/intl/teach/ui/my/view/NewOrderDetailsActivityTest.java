package com.melsanor.intl.teach.ui.my.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melsanor.intl.teach.R;
import com.melsanor.intl.teach.StandInTestBase;
import com.melsanor.intl.teach.bean.Order;
import com.melsanor.intl.teach.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class NewOrderDetailsActivityTest extends StandInTestBase {

    @Test
    public void showsOrderAndOpensAgreementAndInvoicePages() throws Exception {
        start(defaultData());
        // The assertions tie the arguments to the screen: the eighth is the course name, the
        // second is the amount shown after ￥, the seventh is the order number and the tenth is the
        // city, the last two shown after a full-width colon.
        Order order = new Order("工商管理正课", "12800.00", "已支付", "2026-03-01", "2027-03-01", "1001", "SN20260001",
                "工商管理 2026 春季班", "138****0001", "北京", server.baseUrl() + "page/protocol?orderSn=SN20260001", "10");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewOrderDetailsActivity.class).putExtra(NewOrderDetailsActivityKt.NewOrderDetailsKey, order);
        NewOrderDetailsActivity activity = Robolectric.buildActivity(NewOrderDetailsActivity.class, intent).setup().get();
        assertEquals("工商管理 2026 春季班", text(activity.getWindow().getDecorView(), R.id.mTvCourseName));
        assertEquals("￥12800.00", text(activity.getWindow().getDecorView(), R.id.mTvPayCount));
        assertEquals("：SN20260001", text(activity.getWindow().getDecorView(), R.id.mTvOrderId));
        assertEquals("：北京", text(activity.getWindow().getDecorView(), R.id.mTvCity));

        activity.findViewById(R.id.mTvCheckService).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // invoice page.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(order.getProtocolUrl(), web.getStringExtra(WebViewActivity.KEY_URL));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The WebView is taken as the first child of the page's content view.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(order.getProtocolUrl(), shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.mTvApplyOrderList).performClick();
        String invoice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(WebViewActivity.KEY_URL);
        assertEquals(server.baseUrl() + "page/invoice?orderSn=SN20260001", invoice);
        try (Scanner body = new Scanner(new URL(invoice).openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole body.
            assertTrue(body.useDelimiter("\\A").next().contains("SN20260001"));
        }

        // A result for request code 2 leaves the screen open; one for code 1 finishes it.
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        assertFalse(activity.isFinishing());
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
