/*
 * Callback that hands the tutorial media to the screen.
 */
package com.quick.modules.main.iview;

import com.quick.base.view.BaseView;
import com.quick.model.api_service_bean.MediaEntity;

public interface TutorialsIview extends BaseView {
    void returnMedia(MediaEntity mediaBeans);
}
