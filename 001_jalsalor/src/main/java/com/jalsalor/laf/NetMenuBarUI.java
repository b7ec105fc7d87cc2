/*
 * Menu bar UI delegate that builds a product banner when the menu bar carries a
 * ProductBannerDescription under "OceanTouch.productBannerDescription". The banner setup makes the
 * toolbar transparent, turns the background white, sets the logo icon and installs PMenuBar's
 * banner layout. It runs at install time if the property is already set, and again each time the
 * property changes to a non-null value, through this object registered as a listener for just that
 * property. Each paint draws the usual menu bar first and then the banner's toolbar, logo and
 * application name over it.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.PMenuBar;
import com.jalsalor.widgets.ProductBannerDescription;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

public class NetMenuBarUI extends BasicMenuBarUI implements PropertyChangeListener {

    public NetMenuBarUI() {
    }

    public static ComponentUI createUI(JComponent comp) {
        return new NetMenuBarUI();
    }

    protected void installDefaults() {
        super.installDefaults();
        ProductBannerDescription desc =
            (ProductBannerDescription) menuBar.getClientProperty("OceanTouch.productBannerDescription");
        if (desc != null)
            configureMenuBar(desc);
    }


    protected void installListeners() {
        super.installListeners();
        // Registered for this one property name only, and removed again in uninstallListeners.
        menuBar.addPropertyChangeListener("OceanTouch.productBannerDescription", this);
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        menuBar.removePropertyChangeListener("OceanTouch.productBannerDescription", this);
    }

    public void paint(Graphics g, JComponent comp) {
        // Antialiasing is toggled before super.paint, so it applies to the menu text as well.
        NetLookAndFeel.toggleTextAntialiasing(g);

        super.paint(g, comp);

        ProductBannerDescription description =
            (ProductBannerDescription) comp.getClientProperty("OceanTouch.productBannerDescription");
        if (description != null) {
            // Drawn after super.paint, so the banner elements lie on top of the menu bar content.
            PMenuBar.paintBannerElements(g, comp, description.getToolBar(), description.getLogoLabel(), description.getApplicationName());
        }
    }


    public void propertyChange(PropertyChangeEvent evt) {
        // Setting the property to null leaves the earlier banner setup in place, since nothing
        // here undoes it.
        ProductBannerDescription description = (ProductBannerDescription) evt.getNewValue();
        if ("OceanTouch.productBannerDescription".equals(evt.getPropertyName()) && description != null) {
            configureMenuBar(description);
        }
    }

    /**
     * Both callers pass only a non-null description, whose toolbar and logo label are used
     * directly; each call replaces the menu bar's background and layout.
     */
    protected void configureMenuBar(ProductBannerDescription description) {
        description.getToolBar().setOpaque(false);
        menuBar.setBackground(NetLookAndFeel.getWhite());
        description.getLogoLabel().setIcon(WidgetResources.getImageIcon("CompanyLogoProductBanner_Icon"));
        menuBar.setLayout(new PMenuBar.ProductBannerLayout());
    }
}
