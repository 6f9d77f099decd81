package com.friendtimes.ft_fastjson;

import java.util.Map;

/**
 * Stand-in for the maker's repackaged fastjson: the JSON object of fastjson itself.
 */
public class JSONObject extends com.alibaba.fastjson.JSONObject {

    public JSONObject() {
    }

    public JSONObject(Map<String, Object> map) {
        super(map);
    }
}
