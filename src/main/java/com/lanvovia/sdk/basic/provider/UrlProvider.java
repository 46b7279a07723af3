/*
 * Holds the endpoint addresses that tracking reports are posted to.
 */
package com.lanvovia.sdk.basic.provider;

/**
 * @remarks URL提供者
 */
public class UrlProvider {

    public static final String URL_LOG = "https://log.example/post/adlog";
    public static final String URL_LOG_NEW = "http://203.0.113.10/post/adlog";

}
