package com.jalsalor.widgets.labels;

import com.jalsalor.laf.NetTextFieldUI;
import com.jalsalor.laf.text.NetFieldView;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.TextLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.View;

/**
 * Netspan replacement for a JLabel. Allows for text to be aligned vertically with other components like PEditFields.
 * Can also be used to display text with automatic tooltip, i.e. tooltip is shown only when clipped.
 */
public class PStaticLabel extends JComponent {

    /**
     * Applied as the BorderLayout horizontal gap, which BorderLayout only leaves between visible
     * children, so there is no gap while the icon is hidden.
     */
    private int myIconTextGap = 4;

    private JTextField myTextField;

    private JLabel myIconLabel;

    /**
     * Only JLabel.LEFT puts the icon before the text; any other value puts it after the text.
     */
    private int myIconAlignment = JLabel.LEFT;

    /**
     * Cleared by setToolTipText, so an explicit tooltip is not overwritten by the automatic one on
     * the next paint.
     */
    private boolean myEnableAutoTooltip = true;

    /**
     * Creates a new <code>PStaticLabel</code> instance without text and icon.
     */
    public PStaticLabel() {
        this(null);
    }

    /**
     * Creates a new <code>PStaticLabel</code> instance with the given text.
     *
     * @param text The text to be displayed by the label.
     */
    public PStaticLabel(String text) {
        this(text, 0);
    }

    /**
     * Creates a new <code>PStaticLabel</code> instance with the given number of visible columns.
     *
     * @param visibleColumnCount The number of columns to be visible
     */
    public PStaticLabel(int visibleColumnCount) {
        this(null, visibleColumnCount);
    }

    /**
     * Creates a new <code>PStaticLabel</code> instance with the given text and number of visible columns.
     *
     * @param text               The text to be displayed by the label.
     * @param visibleColumnCount The number of columns to be visible
     */
    public PStaticLabel(String text, int visibleColumnCount) {
        this(text, visibleColumnCount, null);
    }

    /**
     * Creates a new <code>PStaticLabel</code> instance with the given text and icon.
     *
     * @param text The text to be displayed by the label.
     * @param icon The icon to be displayed by the label.
     */
    public PStaticLabel(String text, Icon icon) {
        this(text, 0, icon);
    }

    /**
     * Creates a new <code>PStaticLabel</code> instance with the given text, number of visible columns and icon.
     *
     * @param text               The text to be displayed by the label.
     * @param visibleColumnCount The number of columns to be visible
     * @param icon               The icon to be displayed by the label.
     */
    public PStaticLabel(String text, int visibleColumnCount, Icon icon) {
        initialise(text, visibleColumnCount, icon);
    }

    /**
     * Moves the caret back to the start after the text changes, the same state initialise sets.
     * Revalidates because the preferred size follows the text.
     */
    public void setText(String text) {
        myTextField.setText(text);
        myTextField.setCaretPosition(0);
        revalidate();
    }

    public String getText() {
        return myTextField.getText();
    }

    /**
     * A null icon hides the icon label, so it takes no space and no gap.
     */
    public void setIcon(Icon icon) {
        myIconLabel.setIcon(icon);
        myIconLabel.setVisible(icon != null);
    }

    public Icon getIcon() {
        return myIconLabel.getIcon();
    }

    /**
     * Relayout only on a real change, since layoutComponents removes and re-adds both children.
     */
    public void setIconHorizontalAlignment(int alignment) {
        if (myIconAlignment != alignment) {
            myIconAlignment = alignment;
            layoutComponents();
        }
    }

    public int getIconHorizontalAlignment() {
        return myIconAlignment;
    }

    public JTextField getTextField() {
        return myTextField;
    }

    public void setAutoTooltipEnabled(boolean enable) {
        if (myEnableAutoTooltip != enable) {
            myEnableAutoTooltip = enable;
            repaint();
        }
    }

    /**
     * The tooltip is stored on the inner text field. Setting one turns off the automatic tooltip.
     * Calling setAutoTooltipEnabled(true) later means the next paint replaces it.
     */
    @Override
    public void setToolTipText(String text) {
        myEnableAutoTooltip = false;
        myTextField.setToolTipText(text);
        repaint();
    }

