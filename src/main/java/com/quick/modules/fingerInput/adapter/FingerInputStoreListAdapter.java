/*
 * Lists stores. Each row holds a name header and a nested list of that store's doors, which starts
 * hidden. Tapping the header toggles the row through a ViewHoldersUtil keep-one holder that is
 * configured so that only one row expands at a time. Each door row shows two text actions, and
 * their clicks hand the room to the OnActionClickListener as the left or right action. The keepOne
 * field is filled when a ViewHolder is constructed, so it is set before any bind uses it.
 */
package com.quick.modules.fingerInput.adapter;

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

/**
 * 录指纹门店列表适配器
 */

public class FingerInputStoreListAdapter extends RecyclerView.Adapter<FingerInputStoreListAdapter.ViewHolder> {
    private Context context;
    private int itemLayoutId;
    private List<GroupEntity.DataBean> dataBeans;
    private OnActionClickListener listener;
    private ViewHoldersUtil viewHoldersUtil;
    /**
     * This is assigned in every ViewHolder constructor. RecyclerView creates a holder before
     * binding it, so the field is non-null by the time onBindViewHolder runs.
     */
    private ViewHoldersUtil.KeepOneHolder<ViewHolder> keepOne;

    public FingerInputStoreListAdapter(Context context, int itemLayoutId, List<GroupEntity.DataBean> dataBeans, OnActionClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.itemLayoutId = itemLayoutId;
        this.dataBeans = dataBeans;
        viewHoldersUtil = new ViewHoldersUtil();
        // The helper is set to expand only one row and its expand list is reset before any holder
        // asks it for the keep-one holder.
        viewHoldersUtil.setNeedExpandOnlyOne(true);
        viewHoldersUtil.resetExpandList();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final GroupEntity.DataBean dataBean = dataBeans.get(position);
        // Passes the holder and its current position to the keep-one helper, which the header
        // click below then toggles.
        keepOne.bind(holder, position);
        holder.linStore.setOnClickListener(view -> {
                    keepOne.toggle(holder);
                }
        );
        holder.tvName.setText(dataBean.getName());
        // A new door adapter over dataBean.getRooms() is built on every bind, so a recycled row
        // always shows the current store's doors.
        FamiliarEasyAdapter roomAdapter = new FamiliarEasyAdapter<GroupEntity.Room>(context, R.layout.item_store_door, dataBean.getRooms()) {
            @Override
            public void onBindViewHolder(@NonNull FamiliarEasyAdapter.ViewHolder holder, int position) {
                // Reads the room from the captured dataBean by the inner position; this inner
                // holder and position shadow the outer ones.
                GroupEntity.Room room = dataBean.getRooms().get(position);
                LinearLayout linContent = (LinearLayout) holder.findView(R.id.lin_content);
                TextView tvOpen = (TextView) holder.findView(R.id.tv_open);
                TextView tvShare = (TextView) holder.findView(R.id.tv_share);
                TextView tvDoorName = (TextView) holder.findView(R.id.tv_door_name);
                View linVi = holder.findView(R.id.line);
                tvDoorName.setText(room.getName());
                tvOpen.setText("查看");
                tvShare.setText("录入");
                // The left label goes to onLeftAction and the right label to onRightAction, each
                // receiving the room.
                tvOpen.setOnClickListener(view -> listener.onLeftAction(room));
                tvShare.setOnClickListener(view -> listener.onRightAction(room));
                // The last door gets the bg_store_conner_v background and hides its divider, e.g.
                // with 3 rooms only position 2 takes this branch.
                if (position == dataBean.getRooms().size() - 1) {
                    linContent.setBackground(ResourcesUtil.getDrawable(context, R.drawable.bg_store_conner_v));
                    // INVISIBLE hides the divider but keeps its space, unlike GONE.
                    linVi.setVisibility(View.INVISIBLE);
                } else {
                    linContent.setBackground(ResourcesUtil.getDrawable(context, R.drawable.bg_store_conner));
                    linVi.setVisibility(View.VISIBLE);
                }
            }
        };
        holder.recyclerView.setAdapter(roomAdapter);
    }

    @Override
    public int getItemCount() {
        // A null store list gives zero rows.
        return dataBeans != null ? dataBeans.size() : 0;
    }

    @NonNull
    @Override
    public FingerInputStoreListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements ViewHoldersUtil.Expandable {
        LinearLayout linStore;
        TextView tvName;
        ImageView ivArrow;
        FamiliarRecyclerView recyclerView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            linStore = (LinearLayout) itemView.findViewById(R.id.lin_store);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivArrow = (ImageView) itemView.findViewById(R.id.img_arrow);
            recyclerView = (FamiliarRecyclerView) itemView.findViewById(R.id.recyclerView);
            // The door list starts GONE and fully transparent; it is the view handed to the helper
            // through getExpandView.
            recyclerView.setVisibility(View.GONE);
            recyclerView.setAlpha(0);
            keepOne = viewHoldersUtil.getKeepOneHolder();
        }

        @Override
        public View getExpandView() {
            return recyclerView;
        }

        @Override
        public void doCustomAnim(boolean toExpand) {
            // Rotates the arrow from 180° to 0° when expanding and from 0° to 180° when
            // collapsing.
            if (toExpand) {
                viewHoldersUtil.rotateExpandIcon(ivArrow, 180f, 0f);
            } else {
                viewHoldersUtil.rotateExpandIcon(ivArrow, 0f, 180f);
            }
        }
    }

    /**
     * Receives the room whose left or right action text was tapped.
     */
    public interface OnActionClickListener {
        void onLeftAction(GroupEntity.Room room);

        void onRightAction(GroupEntity.Room room);
    }

}
