/*
 * Application entry point. attachBaseContext, which runs before onCreate, registers
 * AppStateMonitor with AppMaintenance as its callback. onCreate stores the singleton, installs a
 * logging RxJava error handler, and runs debug setup only in the main process. It then initializes
 * crash reporting, JPush, JVerification and the router, starts the unlock and log-upload services,
 * and sets FileDownloader timeouts. The class also holds shared objects created on first use
 * (database storage, date provider, open-lock time) and an in-memory map of lock binding flags.
 */
package com.quick;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.model.LatLng;
import com.crashlytics.android.Crashlytics;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.orhanobut.logger.Logger;
import com.quick.base.db.DbManager;
import com.quick.common.factories.ObjectMapperFactory;
import com.quick.common.network.time.IDateProvider;
import com.quick.common.network.time.MyDateProvider;
import com.quick.common.router.RouterManager;
import com.quick.common.service.NearUnlockService;
import com.quick.common.service.SyncLogUploadService;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.model.api_service_bean.VoidBean;
import com.quick.model.db.DbStorage;
import com.quick.model.local.OpenLockTime;
import com.quick.model.repository.OtherModule;
import com.quick.util.AppUtil;
import com.quick.util.CrashHandler;
import com.quick.util.StringUtil;

import io.fabric.sdk.android.Fabric;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyApplication extends MultiDexApplication implements Thread.UncaughtExceptionHandler {
    private static final String LOG_TAG = "MyApplication";
    /**
     * Assigned at the start of onCreate, so getApplication returns null before that point.
     */
    private static MyApplication application;
    private DbStorage dbStorage;
    private LatLng myLocation;
    AppStateMonitor stateMonitor;
    AppMaintenance maintenance;

    public static MyApplication getApplication() {
        return application;
    }
    private OpenLockTime openLockTime;
    private IDateProvider iDateProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        String processName = AppUtil.getProcessName();
        setRxJavaErrorHandler();
        // The app can run in several processes; debug setup runs only when the process name equals
        // the package name, which identifies the main process.
        if (!StringUtil.isEmpty(processName) && processName.equals(getPackageName())) {
            initDebug();
        }
        Fabric.with(this, new Crashlytics());

        // Creates the storage immediately, so logout can use the dbStorage field directly
        // afterwards.
        dbStorage = getDbStorage();
        // init JPush
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        JPushInterface.init(this);
        JVerificationInterface.init(this);
        JVerificationInterface.setDebugMode(BuildConfig.DEBUG);
        // init CrashHandler
        CrashHandler.getInstance().initCrashHandler(this);
        //初始化路由
        RouterManager.initRouter(this);
        //启动距离定位服务
        startService(new Intent(this,NearUnlockService.class));

        //启动日志提交服务
        startService(new Intent(this,SyncLogUploadService.class));


        // Sets both the connect and read timeouts to 10000 ms (10 seconds) for every
        // FileDownloader connection.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(10000) // set connection timeout.
                        .readTimeout(10000) // set read timeout.
                ))
                .commit();
    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    public DbStorage getDbStorage() {
        if (dbStorage == null) {
            dbStorage = new DbStorage(new DbManager(this), ObjectMapperFactory.create());
        }
        return dbStorage;
    }

    /**
     * Logs the crash and then kills the process, so the app never continues after an uncaught
     * exception.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger.e(e,getString(R.string.app_crash));
        e.printStackTrace();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    private void setRxJavaErrorHandler() {
        // Errors that RxJava cannot deliver to a subscriber reach this handler and are logged
        // rather than rethrown.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                Logger.e(e, "RxException");
            }
        });
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Registering here, before onCreate, lets the monitor count every activity from the very
        // first one.
        stateMonitor = new AppStateMonitor();
        maintenance = new AppMaintenance(this);
        stateMonitor.setCallbacks(maintenance);
        this.registerActivityLifecycleCallbacks(stateMonitor);
    }

    /**
     * Clears notifications and stops JPush before clearing the stored login.
     */
    public void logout() {
        JPushInterface.clearAllNotifications(this);
        JPushInterface.stopPush(getApplicationContext());
        dbStorage.logout();
    }

    /**
     * Does nothing unless a user is stored. staff_id is added only when the stored info is
     * present, and the server's reply and any failure are ignored.
     */
    private void unRegisterPush() {
        if (!getDbStorage().getUserInfoStorage().hasUserInfo()) {
            return;
        }
        String id = JPushInterface.getRegistrationID(this);
        Map<String, Object> map = new HashMap<>();
        map.put("jpush_registration_id", id);
        map.put("platform", "android");
        StaffInfoEntity item = getDbStorage().getUserInfoStorage().getInfo().orElse(null);
        if (item != null) {
            map.put("staff_id", item.getData().getId());
        }
        new OtherModule()
                .putUnJpushId(map)
                .enqueue(new Callback<VoidBean>() {


                    @Override
                    public void onResponse(Call<VoidBean> call, Response<VoidBean> response) {

                    }

                    @Override
                    public void onFailure(Call<VoidBean> call, Throwable t) {

                    }
                });
    }


    public IDateProvider getDateProvider() {
        if (iDateProvider == null) {
            iDateProvider = new MyDateProvider();
        }
        return iDateProvider;
    }
    /**
     * Created on demand; after clearOpenLockTime, the next call returns a fresh instance.
     */
    public OpenLockTime getOpenLockTime() {
        if (openLockTime == null) {
            openLockTime = new OpenLockTime();
        }
        return openLockTime;
    }
    public void clearOpenLockTime() {
        openLockTime =null;
    }


    /**
     * Kept in memory only, so every flag is lost when the process restarts.
     */
    private Map<String, Boolean> bindLockMap = new HashMap<>();

    public void setBindLock(String id, boolean isBind){
         bindLockMap.put(id, isBind);
    }
    public boolean isBindLock(String id){
        // The containsKey check makes an unknown id return false instead of unboxing a null
        // Boolean.
        return bindLockMap.containsKey(id)&&bindLockMap.get(id);
    }


    private void initDebug() {
    }

}
