// Stand-in for the toutiao ad wrapper's api.fullvideo.FullVideo_API_TT listener holder (no
// registry serves it).
package api.fullvideo;

public class FullVideo_API_TT {

    public interface TTFullVideoListener {
        void onObShow();

        void onObVideoBarClick();

        void onObClose();

        void onFullScreenVideoCachedReady();

        void onVideoComplete();

        void onSkippedVideo();

        void onError(int code, String message);
    }
}
