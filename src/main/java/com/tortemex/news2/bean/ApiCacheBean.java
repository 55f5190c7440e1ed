/*
 * A mutable holder for one cached result, with getters and setters and no logic. Both
 * effectiveTime and expireTime are kept, so the same bean serves the write path (a duration) and
 * the read path (an absolute time). Only one of the two is meaningful at a time.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.util.preload.PriorityTaskInfo;

/**
 * 接口结果缓存的一行（表 api_result_cache）：缓存id、类型、结果文本、有效时长（写入时）或到期时间（读出时）、
 * 预加载优先级、是否已下线
 */
public class ApiCacheBean {

    private String id;
    private String type;
    private String resultStr;
    private long effectiveTime;
    private long expireTime;
    /**
     * Starts as LOW, so a bean built without setPriority still has a non-null priority.
     */
    private PriorityTaskInfo.Priority priority = PriorityTaskInfo.Priority.LOW;
    /**
     * False by default, so a new bean counts as online until it is marked otherwise.
     */
    private boolean offline;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResultStr() {
        return resultStr;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public PriorityTaskInfo.Priority getPriority() {
        return priority;
    }

    public void setPriority(PriorityTaskInfo.Priority priority) {
        this.priority = priority;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }
}
