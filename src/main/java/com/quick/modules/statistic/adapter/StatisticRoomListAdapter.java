/*
 * Lays out a list of rooms, setting each item's name text and a fixed unselected background. A tap
 * on an item passes its room to the listener given at construction.
 */
package com.quick.modules.statistic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;

import com.quick.R;
import com.quick.model.api_service_bean.GroupEntity;

import java.util.List;

public class StatisticRoomListAdapter extends FamiliarEasyAdapter<GroupEntity.Room> {
    private Context context;
    private List<GroupEntity.Room> roomList;
    private OnActionClickListener clickListener;

    public StatisticRoomListAdapter(Context context,
                                    int itemLayoutId,
                                    List<GroupEntity.Room> roomList,
                                    OnActionClickListener clickListener) {
        super(context, itemLayoutId, roomList);
        this.context = context;
        this.roomList = roomList;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull FamiliarEasyAdapter.ViewHolder viewHolder, int i) {
        // The item is read from the list passed to the constructor, which is the same list given
        // to the base adapter.
        GroupEntity.Room room = roomList.get(i);
        //名称
        TextView tvDoorName = ((TextView) viewHolder.findView(R.id.tv_door_name));
        tvDoorName.setText(room.getName());
        RelativeLayout relContent = (RelativeLayout) viewHolder.findView(R.id.rel_content);
        // Every item gets the same unselected background on each bind. No selected state is kept
        // here.
        relContent.setBackgroundResource(R.mipmap.ic_bg_unselect);
        // The lambda captures this item's room, so a recycled view reports the room it was last
        // bound to.
        relContent.setOnClickListener(v -> clickListener.onClick(room));
    }

    public interface OnActionClickListener {
        void onClick(GroupEntity.Room room);
    }
}
