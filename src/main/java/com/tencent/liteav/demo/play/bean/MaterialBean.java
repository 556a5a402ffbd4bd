/*
 * Holds the course's material list; each entry keeps its name, size and creation time as strings,
 * with no parsing into numbers or dates.
 */
package com.tencent.liteav.demo.play.bean;

import java.util.List;

/** The course's materials. */
public class MaterialBean {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String file_name, file_size, created_at;

        public String getFile_name() { return file_name; }
        public String getFile_size() { return file_size; }
        public String getCreated_at() { return created_at; }
    }
}
