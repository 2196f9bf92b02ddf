// Stand-in for the app's BlueConic manager: BlueConic's SDK is not served, so BlueConic is never
// set up here and getInstance() stays null.
package com.calvabex.analytics;

public class BlueconicManager {

    private static BlueconicManager instance;

    public static BlueconicManager getInstance() {
        return instance;
    }
}
