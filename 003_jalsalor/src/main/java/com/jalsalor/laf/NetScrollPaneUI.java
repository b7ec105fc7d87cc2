package com.jalsalor.laf;

import com.jalsalor.laf.scrollbar.NetScrollPaneLayout;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalScrollPaneUI;

/**
 * NetScrollPane UI
 * 
 */
public class NetScrollPaneUI extends MetalScrollPaneUI {

    /**
     * Listener that refreshes the scroll bars when the viewport border changes.
     */
    protected PropertyChangeListener myBorderHandler;

	/**
	 * Creates the UI delegate for the given component.
	 */
	public static ComponentUI createUI(JComponent c) {
		// A new delegate per scroll pane, since the border handler and scrollpane field belong to
		// one pane.
		return new NetScrollPaneUI();
	}
	protected void installDefaults(JScrollPane scrollpane){
		super.installDefaults(scrollpane);
		
		scrollpane.putClientProperty("JComponent.sizeVariant", "small");
		
		if (scrollpane.getParent() instanceof JTabbedPane)
			scrollpane.putClientProperty( "contentBorderPainted", Boolean.FALSE );
		
		// The layout is replaced only when absent or installed by the look and feel, so an
		// application layout is kept.
		if (scrollpane.getLayout() == null ||
			scrollpane.getLayout() instanceof UIResource) {
	            scrollpane.setLayout(new NetScrollPaneLayout());
		}
		
		removeViewportBorderWhenInTabbedPane( scrollpane );
	}
	
	private void removeViewportBorderWhenInTabbedPane( JScrollPane scrollpane ) {
        Container p = scrollpane.getParent();
        // Only a border the look and feel may replace is swapped; the empty border is a
        // UIResource, so it stays replaceable.
        if (p instanceof JTabbedPane && NetUtils.lookAndFeelCanReplace(scrollpane.getViewportBorder())){
            scrollpane.setViewportBorder( new BorderUIResource.EmptyBorderUIResource( 0, 0, 0, 0 ) );
        }
    }
	
	
	protected void uninstallDefaults( JScrollPane scrollPane ) {

			super.uninstallDefaults(scrollPane);
			if ( scrollPane.getLayout() instanceof NetScrollPaneLayout ) {
				( (NetScrollPaneLayout) scrollPane.getLayout() ).uninstallDefaults();
			}

			scrollpane.putClientProperty( "contentBorderPainted", null );
	}
	
	public void installListeners(JScrollPane scrollPane) {
		super.installListeners(scrollPane);
		
		// The handler is created once per delegate, and the same instance is removed in
		// uninstallListeners.
		scrollPane.addPropertyChangeListener( getBorderHandler( scrollPane ) );
		
	}
	
	public void uninstallListeners (JScrollPane scrollPane){
		super.uninstallListeners(scrollPane);
		scrollPane.removePropertyChangeListener( myBorderHandler );
	}
	
	public void update(Graphics g, JComponent c) {
		if (c.isOpaque()) {
			GradientUtils.drawVerticalBackgroundGradient(c, g, 1);
			Component view = scrollpane.getViewport().getView();
			Insets insets = c.getInsets();
			if (view instanceof JPanel || (view instanceof AbstractButton)) {
				// The outline is inset 2 pixels at the sides and 1 at the top; a 200 by 100 pane
				// with a bottom inset of 2 gets a 196 by 99 shape at (2, 1).
				Shape fill = NetUtils.getOutline(c, 2, 1, c.getWidth()-4, c.getHeight()-insets.bottom+1);
				GradientUtils.drawVerticalBackgroundGradient(scrollpane, g, fill);
			}
		}

		paint(g, c);
	}
	
	/**
     * Returns the shared border handler, creating it on first use.
     * This listener is installed by <code>installListeners</code>.
     * 
     * @param sp the scroll pane
     */
    protected PropertyChangeListener getBorderHandler(JScrollPane sp) {
        if (myBorderHandler == null) {
            myBorderHandler = createBorderHandler(sp);
        }
        return myBorderHandler;
    }

    /**
     * Creates the property change listener that updates the scroll bars when
     * the viewport border is changed.
     * 
     * @param sp the scroll pane
     * @return a <code>PropertyChangeListener</code> that updates scroll bars
     * 			when the viewport border is changed
     */
    protected PropertyChangeListener createBorderHandler(JScrollPane sp) {
        return new BorderHandler();
    }
	/** 
     * The BorderHandler refreshes the scroll bars when a new viewport border
     * affects the preferred layout, and updates the pane when it is added to a parent.
     */     
 protected class BorderHandler implements PropertyChangeListener {
        
     	/**
         * This method gets called when a bound property is changed.
         * @param e     A PropertyChangeEvent object describing the event source 
         *              and the property that has changed.
         */
        public void propertyChange(PropertyChangeEvent e) {
            String propertyName = e.getPropertyName();
            
            if ("viewportBorder".equals(propertyName)) {
            	 if (scrollpane != null) {
            	  if (scrollpane.getVerticalScrollBar() != null) {
            		  scrollpane.getVerticalScrollBar().repaint();
            		  scrollpane.getVerticalScrollBar().revalidate();
            	  }
            	  if (scrollpane.getHorizontalScrollBar() != null) {
            		  scrollpane.getHorizontalScrollBar().repaint();
            		  scrollpane.getHorizontalScrollBar().revalidate();
            	  }	
            	 }	
            } 
            // The ancestor event carrying the current parent marks the pane being added, when the
            // tabbed-pane and split-pane containers can first be seen.
            if ((scrollpane != null) && "ancestor".equals(propertyName) && e.getNewValue() == scrollpane.getParent()) {
                if ("ancestor".equals(e.getPropertyName())){
                	setFloatingPaneContainer(scrollpane);
                }
            	removeViewportBorderWhenInTabbedPane( scrollpane );
            	return;
            }
        }
    }
	
	/**
	 * Walks up from the pane; when a split pane is reached before any tabbed or scroll pane, the
	 * ancestor directly below it is flagged as floating if it is a panel. A pane placed directly
	 * in the split pane flags nothing.
	 */
	private void setFloatingPaneContainer(Component source) {
		
		Component child = null;
		Container parent;
		for(parent = source.getParent(); parent != null; parent = parent.getParent()) {
			if (parent instanceof JSplitPane) {
				if (child instanceof JPanel) {
					((JPanel)child).putClientProperty("OrangeTouch.floatingPane", true);
				}
				break;
			}
			
			if (parent instanceof JTabbedPane || parent instanceof JScrollPane) {
				break;
			}
			
			child = parent;
		}
	}

}
