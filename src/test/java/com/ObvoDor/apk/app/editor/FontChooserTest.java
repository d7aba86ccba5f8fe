/*
 * Checks that FontChooser lists 13 fonts, marks the stored choice, updates its preview when a row
 * is tapped, and stores the choice on done. The row helper forces a layout before every read, so
 * the radio buttons reflect the latest click.
 */
package com.ObvoDor.apk.app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FontChooserTest {

    private View row(RecyclerView list, int i) {
        ShadowLooper.idleMainLooper();
        // OR-ing a size with EXACTLY builds an exact measure spec; 3000 pixels is tall enough for
        // all rows to get views, so child index matches adapter position.
        list.measure(480 | View.MeasureSpec.EXACTLY, 3000 | View.MeasureSpec.EXACTLY);
        list.layout(0, 0, 480, 3000);
        return list.getChildAt(i);
    }

    private boolean marked(RecyclerView list, int i) {
        return ((RadioButton) row(list, i).findViewById(R.id.checkedfont)).isChecked();
    }

    @Test
    public void listsMarksPreviewsAndStoresTheFont() {
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
        // Font "5" must show the row at position 5 as marked when the screen opens.
        user.edit().putString("font", "5").putString("fontp", "5").commit();
        FontChooser f = Robolectric.buildActivity(FontChooser.class).setup().get();
        RecyclerView list = f.findViewById(R.id.fontslist);
        assertEquals(13, list.getAdapter().getItemCount());
        assertTrue(marked(list, 5));
        Typeface raleway = f.font_preview.getTypeface();
        row(list, 3).findViewById(R.id.lcontent).performClick();
        // Tapping a row moves the single mark to it and changes the preview's typeface.
        assertTrue(marked(list, 3) && !marked(list, 5));
        assertNotSame(raleway, f.font_preview.getTypeface());
        f.onOptionsItemSelected(new RoboMenuItem(R.id.done));
        // Done stores the chosen position as text under both keys, returns result code 64 and
        // closes the screen.
        assertEquals("3", user.getString("font", ""));
        assertEquals("3", user.getString("fontp", ""));
        assertEquals(64, shadowOf(f).getResultCode());
        assertTrue(f.isFinishing());
    }
}
