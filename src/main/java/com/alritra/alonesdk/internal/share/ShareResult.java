/*
 * A plain holder with public fields and no logic; status is false until set.
 */
package com.alritra.alonesdk.internal.share;

/**
 * The outcome of a share on the adapter of type.
 */
public class ShareResult {
    public boolean status;
    public String type;
}
