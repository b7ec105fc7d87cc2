/*
 * Prints a one-page Printable through the print dialog's Print button and reads back the
 * PostScript file written under a temporary folder.
 */
package com.jalsalor.widgets.print;

import static com.jalsalor.widgets.ComponentFinder.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The print dialog on the stand-in printer. */
public class PrintDialogTest {

    @Rule
    public TemporaryFolder myTemp = new TemporaryFolder();

    /** Print writes the page as a PostScript file. */
    @Test
    public void printWritesThePage() throws Exception {
        // The JVM temporary directory is pointed at the rule's folder before the dialog is built,
        // so the test can list the file it expects there.
        System.setProperty("java.io.tmpdir", myTemp.getRoot().getPath());
        final Printable page = (graphics, format, index) -> {
            graphics.drawString("Page", 100, 100);
            // Index 0 exists and every later index is NO_SUCH_PAGE, so exactly one page prints.
            return index > 0 ? Printable.NO_SUCH_PAGE : Printable.PAGE_EXISTS;
        };
        SwingUtilities.invokeAndWait(() -> {
            NetLookAndFeel.install();
            find(new PrintDialog(null, false, page), AbstractButton.class, "Print").doClick();
        });
        File[] files = new File(myTemp.getRoot(), "printer-stand-in").listFiles();
        assertEquals(1, files.length);
        // ISO-8859-1 maps every byte to one character; "%!PS" is the PostScript header and
        // "showpage" emits a page.
        String ps = new String(Files.readAllBytes(files[0].toPath()), "ISO-8859-1");
        assertTrue(ps.startsWith("%!PS") && ps.contains("showpage"));
    }
}
