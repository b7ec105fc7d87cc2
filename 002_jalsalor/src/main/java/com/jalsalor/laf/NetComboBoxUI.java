/*
 * Supplies a Swing combo box look built on the Metal one, replacing its arrow button, editor,
 * layout, popup and renderer with custom versions. The combo box's own property, popup and focus
 * events all come back to this same object. A shared flag records whether the combo sits in a
 * table cell editor; it picks the arrow icon, border and margins, and it is recomputed on install
 * and on some property changes. Inside a JTable, gaining focus opens the list, and cancelling the
 * popup cancels the table's cell edit. Every key the class uses is an entry of the lookupStrings
 * array, chosen by index.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboBoxButton;
import com.jalsalor.laf.combobox.NetComboBoxRenderer;
import com.jalsalor.laf.combobox.NetComboPopup;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * One instance serves one combo box, because createUI returns a new object each time and per-combo
 * state such as the table flag and the default renderer lives in fields.
 */
public class NetComboBoxUI
        extends MetalComboBoxUI
        implements PropertyChangeListener, PopupMenuListener, FocusListener {

    /**
     * Arrow icon used only when the combo is a table cell editor; it is loaded once when the class
     * initialises and shared by all instances.
     */
    protected final static Icon theNormalArrowIcon;
    /**
     * Read by createArrowButton, getArrowIcon callers and the layout, so it must be set before the
     * arrow button is created.
     */
    private boolean inTableCellEditor = false;
    static {
        theNormalArrowIcon = NetUtils.loadIcon(fromMaskedChars(toMaskedChars("")));
    }


    public boolean isInTableCellEditor() {
        return inTableCellEditor;
    }

    protected final static Insets ARROW_BUTTON_MARGIN = new Insets(0, 1, 0, 1);
    protected final static Insets TABLE_ARROW_BUTTON_MARGIN = new Insets (0, 0, 0, 1);  

    // Defaults
    public final static int ICON_AREA_MIN_WIDTH = 13;
    public final static float ICON_AREA_HEIGHT_TO_WIDTH_RATIO = 0.625F;

    
    public static ComponentUI createUI(JComponent c) {
        return new NetComboBoxUI();
    }

    protected NetComboBoxUI() {}  

    /**
     * Created lazily by getDefaultSize and dropped in uninstallUI, so a reinstalled UI builds a
     * fresh one.
     */
    public ListCellRenderer myDefaultRenderer;
    
    public void installUI(final JComponent c) {
        // The flag is computed before super.installUI because the basic installUI creates the
        // arrow button through createArrowButton, which reads this flag.
        inTableCellEditor = NetUtils.isTableCellEditor(c);
        super.installUI(c);
        // Clicking the arrow repaints the whole combo, not just the button, so the display area
        // follows the popup state.
        arrowButton.addActionListener(new ActionListener() {
            private final JComponent componentRef = c;

            public void actionPerformed(ActionEvent e) {
                componentRef.repaint();
            }
        });
    }

    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);

        // Cleared after super.uninstallUI so a later install measures with a renderer for the new
        // combo.
        myDefaultRenderer = null;
    }

    protected void installListeners(){
        super.installListeners();
        // These three registrations are mirrored in uninstallListeners, so each install adds this
        // UI once and each uninstall removes it.
        comboBox.addPropertyChangeListener(this);
        comboBox.addPopupMenuListener(this);
        comboBox.addFocusListener(this);
    }

    protected void uninstallListeners(){
        super.uninstallListeners();
        comboBox.removePropertyChangeListener(this);
        comboBox.removePopupMenuListener(this);
        comboBox.removeFocusListener(this);
    }

    protected void installKeyboardActions(){
        super.installKeyboardActions();

        // Space opens the popup
        KeyStroke key = KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0 );
        // The same lookupStrings[10] key names both the input-map binding and the action-map
        // entry; they must match or Space will do nothing.
        comboBox.getInputMap( JComponent.WHEN_FOCUSED ).put( key, lookupStrings[10] );
        comboBox.getActionMap().put( lookupStrings[10], new OpenPopupAction() );
    }

    /**
     * Toggles the popup rather than only opening it, so a second Space closes a list that is
     * already open.
     */
    private class OpenPopupAction
            extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            // Focus is requested first, so the combo keeps focus and keyboard handling while its
            // list is shown or hidden.
            comboBox.requestFocusInWindow();

            comboBox.setPopupVisible( !comboBox.isPopupVisible() );

        }

    }  // end of class OpenPopupAction

    protected JButton createArrowButton() {

        Icon icon = getArrowIcon(inTableCellEditor);

        final NetComboBoxButton controlWindow =
                new NetComboBoxButton(comboBox,
                icon,
                comboBox.isEditable(),
                currentValuePane,
                listBox,
                inTableCellEditor);

        // Border, margin and focus painting are applied through initArrowButton, which
        // propertyChange calls again when the table flag changes.
        initArrowButton(controlWindow,inTableCellEditor);

        return controlWindow;
    }

        /**
         * Outside a table the icon comes from UIManager; inside one it is the static icon. Either
         * way a new CoordCorrectIcon wrapper is returned on each call, including the calls the
         * layout makes only to measure it.
         */
        protected Icon getArrowIcon(boolean inTableCellEditor) {

        Icon theArrowIcon;
        if (!inTableCellEditor) {
            theArrowIcon = UIManager.getIcon( lookupStrings[0] );
        } else {
            theArrowIcon = theNormalArrowIcon;
        }

        return new NetComboBoxButton.CoordCorrectIcon(theArrowIcon);

    }


    protected void initArrowButton(JButton controlWindow, boolean inTableCellEditor) {
        // In a table an editable combo gets a UIManager border and a non-editable one a
        // MarginBorder, so its only space comes from the margin. The margin is 1 pixel on the
        // right only and focus is not painted; outside a table the margin is 1 pixel on each side
        // and focus is painted.
        if (inTableCellEditor) {
            if (comboBox.isEditable()) {
                controlWindow.setBorder(UIManager.getBorder(lookupStrings[9]));
            } else {
                controlWindow.setBorder(new BasicBorders.MarginBorder());
            }

            controlWindow.setMargin(TABLE_ARROW_BUTTON_MARGIN);
            controlWindow.setFocusPainted(false);

        }
        else {
            controlWindow.setBorder(UIManager.getBorder(lookupStrings[8]));

            controlWindow.setMargin(ARROW_BUTTON_MARGIN);
            controlWindow.setFocusPainted(true);
        }
    }

    protected ComboBoxEditor createEditor()
    {
        return new NetComboBoxEditor();
    }
    public class NetComboBoxEditor
            extends BasicComboBoxEditor
            implements UIResource {

        public NetComboBoxEditor() {
            super();
            // Equal text returns early, so the document is not rewritten and its listeners get no
            // remove and insert events when the value has not changed.
            editor = new PTextField( "", 9 ) {
                public void setText(String s) {
                    if (getText().equals(s)) {
                        return;
                    }
                    super.setText(s);
                }
            };
            editor.setBorder(UIManager.getBorder(editorLookupStrings[0]));
        }

        public Component getEditorComponent() {
            // The alignment is re-read from the combo's client property on every request, so a
            // change made after the editor was built still applies; the UNKNOWN_VALUE result
            // leaves the current alignment as it is.
            Integer halign = ClientPropertyUtil.integerValue(comboBox, editorLookupStrings[1]);
            if (!ClientProperties.UNKNOWN_VALUE.equals(halign))
                editor.setHorizontalAlignment(halign.intValue());
            return super.getEditorComponent();
        }

    }  // end of class NetComboBoxEditor

    protected LayoutManager createLayoutManager()
    {
        return new NetComboBoxLayoutManager();
    }


    private class NetComboBoxLayoutManager
            extends ComboBoxLayoutManager {


        /**
         * By default the button is a square with side equal to the inner height: with height 22,
         * insets of 2 at top and bottom and 2 on the right, and width 100, the side is 18 and the
         * button sits at x 80, y 2. When either lookupStrings[3] or lookupStrings[4] is true, the
         * button takes the icon's size and sits 1 pixel in from the right inset, against the top
         * inset or the bottom inset; the lookupStrings[3] case wins when both are set.
         */
        public void layoutContainer(Container parent) {
            JComboBox cb = (JComboBox)parent;
            int width = cb.getWidth();
            int height = cb.getHeight();

            Insets insets = getInsets();
            int buttonWidth = height - (insets.top + insets.bottom);
            if (arrowButton != null) {
                Rectangle arrowButtonRect;
                boolean isToTheTop = Boolean.TRUE.equals(cb.getClientProperty(lookupStrings[3]));
                boolean isToTheBottom = Boolean.TRUE.equals(cb.getClientProperty(lookupStrings[4]));

                int arrowButtonX = 0;
                int arrowButtonY = 0;
                int arrowButtonWidth = 0;
                int arrowButtonHeight = 0;
                if (isToTheTop || isToTheBottom) {
                    Icon icon = getArrowIcon(isInTableCellEditor());
                    arrowButtonWidth = icon.getIconWidth();
                    arrowButtonHeight = icon.getIconHeight();
                    arrowButtonX = width - insets.right - arrowButtonWidth - 1;

                    if (isToTheTop) {
                        arrowButtonY = insets.top;
                    } else {
                        arrowButtonY = height - insets.bottom - arrowButtonHeight;
                    }

                } else {
                    arrowButtonX = width - insets.right - buttonWidth;
                    arrowButtonY = insets.top;
                    arrowButtonWidth = buttonWidth;
                    arrowButtonHeight = buttonWidth;
                }
                arrowButtonRect = new Rectangle(arrowButtonX, arrowButtonY,
                        arrowButtonWidth, arrowButtonHeight);
                arrowButton.setBounds(arrowButtonRect);
            }

            if ( editor != null ) {
                // The editor gets the basic value rectangle computed by the superclass, whichever
                // arrow placement was chosen.
                editor.setBounds( rectangleForCurrentValue() );
            }
        }
    }


    protected ComboPopup createPopup() {

        final NetComboPopup popup = new NetComboPopup( comboBox );
        // The popup is also registered as a property listener on the combo, so it follows property
        // changes without going through this UI.
        comboBox.addPropertyChangeListener( popup );
        popup.getAccessibleContext().setAccessibleParent( comboBox );
        return popup;
    }

    protected ListCellRenderer createRenderer() {

        return new NetComboBoxRenderer.UIResource(comboBox);
    }



    // Size methods from BasicComboBoxUI

    /**
     * Return the default size of an empty display area of the combo box using
     * the current renderer and font.
     *
     * @return the size of an empty display area
     * @see #getDisplaySize()
     */
    protected Dimension getDefaultSize() {
        // Calculates the height and width using the default renderer
        if (myDefaultRenderer == null)
            myDefaultRenderer = new NetComboBoxRenderer.UIResource(comboBox);
        // A single space at index -1, neither selected nor focused, stands for an empty entry, so
        // the size is the renderer's height for one line with no item text.
        Dimension d = measureComponent(myDefaultRenderer.getListCellRendererComponent(listBox, " ", -1, false, false));

        return new Dimension(d.width, d.height);
    }


    /**
     * Calculates preferred dimensions of specified <code>component</code> by
     * placing it in the current value pane.
     *
     * @param component The Component to be measured by its value (preferred size)
     * @return A dimension object indicating the preferred size of the component.
     */
    private Dimension measureComponent (final Component component)
    {
        // The component is parented in currentValuePane only while it is measured and is removed
        // again before returning, so the pane keeps no extra children.
        currentValuePane.add(component);

        // Measure with the combo box font
        component.setFont(comboBox.getFont());

        // Calculating preferred size
        final Dimension size = component.getPreferredSize ();

        currentValuePane.remove(component);
        return size;
    }


    public void propertyChange(PropertyChangeEvent e) {
// Update button
        if (lookupStrings[6].equals(e.getPropertyName()) || lookupStrings[4].equals(e.getPropertyName()) ||
                lookupStrings[3].equals(e.getPropertyName())) {
            // Any of the three properties rebuilds the arrow: the table flag is recomputed from
            // the event's source, the icon is replaced, borders and margins are reapplied, and the
            // cached minimum size is marked stale so it is recomputed with the new button.
            MetalComboBoxButton button = (MetalComboBoxButton)arrowButton;
            inTableCellEditor = NetUtils.isTableCellEditor((JComponent) e.getSource());
            button.setComboIcon(getArrowIcon(inTableCellEditor));
            initArrowButton(button, inTableCellEditor);

            isMinimumSizeDirty = true;
            return;
        }

        // Besides revalidating and repainting, the stripe is refreshed only while the
        // lookupStrings[2] client property is true; a change to lookupStrings[2] itself always
        // refreshes it.
        if (lookupStrings[5].equals(e.getPropertyName())) {
            comboBox.revalidate();
            comboBox.repaint();

            if (ClientPropertyUtil.booleanValue(comboBox, lookupStrings[2]))
                NetUtils.refreshStripe(comboBox);
            return;
        }

        if (lookupStrings[2].equals(e.getPropertyName())) {
            NetUtils.refreshStripe(comboBox);
            return;
        }

// Replace a default border on a text editor component
        if (lookupStrings[1].equals(e.getPropertyName())) {
        // When a new editor is set, its text field gets a UIManager border only if the current
        // border is a UIResource, so a border that was set explicitly is left alone.
        Object editor = e.getNewValue();
        if (((ComboBoxEditor) editor).getEditorComponent() instanceof JTextComponent) {
            JTextComponent thisEditor = (JTextComponent) ((ComboBoxEditor)editor).getEditorComponent();
            if (thisEditor.getBorder() instanceof UIResource)
                thisEditor.setBorder(UIManager.getBorder(lookupStrings[7]));
        }
    }
}


