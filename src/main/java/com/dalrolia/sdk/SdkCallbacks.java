/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.dalrolia.sdk;

public interface SdkCallbacks {
}
