/*
 * A plain holder filled from the token reply; extras holds further string pairs and is null when
 * the reply has none.
 */
package com.alritra.alonesdk.internal.data.info;

import java.util.HashMap;

/**
 * The token that the server gives for an identity; login takes it.
 */
public class TokenInfo {
    public int userId;
    public String token;
    public String userPwd;
    public String snsId;
    public String type;
    public HashMap<String, String> extras;
}
