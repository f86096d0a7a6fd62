package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

/**
 * 房间当前的锁模式
 */
public class LockModeEntity extends BaseEntity {

}
