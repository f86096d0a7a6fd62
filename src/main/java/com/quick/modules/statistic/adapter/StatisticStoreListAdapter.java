/*
 * Shows one collapsible card per group, each holding a vertical list of the group's rooms. The
 * constructor puts a ViewHoldersUtil into keep-one-open mode. Each holder's constructor stores the
 * shared KeepOneHolder, and the holder starts with its room list hidden. Binding ties the holder
 * to its position, makes a tap anywhere on the card toggle it, and builds a fresh room adapter.
 * That adapter styles the last room differently and forwards room taps to the listener.
 */
package com.quick.modules.statistic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;

import com.quick.R;
import com.quick.common.recycleritemanim.ViewHoldersUtil;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.util.ResourcesUtil;

import java.util.List;

public class StatisticStoreListAdapter extends RecyclerView.Adapter<StatisticStoreListAdapter.ViewHolder> {

    private Context context;
    private int itemLayoutId;
    private List<GroupEntity.DataBean> dataBeans;
    private ViewHoldersUtil viewHoldersUtil;
    /**
     * Assigned in each ViewHolder constructor from viewHoldersUtil. It is read in
     * onBindViewHolder, which RecyclerView only calls after creating a holder.
     */
    private ViewHoldersUtil.KeepOneHolder<ViewHolder> keepOne;
    private OnActionClickListener listener;

    public StatisticStoreListAdapter(Context context,
                                     int itemLayoutId,
                                     List<GroupEntity.DataBean> dataBeans,
                                     OnActionClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.itemLayoutId = itemLayoutId;
        this.dataBeans = dataBeans;
        viewHoldersUtil = new ViewHoldersUtil();
        viewHoldersUtil.setNeedExpandOnlyOne(true);// 设置是否只保持一个打开状态
        viewHoldersUtil.resetExpandList();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(itemLayoutId, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The holder is bound to its accordion position before the card's click toggles it. A tap
        // on the whole card, not just the arrow, opens or closes the room list.
        GroupEntity.DataBean dataBean = dataBeans.get(i);
        //手风琴折叠
        keepOne.bind(viewHolder, i);
        //卡片点击展开关闭
        viewHolder.linStore.setOnClickListener(v -> keepOne.toggle(viewHolder));
        //区域名称
        viewHolder.tvName.setText(dataBean.getName());
        // A new room adapter is made on every bind over the group's own room list, so a recycled
        // holder always shows the current group's rooms.
        FamiliarEasyAdapter roomAdapter = new FamiliarEasyAdapter<GroupEntity.Room>(context, R.layout.item_static_door, dataBean.getRooms()) {
            @Override
            public void onBindViewHolder(@NonNull FamiliarEasyAdapter.ViewHolder roomViewHolder, int j) {
                // Rooms are read from the captured group each time rather than from a copy, so
                // they follow that list's current contents.
                GroupEntity.Room room = dataBean.getRooms().get(j);

                //房间线
                LinearLayout linContent = ((LinearLayout) roomViewHolder.findView(R.id.lin_content));
                TextView tvDoorName = ((TextView) roomViewHolder.findView(R.id.tv_door_name));
                View line = roomViewHolder.findView(R.id.line);

                //名字
                tvDoorName.setText(room.getName());
                //点击
                linContent.setOnClickListener(v -> StatisticStoreListAdapter.this.listener.onClick(room));

                // Only the last room gets the bg_store_conner_v background and a hidden divider.
                // With 4 rooms, index 3 is last and indexes 0 to 2 keep the visible line.
                // INVISIBLE keeps the divider's space, so row heights stay the same.
                if (j == dataBean.getRooms().size() - 1) {
                    linContent.setBackground(ResourcesUtil.getDrawable(StatisticStoreListAdapter.this.context, R.drawable.bg_store_conner_v));
                    line.setVisibility(View.INVISIBLE);
                } else {
                    linContent.setBackground(ResourcesUtil.getDrawable(StatisticStoreListAdapter.this.context, R.drawable.bg_store_conner));
                    line.setVisibility(View.VISIBLE);
                }

            }
        };
        // Replaces whatever adapter the recycled holder's list had from an earlier group.
        viewHolder.recyclerView.setAdapter(roomAdapter);

    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return dataBeans != null ? dataBeans.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements ViewHoldersUtil.Expandable {
        LinearLayout linStore;
        TextView tvName;
        ImageView ivArrow;
        FamiliarRecyclerView recyclerView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            linStore = itemView.findViewById(R.id.lin_store);
            tvName = itemView.findViewById(R.id.tv_name);
            ivArrow = itemView.findViewById(R.id.img_arrow);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // Every new holder starts collapsed, with its room list both removed from layout and
            // fully transparent.
            recyclerView.setVisibility(View.GONE);
            recyclerView.setAlpha(0);
            keepOne = viewHoldersUtil.getKeepOneHolder();
        }

        @Override
        public View getExpandView() {
            return recyclerView;
        }

        @Override
        public void doCustomAnim(boolean isExpand) {
            if (isExpand) {
                // The arrow turns the opposite way to StatisticPageAdapter, from 180 to 0 degrees
                // on expand and back on collapse.
                viewHoldersUtil.rotateExpandIcon(ivArrow, 180.0f, 0.0f);
            } else {
                viewHoldersUtil.rotateExpandIcon(ivArrow, 0.0f, 180.0f);
            }

        }
    }

    /**
     * Receives the room tapped inside any card's list.
     */
    public interface OnActionClickListener {
        void onClick(GroupEntity.Room room);
    }


}
