/*
 * Binds one door tile per room, showing its name and an action strip whose visibility follows
 * room.isShowAction(). An open room animates the strip open with AnimationUtil.animateOpen
 * (argument 40) and uses the selected background, while a closed room hides the strip and uses the
 * unselected one. The two action areas forward the room to the OnActionClickListener.
 */
package com.quick.modules.fingerInput.adapter;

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
import com.quick.util.AnimationUtil;

import java.util.List;

public class FingerRoomListAdapter extends FamiliarEasyAdapter<GroupEntity.Room> {
    private Context context;
    /**
     * Refers to the same list passed to the superclass and is used for lookup by position.
     */
    private List<GroupEntity.Room> roomList;
    private OnActionClickListener clickListener;

    public FingerRoomListAdapter(Context context, int itemLayoutId, List<GroupEntity.Room> data, OnActionClickListener listener) {
        super(context, itemLayoutId, data);
        this.context = context;
        this.roomList = data;
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GroupEntity.Room room = roomList.get(position);
        TextView tvDoorName = (TextView) holder.findView(R.id.tv_door_name);
        tvDoorName.setText(room.getName());
        LinearLayout linAction = (LinearLayout) holder.findView(R.id.lin_action);
        if (room.isShowAction()) {
            // This runs on every bind of an open room, so each notifyItemChanged on that room
            // replays the opening animation.
            AnimationUtil.animateOpen(linAction, context, 40);
        } else {
            linAction.setVisibility(View.GONE);
        }
        LinearLayout linOpen = (LinearLayout) holder.findView(R.id.lin_open);
        LinearLayout linShare = (LinearLayout) holder.findView(R.id.lin_share);
        ImageView ivLeft = (ImageView) holder.findView(R.id.iv_left);
        ImageView ivRight = (ImageView) holder.findView(R.id.iv_right);
        ivLeft.setImageResource(R.mipmap.ic_finger_show);
        ivRight.setImageResource(R.mipmap.ic_finger_write);
        RelativeLayout relContent = (RelativeLayout) holder.findView(R.id.rel_content);
        relContent.setBackgroundResource(room.isShowAction() ? R.mipmap.ic_bg_select : R.mipmap.ic_bg_unselect);
        // Listeners are set again on every bind, so a recycled tile always reports its current
        // room.
        linOpen.setOnClickListener(view -> clickListener.onLeftAction(room));
        linShare.setOnClickListener(view -> clickListener.onRightAction(room));
    }

    /**
     * Receives the room when its left or right action area is tapped.
     */
    public interface OnActionClickListener {
        void onLeftAction(GroupEntity.Room room);

        void onRightAction(GroupEntity.Room room);
    }
}
