/*
 * Holds one set of temporary storage credentials returned by a token request: a status code, an
 * access key id and secret, an expiration time kept as an unparsed string, and a security token.
 * The fields are capitalized while the setter parameters are lower camel case, so the setters
 * assign without this. because the names never clash.
 */
package com.albebex.page.mine.bean;

public class OssTokenBean {

    private int StatusCode;
    private String AccessKeyId;
    private String AccessKeySecret;
    /**
     * Kept as raw text; any expiry check has to parse it first.
     */
    private String Expiration;
    private String SecurityToken;

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    @Override
    public String toString() {
        // Returns all five fields in one line of the form OssTokenBean{StatusCode=...,
        // AccessKeyId='...', ...}.
        return "OssTokenBean{" +
                "StatusCode=" + StatusCode +
                ", AccessKeyId='" + AccessKeyId + '\'' +
                ", AccessKeySecret='" + AccessKeySecret + '\'' +
                ", Expiration='" + Expiration + '\'' +
                ", SecurityToken='" + SecurityToken + '\'' +
                '}';
    }
}
