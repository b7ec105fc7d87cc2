/*
 * Builds the drop-down of a combo box: a scroll pane around a list bound to the combo's model,
 * plus an optional search field that filters that list. show() sizes the popup from the combo,
 * client properties and optionally the rendered width of every item. It then positions it,
 * publishes whether it lies above the combo and whether its scroll bar is visible, restores the
 * selection and displays it. After setSearchField(), one shared NetComboPopupHandler feeds typing
 * into searchFieldDocumentChanged and sets myPopupNeededWhenSearchFieldFocused so the next hide()
 * is skipped.
 */
package com.jalsalor.laf.combobox;

import com.jalsalor.laf.NetPopupMenuUI;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.PListFocusTraversalPolicy;
import com.jalsalor.widgets.util.SystemUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * NetComboPopup
 */

public class NetComboPopup extends BasicComboPopup implements PropertyChangeListener {

  /**
   * Constructor.
   *
   * @param combo JComboBox to create a popup for.
   */
  public NetComboPopup(JComboBox combo) {
    super(combo);
  }

  /**
   * Null until setSearchField runs; the search branches that use it are only reached once the
   * client property set there makes isSearchSupported() true.
   */
  protected PTextField mySearchField;
  /**
   * One-shot flag: when set, the next hide() clears it and returns without closing; the handler
   * sets it before focus moves into the search field.
   */
  protected boolean myPopupNeededWhenSearchFieldFocused = false;
  private NetComboPopupHandler myHandler;
  /**
   * Shadow width in pixels; show() overlaps the combo by this amount and adds it to the popup
   * width when there is no search field.
   */
  protected static final int SHADOW_BORDER_WIDTH = 3;
  /**
   * Running maximum of rendered item widths plus 2, written only by calculatePopupWidthDynamically
   * and never lowered; it stays zero until that method runs.
   */
  private int largestElementComponentWidth;

  /**
   * This method sets a search field on top of popup.
   */
  public void setSearchField() {
    mySearchField = new PTextField();
    mySearchField.setSearchField(true);
    // Index 0 puts the field above the scroller; layoutComponents rebuilds the order again on
    // every show.
    add(mySearchField, 0);
    scroller.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
    scroller.getVerticalScrollBar().putClientProperty("ScrollBar.comboBoxPopup", Boolean.FALSE);
    // isSearchSupported reads this property, so it switches on every search branch in show(),
    // isOpaque and the handler's key handling.
    putClientProperty("OrangeTouch.searchField", Boolean.TRUE);

    PListFocusTraversalPolicy myFocusPolicy = new PListFocusTraversalPolicy();
    myFocusPolicy.add(getComboBox());
    myFocusPolicy.add(mySearchField);
    myFocusPolicy.add(getComboBox());
    this.setFocusTraversalPolicy(myFocusPolicy);
    this.setFocusTraversalPolicyProvider(true);

    mySearchField.addMouseListener(getHandler());
    mySearchField.addDocumentListener(getHandler());
    mySearchField.addFocusListener(getHandler());
    mySearchField.addKeyListener(getHandler());
    // The handler takes the place of BasicComboPopup's list mouse listener, so a mouse release on
    // the list commits through the handler.
    list.removeMouseListener(listMouseListener);
    listMouseListener = getHandler();
    list.addMouseListener(listMouseListener);
    // Listening on the combo lets arrow keys and Enter move between the list and the search field
    // while the popup is open.
    getComboBox().addKeyListener(getHandler());
  }

