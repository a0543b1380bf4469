/*
 * Hears one request by its requestId: start comes first, then exactly one of success or error.
 */
package com.dalrolia.sdk.net;

/**
 * Hears one HttpRequestTask request, on the UI thread.
 */
public interface ResponseCallback {
    void onRequestStart(int requestId);

    void onRequestSuccess(int requestId, String response);

    void onRequestError(int requestId, String error);
}
