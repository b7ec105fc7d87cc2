package com.jalsalor.widgets.datepicker;

import com.jalsalor.widgets.PComboBox;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.UIManager;

/**
 * Datepicker component.
 * 
 *
 */
public class DatePicker extends PComboBox {
    private Date myDate;
	private static final String uiClassID = "DatePickerUI";
	private Calendar myCalendar = null;
    private boolean myWithTime = true;
    private boolean myTwentyFourHourFormat = true;
    private DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.LONG);
	static {
		UIManager.put(uiClassID,DatePickerUI.class.getName());
	}
	/**
	 * Constructor, current date and long date format will be used
	 */
	public DatePicker() {
		this(null,null);
	}
    /**
     * Constructor, current date and long date format will be used
     * @param withTime is date editable
     */
    public DatePicker(boolean withTime) {
        this(null,null,withTime, false);
    }
    /**
     * Constructor, current date and long date format will be used
     * @param withTime is date editable
     * @param twentyFourHourFormat timeFormat in  24 hour mode
     */
    public DatePicker(boolean withTime, boolean twentyFourHourFormat) {
        this(null,null,withTime, twentyFourHourFormat);
    }
	/**
	 * Constructor with format, current date will be used
	 * @param f date format
	 */
	public DatePicker(DateFormat f) {
		this(f,null);
	}
    /**
     * Constructor with format, current date will be used
     * @param f date format
     * @param withTime is date editable
     */
    public DatePicker(DateFormat f, boolean withTime) {
        this(f,null, withTime, false);
    }
    /**
     * Constructor with format, current date will be used
     * @param f date format
     * @param withTime is date editable
     * @param twentyFourHourFormat timeFormat in  24 hour mode
     */
    public DatePicker(DateFormat f, boolean withTime, boolean twentyFourHourFormat) {
        this(f,null,withTime, twentyFourHourFormat);
    }
	/**
	 * Constructor with default date format
	 * @param c calendar
	 */
	public DatePicker(Calendar c) {
		this(null,c);
	}
    /**
     * Constructor with default date format
     * @param c calendar
     * @param withTime is date editable
     */
    public DatePicker(Calendar c, boolean withTime) {
        this(null, c, withTime, false);
    }
    /**
     * Constructor with default date format
     * @param c calendar
     * @param withTime is date editable
     * @param twentyFourHourFormat timeFormat in  24 hour mode
     */
    public DatePicker(Calendar c, boolean withTime, boolean twentyFourHourFormat) {
        this(null, c, withTime, twentyFourHourFormat);
    }
    /**
     * Constructor
     * @param f date format
     * @param c calendar
     * @param withTime is date editable
     */
    public DatePicker(DateFormat f, Calendar c, boolean withTime) {
        this(f,c,withTime, false);
    }
    /**
     * Constructor
	 * @param f date format
	 * @param c calendar
	 */
	public DatePicker(DateFormat f,Calendar c) {
		this(f,c, false, false);
	}
    /**
     * Constructor
     * @param f date format
     * @param c calendar
     * @param withTime is date editable
     * @param twentyFourHourFormat timeFormat in  24 hour mode
     */
    public DatePicker(DateFormat f,Calendar c, boolean withTime, boolean twentyFourHourFormat) {
		if (c!=null) {
			// The calendar is cloned, so later changes to the caller's instance do not reach the
			// picker.
			myCalendar = (Calendar)c.clone();
		} else {
			// Without a calendar the current date is used, parsed strictly.
			myCalendar = Calendar.getInstance();
			myCalendar.setLenient(false);
		}
		// Strictness is set on the default long format before a caller format can replace it, so a
		// passed-in format keeps its own leniency.
		DATE_FORMAT.setLenient(false);
		if (f!=null) DATE_FORMAT = f;
        myWithTime = withTime;
        myTwentyFourHourFormat = twentyFourHourFormat;
		// The model must exist before the popup is set up, because it formats the initial item
		// from myCalendar.
		setModel(new MyModel());
		// getUI() is expected to be a DatePickerUI that already holds a popup; the static block
		// registers that UI class under uiClassID.
		DatePickerPopup popup = ((DatePickerUI)getUI()).getPopup();
		popup.setCalendar(myCalendar);
		popup.setDateFormat(DATE_FORMAT);
		setEditable(true);
	}
	/**
	 * Gets the UIClassID
	 * @return DatePickerUI class id
	 */
	public String getUIClassID() { return uiClassID; }
	@Override
	public void updateUI() {
		setUI((DatePickerUI)UIManager.getUI(this));
	}
	/**
	 * Gets calendar
	 * @return calendar
	 */
	public Calendar getCalendar() { return myCalendar; }
    /**
     * Gets the selected Date
     * @return selected date
     */
    public Date getSelectedDate() {
        // Text that does not match the date format gives null rather than an exception.
        String s = getSelectedItem().toString();
        try {
            return DATE_FORMAT.parse(s);
        } catch (ParseException ex) {
            return null;
        }
    }

	/**
	 * Gets date format
	 * @return date format
	 */
	public DateFormat getDateFormat() { return DATE_FORMAT; }

    public boolean isWithTime() {
        return myWithTime;
    }

    /**
     * TimeFormat in  24 hour mode
     * @return true if the time is shown in 24 hour mode
     */
    public boolean isTwentyFourHourFormat() {
        return myTwentyFourHourFormat;
    }

    protected void setDateToPopup(String date_str) throws ParseException {
		// The raw text becomes the selection before parsing, so unparsable text is still shown
		// while the ParseException goes to the caller.
		dataModel.setSelectedItem(date_str);
		myDate = DATE_FORMAT.parse(date_str);
		((DatePickerUI)getUI()).getPopup().setDate(myDate);		
	}
	
	/**
	 * Internal method to notify datepicker that the date has been changed
	 * @param c calendar
	 */
	protected void dateChanged(Calendar c) {
		myDate = c.getTime();
		// The date is formatted with the picker's format so the model and the editor show the same
		// string.
		String d = DATE_FORMAT.format(myDate);
		dataModel.setSelectedItem(d);		
		setSelectedItem(d);		
	}
	
	/**
	 * A single-item model: the combo always lists exactly one entry, the current date text.
	 */
	private class MyModel extends AbstractListModel implements ComboBoxModel {
		private String item = DATE_FORMAT.format(myCalendar.getTime());
		public void setSelectedItem(Object o) {
			item = o.toString();
			// Listeners are told that indices 0 to 1 changed, which covers the only entry.
			fireContentsChanged(this,0,1);
		}
		public Object getSelectedItem() { return item; }
		public int getSize() { return 1; }
		public Object getElementAt(int idx) { return item; }
	}

}
