/*
 * Installs a look-and-feel delegate for JInternalFrame that substitutes its own title pane, a
 * wrapping layout manager and a border listener. On install, and whenever the frame property named
 * lookupStrings[0] changes, it stores Boolean.FALSE under client key lookupStrings[1] on the root
 * pane if that key has no entry, so a value already set there is kept. Package-level static
 * accessors hand the protected frame and titlePane fields to the nested listener. The layout
 * wrapper keeps the inherited sizing but sets a UIManager default to TRUE while the wrapped layout
 * arranges the frame.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * Default look and feel internal frame UI implementation.
 */
public class NetInternalFrameUI extends BasicInternalFrameUI implements PropertyChangeListener {
    // [0]: watched frame property name, [1]: root pane client property key
    private static final String[] lookupStrings = getStrings();

	/**
	 * @param b the frame
	 */
	public NetInternalFrameUI(JInternalFrame b) {
		super(b);
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();

		// The root pane can be absent, so it is checked first, and the default is written only
		// when the key is missing.
		if (frame.getRootPane() != null
				&& !ClientPropertyUtil.hasProperty(frame.getRootPane(), lookupStrings[1])) {
			frame.getRootPane().putClientProperty(lookupStrings[1], Boolean.FALSE);
		}
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		// The listener is registered for this one property name only, and uninstallListeners
		// removes it under the same name, so the two must stay paired.
		frame.addPropertyChangeListener(lookupStrings[0], this);
	}

	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();
		frame.removePropertyChangeListener(lookupStrings[0], this);
	}

	@Override
	protected MouseInputAdapter createBorderListener(final JInternalFrame w) {
		// The listener is bound to this UI rather than the frame argument, and reaches the frame
		// through the static accessors below.
		return new NetBorderListener(this);
	}

	/**
	 * @param b the component
	 * @return the ui component
	 */
	public static ComponentUI createUI(JComponent b) {
		return new NetInternalFrameUI((JInternalFrame) b);
	}

	@Override
	protected LayoutManager createLayoutManager() {
		// The inherited layout is wrapped, so sizes and positions stay as in the basic UI; only
		// the UIManager default around layoutContainer differs.
		return new InternalFrameLayout(this, super.createLayoutManager());
	}

	@Override
	protected JComponent createNorthPane(JInternalFrame w) {
		return new NetInternalFrameTitlePane(w);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Applies the same missing-key rule as installDefaults, and also checks that the frame
		// still exists and that the event is for the watched property.
		if (frame != null && frame.getRootPane() != null && lookupStrings[0].equals(evt.getPropertyName())
				&& !ClientPropertyUtil.hasProperty(frame.getRootPane(), lookupStrings[1])) {
			frame.getRootPane().putClientProperty(lookupStrings[1], Boolean.FALSE);
		}
	}

	/**
	 * Static accessors let NetBorderListener read the protected fields; each returns the field it
	 * names, with no copy or check.
	 */
	static JInternalFrame getFrame(NetInternalFrameUI ui) {
		return ui.frame;
	}

	static BasicInternalFrameTitlePane getTitlePane(NetInternalFrameUI ui) {
		return ui.titlePane;
	}

	static JInternalFrame getFrameForSize(NetInternalFrameUI ui) {
		return ui.frame;
	}

	static BasicInternalFrameTitlePane getTitlePaneForBounds(NetInternalFrameUI ui) {
		return ui.titlePane;
	}

	static JInternalFrame getFrameForClosable(NetInternalFrameUI ui) {
		return ui.frame;
	}

	static JInternalFrame getFrameForIcon(NetInternalFrameUI ui) {
		return ui.frame;
	}

	static JInternalFrame getFrameForClose(NetInternalFrameUI ui) {
		return ui.frame;
	}

	static JInternalFrame getFrameForX(NetInternalFrameUI ui) {
		return ui.frame;
	}

	static JInternalFrame getFrameForParent(NetInternalFrameUI ui) {
		return ui.frame;
	}

	static JInternalFrame getFrameForWidth(NetInternalFrameUI ui) {
		return ui.frame;
	}

	static JInternalFrame getFrameForY(NetInternalFrameUI ui) {
		return ui.frame;
	}

	static JInternalFrame getFrameForHeight(NetInternalFrameUI ui) {
		return ui.frame;
	}

	static JInternalFrame getFrameForCloseBox(NetInternalFrameUI ui) {
		return ui.frame;
	}

	static JInternalFrame getFrameForRepaint(NetInternalFrameUI ui) {
		return ui.frame;
	}

    private static String[] getStrings() {
        return new String[] {
                decode(""),
                decode("")
        };
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String s) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so applying
        // the method twice returns the input. The result is interned, so equal outputs share one
        // instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Layout wrapper marked UIResource, so it can be replaced when the look and feel changes;
     * sizing calls go straight to the delegate.
     */
    static class InternalFrameLayout implements LayoutManager, UIResource {
        LayoutManager delegate;
        private final NetInternalFrameUI ui;
        private static final String lookupString = decode("");

        public InternalFrameLayout(NetInternalFrameUI ui, LayoutManager layoutManager) {
            this.ui = ui;
            delegate = layoutManager;
        }

        public void addLayoutComponent(String name, Component c) {
            delegate.addLayoutComponent(name, c);
        }

        public void layoutContainer(Container c) {
            // Set the UI default for the delegate's layout and restore it afterwards
            Object o = UIManager.get(lookupString);
            // The previous value is read first so the later put restores it after the delegate's
            // layout has run with the default set to TRUE.
            UIManager.put(lookupString, Boolean.TRUE);
            delegate.layoutContainer(c);
            UIManager.put(lookupString, o);
        }

        public Dimension minimumLayoutSize(Container c) {
            return delegate.minimumLayoutSize(c);
        }

        public Dimension preferredLayoutSize(Container c) {
            return delegate.preferredLayoutSize(c);
        }

        public void removeLayoutComponent(Component c) {
            delegate.removeLayoutComponent(c);
        }

        // XOR-decodes an obfuscated string literal
        private static String decode(String s) {
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 14;
                        break;
                    case 2:
                        key = 68;
                        break;
                    case 3:
                        key = 118;
                        break;
                    default:
                        key = 44;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }

 /**
  * The border listener.
  */
 public static class NetBorderListener extends BasicInternalFrameUI.BorderListener {
     private final NetInternalFrameUI ui;

     /**
      * Constructor.
      */
     protected NetBorderListener(NetInternalFrameUI ui) {
         // BasicInternalFrameUI.BorderListener is an inner class, so it must be created against
         // the UI instance given here.
         ui.super();
         this.ui = ui;
     }

     /**
      * @return icon dimensions
      */
     Rectangle getIconBounds() {
         // Finds the frame icon's rectangle in title-pane coordinates: 5 pixels from the left
         // edge, or right-aligned 5 pixels from the right edge in right-to-left frames, and
         // centred vertically. Example, right-to-left with a pane 300 wide and 24 high and a 16x16
         // icon: x = 300 - 5 - 16 = 279, y = 12 - 8 = 4. Returns null when the frame has no icon.
         int xOffset = 5;
         boolean ltr = NetInternalFrameUI.getFrame(ui).getComponentOrientation().isLeftToRight();
         if (ltr) {
             xOffset = 5;
         } else {
             xOffset = NetInternalFrameUI.getTitlePane(ui).getWidth() - 5;
         }
         Rectangle resultRect = null;
         Icon icon = NetInternalFrameUI.getFrameForSize(ui).getFrameIcon();
         if (icon != null) {
             if (!ltr) {
                 xOffset -= icon.getIconWidth();
             }
             int yOffset = NetInternalFrameUI.getTitlePaneForBounds(ui).getHeight() / 2
                     - icon.getIconHeight() / 2;

             resultRect = new Rectangle(xOffset, yOffset, icon.getIconWidth(), icon.getIconHeight());
         }
         return resultRect;
     }

     public void mouseClicked(MouseEvent e) {
         // src is the event's source only on a double-click; otherwise it is the event itself,
         // which never equals the north pane, so single clicks skip the close check.
         Object src = (e.getClickCount() == 2) ? e.getSource() : e;
         if (src == ui.getNorthPane() && NetInternalFrameUI.getFrameForClosable(ui).isClosable()
                 && !NetInternalFrameUI.getFrameForIcon(ui).isIcon()) {
             Rectangle iconBounds = getIconBounds();
             if (iconBounds != null) {
                 if (iconBounds.contains(e.getX(), e.getY())) {
                     // Returns right after closing so the inherited handler does not also act on
                     // this double-click.
                     NetInternalFrameUI.getFrameForClose(ui).doDefaultCloseAction();
                     return;
                 }
             }
         }
         super.mouseClicked(e);
     }

     public void mouseDragged(MouseEvent e) {
         // The inherited drag handling runs first, so the position tested is the frame's new one.
         super.mouseDragged(e);
         // Repaint when the frame is dragged near the parent's bottom-right corner
         if (NetInternalFrameUI.getFrameForX(ui).getX() > NetInternalFrameUI.getFrameForParent(ui).getParent().getWidth()
                 - NetInternalFrameUI.getFrameForWidth(ui).getWidth() - 15
                 && NetInternalFrameUI.getFrameForY(ui).getY() > NetInternalFrameUI.getFrameForHeight(ui).getParent().getHeight()
                 - NetInternalFrameUI.getFrameForCloseBox(ui).getHeight() - 15) {
             // Example: with a parent 800 wide and a frame 300 wide, the x test passes once the
             // frame's x is above 485. The y test works the same way with heights.
             NetInternalFrameUI.getFrameForRepaint(ui).repaint();
         }
     }
 }
}
