/*
 * Picks and shows one saying from a fixed list in a quotation view, for clock screens built on
 * this base class. Whether it shows depends on a stored user setting and on whether the screen is
 * a preview.
 */
package com.pd.module_clock.clock_main.fragments;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pd.clock.base.BaseFragment;
import com.pd.clock.sp.SPManager;

import kotlin.random.Random;
import kotlin.random.RandomKt;

public abstract class BaseClockFragment extends BaseFragment {
    private static final String TAG = "BaseClockFragment";

    /**
     * Sayings picked by index in initQuotation. Every entry is a single line with no markup.
     */
    private static final String[] QUOTATIONS = {"你不用成为任何人做最好的自己也能光芒万丈",
            "有时候不要对自己太苛刻每天有一点突破就可以",
            "肯定自己的每一点小进步学会知足是最简单的快乐",
            "过去的事就让他过去吧不要让过去的痛苦磨灭未来的开心",
            "别人的评价不是唯一标准勇敢做自己就好",
            "散散步、听听歌不开心时需要用有效的方法排遣",
            "早睡早起、健康运动健康是人生最大的财富",
            "没有谁会永远陪伴你唯有自己才是自己永远的伴侣",
            "戒掉玻璃心去练就一颗更加强大的内心",
            "没有谁能永远帮你能陪你走下去的只有你自己",
            "当你直面困难的时候会发现其实也不过如此",
            "你要学会把负面声音转化为正向表达",
            "人的潜力是无限的前提是你相信自己可以",
            "只有脚踏实地才能到达更远的地方",
            "你先要相信自己别人才会放心的相信你",
            "一个人的情绪自控力是成熟与否的重要标志",
            "无意义的攀比，会让你丢掉幸福感",
            "你可以很努力，但千万别着急",
            "自敬，则人敬之；自慢，则人慢之",
            "自信！是向成功迈出的第一步",
            "永远成功的秘密就是每天淘汰自己",
            "是非天天有，不听自然无",
            "人之心胸，多欲则窄，寡欲则宽",
            "月圆缺，水满溢，只有懂得知足，才是富足"
    };

    /**
     * Shows the view only when the stored setting is on and this is not a preview; otherwise the
     * view is set to GONE. Text is chosen only while the view is empty, so later calls keep the
     * same saying.
     */
    protected void initQuotation(TextView tvQuotation, boolean isPreview) {
        boolean showQuotation = SPManager.INSTANCE.getQuotationShow() && !isPreview;
        if (showQuotation) {
            tvQuotation.setVisibility(View.VISIBLE);
            if (tvQuotation.getText().toString().isEmpty()) {
                // The random source is seeded with the current time. nextInt(QUOTATIONS.length)
                // returns an index from 0 to length minus one, so it is always a valid array
                // position.
                Random random = RandomKt.Random(System.currentTimeMillis());
                int quotationIndex = random.nextInt(QUOTATIONS.length);
                tvQuotation.setText(QUOTATIONS[quotationIndex]);
                Log.d(TAG, "Display quotation: " + QUOTATIONS[quotationIndex]);
            }
        } else {
            tvQuotation.setVisibility(View.GONE);
        }
    }

}
