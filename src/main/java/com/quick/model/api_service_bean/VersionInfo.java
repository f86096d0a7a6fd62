/*
 * The released app version: a build number, a description, a force-update flag and a download url,
 * all in one nested data object reached through getData().
 */
package com.quick.model.api_service_bean;

import com.quick.base.entity.BaseEntity;

/**
 * 已发布的应用版本
 */
public class VersionInfo extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int, so it can be compared numerically with another build number.
         */
        private int build_version;
        private String description;
        /**
         * A primitive, so an object without the flag reads as not forced.
         */
        private boolean force_update;
        /**
         * Kept as plain text; nothing here checks that it is a well-formed address.
         */
        private String download_url;

        public int getBuild_version() {
            return build_version;
        }

        public void setBuild_version(int build_version) {
            this.build_version = build_version;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isForce_update() {
            return force_update;
        }

        public void setForce_update(boolean force_update) {
            this.force_update = force_update;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

    }
}
