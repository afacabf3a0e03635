package com.alritra.alonesdk.internal.pay;

/**
 * A purchase that the pay adapter completed.
 */
public class PayResult {
}
