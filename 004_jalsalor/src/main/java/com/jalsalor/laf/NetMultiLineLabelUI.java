/*
 * Text-area delegate that renders a multi-line label. It replaces a null or look-and-feel
 * background with "Label.background", and applies a NetLabelUIHelper to the component when the UI
 * is installed and again on each "labelType" change. installUI needs the helper that
 * installDefaults creates, and text is antialiased before painting.
 */
package com.jalsalor.laf;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class NetMultiLineLabelUI extends NetTextAreaUI
{
    private NetLabelUIHelper myHelper;

    /**
     * Creates an instance of <code>NetMultiLineLabelUI</code> renderer.
     * @param c the component to be rendered
     * @return the renderer
     */
    public static ComponentUI createUI( final JComponent c ) {
        return new NetMultiLineLabelUI();
    }

    @Override
    public void installDefaults() {
        super.installDefaults();
        myHelper = new NetLabelUIHelper( );	  
        // Change the default background:
        if ( getComponent().getBackground() == null ||  
             getComponent().getBackground() instanceof UIResource ) {
            // Only a null or UIResource background is replaced, so a colour the application set
            // itself is kept.
            getComponent().setBackground( UIManager.getColor( "Label.background" ) );
        }
    }

    @Override
    public void installUI( final JComponent c ) {
        super.installUI( c );
        // This runs after super.installUI, which calls installDefaults, so myHelper already exists
        // here.
        myHelper.propertyChanged( c );
    }
  
    @Override
    protected void paintSafely( final Graphics g ) {
        NetLookAndFeel.toggleTextAntialiasing( g );
        super.paintSafely( g );
    }

    @Override
    public void uninstallDefaults() {
        super.uninstallDefaults();
        myHelper = null;
    }

    @Override
    public void propertyChange( final PropertyChangeEvent e ) {
        super.propertyChange( e );
        final String name = e.getPropertyName();
        if ( name.equals( "labelType" ) ) {
            myHelper.propertyChanged( (JComponent) e.getSource() );
        }  
    }
}
