/*
 * A plain data holder; snsParams sends snsType, falling back to type, with indentity as snsId, and
 * loginByIdentity copies ids into the token's extras.
 */
package com.alritra.alonesdk.login;

import java.util.HashMap;

/**
 * Who the user is on a login type: type is the login type (guest, facebook, google, vk), snsType
 * the provider's short name, indentity the user's id there, ids the provider's tokens and the
 * tracking ids, extras the caller's own values.
 */
public class IdentityInfo {
    public String type;
    public String snsType;
    public String indentity;
    public HashMap<String, String> ids;
    public HashMap<String, String> extras;
}
