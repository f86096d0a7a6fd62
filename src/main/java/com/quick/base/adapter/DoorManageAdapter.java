/*
 * Lists stores, each with a grid of its room tiles split over two nested lists: a collapsed one
 * with an add tile and the first two rooms, and an expandable one with the rest. The arrow toggles
 * that second list through a shared ViewHoldersUtil helper, whose keeper the first created holder
 * stores in the adapter's keepOne field before any bind uses it. Each bind builds fresh
 * DoorListAdapters and click handlers that send the store and room to OnActionClickListener.
 */
package com.quick.base.adapter;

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

public class DoorManageAdapter extends RecyclerView.Adapter<DoorManageAdapter.ViewHolder> {

    private Context context;
    private OnActionClickListener listener;
    private int itemLayoutId;
    private List<GroupEntity.DataBean> dataBeans;
    private GridItemDecoration itemDecoration;
    private ViewHoldersUtil viewHoldersUtil;
    private ViewHoldersUtil.KeepOneHolder<ViewHolder> keepOne;

    public DoorManageAdapter(Context context, int itemLayoutId, List<GroupEntity.DataBean> dataBeans, OnActionClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.itemLayoutId = itemLayoutId;
        this.dataBeans = dataBeans;

        // Spacing is half of what remains of the screen width after 376 dp, floored at 0. For
        // example, a width of 1080 px with dip2px returning 752 gives 164; if dip2px returns more
        // than the width, the spacing is 0.
        int spaceW = (ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 376)) / 2;
        spaceW = Math.max(spaceW, 0);
        itemDecoration = new GridItemDecoration(3, spaceW);
        viewHoldersUtil = new ViewHoldersUtil();
        // Only one store row is meant to be expanded at a time, and the helper's expanded list
        // starts out reset.
        viewHoldersUtil.setNeedExpandOnlyOne(true);
        viewHoldersUtil.resetExpandList();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        GroupEntity.DataBean dataBean = dataBeans.get(i);
        // Binding ties this holder to position i in the helper before the arrow's click can toggle
        // it.
        keepOne.bind(viewHolder, i);
        viewHolder.ivArrow.setOnClickListener(v -> keepOne.toggle(viewHolder));
        // 房间超过两个时才显示展开收缩按钮
        viewHolder.ivArrow.setVisibility(dataBean.getRooms().size() > 2 ? View.VISIBLE : View.GONE);

        viewHolder.tvStoreName.setText(dataBean.getName());

        // The collapsed row shows the add tile and the first two rooms, three tiles in all. It is a
        // list of its own, so the tile never enters the store's room list.
        List<GroupEntity.Room> datas = new ArrayList<>(dataBean.getRooms().size() > 2
                ? dataBean.getRooms().subList(0, 2) : dataBean.getRooms());
        // The id -100 is the marker that DoorListAdapter and the click handler below both test for
        // the add tile; putting it at index 0 makes it the first tile.
        GroupEntity.Room addRoom = new GroupEntity.Room();
        addRoom.setId(-100);
        datas.add(0, addRoom);

        DoorListAdapter doorListAdapter = new DoorListAdapter(context, R.layout.item_door_status, datas);
        // A recycled holder already has the decoration, so it is removed before being added again
        // to keep exactly one copy.
        viewHolder.recyclerView.removeItemDecoration(itemDecoration);
        viewHolder.recyclerView.addItemDecoration(itemDecoration);
        viewHolder.recyclerView.setNestedScrollingEnabled(false);
        viewHolder.recyclerView.setAdapter(doorListAdapter);
        viewHolder.recyclerView.setOnItemClickListener((view, viewType, postion) -> {
            // Positions index into datas, so position 0 is the add tile. With five rooms, datas is
            // [add, r0, r1] and the unfolded list is [r2, r3, r4].
            GroupEntity.Room room = datas.get(postion);
            if (room.getId() == -100) {
                listener.addDoor(dataBean);
            } else {
                listener.checkInfo(dataBean.getName(), room);
            }
        });
        List<GroupEntity.Room> unfoldRooms;// 展开后一个子数据
        // Rooms from index 2 onward are the ones the collapsed row does not show.
        if (dataBean.getRooms().size() > 2) {
            // subList is a view of the store's own room list, not a copy.
            unfoldRooms = dataBean.getRooms().subList(2, dataBean.getRooms().size());
        } else {
            unfoldRooms = new ArrayList<>();
        }


        DoorListAdapter unfoldDoorListAdapter = new DoorListAdapter(context, R.layout.item_door_status, unfoldRooms);
        viewHolder.unfoldRecyclerView.removeItemDecoration(itemDecoration);
        viewHolder.unfoldRecyclerView.addItemDecoration(itemDecoration);
        viewHolder.unfoldRecyclerView.setNestedScrollingEnabled(false);
        viewHolder.unfoldRecyclerView.setAdapter(unfoldDoorListAdapter);
        final List<GroupEntity.Room> clickUnfoldRooms = unfoldRooms;
        // Every tile in the unfolded list is a real room, so clicks there only ever call
        // checkInfo.
        viewHolder.unfoldRecyclerView.setOnItemClickListener((view, viewType, postion) -> {
            GroupEntity.Room room = clickUnfoldRooms.get(postion);
            listener.checkInfo(dataBean.getName(), room);
        });
    }

    @Override
    public int getItemCount() {
        // A null store list counts as empty.
        return dataBeans != null ? dataBeans.size() : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(itemLayoutId, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * The holder is an inner class so that it can reach the adapter's viewHoldersUtil and keepOne.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements ViewHoldersUtil.Expandable {

        TextView tvStoreName;// 民宿名称
        ImageView ivArrow;// 展开按钮
        FamiliarRecyclerView recyclerView;// 门锁状态
        FamiliarRecyclerView unfoldRecyclerView;// 展开后门锁状态

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStoreName = itemView.findViewById(R.id.tv_store_name);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            unfoldRecyclerView = itemView.findViewById(R.id.unfoldRecyclerView);

            // Each new holder writes the same adapter field, so keepOne is already set when
            // onBindViewHolder runs.
            keepOne = viewHoldersUtil.getKeepOneHolder();
        }

        @Override
        public View getExpandView() {
            // The unfolded room list is the part that expands and collapses.
            return unfoldRecyclerView;
        }

        @Override
        public void doCustomAnim(boolean shouldExpand) {
            // The arrow turns from 0 to 180 degrees when the row expands and back from 180 to 0
            // when it collapses.
            if (shouldExpand) {
                viewHoldersUtil.rotateExpandIcon(ivArrow, 0, 180);
            } else {
                viewHoldersUtil.rotateExpandIcon(ivArrow, 180, 0);
            }
        }
    }

    /**
     * checkInfo gets the store name and the room that was tapped, while addDoor gets the whole
     * store.
     */
    public interface OnActionClickListener {
        // 查看
        void checkInfo(String name, GroupEntity.Room room);

        // 添加门锁
        void addDoor(GroupEntity.DataBean bean);
    }
}
