/*
 * Shows one card per group, with the group's name, up to three rooms in a main grid and any
 * further rooms in a second grid that folds open. The constructor works out horizontal spacing
 * from the screen width and sets up a ViewHoldersUtil in keep-one-open mode. Each holder's
 * constructor stores the shared KeepOneHolder in the adapter field that onBindViewHolder later
 * uses. Taps on rooms in either grid go to the listener passed to the constructor. Taps on the
 * arrow fold or unfold the second grid through that KeepOneHolder.
 */
package com.quick.modules.statistic.adapter;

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

public class StatisticPageAdapter extends RecyclerView.Adapter<StatisticPageAdapter.ViewHolder> {

    private Context context;
    private int itemLayoutId;
    private List<GroupEntity.DataBean> dataBeans;
    private ViewHoldersUtil viewHoldersUtil;
    /**
     * Set anew in every ViewHolder constructor from the same viewHoldersUtil. RecyclerView creates
     * a holder before binding one, so the field is set by the time onBindViewHolder reads it.
     */
    private ViewHoldersUtil.KeepOneHolder<StatisticPageAdapter.ViewHolder> keepOne;
    private OnActionClickListener clickListener;
    /**
     * One decoration instance is shared by both inner grids of every card, so both grids use the
     * same spacing.
     */
    private GridItemDecoration itemDecoration;

    public StatisticPageAdapter(Context context,
                                int itemLayoutId,
                                List<GroupEntity.DataBean> dataBeans,
                                OnActionClickListener clickListener) {
        this.context = context;
        this.dataBeans = dataBeans;
        this.itemLayoutId = itemLayoutId;
        this.clickListener = clickListener;

        //动态计算间距
        int space = (ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 376)) / 2;
        if (space < 0)//小于0，拿0
            space = 0;
        itemDecoration = new GridItemDecoration(3, space);

        viewHoldersUtil = new ViewHoldersUtil();
        viewHoldersUtil.setNeedExpandOnlyOne(true);// 设置是否只保持一个打开状态
        viewHoldersUtil.resetExpandList();
    }

    @Override
    public void onBindViewHolder(@NonNull StatisticPageAdapter.ViewHolder holder, int position) {
        // The holder is bound to its position in the accordion before the views are filled. The
        // arrow shows only when a group has more than three rooms, since only then does the
        // folding grid hold anything.
        final GroupEntity.DataBean dataBean = dataBeans.get(position);
        //手风琴折叠
        keepOne.bind(holder, position);
        //名称
        holder.tvStoreName.setText(dataBean.getName());
        //是否显示箭头
        holder.ivArrow.setVisibility(dataBean.getRooms().size() > 3 ? View.VISIBLE : View.GONE);

        //区域下面的房间
        List<GroupEntity.Room> rooms = dataBean.getRooms().size() > 3 ? dataBean.getRooms().subList(0, 3) : dataBean.getRooms();
        // With 5 rooms, this grid gets rooms 0 to 2 and the folding grid gets rooms 3 and 4. With
        // 3 or fewer rooms, this grid gets the whole list.
        StatisticRoomListAdapter roomListAdapter = new StatisticRoomListAdapter(context, R.layout.item_door, rooms, room -> clickListener.onClick(room));
        // Holders are recycled, so adding the decoration on every bind would stack copies on the
        // same grid. Removing it first leaves exactly one.
        holder.recyclerView.removeItemDecoration(itemDecoration);
        holder.recyclerView.addItemDecoration(itemDecoration);
        // Turned off so the inner grid does not scroll on its own inside the outer list.
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setAdapter(roomListAdapter);

        // Holds everything after the third room, or an empty list when there are three or fewer.
        // subList gives a view backed by the group's own room list, not a copy.
        List<GroupEntity.Room> moreRooms = dataBean.getRooms().size() > 3 ? dataBean.getRooms().subList(3, dataBean.getRooms().size()) : new ArrayList<>();
        StatisticRoomListAdapter moreAdapter = new StatisticRoomListAdapter(context, R.layout.item_door, moreRooms, room -> clickListener.onClick(room));
        holder.unfoldRecyclerView.removeItemDecoration(itemDecoration);
        holder.unfoldRecyclerView.addItemDecoration(itemDecoration);
        holder.unfoldRecyclerView.setNestedScrollingEnabled(false);
        holder.unfoldRecyclerView.setAdapter(moreAdapter);

        //展开和收起
        holder.ivArrow.setOnClickListener(v -> keepOne.toggle(holder));

    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return dataBeans != null ? dataBeans.size() : 0;
    }

    @NonNull
    @Override
    public StatisticPageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(itemLayoutId, viewGroup, false);
        return new ViewHolder(view);
    }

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
            // Every holder gets the KeepOneHolder from the one shared viewHoldersUtil, so opening
            // one card can close the others.
            keepOne = viewHoldersUtil.getKeepOneHolder();
        }

        @Override
        public View getExpandView() {
            // Only the folding grid is shown and hidden when the card toggles. The first three
            // rooms stay visible.
            return unfoldRecyclerView;
        }


        @Override
        public void doCustomAnim(boolean isExpand) {
            // On expand the arrow turns from 0 to 180 degrees, and on collapse it turns back.
            if (isExpand) {
                viewHoldersUtil.rotateExpandIcon(ivArrow, 0.0f, 180.0f);
            } else {
                viewHoldersUtil.rotateExpandIcon(ivArrow, 180.0f, 0.0f);
            }
        }

    }

    /**
     * Receives the room tapped in either grid of any card.
     */
    public interface OnActionClickListener {
        void onClick(GroupEntity.Room room);
    }


}
