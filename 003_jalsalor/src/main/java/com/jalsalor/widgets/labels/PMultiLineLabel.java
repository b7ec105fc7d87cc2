/*
 * Read-only, borderless, transparent text area that wraps at word boundaries, so wrapped text
 * looks like a label. It stays focusable, and its label type is stored through ComponentUtils, as
 * PLabel does.
 */
package com.jalsalor.widgets.labels;

import com.jalsalor.widgets.util.ComponentUtils;

import javax.swing.JTextArea;

public class PMultiLineLabel extends JTextArea {

	public PMultiLineLabel() {
		this(null);
	}

	public PMultiLineLabel(String text) {
		super(text);
		init();
	}

	private void init() {
		setEditable(false);
		setBorder(null);
		setLineWrap(true);
		setWrapStyleWord(true);
		setFocusable(true);
		setOpaque(false);
	}

	public void setLabelType(Integer type) {
		ComponentUtils.setLabelType(type, this);
	}

	public Integer getLabelType() {
		return ComponentUtils.getLabelType(this);
	}
}
