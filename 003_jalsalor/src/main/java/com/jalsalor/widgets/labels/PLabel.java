package com.jalsalor.widgets.labels;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.labels.highlight.DefaultLabelHighlightPainter;
import com.jalsalor.widgets.labels.highlight.DefaultLabelHighlighter;
import com.jalsalor.widgets.labels.highlight.LabelHighlighter;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.NSNColors;

import java.awt.Color;
import java.awt.Font;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Label whose style is chosen by a label type client property and which supports highlighting of
 * matched text ranges.
 */
public class PLabel extends JLabel {

	/**
	 * Create a simple tip text label.
	 * @param text
	 * @return
	 */
	public static PLabel createTipText(String text) {
		PLabel label = new PLabel(text);
		// Some factories store the type directly under "labelType", and others go through
		// ComponentUtils.
		label.putClientProperty("labelType", ClientProperties.LABEL_TIP_TEXT);
		return label;
	}

	/**
	 * Create a simple tip label.
	 * @param text
	 * @return
	 */
	public static PLabel createTipLabel(String text) {
		PLabel label = new PLabel(text);
		label.putClientProperty("labelType", ClientProperties.LABEL_TIP_LABEL);
		return label;
	}

	/**
	 * Create a simple system text label.
	 * @param text
	 * @return
	 */
	public static PLabel createSystemText(String text) {
		PLabel label = new PLabel(text);
		label.putClientProperty("labelType", ClientProperties.LABEL_SYSTEM_TEXT);
		return label;
	}

	/**
	 * Create a simple title label.
	 * @param text
	 * @return
	 */
	public static PLabel createTitle(String text) {
		PLabel label = new PLabel(text);
		label.putClientProperty("labelType", ClientProperties.LABEL_TITLE);
		return label;
	}

	/**
	 * Create a simple range label.
	 * @param text
	 * @return
	 */
	public static PLabel createRangeLabel(String text) {
		PLabel label = new PLabel(text);
		label.putClientProperty("labelType", ClientProperties.LABEL_RANGE);
		return label;
	}

	public static PLabel createTitle() {
		return createTitle("");
	}

	public static PLabel createSystemText() {
		return createSystemText("");
	}

	public static PLabel createRangeLabel() {
		return createRangeLabel("");
	}

	public static PLabel createLabel() {
		return createLabel("");
	}

	public static PLabel createLabel(String text) {
		return new PLabel(text);
	}

	public static PLabel createValueText() {
		return createValueText("");
	}

	public static PLabel createValueText(String text) {
		PLabel label = new PLabel(text);
		label.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
		return label;
	}

	public static PLabel createVisualizationHeader() {
		return createVisualizationHeader("");
	}

	public static PLabel createVisualizationHeader(String text) {
		PLabel label = new PLabel(text);
		label.setLabelType(ClientProperties.LABEL_VISUALIZATION_HEADER);
		return label;
	}

	public static PLabel createProductName() {
		return createProductName("");
	}

	public static PLabel createProductName(String text) {
		PLabel label = new PLabel(text);
		label.setLabelType(ClientProperties.LABEL_PRODUCT_NAME);
		return label;
	}

	public static PLabel createHeader() {
		return createHeader("");
	}

	public static PLabel createHeader(String text) {
		PLabel label = new PLabel(text);
		label.setLabelType(ClientProperties.LABEL_HEADER);
		return label;
	}

	public static PLabel createSubHeader() {
		return createSubHeader("");
	}

	public static PLabel createSubHeader(String text) {
		PLabel label = new PLabel(text);
		label.setLabelType(ClientProperties.LABEL_SUB_HEADER);
		return label;
	}

	public static PLabel createText() {
		return createText("");
	}

	public static PLabel createText(String text) {
		PLabel label = new PLabel(text);
		label.setLabelType(ClientProperties.LABEL_TEXT);
		return label;
	}

	public static PLabel createCalendarDay() {
		return createCalendarDay("");
	}

	public static PLabel createCalendarDay(String text) {
		// Calendar day text is upper-cased, so a null text throws here.
		PLabel label = new PLabel(text.toUpperCase());
		label.setLabelType(ClientProperties.LABEL_CALENDAR_DAYS);
		return label;
	}

	private Color myHighlightColor;

	public PLabel(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
		// Add default automatic tooltip functionality
		putClientProperty("OrangeTouch.automaticTooltipEnabled", Boolean.TRUE);
	}

	public PLabel(String text, int horizontalAlignment) {
		this(text, null, horizontalAlignment);
	}

	/**
	 * Sets the offset color for the text. If set to null, no offsetting will happen.
	 *
	 * @param color
	 */
	public void setOffsetForeground(Color color) {
		putClientProperty("OrangeTouch.labelOffsetColor", color); //$NON-NLS-1$
	}

	/**
	 * Returns the offset color for the label text. If null, no offsetting will happen.
	 *
	 * @return
	 */
	public Color getOffsetForeground() {
		return (Color) getClientProperty("OrangeTouch.labelOffsetColor"); //$NON-NLS-1$
	}

