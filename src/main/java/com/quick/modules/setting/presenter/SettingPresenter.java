/*
 * Presenter for the settings screen: it asks OtherModule for the published version of a given
 * system type and hands the result to the view. A progress indicator is shown while the request
 * runs.
 */
package com.quick.modules.setting.presenter;

import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.VersionInfo;
import com.quick.model.repository.OtherModule;
import com.quick.modules.setting.iview.SettingIview;

public class SettingPresenter {

    private OtherModule otherModule;
    private SettingIview view;

    public SettingPresenter(SettingIview view) {
        this.view = view;
        otherModule = new OtherModule();
    }

    /**
     * 查询已发布的版本
     */
    public void updateVersion(String systemType) {
        view.showProgress();
        // The view is also given to BaseObserver. Only the success path is handled here: progress
        // is hidden first, then the view receives the VersionInfo.
        otherModule.updateVersion(systemType).subscribe(new BaseObserver<VersionInfo>(view) {
            @Override
            protected void onHandleSuccess(VersionInfo info) {
                view.hideProgress();
                view.getVersionInfo(info);
            }
        });
    }
}
