package com.jalsalor.widgets.balloon;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * Swing InternalFrame UI that paints the title bar of a <code>Balloon</code>.
 * 
 */
public class BalloonUI extends BasicInternalFrameUI {

    /**
     * Fixed-size button whose painting follows the balloon's current alpha. Clicking it goes
     * through BalloonUI.close.
     */
    static final class CloseButton extends JButton {
        // keep a reference to the owner ui
        final BalloonUI balloonUi;
        private Dimension myDimension;

        CloseButton(final BalloonUI ui, final Icon icon) {
            super(icon);
            balloonUi = ui;
            // Preferred, minimum and maximum size all return this one instance, which is the icon
            // size, so layouts cannot stretch the button.
            myDimension = new Dimension(icon.getIconWidth(), icon.getIconHeight());
            putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
            setFocusable(false);
            setBorderPainted(false);
            setPressedIcon(UIManager.getIcon("BalloonInternalFrame.closeIconPressed"));
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    balloonUi.close();
                }
            });

            setContentAreaFilled(false);
        }

        /**
         * @return Preferred dimension.
         */
        public Dimension getPreferredSize() {
            return myDimension;
        }

        /**
         * @return Minimum dimension.
         */
        public Dimension getMinimumSize() {
            return myDimension;
        }

        /**
         * @return Maximum dimension.
         */
        public Dimension getMaximumSize() {
            return myDimension;
        }

        /**
         * The composite is set before super paints and reset to OPAQUE_COMPOSITE afterward, so siblings
         * painted later on the same Graphics are not faded.
         */
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloonUi.myBalloonWidget.alpha));
            super.paintComponent(g);
            g2.setComposite(Balloon.OPAQUE_COMPOSITE);
        }
    }

    private String myTitle = null;
    private int myBalloonType;

    private Balloon myBalloonWidget;

    /**
     * Creates a new instance.
     * 
     * @param balloon
     */
    public BalloonUI(final Balloon balloon) {
        super(balloon);
        myBalloonWidget = balloon;
        myBalloonType = balloon.getBalloonType();
        myTitle = balloon.getBalloonTitle();
    }

    /**
     * Creates a new header panel instead of the title bar panel.
     * 
     * @param w
     *            the internal frame which gets this ui delegate
     * @return the new header panel
     */
    protected JComponent createNorthPane(final JInternalFrame w) {
        return createTitleBar();
    }

    /**
     * Returns a new instance of <code>BalloonUI</code>
     * 
     * @param b
     *            the component which gets this ui delegate
     * @return a new instance of the ui delegate
     */
    public static ComponentUI createUI(final JComponent b) {
        return new BalloonUI((Balloon) b);
    }

    /**
     * Returns the property prefix. The property prefix is used to load the defaults for the look and feel from the
     * <code>UIManager</code>.
     * 
     * @return the property prefix
     */
    public String getPropertyPrefix() {
        // Spelled "Internalframe", while the keys read elsewhere use "BalloonInternalFrame."; the
        // two strings do not match.
        return "BalloonInternalframe.";
    }

    /**
     * Closes it self.
     */
    public void close() {
        myBalloonWidget.UICloseRequest();
    }

    /**
     * Creates the panel which represent the title bar.
     * 
     * @return the create title bar panel
     */
    private JPanel createTitleBar() {
        // The default title-pane listeners are removed before the custom header replaces the title
        // bar.
        uninstallListeners();

        // top panel has the GridBagLayout
        final JPanel tutPanel = new MyPanel(this);
        tutPanel.setLayout(new GridBagLayout());
        tutPanel.setBackground(Color.white);
        final GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0;
        constraints.insets = new Insets(10, 10, 8, 10); // top, left, bottom, right
        constraints.anchor = GridBagConstraints.FIRST_LINE_START;
        JLabel icon;
        // Type 0 shows the info icon and 1 the warn icon; every other value falls back to the
        // error icon.
        if (myBalloonType == Balloon.INFO_BALLOON) {
            icon = new MyLabel(this, UIManager.getIcon("BalloonInternalFrame.infoIcon"));
        } else if (myBalloonType == Balloon.WARNING_BALLOON) {
            icon = new MyLabel(this, UIManager.getIcon("BalloonInternalFrame.warnIcon"));
        } else {
            icon = new MyLabel(this, UIManager.getIcon("BalloonInternalFrame.errorIcon"));
        }
        tutPanel.add(icon, constraints);

        final JLabel tutLabel = new MyLabel(this, null);
        tutLabel.putClientProperty("labelType", ClientProperties.LABEL_TITLE);
        tutLabel.setHorizontalAlignment(SwingConstants.LEADING);
        // A non-empty title is shown in bold. Otherwise the message itself fills the header line.
        // If the theme font is missing, null is passed, which keeps the label's inherited font.
        if ((null != myTitle) && (myTitle.length() > 0)) {
            Font font = UIManager.getFont("BalloonInternalFrame.titleFont");
            if (font != null) {
                font = font.deriveFont(Font.BOLD);
            }
            tutLabel.setFont(font);
            tutLabel.setText(myTitle);
        } else {
            tutLabel.setText(myBalloonWidget.getBalloonMessage());
        }
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 1;
        constraints.insets = new Insets(10, 0, 0, 4); // top, left, bottom, right
        constraints.anchor = GridBagConstraints.FIRST_LINE_START;
        tutPanel.add(tutLabel, constraints);

        final JButton closeButton = new CloseButton(this, UIManager.getIcon("BalloonInternalFrame.closeIcon"));

        // The gap at column 2 is left empty. Because the label has weightx 1, the close button is
        // pushed to the right edge.
        constraints.gridx = 3;
        constraints.gridy = 0;
        constraints.insets = new Insets(4, 2, 0, 2); // top, left, bottom, right
        constraints.anchor = GridBagConstraints.FIRST_LINE_END;
        tutPanel.add(closeButton, constraints);
        return tutPanel;
    }

    /**
     * Header panel painted with the balloon's alpha, so the title bar fades in together with the
     * border.
     */
    private static final class MyPanel extends JPanel {
        private final BalloonUI balloonUi;

        private MyPanel(final BalloonUI ui) {
            balloonUi = ui;
        }

        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloonUi.myBalloonWidget.alpha));
            super.paintComponent(g);
            g2.setComposite(Balloon.OPAQUE_COMPOSITE);
        }
    }

    /**
     * Icon or title label painted with the balloon's alpha. Auto tooltips are turned off for it.
     */
    private static final class MyLabel extends PLabel {
        private final BalloonUI balloonUi;

        private MyLabel(final BalloonUI ui, final Icon b) {
            super(b);
            balloonUi = ui;
            setAutoTooltipEnabled(false);
        }

        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloonUi.myBalloonWidget.alpha));
            super.paintComponent(g);
            g2.setComposite(Balloon.OPAQUE_COMPOSITE);
        }
    }
}
