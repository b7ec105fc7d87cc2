/*
 * Exercises FontChooser under NetLookAndFeel. One test types into the fields and confirms with OK;
 * the other checks the fixed contents of the size list. Components are located by type and
 * position through ComponentFinder.all, so the tests depend on the order of the chooser's text
 * fields, check boxes and lists.
 */
package com.jalsalor.widgets;

import static com.jalsalor.widgets.ComponentFinder.all;
import static org.junit.Assert.assertEquals;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class FontChooserTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        // The look and feel is installed on the event thread before any chooser is built.
        SwingUtilities.invokeAndWait(NetLookAndFeel::install);
    }

    /** A typed family prefix, a typed size and Bold give the chosen font on OK. */
    @Test
    public void okGivesTheTypedFont() throws Exception {
        final FontChooser[] chooser = new FontChooser[1];
        SwingUtilities.invokeAndWait(() -> chooser[0] = new FontChooser(null, new Font("Dialog", Font.PLAIN, 12)));
        // Shown with invokeLater so the test thread carries on and can use the chooser while it is
        // open.
        SwingUtilities.invokeLater(() -> chooser[0].setVisible(true));
        JButton ok = null;
        for (JButton button : all(chooser[0].getContentPane(), JButton.class)) {
            // The OK button is matched by its localized text; if several match, the last one found
            // is used.
            if (WidgetResources.getString("OkAction_Text").equals(button.getText())) {
                ok = button;
            }
        }
        // Polls up to 100 times at 100 ms, about 10 s, for OK to become enabled.
        for (int i = 0; i < 100 && !ok.isEnabled(); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = all(chooser[0].getContentPane(), JTextField.class);
            // The first text field takes the family prefix "monos", which should resolve to
            // Monospaced. The second takes the size, and the first check box toggles Bold,
            // matching the expected font.
            fields.get(0).setText("monos");
            fields.get(1).setText("20");
            all(chooser[0].getContentPane(), JCheckBox.class).get(0).doClick();
        });
        SwingUtilities.invokeAndWait(ok::doClick);
        assertEquals(new Font("Monospaced", Font.BOLD, 20), chooser[0].getSelectedFont());
    }

    /** The size list steps more widely as the sizes grow. */
    @Test
    public void sizeListSteps() throws Exception {
        final List<Object> values = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            // The second JList under the content pane holds the sizes.
            ListModel sizes = all(new FontChooser().getContentPane(), JList.class).get(1).getModel();
            for (int i = 0; i < sizes.getSize(); i++) {
                values.add(sizes.getElementAt(i));
            }
        });
        // Steps of 1 up to 10, 2 up to 20, 4 up to 48, 6 up to 72 and 8 up to 96.
        assertEquals("[8, 9, 10, 12, 14, 16, 18, 20, 24, 28, 32, 36, 40, 44, 48, 54, 60, 66, 72, 80, 88, 96]", values.toString());
    }
}
