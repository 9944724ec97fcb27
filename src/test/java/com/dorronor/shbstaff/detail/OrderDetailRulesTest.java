package com.dorronor.shbstaff.detail;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.Button;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.OrderDetailActivity;
import com.dorronor.shbstaff.model.OrderReportingExplain;
import com.dorronor.shbstaff.utils.ConfirmCompleteSong;
import com.dorronor.shbstaff.utils.OrderOperatorHelper;
import com.dorronor.shbstaff.widget.CountdownButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/** The rules the detail and its buttons rest on; the logged-in rider is staff 1. */
public class OrderDetailRulesTest extends DetailTestBase {

    /** The buttons of an order given as "status staff aide is_paidan refund from type allow_reporting". */
    private static List<Button> buttons(String order) {
        String[] f = order.split(" ");
        OrderReportingExplain report = new OrderReportingExplain();
        report.is_allow_reporting = f[7];
        return OrderOperatorHelper.INSTANCE.getButtonList(RuntimeEnvironment.getApplication(), "1", Integer.parseInt(f[0]),
                f[1], Integer.parseInt(f[2]), System.currentTimeMillis() + 60_000, f[3], Integer.parseInt(f[4]), f[5], f[6], "0", report);
    }

    private static String texts(String order) {
        return buttons(order).stream().map(button -> button.getText().toString()).collect(Collectors.joining(","));
    }

    @Test
    public void buttonChoice() throws Exception {
        loggedIn();
        assertEquals("", texts("4 1 0 0 0 waimai waimai 1"));
        assertEquals("", texts("3 1 0 0 2 waimai waimai 1"));
        assertTrue(buttons("2 1 0 1 0 waimai waimai 0").get(0) instanceof CountdownButton);
        assertTrue(buttons("3 2 2 0 0 waimai waimai 0").get(0) instanceof CountdownButton);
        assertEquals("抢单", texts("0 0 0 0 0 waimai waimai 0"));
        assertEquals("转派取消,转派中", texts("2 1 2 0 0 waimai waimai 0"));
        assertEquals("申请转派,申报,我已到店", texts("2 1 0 0 0 waimai waimai 1"));
        assertEquals("申请转派,已购买", texts("1 1 0 0 0 paotui mai 0"));
        assertEquals("申请转派,已取件", texts("1 1 0 0 0 paotui song 0"));
        assertEquals("申请转派,确认送达", texts("3 1 0 0 0 waimai waimai 0"));
        assertTrue(buttons("3 1 0 0 0 paotui song 0").get(1).getTag() instanceof ConfirmCompleteSong);
        assertEquals("", texts("3 2 0 0 0 waimai waimai 0"));
    }

    @Test
    public void aRefundingOrderShowsTheFinishedLayout() throws Exception {
        OrderDetailActivity activity = open("1014");
        assertEquals(View.VISIBLE, view(activity, R.id.llTop).getVisibility());
        assertEquals("退款中", text(activity, R.id.tvOrderStatus));
        assertEquals("退款中", text(activity, R.id.tv_order_status));
        assertEquals("¥5.50", text(activity, R.id.tvOrderPrice));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("map"));
    }

    @Test
    public void timeLabelAndDistanceUnits() throws Exception {
        OrderDetailActivity late = open("1010");
        assertEquals("已超时2分钟", text(late, R.id.tv_order_status));
        OrderDetailActivity soon = open("1009");
        assertEquals("剩余4分钟", text(soon, R.id.tv_order_status));
        // The server gives "677m" and "3.0km": number and unit apart.
        assertEquals("677 m", text(soon, R.id.tv_top_distance) + " " + text(soon, R.id.tv_top_unit));
        assertEquals("3.0 km", text(soon, R.id.tv_bottom_distance) + " " + text(soon, R.id.tv_bottom_unit));
    }
}
