/*
 * Binds single rows of OrderAdapter without any activity to check how fields turn into labels and
 * visibility. bind(String) merges the given fields into a base order, parses it with Gson into
 * Items, adds it to a new adapter and binds position 0 into a fresh holder. bind(OrderAdapter)
 * does only the create-and-bind step, which the empty-list test uses directly. The chat switch is
 * the static Api.show_chat, so contactsAndButtons sets it and restores "0" in finally.
 */
package com.dorronor.shbstaff.lists;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.adapter.BaseHolder;
import com.dorronor.shbstaff.adapter.OrderAdapter;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.Items;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The rules an order row rests on (OrderAdapter): placeholder, labels, time and tip, contacts, buttons. */
public class OrderRowRulesTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anEmptyListShowsOneRowAskingForLocationUntilItIsGranted() {
        OrderAdapter adapter = new OrderAdapter(app);
        // An empty adapter still reports one item, the placeholder row.
        assertEquals(1, adapter.getItemCount());
        assertEquals("刷新订单需要位置信息\n下拉页面开启定位权限", text(bind(adapter), R.id.tv_no_data));
        // The placeholder reads the permission at bind time, so the same adapter bound again shows
        // the no-data text; coarse location is enough.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals("暂无数据", text(bind(adapter), R.id.tv_no_data));
    }

    @Test
    public void labelsAndDistances() throws Exception {
        loggedIn();
        // Distances are split into number and unit: "1.2km" gives 1.2 and km, and "800m" gives 800
        // and m.
        View row = bind("juli_qidian:'1.2km', juli_zhongdian:'800m', type:'waimai', pei_time:'0', intro:''");
        assertEquals("1.2", text(row, R.id.tv_top_distance));
        assertEquals("km", text(row, R.id.tv_top_unit));
        assertEquals("800", text(row, R.id.tv_bottom_distance));
        assertEquals("m", text(row, R.id.tv_bottom_unit));
        assertEquals(View.GONE, visibility(row, R.id.iv_run_tag));
        assertEquals(View.GONE, visibility(row, R.id.tv_pei_time_label));
        assertEquals(View.GONE, visibility(row, R.id.tv_intro));
        assertEquals(View.GONE, visibility(row, R.id.ll_buy_info));

        // Products are joined with commas after the buy prefix, and yuji_price 30 is shown with
        // two decimals as ¥30.00.
        row = bind("type:'mai', product:['水','面包'], yuji_price:'30', online_pay:'1', chucan_status:'-1'");
        assertEquals("帮我买:水,面包", text(row, R.id.tv_buy));
        assertEquals("预估价格：¥30.00", text(row, R.id.tv_estimate_price));
        assertEquals(View.GONE, visibility(row, R.id.iv_huodao));
        // A refund shows its label even where the label was hidden.
        assertEquals(View.VISIBLE, visibility(bind("online_pay:'1', chucan_status:'-1', refund_status:'1'"), R.id.iv_huodao));
    }

    @Test
    public void timeLabelAndTip() throws Exception {
        loggedIn();
        // expect_time is in seconds since the epoch, hence the division by 1000.
        long now = System.currentTimeMillis() / 1000;
        // 3930 s is 65.5 minutes, and the label shows 1 hour 5 minutes, so the half minute is
        // dropped.
        View row = bind("expect_time:'" + (now + 3930) + "'");
        assertEquals("剩余1小时5分钟", text(row, R.id.tv_order_status));
        assertEquals(View.GONE, visibility(row, R.id.tv_tip));
        // 330 s late is 5.5 minutes, shown as 5 minutes overdue, and cui_time 1 shows the urge
        // tag.
        row = bind("expect_time:'" + (now - 330) + "', cui_time:'1'");
        assertEquals("已超时5分钟", text(row, R.id.tv_order_status));
        assertEquals("订单已超时，请尽快送达", text(row, R.id.tv_tip));
        assertEquals(View.VISIBLE, visibility(row, R.id.tv_urge_tag));
        // 300 s left gives the imminent-timeout tip, while 3930 s left above gives none.
        assertEquals("订单即将超时，请尽快送达", text(bind("expect_time:'" + (now + 300) + "'"), R.id.tv_tip));
        // A transfer from another rider, then a dispatch remark, come before the time tips.
        assertEquals("该单由李四（13900000000）转派给您", text(bind("expect_time:'" + (now - 330)
                + "', paidan_intro:'快', old_staff:{staff_id:'2', name:'李四', mobile:'13900000000'}"), R.id.tv_tip));
        assertEquals("派单备注：快", text(bind("expect_time:'" + (now - 330) + "', paidan_intro:'快'"), R.id.tv_tip));
        // A finished order shows the server's label and no tip.
        row = bind("order_status:'4', order_status_label:'已完成', expect_time:'" + (now - 330) + "'");
        assertEquals("已完成", text(row, R.id.tv_order_status));
        assertEquals(View.GONE, visibility(row, R.id.tv_tip));
    }

    @Test
    public void contactsAndButtons() throws Exception {
        loggedIn();
        // show_phone 0 hides both call icons.
        View row = bind("show_phone:'0'");
        assertEquals(View.GONE, visibility(row, R.id.iv_call_top));
        assertEquals(View.GONE, visibility(row, R.id.iv_call_bottom));
        // Chat needs a rider on an order at status 2 or 3 and the server's show_chat; it takes the shop call's place.
        Api.show_chat = "1";
        try {
            // staff_id 1 with the base status 2 meets the chat condition.
            row = bind("staff_id:'1'");
            assertEquals(View.VISIBLE, visibility(row, R.id.iv_chat));
            assertEquals(View.GONE, visibility(row, R.id.iv_call_top));
            assertEquals(View.GONE, visibility(bind("staff_id:'0'"), R.id.iv_chat));
        } finally {
            Api.show_chat = "0";
        }
        assertEquals(View.VISIBLE, visibility(bind("staff_id:'1'"), R.id.iv_call_top));
        // A refund hides the whole button bar.
        assertEquals(View.GONE, visibility(bind("staff_id:'1', refund_status:'1'"), R.id.ll_btn_container));
        // aide_order_status 2 turns the bar into the transfer pair.
        LinearLayout buttons = bind("staff_id:'1', aide_order_status:'2'").findViewById(R.id.ll_btn_container);
        assertEquals("转派取消", ((TextView) buttons.getChildAt(0)).getText().toString());
        assertEquals("转派中", ((TextView) buttons.getChildAt(1)).getText().toString());
        // The last button is the widest.
        assertEquals(1.5f, ((LinearLayout.LayoutParams) buttons.getChildAt(1).getLayoutParams()).weight, 0f);
    }

    /** One in-progress 待抢单 order with both phones; fields override it. */
    private View bind(String fields) {
        // Gson parses leniently, so unquoted names and single quotes work. fields come after the
        // base keys, and a repeated key overwrites the base value because Gson assigns each field
        // as it reads it. The base expects delivery 1800 s from now.
        Items item = new Gson().fromJson("{order_id:'1', day_num:'7', order_status:'2', order_status_label:'待取件', staff_id:'0',"
                + " is_paidan:'0', from:'waimai', type:'waimai', juli_qidian:'1km', juli_zhongdian:'2km', o_mobile:'1', mobile:'2',"
                + " timeout_time:'600', expect_time:'" + (System.currentTimeMillis() / 1000 + 1800) + "',"
                + " reporting_explain:{}, " + fields + "}", Items.class);
        OrderAdapter adapter = new OrderAdapter(app);
        adapter.addData(Collections.singletonList(item));
        return bind(adapter);
    }

    private View bind(OrderAdapter adapter) {
        // The FrameLayout serves only as the parent for inflation. The view type comes from
        // getItemViewType(0), so the placeholder or an order row is created as the adapter would
        // choose.
        BaseHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }
}
