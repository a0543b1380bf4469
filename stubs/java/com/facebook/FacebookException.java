// Stand-in for Facebook's FacebookException: a failed Facebook login, with its message.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
