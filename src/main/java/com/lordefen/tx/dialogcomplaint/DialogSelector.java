/*
 * A dialog that lists strings, lets the user pick one, and reports the pick through
 * OnSelectorListener. The four-argument constructor copies the entries into stringList. onCreate
 * builds a DialogComplaintAdapter over that list and registers the dialog as its item listener, so
 * currentPosition follows the last tapped row. OK sends the string at currentPosition to the
 * listener, and Cancel calls its cancel(). Neither button dismisses the dialog itself, so that is
 * left to the listener.
 */
package com.lordefen.tx.dialogcomplaint;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordefen.tx.R;

import java.util.ArrayList;
import java.util.List;

public class DialogSelector extends Dialog implements DialogComplaintAdapter.OnItemClickListener {

    private TextView textview_cancel;

    private TextView textview_ok;

    private RecyclerView recyclerView;

    /**
     * The dialog's own copy of the entries, and the same list the adapter displays.
     */
    private List<String> stringList = new ArrayList<>();

    private DialogComplaintAdapter adapter;

    /**
     * Last tapped row, set only through onItemClick; it stays 0 until a tap, so OK with no tap
     * reports the first entry.
     */
    private int currentPosition;

    private OnSelectorListener sListener;

    /**
     * The adapter calls this after updating its own selection, so this value mirrors the
     * highlighted row.
     */
    @Override
    public void onItemClick(int position) {
        currentPosition = position;
    }

    public interface OnSelectorListener {
        void getSelectorData(String selectorData);

        void cancel();
    }

    public void setOnSelectListener(OnSelectorListener listener) {
        sListener = listener;
    }

    public DialogSelector(@NonNull Context context) {
        super(context);
    }

    public DialogSelector(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor fills stringList and sets the listener. addAll copies the entries, so
     * later changes to the caller's list are not shown.
     */
    public DialogSelector(Context context, int themeResId, List<String> list, OnSelectorListener listener) {
        super(context, themeResId);
        sListener = listener;
        stringList.addAll(list);

    }

    protected DialogSelector(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_complaint_choose);

        // Touching outside the dialog does not close it, so the user must use the buttons.
        setCanceledOnTouchOutside(false);

        // Must run before initListnner, which uses the button views that initViews looks up.
        initViews();


        initListnner();

    }

    private void initViews() {
        textview_cancel = (TextView) findViewById(R.id.textview_cancel);
        textview_ok = (TextView) findViewById(R.id.textview_ok);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DialogComplaintAdapter(stringList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initListnner() {
        textview_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string is read from stringList using the index the adapter last reported.
                sListener.getSelectorData(stringList.get(currentPosition));
            }
        });
        textview_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sListener.cancel();
            }
        });
    }


}
