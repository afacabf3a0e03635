/*
 * A plain field holder that a JSON reply fills with the avatar value.
 */
package com.alritra.alonesdk.internal.data.info;

/**
 * The user's avatar after a change.
 */
public class AvatarInfo {
    public String avatar;
}
