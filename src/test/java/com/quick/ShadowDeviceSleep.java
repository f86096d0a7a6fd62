package com.quick;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * On a device SystemClock.sleep blocks the thread for that long; Robolectric's clock only moves
 * its time on. Threads that poll with sleep (the lock link waits for replies that way) would spin
 * and race the clock far ahead, so here the thread really sleeps as well.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowDeviceSleep extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            // Blocks the thread for real, so polling loops wait as they would on a device.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller. The clock still moves on below.
            Thread.currentThread().interrupt();
        }
        // Advances Robolectric's clock by the same amount, so uptime readings keep moving.
        ShadowPausedSystemClock.sleep(millis);
    }
}
