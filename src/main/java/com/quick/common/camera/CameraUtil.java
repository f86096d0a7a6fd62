/*
 * Starts the system camera to save a photo into a new file under the app's camera directory, and
 * keeps that file's path for reading after the result returns. getInstance shares one object and
 * rebinds it to the calling Activity, which receives the result. catchPicture must run before
 * getChoicePicturePath returns the new path.
 */
package com.quick.common.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.quick.common.dialog.AlertUtil;
import com.quick.util.AppUtil;
import com.quick.util.DeviceUtil;
import com.quick.util.FileUtils;
import com.quick.util.FileUtils.DirType;
import com.quick.util.StringUtil;

import java.io.File;

/**
 * 描述:获取相册和相机功能类，方便使用
 */

public class CameraUtil {
    private Activity context;
    /**
     * Request code for startActivityForResult, so the Activity's onActivityResult can recognise
     * the camera result.
     */
    private static final int REQUEST_CAMERA = 0x1111;
    /**
     * Set only by getImagePath and kept after the shot, so the caller reads it once the result
     * arrives.
     */
    private String choicePicturePath = "";

    /**
     * One instance for the life of the process; each call points it at the Activity passed, which
     * starts the camera and receives its result.
     */
    public static synchronized CameraUtil getInstance(Activity context) {
        if (instance == null) {
            instance = new CameraUtil(context);
        }
        instance.context = context;
        return instance;
    }

    private static CameraUtil instance;

    public CameraUtil(Activity context) {
        this.context = context;
    }

    /**
     * 拍摄图片
     */
    public void catchPicture() {
        if (DeviceUtil.haveSDCard()) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(getImagePath());
                Uri uri = null;
                // From API 24 a file Uri handed to another app is refused, so the file goes
                // through a FileProvider whose authority must match the manifest declaration.
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(AppUtil.getContext(), "com.quick.linknow.fileprovider", file);
                }else {
                    uri = Uri.fromFile(file);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT,uri );
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                context.startActivityForResult(intent, REQUEST_CAMERA);

        } else {
            // With no SD card no camera is started and the stored path is left unchanged.
            AlertUtil.showShortToast(context, "请插入SD卡");
        }
    }

    private String getImagePath() {
        // If makeDir reports failure, no new name is made and the previous choicePicturePath is
        // returned.
        if (FileUtils.makeDir(FileUtils.getAppDir(DirType.CAMERA))){
            // The file name comes from StringUtil.getUUID, with no extension added.
            choicePicturePath = FileUtils.getAppDir(DirType.CAMERA) + File.separator + StringUtil.getUUID();
        }
        return choicePicturePath;
    }

    public String getChoicePicturePath(){
        return choicePicturePath;
    }
}
