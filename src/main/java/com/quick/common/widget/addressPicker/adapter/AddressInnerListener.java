package com.quick.common.widget.addressPicker.adapter;

import com.quick.common.widget.addressPicker.model.Address;

/**
 * 地址列表 内部点击操作
 */
public interface AddressInnerListener {
    /**
     * 添加地址 or 选中已有地址
     */
    void dismiss(int position, Address selectedAddress);

    /**
     * 定位
     */
    void locate();
}
