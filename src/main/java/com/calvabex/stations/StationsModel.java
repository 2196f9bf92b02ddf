/*
 * Parses the stations of the first type-14 section into Station objects; getInstance looks the
 * section up and builds a fresh model, parsing the JSON again, on every call.
 */
package com.calvabex.stations;

import com.calvabex.utils.SectionHandler;
import com.calvabex.utils.SectionHandler.NewsSection;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stations of the configuration's station section (type 14), whose "extra" is
 * {"stations": [{"key", "name", "stream_url_android"}]}.
 */
public class StationsModel {

    private final NewsSection section;
    private final List<Station> stations = new ArrayList<>();

    private StationsModel(NewsSection section) {
        this.section = section;
        try {
            // SectionHandler keeps the extra as text, so it is parsed again here.
            JSONArray list = new JSONObject((String) section.mExtraInfo).getJSONArray("stations");
            for (int i = 0; i < list.length(); i++) {
                JSONObject station = list.getJSONObject(i);
                // A missing key throws and ends the loop: stations read before the bad entry stay,
                // later ones are dropped; a missing name or stream becomes an empty string.
                stations.add(new Station(station.getString("key"), station.optString("name"),
                        station.optString("stream_url_android")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when no station section is configured.
     */
    public static StationsModel getInstance() {
        NewsSection section = SectionHandler.findSectionByType(14);
        return section == null ? null : new StationsModel(section);
    }

    public Station getStation(String key) {
        for (Station station : stations) {
            // Linear scan; the first station with an equal key wins, and a null key matches none.
            if (station.getKey().equals(key)) return station;
        }
        return null;
    }

    public List<Station> getStations() {
        return stations;
    }

    public NewsSection getSection() {
        return section;
    }
}
