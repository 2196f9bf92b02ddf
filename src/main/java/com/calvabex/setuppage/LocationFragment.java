package com.calvabex.setuppage;

import com.calvabex.mflib_common.R;

/**
 * The location step (only with a geofence URL).
 */
public class LocationFragment extends SetupStepFragment {

    public LocationFragment() {
        super(R.string.locationPermissionText);
    }
}
