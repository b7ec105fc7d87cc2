package com.jalsalor.laf.combobox;

import com.jalsalor.laf.NetPopupMenuUI;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Combo popup that is also registered for property changes, so it re-shows itself when the combo's
 * popup width properties change while it is open.
 */
public class NetComboPopup extends BasicComboPopup implements PropertyChangeListener {
	protected static final int SHADOW_BORDER_WIDTH = 3;

	/**
	 * Creates a new instance of NetComboPopup
	 * @param combo Combo box
	 */
	public NetComboPopup(final JComboBox combo) {
		super(combo);
	}

	/**
	 * Creates the scroller that scrolls the combo list, made non-opaque and given a viewport border.
	 * @return scroller component
	 */
	protected JScrollPane createScroller() {
		final JScrollPane sp = super.createScroller();
		// make scroll pane and scrollbar non-opaque, set the viewport border
		sp.setOpaque(false);
		sp.setViewportBorder(new ComboBoxViewportBorder(comboBox));
		sp.getVerticalScrollBar().putClientProperty("ScrollBar.comboBoxPopup", Boolean.TRUE);
		sp.getVerticalScrollBar().setOpaque(false);
		return sp;
	}

	/**
	 * Create the <code>JList</code> used in the popup to display the items
	 * in the combo box model.
	 * @return a <code>JList</code> showing the combo box model
	 */
	protected JList createList() {
		return new JList(comboBox.getModel()) {
			/**
             * Removes the menu shortcut modifier from mouse events before processing them.
             *
             * @param mouseEvent mouse event
             */
            public void processMouseEvent(MouseEvent mouseEvent) {
                // The shortcut modifier is known to be set here, so XOR clears exactly that bit;
                // the rebuilt event reports NOBUTTON as its button.
                if (NetUtils.isMenuShortcutKeyDown(mouseEvent)) {
                    final Toolkit toolkit = Toolkit.getDefaultToolkit();
		    
                    // strip the menu shortcut modifier from the event
                    mouseEvent = new MouseEvent((Component) mouseEvent.getSource(), mouseEvent.getID(), mouseEvent.getWhen(), mouseEvent.getModifiers() ^ toolkit.getMenuShortcutKeyMask(), mouseEvent.getX(), mouseEvent.getY(), mouseEvent.getXOnScreen(), mouseEvent.getYOnScreen(), mouseEvent.getClickCount(), mouseEvent.isPopupTrigger(), MouseEvent.NOBUTTON);
		}
		
                super.processMouseEvent(mouseEvent);
            }

            public void setBackground(final Color bg) {
                // On an editable combo, the look-and-feel invalid-input color is kept off the
                // list; any non-UIResource color, or any other color, is applied.
                if (!comboBox.isEditable() || !(bg instanceof UIResource) || !UIManager.getColor("TextField.invalidBackground").equals(bg))
                    super.setBackground(bg);
            }

            public void setForeground(final Color fg) {
                if (!comboBox.isEditable() || !(fg instanceof UIResource) || !UIManager.getColor("TextField.invalidForeground").equals(fg))
                    super.setForeground(fg);
            }
        };
    }

	/**
	 * @return false
	 */
	public boolean isOpaque() {
		return false;
	}

	/**
	 * Show the Popup, insert BlueTouch specific properties,  a bit tweaking needed to display it correctly 
	 */
	public void show() {
		// The popup is not shown for a read-only combo, a combo whose button is hidden, or a combo
		// that is not on screen.
		if (ComponentUtils.isReadOnly(comboBox)) { 
			// combo box is read-only
			return;
		}
		if (ClientPropertyUtil.booleanValue(comboBox, "OrangeTouch.comboBoxButtonHidden")) {
			// button is hidden, popup is not shown
			return;
		}
		if (!comboBox.isShowing()) {
			// combo box is not on the screen
			return;
		}
		// reset the rollover information in the list
		list.putClientProperty("BlueTouch.rolloveredCell", null);
		
		// Listeners are notified before any sizing, so they can still change the model or
		// properties that the sizing reads.
		comboBox.firePopupMenuWillBecomeVisible();
                final Dimension popupSize = comboBox.getSize();
        
		// BlueTouch - apply popup width from Client Property set on the combo box
		int width = ClientPropertyUtil.integerValue(comboBox, "BlueTouch.ComboBox.popupWidth");
        
		// A negative width triggers the measured width, and only when packing is enabled and the
		// list scroller is installed.
		if (width < 0 && ClientPropertyUtil.booleanValue(comboBox, "OrangeTouch.ComboBox.packPopupWidth") && (scroller.getParent() != null)) {
			// popup width attribute is not set and automatic width calculation is allowed
			width = calculatePopupWidthDynamically();
		}
		// Zero or a negative result leaves the combo's own width in place.
		if (width > 0) {
			popupSize.width = width;
		}
		
		final Insets insets = getInsets();
		
		final int scrollerWidth = 0;
		
		// Example: combo width 120 and insets 1+1 give 120 - 2 + 3 = 121 px for the scroller.
		if (scroller.getParent() != null) {
			popupSize.setSize (
				popupSize.width + scrollerWidth - (insets.left + insets.right)+SHADOW_BORDER_WIDTH,
				getPopupHeightForRowCount(comboBox.getMaximumRowCount())
			);
		}
		
		
		// Starting 3 px above the combo's bottom edge makes the popup overlap the combo by the
		// shadow width.
		final Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height - SHADOW_BORDER_WIDTH, popupSize.width, popupSize.height);
		final Dimension popupScrollSize = popupBounds.getSize();
		final Point popupLocation = popupBounds.getLocation();		
		// BlueTouch - tweak popup location a bit
		if ( comboBox.getParent() instanceof JTable ) {
			popupLocation.y += 1;
			popupLocation.x -= 1;
			popupScrollSize.width--;		
		} else {
			popupLocation.y -= 1;
			popupLocation.x -= 2;
		}
		
