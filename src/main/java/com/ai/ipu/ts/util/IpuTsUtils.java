/*
 * Turns comma-separated strings from callers into the typed values, lists and maps that IoTDB
 * tablet and record inserts take, and reads connection settings for named pools. The string
 * transToTabletParams splits names and types, hands the rows to getTimeAndValues for per-row times
 * and typed values and to getMeasurementAndTypes for column names and TSDataTypes, then packs them
 * through the list overload; transToRecordParams follows the same route for a single row. Spring
 * builds the component and init stores it in a static field, so the static getters can read the
 * injected IpuTsYml. Until then, or when its connection name is blank, they fall back to TsFactory
 * or to fixed defaults.
 */
package com.ai.ipu.ts.util;

import com.ai.ipu.basic.util.IpuException;
import com.ai.ipu.data.JMap;
import com.ai.ipu.ts.TsFactory;
import com.ai.ipu.ts.config.IpuTsYml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.iotdb.tsfile.file.metadata.enums.CompressionType;
import org.apache.iotdb.tsfile.file.metadata.enums.TSDataType;
import org.apache.iotdb.tsfile.file.metadata.enums.TSEncoding;
import org.jsoup.helper.StringUtil;
import org.springframework.stereotype.Component;

/**
 * 时序工具类
 *
 */
@Component
public class IpuTsUtils {
    /**
     * Injected by Spring; the static getters reach it only as ipuTsUtils.ipuTsYml.
     */
    @Resource
    IpuTsYml ipuTsYml;
    private static IpuTsUtils ipuTsUtils;//不用spring的注入方式，所有的参数和方法都直接用类加载，所以要变成static

    /**
     * Because init stores this very instance, a later call here on that bean changes what every
     * static getter sees.
     */
    public void setIpuTsYml(IpuTsYml ipuTsYml) {
        this.ipuTsYml = ipuTsYml;
    }

    /**
     * 初始化方法，并且把要引用的类赋值到一个新的变量上，后续全部用这个变量调用相应的参数和方法
     */
    @PostConstruct
    public void init() {
        // Runs once injection is done, so the stored instance already carries ipuTsYml; a static
        // getter called before this sees null and takes its fallback.
        ipuTsUtils = this;
        ipuTsUtils.ipuTsYml = ipuTsYml;
    }

    /**
     * 根据String入参和入参类型处理出IoTDB适配的对象
     *
     * @param str        值
     * @param objectType 类型
     * @return
     */
    public static Object transStrToObject(String str, String objectType) {
        // Type names match ignoring case, and a null or unrecognised objectType returns str
        // itself. Example: ("12", "long") gives Long 12, while ("12", "int32") goes through the
        // TSDataType overload and gives Integer 12. Number parsing throws NumberFormatException on
        // bad text, and Boolean.valueOf yields false for anything but "true".
        Object result = null;
        if ("Boolean".equalsIgnoreCase(objectType)) {
            result = Boolean.valueOf(str);
        }
        else if ("Integer".equalsIgnoreCase(objectType)) {
            result = Integer.valueOf(str);
        }
        else if ("Long".equalsIgnoreCase(objectType)) {
            result = Long.valueOf(str);
        }
        else if ("Float".equalsIgnoreCase(objectType)) {
            result = Float.valueOf(str);
        }
        else if ("Double".equalsIgnoreCase(objectType)) {
            result = Double.valueOf(str);
        }
        else if ("Date".equalsIgnoreCase(objectType)) {
            // Date values become epoch milliseconds as a Long, the same shape INT64 times take, so
            // callers can cast the result to Long.
            try {
                // Parsed in the JVM default time zone.
                result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str).getTime();
            }
            catch (ParseException e) {
                // ParseException is checked; wrapping it as IllegalArgumentException lets the
                // method declare no checked exception.
                throw new IllegalArgumentException(e);
            }
        }
        else if ("INT32".equalsIgnoreCase(objectType) || "INT64".equalsIgnoreCase(objectType)) {
            // The TSDataType names that a tablet's types take convert as the TSDataType overload does.
            result = transStrToObject(str, TSDataType.valueOf(objectType.toUpperCase()));
        }
        else {
            // Anything else passes through as the original string.
            result = str;
        }

