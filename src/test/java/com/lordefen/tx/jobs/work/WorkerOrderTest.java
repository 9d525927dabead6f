package com.lordefen.tx.jobs.work;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.donkingliang.labels.LabelsView;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.EvaluateToUserActivity;
import com.lordefen.tx.activity.OrderListDetailsActivity;
import com.lordefen.tx.activity.OrderPhotoActivity;
import com.lordefen.tx.activity.OrdersListActivity;
import com.lordefen.tx.activity.PraiseActivity;
import com.lordefen.tx.activity.Record_ReceiptActivity;
import com.lordefen.tx.activity.WorkSettingActivity;
import com.lordefen.tx.activity.WorkSkillActivity;
import com.lordefen.tx.websocket.IMChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The worker's side of work orders: order hall, take an order, photos, finish/cancel, rate the user, set up as worker. */
@RunWith(RobolectricTestRunner.class)
public class WorkerOrderTest {

    @Before
    public void setUp() throws Exception {
        W.setUp();
    }

    @Test
    public void theOrderHallSearchesAndOpensAnOrder() throws Exception {
        Activity a = W.start(OrdersListActivity.class);
        W.type(a, R.id.et_search, "疏通");
        W.click(a, R.id.tv_search);
        assertEquals("疏通", W.sent("repair/repairList").getString("title"));
        assertTrue(Host.sentOverHttps("repair/repairList"));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue(Host.texts(W.row(list, 0)).contains("卫生间管道疏通"));
        W.row(list, 0).performClick();
        Intent next = W.next(a, OrderListDetailsActivity.class);
        assertEquals("1", next.getStringExtra("r_id"));
        W.allowJump();
        W.row(list, 0).findViewById(R.id.bt_details).performClick();
        assertEquals("1", W.next(a, OrderListDetailsActivity.class).getStringExtra("r_id"));
    }

