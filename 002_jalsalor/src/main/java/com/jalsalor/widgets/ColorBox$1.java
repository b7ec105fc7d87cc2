package com.jalsalor.widgets;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorBox$1 implements ActionListener {
    private final ColorBox box;

    ColorBox$1(ColorBox box) {
        this.box = box;
    }

    public void actionPerformed(ActionEvent e) {
        Color color = ColorBox.getSharedChooser().getColor();
        box.setColor(color);
    }
}
