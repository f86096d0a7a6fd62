/*
 * Lists the staff in a room who have fingerprints, and deletes all of one staff member's
 * fingerprints from the room's lock. Tapping an entry asks for confirmation; delete() then queues
 * that member's fingerprint numbers and connects to the lock through CommunicationService. Local
 * broadcasts drive the rest: the token broadcast starts deleteNext(), and each delete result moves
 * one number to succeeded or failed before the next is sent. When the queue is empty the lock is
 * disconnected and both lists go to the presenter, whose deleteSuccess callback shows a summary
 * and reloads. The deleting field marks a deletion in progress, and the receiver checks it.
 */
package com.quick.modules.fingerInput.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quick.R;
import com.quick.base.activity.BaseAppBarLayoutActivity;
import com.quick.common.router.RouterManager;
import com.quick.common.service.CommunicationService;
import com.quick.model.api_service_bean.RoomInfoEntity;
import com.quick.model.api_service_bean.StaffFingerPrintsEntity;
import com.quick.modules.fingerInput.iview.RoomDetailIview;
import com.quick.modules.fingerInput.presenter.RoomDetailPresenter;
import com.quick.util.StringUtil;
import com.quick.util.Utils;
import com.quick.util.lock.BroadcastAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 房间指纹：有指纹的员工，删除时先在门锁上逐个删除，再上报成功和失败的指纹编号
 */
@Route(path = RouterManager.Path.PATH_ROOM_DETAIL)
public class RoomDetailActivity extends BaseAppBarLayoutActivity implements RoomDetailIview {

    private RoomInfoEntity.DataBean roomInfo;
    private FamiliarRefreshRecyclerView recyclerView;
    private FamiliarEasyAdapter adapter;
    private RoomDetailPresenter presenter;
    /**
     * The adapter shares this list, so it is changed in place and never replaced; a new list would
     * leave the adapter showing the old one.
     */
    private List<StaffFingerPrintsEntity.DataBean> resultList = new ArrayList<>();
    /** 正在删除的员工及其待删、已成功、已失败的指纹编号 */
    private StaffFingerPrintsEntity.DataBean deleting;
    /**
     * A queue whose head is the number being deleted now. deleteNext peeks it and the result
     * handler polls it, so each result stays paired with its number.
     */
    private LinkedList<String> pending = new LinkedList<>();
    private List<String> succeeded = new ArrayList<>();
    private List<String> failed = new ArrayList<>();

    @Override
    protected int getCenterViewResId() {
        return R.layout.activity_select_person;
    }

    @Override
    protected int getTitleResId() {
        return R.string.finger_manage;
    }

