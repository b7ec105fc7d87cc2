package com.jalsalor.widgets.navigation;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.util.FocusUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * An instance holds a PPanel with BorderLayout. ViewSwitcher offers some methods to
 * add objects derived from ViewProvider or Component into the LayoutManager. If a ViewProvider
 * is used, the concrete Component is only created on demand. Changes of the active view
 * are reported as property changes, see constants in this class. Actions are created for a
 * ViewProvider or Component which can be added to a NavigationButton. When clicking the NavigationButton,
 * this ViewSwitcher will add the defined Component in getPanel() in "Center" of the LayoutManager.
 */
public class ViewSwitcher {
  public static final String ACTIVE_VIEW = "ActiveView";

  protected PPanel myPanel =              // the content panel
      new PPanel( new BorderLayout() );
  /**
   * Weak keys let views that are dropped elsewhere be collected. A missing or FALSE value means
   * the view needs a UI update before it is shown.
   */
  protected Map myComponentToFontUptoDate = new WeakHashMap(); // used, if the fontSize changes
  protected String myActiveView;
  protected PropertyChangeSupport mySupport = new PropertyChangeSupport( this );

  public ViewSwitcher() {
    NetLookAndFeel.addPropertyChangeListener( new PropertyChangeListener() {
      public void propertyChange( PropertyChangeEvent event ) {
        if( "fontSizeIncrement".equals(event.getPropertyName()) ) {
          for( Iterator iter = myComponentToFontUptoDate.keySet().iterator(); iter.hasNext(); ) {
            // Only marks the flags, so the costly tree update is put off until each view is shown
            // again. Replacing the value of an existing key does not change the key set during
            // iteration.
            myComponentToFontUptoDate.put( iter.next(), Boolean.FALSE ); // invalidate every stored flag
          }
        }
      }
    } );
  }

  public void addPropertyChangeListener( PropertyChangeListener listener ) {
    mySupport.addPropertyChangeListener( listener );
  }

  public void removePropertyChangeListener( PropertyChangeListener listener ) {
    mySupport.removePropertyChangeListener( listener );
  }

  /** @return the active view, thas was shown in the content panel. */
  public String getActiveView() {
    return myActiveView;
  }

  /** @return the PPanel used to display the items from the LayoutManager */
  public JPanel getPanel() {
    return myPanel;
  }

  /** Creates an Action which will show <code>c</code> when invoked.
   *  @param c a Component shown in the Center of the LayoutManager.
   *  @param viewName the view title.
   *  @return an Action to invoke. The PropertyChangeEvent fired when the action is invoked contains this viewName. */
  public Action createActionFor( final Component c, String viewName ) {
    return createActionFor( new ViewProvider() {
      public Component getView() {
        return c;
      }
    }, viewName );
  }

  /** Creates an Action which will show the Component created by <code>provider</code>
   *  when invoked.
   *  @param provider creates the Component which is shown in the Center.
   *  @param viewName the view title. The viewName is returned by the action, when {@link ViewSwitcher#getActiveView()} is called.
   *  @return an Action to invoke. The PropertyChangeEvent fired when the action is invoked contains this viewName. */
  public Action createActionFor( final ViewProvider provider, String viewName ) {
    return new AbstractAction( viewName ) {
      public void actionPerformed( ActionEvent e ) {
        // Only one view is shown at a time; the previous one is removed from the center.
        myPanel.removeAll();
        final Component view = provider.getView();
        myPanel.add( view, BorderLayout.CENTER );
        Boolean uptodate = (Boolean)myComponentToFontUptoDate.get( view );
        // The full tree update runs only for a view not shown before, or one shown before the last
        // font size change.
        if( uptodate == null || Boolean.FALSE.equals(uptodate) ) { // only if font changed to update proportional fonts
          SwingUtilities.updateComponentTreeUI( myPanel );
        }
        myComponentToFontUptoDate.put( view, Boolean.TRUE );
        // Fired before myActiveView changes, so the old value is the previous view, and
        // getActiveView still returns it inside listeners. The event source is the action.
        mySupport.firePropertyChange( new PropertyChangeEvent( this, ACTIVE_VIEW, myActiveView, getValue("Name") ) );
        myActiveView = (String)getValue("Name");
        myPanel.revalidate();
        myPanel.repaint();
        // Focus is requested from the event queue, after this handler has returned and the new
        // view is in the panel.
        SwingUtilities.invokeLater( new Runnable() {
          public void run() {
            FocusUtils.requestFocusFor( view );
          }
        } );
      }
    };
  }
}
