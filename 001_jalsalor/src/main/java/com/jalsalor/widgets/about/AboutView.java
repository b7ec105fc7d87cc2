package com.jalsalor.widgets.about;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

public class AboutView extends PPanel {

    protected AboutBoxModel myModel;

    /**
     * True only when the second constructor gets an AboutBoxView; every layout choice in
     * buildDataPanel that depends on the dialog reads this flag.
     */
    private boolean myAboutBoxOpened = false;
    private JLabel myBackgroundLabel;
    private final Color VERSION_LABEL_COLOR = NetUtils.decodeColor("#474747");
    
    /**
     * The standalone constructor leaves myAboutBoxOpened false, so this builds the layout used
     * outside the dialog.
     */
    public AboutView(AboutBoxController controller) {
        myModel = controller.getModel();
        buildUI();
    }

    public AboutView(AboutBoxController controller, Component comp) {
        myModel = controller.getModel();
        // instanceof is false for null, so a null component also gives the standalone layout.
        myAboutBoxOpened = comp instanceof AboutBoxView;
        buildUI();
    }

    /**
     * One cell holding the data panel, which fills all space. The panel starts focusable;
     * AboutBoxView turns focus off after building.
     */
    protected void buildUI() {
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        add(buildDataPanel(), gbc);
        setFocusable(true);
    }

    protected PPanel buildDataPanel() {
        PPanel dataPanel = new PPanel(new GridBagLayout());
        dataPanel.setOpaque(false);
        GridBagConstraints gbc = new GridBagConstraints();
        int leftInsets = (myAboutBoxOpened) ? 15 : 25;

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        gbc.insets = new Insets(11, 56, 0, 26);
        if (myModel.hasProperty(AboutBoxModel.APPLICATION_NAME)) {
            if(!myAboutBoxOpened) {
                gbc.insets = new Insets(10, leftInsets, 0, 26);
                // gridy is incremented before each add, so the first row used is 1; GridBag gives
                // the empty row 0 no height.
                gbc.gridy++;
                // hasProperty checks only the key, so a non-null value is needed here for
                // toString.
                Object name = myModel.getProperty(AboutBoxModel.APPLICATION_NAME);
                PLabel versionLabel = PLabel.createHeader(name.toString());
                versionLabel.setFont(versionLabel.getFont().deriveFont(20f));
                dataPanel.add(versionLabel, gbc);
            }
        }

        // "Version" with build number
        if (myModel.hasProperty(AboutBoxModel.VERSION)) {
            gbc.insets = new Insets(3, leftInsets, 0, 26);
            gbc.gridy++;
            StringBuffer version = new StringBuffer();
            version.append(getVersionText());

            // The build number is appended only when it is present, non-null and non-empty, and it
            // must be a String. Example: a version text V with build "345" gives "V (345)".
            if (myModel.hasProperty(AboutBoxModel.BUILD_NUMBER) && (myModel.getProperty(AboutBoxModel.BUILD_NUMBER) != null) &&
                    !("".equals(myModel.getProperty(AboutBoxModel.BUILD_NUMBER)))) {
                version.append(" (");
                version.append((String) myModel.getProperty(AboutBoxModel.BUILD_NUMBER));
                version.append(")");
            }
            PLabel versionLabel = PLabel.createSubHeader(version.toString());
            versionLabel.setForeground(VERSION_LABEL_COLOR);
            dataPanel.add(versionLabel, gbc);
        }

        // Company logo
        gbc.gridy++;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(12, 0, 12, 25);
        // After the icon, paints the look-and-feel's brand text, if one is set, at fixed pixel
        // positions, followed by a 5-point "TM" just after it. Example: brand text 60 px wide puts
        // TM at x = 245 + 60 = 305, with its baseline 6 px higher than the text's (height/2+25
        // against height/2+31).
        myBackgroundLabel = new JLabel(WidgetResources.getImageIcon("Company-Logo-Icon")) {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                String brandText = UIManager.getString("AboutBox.brandText");
                if (brandText == null)
                    return;

                NetLookAndFeel.toggleTextAntialiasing(g);

                g.setColor(new Color(79, 81, 84));
                g.setFont(g.getFont().deriveFont(11f));
                int textX = 245;
                g.drawString(brandText, 245, myBackgroundLabel.getHeight()/2 + 31);
                int tmLocation = textX + SwingUtilities.computeStringWidth(g.getFontMetrics(), brandText);
                g.setFont(g.getFont().deriveFont(5f));
                g.drawString("TM", tmLocation, myBackgroundLabel.getHeight()/2 + 25);
            }
        };
        // The empty border adds fixed space around the icon; the painted brand text uses fixed
        // offsets that do not scale with the icon.
        myBackgroundLabel.setBorder(BorderFactory.createEmptyBorder(26, 200, 12, 8));
        dataPanel.add(myBackgroundLabel, gbc);

