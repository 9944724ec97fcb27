package com.dorronor.shbstaff.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.ChangeOrderReasonActivity;
import com.dorronor.shbstaff.activity.OrderDetailActivity;
import com.dorronor.shbstaff.activity.SelectTargetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Job 6: the order buttons on the detail, each against the stand-in server, the screen reloading after it. */
public class OrderOperationsTest extends DetailTestBase {

    @Test
    public void grabsAndDeliversAnOrder() throws Exception {
        OrderDetailActivity activity = open("1001");
        clickButton(activity, "抢单");
        waitUntil(() -> buttons(activity).equals(Arrays.asList("申请转派", "我已到店")));
        assertEquals("1", serverOrder("1001").get("staff_id").getAsString());
        assertEquals("待取送", text(activity, R.id.tv_price));
        clickButton(activity, "我已到店");
        waitUntil(() -> buttons(activity).equals(Arrays.asList("申请转派", "开始配送")));
        clickButton(activity, "开始配送");
        waitUntil(() -> buttons(activity).equals(Arrays.asList("申请转派", "确认送达")));
        clickButton(activity, "确认送达");
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> view(activity, R.id.llTop).getVisibility() == View.VISIBLE);
        assertEquals("已完成", text(activity, R.id.tvOrderStatus));
        assertEquals(View.GONE, activity.findViewById(R.id.llBtnContainer).getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("map"));
        assertEquals(serverOrder("1001").getAsJsonArray("logs").size(), ((RecyclerView) view(activity, R.id.rvOrderTimeline)).getAdapter().getItemCount());
    }

    @Test
    public void boughtAndPickedUpStartTheDelivery() throws Exception {
        OrderDetailActivity bought = open("1007");
        clickButton(bought, "已购买");
        waitUntil(() -> buttons(bought).equals(Arrays.asList("申请转派", "申报", "确认送达")));
        OrderDetailActivity took = open("1008");
        clickButton(took, "已取件");
        waitUntil(() -> "待完成".equals(text(took, R.id.tv_price)));
    }

    @Test
    public void transfersToARiderThenCancels() throws Exception {
        OrderDetailActivity activity = open("1005");
        clickButton(activity, "申请转派");
        latestDialog().findViewById(R.id.ll_staff).performClick();
        Intent intent = nextStarted(activity);
        SelectTargetActivity select = Robolectric.buildActivity(SelectTargetActivity.class, intent).setup().get();
        ViewGroup riders = select.findViewById(R.id.ll_rider);
        waitUntil(() -> riders.getChildCount() == 1);
        assertEquals("李骑手", ((TextView) riders.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        riders.getChildAt(0).performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(select::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        waitUntil(() -> buttons(activity).equals(Arrays.asList("转派取消", "转派中")));
        clickButton(activity, "转派取消");
        waitUntil(() -> buttons(activity).equals(Arrays.asList("申请转派", "我已到店")));
    }

    @Test
    public void transfersBackToDispatchWithAReason() throws Exception {
        OrderDetailActivity activity = open("1005");
        clickButton(activity, "申请转派");
        latestDialog().findViewById(R.id.tv_diaodu).performClick();
        Intent intent = nextStarted(activity);
        assertEquals("1005", intent.getStringExtra("shippingId"));
        ChangeOrderReasonActivity reason = Robolectric.buildActivity(ChangeOrderReasonActivity.class, intent).setup().get();
        waitUntil(() -> reason.findViewById(R.id.tv_times).getTag() != null);
        reason.findViewById(R.id.rl_reason_6).performClick();
        idle();
        reason.findViewById(R.id.bt_confirm).performClick();
        assertEquals("请输入转派原因", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.et_custom_reason)).setText("电动车没电了");
        idle();
        reason.findViewById(R.id.bt_confirm).performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(reason::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reason).getResultCode());
        assertEquals("2", serverOrder("1005").get("aide_order_status").getAsString());
    }

    @Test
    public void reportsAProblemAndShowsARefusal() throws Exception {
        OrderDetailActivity activity = open("1009");
        clickButton(activity, "申报");
        latestDialog().findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        assertEquals("请输入申报内容", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        latestDialog().dismiss();
        clickButton(activity, "申报");
        latestDialog().<EditText>findViewById(R.id.et_input).setText("顾客电话打不通");
        latestDialog().findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> view(activity, R.id.clReport).getVisibility() == View.VISIBLE);
        assertEquals("顾客电话打不通", text(activity, R.id.tvReportContent));
        assertEquals(Arrays.asList("申请转派", "确认送达"), buttons(activity));
    }

    @Test
    public void grabsADispatchedOrderByItsCountdown() throws Exception {
        OrderDetailActivity activity = open("1004");
        assertTrue(buttons(activity).get(0).matches("抢单\\(\\d\\d:\\d\\d\\)"));
        clickButton(activity, "抢单");
        waitUntil(() -> buttons(activity).equals(Arrays.asList("申请转派", "我已到店")));
    }
}
