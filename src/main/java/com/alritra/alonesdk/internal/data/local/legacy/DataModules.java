package com.alritra.alonesdk.internal.data.local.legacy;

/**
 * The schema module of the shared database ("alritra.realm").
 */
public class DataModules {
}
