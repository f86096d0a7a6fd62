/*
 * Two callbacks, one for each step of the change-password flow.
 */
package com.quick.modules.setting.iview;

import com.quick.base.view.BaseView;

/**
 * 修改密码：验证码已发送、密码已修改
 */
public interface UpdatePassIview extends BaseView {

    void sendSuccess();

    void updateSuccess();
}