        // Restores stretching and left alignment after the logo row for the rows that follow.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;

        // "System summary" and list of installed applications
        if(myAboutBoxOpened && myModel.hasProperty(AboutBoxModel.PLUGINS) && 
                !((List)myModel.getProperty(AboutBoxModel.PLUGINS)).isEmpty()) {
            gbc.insets = new Insets(0, 25, 0, 0);
            gbc.gridy++;
            PLabel systemSummary = PLabel.createSubHeader(getSystemSummaryText());
            dataPanel.add(systemSummary, gbc);

            gbc.insets = new Insets(0, 0, 0, 0);
            gbc.gridy++;
            dataPanel.add(buildApplicationPanel(), gbc);
        }

        // Copyright
        if (myModel.hasProperty(AboutBoxModel.COPYRIGHT_TEXT) && !Boolean.TRUE.equals(myModel.getProperty(AboutBoxModel.COPYRIGHT_BOTTOM_ALIGNED))) {
            gbc.fill = GridBagConstraints.NONE;
            // The 30 px bottom padding applies only to the standalone layout.
            gbc.insets = new Insets(10, leftInsets, (myAboutBoxOpened) ? 0 : 30, 0);
            gbc.gridy++;
            PPanel copyrightPanel = generateCopyrightPanel();
            dataPanel.add(copyrightPanel, gbc);
        }

