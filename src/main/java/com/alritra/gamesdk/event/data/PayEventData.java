/*
 * Plain holders with public fields: PayData wraps one PayReq, whose count is text and whose extra
 * map stays null until assigned.
 */
package com.alritra.gamesdk.event.data;

import java.util.HashMap;

/**
 * A pay request from the game: the product and its extra values.
 */
public class PayEventData {
    public static class PayReq {
        public String prodName;
        public String prodCount;
        public String prodId;
        public HashMap<String, String> extra;
    }

    public static class PayData {
        public PayReq payReq;
    }
}
