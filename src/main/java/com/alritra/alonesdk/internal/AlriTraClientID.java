/*
 * String keys naming providers; onNext in TYResultSubscriber passes googlePlay to
 * thirdExtendWithCallback and firebasepush to the push-token lookup and submission.
 */
package com.alritra.alonesdk.internal;

public class AlriTraClientID {
    public static final String google = "google";
    public static final String ironSource = "ironSource";
    public static final String guest = "guest";
    public static final String facebook = "facebook";
    public static final String firebasepush = "firebasepush";
    public static final String vk = "vk";
    public static final String googlePlay = "googleplay";
    public static final String googlePlayOld = "googleplayold";
    public static final String tyGuest = "tyGuest";
}
