/*
 * Boots a Spring Boot context in which every ipu.ts property is set, then checks that IpuTsUtils
 * answers each setting from the bound IpuTsYml. The connection settings are asked for under the
 * name "any", so the expected values do not depend on the name passed once connName is set.
 */
package com.ai.ipu.ts.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * A Spring Boot context creates IpuTsUtils and binds IpuTsYml from ipu.ts properties.
 */
@SpringBootTest(properties = { "ipu.ts.connName=demo", "ipu.ts.urls=localhost:6667", "ipu.ts.username=admin", "ipu.ts.password=secret", "ipu.ts.maxActive=4",
        "ipu.ts.timeout=1000", "ipu.ts.enableCompression=true", "ipu.ts.fetchSize=100", "ipu.ts.connectionTimeout=500", "ipu.ts.createTenantDB=true",
        "ipu.ts.tsFileName=demoFile", "ipu.ts.tsFilePath=/tmp/demo" })
class IpuTsUtilsContextTest {
    // A nested configuration class that @SpringBootTest finds; scanning com.ai.ipu.ts makes
    // IpuTsUtils and IpuTsYml beans.
    @SpringBootApplication(scanBasePackages = "com.ai.ipu.ts")
    static class Host {
    }

    @Test
    void answersFromConfiguredSettings() throws Exception {
        assertEquals("demo", IpuTsUtils.getConnName());
        // "demo" is the configured connName and "demoFile" the configured tsFileName, so they
        // split into SessionPool and TsFile.
        assertEquals("SessionPool", IpuTsUtils.getPoolType("demo"));
        assertEquals("TsFile", IpuTsUtils.getPoolType("demoFile"));
        // "any" is no pool in iotdb.properties, yet the bound urls answer, because connName is
        // set.
        assertEquals("localhost:6667", IpuTsUtils.getUrls("any"));
        assertEquals("admin", IpuTsUtils.getUsername("any"));
        assertEquals("secret", IpuTsUtils.getPassword("any"));
        assertEquals(4, IpuTsUtils.getMaxActive("any"));
        assertEquals(1000, IpuTsUtils.getTimeout("any"));
        assertEquals("true", IpuTsUtils.getEnableCompression("any"));
        assertEquals(100, IpuTsUtils.getFetchSize("any"));
        assertEquals(500, IpuTsUtils.getConnectionTimeout("any"));
        assertEquals("true", IpuTsUtils.getCreateTenantDB("any"));
        assertEquals("demoFile", IpuTsUtils.getTsFileName());
        assertEquals("/tmp/demo", IpuTsUtils.getTsFilePath("any"));
    }
}
