package com.quick.common.network.time;

public class MyDateProvider implements IDateProvider {
    /**
     * Volatile offset from the device clock; a server 500 ms ahead gives diff 500.
     */
    private volatile long diff = 0;

    @Override
    public long now() {
        return System.currentTimeMillis() + diff;
    }

    @Override
    public void setServerTime(long serverTime) {
        diff = serverTime - System.currentTimeMillis();
    }
}
