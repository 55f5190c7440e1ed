/*
 * Holder for one preload task, set once through the constructor and then read through getters;
 * only the priority gets a default.
 */
package com.tortemex.news2.util.preload;

/**
 * 一个预加载任务：要预加载的文档id、类型、标题（日志用）和优先级
 */
public class PriorityTaskInfo {

    /** 存库时按序号保存：LOW 为 0，HIGH 为 1 */
    public enum Priority {
        LOW, HIGH
    }

    private String id;
    private String type;
    private String title;
    private Priority priority = Priority.LOW;

    public PriorityTaskInfo(String id, String type, String title, Priority priority) {
        this.id = id;
        this.type = type;
        this.title = title;
        // A null priority keeps the LOW default, so getPriority never returns null.
        if (priority != null) {
            this.priority = priority;
        }
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public Priority getPriority() {
        return priority;
    }
}
