/*
 * Resolves connection pool settings by pool name. A caller's JMap is checked first, then the
 * classpath iotdb.properties under the key "poolName.attrName". On top of that, a required check
 * or a default value is applied. The properties load lazily, once, under the class lock, and all
 * later lookups share them.
 */
package com.ai.ipu.ts;

import com.ai.ipu.basic.util.IpuException;
import com.ai.ipu.data.JMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 时序连接池配置工厂，按连接池名称读取调用方参数或iotdb.properties
 *
 */
public class TsFactory {
    /**
     * Stays null until the first successful getIotdbConfig; after that it is never reassigned, so
     * edits to the file at run time are not seen.
     */
    private static Properties iotdbConfig;//iotdb.properties，首次使用时读取一次

    /**
     * Synchronized so two first callers cannot both load. With no iotdb.properties on the
     * classpath an empty Properties is kept, and every lookup then yields null instead of failing.
     */
    private static synchronized Properties getIotdbConfig() throws IOException {
        if (iotdbConfig == null) {
            Properties config = new Properties();
            try (InputStream in = TsFactory.class.getClassLoader().getResourceAsStream("iotdb.properties")) {
                if (in != null)
                    config.load(in);
            }
            // Assigned only after load succeeds; an IOException leaves the field null, so the next
            // call tries again.
            iotdbConfig = config;
        }
        return iotdbConfig;
    }

    /**
     * 获取连接池配置项，iotdbParam中有则优先，否则取iotdb.properties中的“连接池名称.配置项”
     *
     * @param attrName   配置项
     * @param isMust     是否必须，必须时缺失抛出IpuException
     * @param poolName   连接池名称
     * @param iotdbParam IoTDB参数
     * @return 配置值，缺失时为null
     */
    public static String getIotdbConfigAttr(String attrName, boolean isMust, String poolName, JMap iotdbParam) throws Exception {
        // getString returns toString of the value, so an Integer 3 comes back as "3". Example:
        // poolName "dev" and attrName "urls" fall back to the key "dev.urls".
        String value = iotdbParam == null ? null : iotdbParam.getString(attrName);
        if (value == null)
            value = getIotdbConfig().getProperty(poolName + "." + attrName);
        // Only null counts as missing; an empty string passes the required check.
        if (value == null && isMust)
            throw new IpuException("连接池" + poolName + "缺少配置项" + attrName + "！");
        return value;
    }

    /**
     * 获取连接池配置项，缺失时返回默认值
     *
     * @param attrName     配置项
     * @param defaultValue 默认值
     * @param poolName     连接池名称
     * @param iotdbParam   IoTDB参数
     * @return 配置值
     */
    public static String getIotdbConfigDefaultAttr(String attrName, String defaultValue, String poolName, JMap iotdbParam) throws Exception {
        String value = getIotdbConfigAttr(attrName, false, poolName, iotdbParam);
        // The default replaces only null, so a configured empty string is returned as it is.
        return value == null ? defaultValue : value;
    }

    /**
     * 获取连接池类型，未配置时为SessionPool
     *
     * @param poolName   连接池名称
     * @param iotdbParam IoTDB参数
     * @return 连接池类型
     */
    public static String getPoolType(String poolName, JMap iotdbParam) throws Exception {
        // Example: with no "poolType" in iotdbParam and no "dev.poolType" property, pool "dev"
        // gets "SessionPool".
        return getIotdbConfigDefaultAttr("poolType", "SessionPool", poolName, iotdbParam);
    }
}
