/*
 * Lets callers send byte frames to a lock and query link state.
 */
package com.quick.util.lock;

import java.util.List;

public interface ICommunication {
    void write(byte[] data);
    void write(List<byte[]> data);
    void clear();
    boolean isConnected();
    boolean isMaster();
}
