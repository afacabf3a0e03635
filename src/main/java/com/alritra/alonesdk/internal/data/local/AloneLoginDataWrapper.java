/*
 * A value set only in the constructor and read through getters. Nothing checks the three strings,
 * so any of them may be null or empty.
 */
package com.alritra.alonesdk.internal.data.local;

/**
 * One local login record: the login type, the user id and the password or token to log in again.
 */
public class AloneLoginDataWrapper {
    private String type;
    private String id;
    private String pwd;

    public AloneLoginDataWrapper(String type, String id, String pwd) {
        this.type = type;
        this.id = id;
        this.pwd = pwd;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getPwd() {
        return pwd;
    }
}
