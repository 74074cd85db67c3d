package com.dorridex.baselib.entity;

import org.json.JSONException;

/**
 * A reply that reads its fields from the body text.
 */
public abstract class BaseResponse {
    public abstract void parseInfo(String jsonStr) throws JSONException;
}