        return result;
    }

    /**
     * 根据String入参和入参类型处理出IoTDB适配的对象
     *
     * @param str        值
     * @param objectType 类型
     * @return
     */
    public static Object transStrToObject(String str, TSDataType objectType) {
        // Same conversion keyed by the enum; a null objectType falls to the string branch because
        // equals(null) is false.
        Object result = null;
        if (TSDataType.BOOLEAN.equals(objectType)) {
            result = Boolean.valueOf(str);
        }
        else if (TSDataType.INT32.equals(objectType)) {
            result = Integer.valueOf(str);
        }
        else if (TSDataType.INT64.equals(objectType)) {
            //表示str是日期字符串
            if (str.indexOf(":") > 0) {
                // Only a ':' after the first character counts, so "1000" stays a plain long while
                // text in the pattern below becomes epoch milliseconds; text with ':' that does
                // not match the pattern throws IllegalArgumentException.
                try {
                    result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str).getTime();
                }
                catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            else {
                result = Long.valueOf(str);
            }
        }
        else if (TSDataType.FLOAT.equals(objectType)) {
            result = Float.valueOf(str);
        }
        else if (TSDataType.DOUBLE.equals(objectType)) {
            result = Double.valueOf(str);
        }
        else {
            // TEXT and every other type keep the string unchanged.
            result = str;
        }

        return result;
    }

    /**
     * 把iotdb入参，转换成字典信息
     *
     * @param deviceId    表名/设备号
     * @param timeseries  字段名/传感器名字
     * @param types       字段类型
     * @param encodings   字段编码
     * @param compressors 字段压缩方式
     * @param values      数据
     * @param defaultType 默认类型
     * @return
     */
    public static Map<String, Object> transToTabletParams(String deviceId, String timeseries, String types, String encodings, String compressors, String[] values,
            String defaultType) {
        // The types list still includes the time column here, since getTimeAndValues looks types
        // up by the same index as timeseries.
        List<String> timeseriesList = Arrays.asList(timeseries.split(","));
        List<String> typesList = Arrays.asList(types.split(","));
        List[] timeAndValues = getTimeAndValues(timeseriesList, typesList, values, defaultType);
        List<Long> times = timeAndValues[0];
        List<List<Object>> valueses = timeAndValues[1];
        // ignoreTimeField is true, so a "time" column is dropped from both measurements and types,
        // leaving them aligned with the per-row values. Example: timeseries "time,s1,s2" with
        // types "date,int32,float" gives measurements [s1, s2] and types [INT32, FLOAT].
        List[] measurementAndTypes = getMeasurementAndTypes(deviceId, timeseriesList, typesList, true);
        List<String> measurementList = measurementAndTypes[0];
        List<TSDataType> typeList = measurementAndTypes[1];
        List<TSEncoding> encodingList = null;
        List<CompressionType> compressorList = null;
        // Encoding names are upper-cased and resolved with valueOf, so an unknown name throws
        // IllegalArgumentException; a blank string leaves the list null and no encoding reaches
        // the map.
        if (!StringUtil.isBlank(encodings)) {
            List<String> strEncodings = Arrays.asList(encodings.split(","));
            encodingList = new ArrayList<>();
            for (int idx = 0; idx < strEncodings.size(); idx++)
                encodingList.add(TSEncoding.valueOf(strEncodings.get(idx).toUpperCase()));
        }
        // Compressors follow the same rule as encodings.
        if (!StringUtil.isBlank(compressors)) {
            List<String> strCompressors = Arrays.asList(compressors.split(","));
            compressorList = new ArrayList<>();
            for (int idx = 0; idx < strCompressors.size(); idx++)
                compressorList.add(CompressionType.valueOf(strCompressors.get(idx).toUpperCase()));
        }

        // The list overload keeps encodings and compressors only when their count equals the
        // measurement count, so for "time,s1,s2" two entries are kept and three are left out
        // without an error.
        return transToTabletParams(deviceId, measurementList, typeList, encodingList, compressorList, times, valueses);
    }

    /**
     * 把创建表时序表的时间维度+多个列的多条数据，转换成字典信息
     *
     * @param deviceId     表名/设备号
     * @param measurements 字段名/传感器名字集合
     * @param types        表中所有字段名的类型集合
     * @param encodings    表中所有字段名的编码集合
     * @param compressors  表中所有字段名的压缩方式集合
     * @param times        表中时间字段的值
     * @param valueses     表中其他字段的值，为二维数组
     * @return
     */
    public static Map<String, Object> transToTabletParams(String deviceId, List<String> measurements, List<TSDataType> types, List<TSEncoding> encodings,
            List<CompressionType> compressors, List<Long> times, List<List<Object>> valueses) {
        // The value, time and measurementId entries are always present; valueses holds one inner
        // list per row, in the same order as times.
        Map<String, Object> params = new HashMap<>();
        params.put("value", valueses);
        params.put("time", times);
        params.put("measurementId", measurements);
        // Optional lists whose size differs from measurements are left out of the map instead of
        // failing, so a consumer must handle their absence.
        if (types != null && types.size() == measurements.size())
            params.put("type", types);
        if (encodings != null && encodings.size() == measurements.size())
            params.put("encoding", encodings);
        if (compressors != null && compressors.size() == measurements.size())
            params.put("compressor", compressors);
        return params;
    }

    /**
     * 把单条数据转换入参为字典
     *
     * @param deviceId    表名/设备号
     * @param timeseries  字段名/传感器名字集合
     * @param types       表中所有字段名的类型集合
     * @param values      字段名对应的值集合
     * @param defaultType 默认类型
     * @return
     */
    public static Map<String, Object> transToRecordParams(String deviceId, String timeseries, String types, String values, String defaultType) {
        // Unlike the tablet path, a "time" column is not dropped here and becomes an ordinary
        // measurement.
        List<String> timeseriesList = Arrays.asList(timeseries.split(","));
        List<String> typesList = Arrays.asList(types.split(","));
        List[] measurementAndTypes = getMeasurementAndTypes(deviceId, timeseriesList, typesList, false);
        // values is split on commas and matched to measurements by position.
        return transToRecordParams(deviceId, measurementAndTypes[0], measurementAndTypes[1], values.split(","), defaultType);
    }

    /**
     * 把iotdb入参，转换成字典信息
     *
     * @param deviceId     表名/设备号
     * @param measurements 字段名/传感器名字集合
     * @param types        表中所有字段名的类型集合
     * @param values       字段名对应的值集合
     * @param defaultType  默认类型
     * @return
     */
    public static Map<String, Object> transToRecordParams(String deviceId, List<String> measurements, List<TSDataType> types, String[] values, String defaultType) {
        // A repeated measurement name overwrites the earlier entry in the HashMap, so the last
        // value wins.
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < measurements.size(); i++) {
            // With types null every value uses defaultType, upper-cased into a TSDataType, so
            // defaultType must then name an enum constant; the string overload always supplies a
            // types list.
            if (types != null)
                params.put(measurements.get(i), transStrToObject(values[i], types.get(i)));
            else
                params.put(measurements.get(i), transStrToObject(values[i], TSDataType.valueOf(defaultType.toUpperCase())));
        }
        return params;
    }

    //批量插入 数据，参数和types做映射
    private static List[] getTimeAndValues(List<String> timeseries, List<String> types, String[] values, String defaultType) {
        // Returns an array of two lists, times at index 0 and the per-row typed values at index 1,
        // indexed alike. Each entry of values is one comma-separated row.
        List[] result = new List[2];
        List<Long> times = new ArrayList<>();
        List<List<Object>> valueses = new ArrayList<>();
        boolean containsTime = false;
        //参数中如果包含time字段，则获取位置，并且times直接存值，valueses剔除time所在位置入参到values
        int idxTime = 0;
        // Matched ignoring case, as getMeasurementAndTypes does.
        for (int i = 0; i < timeseries.size() && !containsTime; i++) {
            if ("time".equalsIgnoreCase(timeseries.get(i))) {
                idxTime = i;
                containsTime = true;
            }
        }
        // Per row the time comes from one of three cases. With timeseries [time, s1], row "1000,5"
        // matches the column count, so the time is 1000 and the values are [5] converted by s1's
        // type; with timeseries [s1, s2], row "1,2,1000" has one extra trailing field, so 1000 is
        // the time and the values are [1, 2]; any other field count takes the current time.
        for (int i = 0; i < values.length; i++) {
            String[] params = values[i].split(",");
            // A time containing ':' is converted through its declared type, while one without is
            // read as a plain long, whose NumberFormatException is not caught and leaves the
            // method.
            if (containsTime && timeseries.size() == params.length) {
                if (params[idxTime].contains(":")) {
                    try {
                        times.add((Long) transStrToObject(params[idxTime], types.get(idxTime)));
                    }
                    catch (Exception e) {
                        // A time that does not convert takes the current time, so times stays
                        // aligned with valueses.
                        e.printStackTrace();
                        times.add(new Date().getTime());
                    }
                }
                else {
                    times.add(Long.valueOf(params[idxTime]));
                }
            }
            //如果不包含time，则取最后一个字段作为time字段，否则直接取当前时间
            else if (!containsTime && timeseries.size() == params.length - 1) {
                // idxTime is overwritten only when no time column exists, so it cannot disturb the
                // index that the value loop skips in the first case.
                idxTime = params.length - 1;
                if (params[idxTime].contains(":")) {
                    try {
                        // types need not carry an entry for the trailing time field; without one it
                        // is read as a date.
                        times.add((Long) transStrToObject(params[idxTime], idxTime < types.size() ? types.get(idxTime) : "date"));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        times.add(new Date().getTime());
                    }
                }
                else {
                    times.add(Long.valueOf(params[idxTime]));
                }
            }
            else {
                // Mismatched rows still get a time so that times and valueses keep the same
                // length.
                times.add(new Date().getTime());
            }
            List<Object> value = new ArrayList<>();
            int k = 0;
            // Only the first timeseries.size() fields of a row are read, skipping idxTime when a
            // time column exists; a trailing time field lies past that range and is never read as
            // a value.
            for (int j = 0; j < timeseries.size(); j++) {
                if (!containsTime || (containsTime && j != idxTime)) {
                    // A type list shorter than timeseries is allowed: later columns fall back to
                    // defaultType.
                    if (types != null && j < types.size()) {
                        value.add(transStrToObject(params[j], types.get(j)));
                    }
                    //如果是建表的时候没有指定字段类型，则按默认的前端传递参数指定的类型，进行封装
                    else {
                        value.add(transStrToObject(params[j], defaultType));
                    }
                }
            }
            valueses.add(value);
        }
        result[0] = times;
        result[1] = valueses;
        return result;
    }

    //获取插入数据，表的字段名集合和数据类型的集合，参数和types做映射
    private static List[] getMeasurementAndTypes(String deviceId, List<String> timeseries, List<String> types, boolean ignoreTimeField) {
        // Returns measurement names at index 0 and TSDataTypes at index 1; idx stays -1 when no
        // time column is found, so no type is skipped.
        List[] result = new List[2];
        int idx = -1;
        List<String> measurements = new ArrayList<>();
        for (int i = 0; i < timeseries.size(); i++) {
            //忽略time字段时只记录其位置，其余字段去掉设备路径前缀后作为字段名
            if (ignoreTimeField && "time".equalsIgnoreCase(timeseries.get(i)))
                idx = i;
            else {
                try {
                    // A name containing the device's root path is cut to its last segment: for
                    // deviceId "sg.d1", "root.sg.d1.s1" becomes "s1" while "s2" is kept. If
                    // getAbsolutePath throws, as for a blank deviceId, the stack trace is printed
                    // and that name is not added.
                    if (timeseries.get(i).contains(getAbsolutePath(deviceId)))
                        measurements.add(timeseries.get(i).substring(timeseries.get(i).lastIndexOf(".") + 1));
                    else
                        measurements.add(timeseries.get(i));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        List<TSDataType> typeList = new ArrayList<>();
        // Types are walked by their own size, not by timeseries, and "date" maps to INT64 because
        // times are held as epoch milliseconds; other names resolve by upper-cased valueOf and
        // throw on unknown ones.
        for (int i = 0; i < types.size(); i++) {
            if (!ignoreTimeField || (ignoreTimeField && i != idx)) {
                if (types.get(i).equalsIgnoreCase("date"))
                    typeList.add(TSDataType.INT64);
                else
                    typeList.add(TSDataType.valueOf(types.get(i).toUpperCase()));
            }
        }
        result[0] = measurements;
        result[1] = typeList;
        return result;
    }

    /**
     * 修饰库表的dataset字段，最前面及前缀加上“root.”，以便拼接到SQL
     *
     * @param path 库表的dataset字段
     * @return root.表名
     */
    public static String getAbsolutePath(String path) throws Exception {
        // Blank paths, bare "root" or "root.", and any path with "root." after its first character
        // all raise the same IpuException.
        StringBuffer absolutePath = new StringBuffer();
        if (StringUtil.isBlank(path) || "root".equalsIgnoreCase(path.trim()) || "root.".equalsIgnoreCase(path.trim()) || path.trim().toLowerCase().indexOf("root.") > 0)
            throw new IpuException("数据库名为空！");
        // "sg.d1" becomes "root.sg.d1", while "root.sg.d1" (any case) is kept as given after trimming.
        if (!path.toLowerCase().contains("root."))
            absolutePath.append("root.");
        // The prefix check above runs on the untrimmed lowercase path, while the text appended
        // here is trimmed.
        absolutePath.append(path.trim());
        return absolutePath.toString();
    }

    /**
     * 获取配置的连接名，未配置时默认为dev
     *
     * @return 连接名
     */
    public static String getConnName() {
        // Falls back to "dev" before init has run or when the configured name is blank.
        if (ipuTsUtils != null && ipuTsUtils.ipuTsYml != null && !StringUtil.isBlank(ipuTsUtils.ipuTsYml.getConnName()))
            return ipuTsUtils.ipuTsYml.getConnName();
        return "dev";
    }

    /**
     * 获取配置文件连接池类型
     *
     * @param poolName 连接池名称
     * @return 连接池类型
     */
    public static String getPoolType(String poolName) throws Exception {
        // A null iotdbParam is passed on to TsFactory when the yml does not match.
        return getPoolType(poolName, null);
    }

    /**
     * 获取配置文件连接池类型
     *
     * @param poolName  连接池名称
     * @param iotdbParam IoTDB参数
     * @return 连接池类型
     */
    public static String getPoolType(String poolName, JMap iotdbParam) throws Exception {
        // The yml answers only when poolName equals its connection name or TsFile name, ignoring
        // case, and the connection name wins: with connName "dev" and tsFileName "tf", "TF" gives
        // "TsFile" and "DEV" gives "SessionPool". Other names go to TsFactory.
        if (ipuTsUtils != null && ipuTsUtils.ipuTsYml != null && (!StringUtil.isBlank(ipuTsUtils.ipuTsYml.getConnName()) || !StringUtil.isBlank(ipuTsUtils.ipuTsYml.getTsFileName()))
                && (ipuTsUtils.ipuTsYml.getConnName().equalsIgnoreCase(poolName) || ipuTsUtils.ipuTsYml.getTsFileName().equalsIgnoreCase(poolName))) {
        	//如果是SessionPool名称返回SessionPool连接池
            if (ipuTsUtils.ipuTsYml.getConnName().equalsIgnoreCase(poolName))
                return "SessionPool";
            return "TsFile";
        }
        return TsFactory.getPoolType(poolName, iotdbParam);
    }

    /**
     * IoTDB urls
     *
     * @param poolName 连接池名称
     * @return urls
     */
    public static String getUrls(String poolName) throws Exception {
        return getUrls(poolName, null);
    }

    /**
     * IoTDB urls
     *
     * @param poolName 连接池名称
     * @param iotdbParam IoTDB参数
     * @return urls
     */
    public static String getUrls(String poolName, JMap iotdbParam) throws Exception {
        // Yml urls are used only when both the connection name and urls are set; otherwise the
        // "urls" attribute is read from TsFactory for poolName.
        if (ipuTsUtils != null && ipuTsUtils.ipuTsYml != null && !StringUtil.isBlank(ipuTsUtils.ipuTsYml.getConnName()) && !StringUtil.isBlank(ipuTsUtils.ipuTsYml.getUrls()))
            return ipuTsUtils.ipuTsYml.getUrls();
        return TsFactory.getIotdbConfigAttr("urls", false, poolName, iotdbParam);
    }

    /**
     * IoTDB username
     *
     * @param poolName 连接池名称
     * @return username
     */
    public static String getUsername(String poolName) throws Exception {
        return getUsername(poolName, null);
    }

    /**
     * IoTDB username
     *
     * @param poolName 连接池名称
     * @param iotdbParam IoTDB参数
     * @return username
     */
    public static String getUsername(String poolName, JMap iotdbParam) throws Exception {
        // A non-blank connection name makes the yml answer for every pool, whatever poolName is,
        // and its username is returned even if empty.
        if (ipuTsUtils != null && ipuTsUtils.ipuTsYml != null && !StringUtil.isBlank(ipuTsUtils.ipuTsYml.getConnName()))
            return ipuTsUtils.ipuTsYml.getUsername();
        return TsFactory.getIotdbConfigAttr("username", false, poolName, iotdbParam);
    }

    /**
     * IoTDB password
     *
     * @param poolName 连接池名称
     * @return password
     */
    public static String getPassword(String poolName) throws Exception {
        return getPassword(poolName, null);
    }

    /**
     * IoTDB password
     *
     * @param poolName 连接池名称
     * @param iotdbParam IoTDB参数
     * @return password
     */
    public static String getPassword(String poolName, JMap iotdbParam) throws Exception {
        // Same rule as the username: the yml password is returned whenever the connection name is
        // set.
        if (ipuTsUtils != null && ipuTsUtils.ipuTsYml != null && !StringUtil.isBlank(ipuTsUtils.ipuTsYml.getConnName()))
            return ipuTsUtils.ipuTsYml.getPassword();
        return TsFactory.getIotdbConfigAttr("password", false, poolName, iotdbParam);
    }

    /**
     * IoTDB max active
     *
     * @param poolName 连接池名称
     * @return max_active
     */
    public static int getMaxActive(String poolName) throws Exception {
        return getMaxActive(poolName, null);
    }

    /**
     * IoTDB max active
     *
     * @param poolName 连接池名称
     * @param iotdbParam IoTDB参数
     * @return max_active
     */
    public static int getMaxActive(String poolName, JMap iotdbParam) throws Exception {
        if (ipuTsUtils != null && ipuTsUtils.ipuTsYml != null && !StringUtil.isBlank(ipuTsUtils.ipuTsYml.getConnName()))
            return ipuTsUtils.ipuTsYml.getMaxActive();
        // The TsFactory value is parsed with Integer.parseInt, so a non-numeric attribute throws
        // NumberFormatException.
        return Integer.parseInt(TsFactory.getIotdbConfigAttr("maxActive", false, poolName, iotdbParam));
    }

    /**
     * IoTDB timeout
     *
     * @param poolName 连接池名称
     * @return timeout
     */
    public static int getTimeout(String poolName) throws Exception {
        return getTimeout(poolName, null);
    }

    /**
     * IoTDB timeout
     *
     * @param poolName 连接池名称
     * @param iotdbParam IoTDB参数
     * @return timeout
     */
    public static int getTimeout(String poolName, JMap iotdbParam) throws Exception {
        if (ipuTsUtils != null && ipuTsUtils.ipuTsYml != null && !StringUtil.isBlank(ipuTsUtils.ipuTsYml.getConnName()))
            return ipuTsUtils.ipuTsYml.getTimeout();
        // The fallback timeout is parsed the same way and fails the same way on non-numeric text.
        return Integer.parseInt(TsFactory.getIotdbConfigAttr("timeout", false, poolName, iotdbParam));
    }

    /**
     * IoTDB enableCompression
     *
     * @param poolName 连接池名称
     * @return enableCompression
     */
    public static String getEnableCompression(String poolName) throws Exception {
        return getEnableCompression(poolName, null);
    }

    /**
     * IoTDB enableCompression
     *
     * @param poolName 连接池名称
     * @param iotdbParam IoTDB参数
     * @return enableCompression
     */
    public static String getEnableCompression(String poolName, JMap iotdbParam) throws Exception {
        if (ipuTsUtils != null && ipuTsUtils.ipuTsYml != null && !StringUtil.isBlank(ipuTsUtils.ipuTsYml.getConnName()))
            return ipuTsUtils.ipuTsYml.getEnableCompression();
        return TsFactory.getIotdbConfigAttr("enableCompression", false, poolName, iotdbParam);
    }

    /**
     * IoTDB fetchSize
     *
     * @param poolName 连接池名称
     * @return fetchSize
     */
    public static int getFetchSize(String poolName) throws Exception {
        return getFetchSize(poolName, null);
    }

    /**
     * IoTDB fetchSize
     *
     * @param poolName 连接池名称
     * @param iotdbParam IoTDB参数
     * @return fetchSize
     */
    public static int getFetchSize(String poolName, JMap iotdbParam) throws Exception {
        if (ipuTsUtils != null && ipuTsUtils.ipuTsYml != null && !StringUtil.isBlank(ipuTsUtils.ipuTsYml.getConnName()))
            return ipuTsUtils.ipuTsYml.getFetchSize();
        return Integer.parseInt(TsFactory.getIotdbConfigAttr("fetchSize", false, poolName, iotdbParam));
    }

    /**
     * IoTDB connectionTimeout
     *
     * @param poolName 连接池名称
     * @return connectionTimeout
     */
    public static int getConnectionTimeout(String poolName) throws Exception {
        return getConnectionTimeout(poolName, null);
    }

    /**
     * IoTDB connectionTimeout
     *
     * @param poolName 连接池名称
     * @param iotdbParam IoTDB参数
     * @return connectionTimeout
     */
    public static int getConnectionTimeout(String poolName, JMap iotdbParam) throws Exception {
        if (ipuTsUtils != null && ipuTsUtils.ipuTsYml != null && !StringUtil.isBlank(ipuTsUtils.ipuTsYml.getConnName()))
            return ipuTsUtils.ipuTsYml.getConnectionTimeout();
        return Integer.parseInt(TsFactory.getIotdbConfigAttr("connectionTimeout", false, poolName, iotdbParam));
    }

    /**
     * IoTDB createTenantDB
     *
     * @param poolName 连接池名称
     * @return createTenantDB
     */
    public static String getCreateTenantDB(String poolName) throws Exception {
        return getCreateTenantDB(poolName, null);
    }

    /**
     * IoTDB createTenantDB
     *
     * @param poolName 连接池名称
     * @param iotdbParam IoTDB参数
     * @return createTenantDB
     */
    public static String getCreateTenantDB(String poolName, JMap iotdbParam) throws Exception {
        if (ipuTsUtils != null && ipuTsUtils.ipuTsYml != null && !StringUtil.isBlank(ipuTsUtils.ipuTsYml.getConnName()))
            return ipuTsUtils.ipuTsYml.getCreateTenantDB();
        // Unlike the other attributes, a missing createTenantDB yields the default "false".
        return TsFactory.getIotdbConfigDefaultAttr("createTenantDB", "false", poolName, iotdbParam);
    }

    /**
     * TsFile Name
     *
     * @return TsFileName
     */
    public static String getTsFileName() {
        // Checks only tsFileName, so it can answer from the yml even when the connection name is
        // blank.
        if (ipuTsUtils != null && ipuTsUtils.ipuTsYml != null && !StringUtil.isBlank(ipuTsUtils.ipuTsYml.getTsFileName()))
            return ipuTsUtils.ipuTsYml.getTsFileName();
        return "dev";
    }

    /**
     * TsFile Path
     *
     * @param poolName 连接池名称
     * @return TsFilePath
     */
    public static String getTsFilePath(String poolName) throws Exception {
        return getTsFilePath(poolName, null);
    }

    /**
     * TsFile Path
     *
     * @param poolName 连接池名称
     * @param iotdbParam IoTDB参数
     * @return TsFilePath
     */
    public static String getTsFilePath(String poolName, JMap iotdbParam) throws Exception {
        // Keyed on tsFilePath itself rather than the connection name, so an empty value falls
        // through to TsFactory.
        if (ipuTsUtils != null && ipuTsUtils.ipuTsYml != null && !StringUtil.isBlank(ipuTsUtils.ipuTsYml.getTsFilePath()))
            return ipuTsUtils.ipuTsYml.getTsFilePath();
        return TsFactory.getIotdbConfigAttr("tsFilePath", false, poolName, iotdbParam);
    }
}
