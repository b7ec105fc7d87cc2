/*
 * Swing combo box delegate built on Metal's that installs its own arrow button, text-field editor,
 * popup, renderer and layout, then keeps them in step with the combo box. It registers itself as
 * property, popup and focus listener on the combo box and its editor component. Client properties
 * such as size variant, read-only and mandatory entry are copied onto the button, editor and popup
 * list, and the editor gets an open-bottom-edge flag while the popup shows. A combo placed
 * directly inside a JTable gets a tighter border and a narrower button, opens its popup on focus,
 * and cancels cell editing when the popup is cancelled.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboBoxButton;
import com.jalsalor.laf.combobox.NetComboBoxRenderer;
import com.jalsalor.laf.combobox.NetComboPopup;
import com.jalsalor.laf.table.FilterCombo;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.text.ModifiedStatusHandler;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public class NetComboBoxUI extends MetalComboBoxUI implements PropertyChangeListener, PopupMenuListener, FocusListener {
    /**
     * Loaded once when the class initializes and shared by every instance.
     */
    protected static final Icon theNormalArrowIcon = NetUtils.loadIcon("combo_editor_arrow_normal.gif");

    protected NetComboBoxUI(){}

    /**
     * Swing calls this through the UIManager; each component gets its own delegate because the
     * inherited fields hold per-combo state.
     */
    public static ComponentUI createUI(JComponent comp) {
        return new NetComboBoxUI();
    }

    @Override
    public void installUI(JComponent component) {
    	// Set before super.installUI, which assigns comboBox and creates the editor, button and
    	// popup.
    	component.putClientProperty("OrangeTouch.mandatoryAsteriskXOffset", Integer.valueOf(-7));
        super.installUI(component);
        // Must follow super.installUI, because comboBox is only assigned there.
        myModifiedValueHandler = ModifiedStatusHandler.create(comboBox);
        if(comboBox.isEditable() && comboBox.getEditor().getEditorComponent() instanceof JComponent) {
        	((JComponent)comboBox.getEditor().getEditorComponent()).putClientProperty("OrangeTouch.openRightEdge", true);
        }
        // Repaints the whole combo, not just the button, when the arrow button fires, so the
        // editor and border follow the button's state.
        arrowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                component.repaint();
            }
        });
        // The initial size variant is pushed to the button, editor and popup list here; later
        // changes arrive through handlePropertyChangeEventWithNewValue.
        Object sizeVariant = component.getClientProperty("JComponent.sizeVariant");
        getArrowButton().putClientProperty("JComponent.sizeVariant", sizeVariant);
        putEditorClientProperty("JComponent.sizeVariant", sizeVariant);
        if(getComboPopup() != null){
	    	getComboPopup().getList().putClientProperty("JComponent.sizeVariant", sizeVariant);
        }
        // With the combo non-opaque, update() skips its background fill and only calls paint.
        comboBox.setOpaque(false);
    }

    @Override
    public void uninstallUI(JComponent c) {
    	// The modified-status handler is detached before the superclass tears down the
    	// subcomponents.
    	myModifiedValueHandler.uninstallFrom(comboBox);
        super.uninstallUI(c);
        // Cleared so getDefaultSize builds a fresh renderer for the next install.
        myDefaultRenderer = null;
    }

    @Override
    protected void installListeners() {
        super.installListeners();
    	// These registrations drive propertyChange, the popup callbacks and the focus callbacks
    	// below; uninstallListeners removes the same set.
    	comboBox.addPropertyChangeListener(this);
    	comboBox.addPopupMenuListener(this);
    	comboBox.addFocusListener(this);
    	if(comboBox.getEditor() != null){
    		// These listeners are moved to any replacement editor in
    		// handlePropertyChangeEventWithNewValue.
    		comboBox.getEditor().getEditorComponent().addMouseListener(myEditorMouseHandler);
    		comboBox.getEditor().getEditorComponent().addFocusListener(this);
    	}
    	ReadOnlyHandler.getInstance().installTo(comboBox);
    }
    
    @Override
    protected void uninstallListeners() {
    	super.uninstallListeners();
    	comboBox.removePropertyChangeListener(this);
    	comboBox.removePopupMenuListener(this);
    	comboBox.removeFocusListener(this);
    	if(comboBox.getEditor() != null){
    		comboBox.getEditor().getEditorComponent().removeMouseListener(myEditorMouseHandler);    	
    		comboBox.getEditor().getEditorComponent().removeFocusListener(this);
    	}
    	ReadOnlyHandler.getInstance().uninstallFrom(comboBox);
    }

    @Override
    protected void installKeyboardActions() {
        // A read-only combo gets no key bindings at all, including the superclass ones.
        if(ComponentUtils.isReadOnly(comboBox))
            return;
        super.installKeyboardActions();
        // opens the popup menu while pressing space
        KeyStroke space = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
        // OpenPopupAction.isEnabled leaves this binding inactive for editable combos and while the
        // popup is already open.
        comboBox.getInputMap(JComponent.WHEN_FOCUSED).put(space, "openPopup");
        comboBox.getActionMap().put("openPopup", new OpenPopupAction());
    }

    // Key Bindings
    @Override
    protected void selectNextPossibleValue() {
    	// With a searching popup, the arrow keys move only the list selection instead of letting
    	// the superclass change the combo's selection.
    	NetComboPopup comboPopup = getComboPopup();
    	if(comboPopup!= null && comboPopup.isSearchSupported())
    		selecteNextOrPreviousPossibleValue(true);
    	else
    		super.selectNextPossibleValue();
    }

    @Override
    protected void selectPreviousPossibleValue() {
    	NetComboPopup comboPopup = getComboPopup();
    	if(comboPopup!= null && comboPopup.isSearchSupported())
    		selecteNextOrPreviousPossibleValue(false);
    	else
    		super.selectPreviousPossibleValue();
    }

	/**
	 * Starts from the list index while the popup is open, else from the combo's index, and moves
	 * one step within bounds. With 5 items, index 4 forward or index 0 backward does nothing;
	 * index -1 forward selects 0. Only listBox is changed, so the combo's own selection is left as
	 * is.
	 */
	private void selecteNextOrPreviousPossibleValue(boolean forwardNext) {
		int selectedIndex;
		if(comboBox.isPopupVisible()) {
		    selectedIndex = listBox.getSelectedIndex();
		} else {
		    selectedIndex = comboBox.getSelectedIndex();
		}
		if(forwardNext && selectedIndex < comboBox.getModel().getSize() - 1 ) {
		    listBox.setSelectedIndex(selectedIndex+ 1);
		    listBox.ensureIndexIsVisible(selectedIndex + 1);
		    comboBox.repaint();
		} else if (!forwardNext && selectedIndex > 0) {
		    listBox.setSelectedIndex(selectedIndex - 1);
		    listBox.ensureIndexIsVisible(selectedIndex - 1);
		    comboBox.repaint();
		}
	}

	@Override
	protected JButton createArrowButton() {
	    Icon icon = getArrowIcon(NetUtils.isTableCellEditor(comboBox));
	    // The button receives currentValuePane and listBox along with the icon and editable flag.
	    NetComboBoxButton arrowButton = new NetComboBoxButton(comboBox, icon,
	        comboBox.isEditable(), currentValuePane, listBox, false);
	    // Added so the button can follow combo property changes; unconfigureArrowButton removes it
	    // again.
	    comboBox.addPropertyChangeListener(arrowButton);
	    initArrowButton(arrowButton, NetUtils.isTableCellEditor(comboBox));
	    return(arrowButton);
	}

    @Override
    public void unconfigureArrowButton() {
        super.unconfigureArrowButton();
        // Matches the registration made in createArrowButton.
        if (arrowButton instanceof PropertyChangeListener) {
            comboBox.removePropertyChangeListener((PropertyChangeListener)arrowButton);
        }
    }

	/**
	 * Called at creation and again from propertyChange whenever the icon choice may change, so
	 * border, margin, read-only flag and size variant are reapplied each time.
	 */
	protected void initArrowButton(JButton arrowButton, boolean isTableCellEditor) {
		arrowButton.setBorder(UIManager.getBorder("ComboBox.Button.border"));
		arrowButton.setMargin(UIManager.getInsets("ComboBox.Button.margin"));
		arrowButton.setFocusPainted(true);
		if(ClientPropertyUtil.booleanValue(comboBox, "OrangeTouch.readOnly")) {
		    arrowButton.putClientProperty("OrangeTouch.readOnly", Boolean.TRUE);
		}
		arrowButton.putClientProperty("JComponent.sizeVariant", comboBox.getClientProperty("JComponent.sizeVariant"));
	}

	/**
	 * A table-cell editor takes the table icon even when small; otherwise small combos take the
	 * small icon, else the default. The result is wrapped so CoordCorrectIcon can shift where it
	 * paints.
	 */
	protected Icon getArrowIcon(boolean isTableCellEditor) {
		Icon icon = UIManager.getIcon("ComboBox.Button.icon");
		if(isTableCellEditor) {
		    icon = UIManager.getIcon("ComboBox.Button.Table.icon");
		} else if(ComponentUtils.isSmall(comboBox)) {
            icon = UIManager.getIcon("ComboBox.Button.Small.icon");
        }
		return new CoordCorrectIcon(icon);
	}

    public JButton getArrowButton() {
        return(arrowButton);
    }

    @Override
    protected ComboBoxEditor createEditor() {
        return new NetComboBoxEditor();
    }

    @Override
    protected LayoutManager createLayoutManager() {
        return new NetComboBoxLayoutManager();
    }

    @Override
    protected ComboPopup createPopup() {
        NetComboPopup combopopup = new NetComboPopup(comboBox);
        // The popup is registered as a property listener so it can react to combo property
        // changes.
        comboBox.addPropertyChangeListener(combopopup);
        combopopup.getAccessibleContext().setAccessibleParent(comboBox);
        return(combopopup);
    }

    @Override
    protected ListCellRenderer createRenderer() {
        return (new NetComboBoxRenderer.UIResource(comboBox));
    }

    @Override
    public void update(Graphics g, JComponent comp) {
    	// Only opaque combos fill a background. Inside renderer panes and table headers the
    	// superclass painting is used unchanged. Directly in a JTable the combo is filled with the
    	// table's selection colour; otherwise a vertical gradient is drawn first.
    	if(comp.isOpaque()){
    		if (comp.getParent() instanceof CellRendererPane || comp.getParent() instanceof JTableHeader) {
    			super.update(g, comp);
    			return;
    		}
    		if (comp.getParent() instanceof JTable) {
    			JTable table = (JTable)comp.getParent();
    			g.setColor(table.getSelectionBackground());
    			g.fillRect(0,0,comp.getWidth(),comp.getHeight());
    		} else {
    			GradientUtils.drawVerticalBackgroundGradient(comp, g);
    			NetUtils.paintTableCellBackground(g, comp);
    		}
    	}
        paint(g, comp);
    }

    @Override
    protected Dimension getDefaultSize () {
        // Created lazily and cached; uninstallUI clears it.
        if(myDefaultRenderer == null){
        	myDefaultRenderer = new NetComboBoxRenderer.UIResource(comboBox);
        }
        // Measures the renderer showing a single space with index -1, giving the height of a row
        // with no real content.
        Dimension size =  getSizeForComponent(myDefaultRenderer.getListCellRendererComponent(listBox,
                                          " ", -1, false, false));
        return new Dimension( size.width, size.height );
    }

    @Override
    protected  Dimension getSizeForComponent(Component comp)
    {
        // The component is added to currentValuePane for measuring and removed again, so the pane
        // is left as it was; setting the combo's font makes the preferred size match what will be
        // shown.
        currentValuePane.add(comp);
        comp.setFont(comboBox.getFont());
        Dimension d = comp.getPreferredSize();
        currentValuePane.remove(comp);
        return d;
    }

    public NetComboPopup getComboPopup() {
    	// Returns null when the popup is of another type, so callers test for null before use.
    	if (popup instanceof NetComboPopup) {
    		return(NetComboPopup) popup;
    	} else {
    		return null;
    	}
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
    	String propertyName = evt.getPropertyName();
		// These three properties change which arrow icon applies, so the icon and button setup are
		// redone and the minimum size is marked for recomputation.
		if("JComboBox.isTableCellEditor" .equals(evt.getPropertyName()) || "JComboBox.isFileChooserCombo".equals(propertyName) || "editable".equals(propertyName) ){
		    MetalComboBoxButton btn = (MetalComboBoxButton) arrowButton;
            Icon icon = getArrowIcon(NetUtils.isTableCellEditor(comboBox));
            btn.setComboIcon(icon);
            initArrowButton(btn, NetUtils.isTableCellEditor(comboBox));
            isMinimumSizeDirty = true;
		} else if("enabled".equals(propertyName)){
			// Revalidated as well as repainted, since enabling switches layoutContainer between
			// its two layouts.
			comboBox.revalidate();
			comboBox.repaint();
		} else if("ancestor".equals(propertyName)){
			// Fires when the combo gets a new parent; only a JTable parent gets the 1-pixel empty
			// border around a margin border and a small text margin on an editable editor.
			if (comboBox.getParent() instanceof JTable){
				comboBox.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(1,1,1,1), new BasicBorders.MarginBorder()));
				if(comboBox.isEditable() && comboBox.getEditor().getEditorComponent() instanceof JTextComponent){
					((JTextComponent)comboBox.getEditor().getEditorComponent()).setMargin(new Insets(1,1,2,0));
				}
			}
		} else {
			// All other properties are handled by value in the next method.
			handlePropertyChangeEventWithNewValue(evt);
		}
	}

	private void handlePropertyChangeEventWithNewValue(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		Object newValue = evt.getNewValue();
		if("editor".equals(propertyName)) {
		    // Focus and mouse listeners move from the old editor component to the new one, so
		    // repaint-on-focus and button hover keep following the active editor.
		    ComboBoxEditor oldEditor = (ComboBoxEditor)evt.getOldValue();
		    if(oldEditor != null) {
		        oldEditor.getEditorComponent().removeFocusListener(this);
		        oldEditor.getEditorComponent().removeMouseListener(myEditorMouseHandler);
		    }

		    ComboBoxEditor newEditor = (ComboBoxEditor)newValue;
		    Component newEditorComponent = newEditor.getEditorComponent();
		    newEditorComponent.addFocusListener(this);
		    newEditorComponent.addMouseListener(myEditorMouseHandler);
		    if(newEditorComponent instanceof JTextComponent) {
		        JTextComponent textComponent = (JTextComponent) newEditorComponent;
		        textComponent.putClientProperty("OrangeTouch.openRightEdge", true);
		        // Only a border that came from the look and feel is replaced; a border set by
		        // application code is kept.
		        if(textComponent.getBorder() instanceof javax.swing.plaf.UIResource) {
		            textComponent.setBorder(UIManager.getBorder("ComboBox.Editor.border"));
		        }
		    }
		} else if("OrangeTouch.readOnly".equals(propertyName)){
		    // A read-only combo is made unfocusable; the flag is re-read from the combo rather
		    // than taken from the event.
		    comboBox.setFocusable(!ClientPropertyUtil.booleanValue(comboBox, "OrangeTouch.readOnly"));
		} else if("JComponent.sizeVariant".equals(propertyName)){
		    getArrowButton().putClientProperty("JComponent.sizeVariant", newValue);
		    putEditorClientProperty("JComponent.sizeVariant", newValue);
	        if(getComboPopup() != null){
	            getComboPopup().getList().putClientProperty("JComponent.sizeVariant", newValue);
	        }
		} else if("mandatoryEntry".equals(propertyName)){
			putEditorClientProperty("mandatoryEntry", newValue);
			comboBox.repaint();
		}
	}

	/**
	 * The editor is told its bottom edge is open while the popup is shown; both hide paths below
	 * clear the flag again.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		putEditorClientProperty("OrangeTouch.openBottomEdge", true);
		comboBox.repaint();
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		putEditorClientProperty("OrangeTouch.openBottomEdge", false);
		comboBox.repaint();
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
		putEditorClientProperty("OrangeTouch.openBottomEdge", false);
		comboBox.repaint();
	    // Cancelling the popup of a combo inside a table also cancels the table's cell editing, so
	    // the edit is not committed.
	    if(comboBox.getParent() instanceof JTable) {
	        JTable table = (JTable) comboBox.getParent();
	        TableCellEditor cellEditor = table.getCellEditor();
	        if(cellEditor != null) {
	            cellEditor.cancelCellEditing();
	        }
	    }
	}

    /**
     * Editors whose component is not a JComponent are skipped without error.
     */
    private void putEditorClientProperty(Object key, Object value){
        ComboBoxEditor editor = comboBox.getEditor();
        if(editor.getEditorComponent() instanceof JComponent){
            ((JComponent)editor.getEditorComponent()).putClientProperty(key, value);
        }
    }

    @Override
    public boolean isFocusTraversable(JComboBox c) {
        // Read-only combos are never traversable; editable ones are not either, since their editor
        // component takes the focus instead.
        if(ComponentUtils.isReadOnly(c))
    		return false;
    	return(!comboBox.isEditable());
    }

    public void focusGained(FocusEvent e) {
    	Component source = e.getComponent();
    	// Focus on the editor only repaints the combo. A non-editable combo inside a table opens
    	// its popup as soon as the combo itself gains focus.
    	if(source == comboBox.getEditor().getEditorComponent()) {
          comboBox.repaint();
          return;
    	}
        if(comboBox.getParent() instanceof JTable && e.getSource() == comboBox && !comboBox.isEditable()){
            setPopupVisible(comboBox, true);
        }
    }

    public void focusLost(FocusEvent e) {
    	Component source = e.getComponent();
    	// Only editor focus loss matters here; the null checks keep this callback from failing
    	// when the combo or editor is absent.
    	if(comboBox != null && comboBox.getEditor() != null && source == comboBox.getEditor().getEditorComponent()){
    		comboBox.repaint();
    		return;
    	}
    }

    /**
     * Editable, enabled, writable combos get an arrow button at one side and the editor in the
     * rest of the area. In every other case the arrow button covers the whole inner area.
     */
    private class NetComboBoxLayoutManager extends BasicComboBoxUI.ComboBoxLayoutManager {
        public void layoutContainer(Container parent) {
            JComboBox cb = (JComboBox)parent;
            if (cb.isEditable() && cb.isEnabled() && !ComponentUtils.isReadOnly(cb)){
                int width = cb.getWidth();
                int height = cb.getHeight();

                Insets insets = getInsets();
                int buttonHeight = height - (insets.top + insets.bottom);
                // Square by default with a 12-pixel floor: height 20 with insets 2 and 2 gives a
                // 16x16 button, while height 12 gives 8, raised to 12.
                int buttonWidth = buttonHeight; //the arrow button should always be square
                if (buttonWidth < 12) {
                    buttonWidth = 12;
                }

                if(arrowButton != null){
                    if ( ComponentUtils.isLeftToRight(cb) ) {
                        // In a table or a FilterCombo the width is fixed at 15, or 17 for a
                        // FilterCombo, instead of square.
                        if(comboBox.getParent() instanceof JTable || comboBox instanceof FilterCombo) {
                            int tableButtonWidth = 15;
                            if(comboBox instanceof FilterCombo) {
                                tableButtonWidth += 2;
                            }
                            arrowButton.setBounds( width - tableButtonWidth - insets.right, insets.top,
                                       tableButtonWidth, buttonHeight );
                        } else {
                            arrowButton.setBounds( width - (insets.right + buttonWidth), insets.top,
                                   buttonWidth, buttonHeight );
                        }
                    }
                    else {
                        // Right-to-left always uses the square width at the left edge; the table
                        // widths above are not applied here.
                        arrowButton.setBounds( insets.left, insets.top,
                                                   buttonWidth, buttonHeight );
                    }

                    if(ClientPropertyUtil.booleanValue(comboBox, "OrangeTouch.comboBoxButtonHidden")){
                    	// A hidden button stays installed but is moved off-screen with zero size,
                    	// so it cannot be seen or clicked.
                    	arrowButton.setBounds(-100, -100, 0, 0);
                    }
                }
                if ( editor != null ) {
                    // Inside a table the editor is widened by one pixel beyond the current-value
                    // rectangle.
                    Rectangle cvb = rectangleForCurrentValue();
                    if(comboBox.getParent() instanceof JTable) {
                        cvb.width++;
                    }
                    editor.setBounds(cvb);
                }
            } else if(arrowButton != null){
                Insets insets = comboBox.getInsets();
                arrowButton.setBounds( insets.left, insets.top,
                        comboBox.getWidth() - (insets.left + insets.right),
                        comboBox.getHeight() - (insets.top + insets.bottom) );
            }
        }
    }

    public class NetComboBoxEditor extends BasicComboBoxEditor implements javax.swing.plaf.UIResource {
        public NetComboBoxEditor() {
			// Skipping an identical setText avoids the document remove and insert events that
			// JTextComponent.setText fires, so selecting the same value again leaves the text and
			// caret untouched.
			editor = new PTextField("", 9){
            	public void setText(String text){
            		if(getText().equals(text))
            			return;
            		super.setText(text);
				}
			};
			editor.addMouseListener(myEditorMouseHandler);
			editor.setMargin(EDITOR_MARGIN);
			editor.setBorder(UIManager.getBorder("ComboBox.Editor.border"));
			editor.putClientProperty("OrangeTouch.openRightEdge", true);
            // These values are copied once at construction; later size-variant and mandatory-entry
            // changes are pushed through propertyChange.
            editor.putClientProperty("BlueTouch.unmodifiedValue", comboBox.getClientProperty("BlueTouch.unmodifiedValue"));
            editor.putClientProperty("mandatoryEntry", comboBox.getClientProperty("mandatoryEntry"));
            editor.addFocusListener(NetComboBoxUI.this);
            editor.putClientProperty("JComponent.sizeVariant", comboBox.getClientProperty("JComponent.sizeVariant"));
        }

		@Override
		public Component getEditorComponent() {
			// Read on every call, so a changed alignment property takes effect the next time the
			// editor is fetched; UNKNOWN_VALUE means no alignment was set.
			Integer alignment = ClientPropertyUtil.integerValue(comboBox, "Combobox.horizontalAlignment");
			if(!ClientProperties.UNKNOWN_VALUE.equals(alignment)) {
                editor.setHorizontalAlignment(alignment.intValue());
            }
			return super.getEditorComponent();
		}

    }

    private class OpenPopupAction extends AbstractAction {
        /**
         * Swing consults isEnabled before firing a key binding, so space does nothing for editable
         * combos or an open popup.
         */
        public boolean isEnabled() {
            return !comboBox.isEditable() && !comboBox.isPopupVisible();
        }

        public void actionPerformed(ActionEvent e) {
            if(!comboBox.isEditable()){
                // The selected cell is scrolled into view first, so the popup opens next to a
                // visible cell.
                if (NetUtils.isTableCellEditor(comboBox) && comboBox.getParent() instanceof JTable) {
                    JTable table = (JTable)comboBox.getParent();
                    Rectangle rect = table.getCellRect(table.getSelectedRow(),table.getSelectedColumn(), true);
                    table.scrollRectToVisible(rect);
                }
                comboBox.setPopupVisible(true);
            }
        }
    }

    // Instance Variables
    private MouseListener myEditorMouseHandler = new EditorMouseHandler();
    public ListCellRenderer myDefaultRenderer;
    protected ModifiedStatusHandler myModifiedValueHandler = null;

    public static final int ICON_AREA_MIN_WIDTH = 13;
    public static final float ICON_AREA_HEIGHT_TO_WIDTH_RATIO = 0.7123288F;

    /**
     * Leaves 3 pixels before the text and 6 after it, next to the arrow button.
     */
    private static final Insets EDITOR_MARGIN = new Insets(0, 3, 0, 6);

    /**
     * Entering or leaving the editor repaints the arrow button so its look can follow the pointer
     * over the whole combo.
     */
    private class EditorMouseHandler extends MouseAdapter {
        public void mouseEntered(MouseEvent e) {
            getArrowButton().repaint();
        }

        public void mouseExited(MouseEvent e) {
            getArrowButton().repaint();
        }
    }

    /**
     * Wraps an icon and only shifts its paint position. A non-editable table editor moves by x+5
     * and y+1; an editable enabled one by x+2 and y-1; a non-editable normal-size combo outside a
     * table by y+1. Small combos outside tables move 3 more pixels right. The component must be a
     * NetComboBoxButton, since it is cast unchecked.
     */
    public static class CoordCorrectIcon implements Icon {
        private Icon myIcon;
        public CoordCorrectIcon(Icon icon) {
            myIcon = icon;
        }

        public void paintIcon(Component comp, Graphics g, int x, int y) {
            NetComboBoxButton btn = (NetComboBoxButton) comp;
            JComboBox comboBox = btn.getComboBox();
            boolean tableCellEditor = NetUtils.isTableCellEditor(comboBox);
            if (tableCellEditor) {
                x += comboBox.isEditable() ? 3 : 5;
            }
            if (!comboBox.isEditable()) {
                y += tableCellEditor ? 2 : 1;
            } else {
                x--;
            }
            if (comboBox.isEditable() && !comp.isEnabled()) {
                y++;
                x++;
            }
            if (tableCellEditor) {
                y--;
            }

            if (ComponentUtils.isSmall(comp) && !tableCellEditor) {
                x+=3;
            }

            myIcon.paintIcon(comp, g, x, y);
        }

        /**
         * The size is passed through unchanged, so the shift affects painting but not layout.
         */
        public int getIconHeight() {
            return myIcon.getIconHeight();
        }

        public int getIconWidth() {
            return myIcon.getIconWidth();
        }
    }
}
