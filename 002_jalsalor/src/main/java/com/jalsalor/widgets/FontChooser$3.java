/*
 * Posted by the font-list filler thread so its done() step runs on the Swing event thread.
 */
package com.jalsalor.widgets;

class FontChooser$3 implements Runnable {
    private final FontChooser$MyFontListFillerThread filler;

    FontChooser$3(FontChooser$MyFontListFillerThread filler) {
        this.filler = filler;
    }

    public void run() {
        filler.done();
    }
}
