/*
 * Shows a list of Address items in a RecyclerView, binding each row's main and sub address text
 * from one shared row layout. Tapping a row hands that row's position and Address to the
 * AddressInnerListener set through setInnerListener. updateData swaps in a whole new list and
 * rebinds every row.
 */
package com.quick.common.widget.addressPicker.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quick.R;
import com.quick.common.widget.addressPicker.model.Address;

import java.util.List;

/**
 * 地址列表Adapter
 */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.BaseViewHolder> {

    private Context mContext;
    private List<Address> mData;
    private AddressInnerListener mInnerListener;
    private LinearLayoutManager mLayoutManager;
    private static final int VIEW_TYPE_ADDRESS = 10;///地址列表布局

    public AddressListAdapter(Context context, List<Address> data) {
        mData = data;
        mContext = context;
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        mLayoutManager = manager;
    }

    private int locateState;///定位状态

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is rebound
     * from the new list.
     */
    public void updateData(List<Address> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //地址列表布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.ap_list_item_default_layout, parent, false);
        // getItemViewType always returns the default type, so every row gets an AddressViewHolder.
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder instanceof AddressViewHolder) {//地址列表布局
            // The position is taken at bind time and made final so the click handler below can
            // capture it along with the matching Address.
            final int pos = holder.getAdapterPosition();
            final Address data = mData.get(pos);
            // A null entry in the list skips binding, so its text and click handler are not set.
            if (data == null) return;

            AddressViewHolder holder1 = (AddressViewHolder) holder;

            holder1.mainAddress.setText(data.getAddress());
            holder1.subAddress.setText(data.getSubAddress());
            holder1.ll_item_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so calling setInnerListener
                    // after rows are bound still takes effect.
                    if (mInnerListener != null)
                        mInnerListener.dismiss(pos, data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built with null data shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * 地址列表布局
     */
    public static class AddressViewHolder extends BaseViewHolder {
        TextView mainAddress;
        TextView subAddress;
        LinearLayout ll_item_address;

        AddressViewHolder(View itemView) {
            super(itemView);

            mainAddress = (TextView) itemView.findViewById(R.id.tv_main_address);
            subAddress = (TextView) itemView.findViewById(R.id.tv_sub_address);
            ll_item_address = (LinearLayout) itemView.findViewById(R.id.ll_item_address);
        }
    }

    /**
     * Common base for the adapter's generic type; onBindViewHolder checks for the concrete
     * AddressViewHolder before binding.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }


    public void setInnerListener(AddressInnerListener listener) {
        mInnerListener = listener;
    }

}
