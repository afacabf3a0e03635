/*
 * A plain field holder that a JSON reply fills; exist stays 0 when the reply omits it.
 */
package com.alritra.alonesdk.internal.data.info;

/**
 * Whether an identity already has an account; exist is 1 when it has.
 */
public class CheckInfo {
    public int exist;
}
