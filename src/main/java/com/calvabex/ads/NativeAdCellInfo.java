package com.calvabex.ads;

/**
 * A native-ad slot in a list: its adapter position, its type (11 among stories, 12 among media)
 * and its section; removeLastItem tells the list to drop its last item to make room for it.
 */
public class NativeAdCellInfo {
    private int adapterPosition;
    private final int nativeAdType;
    private final String sectionLabel;
    private boolean removeLastItem;

    public NativeAdCellInfo(int adapterPosition, int nativeAdType, String sectionLabel) {
        this.adapterPosition = adapterPosition;
        this.nativeAdType = nativeAdType;
        this.sectionLabel = sectionLabel;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public void setRemoveLastItem(boolean removeLastItem) {
        this.removeLastItem = removeLastItem;
    }
}
