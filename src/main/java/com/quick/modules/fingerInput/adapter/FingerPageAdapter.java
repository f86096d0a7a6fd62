/*
 * Lists stores, each showing its first three rooms in recyclerView and any further rooms in
 * unfoldRecyclerView. That second list is toggled through a keep-one ViewHoldersUtil holder by the
 * arrow, which is visible only when a store has more than three rooms. Tapping a room flips its
 * action panel. The adapter tracks one open room across every store row in optRoom, optPosition
 * and optRecyclerView, and closes the previously opened room when a different one opens.
 * clearOptReview drops that tracking without closing anything.
 */
package com.quick.modules.fingerInput.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.quick.R;
import com.quick.common.recycleritemanim.ViewHoldersUtil;
import com.quick.common.widget.citypicker.adapter.decoration.GridItemDecoration;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.util.DensityUtil;
import com.quick.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 录指纹门店列表汇总适配器
 */

public class FingerPageAdapter extends RecyclerView.Adapter<FingerPageAdapter.ViewHolder> {
    private Context context;
    private List<GroupEntity.DataBean> dataBeans;
    private int itemLayoutId;
    private GridItemDecoration itemDecoration;
    private OnActionClickListener clickListener;
    /**
     * Assigned in each ViewHolder constructor, so it is set before onBindViewHolder first uses it.
     */
    private ViewHoldersUtil.KeepOneHolder<ViewHolder> keepOne;
    private ViewHoldersUtil viewHoldersUtil;
    /**
     * optPosition is the index of optRoom within the list shown by optRecyclerView, which may be
     * either nested list of any row.
     */
    private int optPosition = 0;
    private GroupEntity.Room optRoom;
    private FamiliarRecyclerView optRecyclerView;

