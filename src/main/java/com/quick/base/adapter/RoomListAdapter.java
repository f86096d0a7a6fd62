/*
 * Binds rooms to door cells of a nested grid, showing each room's name and, while the room's
 * showAction flag is set, animating the action area open and using the selected background. The
 * flag is changed by MainPageAdapter's click handlers and applied here when the item is rebound.
 * The lock icon depends on the lock menus from MenuFactory, and the share button depends on the
 * share menu and the room's allow_share flag. The open, share and lock controls report the room to
 * an OnActionClickListener.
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
import com.quick.common.constant.Constant;
import com.quick.common.factories.IMenu;
import com.quick.common.factories.MenuFactory;
import com.quick.model.api_service_bean.GroupEntity.Room;
import com.quick.util.AnimationUtil;

import java.util.List;

public class RoomListAdapter extends FamiliarEasyAdapter<Room> {

    private List<Room> roomList;
    private OnActionClickListener clickListener;
    private Context context;

    public RoomListAdapter(Context context, int itemLayoutId, List<Room> roomList,
                           OnActionClickListener clickListener) {
        super(context, itemLayoutId, roomList);
        this.context = context;
        this.roomList = roomList;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull FamiliarEasyAdapter.ViewHolder viewHolder, int i) {
        final Room room = roomList.get(i);

        TextView tvDoorName = (TextView) viewHolder.findView(R.id.tv_door_name);
        tvDoorName.setText(room.getName());

        ImageView ivLock = (ImageView) viewHolder.findView(R.id.iv_lock);
        // The lock icon is hidden first so a recycled cell doesn't keep it. It is shown again only
        // for an expanded room.
        ivLock.setVisibility(View.GONE);
        //事件区域
        LinearLayout linAction = (LinearLayout) viewHolder.findView(R.id.lin_action);

        IMenu lockMenu = MenuFactory.getMenu(Constant.KEY_APP_LOCK);
        IMenu counterLockMenu = MenuFactory.getMenu(Constant.KEY_APP_COUNTER_LOCK);

        // An expanded room animates its action area open and shows the lock icon when either the
        // lock menu or the counter-lock menu is visible.
        if (room.isShowAction()) {//展开
            AnimationUtil.animateOpen(linAction, context, 40);
            if(counterLockMenu.isVisible() || lockMenu.isVisible()){
                ivLock.setVisibility(View.VISIBLE);
            }
        } else {
            // A collapsed room hides its action area and lock icon right away, without animation.
            linAction.setVisibility(View.GONE);
            ivLock.setVisibility(View.GONE);
        }

        LinearLayout linOpen = (LinearLayout) viewHolder.findView(R.id.lin_open);
        LinearLayout linShare = (LinearLayout) viewHolder.findView(R.id.lin_share);

        // Share shows only when the share menu is visible and the room allows sharing. If either
        // is false, it is hidden.
        if(!MenuFactory.getMenu(Constant.KEY_APP_SHARE).isVisible()){
            linShare.setVisibility(View.GONE);
        } else {
            linShare.setVisibility(room.isAllow_share()? View.VISIBLE: View.GONE);
        }

        RelativeLayout relContent = (RelativeLayout) viewHolder.findView(R.id.rel_content);
        // The background reflects the same showAction flag as the action area.
        relContent.setBackgroundResource(room.isShowAction() ? R.mipmap.ic_bg_select : R.mipmap.ic_bg_unselect);

        // Listeners are set again on every bind and capture this room, so a recycled cell reports
        // the room it currently shows.
        linOpen.setOnClickListener(v -> {
            clickListener.onOpenDoor(room);
        });

        linShare.setOnClickListener(v -> {
            clickListener.onShare(room);
        });

        ivLock.setOnClickListener(v -> {
            clickListener.onLock(room);
        });
    }

    public interface OnActionClickListener {

        /**
         * 开门
         *
         * @param room
         */
        void onOpenDoor(Room room);

        /**
         * 分享门禁
         *
         * @param room
         */
        void onShare(Room room);

        /**
         * 门禁锁状态
         *
         * @param room
         */
        void onLock(Room room);
    }
}
