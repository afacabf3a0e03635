/*
 * One mutable public field naming the pay type, null until assigned.
 */
package com.alritra.gamesdk.pay.model;

/**
 * The pay type of a request, as the pay adapters register (googleiab.v3).
 */
public class PayType {
    public String paytype;
}
