/*
 * Settable id, name and priority; sorting looks at priority only.
 */
package com.eldelio.model.toke.type;

/**
 * 活动类型；priority为排序值，数值大的排在前面
 */
public class TokeType implements Comparable<TokeType> {

    private String id;
    private String name;
    private int priority;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(TokeType another) {
        // Putting another's priority first reverses the natural order: priorities 1 and 5 sort as
        // 5, 1. Integer.compare also avoids the overflow a subtraction could hit.
        return Integer.compare(another.priority, priority);
    }
}
