/*
 * Response body listing companies plus a count. It reuses the Company type nested in
 * StaffInfoEntity.DataBean instead of defining its own.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

import java.util.List;

/**
 * 员工所属公司列表
 */
public class CompanyEntity extends BaseEntity {

    private List<StaffInfoEntity.DataBean.Company> data;
    private int count;

    public List<StaffInfoEntity.DataBean.Company> getData() {
        return data;
    }

    public void setData(List<StaffInfoEntity.DataBean.Company> data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
