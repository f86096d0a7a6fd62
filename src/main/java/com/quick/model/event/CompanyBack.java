package com.quick.model.event;

/**
 * 网点返回
 */
public class CompanyBack {
}