    @Override
    protected void initView() {
        // Expects a RoomInfoEntity.DataBean under the roomInfo extra. params() and the lock calls
        // dereference it, so a missing extra fails at first use.
        roomInfo = (RoomInfoEntity.DataBean) getIntent().getSerializableExtra("roomInfo");
        presenter = new RoomDetailPresenter(this);
        // The shared person-list layout has a search bar, which this screen hides.
        findViewById(R.id.ll_search).setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new FamiliarEasyAdapter<StaffFingerPrintsEntity.DataBean>(this,
                R.layout.adapter_person_item, resultList) {

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // The status line shows how many fingerprints this member has, the same count that
                // delete() will queue.
                StaffFingerPrintsEntity.DataBean bean = resultList.get(position);
                ((TextView) holder.findView(R.id.tv_name)).setText(bean.getName());
                ((TextView) holder.findView(R.id.tv_phone)).setText(StringUtil.decodePhoneNumber(bean.getMobile()));
                ((TextView) holder.findView(R.id.tv_status)).setText(getString(R.string.delete_staff_finger, bean.getFingerprints().size()));
                holder.findView(R.id.ll_item).setOnClickListener(v -> {
                    // Ignores rapid repeat taps and does nothing unless Bluetooth is on, because
                    // deletion needs a lock connection.
                    if (Utils.isFastClick() || !BluetoothIsEnable()) return;
                    showChooseDialog(getString(R.string.delete_staff_finger_tips, bean.getName()), (view, dialog) -> delete(bean));
                });
            }
        };
        // Load-more starts off. getList turns it on only when fewer entries than the reported
        // total are loaded.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setOnPullRefreshListener(() -> getData(false));
        // Loads the next page with the same room filter; the results arrive in moreList.
        recyclerView.setOnLoadMoreListener(() -> presenter.loadMoreList(params()));
        recyclerView.setAdapter(adapter);
        // Listens for the token, the delete result and the two BLE failures. The receiver is
        // registered before the first load and removed in onDestroy.
        IntentFilter filter = new IntentFilter(BroadcastAction.COMMUNICATION_TOKEN);
        filter.addAction(BroadcastAction.COMMUNICATION_DELETE_FINGERPRINT);
        filter.addAction(BroadcastAction.BLE_TIMEOUT);
        filter.addAction(BroadcastAction.BLE_DISCONNECTED);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        getData(true);
    }

    private Map<String, Object> params() {
        Map<String, Object> map = new HashMap<>();
        // room_id and have_fingerprint limit the list to this room's staff who have fingerprints.
        map.put("room_id", roomInfo.getId());
        map.put("have_fingerprint", true);
        return map;
    }

    private void getData(boolean isDialog) {
        presenter.getListForHaveFingerprint(params(), isDialog);
    }

    private void delete(StaffFingerPrintsEntity.DataBean bean) {
        // Setting deleting before connecting lets the receiver accept the broadcasts this deletion
        // triggers.
        deleting = bean;
        pending.clear();
        // Copies the numbers into the queue so results are recorded one by one; for example,
        // fingerprints ["3","7"] gives a pending queue of 3 then 7.
        pending.addAll(bean.getFingerprints());
        succeeded.clear();
        failed.clear();
        showProgress();
        // Only opens the lock connection; deletion starts when the token broadcast arrives, not
        // when this call returns.
        CommunicationService.connect(this, String.valueOf(roomInfo.getId()),
                roomInfo.getLock_device().getNumber(), roomInfo.getLock_device().getLock_type() == 0,
                true, roomInfo.getLock_device().getBle_main_mac(), null, false);
    }

    /** 删除下一个指纹，删完后上报结果 */
    private void deleteNext() {
        // One fingerprint is sent at a time, and the next waits for its result. With pending
        // [3,7]: the token sends 3; a success moves 3 to succeeded and sends 7; a failure moves 7
        // to failed; the queue is then empty, so the results are reported.
        if (!pending.isEmpty()) {
            CommunicationService.deleteFingerprint(this, roomInfo.getLock_device().getBle_main_mac(),
                    deleting.getId(), Integer.parseInt(pending.peek()));
            return;
        }
        CommunicationService.disconnect(getApplicationContext(), roomInfo.getLock_device().getBle_main_mac());
        Map<String, Object> map = params();
        // The report is keyed by room and staff rather than by the list filter, so
        // have_fingerprint is swapped for staff_id.
        map.remove("have_fingerprint");
        map.put("staff_id", deleting.getId());
        // Cleared before reporting, so a disconnect broadcast that follows is ignored instead of
        // showing a connection-failure toast.
        deleting = null;
        // succeeded and failed are not cleared here, because deleteSuccess reads failed.size() for
        // its message.
        presenter.deleteFingerPrint(map, succeeded.toArray(new String[0]), failed.toArray(new String[0]));
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts when no deletion is running, and those marked with
            // EXTRA_NEAR_UNLOCK, so other lock traffic cannot advance the queue.
            if (deleting == null || intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                return;
            }
            if (BroadcastAction.COMMUNICATION_TOKEN.equals(intent.getAction())) {
                deleteNext();
            } else if (BroadcastAction.COMMUNICATION_DELETE_FINGERPRINT.equals(intent.getAction())) {
                // poll removes the head that deleteNext peeked, so the result is recorded against
                // the number just sent.
                String number = pending.poll();
                // The success entry is cast to boolean, so the result map must hold a Boolean
                // under success.
                if ((boolean) BroadcastAction.getCommunicationDeleteFingerprint(intent).get("success")) {
                    succeeded.add(number);
                } else {
                    failed.add(number);
                }
                deleteNext();
            } else {
                // A timeout or disconnect partway through abandons the rest of the queue, and no
                // partial results are reported.
                deleting = null;
                hideProgress();
                showToast(R.string.ble_connect_fail);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops broadcasts from reaching this activity once it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void getList(StaffFingerPrintsEntity entity) {
        // A refresh replaces the whole list; a null data list leaves it empty instead of failing.
        recyclerView.pullRefreshComplete();
        resultList.clear();
        if (entity.getData() != null) {
            resultList.addAll(entity.getData());
        }
        adapter.notifyDataSetChanged();
        // For example, 20 loaded out of a count of 45 keeps load-more on, while 45 of 45 turns it
        // off.
        recyclerView.setLoadMoreEnabled(resultList.size() < entity.getCount());
    }

    @Override
    public void moreList(StaffFingerPrintsEntity entity) {
        recyclerView.loadMoreComplete();
        resultList.addAll(entity.getData());
        adapter.notifyDataSetChanged();
        // An empty page also turns load-more off, so a count that never matches the loaded size
        // cannot cause endless requests.
        recyclerView.setLoadMoreEnabled(!entity.getData().isEmpty() && resultList.size() < entity.getCount());
    }

    @Override
    public void deleteSuccess() {
        // Shows success only when no fingerprint failed, and otherwise the failure count; for
        // example, 1 failure out of 2 shows the count 1.
        showToast(failed.isEmpty() ? getString(R.string.delete_finger_success) : getString(R.string.delete_finger_fail, failed.size()));
        // Reloads with a dialog so the list reflects the fingerprints that remain.
        getData(true);
    }

    /**
     * Room info comes from the intent extra, so this callback does nothing.
     */
    @Override
    public void roomInfo(RoomInfoEntity entity) {
    }
}
