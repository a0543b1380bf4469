/*
 * Wraps HttpClient.execute in an AsyncTask so callers hear results through ResponseCallback
 * instead of blocking. The content type is captured when a request starts, so setContentType
 * affects only later requests.
 */
package com.dalrolia.sdk.net;

import android.os.AsyncTask;

import com.dalrolia.sdk.utils.HttpClient;

import java.io.IOException;

/**
 * Runs a request off the UI thread and reports to its callback: onRequestStart on the caller's
 * thread, then onRequestSuccess with the body of a 200 answer or onRequestError with what went
 * wrong, on the UI thread. The requestId is handed back as given.
 */
public class HttpRequestTask {

    private final ResponseCallback callback;
    /**
     * Form encoding unless setContentType changes it.
     */
    private String contentType = "application/x-www-form-urlencoded";

    public HttpRequestTask(ResponseCallback callback) {
        this.callback = callback;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void requestPost(int requestId, String url, String body) {
        start(requestId, "POST", url, body);
    }

    // The url as given, with query appended when there is one.
    public void requestGet(int requestId, String url, String query) {
        if (query != null && query.length() > 0) {
            // For example, url "a?x=1" with query "y=2" gives "a?x=1&y=2", and url "a" gives
            // "a?y=2". A null or empty query leaves the url as it is.
            url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
        }
        // No body; HttpClient writes one only for POST.
        start(requestId, "GET", url, null);
    }

    private void start(final int requestId, final String method, final String url, final String body) {
        // Copied now, so a later setContentType cannot change a request already started.
        final String type = contentType;
        // Called synchronously, before the task is queued.
        callback.onRequestStart(requestId);
        new AsyncTask<Void, Void, String>() {
            // Written on the worker thread and read in onPostExecute. AsyncTask orders the two, so
            // no extra locking is needed.
            private String error;

            @Override
            protected String doInBackground(Void... none) {
                try {
                    return HttpClient.execute(method, url, body, type);
                } catch (IOException e) {
                    // Non-200 statuses land here too, because HttpClient throws them as
                    // IOException, giving text such as "java.io.IOException: HTTP 404 from ...".
                    error = e.toString();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String response) {
                // Only null means failure. A 200 with an empty body arrives as "" and goes to
                // onRequestSuccess.
                if (response != null) {
                    callback.onRequestSuccess(requestId, response);
                } else {
                    callback.onRequestError(requestId, error);
                }
            }
        }.execute();
    }
}
