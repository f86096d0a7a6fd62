/*
 * Callback that reports a picked address with its source, or a cancel.
 */
package com.quick.common.widget.addressPicker.adapter;

import com.quick.common.widget.addressPicker.model.Address;

/**
 * 地址选择回调
 */
public interface OnAddressPickListener {
    void onPick(int source, Address data);
    void onCancel();
}
