/*
 * Adds to the fragment view contract a callback that receives fetched room details together with a
 * type code chosen by the caller.
 */
package com.quick.modules.fingerInput.iview;

import com.quick.model.api_service_bean.RoomInfoEntity;
import com.quick.modules.main.iview.FragmentIview;

public interface FingerInputManagerIview extends FragmentIview {
    void roomInfoOnClick(RoomInfoEntity entity,int type) ;
}
