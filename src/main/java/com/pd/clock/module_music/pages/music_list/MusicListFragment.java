/*
 * Shows background tracks as a two-column grid inside a bottom sheet and plays a tapped track on
 * the shared ExoPlayerUtils player. The list arrives through MusicListVM's LiveData, and a header
 * is added once it is set. A tap marks the item selected and shows the player view at once. It
 * then asks the view model for a SongInfo whose URL goes to ExoPlayer, and while that plays
 * mProgressTask refreshes the progress bar each second. The StarrySky progress listener registered
 * under TAG also drives the player view; it and the task are removed in onDestroyView, and the
 * player is released in onDestroy.
 */
package com.pd.clock.module_music.pages.music_list;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lzx.starrysky.OnPlayProgressListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.pd.clock.base.BaseBottomSheet;
import com.pd.clock.event.bottom_sheet.BottomSheetDismissEvent;
import com.pd.clock.event.bottom_sheet.BottomSheetShowEvent;
import com.pd.clock.module_music.R;
import com.pd.clock.module_music.player.ExoPlayerUtils;
import com.pd.clock.module_music.widgets.MusicPlayView;
import com.pd.clock.utils.youmeng.UMUtils;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MusicListFragment extends BaseBottomSheet {
    private static final String TAG = "MusicListFragment";

    private RecyclerView mRecyclerView;
    private MusicPlayView mMusicPlayerView;
    private ProgressBar mProgressBar;

    private MusicListVM mViewModel;
    private RvAdapter mAdapter;
    private View mRoot;

    /**
     * An empty Bundle is attached so that getArguments() returns a Bundle rather than null.
     */
    public static MusicListFragment newInstance() {
        MusicListFragment fragment = new MusicListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets ARouter inject routed fields before any view is built.
        ARouter.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_music_list, container, false);
        // initViews must run before initData, because initData uses the views that initViews looks
        // up.
        initViews(mRoot);
        initData();
        // Announces that the sheet is shown; onDestroyView posts the matching dismiss event.
        EventBus.getDefault().post(new BottomSheetShowEvent("背景音"));
        umEnter();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        // Hides the status bar again once the sheet's view goes away.
        ImmersionBar.with(getActivity())
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .init();

        EventBus.getDefault().post(new BottomSheetDismissEvent());

        // Removes the progress listener added under TAG in initData and cancels the one-second
        // progress loop, so neither keeps writing to this fragment's view after it is destroyed.
        StarrySky.with().removePlayerEventListener(TAG);
        handler.removeCallbacks(mProgressTask);

        super.onDestroyView();
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.rv_fml);
        mMusicPlayerView = view.findViewById(R.id.mpv_fml);
        mProgressBar = view.findViewById(R.id.pb_fml);
        // MULTIPLY tints the indeterminate spinner with the decor color while the list loads.
        mProgressBar.getIndeterminateDrawable().setColorFilter(
                ColorUtils.getColor(R.color.select_decor),
                PorterDuff.Mode.MULTIPLY);
    }

    @Override
    protected void initData() {
        // NewInstanceFactory builds a fresh MusicListVM on each call instead of taking one from a
        // ViewModelStore, so each new view starts its own list request.
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(MusicListVM.class);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RvAdapter();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MusicListVM.MusicBO musicBO = (MusicListVM.MusicBO) adapter.getData().get(position);
                handleItemClick(musicBO, mAdapter, position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // The list arrives asynchronously; the observer fills the adapter and hides the spinner.
        getMusicList();

        // The player view starts visible only if StarrySky reports playback in progress.
        initPlayerView();
        mMusicPlayerView.setPlayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the shared player from its current state and sets the icon to match the
                // new state.
                if (ExoPlayerUtils.INSTANCE.isPlayIng()) {
                    ExoPlayerUtils.INSTANCE.pause();
                    mMusicPlayerView.setPlayIcon(false);
                } else {
                    ExoPlayerUtils.INSTANCE.resume();
                    mMusicPlayerView.setPlayIcon(true);
                }
            }
        });
        mMusicPlayerView.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing stops playback, hides the view and clears every selection mark so that
                // no grid item shows as playing.
                ExoPlayerUtils.INSTANCE.stop();
                mMusicPlayerView.setPlayIcon(false);
                mMusicPlayerView.setVisibility(View.GONE);
                for (MusicListVM.MusicBO musicBO : mAdapter.getData()) {
                    musicBO.selected = false;
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // Each progress report from StarrySky shows the player view, sets the play icon, and casts
        // the millisecond position and duration to int for the view.
        StarrySky.with().setOnPlayProgressListener(new OnPlayProgressListener() {
            @Override
            public void onPlayProgress(long currPos, long duration) {
                if (mMusicPlayerView != null) {
                    SongInfo nowPlaying = StarrySky.with().getNowPlayingSongInfo();
                    mMusicPlayerView.setPlayIcon(true);
                    mMusicPlayerView.setVisibility(View.VISIBLE);
                    mMusicPlayerView.setProgress((int) currPos, (int) duration);
                    if (nowPlaying != null) {
                        mMusicPlayerView.setIcon(nowPlaying.getSongCover());
                    }
                }
            }
        }, TAG);
    }

    private void initPlayerView() {
        if (StarrySky.with().isPlaying()) {
            mMusicPlayerView.setVisibility(View.VISIBLE);
        } else {
            mMusicPlayerView.setVisibility(View.GONE);
        }
    }

    /**
     * Selection is chosen by comparing track ids, so every item whose id equals the tapped one is
     * marked and all others are cleared. For example, tapping the item with id "7" marks the items
     * with id "7" and clears the rest. The player view is updated before playback actually starts.
     */
    private void handleItemClick(MusicListVM.MusicBO data, RvAdapter adapter, int position) {
        Log.d(TAG, "handleItemClick: " + data + " " + mAdapter.getData());
        for (MusicListVM.MusicBO musicBO : adapter.getData()) {
            if (musicBO.data.getTrackId().equals(data.data.getTrackId())) {
                musicBO.selected = true;
            } else {
                musicBO.selected = false;
            }
            adapter.notifyDataSetChanged();
        }
        mMusicPlayerView.setVisibility(View.VISIBLE);
        mMusicPlayerView.setPlayIcon(true);
        mMusicPlayerView.setIcon(data.data.getCustomCoverUrl());

        // generateSongInfo delivers on the main thread; success hands the URL to ExoPlayer, and
        // failure brings the player view back in line with the player.
        mViewModel.generateSongInfo(data.data.getTrackId(), data.data.getCustomCoverUrl())
                .subscribe(new Consumer<SongInfo>() {
                    @Override
                    public void accept(SongInfo songInfo) throws Throwable {
                        Log.d(TAG, "accept: 生成SongInfo: " + songInfo);
                        Log.d(TAG, "play: : " + songInfo.getSongUrl());
                        // The listener passed here restarts mProgressTask on each change of the
                        // playing state.
                        ExoPlayerUtils.INSTANCE.loadAndPlay(requireContext(), songInfo.getSongUrl(), true, new Player.Listener() {
                            @Override
                            public void onIsPlayingChanged(boolean isPlaying) {
                                // The track plays on ExoPlayer, whose position is read each second
                                // while it plays.
                                handler.removeCallbacks(mProgressTask);
                                if (isPlaying) {
                                    handler.post(mProgressTask);
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Throwable {
                        // The player view shown above goes back to the shared player's own state.
                        Log.d(TAG, "accept: 生成SongInfo失败: " + e.getLocalizedMessage());
                        mMusicPlayerView.setPlayIcon(ExoPlayerUtils.INSTANCE.isPlayIng());
                        mMusicPlayerView.setVisibility(ExoPlayerUtils.INSTANCE.isPlayIng() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void getMusicList() {
        // Observing with the fragment as lifecycle owner stops updates after it is destroyed; each
        // call to the view model's getMusicList starts a new request.
        mViewModel.getMusicList().observe(this, data -> {
            Log.d(TAG, "getMusicList: " + data);
            mAdapter.setList(data);
            // The header is added after setList, and addHeader checks the header count so that a
            // later emission does not add a second header.
            addHeader();
            mProgressBar.setVisibility(View.INVISIBLE);
        });
    }

    private void addHeader() {
        if (mAdapter.getHeaderLayoutCount() == 0) {
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_music_list, null);
            mAdapter.addHeaderView(headerView);
        }
    }

    /**
     * Parses each track id as an int and compares it with position. For example, select=true with
     * position 3 marks only the items whose id is "3", while select=false clears them all. A track
     * id that is not numeric throws NumberFormatException.
     */
    private void selectMusic(boolean select, int position) {
        if (!select) {
            for (MusicListVM.MusicBO d : mAdapter.getData()) {
                d.selected = false;
            }
        } else {
            for (MusicListVM.MusicBO d : mAdapter.getData()) {
                if (Integer.parseInt(d.data.getTrackId()) == position) {
                    d.selected = true;
                } else d.selected = false;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void umEnter() {
        // Records a page entry through UMUtils with a single key and value.
        Map<String, String> records = new HashMap<>();
        records.put("YinYueLieBiaoYe", "进入");
        UMUtils.getInstance(getActivity()).pagesNum(records);
    }

    private void umFunc(String keys, String values) {
        // Records one key and value as a function count through UMUtils.
        Map<String, String> records = new HashMap<>();
        records.put(keys, values);
        UMUtils.getInstance(getActivity()).funcNum(records);
    }

    /**
     * Binds each MusicBO to item_music_list. The playing marker follows the selected flag, so flag
     * changes show only after the adapter is notified.
     */
    private class RvAdapter extends BaseQuickAdapter<MusicListVM.MusicBO, BaseViewHolder> {
        public RvAdapter() {
            this(R.layout.item_music_list);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, MusicListVM.MusicBO d) {
            RelativeLayout rlBg = holder.getView(R.id.rl_iml_bg);
            TextView tvText = holder.getView(R.id.tv_iml_text);
            ImageView ivIcon = holder.getView(R.id.iv_iml_icon);
            ImageView ivPlaying = holder.getView(R.id.iv_iml_playing);

            ivPlaying.setVisibility(d.selected ? View.VISIBLE : View.GONE);

            // Uses the application context, so the load is not tied to this fragment's lifecycle;
            // the cover is circle-cropped and sized to 78dp.
            Glide.with(Utils.getApp())
                    .load(d.data.getCustomCoverUrl())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())
                            .override(SizeUtils.dp2px(78)))
                    .into(ivIcon);
            tvText.setText(d.data.getTitle());

            rlBg.setBackgroundResource(R.drawable.bg_music_morning);
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment, and
     * mProgressTask runs on that thread.
     */
    Handler handler = new Handler();

    /**
     * Shows the shared player's position on the player view, then runs again a second later.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            ExoPlayer player = ExoPlayerUtils.INSTANCE.getExoPlayerBuild();
            // Rescheduling happens only inside this check, so a null player or view ends the loop.
            // onIsPlayingChanged removes pending runs before posting, which keeps at most one loop
            // running.
            if (player != null && mMusicPlayerView != null) {
                mMusicPlayerView.setProgress((int) player.getCurrentPosition(), (int) player.getDuration());
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared player when the fragment itself is destroyed, after its view is
        // gone.
        ExoPlayerUtils.INSTANCE.release();
    }
}
