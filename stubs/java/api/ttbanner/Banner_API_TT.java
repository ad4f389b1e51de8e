// Stand-in for the toutiao ad wrapper's banner listener holder api.ttbanner.Banner_API_TT (no
// registry serves it).
package api.ttbanner;

public class Banner_API_TT {

    public interface TTBannerListener {
        void onLoad(int count);

        void onError(int code, String message);

        void onRenderSuccess();

        void onRenderFail(String message, int code);

        void onObShow(int type);

        void onObClicked(int type);
    }
}