		// Runtimes up to 1.5 get 4 extra pixels of height.
		if(!SystemUtils.isAfterJava15())
		{
			popupScrollSize.height +=4;
		}
		
		// Equal minimum, preferred and maximum sizes stop the popup layout from resizing the
		// scroller.
		scroller.setMaximumSize( popupScrollSize );
		scroller.setPreferredSize( popupScrollSize );
		scroller.setMinimumSize( popupScrollSize );

		list.putClientProperty("OrangeTouch.scrollVisibleInComboPopup", NetUtils.isNotNullAndVisible(scroller.getVerticalScrollBar()));
		
		// The bounds are relative to the combo, so a y above minus its height means the popup
		// opens above it. The flag is stored on the combo, the popup and the scroller so each can
		// paint to match.
		final boolean popupAboveCombo = popupBounds.y < -comboBox.getHeight();
		comboBox.putClientProperty("OrangeTouch.popupAboveCombo", popupAboveCombo);
		this.putClientProperty("OrangeTouch.popupAboveCombo", popupAboveCombo);
		scroller.putClientProperty("OrangeTouch.popupAboveCombo", popupAboveCombo);
		
		if (popupAboveCombo) {
			popupLocation.y += 2;
		}
		
                list.revalidate();
                // Without the scroller, a component from setComponent sizes the popup by its own
                // preferred size.
                if (scroller.getParent() == null) {
			pack();
				
		}
		show(comboBox, popupLocation.x, popupLocation.y);

                // The repaint is deferred until the popup is on screen.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        scroller.repaint();
                    }
                });
             }

	/**
	 * The swap only happens while the scroller is the only child, so repeated calls are no-ops. An
	 * open popup is re-shown to recompute its size.
	 */
	public void setComponent(final JComponent component) {
		if (getComponentCount() == 1 && getComponent(0) == scroller) {
			remove(scroller);
         			
			add(component);

			if (isVisible()) {
				hide();
				show();
			}
		}
	}

	/**
	 * Reverses setComponent; does nothing while the scroller is already installed.
	 */
	public void restoreList() {
		if (getComponentCount() == 1 && getComponent(0) != scroller) {
			remove(0);
	         
			add(scroller);

			if (isVisible()) {
				hide();
				show();
			}
		}
	}

	public JComboBox getComboBox() {
		return comboBox;
	}
	
	public void updateUI() {
		setUI(new NetComboPopupUI());
	}
	
	protected void configurePopup() {
		super.configurePopup();
		// note: popup Border must be set after superClass configurePopup
		setBorder(UIManager.getBorder("ComboBox.Popup.border"));
	}
	
	/**
	 * Only the two width properties trigger a re-show, and only while the popup is visible.
	 */
	public void propertyChange(final PropertyChangeEvent evt) {
		if ((evt.getPropertyName().equals("BlueTouch.ComboBox.popupWidth") ||
		     evt.getPropertyName().equals("OrangeTouch.ComboBox.packPopupWidth")) &&
		    isVisible()) {
			hide();
			show();
		}
	}
	
	/**
	 * Example: a 100 px combo whose widest item renders at 130 px gives max(100, 132) = 132. The
	 * combo width is the lower bound.
	 */
	protected int calculatePopupWidthDynamically() {
		double popupWidth = comboBox.getSize().getWidth();
		
		ListCellRenderer renderer = comboBox.getRenderer();
		
		if (renderer == null) {
			renderer = new DefaultListCellRenderer();
		}
		
		final ComboBoxModel model = comboBox.getModel();
		
		for (int i = 0, modelSize = model.getSize(); i < modelSize; i++) {
			final Component rendererComponent = renderer.getListCellRendererComponent(getList(), model.getElementAt(i), i, false, false);
			
			popupWidth = Math.max(popupWidth, rendererComponent.getPreferredSize().width+2);
		}
		
		return (int)Math.ceil(popupWidth);
	}
	
	// inner class
	private static class NetComboPopupUI extends NetPopupMenuUI {
		
		/**
		 * The border is installed through LookAndFeel, so it only replaces a null border or a
		 * UIResource border.
		 */
		public void installDefaults() {
			super.installDefaults();
			popupMenu.putClientProperty("useOpaquePopup", Boolean.TRUE);
			LookAndFeel.installBorder(popupMenu, "ComboBox.Popup.border");
		}
	}

}
