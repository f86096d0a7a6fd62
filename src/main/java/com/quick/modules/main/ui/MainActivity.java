/*
 * Shows the main screen after login: a pull-to-refresh, paged list of stores and their rooms, and
 * a drawer. The drawer holds the user's profile, menu entries taken from the staff record, an
 * alert badge and the nearby-unlock switch. initView reads the saved staff record, wires the list,
 * menu and switch, registers for lock-open broadcasts and fires the first requests; MainPresenter
 * answers through the MainIview callbacks below. Opening a door fetches the room's lock details
 * and passes them to OpenCloseLockService, and the broadcast result appears as a toast. The stores
 * list and the company room count together decide the empty state.
 */
package com.quick.modules.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;
import cn.iwgang.familiarrecyclerview.baservadapter.FamiliarEasyAdapter;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allen.library.CircleImageView;
import com.quick.R;
import com.quick.base.activity.BaseActivity;
import com.quick.base.adapter.MainPageAdapter;
import com.quick.common.camera.CameraUtil;
import com.quick.common.constant.Constant;
import com.quick.common.dialog.LockTipsDialog;
import com.quick.common.factories.MenuFactory;
import com.quick.common.router.RouterManager;
import com.quick.common.service.NearUnlockService;
import com.quick.common.service.OpenCloseLockService;
import com.quick.model.api_service_bean.DefaultPlaceEntity;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.api_service_bean.LockModeEntity;
import com.quick.model.api_service_bean.RoomCountEntity;
import com.quick.model.api_service_bean.RoomInfoEntity;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.model.local.LeftMenu;
import com.quick.modules.main.iview.MainIview;
import com.quick.modules.main.presenter.MainPresenter;
import com.quick.util.NearUnlockUtil;
import com.quick.util.PreferencesUtil;
import com.quick.util.StringUtil;
import com.quick.util.glide.ImageUtil;
import com.quick.util.lock.BroadcastAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主页：门店和房间列表（开门、分享、锁菜单），侧边栏（个人信息、功能菜单、靠一靠开锁、告警）
 */