    @Test
    public void takingAnOpenOrderOpensTheChatWithItsPoster() throws Exception {
        Activity a = W.start(OrderListDetailsActivity.class, "r_id", "1");
        assertEquals("卫生间管道疏通", W.text(a, R.id.tv_title));
        W.click(a, R.id.bt_Receipt);
        AlertDialog d = (AlertDialog) Host.shownDialog();
        assertTrue(Host.texts(d.getWindow().getDecorView()).contains("您确认需要接收此单"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        W.idle(800);
        assertEquals("1", W.sent("Repair/repairOrder").getString("r_id"));
        Intent chat = W.next(a, IMChatActivity.class);
        assertEquals("4001", chat.getStringExtra("lf_id"));
        assertEquals("1002", chat.getStringExtra("to_id"));
        assertEquals(2, chat.getIntExtra("shenfen", 0));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone screen, with room for the order's media
    public void anOrderWithOnlyAVideoASetPriceAndNoDistanceShowsThemAndCanBeTaken() throws Exception {
        JSONObject order = Host.data("repair/repairInfo").getJSONObject("1").fluentPut("r_noe_price_status", 1).fluentPut("r_noe_price", 120)
                .fluentPut("distance", "").fluentPut("r_pic", "").fluentPut("r_video", "http://img.example/order_1.mp4");
        Host.answerData("repair/repairInfo", order);
        try {
            Activity a = W.start(OrderListDetailsActivity.class, "r_id", "1");
            RecyclerView media = a.findViewById(R.id.recyclerView);
            assertTrue(media.findViewHolderForAdapterPosition(0) != null); // the video's cell
            assertEquals("120", W.text(a, R.id.tv_money));
            W.click(a, R.id.bt_Receipt);
            assertTrue(Host.texts(Host.shownDialog().getWindow().getDecorView()).contains("您确认需要接收此单"));
        } finally {
            Host.backend.answer("repair/repairInfo", null);
        }
    }

    @Test
    public void theWorkerFinishesATakenOrder() throws Exception {
        Activity a = W.start(Record_ReceiptActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        W.row(list, 0).findViewById(R.id.bt_end).performClick();
        W.idle(300);
        Host.shownDialog().findViewById(R.id.bt_ok).performClick();
        W.idle(800);
        assertEquals("3001", W.sent("repair/repairOver").getString("r_id"));
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        assertEquals(2, W.count("repair/repairListMineWorker"));
    }

    @Test
    public void theWorkerCancelsATakenOrderFromThePraiseList() throws Exception {
        Activity a = W.start(PraiseActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        W.row(list, 1).findViewById(R.id.bt_cancel).performClick();
        W.idle(300);
        Dialog d = Host.shownDialog();
        ((TextView) d.findViewById(R.id.et_reason)).setText("临时有事");
        d.findViewById(R.id.cb).performClick();
        d.findViewById(R.id.bt_ok).performClick();
        W.idle(800);
        JSONObject p = W.sent("repair/repairCancle");
        assertEquals("3002", p.getString("r_id"));
        assertEquals("临时有事", p.getString("r_cancel_reason"));
    }

    @Test
    public void theWorkerRatesTheUserFromHisOrderRecord() throws Exception {
        Activity record = W.start(Record_ReceiptActivity.class);
        W.row(record.findViewById(R.id.recyclerView), 0).findViewById(R.id.bt_evaluate).performClick();
        Activity a = W.start(EvaluateToUserActivity.class, W.next(record, EvaluateToUserActivity.class));
        W.type(a, R.id.et_evalute, "雇主很爽快");
        W.click(a, R.id.bt_commit);
        JSONObject p = W.sent("repair/repairEvaluate");
        assertEquals("3001", p.getString("r_id"));
        assertEquals("雇主很爽快", p.getString("re_content"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void repairPhotosShowAndAreSaved() throws Exception {
        Activity a = W.start(OrderPhotoActivity.class, "r_id", "3001");
        assertEquals("3001", W.sent("repair/getrepairimg").getString("r_id"));
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.ll_repair_after).getVisibility());
        W.click(a, R.id.tv_commit);
        assertEquals("3001", W.sent("repair/repairsave").getString("r_id"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(100, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void skillsPickedFromTheWorkerSetupStartFromHisOwnAndComeBackToIt() throws Exception {
        Activity setup = W.start(WorkSettingActivity.class);
        W.click(setup, R.id.bt_Choice);
        Activity a = W.start(WorkSkillActivity.class, W.next(setup, WorkSkillActivity.class));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue("his skills are ticked", ((CompoundButton) W.row(list, 1).findViewById(R.id.cb)).isChecked());
        W.row(list, 2).findViewById(R.id.rl_item).performClick();
        W.click(a, R.id.bt_ok);
        assertTrue(a.isFinishing());
        W.click(setup, R.id.bt_commit);
        assertEquals("[\"1\",\"2\",\"3\"]", W.sent("repair/workerSave").getJSONArray("w_work_type").toJSONString());
    }

    @Test
    public void theWorkerPicksOneMoreSkillLabelAndSavesIt() throws Exception {
        Activity a = W.start(WorkSettingActivity.class);
        ((LabelsView) a.findViewById(R.id.labels)).getChildAt(3).performClick();
        W.click(a, R.id.bt_commit);
        assertEquals("[11,12,22]", W.sent("repair/workerSave").getJSONArray("w_receive_order_info").toJSONString());
    }

    @Test
    public void theWorkerSavesHisSetupAndIsAskedForTheDeposit() throws Exception {
        Activity a = W.start(WorkSettingActivity.class);
        assertEquals("已通过审核", W.text(a, R.id.tv_statu));
        assertEquals("水电安装、灯具维修", W.text(a, R.id.et_content));
        W.click(a, R.id.bt_commit);
        JSONObject p = W.sent("repair/workerSave");
        assertEquals(1, p.getIntValue("w_receive_order_type"));
        assertEquals("10", p.getString("w_distance")); // the backend's 10 km, kept
        assertEquals("水电安装、灯具维修", p.getString("w_expert"));
        assertTrue(Host.texts(Host.shownDialog().getWindow().getDecorView()).contains("请支付500元"));
    }
}