// Popup management ----------------------------------------------------------

    /**
     * Called when the popup is about to be shown.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Repainting on show and hide lets the combo redraw itself to match the open or closed
        // list.
        comboBox.repaint();
    }

    /**
     * Called when the popup is about to hide.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        comboBox.repaint();
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        comboBox.repaint();
        final Container parent = comboBox.getParent();
        // When the combo is a table's cell editor, cancelling the popup also cancels the table's
        // edit, so the cell keeps its old value.
        if (parent instanceof JTable) {
            TableCellEditor cellEditor = ((JTable) parent).getCellEditor();
            if (cellEditor != null) {
                cellEditor.cancelCellEditing();
            }
        }
    }

    public void focusGained(FocusEvent e) {
        if (comboBox == null) {
            return;
        }
        // Checking if component is inside the table (cell editor)
        if (!(comboBox.getParent() instanceof JTable)) {
            return;
        }

        // Then popup displays automatically (cell editor as list)
        if (e.getSource() == comboBox  && !comboBox.isEditable()) {
            setPopupVisible( comboBox, true );
        }
    }

    public void focusLost(FocusEvent e) {
    }

    /**
     * Decoded once when the class initialises; code throughout refers to these entries by index (0
     * to 10), so inserting or reordering entries changes which key each use reads.
     */
    private static final String[] lookupStrings={
 fromMaskedChars(toMaskedChars("")),fromMaskedChars(toMaskedChars("")),fromMaskedChars(toMaskedChars("")),
 fromMaskedChars(toMaskedChars("")),fromMaskedChars(toMaskedChars("")),fromMaskedChars(toMaskedChars("")),
 fromMaskedChars(toMaskedChars("")),fromMaskedChars(toMaskedChars("")),fromMaskedChars(toMaskedChars("")),
 fromMaskedChars(toMaskedChars("")),fromMaskedChars(toMaskedChars(""))};

    // Lookup strings of NetComboBoxEditor
    private static final String[] editorLookupStrings={
 fromEditorMaskedChars(""),fromEditorMaskedChars("")};

private static char[] toMaskedChars(String value) {
    final char[] chars = value.toCharArray();
    if (chars.length < 2)
        chars[0] ^= 0x29;
    return chars;
}
/**
 * Each character is XORed in place with one of five key values picked by its index modulo 5, so
 * the caller's array is changed; the result is interned, so equal keys share one String.
 */
private static String fromMaskedChars(char[] maskedChars) {
    for (int i = 0; i < maskedChars.length; i++) maskedChars[i]
 ^= i % 5 == 0 ? 0x65 : (i % 5 == 1 ? 0x57 : (i %
 5 == 2 ? 0x30 : (i % 5 == 3 ? 0x74 : 0x29)));
    return new String(maskedChars).intern();
}
private static String fromEditorMaskedChars(String value) {
    // Works like fromMaskedChars but with its own five-value key, and on a copy of the string's
    // characters, so no caller array is changed.
    final char[] maskedChars = value.toCharArray();
    for (int i = 0; i < maskedChars.length; i++) maskedChars[i]
 ^= i % 5 == 0 ? 0x5b : (i % 5 == 1 ? 0x49 : (i %
 5 == 2 ? 0x06 : (i % 5 == 3 ? 0x14 : 0x22)));
    return new String(maskedChars).intern();
}
}
