package com.quick.model.event;

/**
 * 更新员工信息成功
 */
public class UpdateSuccess {
}