	/**
	 * Search in label for given text and highlight every occurrence of matching
	 * text.
	 *
	 * @param text
	 *            Highlighted text pattern
	 * @return <code>true</code> if match found, otherwise <code>false</code>
	 */
	public boolean highlight(String text) {
		// Null or empty text clears all highlights and returns false.
		String escapedText = null;
		if( text != null && text.length() > 0){
			// Every punctuation character is backslash-escaped, so the search text matches
			// literally rather than as a regular expression. For example, "a.b" becomes "a\.b".
			escapedText = text.replaceAll("(\\p{Punct})", "\\\\$1");
		}
		if (escapedText == null) {
			clearSelection();
			repaint();
			return false;
		} else {
			// Both the pattern and the label text are lower-cased, which makes the match
			// case-insensitive.
			escapedText = escapedText.toLowerCase();
			Pattern p = Pattern.compile(escapedText);
			String lowerCaseText = this.getText().toLowerCase();
			Matcher m = p.matcher(lowerCaseText);
			boolean found = false;
			// Existing highlights are not cleared first, so repeated calls add to the earlier
			// selections.
			while (m.find()) {
				addSelection(m.start(), m.end());
				found = true;
			}
			repaint();
			return found;
		}
	}

	/**
	 * Set highlight color used for selections.
	 * @param highlightColor
	 */
	public void setHighlightColor(Color highlightColor) {
		this.myHighlightColor = highlightColor;
		repaint();
	}

	/**
	 * Adds a new selection for this label's highlighter. The selection can be painted using the given color.
	 *
	 * @param startIdx
	 *            Start position of selection
	 * @param endIdx
	 *            End of the selection
	 */
	public void addSelection(int startIdx, int endIdx, Color color) {
		// The highlighter is created lazily on first use and kept in a client property.
		LabelHighlighter highlighter = (LabelHighlighter) getClientProperty("OrangeTouch.highlighter");
		if (highlighter == null) {
			highlighter = new DefaultLabelHighlighter();
			putClientProperty("OrangeTouch.highlighter", highlighter);
		}
		int start = startIdx;
		int end = endIdx;
		// Indices are clamped to the text length. A range still inverted after clamping is stored
		// as -1..-1.
		if (start < 0) {
			start = 0;
		}
		int length = this.getText().length();
		if (start > length) {
			start = length;
		}
		if (end > length) {
			end = length;
		}
		if (end < start) {
			start = -1;
			end = -1;
		}

		highlighter.addHighlight(start, end, new DefaultLabelHighlightPainter(color));
		repaint();
	}

	/**
	 * Adds a new selection for this label's highlighter.
	 *
	 * @param start
	 *            Start position of selection
	 * @param end
	 *            End of the selection
	 */
	public void addSelection(int start, int end) {
		// Without an explicit highlight color, the NSN green is used.
		Color color = myHighlightColor != null ? myHighlightColor : NSNColors.getGreen();
		addSelection(start, end, color);
	}

	/**
	 * Clears highlights from the label.
	 */
	public void clearSelection() {
		LabelHighlighter highlighter = (LabelHighlighter) getClientProperty("OrangeTouch.highlighter");
		if (highlighter != null) {
			highlighter.removeAllHighlights();
			repaint();
		}
	}

	/**
	 * Returns the label highlighter.
	 *
	 * @return
	 */
	public LabelHighlighter getHighLighter() {
		return (LabelHighlighter) getClientProperty("OrangeTouch.highlighter");
	}

	/**
	 * Label highlighter.
	 *
	 * @param highligher
	 */
	public void setHighlighter(LabelHighlighter highligher) {
		putClientProperty("OrangeTouch.highlighter", highligher);
	}

	public PLabel(String text) {
		this(text, null, LEADING);
	}

	public PLabel(Icon image, int horizontalAlignment) {
		this(null, image, horizontalAlignment);
	}

	public PLabel(Icon image) {
		this(null, image, CENTER);
	}

	public PLabel() {
		this("", null, LEADING);
	}

    public void setLabelType(Integer type) {
        ComponentUtils.setLabelType(type, this);
    }

    /**
     * Sets the size of the text in this label
     * @param fontSize
     */
    public void setLabelTextSize(float fontSize) {
    	Font font = getFont();
    	setFont(font.deriveFont(fontSize));
    }

    public void setLabelTextBold() {
    	Font font = getFont();
    	setFont(font.deriveFont(font.getStyle() | Font.BOLD));
    }

    public Integer getLabelType() {
        return ComponentUtils.getLabelType(this);
    }

    /**
     * Can be used to switch off tooltip automation when that is not desired.
     * @param enabled
     */
    public void setAutoTooltipEnabled(boolean enabled) {
        // Turns the automatic tooltip on or off, replacing the default set in the constructor.
        putClientProperty("OrangeTouch.automaticTooltipEnabled", enabled);
    }

    public void setTextClipOrientation(int orientation) {
        putClientProperty("OrangeTouch.textClipOrientation", orientation);
    }

    public void setRangeTextIndex(int[] indices) {
        // Setting range indices also switches the label to the range type.
        putClientProperty("labelType", ClientProperties.LABEL_RANGE);
        putClientProperty("Label.rangeTextIndex", indices);
    }

    public void setRangeTextIndex(int indices) {
        setRangeTextIndex(new int[] {indices});
    }

}
