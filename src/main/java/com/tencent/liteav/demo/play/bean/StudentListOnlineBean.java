/*
 * Holds the viewer list; each user has only a name and an avatar string, both null unless filled.
 */
package com.tencent.liteav.demo.play.bean;

import java.util.List;

/** The students watching a course now. */
public class StudentListOnlineBean {
    private List<UserListBean> userList;

    public List<UserListBean> getUserList() { return userList; }

    public static class UserListBean {
        private String name, avatar;

        public String getName() { return name; }
        public String getAvatar() { return avatar; }
    }
}
