/*
 * Three fixed categories; their ordinals follow the declaration order.
 */
package com.barton.log.ebarton;

/**
 * The category of a tracked event.
 */
public enum EventType {
    LOGIN, PAY, PURCHASE
}
