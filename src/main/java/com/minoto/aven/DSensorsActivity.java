package com.minoto.aven;

/** Holds the answer rows of ApiInterface.doGetSensorList; no caller reads one yet. */
public class DSensorsActivity {

    public static class MSensors {
    }
}
