package com.common.httplibrary.http.oss;

/**
 * STS credentials and target of an OSS upload, as TbMember/getOssCredentials.do hands them out.
 * ossUrl is the public address of the bucket, ending in "/", so ossUrl + objectKey is the file's URL.
 */
public class OSSKeyBean {
    String accessKeyId;
    String accessKeySecret;
    String securityToken;
    String bucketName;
    String endpoint;
    String ossUrl;

    public String getOssUrl() {
        return ossUrl;
    }
}
