/*
 * Immutable station value built by StationsModel; being Serializable, it can travel in an Intent
 * extra.
 */
package com.calvabex.stations;

import java.io.Serializable;

/**
 * A radio station: its key, its name and its stream.
 */
public class Station implements Serializable {
    private final String key;
    private final String name;
    private final String streamUrlAndroid;

    public Station(String key, String name, String streamUrlAndroid) {
        this.key = key;
        this.name = name;
        this.streamUrlAndroid = streamUrlAndroid;
    }

    public String getKey() {
        return key;
    }

    public String getStreamUrlAndroid() {
        return streamUrlAndroid;
    }

    @Override
    public String toString() {
        // Lists that render their items with toString show the station's name.
        return name;
    }
}
