/*
 * Holds a StartInputIview and its own OtherModule, which the constructor creates; the class
 * defines no request methods.
 */
package com.quick.modules.fingerInput.presenter;

import com.quick.model.repository.OtherModule;
import com.quick.modules.fingerInput.iview.StartInputIview;

public class StartInputPresenter {
    private StartInputIview view;
    private OtherModule otherModule;

    public StartInputPresenter(StartInputIview view) {
        this.view = view;
        this.otherModule = new OtherModule();
    }
}
