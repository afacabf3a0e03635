package com.ads.tuyooads.model;

/**
 * A header-bidding request handed to an adapter. No network here bids, so it carries nothing.
 */
public class BiddingRequest {
}
