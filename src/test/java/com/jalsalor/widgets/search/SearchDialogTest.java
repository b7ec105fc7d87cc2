/*
 * Drives the find dialog over a three-line JTextArea through the SearchHelper it wraps. The
 * dialog's default button runs the search, and the helper's direction, case and query settings are
 * then changed directly to check a backward search and a case-sensitive search.
 */
package com.jalsalor.widgets.search;

import static com.jalsalor.widgets.ComponentFinder.find;
import static org.junit.Assert.assertEquals;

import com.jalsalor.laf.NetLookAndFeel;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class SearchDialogTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        SwingUtilities.invokeAndWait(NetLookAndFeel::install);
    }

    /** The find dialog selects each match in turn, ignoring case, wraps at the end and can go back. */
    @Test
    public void findDialogSelectsMatches() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTextArea text = new JTextArea("Site Oulu is on air.\nSite Kemi is blocked.\nSite Turku is on air.\n");
            SearchHelper helper = new SearchHelper(text);
            SearchDialog dialog = new SearchDialog(helper);
            find(dialog.getContentPane(), JTextField.class, null).setText("AIR");
            int[] starts = new int[3];
            for (int i = 0; i < starts.length; i++) {
                dialog.getRootPane().getDefaultButton().doClick();
                starts[i] = text.getSelectionStart();
                assertEquals("air", text.getSelectedText());
            }
            // Line one puts "air" at offset 16. Lines one and two with their newlines take 21 and
            // 22 characters, and line three has "air" 17 characters in, so 43 + 17 = 60. The third
            // click wraps back to 16.
            assertEquals(16, starts[0]);
            assertEquals(60, starts[1]);
            assertEquals(16, starts[2]);

            // Searching backwards from the match at 16 wraps around to the last match at 60.
            helper.setSearchDirection(false);
            helper.searchText();
            assertEquals(60, text.getSelectionStart());
            helper.setMatchCase(true);
            helper.setSearchQuery("site");
            helper.searchText();
            // Every line starts with "Site", so a case-sensitive search for "site" finds nothing
            // and nothing is selected.
            assertEquals(null, text.getSelectedText());
            dialog.dispose();
        });
    }
}
