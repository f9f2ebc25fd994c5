/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): a web page shared to Weibo.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String title;
    public String description;
    public String actionUrl;
}
