/*
 * Result of an image upload: the uploaded image's address sits in the nested data object's url, so
 * callers read it as getData().getUrl().
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

/**
 * 上传后的图片地址
 */
public class ImageInfo extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The address is kept as plain text, and nothing here checks its format.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