    public int getIconTextGap() {
        return myIconTextGap;
    }

    public void setIconTextGap(int iconTextGap) {
        if (myIconTextGap != iconTextGap) {
            myIconTextGap = iconTextGap;
            layoutComponents();
        }
    }

    /**
     * The tooltip is recomputed on every paint, because clipping depends on the current size, font
     * and text.
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        updateAutomaticTooltipVisibility(g);
    }

    private void initialise(String text, int visibleColumnCount, Icon icon) {

        putClientProperty("OrangeTouch.isKeyboardFocusTraversable", Boolean.FALSE);

        // updateUI re-installs StaticFieldUI, so a look-and-feel change does not bring back the
        // standard text field UI.
        myTextField = new JTextField(text, visibleColumnCount) {

            @Override
            public void updateUI() {
                setUI(new StaticFieldUI());
                invalidate();
            }
        };
        myTextField.putClientProperty("OrangeTouch.isKeyboardFocusTraversable", Boolean.FALSE);

        myTextField.setUI(new StaticFieldUI());
        myTextField.setEditable(false);
        myTextField.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
        myTextField.setOpaque(false);
        myTextField.setCaretPosition(0);

        myIconLabel = new JLabel(icon);
        myIconLabel.setVisible(icon != null);
        myIconLabel.setHorizontalAlignment(JLabel.LEFT);

        layoutComponents();
    }

    /**
     * Both children are removed first, so this can run repeatedly without adding them twice. A new
     * BorderLayout is created so that a changed gap takes effect. With the icon on the right, the
     * text stays at its preferred width (WEST) and the left-aligned icon label fills the rest
     * (CENTER), which places the icon right after the text.
     */
    private void layoutComponents() {
        remove(myTextField);
        remove(myIconLabel);
        setLayout(new BorderLayout(myIconTextGap, 0));
        if (myIconAlignment == JLabel.LEFT) {
            add(myIconLabel, BorderLayout.WEST);
            add(myTextField, BorderLayout.CENTER);
        } else {
            add(myTextField, BorderLayout.WEST);
            add(myIconLabel, BorderLayout.CENTER);
        }
        validate();
    }

    /**
     * The full text becomes the tooltip only when its measured bounds do not fit the visible part
     * of the field. Null or empty text clears the tooltip. If g is not a Graphics2D, the tooltip
     * is left as it was.
     */
    private void updateAutomaticTooltipVisibility(Graphics g) {
        if (myEnableAutoTooltip && g instanceof Graphics2D) {
            Graphics2D gr2d = (Graphics2D) g;
            String tooltip = null;

            // If the text inside the text field is clipped, show full text as tooltip
            String text = myTextField.getText();
            if (text != null && text.length() > 0) {
                Font font = myTextField.getFont();
                TextLayout tl = new TextLayout(text, font, gr2d.getFontRenderContext());
                Rectangle textBounds = tl.getBounds().getBounds();
                Rectangle visibleFieldBounds = myTextField.getVisibleRect();

                // Rough fudge for font descent. Triggers a bit sooner for slightly
                // better user experience and to ensure that no tooltips trigger on a
                // text that is displayed correctly
                int textBorderGap = myTextField.getHeight() - font.getSize();

                // Example: a field 20 high with a 12 point font gives a gap of 8. A text height of
                // 13 then exceeds 20 - 8 = 12 and triggers the tooltip.
                if (textBounds.width > visibleFieldBounds.width
                        || textBounds.height > visibleFieldBounds.height - textBorderGap) {
                    tooltip = text;
                }
            }

            myTextField.setToolTipText(tooltip);
        }
    }

    public void setCompomentName(String name) {
        myTextField.setName(name);
    }

    /**
     * A document whose "i18n" property is Boolean.TRUE keeps the default view. All other documents
     * get a NetFieldView.
     */
    private static class StaticFieldUI extends NetTextFieldUI {
        @Override
        public View create(Element elem) {
            Document d = elem.getDocument();
            Object i18nFlag = d.getProperty("i18n");
            if (Boolean.TRUE.equals(i18nFlag)) {
                // Support internationalized documents with the default view.
                return super.create(elem);
            }

            // Replace View with a non-scrolling version
            return new NetFieldView(elem, 0);
        }
    }
}
