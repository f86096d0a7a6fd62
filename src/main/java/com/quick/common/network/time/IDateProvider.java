/*
 * Contract for a clock that can be aligned with server time.
 */
package com.quick.common.network.time;

public interface IDateProvider {
    /**
     * @return epoch milliseconds
     */
    long now();

    void setServerTime(long serverTime);
}
