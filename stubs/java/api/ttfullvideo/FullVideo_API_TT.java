// Stand-in for the toutiao ad wrapper's api.ttfullvideo.FullVideo_API_TT listener holder (no
// registry serves it).
package api.ttfullvideo;

public class FullVideo_API_TT {

    public interface TTFullVideoListener {
        void onObShow();

        void onObVideoBarClick();

        void onObClose();

        void onVideoComplete();

        void onSkippedVideo();

        void onError(int code, String message);
    }
}
