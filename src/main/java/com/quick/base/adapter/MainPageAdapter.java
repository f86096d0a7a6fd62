/*
 * Binds a list of groups to rows that show a name, the group's first three rooms in one nested
 * grid and any further rooms in a second grid that the arrow expands or collapses. Row expansion
 * goes through a ViewHoldersUtil keep-one holder configured for one expanded row at a time. Every
 * ViewHolder constructor assigns the adapter-wide keepOne field, so a holder must be created
 * before onBindViewHolder uses it. Tapping a room toggles its showAction flag, and the opt fields
 * remember the last opened room across all rows and both grids so that opening another room closes
 * it. Door, share and lock actions from the nested RoomListAdapters go to one
 * OnActionClickListener, and share also gets the group name.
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
import com.quick.common.constant.Constant;
import com.quick.common.recycleritemanim.ViewHoldersUtil;
import com.quick.common.widget.citypicker.adapter.decoration.GridItemDecoration;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.api_service_bean.GroupEntity.Room;
import com.quick.util.DensityUtil;
import com.quick.util.PreferencesUtil;
import com.quick.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MainPageAdapter extends RecyclerView.Adapter<MainPageAdapter.ViewHolder> {

    private List<GroupEntity.DataBean> dataBeans;
    private Context context;
    private int itemLayoutId;
    private ViewHoldersUtil viewHoldersUtil;
    private ViewHoldersUtil.KeepOneHolder<ViewHolder> keepOne;
    private OnActionClickListener clickListener;
    /**
     * One decoration instance is shared by every nested grid in every row.
     */
    private GridItemDecoration itemDecoration;

    /**
     * Adapter position, inside optRecyclerView, of the last room whose actions were opened; it is
     * used together with optRecyclerView to refresh that cell when a different room is opened.
     */
    private int optPosition = 0;//记录展开的位置
    /**
     * Last opened room and the grid holding it; both stay null until a room is opened or after
     * clearOptReview, and the close-previous step is skipped while either is null.
     */
    private Room optRoom;
    private FamiliarRecyclerView optRecyclerView;


    public MainPageAdapter(Context context, int itemLayoutId,
                           List<GroupEntity.DataBean> dataBeans, OnActionClickListener clickListener) {
        this.context = context;
        this.dataBeans = dataBeans;
        this.itemLayoutId = itemLayoutId;
        this.clickListener = clickListener;

        // Margin is the screen width left over after a fixed 368 + 8 dp block, split over both
        // sides; for example, on a 1440 px screen where dip2px returns 1128, it is (1440 - 1128) /
        // 2 = 156, and on a 1080 px screen it is -24, which the next line clamps to 0.
        int margin = (ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 368 + 8)) / 2;
        itemDecoration = new GridItemDecoration(3, Math.max(margin, 0));
        viewHoldersUtil = new ViewHoldersUtil();
        // Configures the helper to allow only one expanded row and starts it from an empty expand
        // list.
        viewHoldersUtil.setNeedExpandOnlyOne(true);
        viewHoldersUtil.resetExpandList();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates against the parent without attaching it, so the parent's layout params apply
        // while RecyclerView itself adds the view.
        View view = LayoutInflater.from(context).inflate(itemLayoutId, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final GroupEntity.DataBean dataBean = dataBeans.get(i);
        // Hands this holder and position to the shared keep-one helper; keepOne was assigned when
        // this holder was constructed.
        keepOne.bind(viewHolder, i);

        // When the stored login type is guest, or is missing and defaults to guest, the row shows
        // company/group, with the company cut to 7 characters; for example, company "ABCDEFGHI"
        // and group "S1" give "ABCDEFG.../S1". Other login types show only the group name.
        if (PreferencesUtil.getString(context, "login_type", Constant.LOGIN_TYPE_GUEST).equals(Constant.LOGIN_TYPE_GUEST)) {
            String name = dataBean.getCompany().getName();
            if (name.length() > 7) {
                name = name.substring(0, 7) + "...";
            }
            viewHolder.tvStoreName.setText(name + "/" + dataBean.getName());
        } else {
            viewHolder.tvStoreName.setText(dataBean.getName());
        }

        // The arrow appears only when there are more than three rooms, because only then does the
        // unfold grid have content.
        viewHolder.ivArrow.setVisibility(dataBean.getRooms().size() > 3 ? View.VISIBLE : View.GONE);

        // subList returns a view over getRooms(), so the Room objects here are the bean's own and
        // their showAction flags persist across rebinds. With 5 rooms, this grid gets rooms 0 to 2
        // and the unfold grid gets rooms 3 and 4. With 3 or fewer rooms, all go here.
        List<Room> list = dataBean.getRooms().size() > 3 ? dataBean.getRooms().subList(0, 3) : dataBean.getRooms();
        // The nested adapter's callbacks carry only the room, so onShare adds the group name
        // before forwarding.
        RoomListAdapter adapter = new RoomListAdapter(context, R.layout.item_door, list,
                new RoomListAdapter.OnActionClickListener() {
                    @Override
                    public void onOpenDoor(Room room) {
                        clickListener.onOpenDoor(room);
                    }

                    @Override
                    public void onShare(Room room) {
                        clickListener.onShare(dataBean.getName(), room);
                    }

                    @Override
                    public void onLock(Room room) {
                        clickListener.onLock(room);
                    }
                });

        // Removing before adding keeps a recycled row from stacking the same decoration each time
        // it is bound.
        viewHolder.recyclerView.removeItemDecoration(itemDecoration);
        viewHolder.recyclerView.addItemDecoration(itemDecoration);
        // Nested scrolling is turned off so the inner grid doesn't scroll separately from the
        // outer list.
        viewHolder.recyclerView.setNestedScrollingEnabled(false);
        viewHolder.recyclerView.setAdapter(adapter);
        // A tap on an open room closes it. A tap on a closed room opens it and records it as the
        // current one.
        viewHolder.recyclerView.setOnItemClickListener((familiarRecyclerView, itemView, position) -> {
            Room room = list.get(position);

            if (room.isShowAction()) {
                room.setShowAction(false);
                viewHolder.recyclerView.getAdapter().notifyItemChanged(position);
            } else {
                room.setShowAction(true);
                viewHolder.recyclerView.getAdapter().notifyItemChanged(position);

                // Closes the previously opened room in whichever grid it lives, which may be
                // another row or the unfold grid. The id comparison skips this when the same room
                // is recorded, so it is not closed right after opening.
                if (optRecyclerView != null && optRoom != null && (optRoom.getId() != room.getId())) {//去掉已经选中展开的
                    optRoom.setShowAction(false);
                    optRecyclerView.getAdapter().notifyItemChanged(optPosition);
                }
                // optPosition is the index within this grid, paired with this grid as
                // optRecyclerView, so the later refresh targets the right adapter.
                optPosition = position;
                optRoom = room;
                optRecyclerView = viewHolder.recyclerView;
            }
        });

        // The rooms beyond the third are a subList view of the same list; with three or fewer
        // rooms, a new empty list is used so the unfold grid shows nothing.
        List<Room> unfoldRooms = dataBean.getRooms().size() > 3 ? dataBean.getRooms().subList(3, dataBean.getRooms().size()) : new ArrayList<>();
        RoomListAdapter unfoldAdapter = new RoomListAdapter(context, R.layout.item_door, unfoldRooms,
                new RoomListAdapter.OnActionClickListener() {
                    @Override
                    public void onOpenDoor(Room room) {
                        clickListener.onOpenDoor(room);
                    }

                    @Override
                    public void onShare(Room room) {
                        clickListener.onShare(dataBean.getName(), room);
                    }

                    @Override
                    public void onLock(Room room) {
                        clickListener.onLock(room);
                    }
                });

        viewHolder.unfoldRecyclerView.removeItemDecoration(itemDecoration);
        viewHolder.unfoldRecyclerView.addItemDecoration(itemDecoration);
        viewHolder.unfoldRecyclerView.setNestedScrollingEnabled(false);
        viewHolder.unfoldRecyclerView.setAdapter(unfoldAdapter);
        // Same toggle-and-close-previous logic as the first grid, with positions counted within
        // the unfold list.
        viewHolder.unfoldRecyclerView.setOnItemClickListener((familiarRecyclerView, itemView, position) -> {
            Room room = unfoldRooms.get(position);

            if (room.isShowAction()) {
                room.setShowAction(false);
                viewHolder.unfoldRecyclerView.getAdapter().notifyItemChanged(position);
            } else {
                room.setShowAction(true);
                viewHolder.unfoldRecyclerView.getAdapter().notifyItemChanged(position);

                if (optRecyclerView != null && optRoom != null && (optRoom.getId() != room.getId())) {//去掉已经选中展开的
                    optRoom.setShowAction(false);
                    optRecyclerView.getAdapter().notifyItemChanged(optPosition);
                }
                optPosition = position;
                optRoom = room;
                optRecyclerView = viewHolder.unfoldRecyclerView;
            }
        });

        // The arrow toggles this row through the keep-one helper, which uses getExpandView and
        // doCustomAnim on the holder.
        viewHolder.ivArrow.setOnClickListener(v -> keepOne.toggle(viewHolder));
    }

    //清除操作记录
    public void clearOptReview() {
        // Forgets the last opened room so the next open doesn't try to close it. showAction flags
        // already set on rooms are left as they are, and optPosition is kept but is only read
        // while optRecyclerView is set.
        optRoom = null;
        optRecyclerView = null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (dataBeans != null) ? dataBeans.size() : 0;
    }

    /**
     * Row views plus the Expandable hooks: getExpandView supplies the unfold grid as the part that
     * expands, and doCustomAnim rotates the arrow from 0 to 180 degrees on expand and back on
     * collapse.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements ViewHoldersUtil.Expandable {

        TextView tvStoreName;
        ImageView ivArrow;
        FamiliarRecyclerView recyclerView;
        FamiliarRecyclerView unfoldRecyclerView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStoreName = itemView.findViewById(R.id.tv_store_name);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            unfoldRecyclerView = itemView.findViewById(R.id.unfoldRecyclerView);

            // Each construction overwrites the adapter's keepOne with the holder from the single
            // shared ViewHoldersUtil; onBindViewHolder depends on this having run.
            keepOne = viewHoldersUtil.getKeepOneHolder();
        }

        @Override
        public View getExpandView() {
            return unfoldRecyclerView;
        }

        @Override
        public void doCustomAnim(boolean isExpand) {
            if (isExpand) {
                viewHoldersUtil.rotateExpandIcon(ivArrow, 0, 180);
            } else {
                viewHoldersUtil.rotateExpandIcon(ivArrow, 180, 0);
            }
        }
    }

    /**
     * Receives room actions from both nested grids of any row; onShare also gets the group name
     * shown for that row.
     */
    public interface OnActionClickListener {

        /**
         * 开门
         *
         * @param room
         */
        void onOpenDoor(GroupEntity.Room room);

        /**
         * 分享门禁
         *
         * @param room
         */
        void onShare(String storeName, GroupEntity.Room room);

        /**
         * 门禁锁状态
         *
         * @param room
         */
        void onLock(GroupEntity.Room room);
    }
}