        return dataPanel;
    }

    public PPanel generateCopyrightPanel() {
        // The symbol is set at 14 points and the text at 12, both adjusted by the look-and-feel's
        // font size increment.
        PLabel symbol = new PLabel(WidgetResources.getString("AboutBox.Copyright_Symbol") + AboutBoxModel.BLANK);
        symbol.setFont(NetLookAndFeel.getUserTextFont().deriveFont(Font.PLAIN, 14 + NetLookAndFeel.getFontSizeIncrement()));
        // Joined by string concatenation, so a missing part prints as "null". Example: year Y,
        // company C and text T give "Y C T " with a trailing blank.
        String text = myModel.getProperty(AboutBoxModel.COPYRIGHT_YEAR) + AboutBoxModel.BLANK +
                myModel.getProperty(AboutBoxModel.COPYRIGHT_COMPANY) + AboutBoxModel.BLANK +
                myModel.getProperty(AboutBoxModel.COPYRIGHT_TEXT) + AboutBoxModel.BLANK;
        PLabel copyYearAndCompany = new PLabel(text);
        copyYearAndCompany.setFont(NetLookAndFeel.getUserTextFont().deriveFont(Font.PLAIN, 12 + NetLookAndFeel.getFontSizeIncrement()));
        copyYearAndCompany.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0 ));
        PMatrixLayout layout = new PMatrixLayout(2 ,0, 4, 0, 0);
        layout.setMatrixHorizontalAlignment(PMatrixLayout.LEFT);
        layout.setMatrixVerticalAlignment(PMatrixLayout.CENTER);
        PPanel copyrightPanel = new PPanel(layout);
        copyrightPanel.setOpaque(false);
        copyrightPanel.add(symbol);
        copyrightPanel.add(copyYearAndCompany);
        String additionalCopyrights = (String)myModel.getProperty(AboutBoxModel.ADDITIONAL_COPYRIGHTS);
        if (additionalCopyrights != null) {
            JLabel label = new JLabel(additionalCopyrights);
            // One point smaller than the label's default font.
            label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1f));
            copyrightPanel.add(Box.createHorizontalBox()); //add empty place holder component
            copyrightPanel.add(label);
        }
        return copyrightPanel;
    }

    /**
     * With a custom version label, the custom pattern is formatted with the version as argument 0
     * and the label as argument 1; otherwise the default pattern gets only the version as argument
     * 0.
     */
    private String getVersionText() {
        if(myModel.hasProperty(AboutBoxModel.VERSION_LABEL)) {
            Object[] arguments = {myModel.getProperty(AboutBoxModel.VERSION), myModel.getProperty(AboutBoxModel.VERSION_LABEL)};
            return MessageFormat.format(WidgetResources.getString("AboutBox.CustomVersion_Text"), arguments);
        }else{
            Object[] arguments = {myModel.getProperty(AboutBoxModel.VERSION)};
            return MessageFormat.format(WidgetResources.getString("AboutBox.Version_Text"), arguments);
        }
    }

    private String getSystemSummaryText() {
        if(myModel.hasProperty(AboutBoxModel.SYSTEM_SUMMARY_LABEL)) {
            // A model-supplied label replaces the default resource string; the value must be a
            // String.
            return (String)myModel.getProperty(AboutBoxModel.SYSTEM_SUMMARY_LABEL);
        }else {
            return WidgetResources.getString("AboutBox.System_Summary");
        }
    }

    /**
     * Replaces the logo with a copy smoothly scaled to 77%, so a 300x100 icon becomes 231x77. The
     * icon must be an ImageIcon. Each call scales the current icon again, so two calls leave about
     * 59% of the original size.
     */
    public void scaleBackgroundImage() {

        ImageIcon backgroundIcon = (ImageIcon)myBackgroundLabel.getIcon();
        Image newImage = backgroundIcon.getImage();
        Image img = backgroundIcon.getImage();
        double scaleFactor = 0.77;
        newImage = img.getScaledInstance((int)(scaleFactor * img.getWidth(null)), (int)(scaleFactor * img.getHeight(null)), Image.SCALE_SMOOTH);
        myBackgroundLabel.setIcon(new ImageIcon(newImage));
    }

    /** Builds and returns the panel with the details about the installed applications (i.e list of installed applications). */
    protected Component buildApplicationPanel() {
        // The rows are a separator, then for each plugin a row with its name on the left and its
        // version on the right, then another separator. With two plugins, gridy runs 0 separator,
        // 1 first plugin, 2 separator, 3 second plugin, 4 separator.
        PPanel applicationDetailsArea = new PPanel(new GridBagLayout());
        applicationDetailsArea.setOpaque(true);
        GridBagConstraints detailsGbc = new GridBagConstraints();
        detailsGbc.gridx = 0;
        detailsGbc.gridy = 0;
        detailsGbc.gridwidth = 2;
        detailsGbc.anchor = GridBagConstraints.CENTER;
        detailsGbc.weightx = 1.0;
        detailsGbc.fill = GridBagConstraints.HORIZONTAL;
        detailsGbc.insets = new Insets(7, 26, 0, 28);
        applicationDetailsArea.add(createBorderPanel(), detailsGbc);
        List pluginList = (List) myModel.getProperty(AboutBoxModel.PLUGINS);

        for (int i = 0, pluginListSize = pluginList.size(); i < pluginListSize; i++) {
            // Each entry must be a Map holding String values under the APPLICATION_NAME and
            // VERSION keys.
            Map pluginDesc = (Map) pluginList.get(i);
            detailsGbc.gridy++;
            detailsGbc.gridwidth = 1;
            detailsGbc.anchor = GridBagConstraints.NORTHWEST;
            // The negative top inset pulls the row up toward the separator above it.
            detailsGbc.insets = new Insets(-4, 25, 0, 0);
            applicationDetailsArea.add(PLabel.createText((String) pluginDesc.get(AboutBoxModel.APPLICATION_NAME)), detailsGbc);
            detailsGbc.gridx = 1;
            detailsGbc.gridwidth = GridBagConstraints.REMAINDER;
            detailsGbc.anchor = GridBagConstraints.NORTHEAST;
            detailsGbc.insets = new Insets(-4, 0, 0, 28);
            PLabel versionLabel = PLabel.createText((String) pluginDesc.get(AboutBoxModel.VERSION));
            versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            applicationDetailsArea.add(versionLabel, detailsGbc);
            detailsGbc.gridy++;
            // gridwidth is still REMAINDER from the version cell, so the separator spans both
            // columns; gridx goes back to 0, which the next plugin's name cell also relies on.
            detailsGbc.gridx = 0;
            detailsGbc.insets = new Insets(6, 26, 0, 28);
            applicationDetailsArea.add(createBorderPanel(), detailsGbc);
        }  
        return applicationDetailsArea;
    }

    /**
     * A panel whose only visible part is a 1 px top matte line, used as a row separator.
     */
    private PPanel createBorderPanel() {
        PPanel borderPanel = new PPanel();
        borderPanel.setVisibleLowerEdge(true);
        borderPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new ColorUIResource(NetUtils.decodeColor("#D9D9D9"))));
        return borderPanel;
    }
}
