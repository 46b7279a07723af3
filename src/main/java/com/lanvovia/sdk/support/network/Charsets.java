/*
 * Holds a package-private constant naming the UTF-8 charset.
 */
package com.lanvovia.sdk.support.network;

final class Charsets {
    static final String UTF_8 = "UTF-8";
}
