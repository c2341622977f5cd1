/*
 * Gson-filled holder that pairs a resource type string with its count; it has getters only, so it
 * is read-only after parsing.
 */
package com.dravevel.android.emergency.index.entity;

/**
 * One resource type (scenery, hotel, travel, guide, cultureVenues) and how many of it the region has.
 */
public class ResourceCountEntity {

    private String type;
    private int total;

    public String getType() {
        return type;
    }

    public int getTotal() {
        return total;
    }
}
