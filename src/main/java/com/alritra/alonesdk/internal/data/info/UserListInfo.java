/*
 * A plain holder; users is null when the reply has no list.
 */
package com.alritra.alonesdk.internal.data.info;

import java.util.List;

/**
 * The accounts of the user.
 */
public class UserListInfo {
    public List<LoginInfo> users;
}
