/*
 * Drives the main clock screen's skin sheet end to end against the test backend. The test opens
 * the sheet from the bm_skin button and picks a clock style on the first tab, then checks the
 * started preview intent. It then switches to the second tab, selects the "Warm" category and taps
 * a skin, and checks that both the intent and SPManager carry that skin's image URL. Finally it
 * dismisses the sheet and checks that none of its page fragments remain on the main screen.
 */
package com.pd.module_clock.skin;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pd.clock.Await;
import com.pd.clock.host.Backend;
import com.pd.clock.sp.SPManager;
import com.pd.module_clock.R;
import com.pd.module_clock.clock_main.ClockMainActivity;
import com.pd.module_clock.preview.PreviewActivity;
import com.pd.module_clock.skin.fragments.bg_list.BGSkinFragment;
import com.pd.module_clock.skin.fragments.clock_list.ClockListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pd.clock.host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SkinFragmentTest {

    @Test
    public void skinSheetListsStylesAndServerSkinsAndOpensPreview() throws Exception {
        Backend.start();
        // The type set here and passed to the activity is the one the skin tapped on the second
        // tab is expected to carry into the preview.
        SPManager.INSTANCE.setClockType(3);
        ClockMainActivity main = Robolectric.buildActivity(ClockMainActivity.class,
                new Intent().putExtra("key_clock_type", 3)).setup().get();
        main.findViewById(R.id.bm_skin).performClick();
        // Idling the main looper runs the work the click posted, so the fragment tagged
        // "clockbgchoose" is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.getSupportFragmentManager().findFragmentByTag("clockbgchoose").requireView();

        // Tab 1: a header and the 7 clock styles; the second style is the digital clock (7).
        Await.until(() -> root.findViewById(R.id.rv_fcs) != null);
        RecyclerView styles = root.findViewById(R.id.rv_fcs);
        // Position 2 is the second style because the header takes position 0.
        Await.until(() -> styles.getAdapter().getItemCount() == 8);
        styles.findViewHolderForAdapterPosition(2).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so the later call gives only the
        // activity started from the second tab.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(7, preview.getIntExtra("key_clock_type", 0));

        // Tab 2: the skin server's categories; the second one's images, tapped, open the preview.
        root.findViewById(R.id.tv_fs_bg).performClick();
        Await.until(() -> root.findViewById(R.id.rv_fbgs_bg) != null);
        RecyclerView categories = root.findViewById(R.id.rv_fbgs_category);
        RecyclerView skins = root.findViewById(R.id.rv_fbgs_bg);
        // The three skins come from the backend's data; the one at position 2 is expected to carry
        // the red skin's image URL.
        Await.until(() -> skins.getAdapter().getItemCount() == 3);
        View warm = categories.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Warm", ((TextView) warm.findViewById(R.id.tv_ibgc_text)).getText().toString());
        warm.performClick();
        // Runs the work posted by the category click before a skin is tapped, so the tap reaches
        // the list as it stands after the selection.
        shadowOf(Looper.getMainLooper()).idle();
        skins.findViewHolderForAdapterPosition(2).itemView.performClick();
        preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String red = "http://api.service.example/img/skin_red.png";
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(3, preview.getIntExtra("key_clock_type", 0));
        assertEquals(red, preview.getStringExtra("key_skin_type"));
        // The chosen skin is expected in SPManager's preview slot as well as in the intent.
        assertEquals(red, SPManager.INSTANCE.getPreviewSkin());

        // The pages go with the dismissed sheet; none is left on the main screen.
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("clockbgchoose")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the sheet's two page types are counted, so other fragments on the main screen do
        // not affect the result.
        assertEquals(0, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClockListFragment || f instanceof BGSkinFragment).count());
    }
}
