package com.pd.module_clock.skin;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pd.clock.Await;
import com.pd.clock.host.Backend;
import com.pd.module_clock.R;
import com.pd.module_clock.clock_main.ClockMainActivity;
import com.pd.module_clock.preview.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkinFragmentTest {

    @Test
    public void skinSheetListsStylesAndServerSkinsAndOpensPreview() throws Exception {
        Backend.start();
        ClockMainActivity main = Robolectric.buildActivity(ClockMainActivity.class,
                new Intent().putExtra("key_clock_type", 500)).setup().get();
        main.findViewById(R.id.bm_skin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SkinFragment sheet = (SkinFragment) main.getSupportFragmentManager().findFragmentByTag("clockbgchoose");
        View root = sheet.requireView();
        Await.until(() -> root.findViewById(R.id.rv_fcs) != null);
        RecyclerView styles = root.findViewById(R.id.rv_fcs);
        Await.until(() -> styles.getAdapter().getItemCount() == 8);
        styles.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("preview " + preview + " " + preview.getExtras());

        root.findViewById(R.id.tv_fs_bg).performClick();
        Await.until(() -> root.findViewById(R.id.rv_fbgs_bg) != null);
        RecyclerView categories = root.findViewById(R.id.rv_fbgs_category);
        RecyclerView skins = root.findViewById(R.id.rv_fbgs_bg);
        Await.until(() -> skins.getAdapter().getItemCount() == 3);
        System.out.println("cats " + categories.getAdapter().getItemCount() + " " + ((TextView) categories.getChildAt(1).findViewById(R.id.tv_ibgc_text)).getText());
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        skins.findViewHolderForAdapterPosition(2).itemView.performClick();
        preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("preview " + preview + " " + preview.getExtras());
    }
}
