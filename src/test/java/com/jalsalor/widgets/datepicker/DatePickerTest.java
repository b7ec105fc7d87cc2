/*
 * Tests DatePicker under NetLookAndFeel. Text typed into the editor field becomes the selected
 * date, and the popup's Today button selects today. A reopened popup returns to the selected month
 * after browsing, and a mouse release outside the day grid changes nothing. The editor's validate
 * refuses impossible dates and unparsable text but allows empty text. The popup is reached through
 * the DatePickerUI, and its buttons and labels are found by their localized texts with
 * ComponentFinder.
 */
package com.jalsalor.widgets.datepicker;

import static com.jalsalor.widgets.ComponentFinder.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.text.PValidationException;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class DatePickerTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        SwingUtilities.invokeAndWait(NetLookAndFeel::install);
    }

    /**
     * Reaches the popup through the UI delegate, which must be a DatePickerUI or the cast fails.
     */
    private static DatePickerPopup popup(DatePicker picker) {
        return ((DatePickerUI) picker.getUI()).getPopup();
    }

    /** A typed date becomes the selected date; the popup's Today button picks the current day. */
    @Test
    public void typedDateAndTodayButton() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DatePicker picker = new DatePicker();
            // Midnight of the day in the default time zone, which is the Date the typed text is
            // expected to parse back to.
            Date date = new GregorianCalendar(2021, Calendar.MARCH, 4).getTime();
            ((JTextField) picker.getEditor().getEditorComponent()).setText(picker.getDateFormat().format(date));
            assertEquals(date, picker.getSelectedDate());

            find(popup(picker), AbstractButton.class, WidgetResources.getString("DatePicker.Today_Text")).doClick();
            // Compared as formatted text, so the time of day of new Date() does not matter.
            assertEquals(picker.getDateFormat().format(new Date()), picker.getSelectedItem());
        });
    }

    /** Reopening the popup shows the selected month, also after browsing to its month of another year. */
    @Test
    public void reopenedPopupShowsTheSelectedMonth() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DatePicker picker = new DatePicker();
            JFrame frame = new JFrame();
            frame.add(picker);
            frame.pack();
            frame.setVisible(true);
            picker.setPopupVisible(true);
            AbstractButton next = find(popup(picker), AbstractButton.class, WidgetResources.getString("DatePicker.Next_Text"));
            // Twelve Next clicks browse away to the same month of another year.
            for (int i = 0; i < 12; i++) {
                next.doClick();
            }
            // Reopening must return to the month of the selected date. For a new picker the test
            // expects the current month, labelled in "MMMM yyyy" in the default locale.
            picker.setPopupVisible(true);
            String month = new SimpleDateFormat("MMMM yyyy").format(new Date());
            assertTrue(find(popup(picker), JLabel.class, month) != null);
            frame.dispose();
        });
    }

    /** A press on a day released outside the day grid leaves the date as it was. */
    @Test
    public void releaseOutsideTheGridKeepsTheDate() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DatePicker picker = new DatePicker();
            Date date = new GregorianCalendar(2021, Calendar.MARCH, 4).getTime();
            ((JTextField) picker.getEditor().getEditorComponent()).setText(picker.getDateFormat().format(date));
            JTable days = find(popup(picker), JTable.class, null);
            // A left-button release at (-5, -5), outside the table's bounds, must not select a
            // day.
            days.dispatchEvent(new MouseEvent(days, MouseEvent.MOUSE_RELEASED, 0, 0, -5, -5, 1, false, MouseEvent.BUTTON1));
            assertEquals(date, picker.getSelectedDate());
        });
    }

    /** Typed text must parse strictly with the picker's format; empty text is allowed. */
    @Test
    public void editorRefusesImpossibleAndUnparsableDates() throws Exception {
        // Runs on the test thread; the editor is used directly and nothing is shown.
        DatePicker picker = new DatePicker();
        DatePickerEditor editor = (DatePickerEditor) picker.getEditor();
        // 28 February 2021 is valid. Replacing "28" with "30" gives 30 February, which strict
        // parsing must refuse rather than roll over into March. The year 2021 contains no "28", so
        // only the day is replaced.
        String lastOfFebruary = picker.getDateFormat().format(new GregorianCalendar(2021, Calendar.FEBRUARY, 28).getTime());
        editor.setItem(lastOfFebruary);
        // validate returns normally for a valid date and for empty text.
        editor.validate(null);
        editor.setItem("");
        editor.validate(null);
        for (String text : new String[] {lastOfFebruary.replace("28", "30"), "no date"}) {
            editor.setItem(text);
            try {
                // Each bad text must make validate throw PValidationException; returning normally
                // fails the test.
                editor.validate(null);
                fail("accepted " + text);
            } catch (PValidationException expected) {
                // refused
            }
        }
    }
}
