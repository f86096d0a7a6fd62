/*
 * Shows a list of stores where each row has a name header and a nested list of that store's rooms,
 * with open and share buttons on each room. The ViewHoldersUtil built in the constructor supplies
 * a keep-one holder. Every row binds to it and toggles it when its header is tapped, which expands
 * or collapses the nested room list. Taps on room buttons go out through OnActionClickListener, so
 * the host decides what opening or sharing does.
 */
package com.quick.modules.main.adapter;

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
import com.quick.common.constant.Constant;
import com.quick.common.factories.MenuFactory;
import com.quick.common.recycleritemanim.ViewHoldersUtil;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.util.ResourcesUtil;

import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.ViewHolder> {
    private Context context;
    private List<GroupEntity.DataBean> dataBeans;
    private int itemLayoutId;
    private OnActionClickListener listener;
    private ViewHoldersUtil viewHoldersUtil;
    /**
     * Set in each ViewHolder constructor rather than in the adapter constructor. RecyclerView
     * always creates a holder before binding one, so it is set by the time onBindViewHolder uses
     * it.
     */
    private ViewHoldersUtil.KeepOneHolder<ViewHolder> keepOne;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder, which reads dataBeans without a check,
        // is never reached for it.
        return dataBeans != null ? dataBeans.size() : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(itemLayoutId, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        GroupEntity.DataBean data = dataBeans.get(i);
        // Binding by position lets the keep-one holder apply this row's expanded or collapsed
        // state when a recycled holder is reused for another store.
        keepOne.bind(viewHolder, i);
        viewHolder.linStore.setOnClickListener(v -> keepOne.toggle(viewHolder));
        viewHolder.tvName.setText(data.getName());
        // A new room adapter is built on every bind and captures this row's data, so a recycled
        // holder never shows the rooms of the store it displayed before.
        FamiliarEasyAdapter<GroupEntity.Room> familiarEasyAdapter = new FamiliarEasyAdapter<GroupEntity.Room>(context, R.layout.item_store_door, data.getRooms()) {

            @Override
            public void onBindViewHolder(@NonNull FamiliarEasyAdapter.ViewHolder recyHolder, int position) {
                GroupEntity.Room room = data.getRooms().get(position);
                LinearLayout linContent = (LinearLayout) recyHolder.findView(R.id.lin_content);
                TextView tvOpen = (TextView) recyHolder.findView(R.id.tv_open);
                TextView tvShare = (TextView) recyHolder.findView(R.id.tv_share);
                TextView tvDoorName = (TextView) recyHolder.findView(R.id.tv_door_name);
                View line = recyHolder.findView(R.id.line);
                tvDoorName.setText(room.getName());
                tvOpen.setOnClickListener(v -> listener.onOpenDoor(room));
                tvShare.setOnClickListener(v -> listener.onShare(data.getName(), room));
                // The share button shows only when the app-level share menu is visible and the
                // room itself allows sharing; if either is off, it is hidden.
                if (MenuFactory.getMenu(Constant.KEY_APP_SHARE).isVisible()) {
                    tvShare.setVisibility(room.isAllow_share() ? View.VISIBLE : View.GONE);
                } else {
                    tvShare.setVisibility(View.GONE);
                }
                // The last room gets the closing background and an INVISIBLE divider, which still
                // takes up space; with 3 rooms, only position 2 takes this branch.
                if (position == data.getRooms().size() - 1) {
                    linContent.setBackground(ResourcesUtil.getDrawable(context, R.drawable.bg_store_conner_v));
                    line.setVisibility(View.INVISIBLE);
                } else {
                    linContent.setBackground(ResourcesUtil.getDrawable(context, R.drawable.bg_store_conner));
                    line.setVisibility(View.VISIBLE);
                }
            }
        };

        viewHolder.recyclerView.setAdapter(familiarEasyAdapter);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements ViewHoldersUtil.Expandable {
        LinearLayout linStore;
        ImageView ivArrow;
        TextView tvName;
        FamiliarRecyclerView recyclerView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            linStore = (LinearLayout) itemView.findViewById(R.id.lin_store);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivArrow = (ImageView) itemView.findViewById(R.id.img_arrow);
            recyclerView = (FamiliarRecyclerView) itemView.findViewById(R.id.recyclerView);
            // Rows start collapsed, with the room list hidden and fully transparent until the
            // keep-one holder expands it.
            recyclerView.setVisibility(View.GONE);
            recyclerView.setAlpha(0);
            keepOne = viewHoldersUtil.getKeepOneHolder();
        }

        /**
         * The view returned here is the part that expanding and collapsing act on.
         */
        @Override
        public View getExpandView() {
            return recyclerView;
        }

        /**
         * 自定义动画（如果不需要动画可以实现为空）
         *
         * @param isExpand 是否展开
         */
        @Override
        public void doCustomAnim(boolean isExpand) {
            // The arrow turns from 180 to 0 degrees on expand and from 0 back to 180 on collapse.
            if (isExpand) {
                viewHoldersUtil.rotateExpandIcon(ivArrow, 180, 0);
            } else {
                viewHoldersUtil.rotateExpandIcon(ivArrow, 0, 180);
            }
        }
    }

    public StoreListAdapter(Context context, int itemLayoutId, List<GroupEntity.DataBean> datas, OnActionClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.itemLayoutId = itemLayoutId;
        this.dataBeans = datas;
        // setNeedExpandOnlyOne(true) and the reset run before any holder exists, because each
        // holder takes keepOne from this object when it is created.
        viewHoldersUtil = new ViewHoldersUtil();
        viewHoldersUtil.setNeedExpandOnlyOne(true);
        viewHoldersUtil.resetExpandList();
    }

    /**
     * Callbacks for the room buttons; onShare also gets the name of the store the room belongs to.
     */
    public interface OnActionClickListener {
        void onOpenDoor(GroupEntity.Room room);

        void onShare(String storeName, GroupEntity.Room room);
    }
}
