/*
 * Tests the IpuTsUtils conversions of comma-separated strings into typed record and tablet
 * parameters, the building of absolute paths, and the settings lookups. The settings tests install
 * their own IpuTsYml through configure, so they do not depend on any earlier context. The expected
 * "dev" values come from iotdb.properties on the test classpath.
 */
package com.ai.ipu.ts.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.ipu.basic.util.IpuException;
import com.ai.ipu.data.JMap;
import com.ai.ipu.ts.config.IpuTsYml;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.iotdb.tsfile.file.metadata.enums.CompressionType;
import org.apache.iotdb.tsfile.file.metadata.enums.TSDataType;
import org.apache.iotdb.tsfile.file.metadata.enums.TSEncoding;
import org.junit.jupiter.api.Test;

/**
 * Conversions, paths and pool settings of IpuTsUtils, and the rules they rest on. Settings tests
 * set their own IpuTsYml, since a Spring context elsewhere may have set the static handle.
 */
class IpuTsUtilsTest {
    /**
     * Only this dash-and-colon layout parses as a date; the tests expect other layouts to throw.
     */
    private static final String DATE = "2024-01-02 03:04:05";
    // Dates parse in the JVM's zone.
    private static final long DATE_MS = LocalDateTime.of(2024, 1, 2, 3, 4, 5).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

    /**
     * Does by hand what Spring does: create the instance, set the yml, then call init. The setter
     * has to come first, since init is what the static getters rely on.
     */
    private static void configure(IpuTsYml yml) {
        IpuTsUtils utils = new IpuTsUtils();
        utils.setIpuTsYml(yml);
        utils.init();
    }

    /**
     * Type names match without regard to case, and IoTDB names such as INT32 work too. INT64 and
     * Date accept a date string and turn it into epoch milliseconds.
     */
    @Test
    void convertsStringsByTypeName() {
        assertEquals(true, IpuTsUtils.transStrToObject("true", "Boolean"));
        assertEquals(7, IpuTsUtils.transStrToObject("7", "integer"));
        assertEquals(7L, IpuTsUtils.transStrToObject("7", "Long"));
        assertEquals(1.5f, IpuTsUtils.transStrToObject("1.5", "Float"));
        assertEquals(1.5d, IpuTsUtils.transStrToObject("1.5", "Double"));
        assertEquals(DATE_MS, IpuTsUtils.transStrToObject(DATE, "Date"));
        assertEquals(7, IpuTsUtils.transStrToObject("7", "INT32"));
        assertEquals(DATE_MS, IpuTsUtils.transStrToObject(DATE, "int64"));

        assertEquals(true, IpuTsUtils.transStrToObject("true", TSDataType.BOOLEAN));
        assertEquals(7, IpuTsUtils.transStrToObject("7", TSDataType.INT32));
        assertEquals(7L, IpuTsUtils.transStrToObject("7", TSDataType.INT64));
        assertEquals(DATE_MS, IpuTsUtils.transStrToObject(DATE, TSDataType.INT64));
        assertEquals(1.5f, IpuTsUtils.transStrToObject("1.5", TSDataType.FLOAT));
        assertEquals(1.5d, IpuTsUtils.transStrToObject("1.5", TSDataType.DOUBLE));
        assertEquals("x", IpuTsUtils.transStrToObject("x", TSDataType.TEXT));
    }

    /**
     * A wrongly laid out date throws IllegalArgumentException here, unlike tablet times, which
     * fall back to the current time.
     */
    @Test
    void unparsableDateThrows() {
        assertThrows(IllegalArgumentException.class, () -> IpuTsUtils.transStrToObject("2024-01-02", "Date"));
        assertThrows(IllegalArgumentException.class, () -> IpuTsUtils.transStrToObject("2024/01/02 03:04:05", TSDataType.INT64));
    }

