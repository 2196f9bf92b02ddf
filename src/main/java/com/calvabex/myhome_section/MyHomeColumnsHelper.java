package com.calvabex.myhome_section;

import com.calvabex.mflib_common.R;
import com.calvabex.utils.MFApp;

/**
 * The column counts of the My Home list's rows, from resources (values for phones,
 * values-sw600dp for tablets).
 */
public class MyHomeColumnsHelper {

    private static MyHomeColumnsHelper instance;
    private boolean showMoreSectionImages;

    public static MyHomeColumnsHelper getInstance() {
        if (instance == null) {
            instance = new MyHomeColumnsHelper();
        }
        return instance;
    }

    private static int count(int id) {
        return MFApp.getContext().getResources().getInteger(id);
    }

    public int getMediaItemColumnCount() {
        return count(R.integer.myHomeMediaColumns);
    }

    public int getOtherItemColumnCount() {
        return count(R.integer.myHomeOtherColumns);
    }

    public int getChildSectionColumnCount() {
        return count(R.integer.myHomeChildSectionColumns);
    }

    /**
     * The "more sections" tiles take more room when they show images.
     */
    public int getMoreSectionChildColumnCount() {
        return count(showMoreSectionImages ? R.integer.myHomeMoreSectionImageColumns : R.integer.myHomeMoreSectionColumns);
    }

    public void setShowMoreSectionImages(boolean showMoreSectionImages) {
        this.showMoreSectionImages = showMoreSectionImages;
    }
}
