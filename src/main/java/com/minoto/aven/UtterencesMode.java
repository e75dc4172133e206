package com.minoto.aven;

/** One row of ApiInterface.doGetUttersList; no caller reads one yet. */
public class UtterencesMode {
}
