// Stand-in for the internet_speed_testing library (com.example.internet_speed_testing), not the real one:
// the progress report passed to the listener; the app reads nothing from it.
package com.example.internet_speed_testing;

public class ProgressionModel {
}
