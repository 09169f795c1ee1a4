/*
 * Starts a Spring Boot host that scans com.ai.ipu.ts, so IpuTsUtils is built with its bound
 * IpuTsYml, then prints what IpuTsUtils reports. It prints the connection settings for the
 * configured connection name, pool types for several names, an absolute path, and a record and a
 * tablet conversion.
 */
package com.ai.ipu.ts.example;

import com.ai.ipu.data.JMap;
import com.ai.ipu.ts.util.IpuTsUtils;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 示例：Spring Boot宿主启动上下文，再通过IpuTsUtils读取配置并转换入参
 *
 */
@SpringBootApplication(scanBasePackages = "com.ai.ipu.ts")
public class TsExampleApplication {
    public static void main(String[] args) throws Exception {
        // The IpuTsUtils calls below read settings that the context binds, so they have to come
        // after run returns.
        SpringApplication.run(TsExampleApplication.class, args);

        String connName = IpuTsUtils.getConnName();
        System.out.println("connName=" + connName + ", urls=" + IpuTsUtils.getUrls(connName) + ", username=" + IpuTsUtils.getUsername(connName)
                + ", password=" + IpuTsUtils.getPassword(connName) + ", maxActive=" + IpuTsUtils.getMaxActive(connName) + ", timeout="
                + IpuTsUtils.getTimeout(connName) + ", enableCompression=" + IpuTsUtils.getEnableCompression(connName) + ", fetchSize="
                + IpuTsUtils.getFetchSize(connName) + ", connectionTimeout=" + IpuTsUtils.getConnectionTimeout(connName) + ", createTenantDB="
                + IpuTsUtils.getCreateTenantDB(connName) + ", tsFileName=" + IpuTsUtils.getTsFileName() + ", tsFilePath=" + IpuTsUtils.getTsFilePath(connName));
        System.out.println("poolType(" + connName + ")=" + IpuTsUtils.getPoolType(connName));
        // The configured tsFileName is asked for separately from connName; the tests expect a
        // configured file name to answer TsFile.
        System.out.println("poolType(" + IpuTsUtils.getTsFileName() + ")=" + IpuTsUtils.getPoolType(IpuTsUtils.getTsFileName()));
        // dev is named only in iotdb.properties.
        System.out.println("poolType(dev)=" + IpuTsUtils.getPoolType("dev"));
        JMap iotdbParam = new JMap();
        iotdbParam.put("poolType", "TsFile");
        // "files" matches neither configured name, so the answer comes from the JMap entry, which
        // TsFactory reads before iotdb.properties.
        System.out.println("poolType(files, iotdbParam)=" + IpuTsUtils.getPoolType("files", iotdbParam));
        System.out.println("path=" + IpuTsUtils.getAbsolutePath("ln.wf01"));
        // The names, types and values are comma lists matched by position; "TEXT" is the type for
        // any value beyond the listed types.
        System.out.println("record=" + IpuTsUtils.transToRecordParams("ln.wf01", "status,temperature", "boolean,float", "true,25.5", "TEXT"));
        // The time column is listed among the names with type date, so each row's first field
        // becomes the row time; the two encodings and compressors belong to the two remaining
        // timeseries.
        System.out.println("tablet=" + IpuTsUtils.transToTabletParams("ln.wf01", "time,status,temperature", "date,boolean,float", "plain,gorilla", "snappy,snappy",
                new String[] { "2024-01-02 03:04:05,true,25.5", "2024-01-02 03:05:05,false,26.0" }, "TEXT"));
    }
}
