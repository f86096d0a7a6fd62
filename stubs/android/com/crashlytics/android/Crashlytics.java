// Stand-in for Crashlytics (not served by the package registries): the crash-reporting kit.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
