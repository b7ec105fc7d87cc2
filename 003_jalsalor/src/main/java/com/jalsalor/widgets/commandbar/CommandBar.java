package com.jalsalor.widgets.commandbar;

import com.jalsalor.widgets.layout.RowAlignLayout;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * CommandBar - A toolbar that renders buttons the OT2 Command Bar way. Only Horizontal orientation is supported.
 *
 */
public class CommandBar extends JToolBar {
	/**
	 * LEFT place label
	 */
	public static final String LEFT="West";
	/**
	 * RIGHT place label
	 */
	public static final String RIGHT="East";
	/**
	 * Default constructor
	 */
	public CommandBar() {
		super();
		init();
	}

	/**
	 * Constructor
	 * @param name string
	 */
	public CommandBar(final String name) {
		super(name);
		init();
	}

	/**
	 * Overriden to implement horizontal only 
	 * @param o int
	 */
	@Override
	public void setOrientation(final int o) {
		// Any orientation other than HORIZONTAL is rejected before the superclass sees it, so a
		// vertical command bar can never be built.
		if (o != JToolBar.HORIZONTAL) throw new IllegalArgumentException("Command Bar only supports horizontal orientation.");
		super.setOrientation(o);
	}
	
	/**
	 * Overriden for layout constraint 
	 * @param a Action
	 * @param place at "West" or "East"
	 * @return JButton
	 */
	public JButton add(final Action a, final Object place) {
	    final JButton b = createActionComponent(a);
        // The button's component name is taken from the action name only when both the action and
        // its name are non-null.
        if (a != null && a.getValue(Action.NAME) != null) b.setName(a.getValue(Action.NAME).toString());
	    b.setAction(a);
	    // The place string ("West" or "East") is handed to the layout as the constraint that
	    // decides the side the button sits on.
	    this.add(b,place);
	    return b;
	}
	
	/**
	 * Overriden for large button styling
	 * @return JButton
	 * @param a Action
	 */
	@Override 
	protected JButton createActionComponent(Action a) {
		JButton bn = super.createActionComponent(a);
		bn.setHorizontalTextPosition(SwingConstants.TRAILING);
	    bn.setVerticalTextPosition(SwingConstants.CENTER);
	    bn.setMargin(new Insets(1,4,2,6));
		bn.setHideActionText(false);
		return bn;
	}

	/**
	 * Init the CommandBar - called by the constructors
	 */
	protected void init() {
		// Components are neither scaled nor laid out as a button bar; a 5 pixel empty border sits
		// above them.
		RowAlignLayout r = new RowAlignLayout(2,0,0);
		r.setButtonBar(false);
		setBorder(BorderFactory.createEmptyBorder(5,0,0,0));
		r.setComponentScaled(false);
		setLayout(r);
	}
	
	/**
	 * Overriden to disable/enable all components in the command bar
	 * @param se boolean
	 */
	@Override
	public void setEnabled(boolean se) {
		// Child components are switched first, so every button follows the bar's enabled state.
		Component[] components = getComponents();
		for (Component c: components) {
			c.setEnabled(se);
		}
		super.setEnabled(se);
	}

}
