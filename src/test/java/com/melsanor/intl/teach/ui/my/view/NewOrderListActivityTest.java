/*
 * Drives NewOrderListActivity under Robolectric against data from the test base's server. It
 * checks how each order row is bound, what a tap on a row or on its pay button does, how
 * pull-to-refresh and load-more page the list, and what an empty load and a failed load show. Each
 * test seeds the server with start before calling open. Rows are read by child index, so layout
 * has to run after every load before getChildAt can see new rows.
 */
package com.melsanor.intl.teach.ui.my.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.statisti_lib.StatistiUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melsanor.intl.teach.R;
import com.melsanor.intl.teach.StandInTestBase;
import com.melsanor.intl.teach.bean.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewOrderListActivityTest extends StandInTestBase {

    /**
     * Builds the activity and waits for the first load to end in rows, the empty view or a toast.
     * Any of the three ends the wait, so one helper serves the filled, empty and error tests; a
     * wait on item count alone would never end for the last two.
     */
    private NewOrderListActivity open() throws Exception {
        NewOrderListActivity activity = Robolectric.buildActivity(NewOrderListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_order_list);
        idleUntil(() -> list.getAdapter().getItemCount() > 0 || activity.findViewById(R.id.mViewEmpty).getVisibility() == View.VISIBLE || latestToast() != null);
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // every getChildAt in the tests returns null.
        layout(list);
        return activity;
    }

    private static void layout(View list) {
        // Exact 480x800 specs give the list a real size, so it binds as many rows as fit. The
        // refresh test relies on this to put the last row on screen after scrollToPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void showsOrdersFromServerAndOpensDetails() throws Exception {
        start(defaultData());
        NewOrderListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_order_list);
        // The default data yields three orders, bound in the order the indices below use: paid,
        // unpaid, cancelled.
        assertEquals(3, list.getAdapter().getItemCount());
        View paid = list.getChildAt(0), unpaid = list.getChildAt(1), cancelled = list.getChildAt(2);
        assertEquals("工商管理正课", text(paid, R.id.tv_order_name_content));
        assertEquals("¥12800.00", text(paid, R.id.tv_order_money));
        assertEquals(Color.parseColor("#D2AA77"), ((TextView) paid.findViewById(R.id.tv_order_state)).getCurrentTextColor());
        assertEquals("支付时间  2026-03-01", text(paid, R.id.tv_pay_time));
        assertEquals("服务期      2026-03-01 - 2027-03-01", text(paid, R.id.tv_service_time));
        assertEquals(View.GONE, paid.findViewById(R.id.ll_order_action).getVisibility());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.ll_order_action).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.ll_time).getVisibility());
        assertEquals("已取消", text(cancelled, R.id.tv_order_state));
        assertEquals(View.GONE, cancelled.findViewById(R.id.ll_order_action).getVisibility());

        // Only the newest statistics event is compared, so events logged while the screen opened
        // do not matter. The newest event carries the order number and course id as a query
        // string.
        unpaid.findViewById(R.id.tv_pay_order).performClick();
        assertEquals(Arrays.asList("mine_wodedingdan", "mine_wodedingdan_fukuan", "orderNo=1002&courseId=11"),
                StatistiUtils.events.get(StatistiUtils.events.size() - 1));
        // A tap on the row itself, not on the pay button, starts the detail screen and passes the
        // whole Order as a parcelable extra under NewOrderDetailsKey.
        paid.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SN20260001", next.<Order>getParcelableExtra(NewOrderDetailsActivityKt.NewOrderDetailsKey).getOrder_sn());
    }

    @Test
    public void recycledPaidRowTakesUnpaidLook() throws Exception {
        start(defaultData());
        NewOrderListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_order_list);
        // Binding position 1 into the holder that already shows position 0 imitates recycling. The
        // checks prove that the state text colour, the time block and the action bar are each
        // reset to the unpaid look, not kept from the paid bind.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(0));
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, 1);
        assertEquals(Color.parseColor("#E23F53"), ((TextView) holder.itemView.findViewById(R.id.tv_order_state)).getCurrentTextColor());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.ll_time).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.ll_order_action).getVisibility());
    }

    @Test
    public void refreshGoesBackToTwentyAndLoadMoreAddsTwenty() throws Exception {
        JsonObject data = defaultData();
        // Copies of the first three orders are added in turn until there are 45. Pages of 20 then
        // fill the list to 20, 40 and a short 45.
        JsonArray orders = data.getAsJsonArray("orders");
        while (orders.size() < 45) orders.add(orders.get(orders.size() % 3).deepCopy());
        start(data);
        NewOrderListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_order_list);
        View refresh = activity.findViewById(R.id.srl_order);
        assertEquals(20, list.getAdapter().getItemCount());
        // Each round scrolls to the last row, lays out and drags upward from y 600 to 100 to
        // trigger load more. The last target is 45 because the third page holds only five orders.
        for (int expected : new int[] {40, 45}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout(list);
            drag(refresh, 600, 100);
            idleUntil(() -> list.getAdapter().getItemCount() == expected);
        }
        layout(list);
        // Saving the server's answer count lets the fixed sleep and the compare below show that
        // the extra drag sent no request at all. The sleep is needed because there is nothing to
        // poll for when the expected outcome is that nothing happens.
        int answered = server.answered.get();
        drag(refresh, 600, 100); // hasMore was 0: load more is off
        Thread.sleep(200);
        assertEquals(answered, server.answered.get());
        list.scrollToPosition(0);
        layout(list);
        // A downward drag at the top is a pull-to-refresh. It reloads from the first page, so the
        // list drops back to 20 items.
        drag(refresh, 100, 600);
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void emptyListShowsEmptyView() throws Exception {
        JsonObject data = defaultData();
        // An empty array is a successful load with nothing in it, unlike the error test, which
        // removes the key.
        data.add("orders", new JsonArray());
        start(data);
        NewOrderListActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mViewEmpty).getVisibility());
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        JsonObject data = defaultData();
        // Without the key the activity toasts the server's message as sent. The list stays empty
        // and the empty view stays hidden, so an error is not shown as having no orders.
        data.remove("orders");
        start(data);
        NewOrderListActivity activity = open();
        assertEquals("数据不可用: orders", latestToast());
        assertFalse(activity.findViewById(R.id.mViewEmpty).getVisibility() == View.VISIBLE);
        assertTrue(((RecyclerView) activity.findViewById(R.id.rv_order_list)).getAdapter().getItemCount() == 0);
    }
}
