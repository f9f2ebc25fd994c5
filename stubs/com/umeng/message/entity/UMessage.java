/*
 * Stand-in for Umeng push (com.umeng.message): a push message; extra holds the custom key/value
 * pairs sent with it.
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra = new HashMap<>();
}
