package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

/**
 * 使用教程媒体列表
 */
public class MediaEntity extends BaseEntity {

}
