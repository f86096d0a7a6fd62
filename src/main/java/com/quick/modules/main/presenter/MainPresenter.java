/*
 * Drives the main screen: paged store lists, room details, push registration, profile photo and
 * nearby settings, unread alerts, room counts, open times and lock modes. Each is a server request
 * whose result goes to a MainIview through BaseObserver. The store lists share one pageNo:
 * getStoreList resets it to 1 and loadMoreStoreList advances it, twenty stores a page. A
 * successful refresh, and turning nearby on, both fetch all rooms in one large request and pass
 * them to the local room storage. Changing the photo runs as a chain: compress, upload, set the
 * photo URL, then reload and save the staff info.
 */
package com.quick.modules.main.presenter;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.quick.MyApplication;
import com.quick.base.entity.BaseError;
import com.quick.common.camera.Luban;
import com.quick.common.constant.Constant;
import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.BooleanValueBean;
import com.quick.model.api_service_bean.DefaultPlaceEntity;
import com.quick.model.api_service_bean.GroupEntity;
import com.quick.model.api_service_bean.ImageInfo;
import com.quick.model.api_service_bean.LockModeEntity;
import com.quick.model.api_service_bean.RoomCountEntity;
import com.quick.model.api_service_bean.RoomInfoEntity;
import com.quick.model.api_service_bean.StaffInfoEntity;
import com.quick.model.api_service_bean.VoidBean;
import com.quick.model.local.OpenLockTime;
import com.quick.model.repository.AuthModule;
import com.quick.model.repository.OtherModule;
import com.quick.modules.main.iview.MainIview;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MainPresenter {
    private MainIview view;
    private OtherModule otherModule;
    private int pageNo = 1;
    /**
     * Page size for both store list methods; saveRoomList uses its own size.
     */
    private int pageSize = 20;
    private AuthModule authModule;

    public MainPresenter(MainIview view) {
        this.view = view;
        otherModule = new OtherModule();
        authModule = new AuthModule();
    }

    //update list
    public void getStoreList(int id, Context context, boolean isShowProgress) {
        if (isShowProgress)
            view.showProgress();
        pageNo = 1;
        Map<String, Object> map = new HashMap<>();
        map.put("page-no", pageNo);
        map.put("page-size", pageSize);
        otherModule.getHomeStoreList(context, id, map).subscribe(new BaseObserver<GroupEntity>(view) {
            @Override
            protected void onHandleSuccess(GroupEntity data) {
                view.hideProgress();
                view.returnList(data);
                //save all room info
                saveRoomList(id, context);
            }

            @Override
            protected void onHandleError(BaseError error) {
                super.onHandleError(error);
                // Called after the base handling so the view also learns that the refresh failed.
                view.refreshFail();
            }
        });
    }

    /**
     * Asks for page 1 with a page size of 10000, so one response holds up to 10000 entries, then
     * passes it to the room storage's save. Nothing is sent to the view on success.
     */
    private void saveRoomList(int id, Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("page-no", 1);
        map.put("page-size", 10000);
        otherModule.getHomeStoreList(context, id, map).subscribe(new BaseObserver<GroupEntity>(view) {
            @Override
            protected void onHandleSuccess(GroupEntity data) {
                //update room list
                MyApplication.getApplication().getDbStorage().getRoomStorage().save(data);
            }
        });
    }

    //load more
    public void loadMoreStoreList(int id, Context context) {
        view.showProgress();
        Map<String, Object> map = new HashMap<>();
        // Advanced before the request and restored on error, so after a failure the next call
        // asks for the same page again.
        pageNo++;
        map.put("page-no", pageNo);
        map.put("page-size", pageSize);
        otherModule.getHomeStoreList(context, id, map).subscribe(new BaseObserver<GroupEntity>(view) {
            @Override
            protected void onHandleSuccess(GroupEntity DataBeans) {
                view.hideProgress();
                view.returnLoadMoreList(DataBeans);
            }

            @Override
            protected void onHandleError(BaseError error) {
                pageNo--;
                super.onHandleError(error);
                // Runs after the page number has been restored, so a retry asks for the same page.
                view.loadMoreFail();
            }
        });
    }

    public void getRoomInfoById(int id) {
        otherModule.getRoomInfoById(id).subscribe(new BaseObserver<RoomInfoEntity>(view) {
            @Override
            protected void onHandleSuccess(RoomInfoEntity data) {
                view.roomInfo(data);
            }

            @Override
            protected void onHandleError(BaseError error) {
                super.onHandleError(error);
                view.roomInfoFail();
            }
        });
    }

    public void postJpushId() {
        // The registration ID is read from JPush at call time and passed to regPushSuccess on
        // success, so the view receives exactly the value that was sent.
        String id = JPushInterface.getRegistrationID(MyApplication.getApplication());
        Map<String, Object> map = new HashMap<>();
        map.put("jpush_registration_id", id);
        map.put("platform", "android");
        otherModule.postJpushId(map).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean data) {
                view.regPushSuccess(id);
            }
        });
    }

    public void zipAndUploadImage(Context context, int id, File file) {
        // Progress stays visible through compression and upload; a compression error hides it, and
        // an upload failure is left to BaseObserver.
        view.showProgress();
        Luban.get(context)
                .load(file)
                .setCompressListener(new Luban.OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // This file is the compressed result, which shadows the original file
                        // parameter.
                        uploadImageSingle(id, file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideProgress();
                    }
                }).launch();
    }

    public void uploadImageSingle(int id, File file) {
        otherModule.uploadImageSingle(file).subscribe(new BaseObserver<ImageInfo>(view) {
            @Override
            protected void onHandleSuccess(ImageInfo data) {
                view.hideProgress();
                // Hides progress just before updateUserPhoto shows it again for the next request.
                updateUserPhoto(id, data.getData().getUrl());
            }
        });
    }

    public void updateUserPhoto(int id, String url) {
        view.showProgress();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", url);
        otherModule.updateUserPhoto(id, jsonObject).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean data) {
                view.hideProgress();
                // Reloads the staff info so the stored profile and the view get the new photo URL.
                getStaffInfo(id);
            }
        });
    }

    public void getStaffInfo(int id) {
        authModule.getStaffInfoById(id).subscribe(new BaseObserver<StaffInfoEntity>(view) {
            @Override
            protected void onHandleSuccess(StaffInfoEntity data) {
                // The staff info is saved locally before the view is told, so anything that reads
                // storage after updateSuccess sees the new data.
                MyApplication.getApplication().getDbStorage().getUserInfoStorage().saveInfo(data);
                view.updateSuccess(data);
            }
        });
    }

    public void updateNearbyStatus(int id, String switchStatus, Context context) {
        view.showProgress();
        // switchStatus must not be null, since equals is called on it. Only the on value starts
        // the room download, which runs alongside the status update rather than after it.
        if (switchStatus.equals(Constant.NEARBY_SWITCH_ON)) {
            //save all key
            saveRoomList(id, context);
        }
        otherModule.updateNearbyStatus(id, switchStatus).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean data) {
                view.hideProgress();
                // Staff info is fetched again after the change and saved by getStaffInfo.
                getStaffInfo(id);
            }
        });
    }

    public void getAlertUnread() {
        otherModule.getUnreadAlert().subscribe(new BaseObserver<BooleanValueBean>(view) {

            @Override
            protected void onHandleSuccess(BooleanValueBean bean) {
                // Passes only the boolean flag from the response.
                view.getUnreadAlert(bean.isData());
            }
        });
    }

    public void getDefaultPlace(int id) {
        otherModule.getDefaultPlace(id).subscribe(new BaseObserver<DefaultPlaceEntity>(view) {
            @Override
            protected void onHandleSuccess(DefaultPlaceEntity data) {
                view.defaultPlace(data);
            }
        });
    }

    public void getCountByCompany() {
        otherModule.getCountByCompany().subscribe(new BaseObserver<RoomCountEntity>(view) {
            @Override
            protected void onHandleSuccess(RoomCountEntity data) {
                view.roomCount(data);
            }
        });
    }

    public void pushOpenTime(OpenLockTime lockTime) {
        // fastjson converts the lock time object to JSON; the cast expects a JSON object, not an
        // array or a plain value.
        JSONObject jsonObject = (JSONObject) JSONObject.toJSON(lockTime);
        otherModule.pushOpenTime(jsonObject).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean bean) {
                view.pushTimeSuccess();
            }
        });
    }

    public void getLockMode(GroupEntity.Room room) {
        view.showProgress();
        otherModule.getLockMode(room.getId()).subscribe(new BaseObserver<LockModeEntity>(view) {
            @Override
            protected void onHandleSuccess(LockModeEntity data) {
                // The room is passed back with its mode so the view knows which room the result
                // belongs to.
                view.lockMode(room, data);
            }
        });
    }

    public void updateLockMode(int roomId, int mode) {
        otherModule.updateLockMode(roomId, mode).subscribe(new BaseObserver<VoidBean>(view) {
            @Override
            protected void onHandleSuccess(VoidBean bean) {
                view.updateModeSuccess();
            }
        });
    }
}
