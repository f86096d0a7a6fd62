/*
 * Request body for refreshing a login, carrying both tokens and a metadata object whose mechanism
 * string callers set. Every setter returns this, so a request can be filled in as one chained
 * expression.
 */
package com.quick.base.entity;

public class RefreshTokenRequest {

    /**
     * metadata : {"mechanism":"regular"}
     * access_token : <ACCESS_TOKEN>
     * refresh_token : <REFRESH_TOKEN>
     */

    private MetadataBean metadata;
    private String access_token;
    private String refresh_token;

    public MetadataBean getMetadata() {
        return metadata;
    }

    /**
     * Returns this, not void, so a caller can write new
     * RefreshTokenRequest().setMetadata(m).setAccess_token(a).setRefresh_token(r).
     */
    public RefreshTokenRequest setMetadata(MetadataBean metadata) {
        this.metadata = metadata;
        return this;
    }

    public String getAccess_token() {
        return access_token;
    }

    public RefreshTokenRequest setAccess_token(String access_token) {
        this.access_token = access_token;
        return this;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public RefreshTokenRequest setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
        return this;
    }

    /**
     * Holds the fields of the nested metadata object; its setter also returns this for chaining.
     */
    public static class MetadataBean {
        /**
         * mechanism : regular
         */

        private String mechanism;

        public String getMechanism() {
            return mechanism;
        }

        public MetadataBean setMechanism(String mechanism) {
            this.mechanism = mechanism;
            return this;
        }
    }
}
