package com.calvabex.model

import org.json.JSONObject

/**
 * A banner-ad configuration: {"section_inline_freq", "section_inline_start_row"}; an empty string
 * is an empty one. Each value is "" when absent.
 */
class AdProperties(json: String) {
    private val properties = if (json.isEmpty()) JSONObject() else JSONObject(json)

    val sectionInlineFreq: String = properties.optString("section_inline_freq")
    val sectionInlineStartRow: String = properties.optString("section_inline_start_row")
}
