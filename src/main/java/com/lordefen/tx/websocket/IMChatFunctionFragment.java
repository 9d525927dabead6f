/*
 * Shows a menu of seven actions and reports each tap to the registered OnOperationListener as a
 * number code. Taps made while no listener is set are ignored.
 */
package com.lordefen.tx.websocket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordefen.tx.R;
import com.lordefen.tx.fragment.BaseFragment;
import com.lordefen.tx.listener.OnOperationListener;
import com.lordefen.tx.manager.MyEvent;

public class IMChatFunctionFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private LinearLayout llPhotograph, llPatting, llPhone, llOffer, llSee, llCancel, llFinish;

    private OnOperationListener listener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.imchat_item_menu, container, false);
        initView();
        return view;
    }

    /**
     * Each entry registers this fragment as its click handler, so onClick sorts taps by view id.
     */
    private void initView() {
        llPhotograph = view.findViewById(R.id.ll_photograph);
        llPhotograph.setOnClickListener(this);
        llPatting = view.findViewById(R.id.ll_patting);
        llPatting.setOnClickListener(this);
        llPhone = view.findViewById(R.id.ll_phone);
        llPhone.setOnClickListener(this);
        llOffer = view.findViewById(R.id.ll_offer);
        llOffer.setOnClickListener(this);
        llCancel = view.findViewById(R.id.ll_cancel);
        llCancel.setOnClickListener(this);
        llFinish = view.findViewById(R.id.ll_finish);
        llFinish.setOnClickListener(this);
        llSee = view.findViewById(R.id.ll_see);
        llSee.setOnClickListener(this);
    }

    /**
     * Works whether it is called before or after the view is created, because the listener is read
     * only at click time.
     */
    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    private void clickMenu(int function) {
        if (listener != null) {
            listener.selectedFunction(function);
        }
    }

    /**
     * Left empty, so events delivered to this fragment have no effect.
     */
    @Override
    public void onEvent(MyEvent event) {

    }

    /**
     * The codes are photograph 1, patting 2, phone 4, offer 5, cancel 6, finish 7 and see 8. Code
     * 3 is never sent, and an unknown id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel:
                clickMenu(6);
                break;
            case R.id.ll_finish:
                clickMenu(7);
                break;
            case R.id.ll_offer:
                clickMenu(5);
                break;
            case R.id.ll_patting:
                clickMenu(2);
                break;
            case R.id.ll_phone:
                clickMenu(4);
                break;
            case R.id.ll_photograph:
                clickMenu(1);
                break;
            case R.id.ll_see:
                clickMenu(8);
                break;

        }

    }
}
