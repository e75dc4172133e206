package com.minoto.aven.mainpage;

/** Told whether the hub answered on the local network. */
public interface HeartBeat {
    void heartBListener(boolean isOnline);
}
