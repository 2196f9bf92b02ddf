package com.calvabex.model;

import android.text.TextUtils;

import com.calvabex.utils.AppConfig;

import org.json.JSONObject;

/**
 * The paymeter (metered access) of the configuration's paymeter config: {"enabled": 1}.
 */
public class PaymeterModel {

    private static PaymeterModel instance;

    public static PaymeterModel getInstance() {
        if (instance == null) {
            instance = new PaymeterModel();
        }
        return instance;
    }

    /**
     * True when the configuration turns the paymeter on.
     */
    public boolean canUsePaymeter() {
        String config = AppConfig.getPaymeterConfig();
        if (TextUtils.isEmpty(config)) return false;
        try {
            return new JSONObject(config).optInt("enabled") == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
