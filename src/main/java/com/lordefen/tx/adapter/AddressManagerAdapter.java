/*
 * Binds a mixed list of estate entries (UserBean.EstateListBean) and saved addresses
 * (AddressManagerBean) into rows of one layout, choosing the row content by each item's runtime
 * type in onBindViewHolder. A row tap goes to one of two optional callbacks, picked by that same
 * type. The edit icon opens AddAddressActivity with the bound item as a Serializable extra under
 * "data". The ViewHolder looks up its views once, so binding only sets text, visibility and
 * listeners.
 */
package com.lordefen.tx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordefen.tx.R;
import com.lordefen.tx.activity.AddAddressActivity;
import com.lordefen.tx.bean.AddressManagerBean;
import com.lordefen.tx.bean.UserBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressManagerAdapter extends RecyclerView.Adapter<AddressManagerAdapter.ViewHolder> {
    private Context context;
    /**
     * Holds both item types at once; the constructor and setList store the caller's list itself
     * rather than a copy.
     */
    private List<Object> list = new ArrayList<>();
    private OnEstateClickListener OnEstateClickListener;
    private OnAddressClickListener OnAddressClickListener;

    public List<Object> getList() {
        return list;
    }

    /**
     * Only swaps the reference; nothing is redrawn until the caller notifies the adapter.
     */
    public void setList(List<Object> list) {
        this.list = list;
    }

    public AddressManagerAdapter(List<Object> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.adapter_addressmanager, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Estate rows hide the phone and the default marker and build the address from the
        // building, unit, floor and door fields: name A, building 3, unit 2, floor 5 and number
        // 501 give "A  3号楼2单元5楼层501门".
        if (list.get(position) instanceof UserBean.EstateListBean) {
            final UserBean.EstateListBean bean = ((UserBean.EstateListBean) list.get(position));
            holder.name.setText(bean.getE_name());
            holder.phone.setVisibility(View.GONE);
            holder.address.setText(bean.getE_name() + "  " + bean.getMe_building() + "号楼" + bean.getMe_unit() + "单元" + bean.getMe_floor() + "楼层" + bean.getMe_number() + "门");
            holder.select.setVisibility(View.GONE);
            holder.llmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener is optional; without one, tapping the row does nothing.
                    if (OnEstateClickListener != null) {
                        OnEstateClickListener.OnClick(bean);
                    }
                }
            });
        } else if (list.get(position) instanceof AddressManagerBean) {
            final AddressManagerBean bean = ((AddressManagerBean) list.get(position));
            // The phone view is made visible again here because a recycled holder may last have
            // shown an estate row, which hid it.
            holder.phone.setVisibility(View.VISIBLE);
            holder.name.setText(bean.getUa_name());
            holder.address.setText(bean.getUa_address());
            holder.phone.setText(bean.getUa_phone());
            // Only a ua_auto of 1 shows the marker; 0 or any other value hides it.
            if (bean.getUa_auto() == 1) {
                holder.select.setVisibility(View.VISIBLE);
            } else {
                holder.select.setVisibility(View.GONE);
            }
            holder.llmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnAddressClickListener != null) {
                        OnAddressClickListener.OnClick(bean);
                    }
                }
            });

        }

        // Set on every row whatever the item type, so an item of neither type gets only this
        // listener.
        holder.iv_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddAddressActivity.class);
                // The item at the bound position must implement Serializable, or this cast throws
                // when the icon is tapped.
                intent.putExtra("data", (Serializable)list.get(position));
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView phone;
        private TextView address;
        private TextView select;
        LinearLayout llmain;
        private ImageView iv_bianji;


        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            phone = view.findViewById(R.id.phone);
            select = view.findViewById(R.id.select);
            address = view.findViewById(R.id.address);
            llmain = view.findViewById(R.id.ll_main);
            iv_bianji = view.findViewById(R.id.iv_bianji);
        }
    }

    /**
     * Each setter replaces the single stored listener; passing null turns those row taps off.
     */
    public void setOnEstateClickListener(AddressManagerAdapter.OnEstateClickListener listener) {
        this.OnEstateClickListener = listener;
    }

    public void setOnAddressClickListener(AddressManagerAdapter.OnAddressClickListener listener) {
        this.OnAddressClickListener = listener;
    }

    public interface OnEstateClickListener {
        void OnClick(UserBean.EstateListBean bean);
    }

    public interface OnAddressClickListener {
        void OnClick(AddressManagerBean bean);
    }
}
