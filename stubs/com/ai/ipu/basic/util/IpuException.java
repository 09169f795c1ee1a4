/*
 * Stand-in for IpuException of the maker's own basic library, which no public registry serves:
 * only the (String message) constructor that this project calls.
 */
package com.ai.ipu.basic.util;

/**
 * 平台异常
 */
public class IpuException extends Exception {
    private static final long serialVersionUID = 1L;

    public IpuException(String message) {
        super(message);
    }
}
