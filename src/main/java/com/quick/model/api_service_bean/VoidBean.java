package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

/**
 * 无返回对象
 */
public class VoidBean extends BaseEntity {
}
