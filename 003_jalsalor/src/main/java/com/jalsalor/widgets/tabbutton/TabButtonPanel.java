/*
 * Arranges toggle buttons in a gap-free horizontal row and tags each one with a
 * "JToggleButton.segmentPosition" client property (only, first, middle, last) so the look and feel
 * can draw them as one joined control. A list records the buttons in insertion order alongside the
 * panel's children. addButton and removeButton keep that list, the optional ButtonGroup and the
 * tags of the neighbouring buttons in step. The group flag is read on every add and remove, so it
 * has to be set before buttons arrive, as the two-argument constructor does.
 */
package com.jalsalor.widgets.tabbutton;

import com.jalsalor.widgets.layout.PHorizontalLayout;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Panel that lays out toggle buttons side by side as one segmented control.
 */
public class TabButtonPanel extends JPanel {

	/**
	 * Insertion order of the buttons; its first and last entries decide which segment tags are
	 * set.
	 */
	private List<JToggleButton> myButtonList;
	private ButtonGroup myButtonGroup;
	/**
	 * When false, buttons join no ButtonGroup, so several of them can be selected at once.
	 */
	private boolean myWithButtonGroup = true;

	public TabButtonPanel() {
		// Zero gap and margins let adjacent segments touch edge to edge.
		PHorizontalLayout horizontalLayout = new PHorizontalLayout();
		horizontalLayout.setHGap(0);
		horizontalLayout.setVMargin(0);
		horizontalLayout.setHMargin(0);
		setLayout(horizontalLayout);
		myButtonList = new ArrayList<JToggleButton>();
		myButtonGroup = new ButtonGroup();
	}

	public TabButtonPanel(List<JToggleButton> tabButtons) {
		this();
		addButtons(tabButtons);
	}

	public TabButtonPanel(List<JToggleButton> tabButtons,
			boolean withButtonGroup) {
		this();
		// Set before addButtons so every initial button follows the chosen grouping.
		myWithButtonGroup = withButtonGroup;
		addButtons(tabButtons);
	}

	public void addButton(JToggleButton button) {

		// The first button of an empty panel is a standalone segment.
		if (myButtonList.isEmpty()) {
			button.putClientProperty(
					"JToggleButton.segmentPosition",
					"only");
		} else {
			// The current tail is retagged before the new button becomes the last one. With [A], A
			// becomes first; with [A,B], B becomes middle and the new C is last.
			adjustBeforeAdd();
			button.putClientProperty(
					"JToggleButton.segmentPosition",
					"last");
		}

		myButtonList.add(button);
		if (myWithButtonGroup) {
			myButtonGroup.add(button);
		}
		add(button);
	}

	public void addButtons(List<JToggleButton> buttons) {
		for (JToggleButton JToggleButton : buttons) {
			addButton(JToggleButton);
		}
	}

	/**
	 * Called before the new button is added, so the list still ends with the old tail. A lone
	 * button becomes first; otherwise the tail becomes middle.
	 */
	private void adjustBeforeAdd() {
		if (myButtonList.size() == 1) {
			JToggleButton button = myButtonList.get(0);
			button.putClientProperty(
					"JToggleButton.segmentPosition",
					"first");
		} else {
			JToggleButton button = myButtonList.get(myButtonList.size() - 1);
			button.putClientProperty(
					"JToggleButton.segmentPosition",
					"middle");
		}

	}

	public void removeButton(JToggleButton button) {
		remove(button);
		if (myWithButtonGroup) {
			myButtonGroup.remove(button);
		}
		myButtonList.remove(button);
		// Only the ends are retagged after a removal: one survivor becomes only, otherwise index 0
		// becomes first and the tail becomes last.
		adjustAfterRemove();
	}

	public void removeButtons(List<JToggleButton> buttons) {
		for (JToggleButton JToggleButton : buttons) {
			removeButton(JToggleButton);
		}
	}

	private void adjustAfterRemove() {

		if (myButtonList.isEmpty()) {
			return;
		}
		if (myButtonList.size() == 1) {
			myButtonList.get(0).putClientProperty(
					"JToggleButton.segmentPosition",
					"only");
		} else {
			myButtonList.get(0).putClientProperty(
					"JToggleButton.segmentPosition",
					"first");
			myButtonList.get(myButtonList.size() - 1).putClientProperty(
					"JToggleButton.segmentPosition",
					"last");
		}

	}

	/**
	 * Reaches only the buttons already added.
	 */
	public void setSizeVariant(String sizeVariant) {
		for (JToggleButton button : myButtonList) {
			button.putClientProperty("JComponent.sizeVariant",
					sizeVariant);
		}
	}

	/**
	 * super is not called, so the panel keeps its own enabled state and only the buttons change.
	 */
	@Override
	public void setEnabled(boolean value) {
		for (JToggleButton JToggleButton : myButtonList) {
			JToggleButton.setEnabled(value);
		}
	}

	/**
	 * True only when button is in the panel, is not the last one, and the button right after it
	 * reports rollover. For [A,B,C] with the mouse over C, B gives true and C gives false.
	 */
	public boolean isNextButtonHovered(JToggleButton button) {
		int index = 0;
		for (JToggleButton tempButton : myButtonList) {
			index = myButtonList.indexOf(tempButton);
			if (button == tempButton) {
				if (index != myButtonList.size() - 1) {
					if (myButtonList.get(index + 1).getModel().isRollover()) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
