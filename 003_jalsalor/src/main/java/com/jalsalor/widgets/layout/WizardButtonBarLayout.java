package com.jalsalor.widgets.layout;

import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Layout for for the wizard button bar
 *
 */
public class WizardButtonBarLayout extends LayoutManagerAdapter {

    /** Constraint identifier for the back button.
     */
    public static final Object BACK_BUTTON = "BackButton";

    /** Constraint identifier for the next button.
     */
    public static final Object NEXT_BUTTON = "NextButton";

    /** Constraint identifier for the finish button.
     */
    public static final Object FINISH_BUTTON = "FinishButton";

    /** Constraint identifier for the cancel button.
     */
    public static final Object CANCEL_BUTTON = "CancelButton";

    /** Constraint identifier for the help button.
     */
    public static final Object HELP_BUTTON = "HelpButton";

    /** The horisontal margin between a help/helplink button and a regular button on the button bar.
     */
    public static final int MARGIN = 9;

    /**
     * Margin on top and bottom for the container
     */
    public static final int HORIZONTAL_MARGIN = SystemUtils.isCondensedTheme() ? 12 : 20;

    /**
     * The distance from the right edge of the button bar to the Cancel button.
     */
    public static final int RIGHT_MARGIN = 28;

    /**
     * The distance from the left edge of the button bar to the first function button.
     */
    public static final int LEFT_MARGIN = 26;

    /** The reference to the help or help link button.
     */
    private Component myHelpButton;

    /**
     * The back button.
     */
    private Component myBackButton;

    /**
     * The next button.
     */
    private Component myNextButton;

    /**
     * The finish button.
     */
    private Component myFinishButton;

    /**
     * The cancel button.
     */
    private Component myCancelButton;

    /**
     * Layouts the components in the specified container.
     * @param parent    the container.
     */
    @Override
    public void layoutContainer(Container parent) {
        Component[] comps = parent.getComponents();
        Insets insets = parent.getInsets();
        int height = parent.getHeight();
        int width = parent.getWidth();
        // Every button except help is given the largest preferred size among all children, help
        // included, so they all come out the same size.
        Dimension maxDim = LayoutUtils.getMaximumPreferredSize(comps);

        // LEFT_MARGIN is measured from the container edge, not from insets.left. Function buttons,
        // meaning children with no known role, follow left to right after the help button and
        // MARGIN.
        int functionButtonX = LEFT_MARGIN;
        if (myHelpButton != null) {
            functionButtonX += myHelpButton.getPreferredSize().width + MARGIN;
        }

        for (int idx = 0; idx < comps.length; idx++) {
            Component comp = comps[idx];
            if (comp == myHelpButton) {
                comp.setSize(comp.getPreferredSize());
            } else {
                comp.setSize(maxDim);
            }
            int compY = (height - comp.getHeight()) / 2;
            int compX = insets.left;
            //Cancel button
            int cancelButtonX = width - insets.right - RIGHT_MARGIN - comp.getWidth();
            if (comp == myHelpButton) {
                compX += MARGIN;
            } else if (comp == myBackButton) {
                // Back sits directly left of Next, with MARGIN between them. Finish sits just left
                // of Cancel, and getNextCloseGap leaves room for Finish between Next and Cancel.
                compX = cancelButtonX - getNextCloseGap(maxDim.width) - 2 * comp.getWidth() - MARGIN;
            } else if (comp == myNextButton) {
                compX = cancelButtonX - getNextCloseGap(maxDim.width) - comp.getWidth();
            } else if (comp == myFinishButton) {
                compX = cancelButtonX - MARGIN - comp.getWidth();
            } else if (comp == myCancelButton) {
                compX = cancelButtonX;
            } else {
                compX = functionButtonX;
                functionButtonX += comp.getWidth() + MARGIN;
            }
            comp.setLocation(compX, compY);

        }

    }

    /**
     * Returns the space between the regular buttons.
     * @param   buttonWidth the button width.
     * @return  the space between the regular buttons.
     */
    private int getNextCloseGap(int buttonWidth) {
        // This is the distance from Next to Cancel: 18 pixels plus one button width plus MARGIN,
        // to fit the Finish button. For example, a width of 80 gives 18 + 80 + 9 = 107.
        return 18 + buttonWidth + MARGIN;
    }


    /**
     * Calculates the preferred size dimensions for the specified panel given
     * the components in the specified parent container.
     * @param parent the component to be laid out.
     */
    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Component[] comps = parent.getComponents();

        Dimension maxDim = LayoutUtils.getMaximumPreferredSize(comps);
        Insets insets = parent.getInsets();


        int prefHeight = maxDim.height;

        if (myHelpButton != null) {
            prefHeight = Math.max(maxDim.height, myHelpButton.getPreferredSize().height);
        }
        // HORIZONTAL_MARGIN is added above and below, so it is the vertical padding here.
        prefHeight += 2 * HORIZONTAL_MARGIN + insets.top + insets.bottom;

        // Three button widths cover Back, Next and Cancel, and getNextCloseGap adds room for
        // Finish. Function buttons and LEFT_MARGIN are not counted.
        int prefWidth = 3 * maxDim.width + getNextCloseGap(maxDim.width) + MARGIN +
            RIGHT_MARGIN + insets.left + insets.right;
        if (myHelpButton != null) {
            prefWidth += MARGIN + myHelpButton.getPreferredSize().width;
        }
        return new Dimension(prefWidth, prefHeight);

    }

    /**
     * Removes the specified component from the layout.
     * @param comp the component to be removed.
     */
    @Override
    public void removeLayoutComponent(Component comp) {
        if (comp == myHelpButton) {
            myHelpButton = null;
        } else if (comp == myBackButton) {
            myBackButton = null;
        } else if (comp == myNextButton) {
            myNextButton = null;
        } else if (comp == myFinishButton) {
            myFinishButton = null;
        } else if (comp == myCancelButton) {
            myCancelButton = null;
        }

    }

    /**
     * Adds the specified component to the layout, using the specified
     * constraints object to identify the button's role.
     * @param comp the Component to be added to the layout
     * @param constraints the button identifier, e.g. BACK_BUTTON.
     */
    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        // A PHelpButton is always taken as the help button, whatever its constraint. Components
        // with unknown constraints are not recorded and are laid out as function buttons.
        if (HELP_BUTTON.equals(constraints) || comp instanceof PHelpButton) {
            myHelpButton = comp;
        } else if (BACK_BUTTON.equals(constraints)) {
            myBackButton = comp;
        } else if (NEXT_BUTTON.equals(constraints)) {
            myNextButton = comp;
        } else if (FINISH_BUTTON.equals(constraints)) {
            myFinishButton = comp;
        } else if (CANCEL_BUTTON.equals(constraints)) {
            myCancelButton = comp;
        }
    }

}
