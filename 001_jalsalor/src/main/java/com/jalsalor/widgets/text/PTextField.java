package com.jalsalor.widgets.text;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ColorProvider;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * JTextField with some OrangeTouch added touches.
 *
 */
public class PTextField extends JTextField implements PropertyChangeListener,
    PTextComponent {

  private static final ImageIcon FOCUSED_CLEAR_ICON = CommonIcons.getCancelIcon();

  /**
   * The unfocused icon is the cancel icon recolored to a single color, taken from the clear button
   * color or else the text foreground.
   */
  private static final ImageIcon CLEAR_ICON = new ImageIcon(
      ImageUtils.createSolidColorImage(FOCUSED_CLEAR_ICON.getImage(),
          ColorProvider.getColor("TextField.clearButtonColor", "TextField.foreground")));

  private static final ImageIcon HOVERED_CLEAR_ICON = new ImageIcon(
      ImageUtils.createRolloverImage(CLEAR_ICON.getImage()));

  protected DocumentListener myHandler = new UpdateHandler();

  private boolean myClearable;
  protected CursorHandler myCursorHandler;

  private TextComponentValidationHandler myValidationHandler;
  private PFlasher myFlasher;

  /**
   * Constructs a new <code>PTextField</code> instance.
   */
  public PTextField() {
    this(null, null, 0);
  }

  /**
   * Constructs a new <code>PTextField</code> instance.
   *
   * @param columns number of columns
   */
  public PTextField(int columns) {
    this(null, null, columns);
  }

  /**
   * Constructs a new <code>PTextField</code> instance.
   *
   * @param text field initial text
   */
  public PTextField(String text) {
    this(null, text, 0);
  }

  /**
   * Constructs a new <code>PTextField</code> instance.
   *
   * @param text field initial text
   * @param columns number of columns
   */
  public PTextField(String text, int columns) {
    this(null, text, columns);
  }

  /**
   * Constructs a new <code>PTextField</code> instance.
   *
   * @param doc field document
   * @param text field initial text
   * @param columns number of columns
   */
  public PTextField(Document doc, String text, int columns) {
    super(doc, text, columns);
    init();
  }

  /**
   * Sets this search field flag. Also makes the field clearable and sets its search label.
   *
   * @param searchField {@code true} if this field should be treated as search field (results in it's
   * look and behavior to be adjusted), {@code false} otherwise
   */
  public void setSearchField(boolean searchField) {
    // Turning search mode on also makes the field clearable and sets the search label. Passing
    // false changes neither of those.
    putClientProperty("OrangeTouch.searchField", searchField);
    if (searchField) {
      setClearable(true);
      setLabel(WidgetResources.getString("Search_Text"));
    }
  }

  /**
   * Checks whether this field represents a search field.
   *
   * @return {@code true} if this field should should be treated as search field (i.e. it's look and
   * behavior have been adjusted)
   */
  public boolean isSearchField() {
    return ClientPropertyUtil.booleanValue(this, "OrangeTouch.searchField");
  }

  /**
   * Sets whether this field is clearable.
   *
   * @param clearable {@code true} if field is clearable, {@code false} otherwise
   */
  public void setClearable(boolean clearable) {
    // Setting the same value again returns early, so listeners are never registered twice or
    // removed when none were added.
    if (clearable == isClearable()) {
      return;
    }
    if (clearable) {
      // Registration is needed for getToolTipText to be asked, so the clear button can show its
      // own tooltip.
      ToolTipManager.sharedInstance().registerComponent(this);
      myCursorHandler = new CursorHandler();
      addMouseListener(myCursorHandler);
      addMouseMotionListener(myCursorHandler);
    } else {
      removeMouseListener(myCursorHandler);
      removeMouseMotionListener(myCursorHandler);
      myCursorHandler = null;
      // Clears a leftover hover flag so getClearIcon does not keep returning the hovered icon once
      // the field is made clearable again.
      putClientProperty("OrangeTouch.clearIconHovered", null);
    }
    myClearable = clearable;
    revalidate();
    repaint();
  }

  /**
   * Checks whether this field is clearable.
   *
   * @return {@code true} if clear button presence results in it's look and behavior to be adjusted,
   * {@code false} otherwise
   */
  public boolean isClearable() {
    return myClearable;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    // The icon is drawn only when there is text, which matches isOnClearIcon treating an empty
    // field as having no icon.
    if (isClearable() && getText().length() > 0) {
      paintIcon(g, getClearIcon(), getClearIconPosition(CLEAR_ICON));
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getToolTipText(MouseEvent event) {
    if (isOnClearIcon(event.getPoint())) {
      return WidgetResources.getString("ClearButton_TooltipText");
    }
    return super.getToolTipText(event);
  }

  /**
   * Sets this field tiny text label.
   *
   * @param label label
   */
  public void setLabel(Object label) {
    putClientProperty("OrangeTouch.label", label);
  }

  /**
   * Sets this field prompt text label.
   *
   * @param prompt prompt
   */
  public void setPrompt(Object prompt) {
    putClientProperty("OrangeTouch.prompt", prompt);
  }

  /**
   * Sets whether this field represents progress ongoing.
   *
   * @param progressOngoing {@code true} if field represents progress ongoing,
   * {@code false} otherwise
   */
  public void setProgressOngoing(boolean progressOngoing) {
    putClientProperty("OrangeTouch.progressOngoing", progressOngoing);
  }

  /**
   * Sets whether this field represents a mandatory entry.
   *
   * @param mandatory {@code true} if field represents a mandatory entry,
   * {@code false} otherwise
   */
  @Override
  public void setMandatoryEntry(boolean mandatory) {
    putClientProperty("mandatoryEntry", mandatory);
  }

  /**
   * Checks whether this field represents a mandatory entry.
   *
   * @return {@code true} if this field represents a mandatory entry, {@code false} otherwise
   */
  @Override
  public boolean isMandatoryEntry() {
    return Boolean.TRUE.equals(getClientProperty("mandatoryEntry"));
  }

  /**
   * Checks whether this field is mandatory but its value is missing (not entered).
   *
   * @return {@code true} if this field is mandatory but its value is not specified, {@code false}
   * otherwise
   */
  public boolean isRequiredButMissing() {
    return Boolean.TRUE
        .equals(getClientProperty("requiredButMissing"));
  }

  /**
   * Sets whether this field's value is read-only.
   *
   * @param readOnly {@code true} if field's value is read-only, {@code false} otherwise
   */
  public void setReadOnly(boolean readOnly) {
    putClientProperty("OrangeTouch.readOnly", readOnly);
  }

  /**
   * Checks whether this field's value is read-only.
   *
   * @return {@code true} if field's value is read-only, {@code false} otherwise
   */
  public boolean isReadOnly() {
    return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
  }

  /**
   * Sets this field's unmodified value.
   *
   * @param unmodifiedValue unmodified value
   */
  public void setUnmodifiedValue(Object unmodifiedValue) {
    putClientProperty("BlueTouch.unmodifiedValue", unmodifiedValue);
  }

  /**
   * Gets this field's unmodified value.
   *
   * @return unmodified value
   */
  public Object getUnmodifiedValue() {
    return getClientProperty("BlueTouch.unmodifiedValue");
  }

  /**
   * Checks whether this field's value has been modified.
   *
   * @return {@code true} if field's value has been modified, {@code false} otherwise
   */
  public boolean isModified() {
    return Boolean.TRUE.equals(
        getClientProperty("BlueTouch.isModified"));
  }

  /**
   * Sets a value comparator to be used when determining whether this field value has been modified.
   *
   * @param comparator value comparator
   * @see ClientProperties#VALUE_COMPARATOR
   */
  public void setValueComparator(Comparator<?> comparator) {
    putClientProperty(ClientProperties.VALUE_COMPARATOR, comparator);
  }

  /**
   * Sets whether this field should display that it's value is valid once it's determined to be that
   * way.
   *
   * @param displayValid {@code true} if this field should display that it's value is valid whenever
   * it happens to be so
   */
  public void setDisplayValidValue(boolean displayValid) {
    putClientProperty("OrangeTouch.displayValidValue", displayValid);
    // Validation runs again at once so the new display setting takes effect without waiting for
    // the next edit.
    fireValidation();
  }

  /**
   * Sets whether this field should draw an error icon if the balloon strategy is being used and the
   * current value is marked as invalid.
   *
   * @param displayErrorIcon {@code true} if this field should display an error icon for an invalid value
   */
  public void setDisplayErrorIcon(boolean displayErrorIcon) {
    putClientProperty("OrangeTouch.displayErrorIcon", displayErrorIcon);
  }

  /**
   * Sets a {@link PValidationListener} to the field.
   *
   * @param listener validation listener
   */
  @Override
  public void addValidationListener(PValidationListener listener) {
    listenerList.add(PValidationListener.class, listener);
    // Validation runs after the listener is added so that it gets the current state straight away.
    fireValidation();
  }

  /**
   * Removes a {@link PValidationListener} from the field.
   *
   * @param listener to remove
   */
  @Override
  public void removeValidationListener(PValidationListener listener) {
    listenerList.remove(PValidationListener.class, listener);
    fireValidation();
  }

  /**
   * Returns whether this field it's value is considered to be invalid.
   *
   * @return {@code true} if something entered to this field is invalid
   */
  public boolean isInvalidEntry() {
    return Boolean.TRUE
        .equals(getClientProperty("invalidEntry"));
  }

  /**
   * Checks whether this field is invalid or missing.
   * @return {@code true} if this field is invalid or missing, {@code false} otherwise
   * @see #isInvalidEntry()
   * @see #isRequiredButMissing()
   */
  public boolean isInvalidOrMissing() {
    return isInvalidEntry() || isRequiredButMissing();
  }

  /**
   * Sets a size variant for this field.
   *
   * @param sizeVariant size variant hint
   * @see javax.swing.JComponent#putClientProperty(Object, Object)
   */
  public void setSizeVariant(String sizeVariant) {
    putClientProperty("JComponent.sizeVariant", sizeVariant);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Handling documents changing
    String propertyName = evt.getPropertyName();
    if ("document".equals(propertyName)) {
      Document newDocument = (Document) evt.getNewValue();
      Document oldDocument = (Document) evt.getOldValue();
      // Listeners stay on the old document otherwise, and edits to the new document would never
      // trigger validation. Both values are cast without a null check.
      oldDocument.removeDocumentListener(myHandler);
      newDocument.addDocumentListener(myHandler);
      fireValidation();
    } else if ("mandatoryEntry".equals(propertyName)) {
      Object newValue = evt.getNewValue();
      // Recomputed whenever the mandatory flag flips, so turning it off clears the missing state
      // even when the text is still empty.
      putClientProperty("requiredButMissing",
          Boolean.TRUE.equals(newValue) && isMissing());
    }
  }

  /**
   * Allows to set the validation to be initiated on focus lost.
   *
   * @param validate When true, validation will be done on focus lost.
   * @param buttons buttons associated with this field's validation
   */
  public void setValidateOnFocusLost(boolean validate, AbstractButton[] buttons) {
    putClientProperty("TextField.validateOnFocusLost", validate);
    // Arrays.asList throws if buttons is null. The list is backed by the caller's array.
    putClientProperty("TextField.associatedButtons",
        Arrays.asList(buttons));
  }

  /**
   * See {@link #setValidateOnFocusLost(boolean, AbstractButton[])}
   *
   * @param validate
   */
  public void setValidateOnFocusLost(boolean validate) {
    putClientProperty("TextField.validateOnFocusLost", validate);
  }

  /**
   * Checks whether this field's validation is done on focus lost
   *
   * @return {@code true}, if validation is done on focus lost
   */
  public boolean isValidateOnFocusLost() {
    return Boolean.TRUE
        .equals(getClientProperty("TextField.validateOnFocusLost"));
  }

  /**
   * Defines whether this field uses jittering or not when {@link #flashField()} is called.
   *
   * @param usage flag that indicates is field has flash enabled.
   */
  public void setFlashUsage(boolean usage) {
    putClientProperty("useflash", usage);
  }

  /**
   * @return {@code true} if flash enabled, {@code false} otherwise
   */
  public boolean isFlashUsed() {
    return Boolean.TRUE
        .equals(getClientProperty("useflash"));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void flashField() {
    if (isFlashUsed()) {
      // myFlasher is created in init, so this is only safe once construction has finished.
      myFlasher.flash();
    }
  }

  /**
   * Adds a document listener, keeping the internal validation handler notified last.
   *
   * @param documentListener listener to add
   */
  public void addDocumentListener(DocumentListener documentListener) {
    // Removing and re-adding the handler moves it after the new listener, so validation runs only
    // after every listener added here has seen the change.
    getDocument().removeDocumentListener(myHandler);
    getDocument().addDocumentListener(documentListener);
    getDocument().addDocumentListener(myHandler);
  }

  /**
   * Removes a document listener from this field's document.
   *
   * @param documentListener listener to remove
   */
  public void removeDocumentListener(DocumentListener documentListener) {
    getDocument().removeDocumentListener(documentListener);
  }

  /**
   * Installs the validation handler, document and property listeners and the flasher.
   */
  protected void init() {
    // The constructor calls init, so it runs before any subclass fields are initialized. The
    // validation handler has to exist before anything calls fireValidation.
    myValidationHandler = new TextComponentValidationHandler(this);
    getDocument().addDocumentListener(myHandler);
    // Exposes the document handler through a client property so code outside this class can get
    // hold of it.
    putClientProperty("OrangeTouch.handler", myHandler);
    addPropertyChangeListener("document", this);
    addPropertyChangeListener("mandatoryEntry", this);
    setValidateOnFocusLost(true);
    myFlasher = new PFlasher(this);
    setFlashUsage(true);
  }

  @Override
  public boolean isMissing() {
    return getDocument().getLength() == 0;
  }

  /**
   * Performs field value validation without modifying it.
   */
  public void fireValidation() {
    myValidationHandler.validate();
  }

  protected boolean isOnClearIcon(Point position) {
    if (isClearable() && isEnabled() && isEditable() && !isReadOnly() && getText().length() != 0) {
      // Everything to the right of a point 4 pixels left of the icon's left edge counts as the
      // icon, so the hit area runs to the field's right border.
      return position.x > getClearIconPosition(CLEAR_ICON).x - 4;
    }
    return false;
  }

  protected void paintIcon(Graphics g, Icon icon, Point position) {
    icon.paintIcon(this, g, position.x, position.y);
  }

  private Point getClearIconPosition(Icon clearIcon) {
    Dimension size = getSize();
    int yOffset = 0;
    boolean small = ComponentUtils.isSmall(this);
    // Right-edge gap in pixels: 12 normally, 6 for small fields, 9 for search fields. An open
    // right edge removes 3 and moves the icon 1 pixel down.
    int xOffset = small ? 6 : 12;
    if (isSearchField()) {
      xOffset = 9;
    } else if (ClientPropertyUtil.booleanValue(this, "OrangeTouch.openRightEdge")) {
      xOffset -= 3;
      yOffset = 1;
    }
    // With a 100x24 field, a 16x16 icon and the default gap of 12, the icon sits at (72, 4).
    int xLocation = (int) size.getWidth() - clearIcon.getIconWidth() - xOffset;
    int yLocation = (int) size.getHeight() / 2 - clearIcon.getIconHeight() / 2 + yOffset;
    return new Point(xLocation, yLocation);
  }

  private Icon getClearIcon() {
    if (!isEnabled() || !isEditable() || isReadOnly()) {
      // Any field that cannot be edited gets the look and feel's disabled version of the plain
      // icon, even when hovered or focused.
      return UIManager.getLookAndFeel().getDisabledIcon(this, CLEAR_ICON);
    }
    // Hover wins over focus, so a focused field under the mouse shows the rollover image.
    if (ClientPropertyUtil.booleanValue(this, "OrangeTouch.clearIconHovered")) {
      return HOVERED_CLEAR_ICON;
    } else if (isFocusOwner()) {
      return FOCUSED_CLEAR_ICON;
    }
    return CLEAR_ICON;
  }

  /**
   * Any document change, whether insert, remove or attribute change, leads to a single
   * revalidation.
   */
  private class UpdateHandler implements ErrorReportingDocumentListener {

    @Override
    public void changedUpdate(DocumentEvent evt) {
      fireValidation();
    }

    @Override
    public void insertUpdate(DocumentEvent evt) {
      changedUpdate(evt);
    }

    @Override
    public void removeUpdate(DocumentEvent evt) {
      changedUpdate(evt);
    }

    @Override
    public void notifyUpdateError() {
      // This check repeats the one in flashField, so when flashing is turned off an update error
      // does nothing.
      if (isFlashUsed()) {
        flashField();
      }
    }
  }

  /**
   * Keeps the cursor and the hover flag in step with the clear icon. It is installed only while
   * the field is clearable.
   */
  protected class CursorHandler extends MouseAdapter implements MouseMotionListener {

    @Override
    public void mouseEntered(MouseEvent e) {
      mouseMoved(e);
    }

    private boolean myPressedOnIcon;

    @Override
    public void mousePressed(MouseEvent e) {
      myPressedOnIcon = isOnClearIcon(e.getPoint());
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      boolean pressedOnIcon = myPressedOnIcon;
      myPressedOnIcon = false;
      if (pressedOnIcon && isOnClearIcon(e.getPoint())) {
        // The text is cleared on release, not on press. The document handler then revalidates the
        // empty text.
        setText("");
      }
    }

    @Override
    public void mouseExited(MouseEvent e) {
      putClientProperty("OrangeTouch.clearIconHovered", false);
      repaint();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
      if (isOnClearIcon(e.getPoint())) {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        putClientProperty("OrangeTouch.clearIconHovered", true);
        repaint();
      } else {
        setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        putClientProperty("OrangeTouch.clearIconHovered", false);
        repaint();
      }
    }
  }
}
