/*
 * Binds share records to rows that show who received access, their phone number, the validity
 * window, and a collapsible action area with a cancel button. The name is a fixed
 * temporary-visitor label for type "GUEST", or otherwise the staff name. A zero from_at or to_at
 * means that side of the window is unbounded, which selects one of four time displays. Cancel
 * passes the record to an optional OnClickListener.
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
import com.quick.model.api_service_bean.ShareLockEntity;
import com.quick.util.AnimationUtil;
import com.quick.util.DateUtil;
import com.quick.util.StringUtil;

import java.util.List;

public class ShareListAdapter extends FamiliarEasyAdapter<ShareLockEntity.DataBean> {

    private List<ShareLockEntity.DataBean> personList;
    private OnClickListener clickListener;
    private Context context;

    public ShareListAdapter(Context context, int layoutResId, List<ShareLockEntity.DataBean> personList,
                            OnClickListener clickListener) {
        super(context, layoutResId, personList);
        this.personList = personList;
        this.clickListener = clickListener;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull FamiliarEasyAdapter.ViewHolder viewHolder, int i) {
        final ShareLockEntity.DataBean dataBean = personList.get(i);

        TextView tvName = (TextView) viewHolder.findView(R.id.tv_name);
        TextView tvPhone = (TextView) viewHolder.findView(R.id.tv_phone);
        TextView tvStartTime = (TextView) viewHolder.findView(R.id.tv_start_time);
        TextView tvEndTime = (TextView) viewHolder.findView(R.id.tv_end_time);
        TextView tvCancel = (TextView) viewHolder.findView(R.id.tv_cancel);
        ImageView ivLine = (ImageView) viewHolder.findView(R.id.iv_line);
        LinearLayout linTime = (LinearLayout) viewHolder.findView(R.id.lin_time);
        LinearLayout linAction = (LinearLayout) viewHolder.findView(R.id.lin_action);
        TextView tvUnlimit = (TextView) viewHolder.findView(R.id.tv_unlimit);

        // Text is cleared first so a recycled row with no staff info and a non-guest type shows
        // nothing instead of an old name.
        tvName.setText("");
        if(dataBean.getType().equals("GUEST")){
            tvName.setText("临时访客");
        }else if(dataBean.getStaff_vo() != null){
            // Staff names longer than 4 characters are cut to 4 plus "..."; for example, "ABCDEF"
            // becomes "ABCD...".
            if(dataBean.getStaff_vo().getName().length() > 4){
                tvName.setText(dataBean.getStaff_vo().getName().substring(0, 4) + "...");
            }else{
                tvName.setText(dataBean.getStaff_vo().getName());
            }

        }

        // The phone text is cleared for the same reason; it is filled only when staff info exists.
        tvPhone.setText("");
        if(dataBean.getStaff_vo() != null){
            tvPhone.setText(StringUtil.decodePhoneNumber(dataBean.getStaff_vo().getMobile()));
        }

        // All time views are hidden first, and then exactly one branch below shows either the
        // single summary text or the start/end pair with its separator.
        ivLine.setVisibility(View.GONE);
        linTime.setVisibility(View.GONE);
        tvUnlimit.setVisibility(View.GONE);

        // Both zero shows "no time limit". Only from_at zero shows "valid until" plus to_at. Only
        // to_at zero shows from_at plus "takes effect". Both set fills separate start and end
        // fields.
        if(dataBean.getFrom_at() == 0 && dataBean.getTo_at() == 0){
            tvUnlimit.setText("时间不限");
            tvUnlimit.setVisibility(View.VISIBLE);
        }else if(dataBean.getFrom_at() == 0){
            tvUnlimit.setText("有效期至 " + DateUtil.formatDate(dataBean.getTo_at()));
            tvUnlimit.setVisibility(View.VISIBLE);
        }else if(dataBean.getTo_at() == 0){
            tvUnlimit.setText(DateUtil.formatDate(dataBean.getFrom_at()) + " 生效");
            tvUnlimit.setVisibility(View.VISIBLE);
        }else{
            tvStartTime.setText(DateUtil.formatDate(dataBean.getFrom_at()));
            tvEndTime.setText(DateUtil.formatDate(dataBean.getTo_at()));
            ivLine.setVisibility(View.VISIBLE);
            linTime.setVisibility(View.VISIBLE);
        }

        // An expanded record animates its action area open; a collapsed one hides it at once, and
        // the background below follows the same flag.
        if (dataBean.isShowAction()) {//展开
            AnimationUtil.animateOpen(linAction, context, 58);
        } else {
            linAction.setVisibility(View.GONE);
        }

        RelativeLayout relContent = (RelativeLayout) viewHolder.findView(R.id.rel_content);
        relContent.setBackgroundResource(dataBean.isShowAction() ? R.mipmap.bg_share_select : R.mipmap.bg_share_unselect);

        // The cancel tap reports this row's record, and nothing happens when no listener was
        // given.
        tvCancel.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(dataBean);
            }
        });
    }

    public interface OnClickListener {

        /**
         * 取消分享
         *
         * @param dataBean
         */
        void onClick(ShareLockEntity.DataBean dataBean);
    }
}
