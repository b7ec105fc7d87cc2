package com.jalsalor.widgets.navigation;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.PPanel;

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
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ViewSwitcher {
	// Dont set active view directly
	// But rather use action to show active view
	public static final String ACTIVE_VIEW = "ActiveView"; //NOI18N

	protected PPanel myPanel;
	/**
	 * Weak keys let views that are no longer shown be collected; the value tells whether a view
	 * has seen the latest font size.
	 */
	protected Map myComponentToFontUptoDate;
	protected String myActiveView;
	protected PropertyChangeSupport mySupport;

	public ViewSwitcher() {
		super();
		myPanel = new PPanel(new BorderLayout());

		myPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));

		myComponentToFontUptoDate = new WeakHashMap();
		mySupport = new PropertyChangeSupport(this);

		NetLookAndFeel.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if ("fontSizeIncrement" //NOI18N
						.equals(evt.getPropertyName())) {
					// Marks every known view stale when the font size increment changes; only put
					// on existing keys, so the iteration is not disturbed.
					for (Iterator iter = myComponentToFontUptoDate.keySet()
							.iterator(); iter.hasNext();)
						myComponentToFontUptoDate.put(iter.next(), Boolean.FALSE);
				}
			}
		});
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		mySupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		mySupport.removePropertyChangeListener(listener);
	}

	/**
	 * Returns the name (key) for active view. If no view is active it returns
	 * null.
	 *
	 * @return The key for active view.
	 */
	public String getActiveView() {
		return myActiveView;
	}

	/**
	 * Returns the panel which contains the active view.
	 *
	 * @return JPanel The view panel.
	 */
	public JPanel getPanel() {
		return myPanel;
	}

	/**
	 * Creates an action for the specified component.
	 *
	 * @param comp
	 *            The component which should be shown after action execution.
	 * @param name
	 *            The name of the action.
	 */
	public Action createActionFor(final Component comp, String name) {
		return createActionFor(new ViewProvider() {
			public Component getView() {
				return comp;
			}
		}, name);
	}

	/**
	 * Creates an action for the specified view provider.
	 *
	 * @param provider
	 *            The view provider from which the component can be retrieved.
	 * @param name
	 *            The name of the action.
	 */
	public Action createActionFor(final ViewProvider provider, String name) {
		return new AbstractAction(name) {
			public void actionPerformed(ActionEvent arg) {
				Component view = provider.getView();

				// A single view is shown at a time in the centre.
				myPanel.removeAll();

				myPanel.add(view, BorderLayout.CENTER);

				if (Boolean.FALSE.equals(myComponentToFontUptoDate.get(view)))
					SwingUtilities.updateComponentTreeUI(view);
				myComponentToFontUptoDate.put(view, Boolean.TRUE);

				// The event source is the action, not the switcher; the old value is read before
				// myActiveView is updated.
				mySupport.firePropertyChange(new PropertyChangeEvent(
						this, ACTIVE_VIEW, myActiveView,
						getValue(Action.NAME)));

				// Set after firing, so listeners that call getActiveView still get the previous
				// view.
				myActiveView = (String) getValue(Action.NAME);
				myPanel.revalidate();
				myPanel.repaint();
			}
		};
	}
}
