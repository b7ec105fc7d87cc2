package com.jalsalor.laf;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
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

		if (frame.getRootPane() != null
				&& !ClientPropertyUtil.hasProperty(frame.getRootPane(), lookupStrings[1])) {
			frame.getRootPane().putClientProperty(lookupStrings[1], Boolean.FALSE);
		}
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		frame.addPropertyChangeListener(lookupStrings[0], this);
	}

	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();
		frame.removePropertyChangeListener(lookupStrings[0], this);
	}

	@Override
	protected MouseInputAdapter createBorderListener(final JInternalFrame w) {
		return new NetInternalFrameUI$NetBorderListener(this);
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
		return new NetInternalFrameUI$InternalFrameLayout(this, super.createLayoutManager());
	}

	@Override
	protected JComponent createNorthPane(JInternalFrame w) {
		return new NetInternalFrameTitlePane(w);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (frame != null && frame.getRootPane() != null && lookupStrings[0].equals(evt.getPropertyName())
				&& !ClientPropertyUtil.hasProperty(frame.getRootPane(), lookupStrings[1])) {
			frame.getRootPane().putClientProperty(lookupStrings[1], Boolean.FALSE);
		}
	}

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
}
