// Stand-in for the video ad service (Google's IMA SDK, which no registry here serves). It is asked
// for an ad stream by asset key and API key and, with no ad server behind it, always answers that
// no ad is available, so the caller plays its content.
package com.google.ads.interactivemedia;

public class VideoAdService {

    public interface Listener {
        void onNoAd(String reason);
    }

    private Listener listener;

    public void requestStream(String assetKey, String apiKey, Listener listener) {
        this.listener = listener;
        if (this.listener != null) {
            this.listener.onNoAd("no ad for " + assetKey);
        }
    }

    public void release() {
        listener = null;
    }
}
