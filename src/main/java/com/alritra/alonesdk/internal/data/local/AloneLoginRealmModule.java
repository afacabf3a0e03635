package com.alritra.alonesdk.internal.data.local;

/**
 * The schema module of the login database ("api.realm").
 */
public class AloneLoginRealmModule {
}
