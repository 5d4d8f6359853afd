/*
 * Selects how HttpRequestWorker sends parameters: as a form body for POST, as a query string
 * otherwise.
 */
package com.baidu.gamecenter.request;

public enum HttpMethod {
    GET, POST
}
