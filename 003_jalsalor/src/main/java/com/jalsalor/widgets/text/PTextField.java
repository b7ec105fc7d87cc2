package com.jalsalor.widgets.text;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.util.ClientPropertyUtil;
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
 * Creates a text field with some enhanced features the standard {@link JTextField}.
 * <p>
 * See {@link PValidationListener} for details about how {@link PTextField} handles entry validation.
 *
 */
public class PTextField extends JTextField implements PropertyChangeListener, PTextComponent
  {
    //------------------------------------------------------------------------------------------------
    //  Class constants
    //------------------------------------------------------------------------------------------------
    private static final ImageIcon FOCUSED_CLEAR_ICON = CommonIcons.getCancelIcon();
    /**
     * The plain clear icon is the focused icon's shape recoloured with the look-and-feel colour
     * "TextField.clearButtonColor"; the hovered icon is derived from this one, so it must be built
     * first.
     */
    private static final ImageIcon CLEAR_ICON = new ImageIcon(ImageUtils.createSolidColorImage(FOCUSED_CLEAR_ICON.getImage(),
                                                                                               UIManager.getColor("TextField.clearButtonColor")));
    private static final ImageIcon HOVERED_CLEAR_ICON = new ImageIcon(ImageUtils.createRolloverImage(CLEAR_ICON.getImage()));

    //------------------------------------------------------------------------------------------------
    //  Non-public instance attributes
    //------------------------------------------------------------------------------------------------
    protected DocumentListener myHandler = new UpdateHandler();
    private boolean myClearable;
    private CursorHandler myCursorHandler;
    private TextComponentValidationHandler myValidationHandler;
    private PFlasher myFlasher;

    //------------------------------------------------------------------------------------------------
    /**
     * Creates an empty text field with default width.
     */
    public PTextField()
      {
        // A null document lets JTextField create its default model; zero columns means the
        // preferred width follows the text.
        this(null, null, 0);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Creates a text field with no initial text content and width with specified columns.
     * 
     * @param columns Columns in the text field.
     */
    public PTextField(int columns)
      {
        this(null, null, columns);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Creates a text field with initial text and default width.
     * 
     * @param text Initial text for the text field.
     */
    public PTextField(String text)
      {
        this(null, text, 0);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Creates a text field with initial text and width with specified columns.
     * 
     * @param text Initial text for the text field.
     * @param columns Columns in the text field.
     */
    public PTextField(String text, int columns)
      {
        this(null, text, columns);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Creates a text field with given document, initial text content and width with specified columns.
     * 
     * @param doc Doc to init the text field.
     * @param text Initial text for the text field.
     * @param columns Columns in the text field.
     */
    public PTextField(Document doc, String text, int columns)
      {
        super(doc, text, columns);
        // init() runs after super has installed the document, because it attaches the update
        // handler to getDocument().
        init();
        }

    //------------------------------------------------------------------------------------------------
    /**
     * When a text field is used in search scenario configure it as a <b>search field</b> by using this
     * method. This will keep the appearance of the text field similar to all other searching fields in
     * the dialogs.
     *
     * @param searchField If <code>true</code> is given the text field's display will be associated
     *            with search features.
     */
    public void setSearchField(boolean searchField)
      {
        putClientProperty("OrangeTouch.searchField", searchField);
        // Turning on search mode always makes the field clearable and sets the label, but passing
        // false clears neither.
        if (searchField)
          {
            setClearable(true);
            setLabel(WidgetResources.getString("Search_Text"));
            }
        }

    //------------------------------------------------------------------------------------------------
    /**
     * @return Whether text field is used as a <b>search field</b>.
     */
    public boolean isSearchField()
      {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.searchField");
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Indicates if a clear button should be displayed for the component. Will handle displaying and removing
     * its things dynamically to avoid the need for manual management.
     * <p>
     * By default text fields are not clearable.
     *
     * @param clearable Whether to add clear button.
     *
     */
    public void setClearable(boolean clearable)
      {
        // Repeated calls with the same value are ignored, so the cursor handler is never added
        // twice.
        if (clearable == isClearable()) return;

        if (clearable)
          {
            // Registering with the tool tip manager is what makes getToolTipText(MouseEvent) run,
            // so the clear tooltip can show.
            ToolTipManager.sharedInstance().registerComponent(this);
            myCursorHandler = new CursorHandler();
            addMouseListener(myCursorHandler);
            addMouseMotionListener(myCursorHandler);
          }
        else
          {
            removeMouseListener(myCursorHandler);
            removeMouseMotionListener(myCursorHandler);
            myCursorHandler = null;
            // Resetting the hover flag keeps a stale hovered icon from being chosen if the field
            // is made clearable again.
            putClientProperty("OrangeTouch.clearIconHovered", null);
          }

        myClearable = clearable;
        revalidate();
        repaint();
        }

    //------------------------------------------------------------------------------------------------
    /**
     * @return Whether text field has clear button on it.
     */
    public boolean isClearable()
      {
        return myClearable;
        }

    //------------------------------------------------------------------------------------------------
    /*
     * (non-Javadoc)
     *
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    protected void paintComponent(Graphics g)
      {
        super.paintComponent(g);
        // The clear icon is only painted while there is text, matching isOnClearIcon, which
        // ignores clicks on an empty field.
        if (isClearable() && getText().length() > 0)
          {
            paintClearIcon(g);
            }
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Gets the string to be used as the tool tip for event. Shows the "clear"
     * tooltip at the Clear icon. Otherwise shows the normal tooltip.
     *
     * @param event The event in question.
     * @return the string to be used as the ToolTip for event.
     */
    @Override
    public String getToolTipText(MouseEvent event)
      {
        // Over the clear icon this text replaces any tooltip the field has of its own.
        if (isOnClearIcon(event.getPoint()))
            return WidgetResources.getString("ClearButton_TooltipText");

        return super.getToolTipText(event);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Sets up the label for the embedded label component.
     *
     * @param label The label either as {@link String} or {@link Icon}.
     */
    public void setLabel(Object label)
      {
        putClientProperty("OrangeTouch.label", label);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Sets up text for the entry prompt.
     *
     * @param prompt The prompt either as {@link String} or {@link Icon}.
     */
    public void setPrompt(Object prompt)
      {
        putClientProperty("OrangeTouch.prompt", prompt);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Changes the status of the component to indicate that functionality related to
     * search process has been started.
     *
     * @param progressOngoing Whether progress of the search is ongoing.
     */
    public void setProgressOngoing(boolean progressOngoing)
      {
        putClientProperty("OrangeTouch.progressOngoing", progressOngoing);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Marks that this entry is mandatory for the user.
     *
     * @param mandatory Whether this control is marked as manadatory.
     */
    @Override
    public void setMandatoryEntry(boolean mandatory)
      {
        putClientProperty("mandatoryEntry", mandatory);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Checks if entry is marked as required entry with {@link #setMandatoryEntry(boolean)}.
     *
     * @return Whether control has been marked as manadatory entry.
     */
    @Override
    public boolean isMandatoryEntry()
      {
        // Only an explicit Boolean.TRUE counts; a null or missing property reads as not mandatory.
        return Boolean.TRUE.equals(getClientProperty("mandatoryEntry"));
        }

    //------------------------------------------------------------------------------------------------
    /**
     * @return <code>true</code> if an mandatory entry is not filled. Otherwise <code>false</code>.
     */
    public boolean isRequiredButMissing()
      {
        return Boolean.TRUE.equals(getClientProperty("requiredButMissing"));
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Sets the read only status of the component.
     *
     * @param readOnly Whether the target is in read only status or not.
     */
    public void setReadOnly(boolean readOnly)
      {
        putClientProperty("OrangeTouch.readOnly", readOnly);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * @return Whether this component is read only or not.
     */
    public boolean isReadOnly()
      {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
        }

    //------------------------------------------------------------------------------------------------
    /**
     * This method sets an unmodified value for this component. This value is used only
     * when determine if the entry of this component has modified or not.
     *
     * @param obj The current value of this component.
     */
    public void setUnmodifiedValue(Object obj)
      {
        putClientProperty("BlueTouch.unmodifiedValue", obj);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Returns the unmodified value of this component.
     *
     * @return current value of this component.
     */
    public Object getUnmodifiedValue()
      {
        return getClientProperty("BlueTouch.unmodifiedValue");
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Checks if the entry for the component has been modified.
     *
     * @return <code>true</code> if manual entry has been modified, otherwise returns
     *         <code>false</code>.
     */
    public boolean isModified()
      {
        return Boolean.TRUE.equals(getClientProperty("BlueTouch.isModified"));
        }

    //------------------------------------------------------------------------------------------------
    /**
     * This method sets a {@link Comparator} for this component. Value will be used for
     * determining if the entry has been changed.
     *
     * @see Comparator
     *
     * @param comparator The comparator object which is used when entry is handled.
     */
    public void setValueComparator(Comparator<?> comparator)
      {
        putClientProperty(ClientProperties.VALUE_COMPARATOR, comparator);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Sets to indicate whether to display valid value state and re-validates the entry.
     *
     * @param displayValid To indicate whether to display an indication when valid value is set.
     */
    public void setDisplayValidValue(boolean displayValid)
      {
        putClientProperty("OrangeTouch.displayValidValue", displayValid);
        // Validation is run again straight away so the display matches the new setting.
        fireValidation();
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Sets whether error icon should be visible or not.
     *
     * @param displayErrorIcon Should error icon be displayed.
     */
    public void setDisplayErrorIcon(boolean displayErrorIcon)
      {
        putClientProperty("OrangeTouch.displayErrorIcon", displayErrorIcon);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Adds the specified custom validation listener to validate current entry.
     * Listeners are handled in last-in-first-out order.
     * 
     * @param listener The {@link PValidationListener} to be validated.
     */
    @Override
    public void addValidationListener(PValidationListener listener)
      {
        // Each change to the listener set runs validation again, so the invalid state always
        // reflects the current listeners.
        listenerList.add(PValidationListener.class, listener);
        fireValidation();
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Removes the specified custom validation from the validation listeners list.
     * 
     * @param listener The {@link PValidationListener} to be removed from validation listeners list.
     */
    @Override
    public void removeValidationListener(PValidationListener listener)
      {
        listenerList.remove(PValidationListener.class, listener);
        fireValidation();
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Checks whether component contains an invalid entry.
     * 
     * @return Whether entry is marked as an invalid.
     */
    public boolean isInvalidEntry()
      {
        return Boolean.TRUE.equals(getClientProperty("invalidEntry"));
        }

    //------------------------------------------------------------------------------------------------
    /**
     * @return <code>true</code> if an entry is not filled or is invalid. Otherwise <code>false</code>.
     */
    public boolean isInvalidOrMissing()
      {
        return isInvalidEntry() || isRequiredButMissing();
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Sets size variant of the text field.
     *
     * @param sizeVariant the size variant of the component
     */
    public void setSizeVariant(String sizeVariant)
      {
        putClientProperty("JComponent.sizeVariant", sizeVariant);
        }

    //------------------------------------------------------------------------------------------------
    @Override
    public void propertyChange(PropertyChangeEvent evt)
      {
        String propertyName = evt.getPropertyName();
        if ("document".equals(propertyName))
          {
            Document newDocument = (Document) evt.getNewValue();
            Document oldDocument = (Document) evt.getOldValue();
            // Both old and new documents are assumed non-null; the handler moves to the new
            // document and validation runs on its content.
            oldDocument.removeDocumentListener(myHandler);
            newDocument.addDocumentListener(myHandler);
            fireValidation();
            }
        else
            if ("mandatoryEntry".equals(propertyName))
              {
                Object newValue = evt.getNewValue();
                // requiredButMissing is recomputed here because setMandatoryEntry only stores the
                // flag.
                putClientProperty("requiredButMissing", Boolean.TRUE.equals(newValue) && isMissing());
                }

        }

    //------------------------------------------------------------------------------------------------
    /**
     * Sets whether the text in the text field should be validated when the field loses focus.
     * Also allows defining buttons that can steal focus without triggering focus
     * behavior of the text field.
     * <p>
     * By default the validation on focus lost is active.
     *
     * @param validateFocus Whether the validation should be done or not.
     *
     * @param associatedButtons {@link AbstractButton}[] An array of buttons that don't trigger focus validation.
     */

    public void setValidateOnFocusLost(boolean validateFocus, AbstractButton[] associatedButtons)
      {
        putClientProperty("TextField.validateOnFocusLost", validateFocus);
        // Arrays.asList throws on a null array, so callers with no buttons should pass an empty
        // array.
        putClientProperty("TextField.associatedButtons", Arrays.asList(associatedButtons));
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Sets whether the text in the text field should be validated when the field loses focus.
     * <p>
     * By default the validation on focus lost is active.
     *
     * @param validateFocus Whether the validation should be done or not.
     */

    public void setValidateOnFocusLost(boolean validateFocus)
      {
        putClientProperty("TextField.validateOnFocusLost", validateFocus);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Return if the validation on focus lost is active.
     *
     * @return Whether the validation on focus lost is active.
     */
    public boolean isValidateOnFocusLost()
      {
        return Boolean.TRUE.equals(getClientProperty("TextField.validateOnFocusLost"));
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Enables or disables the Flashing Field feature.
     * By default component uses the Flashing Field.
     *
     * @param newUse Whether the Flashing Field is enabled or disabled.
     */
    public void setFlashUsage(boolean newUse)
      {
        putClientProperty("useflash", newUse);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Tells whether the Flashing Field is enabled or disabled.
     *
     * @return Whether the flashing field is used with this component.
     */
    public boolean isFlashUsed()
      {
        return Boolean.TRUE.equals(getClientProperty("useflash"));
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Flashes the field if the Flashing Field feature is enabled.
     */
    @Override
    public void flashField()
      {
        if (isFlashUsed())
          {
            // myFlasher is created in init(), so this assumes the constructor has finished.
            myFlasher.flash();
            }
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Adds {@link DocumentListener} for the document of the control.
     * By adding any listener by using this method ensures that document modification event errors
     * are taken into account.
     * 
     * @param documentListener The document listener to add.
     */
    public void addDocumentListener(DocumentListener documentListener)
      {
        // Force update handler to be last in chain.
        getDocument().removeDocumentListener(myHandler);
        // The update handler is removed and then added again after the new listener, so it stays
        // last among listeners added this way.
        getDocument().addDocumentListener(documentListener);
        getDocument().addDocumentListener(myHandler);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Removes given {@link DocumentListener} from the document of the control.
     * 
     * @param documentListener The document listener to remove.
     */
    public void removeDocumentListener(DocumentListener documentListener)
      {
        // This removes only the given listener; the update handler stays attached.
        getDocument().removeDocumentListener(documentListener);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Initializes text field in its own make.
     */
    protected void init()
      {
        myValidationHandler = new TextComponentValidationHandler(this);
        // The handler is also stored as a client property so other code can reach it through the
        // component.
        getDocument().addDocumentListener(myHandler);
        putClientProperty("OrangeTouch.handler", myHandler);
        // Listening to "document" keeps the update handler on whatever document setDocument
        // installs later.
        addPropertyChangeListener("document", this);
        addPropertyChangeListener("mandatoryEntry", this);
        // Validation on focus lost and flashing are both on by default; callers turn them off
        // after construction.
        setValidateOnFocusLost(true);

        myFlasher = new PFlasher(this);
        setFlashUsage(true);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isMissing()
      {
        // Whitespace counts as content; only a zero-length document is missing.
        return getDocument().getLength() == 0;
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Requests entry validation.
     */
    public void fireValidation()
      {
        myValidationHandler.validate();
        }

  //------------------------------------------------------------------------------------------------
    /**
     * Checks whether given position is over the Clear icon.
     *
     * @param position The position to check.
     * @return <code>true</code>, if the position is over the clear icon, otherwise <code>false</code>.
     */
    protected boolean isOnClearIcon(Point position)
      {
        // A disabled, non-editable, read-only or empty field has no active clear area, so clicks
        // and tooltips fall through.
        if (!isClearable() || !isEnabled() || !isEditable() || isReadOnly() || getText().length() == 0)
            return false;

        // The hit area is everything right of the icon's left edge less 4 pixels, measured with
        // CLEAR_ICON whatever icon is painted; it is not bounded vertically.
        return position.x > getClearIconPosition(CLEAR_ICON).x - 4;
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Paints the Clear icon.
     *
     * @param g The graphics context for painting.
     */
    private void paintClearIcon(Graphics g)
      {
        Icon clearIcon = getClearIcon();
        Point position = getClearIconPosition(clearIcon);
        clearIcon.paintIcon(this, g, position.x, position.y);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Returns the position of the clear icon.
     *
     * @param clearIcon The clear icon.
     * @return Position of the given clear icon.
     */
    private Point getClearIconPosition(Icon clearIcon)
      {
        Dimension size = getSize();
        int xOffset = 0;
        int yOffset = 0;
        boolean small = ComponentUtils.isSmall(this);
        // Gap from the right edge: 6 pixels when small, 12 otherwise, 9 for a search field, and 3
        // less with a 1-pixel drop when the right edge is open. Example: width 200, icon 16,
        // normal size gives x = 200 - 16 - 12 = 172.
        xOffset = small ? 6 : 12;
        if (isSearchField())
          {
            xOffset = 9;
            }
        else if (ClientPropertyUtil.booleanValue(this, "OrangeTouch.openRightEdge"))
          {
            xOffset -= 3;
            yOffset = 1;
            }

        int xLocation = (int) size.getWidth() - clearIcon.getIconWidth() - xOffset;
        // Centred vertically; with height 24 and icon 16, y = 12 - 8 = 4 before the offset.
        int yLocation = (int) size.getHeight() / 2 - clearIcon.getIconHeight() / 2 + yOffset;

        return new Point(xLocation, yLocation);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Returns the suitable Clear icon respecting the state of the component.
     *
     * @return The suitable Clear icon according to current state.
     */
    private Icon getClearIcon()
      {
        // The disabled look takes priority over hover and focus.
        if (!isEnabled() || !isEditable() || isReadOnly())
            return UIManager.getLookAndFeel().getDisabledIcon(this, CLEAR_ICON);

        // Hover is checked before focus, so a hovered icon looks the same whether or not the field
        // has focus.
        if (ClientPropertyUtil.booleanValue(this, "OrangeTouch.clearIconHovered"))
            return HOVERED_CLEAR_ICON;
        else
            if (isFocusOwner()) return FOCUSED_CLEAR_ICON;

        return CLEAR_ICON;
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Re-validates the entry on every document change and flashes the field on update errors.
     */
    private class UpdateHandler implements ErrorReportingDocumentListener
      {
        @Override
        public void changedUpdate(DocumentEvent evt)
          {
            // All three kinds of document change lead to the same full validation.
            fireValidation();
            }

        @Override
        public void insertUpdate(DocumentEvent evt)
          {
            changedUpdate(evt);
            }

        @Override
        public void removeUpdate(DocumentEvent evt)
          {
            changedUpdate(evt);
            }

        @Override
        public void notifyUpdateError()
          {
            // flashField checks isFlashUsed again, so this check only skips the call.
            if (isFlashUsed())
                flashField();
            }
        }

    //------------------------------------------------------------------------------------------------
    /**
     * The cursor handler handles the user interaction with the icon by changing the cursor and icon itself.
     */
    private class CursorHandler extends MouseAdapter implements MouseMotionListener
      {
        @Override
        public void mouseEntered(MouseEvent e)
          {
            mouseMoved(e);
            }

        private boolean myPressedOnIcon;

        @Override
        public void mousePressed(MouseEvent e)
          {
            myPressedOnIcon = isOnClearIcon(e.getPoint());
            }

        @Override
        public void mouseReleased(MouseEvent e)
          {
            // Clearing happens on release, not press, and only if the press was on the icon and
            // the pointer is still over it.
            boolean pressedOnIcon = myPressedOnIcon;
            myPressedOnIcon = false;
            if (pressedOnIcon && isOnClearIcon(e.getPoint()))
                setText("");
            }

        @Override
        public void mouseExited(MouseEvent e)
          {
            putClientProperty("OrangeTouch.clearIconHovered", false);
            repaint();
            }

        @Override
        public void mouseMoved(MouseEvent e)
          {
            if (isOnClearIcon(e.getPoint()))
              {
                // The hover flag and cursor are set on every move, followed by a repaint, so the
                // icon follows the pointer.
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                putClientProperty("OrangeTouch.clearIconHovered", true);
                repaint();
                }
            else
              {
                setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
                putClientProperty("OrangeTouch.clearIconHovered", false);
                repaint();
                }
            }

        @Override
        public void mouseDragged(MouseEvent e)
          {
            // Not used.
            }
        }
    }
