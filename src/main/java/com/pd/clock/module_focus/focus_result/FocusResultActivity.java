/*
 * Screen that summarizes a finished focus session from a FocusResultEntity read from the launching
 * intent. initData turns the entity's timestamps and second counts into a date, a time range and
 * whole-minute texts, and onCreate also plays an optional end sound. The share button takes a
 * screenshot, writes it as a JPEG to a cache directory and offers it through a chooser. Playback
 * and cleanup share one MediaPlayer field, which releaseMediaPlayer clears on completion, on
 * error, after failed setup and in onDestroy.
 */
package com.pd.clock.module_focus.focus_result;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pd.clock.base.BaseActivity;
import com.pd.clock.module_focus.R;
import com.pd.clock.orm.entity.module_focus.FocusResultEntity;
import com.pd.clock.sp.SPManager;
import com.pd.clock.utils.youmeng.UMUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** 专注结果 */
public class FocusResultActivity extends BaseActivity {

    private static final String TAG = "FocusResultActivity";

    private FocusResultVM mViewModel;

    private TextView mTvDate;
    private TextView mTvTime;
    private TextView mTvDuration;
    private TextView mTvLeft;
    private TextView mTvRight;
    private AppCompatButton mBtnConfirm;
    private AppCompatButton mBtnShare;

    /**
     * Holds at most one live player; releaseMediaPlayer is the only place that sets it back to
     * null.
     */
    private MediaPlayer mMediaPlayer; // 播放器

    /** 专注结果实体 */
    FocusResultEntity mFocusResultEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before initData, which writes into the views it finds; initData also
        // needs mFocusResultEntity already set, because it reads the entity's fields without a
        // null check.
        initViews();
        initData();
        // 播放专注结束提示音
        playFocusEndSound();

