/*
 * Contract for building lock, unlock and flash command payloads as byte arrays.
 */
package com.quick.util.ble

interface BLEData {
    fun generateLockData(): ByteArray
    fun generateUnlockData(): ByteArray
    fun generateFlashData(): ByteArray
}
