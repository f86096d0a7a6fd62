/*
 * Generic page of results: entries holds one page's items, next to the page number, page size, and
 * total page and item counts, all read-only through getters.
 */
package com.quick.base.entity;

import java.util.List;

public class BaseGroupResp<T> {
    private int total_page;
    private int total_count;
    private int page;
    private int per_page;
    private List<T> entries;

    public int getPer_page() {
        return per_page;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getPage() {
        return page;
    }

    public List<T> getEntries() {
        return entries;
    }
}
