package com.zenrarel.common.entity;

/**
 * Region node (province, city, county or street) of the TbProvCityAreaStreet lists.
 */
public class JsonBean {
    public int streetId;
    private String name;

    public int getStreetId() {
        return streetId;
    }

    public String getStreetIdString() {
        return String.valueOf(streetId);
    }

    public String getName() {
        return name;
    }
}