  /**
   * If the search is supported in the popup return true else false.
   *
   * @return boolean
   */
  public boolean isSearchSupported() {
    return ClientPropertyUtil.booleanValue(this, "OrangeTouch.searchField");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected JScrollPane createScroller() {
    JScrollPane scroller = super.createScroller();
    scroller.setOpaque(false);
    scroller.setViewportBorder(new ComboBoxViewportBorder(comboBox));
    // Marks the vertical bar as a combo-popup scroll bar; setSearchField later sets this property
    // to FALSE and empties the viewport border.
    scroller.getVerticalScrollBar().putClientProperty("ScrollBar.comboBoxPopup", Boolean.TRUE);
    scroller.getVerticalScrollBar().setOpaque(false);
    return scroller;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected JList createList() {

    return new JList(comboBox.getModel()) {
      @Override
      public void processMouseEvent(MouseEvent e) {
        // With the menu shortcut key held, XOR removes that bit from the modifiers and the button
        // becomes NOBUTTON, so the list's own mouse handling never sees the shortcut modifier.
        if (NetUtils.isMenuShortcutKeyDown(e)) {
          Toolkit toolkit = Toolkit.getDefaultToolkit();
          e = new MouseEvent((Component) e.getSource(), e.getID(),
              e.getWhen(), e.getModifiers() ^ toolkit.getMenuShortcutKeyMask(),
              e.getX(), e.getY(), e.getXOnScreen(), e.getYOnScreen(),
              e.getClickCount(), e.isPopupTrigger(), MouseEvent.NOBUTTON);
        }
        super.processMouseEvent(e);
      }

      @Override
      public void setBackground(Color bg) {
        // For editable combos, look-and-feel colours equal to the text field's invalid colours are
        // ignored and the list keeps its current colour; colours that are not UIResource still
        // apply.
        if (NetComboPopup.this.comboBox.isEditable() &&
            bg instanceof UIResource &&
            UIManager.getColor("TextField.invalidBackground").equals(bg)) {
          return;
        }
        super.setBackground(bg);
      }

      @Override
      public void setForeground(Color fg) {
        if (NetComboPopup.this.comboBox.isEditable() &&
            fg instanceof UIResource &&
            UIManager.getColor("TextField.invalidForeground").equals(fg)) {
          return;
        }
        super.setForeground(fg);
      }
    };
  }

  /**
   * {@inheritDoc}
   */
  public boolean isOpaque() {
    if (isSearchSupported()) {
      return true;
    } else {
      return false;
    }

  }

  /**
   * Shows the popup
   */
  public void show() {
    // Read-only combos and combos whose arrow button is hidden by client property never open, and
    // neither does a combo that is not showing.
    if (ComponentUtils.isReadOnly(comboBox) ||
        ClientPropertyUtil.booleanValue(comboBox, "OrangeTouch.comboBoxButtonHidden")) {
      return;
    }

    if (!comboBox.isShowing()) {
      return;
    }

    list.putClientProperty("BlueTouch.rolloveredCell", null);
    // Notify listeners and compute the popup size
    comboBox.firePopupMenuWillBecomeVisible();
    Dimension popupSize = comboBox.getSize();

    // An explicit width property wins; otherwise, with packing enabled, the width is measured from
    // the items, but only while the scroller is still inside the popup. Zero or less keeps the
    // combo's width.
    int width = ClientPropertyUtil.integerValue(comboBox, "BlueTouch.ComboBox.popupWidth");
    if (width < 0 && ClientPropertyUtil.booleanValue(comboBox, "OrangeTouch.ComboBox.packPopupWidth")) {
      if (scroller.getParent() != null) {
        width = calculatePopupWidthDynamically();
      }
    }

    if (width > 0) {
      popupSize.width = width;
    }

    Insets insets = getInsets();
    int widthReduction = 0;
    // Example without search field: combo width 120 and insets of 1 and 1 give 120 - 2 + 3 = 121;
    // with a search field the -1 gives 117.
    int borderWidth = SHADOW_BORDER_WIDTH;               // shadow border

    int searchFieldHeight = 0;
    int gapforComponentHeight = 0;

    if (scroller.getParent() != null) {
      if (isSearchSupported()) {
        borderWidth = -1;
        //add the preferred size as the height for border width and gap used between buttons.
        searchFieldHeight = mySearchField.getPreferredSize().height;
        // Matches the two 2-pixel struts that layoutComponents places around the search field.
        gapforComponentHeight = 4;
        // Clears any filter first so the height below is based on the full model.
        synchronizeListModelFromComboModel();
      }
      int scrollBarWidth = UIManager.getInt("ScrollBar.width");
      // Example: width 150, widest item 140, scroll bar 16; the gap of 10 is under 16, so with 20
      // items and 8 visible rows the width grows to 166.
      if ((popupSize.width - largestElementComponentWidth) < scrollBarWidth) { //Dynamic width can be less than size of 1 combo box entry, so we need add scrollbar width to widht of popup
        if (comboBox.getMaximumRowCount() < list.getModel().getSize()) {
          widthReduction += scrollBarWidth;
        }
      }
      popupSize.setSize(popupSize.width + widthReduction - (insets.left + insets.right) + borderWidth, getPopupHeightForRowCount(comboBox.getMaximumRowCount()) + searchFieldHeight + gapforComponentHeight);
    }

    // Anchored at the combo's bottom edge minus the shadow width, so the popup overlaps the combo
    // by 3 pixels; computePopupBounds may move it to fit the screen.
    Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height - SHADOW_BORDER_WIDTH, popupSize.width, popupSize.height);

    // Counted as above the combo when its top lies more than one combo height above the combo's
    // top; the flag drives adjustPopupYLocation and is stored on the combo, popup and scroller.
    boolean popupAboveCombo = popupBounds.y < -comboBox.getHeight();

    Dimension computePopupSize = popupBounds.getSize();
    if (isSearchSupported()) {
      layoutComponents();
      setSizeForSearchField(computePopupSize);
    }

    Dimension scrollSize = new Dimension();
    Point popupLocation = popupBounds.getLocation();

    scrollSize.width = computePopupSize.width;
    // The scroller gets the height left over after the search field and its 4-pixel gap.
    scrollSize.height = computePopupSize.height - searchFieldHeight - gapforComponentHeight;

    setScrollerSize(scrollSize, popupLocation);

    // NetComboBoxRenderer reads this to choose the scroll variant of the right-aligned table
    // border.
    list.putClientProperty("OrangeTouch.scrollVisibleInComboPopup", NetUtils.isNotNullAndVisible(scroller.getVerticalScrollBar()));

    comboBox.putClientProperty("OrangeTouch.popupAboveCombo", popupAboveCombo);
    putClientProperty("OrangeTouch.popupAboveCombo", popupAboveCombo);
    scroller.putClientProperty("OrangeTouch.popupAboveCombo", popupAboveCombo);

    adjustPopupYLocation(popupAboveCombo, popupLocation);

    list.revalidate();

    // When setComponent has replaced the scroller, the popup sizes itself from the new component's
    // preferred size.
    if (scroller.getParent() == null) {
      pack();
    }

    // If there's a pre-selected item, ensure that it is visible and selected.
    setListSelection(comboBox.getSelectedIndex());

    show(comboBox, popupLocation.x, popupLocation.y);

    // repaint the scroll pane once more after the popup is shown
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        scroller.repaint();
      }
    });

    // Runs after show(), so the popup already has a window ancestor whose focusable state can be
    // changed.
    setPopupFocusableInWindow();
  }

  /**
   * Above the combo, a search popup moves up by SHADOW_BORDER_WIDTH - 1 = 2 pixels and a plain
   * popup moves down by 2.
   */
  protected void adjustPopupYLocation(boolean popupAboveCombo, Point popupLocation) {

    if (popupAboveCombo) {
      if (isSearchSupported()) {
        popupLocation.y -= SHADOW_BORDER_WIDTH - 1;
      } else {
        popupLocation.y += SHADOW_BORDER_WIDTH - 1;
      }
    }
  }

  protected void setScrollerSize(Dimension scrollSize, Point popupLocation) {

    // Outside a table a plain popup shifts 1 up and 2 left; inside a table every popup shifts 1
    // down and 1 left and loses 1 pixel of width.
    if (!(comboBox.getParent() instanceof JTable)) {
      if (!isSearchSupported()) {
        popupLocation.y -= 1;
        popupLocation.x -= 2;
      }
    } else {
      popupLocation.y += 1;
      popupLocation.x -= 1;
      scrollSize.width -= 1;
    }

    // When SystemUtils.isAfterJava15() is false, 4 pixels of height are added.
    if (!SystemUtils.isAfterJava15()) {
      scrollSize.height += 4;
    }

    // Equal minimum, preferred and maximum sizes stop the popup's layout from stretching or
    // shrinking the scroller.
    scroller.setMaximumSize(scrollSize);
    scroller.setPreferredSize(scrollSize);
    scroller.setMinimumSize(scrollSize);
  }

  /**
   * This method makes the popup focusable in window.
   */

  protected void setPopupFocusableInWindow() {

    if (isSearchSupported()) {
      // Only with a search field: the popup's window is made focusable so the field can take
      // keyboard focus, and focus goes to the combo so its key listener handles navigation.
      Window window = SwingUtilities.getWindowAncestor(this);
      if (window != null) {
        window.setFocusableWindowState(true);
      }
      if (!comboBox.isFocusOwner()) {
        comboBox.requestFocusInWindow();
      }
    }
  }

  /**
   * This method synchronizes the list model with combobox model.
   */
  protected void synchronizeListModelFromComboModel() {
    // The text must be cleared first, because clearing non-empty text fires the document listener,
    // which installs a filtered copy; the next line then restores the combo's own model.
    mySearchField.setText("");
    list.setModel(comboBox.getModel());
  }

  private void setSizeForSearchField(Dimension computePopupSize) {
    Dimension searchFieldSize = new Dimension();
    searchFieldSize.width = computePopupSize.width;
    searchFieldSize.height = mySearchField.getPreferredSize().height;

    mySearchField.setMinimumSize(searchFieldSize);
    mySearchField.setPreferredSize(searchFieldSize);
    mySearchField.setMaximumSize(searchFieldSize);
  }

  /**
   * Layout the components in popup.
   */
  protected void layoutComponents() {
    // Rebuilt on each show, top to bottom: 2-pixel strut, search field, 2-pixel strut, scroller.
    removeAll();
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(Box.createVerticalStrut(2));
    add(mySearchField);
    add(Box.createVerticalStrut(2));
    add(scroller);
    validate();
  }

  private void setListSelection(int selectedIndex) {
    if (selectedIndex == -1) {
      list.clearSelection();
    } else {
      list.setSelectedIndex(selectedIndex);
      list.ensureIndexIsVisible(selectedIndex);
    }
  }

  /**
   * Replaces the list with another component
   */
  public void setComponent(JComponent component) {
    // Acts only while the scroller is the sole child, so a popup with a search field or an already
    // replaced list is left unchanged; a visible popup is reopened to recompute its size.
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
   * Restores original list (JList) component
   */
  public void restoreList() {
    // Inverse of setComponent: acts only when a single child other than the scroller is present.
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

  /**
   * {@inheritDoc}
   */
  public void updateUI() {
    setUI(new NetComboPopupUI());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void configurePopup() {
    super.configurePopup();
    setBorder(UIManager.getBorder("ComboBox.Popup.border"));
  }

  private static class NetComboPopupUI extends NetPopupMenuUI {
    public void installDefaults() {
      super.installDefaults();

      popupMenu.putClientProperty("useOpaquePopup", Boolean.TRUE);
      LookAndFeel.installBorder(popupMenu, "ComboBox.Popup.border");
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Reopening a visible popup reruns show(), which reads both width properties again.
    if (evt.getPropertyName().equals("BlueTouch.ComboBox.popupWidth") ||
        evt.getPropertyName().equals("OrangeTouch.ComboBox.packPopupWidth")) {
      if (isVisible()) {
        // Force an update of the UI and set popup size
        hide();
        show();
      }
    }
  }

  protected int calculatePopupWidthDynamically() {
    // Example: a 100-pixel combo whose items render at 80 and 140 pixels yields 142, since 2 is
    // added to each measured width.
    double defaultWidth = comboBox.getSize().getWidth();
    ListCellRenderer renderer = comboBox.getRenderer();
    if (renderer == null) {
      // Without a renderer, a DefaultListCellRenderer measures each element.
      renderer = new DefaultListCellRenderer();
    }
    ComboBoxModel model = comboBox.getModel();
    for (int i = 0, modelSize = model.getSize(); i < modelSize; i++) {
      Component c = renderer.getListCellRendererComponent(getList(),
          model.getElementAt(i), i, false, false);
      int preferredComponentSize = c.getPreferredSize().width + 2;
      largestElementComponentWidth = Math.max(largestElementComponentWidth, preferredComponentSize);
      defaultWidth = Math.max(defaultWidth, preferredComponentSize);
    }
    return (int) Math.ceil(defaultWidth);
  }

  private NetComboPopupHandler getHandler() {
    // Created lazily once, so every listener registered in setSearchField is the same handler.
    if (myHandler == null) {
      myHandler = new NetComboPopupHandler(this);
    }
    return myHandler;
  }

  /**
   * Needed to override because popup needs to be visible in some scenarios to make
   * popup focusable in window.
   */
  public void hide() {

    // The flag suppresses exactly one hide and is cleared on the way out.
    if (myPopupNeededWhenSearchFieldFocused) {
      myPopupNeededWhenSearchFieldFocused = false;
      return;
    }
    super.hide();
  }

  /**
   * This method gets executed whenever the document changes in the search field.
   * @param e
   */
  protected void searchFieldDocumentChanged(DocumentEvent e) {
    String text = mySearchField.getText();

    if (text == null) {
      return;
    }
    ComboBoxModel comboboxModel = getComboBox().getModel();

    List<Object> matchedElements = new ArrayList<Object>();

    for (int index = 0; index < comboboxModel.getSize(); index++) {
      Object element = comboboxModel.getElementAt(index);
      // Case-insensitive substring match on toString; with "Apple", "Grape", "Plum" and text "ap",
      // Apple and Grape remain.
      if (element.toString().toLowerCase().contains(text.toLowerCase())) {
        matchedElements.add(element);
      }
    }

    list.removeAll();
    // The list gets a new DefaultListModel rather than the combo's model until
    // synchronizeListModelFromComboModel restores it.
    javax.swing.DefaultListModel listModel = new javax.swing.DefaultListModel();
    if (text.length() == 0) {
      for (int index = 0; index < comboboxModel.getSize(); index++) {
        listModel.addElement(comboboxModel.getElementAt(index));
      }
    } else if (matchedElements.size() == 0) {
      // With no match, the list shows a single localized message row.
      listModel.addElement(WidgetResources.getString("PCombobox.Popup.Search.NoMatches"));
    } else if (matchedElements.size() > 0) {
      for (Object element : matchedElements) {
        listModel.addElement(element);
      }
    }
    list.setModel(listModel);
    // The first row is selected, so Enter commits the top match.
    list.setSelectedIndex(0);
  }
}
