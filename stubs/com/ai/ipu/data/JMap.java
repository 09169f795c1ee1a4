/*
 * Stand-in for JMap of the maker's own data library, which no public registry serves: a map of
 * String to Object that a caller creates and fills, with only the reader that TsFactory uses.
 */
package com.ai.ipu.data;

import java.util.HashMap;

/**
 * 参数字典
 */
public class JMap extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    /**
     * 取字符串值
     *
     * @param key 键
     * @return 值的字符串形式，没有该键时为null
     */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }
}