    /**
     * "time" with type date becomes the row time and leaves the timeseries. "root.sg.d1.s1" is cut
     * to "s1". A time may be a date string or plain milliseconds, and values are grouped per row.
     */
    @Test
    void buildsTabletParams() {
        Map<String, Object> params = IpuTsUtils.transToTabletParams("sg.d1", "time,root.sg.d1.s1,s2", "date,Double,Boolean", "gorilla,rle", "snappy,uncompressed",
                new String[] { DATE + ",1.5,true", "1700000000000,2.5,false" }, "TEXT");
        assertEquals(Arrays.asList("s1", "s2"), params.get("measurementId"));
        assertEquals(Arrays.asList(TSDataType.DOUBLE, TSDataType.BOOLEAN), params.get("type"));
        assertEquals(Arrays.asList(TSEncoding.GORILLA, TSEncoding.RLE), params.get("encoding"));
        assertEquals(Arrays.asList(CompressionType.SNAPPY, CompressionType.UNCOMPRESSED), params.get("compressor"));
        assertEquals(Arrays.asList(DATE_MS, 1700000000000L), params.get("time"));
        assertEquals(Arrays.asList(Arrays.asList(1.5d, true), Arrays.asList(2.5d, false)), params.get("value"));
    }

    @Test
    void tabletRowLayoutsAndBlankEncodings() {
        // The time column is found whatever its case.
        Map<String, Object> column = IpuTsUtils.transToTabletParams("sg.d1", "Time,s1", "date,INT32", null, null, new String[] { DATE + ",7" }, "TEXT");
        assertEquals(Collections.singletonList("s1"), column.get("measurementId"));
        assertEquals(Collections.singletonList(TSDataType.INT32), column.get("type"));
        assertEquals(Collections.singletonList(DATE_MS), column.get("time"));
        assertEquals(Collections.singletonList(Collections.singletonList(7)), column.get("value"));

        // No time column, one field more than timeseries: the trailing field is the time.
        Map<String, Object> trailing = IpuTsUtils.transToTabletParams("sg.d1", "s1", "INT64", "", "", new String[] { "8," + DATE }, "TEXT");
        assertEquals(Collections.singletonList(TSDataType.INT64), trailing.get("type"));
        assertEquals(Collections.singletonList(DATE_MS), trailing.get("time"));
        assertEquals(Collections.singletonList(Collections.singletonList(8L)), trailing.get("value"));
        // Both null and empty lists leave the encoding and compressor keys out entirely.
        assertFalse(trailing.containsKey("encoding"));
        assertFalse(trailing.containsKey("compressor"));

        // Neither: the current time, and fields beyond types take defaultType.
        long before = System.currentTimeMillis();
        Map<String, Object> now = IpuTsUtils.transToTabletParams("sg.d1", "s1,s2", "Double", null, null, new String[] { "1.5," + DATE }, "Date");
        long time = ((List<Long>) now.get("time")).get(0);
        assertTrue(time >= before && time <= System.currentTimeMillis());
        assertEquals(Collections.singletonList(Arrays.asList(1.5d, DATE_MS)), now.get("value"));

        // A time that does not parse takes the current time too, keeping times beside the values.
        List<Long> times = (List<Long>) IpuTsUtils.transToTabletParams("sg.d1", "time,s1", "date,Double", null, null, new String[] { "2024/01/02 03:04:05,1.5", DATE + ",2.5" }, "TEXT").get("time");
        // Row 1 parses normally; row 0 failed to parse and got the current time, so both rows
        // still line up with their values.
        assertEquals(DATE_MS, times.get(1));
        assertTrue(times.get(0) >= before && times.get(0) <= System.currentTimeMillis());
    }

    @Test
    void buildsRecordParams() {
        // Unlike a tablet, a record keeps "time" as an ordinary entry, so int64 gives 7L under key
        // "time" alongside the shortened "s1".
        Map<String, Object> params = IpuTsUtils.transToRecordParams("sg.d1", "root.sg.d1.s1,s2,time", "int32,date,int64", "5," + DATE + ",7", "TEXT");
        assertEquals(3, params.size());
        assertEquals(5, params.get("s1"));
        assertEquals(DATE_MS, params.get("s2"));
        assertEquals(7L, params.get("time"));
    }

    @Test
    void recordWithoutTypesUsesDefaultType() {
        // With null types every value takes the default "double", so "2" becomes 2.0.
        Map<String, Object> params = IpuTsUtils.transToRecordParams("sg.d1", Arrays.asList("s1", "s2"), null, new String[] { "1.5", "2" }, "double");
        assertEquals(1.5d, params.get("s1"));
        assertEquals(2d, params.get("s2"));
    }

    @Test
    void buildsAbsolutePath() throws Exception {
        // A missing "root." is prefixed and surrounding spaces are trimmed.
        assertEquals("root.sg.d1", IpuTsUtils.getAbsolutePath("sg.d1"));
        assertEquals("root.sg.d1", IpuTsUtils.getAbsolutePath(" root.sg.d1 "));
    }

