package com.ads.tuyooads.listener;

/**
 * Public banner callbacks of the older banner route; only AdSdk's deprecated bannerShow names it.
 */
public interface BannerListener {
}
