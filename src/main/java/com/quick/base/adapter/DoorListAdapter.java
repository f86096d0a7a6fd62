/*
 * Binds the room tiles shown inside one store row. A room whose id is -100 is the add tile that
 * DoorManageAdapter puts first; it gets the add background, has its top and action sections
 * hidden, and has its texts cleared. Any other room shows its name, an open or closed status in
 * red or blue, and a network icon that depends on its lock type.
 */
package com.quick.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;

import com.quick.R;
import com.quick.model.api_service_bean.GroupEntity;

import java.util.List;

/**
 * 房间列表内容Adapter
 */
public class DoorListAdapter extends FamiliarEasyAdapter<GroupEntity.Room> {

    private Context context;
    private List<GroupEntity.Room> rooms;

    public DoorListAdapter(Context context, int itemLayoutId, List<GroupEntity.Room> data) {
        super(context, itemLayoutId, data);
        this.context = context;
        // rooms refers to the same list that was passed to the superclass, so positions match the
        // items the superclass counts.
        this.rooms = data;
    }

    @Override
    public void onBindViewHolder(@NonNull FamiliarEasyAdapter.ViewHolder viewHolder, int i) {
        final GroupEntity.Room room = rooms.get(i);
        TextView tvDoorName = (TextView) viewHolder.findView(R.id.tv_door_name);
        TextView tvStatus = (TextView) viewHolder.findView(R.id.tv_status);
        LinearLayout linTop = (LinearLayout) viewHolder.findView(R.id.lin_top);
        ImageView ivNetwork = (ImageView) viewHolder.findView(R.id.iv_network);

        linTop.setVisibility(room.getId() == -100 ? View.GONE : View.VISIBLE);
        LinearLayout linAction = (LinearLayout) viewHolder.findView(R.id.lin_action);
        linAction.setVisibility(room.getId() == -100 ? View.GONE : View.VISIBLE);
        RelativeLayout relContent = (RelativeLayout) viewHolder.findView(R.id.rel_content);
        // Every view is set in both branches because a recycled holder may still show a room's
        // values on an add tile, or the other way round.
        relContent.setBackgroundResource(room.getId() == -100 ? R.mipmap.ic_bg_add_door : R.mipmap.ic_bg_unselect);
        if (room.getId() == -100) {
            tvStatus.setTextColor(context.getResources().getColor(R.color.default_text_blue));
            tvStatus.setText("");
            tvDoorName.setText("");
            ivNetwork.setVisibility(View.GONE);
        } else {
            tvStatus.setTextColor(room.getLock_device().isStatus() ? context.getResources().getColor(R.color.red_color_normal) : context.getResources().getColor(R.color.default_text_blue));
            tvStatus.setText(room.getLock_device().isStatus() ? "开" : "关");
            tvDoorName.setText(room.getName());
            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned across
            // tiles.
            ivNetwork.setVisibility(room.getLock_device().getLock_type() == 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
