package com.friendtimes.http.config;

/**
 * Stand-in for the maker's HTTP library's request methods.
 */
public enum HttpMethod {
    POST
}
