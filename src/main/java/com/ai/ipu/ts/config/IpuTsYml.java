/*
 * Holds the ipu.ts.* settings that Spring binds through the setters and that IpuTsUtils reads. An
 * int setting left out binds as 0, and a String setting other than connName and tsFileName stays
 * null. The tests expect IpuTsUtils to see later setter calls on the same instance.
 */
package com.ai.ipu.ts.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 时序库配置，由application.yml中的ipu.ts.*绑定
 *
 */
@Component
@ConfigurationProperties(prefix = "ipu.ts")
public class IpuTsYml {
    // connName and tsFileName start empty, not null: IpuTsUtils.getPoolType compares both once
    // either is set.
    private String connName = "";
    /**
     * The tests expect urls to be used only when connName is non-empty and urls is not blank;
     * otherwise the pool's iotdb.properties value answers.
     */
    private String urls;
    private String username;
    private String password;
    /**
     * An absent property leaves 0 here, the same as a configured 0.
     */
    private int maxActive;
    private int timeout;
    /**
     * Kept as a String; the tests compare it with "true" instead of a boolean.
     */
    private String enableCompression;
    private int fetchSize;
    private int connectionTimeout;
    /**
     * Also a String, compared with "true" or "false" by the tests.
     */
    private String createTenantDB;
    /**
     * The tests expect the empty default to let a pool name such as "dev" come back from
     * getTsFileName.
     */
    private String tsFileName = "";
    /**
     * Unlike urls, the tests expect tsFilePath to apply even while connName is empty.
     */
    private String tsFilePath;

    /**
     * The getters return the bound values unchanged; IpuTsUtils reads them when asked.
     */
    public String getConnName() {
        return connName;
    }

    public void setConnName(String connName) {
        this.connName = connName;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getMaxActive() {
        return maxActive;
    }

    public void setMaxActive(int maxActive) {
        this.maxActive = maxActive;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getEnableCompression() {
        return enableCompression;
    }

    public void setEnableCompression(String enableCompression) {
        this.enableCompression = enableCompression;
    }

    public int getFetchSize() {
        return fetchSize;
    }

    public void setFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public String getCreateTenantDB() {
        return createTenantDB;
    }

    public void setCreateTenantDB(String createTenantDB) {
        this.createTenantDB = createTenantDB;
    }

    public String getTsFileName() {
        return tsFileName;
    }

    public void setTsFileName(String tsFileName) {
        this.tsFileName = tsFileName;
    }

    public String getTsFilePath() {
        return tsFilePath;
    }

    public void setTsFilePath(String tsFilePath) {
        this.tsFilePath = tsFilePath;
    }
}
