// Stand-in for Facebook's GraphResponse: passed with a graph request's answer; carries nothing of its own.
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
