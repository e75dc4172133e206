/*
 * Returns a new list of five sample rows on each call: Hall with two events, then Bedroom with
 * one.
 */
package com.minoto.aven.irblaster.dummy;

import com.minoto.aven.irblaster.dummy.model.CityEvent;

import java.util.ArrayList;
import java.util.List;

/** Sample rows for DifferentRowAdapter: a city header followed by its events. */
public class DummyData {

    public static List<CityEvent> getData() {
        List<CityEvent> list = new ArrayList<>();
        // Header rows carry a null description.
        list.add(new CityEvent("Hall", null, CityEvent.CITY_TYPE));
        list.add(new CityEvent("AC", "Power on at 18:00", CityEvent.EVENT_TYPE));
        list.add(new CityEvent("TV", "Power off at 23:00", CityEvent.EVENT_TYPE));
        list.add(new CityEvent("Bedroom", null, CityEvent.CITY_TYPE));
        list.add(new CityEvent("AC", "Swing on", CityEvent.EVENT_TYPE));
        return list;
    }
}
