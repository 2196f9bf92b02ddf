package com.calvabex.utils;

import java.io.Serializable;

/**
 * The app's sections, as the configuration's timeline names them.
 */
public class SectionHandler {

    public static class NewsSection implements Serializable {
        public int mSectionId;
        public String mLabel;
        public String mUrl;

        public NewsSection() {
        }
    }
}
