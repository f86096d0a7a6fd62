/*
 * Response body holding a list of entries, each pairing a type code with a URL.
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

import java.util.List;

/**
 * 用户协议与隐私政策地址
 */
public class AgreementEntity extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * type_code is the only field that tells entries apart, so a caller finds the URL for an
         * agreement by matching it.
         */
        private String type_code;
        private String url;

        public String getType_code() {
            return type_code;
        }

        public void setType_code(String type_code) {
            this.type_code = type_code;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
