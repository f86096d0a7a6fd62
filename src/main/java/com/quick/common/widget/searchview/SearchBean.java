/*
 * An immutable search entry holding a name, a position and a record flag that sets history entries
 * apart from other results; the constructor fixes all three values.
 */
package com.quick.common.widget.searchview;

/**
 * 一条搜索记录：名称、位置，以及是否来自历史记录
 */
public class SearchBean {

    private String name;
    private String position;
    private boolean record;

    public SearchBean(String name, String position, boolean record) {
        this.name = name;
        this.position = position;
        this.record = record;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public boolean isRecord() {
        return record;
    }
}
