package com.dorronor.shbstaff.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.OrderDetailActivity;
import com.dorronor.shbstaff.model.OrderReportingExplain;
import com.dorronor.shbstaff.utils.ConfirmComplete;
import com.dorronor.shbstaff.utils.ConfirmCompleteSong;
import com.dorronor.shbstaff.utils.OrderOperatorHelper;
import com.dorronor.shbstaff.widget.CountdownButton;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the detail and its buttons rest on. The logged-in rider is staff 1. */
public class OrderDetailRulesTest extends DetailTestBase {

    private List<Button> buttons(int status, String staff, int aide, String paidan, int refund, String from,
                                 String type, String allowReport) {
        OrderReportingExplain report = new OrderReportingExplain();
        report.is_allow_reporting = allowReport;
        return OrderOperatorHelper.INSTANCE.getButtonList(RuntimeEnvironment.getApplication(), "1", status, staff,
                aide, System.currentTimeMillis() + 60_000, paidan, refund, from, type, "0", report);
    }

    private List<String> texts(List<Button> buttons) {
        List<String> texts = new ArrayList<>();
        buttons.forEach(button -> texts.add(button.getText().toString()));
        return texts;
    }

    @Test
    public void buttonChoice() throws Exception {
        loggedIn();
        assertTrue(buttons(4, "1", 0, "0", 0, "waimai", "waimai", "1").isEmpty());
        assertTrue(buttons(3, "1", 0, "0", 2, "waimai", "waimai", "1").isEmpty());
        assertTrue(buttons(2, "1", 0, "1", 0, "waimai", "waimai", "0").get(0) instanceof CountdownButton);
        assertTrue(buttons(3, "2", 2, "0", 0, "waimai", "waimai", "0").get(0) instanceof CountdownButton);
        assertEquals(Arrays.asList("抢单"), texts(buttons(0, "0", 0, "0", 0, "waimai", "waimai", "0")));
        assertEquals(Arrays.asList("转派取消", "转派中"), texts(buttons(2, "1", 2, "0", 0, "waimai", "waimai", "0")));
        assertEquals(Arrays.asList("申请转派", "申报", "我已到店"), texts(buttons(2, "1", 0, "0", 0, "waimai", "waimai", "1")));
        assertEquals(Arrays.asList("申请转派", "开始配送"), texts(buttons(2, "1", 1, "0", 0, "waimai", "waimai", "0")));
        assertEquals(Arrays.asList("申请转派", "已购买"), texts(buttons(1, "1", 0, "0", 0, "paotui", "mai", "0")));
        assertEquals(Arrays.asList("申请转派", "已取件"), texts(buttons(1, "1", 0, "0", 0, "paotui", "song", "0")));
        assertTrue(buttons(3, "1", 0, "0", 0, "paotui", "song", "0").get(1).getTag() instanceof ConfirmCompleteSong);
        assertTrue(buttons(3, "1", 0, "0", 0, "waimai", "waimai", "0").get(1).getTag() instanceof ConfirmComplete);
        assertTrue(buttons(3, "2", 0, "0", 0, "waimai", "waimai", "0").isEmpty());
    }

    @Test
    public void finishedAndRefundingOrdersShowTheStaticLayout() throws Exception {
        for (String id : new String[]{"1013", "1014"}) {
            OrderDetailActivity activity = open(id);
            assertEquals(View.VISIBLE, view(activity, R.id.llTop).getVisibility());
            assertEquals(serverOrder(id).get("order_status_label").getAsString(), text(activity, R.id.tvOrderStatus));
            assertEquals(text(activity, R.id.tvOrderStatus), text(activity, R.id.tv_order_status));
            assertTrue(text(activity, R.id.tvOrderPrice).startsWith("¥"));
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("map"));
        }
    }

    @Test
    public void timeLabelAndDistanceUnits() throws Exception {
        OrderDetailActivity late = open("1010");
        assertEquals("已超时2分钟", text(late, R.id.tv_order_status));
        assertEquals("订单已超时，请尽快送达", text(late, R.id.tv_tip));
        OrderDetailActivity soon = open("1009");
        assertEquals("剩余4分钟", text(soon, R.id.tv_order_status));
        JsonObject order = serverOrder("1009");
        assertEquals(order.get("juli_qidian").getAsString(), text(soon, R.id.tv_top_distance) + text(soon, R.id.tv_top_unit));
        assertEquals(order.get("juli_zhongdian").getAsString(), text(soon, R.id.tv_bottom_distance) + text(soon, R.id.tv_bottom_unit));
        assertTrue(text(soon, R.id.tv_top_unit).equals("m") && text(soon, R.id.tv_bottom_unit).equals("km"));
    }
}
