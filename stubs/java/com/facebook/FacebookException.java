// Stand-in for the Facebook SDK's FacebookException: an error of a login or share, with its message.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
