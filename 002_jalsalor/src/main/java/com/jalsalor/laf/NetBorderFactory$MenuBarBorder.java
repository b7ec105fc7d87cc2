/*
 * Paints a four-line band along the bottom of a menu bar, filling the four-pixel bottom inset; the
 * two-pixel top inset stays unpainted. The line colours come from UIManager on the first paint and
 * are kept in the fields for every later paint.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;

class NetBorderFactory$MenuBarBorder extends NetBorderFactory.BaseBorder
{
  private Color topLineColor;
  private Color secondLineColor;
  private Color thirdLineColor;
  private Color bottomLineColor;
  private static final String[] colorKeys = { decode(""), decode(""), decode(""), decode("") };

  // Stored strings are XOR-encoded with a repeating five-value key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 106;
          break;
        case 1:
          key = 72;
          break;
        case 2:
          key = 96;
          break;
        case 3:
          key = 110;
          break;
        default:
          key = 81;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public NetBorderFactory$MenuBarBorder() {
    super(new Insets(2, 0, 4, 0));
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    Color savedColor = this.topLineColor;
    int i = NetLookAndFeel.flowFlag;

    if (i == 0) {
      // The lookup repeats only while the top colour is still null, e.g. if its key has no
      // UIManager entry. Keys map out of array order: index 1 goes to the top line and index 0 to
      // the third.
      if (savedColor == null) {
        this.topLineColor = UIManager.getColor(colorKeys[1]);
        this.secondLineColor = UIManager.getColor(colorKeys[2]);
        this.thirdLineColor = UIManager.getColor(colorKeys[0]);
        this.bottomLineColor = UIManager.getColor(colorKeys[3]);
      }
      savedColor = g.getColor();
    }

    // Translating lets the lines use 0-based coordinates; the reverse translate below restores the
    // caller's origin.
    g.translate(x, y);

    g.setColor(this.topLineColor);
    g.drawLine(0, height - 4, width - 1, height - 4);

    g.setColor(this.secondLineColor);
    g.drawLine(0, height - 3, width - 1, height - 3);

    g.setColor(this.thirdLineColor);
    g.drawLine(0, height - 2, width - 1, height - 2);

    g.setColor(this.bottomLineColor);
    g.drawLine(0, height - 1, width - 1, height - 1);

    g.translate(-x, -y);
    // With flowFlag 0, this restores the colour the graphics held on entry.
    g.setColor(savedColor);
  }
}
