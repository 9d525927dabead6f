/*
 * Works as an order menu. It shows count badges taken from a NoOrderNumber passed in the "data"
 * extra, and it opens other screens when the record or service-order rows are tapped. Which record
 * screen opens depends on a stored preference value.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.NoOrderNumber;
import com.lordefen.tx.utils.SPUtils;

public class WholeOrderActivity extends BaseActivity implements View.OnClickListener{

    RelativeLayout rlFinish,rlRecord,rlServiceOrder,rlDoorOrder;
    TextView number,number2,number3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whole_order);
        initView();
        NoOrderNumber noOrderNumber = (NoOrderNumber) getIntent().getSerializableExtra("data");
        // Each badge is shown only when its count is not zero. The repair count goes to number,
        // the market count to number2 and the merchant count to number3. A zero count leaves the
        // badge as the layout defines it.
        if(noOrderNumber!=null){
            if(noOrderNumber.getMarket_count()!=0){
                number2.setVisibility(View.VISIBLE);
                // Concatenating with "" turns the int into text. Passing the int on its own to
                // setText would instead look it up as a resource id.
                number2.setText(""+noOrderNumber.getMarket_count());
            }
            if(noOrderNumber.getRepair_count()!=0){
                number.setVisibility(View.VISIBLE);
                number.setText(""+noOrderNumber.getRepair_count());
            }
            if(noOrderNumber.getMerchant_count()!=0){
                number3.setVisibility(View.VISIBLE);
                number3.setText(""+noOrderNumber.getMerchant_count());
            }
        }else {
            // When the extra is missing, all three badges are hidden.
            number3.setVisibility(View.GONE);
            number.setVisibility(View.GONE);
            number2.setVisibility(View.GONE);
        }


    }

    private void initView() {
        rlFinish = findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
        rlRecord = findViewById(R.id.rl_Record);
        rlRecord.setOnClickListener(this);
        rlDoorOrder =findViewById(R.id.rl_door_order);
        rlDoorOrder.setOnClickListener(this);

        number = findViewById(R.id.number);
        number2 = findViewById(R.id.number2);
        number3 = findViewById(R.id.number3);

        rlServiceOrder = findViewById(R.id.rl_service_order);
        rlServiceOrder.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_Record://发单记录 / 接单记录
                // A stored "workerOruser" value of "0" opens the invoice record. Any other value,
                // including the "" default, opens the receipt record.
                if (SPUtils.get("workerOruser", "").equals("0")) {
                    startActivity(Record_InvoiceActivity.class);
                } else {
                    startActivity(Record_ReceiptActivity.class);
                }
                break;
            case R.id.rl_service_order://服务订单
                // startActivity(Class) is the base-class helper, which is also used for the two
                // record screens.
                startActivity(ServiceOrderActivity.class);
                break;
        }
    }
}