        umEnter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放音频资源
        releaseMediaPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 隐藏状态栏和 底部的返回、Home、多任务 按钮
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_focus_result;
    }

    @Override
    protected void initViews() {
        mTvDate = findViewById(R.id.tv_afr_date);
        mTvTime = findViewById(R.id.tv_afr_time);
        mTvDuration = findViewById(R.id.tv_afr_focus);
        mTvLeft = findViewById(R.id.tv_afr_left_1);
        mTvRight = findViewById(R.id.tv_afr_right_1);
        mBtnConfirm = findViewById(R.id.btn_afr_confirm);
        mBtnShare = findViewById(R.id.btn_afr_share);

        initClicks();
    }

    @Override
    protected void initData() {
        Log.d(TAG, "initData: " + mFocusResultEntity);

        // Builds a fresh FocusResultVM straight from the factory, so the instance is not kept in
        // the activity's ViewModelStore.
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(FocusResultVM.class);

        // 日期，如：10月24日
        String date = TimeUtils.millis2String(mFocusResultEntity.startTs, "MM月dd日");

        // 时间，如：18:06~19:45
        StringBuilder builder = new StringBuilder();
        // Only hours and minutes appear, so a session that crosses midnight reads like 23:50~00:20
        // with no date.
        String startTime = TimeUtils.millis2String(mFocusResultEntity.startTs, "HH:mm");
        String endTime = TimeUtils.millis2String(mFocusResultEntity.endTs, "HH:mm");
        builder.append(startTime).append("~").append(endTime);

        // 专注时长
        int focusMins = (int) (mFocusResultEntity.secs / 60);
        // Integer division truncates: 150 secs gives 2, and 59 secs gives 0, which is shown as 不足1
        // instead.
        String focusMinsString = String.valueOf(focusMins);
        if (focusMins == 0) {
            // 不足 1 分钟
            focusMinsString = "不足1";
        }

        mTvDate.setText(date);
        mTvTime.setText(builder.toString());
        // Both duration texts reuse focusMinsString, so a session under a minute reads 不足1分钟 in
        // each.
        mTvDuration.setText("刚刚专注了" + focusMinsString + "分钟");
        mTvLeft.setText(focusMinsString + "分钟");

        // 中断时长
        int pausedMins = (int) (mFocusResultEntity.pauseSecs / 60);
        // 0 pause secs shows 0分钟, 30 shows 不足1分钟 and 125 shows 2分钟; a negative count also falls
        // through to 0分钟.
        if (mFocusResultEntity.pauseSecs > 0) {
            String pausedMinsString = pausedMins > 0 ? String.valueOf(pausedMins) : "不足1";
            mTvRight.setText(pausedMinsString + "分钟");
        } else {
            mTvRight.setText("0分钟");
        }
    }

    private void initClicks() {
        // Confirm only closes the screen; debouncing stops a double tap from firing twice.
        ClickUtils.applySingleDebouncing(mBtnConfirm, v -> {
            finish();
        });

        ClickUtils.applySingleDebouncing(mBtnShare, v -> {
            try {
                // 截取当前屏幕截图
                Bitmap screenBitmap = ScreenUtils.screenShot(this, true);
                if (screenBitmap == null) {
                    Log.e(TAG, "Screenshot failed");
                    return;
                }

                // 选择缓存目录
                File outputDir = getExternalCacheDir();
                if (outputDir == null) {
                    outputDir = getCacheDir();
                }

                // The timestamped name gives each share its own file instead of overwriting an
                // earlier one.
                File imageFile = new File(outputDir, "share_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream fos = new FileOutputStream(imageFile);
                screenBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();

                // The bitmap is needed only until the JPEG is written, so its pixel memory is
                // freed here.
                screenBitmap.recycle();

                // 获取URI
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this,
                            getPackageName() + ".fileprovider",
                            imageFile);
                } else {
                    imageUri = Uri.fromFile(imageFile);
                }

                // 构建分享Intent
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Lets the app picked in the chooser read the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "分享给朋友们"));

            } catch (Exception e) {
                // Any I/O or sharing failure is only logged, and the screen stays as it is.
                Log.e(TAG, "Share failed: " + e.getMessage());
                e.printStackTrace();
            }
        });
    }

    private void umEnter() {
        Map<String, String> map = new HashMap<>();
        // Reports one page-entry pair through UMUtils.pagesNum on each onCreate.
        map.put("ZhuanZhuJieGuoYe", "进入");
        UMUtils.getInstance(this).pagesNum(map);
    }

    /**
     * 播放专注结束提示音（使用本地 ring.mp3）
     */
    private void playFocusEndSound() {
        // 检查开关设置
        if (!SPManager.INSTANCE.focusEndSound()) {
            // With the sound switch off, no player is created.
            return;
        }

        try {
            // Drops any earlier player first, so that two players never exist at once.
            releaseMediaPlayer();
            mMediaPlayer = new MediaPlayer();

            // 从 assets 播放本地音频
            AssetFileDescriptor afd = getAssets().openFd("ring.mp3");
            // openFd needs the asset stored uncompressed; the offset and length pick out
            // ring.mp3's bytes inside the package file.
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // Routes the tone through the notification stream, so it follows the notification
            // volume.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);

            mMediaPlayer.setOnCompletionListener(mp -> {
                // Frees the player as soon as the tone finishes instead of waiting for onDestroy.
                releaseMediaPlayer();
            });

            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "MediaPlayer error: what=" + what + ", extra=" + extra);
                releaseMediaPlayer();
                // Returning true marks the error as handled, so the completion listener is not
                // also called.
                return true;
            });

            // prepare blocks on the main thread; any exception thrown here goes to the catch,
            // which releases the player.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            Log.d(TAG, "playFocusEndSound: Playing local ring.mp3");
        } catch (Exception e) {
            Log.e(TAG, "playFocusEndSound error: " + e.getMessage());
            releaseMediaPlayer();
        }
    }

    private void releaseMediaPlayer() {
        // The null check makes repeated calls harmless, for example completion followed by
        // onDestroy.
        if (mMediaPlayer != null) {
            // isPlaying and stop can throw IllegalStateException in some player states; the field
            // is cleared even then.
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
            } catch (Exception e) {
                Log.e(TAG, "releaseMediaPlayer error: " + e.getMessage());
            }
            mMediaPlayer = null;
        }
    }
}