    @Test
    void absolutePathRejectsBlankAndMisplacedRoot() {
        // The path is passed as the assertion message, so a failure names the input that did not
        // throw.
        for (String path : new String[] { null, " ", "ROOT", "root.", "sg.root.d1" })
            assertThrows(IpuException.class, () -> IpuTsUtils.getAbsolutePath(path), String.valueOf(path));
    }

    @Test
    void answersPoolSettingsThroughTsFactory() throws Exception {
        // An empty yml leaves connName and tsFileName blank; the test expects "dev" back from
        // both, with the other settings read from iotdb.properties.
        configure(new IpuTsYml());
        assertEquals("dev", IpuTsUtils.getConnName());
        assertEquals("dev", IpuTsUtils.getTsFileName());
        assertEquals("SessionPool", IpuTsUtils.getPoolType("dev"));
        assertEquals("127.0.0.1:6667", IpuTsUtils.getUrls("dev"));
        assertEquals("root", IpuTsUtils.getUsername("dev"));
        assertEquals("root", IpuTsUtils.getPassword("dev"));
        assertEquals(10, IpuTsUtils.getMaxActive("dev"));
        assertEquals(60000, IpuTsUtils.getTimeout("dev"));
        assertEquals("false", IpuTsUtils.getEnableCompression("dev"));
        assertEquals(5000, IpuTsUtils.getFetchSize("dev"));
        assertEquals(3000, IpuTsUtils.getConnectionTimeout("dev"));
        assertEquals("data/tsfile", IpuTsUtils.getTsFilePath("dev"));
    }

    @Test
    void iotdbParamBeatsPropertiesAndDefaultsFillGaps() throws Exception {
        configure(new IpuTsYml());
        JMap param = new JMap();
        param.put("urls", "localhost:6668");
        param.put("maxActive", 3);
        param.put("poolType", "TsFile");
        param.put("createTenantDB", "true");
        // The JMap entry wins over "dev.urls"; maxActive given as Integer 3 is still read back as
        // int 3.
        assertEquals("localhost:6668", IpuTsUtils.getUrls("dev", param));
        assertEquals(3, IpuTsUtils.getMaxActive("dev", param));
        assertEquals("TsFile", IpuTsUtils.getPoolType("dev", param));
        assertEquals("true", IpuTsUtils.getCreateTenantDB("dev", param));
        // Without a JMap, "dev" falls back to its iotdb.properties value.
        assertEquals("false", IpuTsUtils.getCreateTenantDB("dev"));
        // A pool absent from iotdb.properties gets the SessionPool default, and urls is null
        // rather than an error.
        assertEquals("SessionPool", IpuTsUtils.getPoolType("other"));
        assertNull(IpuTsUtils.getUrls("other"));
    }

    @Test
    void poolTypeSplitsConfiguredNamesAndPassesOthersOn() throws Exception {
        IpuTsYml yml = new IpuTsYml();
        yml.setConnName("conn");
        configure(yml);
        // connName "conn" is expected to match "CONN" regardless of case.
        assertEquals("SessionPool", IpuTsUtils.getPoolType("CONN"));
        JMap param = new JMap();
        param.put("poolType", "TsFile");
        assertEquals("TsFile", IpuTsUtils.getPoolType("other", param));

        yml.setTsFileName("file");
        // The tsFileName set after configure is expected to take effect, since the same yml
        // instance is read.
        assertEquals("TsFile", IpuTsUtils.getPoolType("file"));
    }

    @Test
    void ymlUrlsNeedConnNameButTsFilePathDoesNot() throws Exception {
        IpuTsYml yml = new IpuTsYml();
        yml.setUrls("localhost:6668");
        yml.setTsFilePath("/tmp/ts");
        configure(yml);
        // connName is still empty, so the yml urls are ignored while tsFilePath applies.
        assertEquals("127.0.0.1:6667", IpuTsUtils.getUrls("dev"));
        assertEquals("/tmp/ts", IpuTsUtils.getTsFilePath("dev"));

        yml.setConnName("conn");
        yml.setUrls(" ");
        // With connName set, a blank urls still defers to iotdb.properties.
        assertEquals("127.0.0.1:6667", IpuTsUtils.getUrls("dev"));
    }
}
