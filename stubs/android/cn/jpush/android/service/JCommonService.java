// Stand-in for the JPush push SDK's common service (not served by the package registries): the
// service an app subclasses and declares so the SDK can run in its process. It does nothing here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
