package com.quick.model.event;

/**
 * 更新员工列表成功
 */

public class UpdateStaffsEvent {
}
