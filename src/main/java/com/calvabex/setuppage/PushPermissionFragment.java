/*
 * A setup step whose only content is the pushPermissionText string, shown by SetupStepFragment.
 */
package com.calvabex.setuppage;

import com.calvabex.mflib_common.R;

/**
 * The notifications step.
 */
public class PushPermissionFragment extends SetupStepFragment {

    public PushPermissionFragment() {
        super(R.string.pushPermissionText);
    }
}
