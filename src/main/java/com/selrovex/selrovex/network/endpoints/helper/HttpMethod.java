/*
 * The three HTTP request verbs an endpoint can be called with.
 */
package com.selrovex.selrovex.network.endpoints.helper;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
