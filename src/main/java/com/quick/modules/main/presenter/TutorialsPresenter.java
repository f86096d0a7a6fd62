/*
 * Loads tutorial media for a TutorialsIview in one request and shows progress until the result
 * arrives.
 */
package com.quick.modules.main.presenter;

import com.quick.common.network.BaseObserver;
import com.quick.model.api_service_bean.MediaEntity;
import com.quick.model.repository.OtherModule;
import com.quick.modules.main.iview.TutorialsIview;

public class TutorialsPresenter {
    private TutorialsIview view;
    private OtherModule otherModule;

    public TutorialsPresenter(TutorialsIview view) {
        this.view = view;
        otherModule = new OtherModule();
    }

    public void getMediaInfo() {
        view.showProgress();
        // Asks for page 1 with 100 entries and never requests further pages.
        otherModule.getMediaInfo(1, 100).subscribe(new BaseObserver<MediaEntity>(view) {
            @Override
            protected void onHandleSuccess(MediaEntity mediaBeans) {
                view.hideProgress();
                view.returnMedia(mediaBeans);
            }
        });
    }
}
