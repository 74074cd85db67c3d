/*
 * Builds an area entry from JSON, taking its id from the streetId field.
 */
package com.zenrarel.common.entity;

import org.json.JSONObject;

public class AreaBean {
    public String areaId;
    public String areaName;

    public AreaBean(JSONObject json) {
        this.areaId = json.optString("streetId");
        this.areaName = json.optString("name");
    }
}
