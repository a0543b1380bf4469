// Stand-in for Google Play services' ApiException: a failed call with its status code (12501 = sign-in cancelled).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int status;

    public ApiException(int status) {
        super(String.valueOf(status));
        this.status = status;
    }

    public int getStatusCode() {
        return status;
    }
}
