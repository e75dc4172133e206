/*
 * Plain holder of five string fields: last value, key, symbol, update time and watts. Each has a
 * getter and setter with no conversion or checks, so numbers and times stay in whatever text form
 * they were set with, and every field starts out null.
 */
package com.minoto.aven.otheractivities;

public class Modell {
    private String last_value;
    private String key;
    private String symbole;
    private String updated_at;
    private String watts;

    public String getWatts() {
        return watts;
    }

    public void setWatts(String watts) {
        this.watts = watts;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getSymbole() {
        return symbole;
    }

    public void setSymbole(String symbole) {
        this.symbole = symbole;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLast_value() {
        return last_value;
    }

    public void setLast_value(String last_value) {
        this.last_value = last_value;
    }
}