@Route(path = RouterManager.Path.PATH_MAIN)
public class MainActivity extends BaseActivity implements MainIview {

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;
    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.recyclerView)
    FamiliarRefreshRecyclerView recyclerView;
    @BindView(R.id.drawer_content)
    RelativeLayout mDrawerLayout;
    @BindView(R.id.lin_empty_view)
    LinearLayout linEmptyView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.iv_add_room)
    ImageView ivAddRoom;
    @BindView(R.id.tv_add_text)
    TextView tvAddText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_company_name_t)
    TextView tvCompanyNamet;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.switchBtn)
    SwitchView switchBtn;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.menu_recyclerView)
    FamiliarRecyclerView menuRecyclerView;
    @BindView(R.id.lin_alarm)
    RelativeLayout linAlarm;
    @BindView(R.id.v_alarm_tips)
    View v_alarm_tips;
    @BindView(R.id.iv_shadow)
    ImageView ivShadow;

    private MainPresenter presenter;
    private StaffInfoEntity staffInfo;
    /**
     * Backing list for the store adapter: replaced on refresh and appended on load-more.
     */
    private final List<GroupEntity.DataBean> stores = new ArrayList<>();
    /**
     * Drawer entries rebuilt by showUser; the menu adapter and the click handler index into it by
     * position.
     */
    private final List<LeftMenu> menus = new ArrayList<>();
    private MainPageAdapter adapter;
    private FamiliarEasyAdapter<LeftMenu> menuAdapter;
    /**
     * Total rooms in the company, set by roomCount. It stays 0 until that reply arrives, so until
     * then the empty view shows the no-rooms text.
     */
    private int count;

    /**
     * 非靠一靠的开锁结果
     */
    private final BroadcastReceiver openReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Map<String, Object> map = BroadcastAction.getLockOpen(intent);
            // Broadcasts with no result map, or flagged as a nearby unlock, are skipped, so only
            // other unlocks produce a toast here.
            if (map == null || intent.getBooleanExtra(BroadcastAction.EXTRA_NEAR_UNLOCK, false)) {
                return;
            }
            if ((boolean) map.get("success")) {
                showToast("开门成功");
                // Only a successful open reports timing. It sends the application's open-lock
                // timing, which roomInfo resets and stamps at the click.
                presenter.pushOpenTime(myApplication.getOpenLockTime());
            } else {
                showToast("开门失败");
            }
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        presenter = new MainPresenter(this);
        // Expects a staff record saved by the login flow; userId and showUser read from it
        // directly.
        staffInfo = myApplication.getDbStorage().getUserInfoStorage().getInfo().orElse(null);

        // Each room action goes through the presenter or the router. Opening a door fetches room
        // info first, and locking fetches the lock mode before the lock dialog is shown.
        adapter = new MainPageAdapter(this, R.layout.item_door_parent, stores, new MainPageAdapter.OnActionClickListener() {
            @Override
            public void onOpenDoor(GroupEntity.Room room) {
                presenter.getRoomInfoById(room.getId());
            }

            @Override
            public void onShare(String storeName, GroupEntity.Room room) {
                ARouter.getInstance().build(RouterManager.Path.PATH_SHARE_LOCK).withString("storeName", storeName)
                        .withSerializable("room", room).navigation();
            }

            @Override
            public void onLock(GroupEntity.Room room) {
                presenter.getLockMode(room);
            }
        });
        recyclerView.setAdapter(adapter);
        // Pull refresh replaces the list through returnList, and load-more appends to it through
        // returnLoadMoreList.
        recyclerView.setOnPullRefreshListener(() -> presenter.getStoreList(userId(), this, false));
        recyclerView.setOnLoadMoreListener(() -> presenter.loadMoreStoreList(userId(), this));

        menuAdapter = new FamiliarEasyAdapter<LeftMenu>(this, R.layout.item_left_menu, menus) {
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // Icons and labels are looked up by name at bind time. The icon comes from mipmap
                // resources by menu.getImage(), and the label from a string named menu_ plus the
                // lowercased sign; for example, sign XY gives menu_xy.
                LeftMenu menu = menus.get(position);
                ((ImageView) holder.findView(R.id.iv_icon)).setImageResource(getResources().getIdentifier(menu.getImage(), "mipmap", getPackageName()));
                ((TextView) holder.findView(R.id.tv_menu)).setText(getResources().getIdentifier("menu_" + menu.getSign().toLowerCase(), "string", getPackageName()));
            }
        };
        menuRecyclerView.setAdapter(menuAdapter);
        menuRecyclerView.setOnItemClickListener((parent, itemView, position) -> {
            closeDrawer();
            ARouter.getInstance().build(menus.get(position).getRouterPath()).navigation();
        });

        switchBtn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // The switch only sends the new state. The nearby service is started or stopped
                // when the server's reply reaches updateSuccess.
                presenter.updateNearbyStatus(userId(), Constant.NEARBY_SWITCH_ON, MainActivity.this);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                presenter.updateNearbyStatus(userId(), Constant.NEARBY_SWITCH_OFF, MainActivity.this);
            }
        });
        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(openReceiver, new IntentFilter(BroadcastAction.LOCK_OPEN));

        // Draws the drawer before any request. It then resumes push, registers the push id, and
        // loads the store list and the company room count. It loads the default place only when
        // the user has a company.
        showUser();
        JPushInterface.resumePush(getApplicationContext());
        presenter.postJpushId();
        presenter.getStoreList(userId(), this, true);
        presenter.getCountByCompany();
        if (staffInfo.getData().getCompany() != null) {
            presenter.getDefaultPlace(staffInfo.getData().getCompany().getId());
        }
    }

    private int userId() {
        return staffInfo.getData().getId();
    }

    /**
     * 侧边栏的用户信息、功能菜单和靠一靠开关
     */
    private void showUser() {
        StaffInfoEntity.DataBean data = staffInfo.getData();
        tvName.setText(data.getName());
        // Role label: guest when the saved login_type preference is the guest type, otherwise
        // admin when created_type is SYSTEM, else staff.
        tvRole.setText(Constant.LOGIN_TYPE_GUEST.equals(PreferencesUtil.getString(this, "login_type")) ? "访客"
                : "SYSTEM".equals(data.getCreated_type()) ? "管理员" : "员工");
        String company = data.getCompany() == null ? "" : data.getCompany().getName();
        tvCompanyName.setText(company);
        tvCompanyNamet.setText(company);
        switchBtn.toggleSwitch(Constant.NEARBY_SWITCH_ON.equals(data.getNearby_switch()));
        if (!StringUtil.isEmpty(data.getPhoto())) {
            ImageUtil.loadImageUrl(this, data.getPhoto(), ivHeader);
        }
        // The staff record's menus go to MenuFactory before the loop. Only LeftMenu values that
        // are visible and have a router path are kept. Clearing first stops repeated calls from
        // duplicating entries.
        MenuFactory.setMenus(data.getMenus());
        menus.clear();
        for (LeftMenu menu : LeftMenu.values()) {
            if (menu.isVisible() && !TextUtils.isEmpty(menu.getRouterPath())) {
                menus.add(menu);
            }
        }
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * 每次回到首页都刷新告警红点（看过的告警算已读）
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.getAlertUnread();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result, whatever its request code, is taken as the picture CameraUtil
        // chose after the header tap, and it is uploaded for this user.
        if (resultCode == RESULT_OK) {
            presenter.zipAndUploadImage(this, userId(), new File(CameraUtil.getInstance(this).getChoicePicturePath()));
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(openReceiver);
        super.onDestroy();
    }

    @OnClick(R.id.iv_add_room)
    void addRoom() {
        ARouter.getInstance().build(RouterManager.Path.PATH_STORE_MANAGE).navigation();
    }

    @OnClick(R.id.iv_header)
    void myInfo() {
        CameraUtil.getInstance(this).catchPicture();
    }

    @OnClick(R.id.lin_alarm)
    void alarm() {
        ARouter.getInstance().build(RouterManager.Path.PATH_ALARM_INFO).navigation();
    }

    @OnClick(R.id.lin_open_drawer)
    void openDrawer() {
        mDrawer.openDrawer(GravityCompat.START);
    }

    @OnClick(R.id.lin_close_drawer)
    void closeDrawer() {
        mDrawer.closeDrawers();
    }

    @OnClick(R.id.tv_near_open)
    void openTips() {
        ARouter.getInstance().build(RouterManager.Path.PATH_NEAR_OPEN).navigation();
    }

    @Override
    public void returnList(GroupEntity data) {
        // A refresh replaces the whole list and calls clearOptReview on the adapter before the
        // redraw. Load-more stays on while fewer stores are loaded than the server's count, e.g.
        // 20 of 45.
        recyclerView.pullRefreshComplete();
        stores.clear();
        stores.addAll(data.getData());
        adapter.clearOptReview();
        adapter.notifyDataSetChanged();
        recyclerView.setLoadMoreEnabled(stores.size() < data.getCount());
        showEmpty();
    }

    @Override
    public void refreshFail() {
        recyclerView.pullRefreshComplete();
    }

    @Override
    public void returnLoadMoreList(GroupEntity data) {
        recyclerView.loadMoreComplete();
        stores.addAll(data.getData());
        adapter.notifyDataSetChanged();
        // Load-more turns off on an empty page or once the total is reached. For example, 40
        // loaded plus a page of 5 against a count of 45 gives 45, which is not below 45, so it
        // stops. The empty-page check stops it even if the count is never reached.
        recyclerView.setLoadMoreEnabled(!data.getData().isEmpty() && stores.size() < data.getCount());
    }

    @Override
    public void loadMoreFail() {
        recyclerView.loadMoreComplete();
    }

    /**
     * 取到房间的锁信息后开门，与靠一靠开锁相同，只是不按距离触发
     */
    @Override
    public void roomInfo(RoomInfoEntity roomInfo) {
        GroupEntity.Room.LockDeviceBean lock = roomInfo.getData().getLock_device();
        // The shared open-lock timing is reset and stamped with the click time before the lock
        // command is sent. The success broadcast later pushes this timing.
        myApplication.clearOpenLockTime();
        myApplication.getOpenLockTime().setClick_unlock_at(System.currentTimeMillis());
        // Each lock side is passed as {mac, null, password}, with the password Base64-encoded from
        // its hex form. The deputy array is null when the room has no deputy MAC.
        OpenCloseLockService.openLock(this, String.valueOf(roomInfo.getData().getId()), lock.getNumber(), lock.getLock_type() == 0,
                new String[]{lock.getBle_main_mac(), null, password(lock.getBle_main_pwd())},
                lock.getBle_deputy_mac() == null ? null : new String[]{lock.getBle_deputy_mac(), null, password(lock.getBle_deputy_pwd())},
                false);
    }

    /**
     * Turns a hex key into Base64 without line breaks; for example, the bytes 0A 0B encode as
     * Cgs=. Any exception while converting falls back to encoding the bytes of a fixed
     * six-character string.
     */
    private static String password(String hex) {
        try {
            return Base64.encodeToString(StringUtil.fromHexString(hex), Base64.NO_WRAP);
        } catch (Exception e) {
            return Base64.encodeToString("000000".getBytes(), Base64.NO_WRAP);
        }
    }

    @Override
    public void roomInfoFail() {
    }

    @Override
    public void getUnreadAlert(boolean hasNew) {
        v_alarm_tips.setVisibility(hasNew ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateSuccess(StaffInfoEntity data) {
        // The returned record replaces staffInfo, so the drawer and later userId calls use the
        // server's copy. The nearby service follows the saved switch value, not the toggle event.
        staffInfo = data;
        showUser();
        if (Constant.NEARBY_SWITCH_ON.equals(data.getData().getNearby_switch())) {
            NearUnlockUtil.startNearUnlockServiceWhenOpen(this);
        } else {
            NearUnlockService.stopService();
        }
    }

    @Override
    public void defaultPlace(DefaultPlaceEntity data) {
        if (data.getData() != null) {
            tvAddText.setText("添加门锁到 " + data.getData().getName());
        }
    }

    @Override
    public void roomCount(RoomCountEntity data) {
        // Both this and returnList call showEmpty because either reply may arrive first.
        count = data.getData();
        showEmpty();
    }

    /**
     * 列表为空时：公司还没有房间，可管理门店的用户可以去添加；否则提示没有可开的门
     */
    private void showEmpty() {
        linEmptyView.setVisibility(stores.isEmpty() ? View.VISIBLE : View.GONE);
        tvEmpty.setText(count == 0 ? "还没有房间" : "暂无可以打开的门");
        // The add controls appear only when the company has no rooms and the lock menu is visible.
        // A count of 0 with that menu shows them; a count of 3 hides them and shows the
        // no-openable-doors text.
        boolean canAdd = count == 0 && MenuFactory.getMenu(Constant.KEY_APP_LOCK).isVisible();
        ivAddRoom.setVisibility(canAdd ? View.VISIBLE : View.GONE);
        tvAddText.setVisibility(canAdd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void pushTimeSuccess() {
    }

    @Override
    public void regPushSuccess(String id) {
    }

    /**
     * 锁菜单：反锁、解除反锁、锁模式设置
     */
    @Override
    public void lockMode(GroupEntity.Room data, LockModeEntity lockModeEntity) {
        hideProgress();
        LockTipsDialog dialog = LockTipsDialog.newInstance("反锁", "解除反锁", "锁模式设置", true);
        dialog.setOnClickListener(new LockTipsDialog.OnClickListener() {
            @Override
            public void onButtonClick1() {
                // The first button sends mode 1 and the second sends mode 0 for this room; the
                // third opens the lock-mode page with the room.
                presenter.updateLockMode(data.getId(), 1);
            }

            @Override
            public void onButtonClick2() {
                presenter.updateLockMode(data.getId(), 0);
            }

            @Override
            public void onButtonClick3() {
                ARouter.getInstance().build(RouterManager.Path.PATH_LOCK_MODE).withSerializable("room", data).navigation();
            }
        });
        dialog.show(getSupportFragmentManager(), "lockTips");
    }

    @Override
    public void updateModeSuccess() {
        showToast("设置成功");
    }
}
