/*
 * Drives the detail's order buttons end to end against the server the test base provides. Most
 * steps click a button and wait for the reloaded bar, and actions that ask first are accepted with
 * confirm(). Transfer flows capture the intent the detail starts and build SelectTargetActivity or
 * ChangeOrderReasonActivity from it. The child's result code is then handed back with
 * receiveResult, since Robolectric does not deliver it.
 */
package com.dorronor.shbstaff.detail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.ChangeOrderReasonActivity;
import com.dorronor.shbstaff.activity.OrderDetailActivity;
import com.dorronor.shbstaff.activity.SelectTargetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The order buttons on the detail against the stand-in server; the screen reloads after each. */
public class OrderOperationsTest extends DetailTestBase {

    /**
     * Presses the positive button of the newest dialog; that dialog must be an androidx
     * AlertDialog or the cast throws.
     */
    private static void confirm() {
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void grabsAndDeliversAnOrder() throws Exception {
        OrderDetailActivity activity = open("1001");
        step(activity, "抢单", "申请转派", "我已到店");
        step(activity, "我已到店", "申请转派", "开始配送");
        step(activity, "开始配送", "申请转派", "确认送达");
        // Confirming delivery asks first, and the finished screen has no button bar to wait on, so
        // the test waits for llTop instead of calling step().
        clickButton(activity, "确认送达");
        confirm();
        waitUntil(() -> view(activity, R.id.llTop).getVisibility() == View.VISIBLE);
        assertEquals("已完成", text(activity, R.id.tvOrderStatus));
        assertEquals(View.GONE, activity.findViewById(R.id.llBtnContainer).getVisibility());
        assertEquals("¥6.50", text(activity, R.id.tvOrderPrice));
    }

    @Test
    public void boughtAndCountdownGrab() throws Exception {
        OrderDetailActivity bought = open("1007");
        step(bought, "已购买", "申请转派", "申报", "确认送达");
        OrderDetailActivity dispatched = open("1004");
        // Dispatched order 1004 shows its grab button with a countdown of two digits on each side
        // of the colon, and clickButton's prefix match still finds it.
        assertTrue(buttons(dispatched).get(0).matches("抢单\\(\\d\\d:\\d\\d\\)"));
        step(dispatched, "抢单", "申请转派", "我已到店");
    }

    @Test
    public void transfersToARiderOrBackToDispatch() throws Exception {
        OrderDetailActivity activity = open("1005");
        clickButton(activity, "申请转派");
        // ll_staff in the transfer dialog chooses a rider as the target.
        latestDialog().findViewById(R.id.ll_staff).performClick();
        Intent intent = nextStarted(activity);
        SelectTargetActivity select = Robolectric.buildActivity(SelectTargetActivity.class, intent).setup().get();
        ViewGroup riders = select.findViewById(R.id.ll_rider);
        // The rider list must hold exactly one rider before its first row is tapped.
        waitUntil(() -> riders.getChildCount() == 1);
        riders.getChildAt(0).performClick();
        confirm();
        waitUntil(select::isFinishing);
        // The select screen's result code goes back with the original intent and no data, as the
        // detail would receive it.
        shadowOf(activity).receiveResult(intent, shadowOf(select).getResultCode(), null);
        waitButtons(activity, "转派取消", "转派中");
        step(activity, "转派取消", "申请转派", "我已到店");

        clickButton(activity, "申请转派");
        latestDialog().findViewById(R.id.tv_diaodu).performClick();
        intent = nextStarted(activity);
        ChangeOrderReasonActivity reason = Robolectric.buildActivity(ChangeOrderReasonActivity.class, intent).setup().get();
        // Waits for tv_times to carry a tag before a reason is picked.
        waitUntil(() -> reason.findViewById(R.id.tv_times).getTag() != null);
        // Reason 6 needs typed text: confirming without it only shows a toast, and the screen
        // stays open.
        reason.findViewById(R.id.rl_reason_6).performClick();
        idle();
        reason.findViewById(R.id.bt_confirm).performClick();
        assertEquals("请输入转派原因", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.et_custom_reason)).setText("电动车没电了");
        idle();
        reason.findViewById(R.id.bt_confirm).performClick();
        confirm();
        waitUntil(reason::isFinishing);
        shadowOf(activity).receiveResult(intent, shadowOf(reason).getResultCode(), null);
        waitButtons(activity, "转派取消", "转派中");
    }

    @Test
    public void reportsAProblemAndShowsARefusal() throws Exception {
        OrderDetailActivity activity = open("1009");
        clickButton(activity, "申报");
        latestDialog().findViewById(R.id.tv_submit).performClick();
        // The empty submission ends in an AlertDialog, which becomes the newest dialog in place of
        // the report dialog.
        waitUntil(() -> latestDialog() instanceof AlertDialog);
        assertEquals("请输入申报内容", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        // The report dialog is opened again for the second attempt.
        clickButton(activity, "申报");
        latestDialog().<EditText>findViewById(R.id.et_input).setText("顾客电话打不通");
        latestDialog().findViewById(R.id.tv_submit).performClick();
        // A submitted report shows its content in the clReport section.
        waitUntil(() -> view(activity, R.id.clReport).getVisibility() == View.VISIBLE);
        assertEquals("顾客电话打不通", text(activity, R.id.tvReportContent));
    }
}
