/*
 * Exposes a creation time; the recorders here set it from System.currentTimeMillis().
 */
package com.lorradex.mainthread;

/**
 * 带创建时间的数据对象接口
 */
public interface TimedItem {
    long getCreatedAt();
}
