// Stand-in for the Fabric SDK (not served by the package registries). Crash reports are not sent
// anywhere; with() accepts the kits and does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
