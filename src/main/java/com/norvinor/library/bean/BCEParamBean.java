/*
 * Carries the temporary credentials and upload target for one object-store operation, decoded from
 * JSON by fastjson. Each JSONField name maps a capitalised server key (such as "AccessKeyId" or
 * "Bucket") onto a lower-camel field, so JSON keys and Java names differ. The class has no logic
 * beyond getters, setters and toString; fields are read back through the getters when building a
 * request.
 */
package com.norvinor.library.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BCEParamBean implements Serializable {

    /**
     * The name attributes on the fields below are the exact JSON keys; renaming a Java field does
     * not change the wire format, but changing a name attribute does.
     */
    @JSONField(name = "AccessKeyId")
    private String accessKeyId;
    @JSONField(name = "SecretAccessKey")
    private String secretAccessKey;
    @JSONField(name = "SessionToken")
    private String sessionToken;
    /**
     * Kept as the raw string from the server; nothing in this class parses or compares it.
     */
    @JSONField(name = "Expiration")
    private String expiration;
    /**
     * The server key is "Bucket", not "BucketName", so it is the annotation that binds this field.
     */
    @JSONField(name = "Bucket")
    private String bucketName;
    /**
     * The server key is "Key"; the field is named objectKey to hold the object path inside the
     * bucket.
     */
    @JSONField(name = "Key")
    private String objectKey;
    @JSONField(name = "EndPoint")
    private String endPoint;

    public BCEParamBean() {
    }

    public BCEParamBean(String accessKeyId, String secretAccessKey, String sessionToken, String expiration, String bucketName, String objectKey, String endPoint) {
        this.accessKeyId = accessKeyId;
        this.secretAccessKey = secretAccessKey;
        this.sessionToken = sessionToken;
        this.expiration = expiration;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.endPoint = endPoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setSecretAccessKey(String secretAccessKey) {
        this.secretAccessKey = secretAccessKey;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * Prints every field verbatim, including secretAccessKey and sessionToken, so the output
     * carries the full credential set.
     */
    @Override
    public String toString() {
        return "BCEParamBean{" +
                "accessKeyId='" + accessKeyId + '\'' +
                ", secretAccessKey='" + secretAccessKey + '\'' +
                ", sessionToken='" + sessionToken + '\'' +
                ", expiration='" + expiration + '\'' +
                ", bucketName='" + bucketName + '\'' +
                ", objectKey='" + objectKey + '\'' +
                ", endPoint='" + endPoint + '\'' +
                '}';
    }
}
