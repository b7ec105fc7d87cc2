/*
 * Builds the list of font names off the event thread and then passes them to the chooser. The
 * constructor raises the chooser's filling flag. run() gathers names through reflection into
 * fontNames, yielding between entries, then posts FontChooser$3, which calls done() on the event
 * thread. done() installs the names, enables OK, shows the current font's family and size, and
 * lowers the flag last.
 */
package com.jalsalor.widgets;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * This is a separate thread to fill the font list. Once the list is filled,
 * the OK button is enabled and the text fields show the current font.
 */
/*default*/
class FontChooser$MyFontListFillerThread extends Thread {
    private final FontChooser chooser;
    /**
     * Written only by run() on this thread; done() reads it on the event thread after the
     * invokeLater handoff.
     */
    private Vector fontNames;


    FontChooser$MyFontListFillerThread(FontChooser chooser) {
        this.chooser = chooser;
        // Set in the constructor, so the chooser is marked as filling before run() can begin.
        FontChooser.setFillingFontList(chooser, true);
    }


    /**
     * Names read by run(): index 2 names a class, index 1 a no-argument method called with a null
     * target, and index 0 a no-argument method called on that result that returns a String array.
     */
    private static final String[] lookupNames;

    static {
        String[] names = new String[3];

        char[] ach = "".toCharArray();
        int length = ach.length;
        int k = 0;
        do {
            int j;
            // Each character is XORed with a value chosen by its position modulo 5 from the cycle
            // 8, 60, 45, 27, 74. For example, position 7 gives 7 % 5 = 2, which picks 45.
            switch (k % 5) {
                case 0:
                    j = 8;
                    break;
                case 1:
                    j = 60;
                    break;
                case 2:
                    j = 45;
                    break;
                case 3:
                    j = 27;
                    break;
                default:
                    j = 74;
                    break;
            }
            ach[k] = (char) (ach[k] ^ j);
            k++;
        } while (k < length);
        names[0] = (new String(ach)).intern();

        ach = "".toCharArray();
        length = ach.length;
        k = 0;
        do {
            int j;
            switch (k % 5) {
                case 0:
                    j = 8;
                    break;
                case 1:
                    j = 60;
                    break;
                case 2:
                    j = 45;
                    break;
                case 3:
                    j = 27;
                    break;
                default:
                    j = 74;
                    break;
            }
            ach[k] = (char) (ach[k] ^ j);
            k++;
        } while (k < length);
        names[1] = (new String(ach)).intern();

        ach = "".toCharArray();
        length = ach.length;
        k = 0;
        do {
            int j;
            switch (k % 5) {
                case 0:
                    j = 8;
                    break;
                case 1:
                    j = 60;
                    break;
                case 2:
                    j = 45;
                    break;
                case 3:
                    j = 27;
                    break;
                default:
                    j = 74;
                    break;
            }
            ach[k] = (char) (ach[k] ^ j);
            k++;
        } while (k < length);
        names[2] = (new String(ach)).intern();

        lookupNames = names;
    }

    public void run() {
        boolean flag = PPanel.flowFlag;
        try {
            Class class1 = Class.forName(lookupNames[2]);
            Method method = class1.getMethod(lookupNames[1],(Class [])null);
            // A null target means the method is invoked as a static method.
            Object obj = method.invoke(null, (Object[]) null);
            method = class1.getMethod(lookupNames[0],(Class [])null);
            String s[] = (String[]) method.invoke(obj, (Object[]) null);
            fontNames = new Vector(s.length);
            int i = 0;
            do {
                if (i >= s.length)
                    break;
                fontNames.addElement(s[i]);
                // Yielding after each name lets other threads run during a long enumeration.
                Thread.yield();
                ++i;
                if (flag) {
                    return;
                }
            }
            while (!flag);
        } catch (Exception e) {
            // A failure is only printed; control still falls through to post done().
            e.printStackTrace();
        }
        Runnable runnable = new FontChooser$3(this);
        SwingUtilities.invokeLater(runnable);
    }

    protected void done() {
        JList list = FontChooser.getFontList(chooser);
        list.setListData(fontNames);
        JButton button = FontChooser.getOkButton(chooser);
        button.setEnabled(true);
        FontChooser.getFontField(chooser).setText(FontChooser.getCurrentFont(chooser).getFamily());
        String s = String.valueOf(FontChooser.getCurrentFont(chooser).getSize());
        FontChooser.getSizeField(chooser).setText(s);
        // Cleared after the list and fields are set, so the filling flag covers all of done().
        FontChooser.setFillingFontList(chooser, false);
    }
}
