/*
 * One callback that hands the settings screen a fetched VersionInfo.
 */
package com.quick.modules.setting.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.VersionInfo;

/**
 * 设置页：手动检查更新的结果
 */
public interface SettingIview extends BaseView {

    void getVersionInfo(VersionInfo versionInfo);
}
