package com.friendtimes.ft_fastjson;

/**
 * Stand-in for the maker's repackaged fastjson: parsing hands on to fastjson itself.
 */
public final class JSON {

    private JSON() {
    }

    /** The object that text holds, or null when text is empty. */
    public static JSONObject parseObject(String text) {
        com.alibaba.fastjson.JSONObject parsed = com.alibaba.fastjson.JSON.parseObject(text);
        return parsed == null ? null : new JSONObject(parsed);
    }
}