    public FingerPageAdapter(Context context, int itemLayoutId, List<GroupEntity.DataBean> dataBeans, OnActionClickListener listener) {
        this.context = context;
        this.dataBeans = dataBeans;
        this.itemLayoutId = itemLayoutId;
        this.clickListener = listener;
        // Half the width left over beside a 376 dp wide block, e.g. a 1080 px screen where dip2px
        // gives 752 px leaves (1080 - 752) / 2 = 164 px per side.
        int leftSpace = (ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 376)) / 2;//单侧留白
        // Narrow screens give a negative margin, which is clamped to 0. One decoration instance is
        // shared by every nested list.
        itemDecoration = new GridItemDecoration(3, Math.max(leftSpace, 0));
        viewHoldersUtil = new ViewHoldersUtil();
        viewHoldersUtil.setNeedExpandOnlyOne(true);
        viewHoldersUtil.resetExpandList();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final GroupEntity.DataBean dataBean = dataBeans.get(position);
        keepOne.bind(holder, position);
        holder.tvStoreName.setText(dataBean.getName());
        // The arrow is shown only for stores with more than three rooms, since only they have
        // rooms for the unfold list.
        holder.ivArrow.setVisibility(dataBean.getRooms().size() > 3 ? View.VISIBLE : View.GONE);
        // subList(0, 3) is a view over the store's room list, so room objects and their showAction
        // flags are shared with the full list.
        List<GroupEntity.Room> rooms = dataBean.getRooms().size() > 3 ? dataBean.getRooms().subList(0, 3) : dataBean.getRooms();
        FingerRoomListAdapter adapter = new FingerRoomListAdapter(context, R.layout.item_door, rooms, new FingerRoomListAdapter.OnActionClickListener() {
            @Override
            public void onLeftAction(GroupEntity.Room room) {
                clickListener.onLeftAction(room);
            }

            @Override
            public void onRightAction(GroupEntity.Room room) {
                clickListener.onRightAction(room);
            }
        });
        // Removing before adding keeps a recycled holder from stacking a second copy of the
        // decoration on each rebind.
        holder.recyclerView.removeItemDecoration(itemDecoration);
        holder.recyclerView.addItemDecoration(itemDecoration);
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setAdapter(adapter);
        // Example: open room A in one row, then tap room B in another row. B opens, A is set
        // closed and its own list redraws optPosition, and B becomes the tracked room. Tapping B
        // again closes it, but B stays tracked.
        holder.recyclerView.setOnItemClickListener((parent, view, position1) -> {
            GroupEntity.Room room = rooms.get(position1);
            if (room.isShowAction()) {
                room.setShowAction(false);
                holder.recyclerView.getAdapter().notifyItemChanged(position1);
            } else {
                room.setShowAction(true);
                holder.recyclerView.getAdapter().notifyItemChanged(position1);
                // Rooms are compared by getId, so tapping the tracked room after it was closed
                // reopens it without closing anything.
                if (optRecyclerView != null && optRoom != null && optRoom.getId() != room.getId()) {
                    optRoom.setShowAction(false);
                    optRecyclerView.getAdapter().notifyItemChanged(optPosition);
                }
                this.optPosition = position1;
                this.optRoom = room;
                optRecyclerView = holder.recyclerView;
            }
        });
        // Holds rooms from index 3 to the end, or an empty list when the store has three or fewer.
        List<GroupEntity.Room> unfRoom = dataBean.getRooms().size() > 3 ? dataBean.getRooms().subList(3, dataBean.getRooms().size()) : new ArrayList<>();
        FingerRoomListAdapter unfAdapter = new FingerRoomListAdapter(context, R.layout.item_door, unfRoom, new FingerRoomListAdapter.OnActionClickListener() {
            @Override
            public void onLeftAction(GroupEntity.Room room) {
                clickListener.onLeftAction(room);
            }

            @Override
            public void onRightAction(GroupEntity.Room room) {
                clickListener.onRightAction(room);
            }
        });
        holder.unfoldRecyclerView.removeItemDecoration(itemDecoration);
        holder.unfoldRecyclerView.addItemDecoration(itemDecoration);
        holder.unfoldRecyclerView.setNestedScrollingEnabled(false);
        holder.unfoldRecyclerView.setAdapter(unfAdapter);
        // Mirrors the first list's handler, but positions index unfRoom and the tracked list
        // becomes unfoldRecyclerView.
        holder.unfoldRecyclerView.setOnItemClickListener((parent, view, position1) -> {
            GroupEntity.Room room = unfRoom.get(position1);
            if (room.isShowAction()) {
                room.setShowAction(false);
                holder.unfoldRecyclerView.getAdapter().notifyItemChanged(position1);
            } else {
                room.setShowAction(true);
                holder.unfoldRecyclerView.getAdapter().notifyItemChanged(position1);
                if (optRecyclerView != null && optRoom != null && optRoom.getId() != room.getId()) {
                    optRoom.setShowAction(false);
                    optRecyclerView.getAdapter().notifyItemChanged(optPosition);
                }
                this.optPosition = position1;
                this.optRoom = room;
                optRecyclerView = holder.unfoldRecyclerView;
            }
        });
        // The arrow expands or collapses unfoldRecyclerView through the keep-one helper, which the
        // constructor set to allow only one expanded row.
        holder.ivArrow.setOnClickListener(view -> keepOne.toggle(holder)
        );
    }

    /**
     * Forgets the tracked room without clearing its showAction flag, so the next room opened will
     * not close it.
     */
    public void clearOptReview() {
        optRoom = null;
        optRecyclerView = null;
    }

    @Override
    public int getItemCount() {
        return dataBeans != null ? dataBeans.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements ViewHoldersUtil.Expandable {
        TextView tvStoreName;
        ImageView ivArrow;
        FamiliarRecyclerView recyclerView;
        FamiliarRecyclerView unfoldRecyclerView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStoreName = (TextView) itemView.findViewById(R.id.tv_store_name);
            ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
            recyclerView = (FamiliarRecyclerView) itemView.findViewById(R.id.recyclerView);
            unfoldRecyclerView = (FamiliarRecyclerView) itemView.findViewById(R.id.unfoldRecyclerView);
            keepOne = viewHoldersUtil.getKeepOneHolder();
        }

        @Override
        public View getExpandView() {
            // unfoldRecyclerView, the list of rooms past the third, is the view the keep-one
            // helper expands and collapses.
            return unfoldRecyclerView;
        }

        @Override
        public void doCustomAnim(boolean toExpand) {
            // Rotates the arrow from 0° to 180° when expanding and back when collapsing, the
            // opposite direction of the store list adapter.
            if (toExpand) {
                viewHoldersUtil.rotateExpandIcon(ivArrow, 0f, 180f);
            } else {
                viewHoldersUtil.rotateExpandIcon(ivArrow, 180f, 0f);
            }
        }
    }

    /**
     * Receives the room whose left or right action was tapped in either nested list.
     */
    public interface OnActionClickListener {
        void onLeftAction(GroupEntity.Room room);

        void onRightAction(GroupEntity.Room room);
    }

}
