/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): the content of one Weibo share.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public WebpageObject mediaObject;
}
