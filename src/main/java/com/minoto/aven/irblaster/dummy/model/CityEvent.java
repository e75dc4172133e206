package com.minoto.aven.irblaster.dummy.model;

/** One row of DifferentRowAdapter: type 0 is a city row (name only), type 1 an event row (name and description). */
public class CityEvent {
    public static final int CITY_TYPE = 0;
    public static final int EVENT_TYPE = 1;

    private final String name;
    private final String description;
    private final int type;

    public CityEvent(String name, String description, int type) {
        this.name = name;
        this.description = description;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }
}
