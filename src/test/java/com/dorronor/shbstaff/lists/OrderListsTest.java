/*
 * Runs OrderListActivity for each OrderListType, and HistoryOrderActivity, on a 400 by 1000 dp
 * screen. Order ids are read straight from OrderAdapter's data rather than from views. The long
 * first test follows one rider session: grab from a row, open a detail, refresh on a new_order
 * event with paging, then history, transfer and the assigned list. Its steps depend on the server
 * state left by earlier steps. The second test checks that a refused reload keeps the list and
 * shows the server's message as a toast.
 */
package com.dorronor.shbstaff.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.HistoryOrderActivity;
import com.dorronor.shbstaff.activity.OrderDetailActivity;
import com.dorronor.shbstaff.activity.OrderListActivity;
import com.dorronor.shbstaff.adapter.OrderAdapter;
import com.dorronor.shbstaff.fragment.Assign;
import com.dorronor.shbstaff.fragment.OrderListType;
import com.dorronor.shbstaff.fragment.Transfer;
import com.dorronor.shbstaff.fragment.WaitComplete;
import com.dorronor.shbstaff.fragment.WaitProcess;
import com.dorronor.shbstaff.fragment.WaitReceive;
import com.dorronor.shbstaff.model.Items;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The order lists as the rider uses them: the tabs' lists, grabbing from a row, history, assigned, transfer. */
@Config(qualifiers = "w400dp-h1000dp")
public class OrderListsTest extends AppTestBase {

    @Test
    public void listsShowTheServersOrdersAndGrabMovesAnOrderToWaitProcess() throws Exception {
        loggedIn();
        Activity pool = open(new WaitReceive());
        // Sorted because the test does not fix the server's order. sorted() sorts in place, but
        // ids() builds a new list on each call.
        assertEquals(Arrays.asList("1001", "1002", "1003"), sorted(ids(pool)));
        RecyclerView rv = pool.findViewById(R.id.rv_order);
        // The row is found by its id's position, so the order of rows does not matter.
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(ids(pool).indexOf("1003"));
        assertEquals("#13", text(row, R.id.tv_order_num));
        LinearLayout buttons = row.itemView.findViewById(R.id.ll_btn_container);
        assertEquals("抢单", ((TextView) buttons.getChildAt(0)).getText().toString());

        buttons.getChildAt(0).performClick();
        waitUntil(() -> !ids(pool).contains("1003"));
        // A grabbed order leaves the pool and appears in WaitProcess.
        assertTrue(ids(open(new WaitProcess())).contains("1003"));
        assertTrue(ids(open(new WaitComplete())).contains("1009"));

        // A row opens the order's detail.
        waitUntil(() -> !rv.isLayoutRequested() && !rv.hasPendingAdapterUpdates());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted(pool);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ids(pool).get(0), detail.getStringExtra("orderId"));

        // A new order event refreshes the list; more than ten orders come in a second page at the bottom.
        String added = server.addNewOrder();
        // The simple EventBus delivers "0" to subscribers registered under the new_order tag.
        EventBus.getDefault().post("0", "new_order");
        waitUntil(() -> ids(pool).contains(added));
        for (int i = 0; i < 9; i++) server.addNewOrder();
        EventBus.getDefault().post("0", "new_order");
        waitUntil(() -> ids(pool).size() == 10);
        // Scrolls far past the end so the last row comes into view.
        rv.scrollBy(0, 100000);
        waitUntil(() -> ids(pool).size() == 12);

        Activity history = Robolectric.buildActivity(HistoryOrderActivity.class).setup().get();
        waitUntil(() -> ids(history).contains("1013"));
        assertEquals(Arrays.asList("1012"), ids(open(new Transfer())));

        // The dispatched order is grabbed from the assigned list, which is then empty.
        Activity assigned = open(new Assign());
        assertEquals(Arrays.asList("1004"), ids(assigned));
        RecyclerView assignedRv = assigned.findViewById(R.id.rv_order);
        LinearLayout assignedButtons = assignedRv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_btn_container);
        assignedButtons.getChildAt(0).performClick();
        // The empty list still has a holder at position 0, with view type 19 instead of the 18
        // that shown() expects.
        waitUntil(() -> ids(assigned).isEmpty() && assignedRv.findViewHolderForAdapterPosition(0) != null
                && assignedRv.findViewHolderForAdapterPosition(0).getItemViewType() == 19);
        assertTrue(ids(open(new WaitProcess())).contains("1004"));
    }

    @Test
    public void aRefusedRefreshKeepsTheListAndSaysWhy() throws Exception {
        loggedIn();
        // The controller is kept so the screen can be paused and resumed.
        ActivityController<OrderListActivity> screen = Robolectric.buildActivity(OrderListActivity.class,
                OrderListActivity.Companion.buildIntent(RuntimeEnvironment.getApplication(), new WaitReceive())).setup();
        Activity pool = screen.get();
        waitUntil(() -> ids(pool).size() == 3);
        // Coming back to the list reloads it; this time the server refuses.
        server.refuseNext("staff/order/index", "服务器繁忙");
        screen.pause().resume();
        waitUntil(() -> "服务器繁忙".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The list still holds the three orders loaded before the refusal.
        assertEquals(Arrays.asList("1001", "1002", "1003"), sorted(ids(pool)));
    }

    /**
     * Waits for a non-empty list and a bound row at position 0, so a list that stays empty never
     * passes.
     */
    private static Activity open(OrderListType type) {
        Activity activity = Robolectric.buildActivity(OrderListActivity.class,
                OrderListActivity.Companion.buildIntent(RuntimeEnvironment.getApplication(), type)).setup().get();
        waitUntil(() -> !ids(activity).isEmpty() && shown(activity, 0));
        return activity;
    }

    private static List<String> ids(Activity activity) {
        List<String> ids = new ArrayList<>();
        for (Items item : ((OrderAdapter) ((RecyclerView) activity.findViewById(R.id.rv_order)).getAdapter()).getData()) {
            ids.add(item.order_id);
        }
        return ids;
    }

    /** The row at the position is laid out and bound to its order. */
    private static boolean shown(Activity activity, int position) {
        RecyclerView.ViewHolder row = ((RecyclerView) activity.findViewById(R.id.rv_order)).findViewHolderForAdapterPosition(position);
        // A holder exists only for laid-out positions. 18 is the view type this check requires,
        // and a pending layout means the row may not show its data yet.
        return row != null && row.getItemViewType() == 18 && !row.itemView.isLayoutRequested();
    }

    private static List<String> sorted(List<String> list) {
        // sort(null) uses natural String order, so ids of equal length sort numerically, with 1001
        // before 1002.
        list.sort(null);
        return list;
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
