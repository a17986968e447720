/*
 * Builds two custom widgets in a Robolectric activity and checks what they take from their
 * attributes and how they react to calls. The spinner gets its entries and two row layouts through
 * an AttributeSet and is attached to a screen. It is then checked for its count, selection by
 * text, the row view id, the drop-down colour and a swapped entry list. The check box is checked
 * for its bold font and its text colour across two toggles.
 */
package de.dravafen.lottoapp.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.dravafen.lottoapp.sst.R;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh activity and sets
     * its own content view on it.
     */
    private final Activity iActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void spinnerTakesItsEntriesAndLayoutsFromItsAttributes() {
        // The entries point at a platform string array, so the test can read the expected values
        // back from the same resources below.
        AttributeSet lAttributes = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.entries, "@android:array/emailAddressTypes")
                .addAttribute(R.attr.chosenLayout, "@layout/slidemenu_item_row")
                .addAttribute(R.attr.listLayout, "@layout/slidemenu_category_row")
                .build();
        CustomSpinner lSpinner = new CustomSpinner(iActivity, lAttributes);
        LinearLayout lScreen = new LinearLayout(iActivity);
        lScreen.addView(lSpinner);
        iActivity.setContentView(lScreen);

        String[] lEntries = iActivity.getResources().getStringArray(android.R.array.emailAddressTypes);
        assertEquals(lEntries.length, lSpinner.getCount());
        // Selection goes by entry text, not by position, and the second entry must map to position
        // 1.
        lSpinner.setSelection(lEntries[1]);
        assertEquals(1, lSpinner.getSelectedItemPosition());
        assertEquals(R.id.row_title, lSpinner.getArrayAdapter().getView(1, null, lSpinner).getId());
        assertEquals(iActivity.getColor(R.color.lotto_yellow),
                ((ColorDrawable) lSpinner.getArrayAdapter().getDropDownView(1, null, lSpinner).getBackground()).getColor());

        // After the entries are swapped, selection by text must work on the new list.
        lSpinner.setEntries(List.of("1 Woche", "2 Wochen"));
        lSpinner.setSelection("2 Wochen");
        assertEquals("2 Wochen", lSpinner.getSelectedItem());
    }

    @Test
    public void checkBoxIsBoldAndSwitchesItsTextColourWhenToggled() {
        RobotoBoldCheckBox lCheckBox = new RobotoBoldCheckBox(iActivity);
        iActivity.setContentView(lCheckBox);

        assertTrue(shadowOf(lCheckBox.getTypeface()).getFontDescription().getFamilyName().endsWith("fonts/Roboto-Bold.ttf"));
        // A new check box starts unchecked, so the first toggle checks it and gives the dark grey,
        // and the second unchecks it and gives the normal grey.
        lCheckBox.toggle();
        assertEquals(iActivity.getColor(R.color.textGrayDark), lCheckBox.getCurrentTextColor());
        lCheckBox.toggle();
        assertEquals(iActivity.getColor(R.color.textGray), lCheckBox.getCurrentTextColor());
    }
}
