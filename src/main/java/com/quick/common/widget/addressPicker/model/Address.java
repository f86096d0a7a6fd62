/*
 * An immutable pair of a main address line and a sub-address, both set once in the constructor and
 * read through getters.
 */
package com.quick.common.widget.addressPicker.model;

/**
 * 地址选择的一项：主地址和补充说明
 */
public class Address {

    private String address;
    private String subAddress;

    public Address(String address, String subAddress) {
        this.address = address;
        this.subAddress = subAddress;
    }

    public String getAddress() {
        return address;
    }

    public String getSubAddress() {
        return subAddress;
    }
}
