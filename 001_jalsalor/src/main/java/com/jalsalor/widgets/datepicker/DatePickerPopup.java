/*
 * Shows a drop-down month calendar for a DatePicker, with an optional hour, minute and AM/PM
 * spinner row and Now/Today and Done buttons. Three calendars drive it: myMainMonth is the month
 * on screen, mySelectedDate is the chosen date, and TODAY is a snapshot of the calendar given to
 * setCalendar. redrawCalendar turns myMainMonth into a 6x7 grid of DateValue cells and then finds
 * mySelectedDate in it again. A chosen day reaches the picker through changeDate, which merges in
 * the spinner time; the Now button calls dateChanged itself. Closing goes through hide(), which
 * myAcceptHide and the focus owner can veto, and hide(true) reopens that gate first.
 */
package com.jalsalor.widgets.datepicker;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.buttons.PToolButton;
import com.jalsalor.widgets.buttons.PulldownPopupMenuBorder;
import com.jalsalor.widgets.icons.PArrowIcon;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.spinner.PSpinner;
import com.jalsalor.widgets.table.PTable;
import com.jalsalor.widgets.table.PTableHeaderRenderer;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ScaleUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Popup window that displays a choosing calendar popup
 */

public class DatePickerPopup extends BasicComboPopup implements PopupMenuListener {
	
	/**
	 * Formats the header label from myMainMonth, giving for example "March 2024" in an English
	 * locale.
	 */
	private final SimpleDateFormat MONTH_YEAR_FORMAT = new SimpleDateFormat("MMMM yyyy");
	
	
	/**
	 * These colours are read once, when the class is initialised.
	 */
	private static final Color OTHER_MONTH_BG        = UIManager.getColor("Datepicker.OtherMonth.Background");
	private static final Color HEADER_FG             = UIManager.getColor("Datepicker.MonthLabel.ForeColor");
	private static final Color WORK_DAY_BG           = UIManager.getColor("Datepicker.CurrentMonth.Background");
	
	/**
	 * Holds the calendar given to setCalendar, not the clock; it decides which cell gets the today
	 * border and which month the Now button returns to.
	 */
	private Calendar TODAY; 
	
	private static final int DAYS_IN_WEEK   = 7;
	/**
	 * Six rows of seven cells (42) fit any month: a 31-day month whose 1st falls on the last day
	 * of the week needs only 6 + 31 = 37 cells.
	 */
	private static int WEEKS_IN_MONTH = 6;  
	private PLabel myCurrentMonthLabel;
	private MonthTableModel myTableModel;
	private MonthTableCellRenderer myTableRenderer;
	private MonthTable             myTable;

	/**
	 * The grid uses only the year and month of this calendar, because the model works on a clone
	 * that it moves to the 1st.
	 */
	private Calendar               myMainMonth;
	private Calendar               mySelectedDate;
	/**
	 * This is the caller's calendar itself, not a copy. The spinners take their first time from
	 * it, and the model takes week-day names from it.
	 */
	private Calendar               myCalendar;
	
	private PButton                myNowButton;
	private PButton                myDoneButton;
	
	/**
	 * hide() checks this gate. The Now button's mouse listener clears it while the pointer is over
	 * the button, so a press there does not close the popup; hide(true) sets it again.
	 */
	private boolean                myAcceptHide         = true;
	private PSpinner               myAmPmSpinner;
	private PSpinner               myHourSpinner;
	private PSpinner               myMinuteSpinner;
	
	//parent date picker
	private DatePicker				myParent;

	/** Constructor
	 * Calendar is needed for showing correct dates 
	 * 
	 * @param picker the datePicker that popup belongs to
	 */
	public DatePickerPopup (final DatePicker picker) {
		
		super(picker);
		putClientProperty("OrangeTouch.isPulldown", true);
		setBorder(new PulldownPopupMenuBorder(4));
		putClientProperty("OrangeTouch.isFocusablePopup", true);
		putClientProperty("OrangeTouch.isLightbox", true);
		comboBox = picker;
		myParent = picker;
		setFocusable(true);
		// With a null calendar nothing is built, so the picker needs a non-null calendar before
		// the popup can be used.
		setCalendar(picker.getCalendar());
		// Escape closes the popup through hide(true), which is still subject to the focus checks
		// in hide().
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() ==  KeyEvent.VK_ESCAPE) {
					hide(true);
				}
			}

		});
	}
	
	/** Sets the calendar for the drop-down popup.
	 *  This handles the date/month combinations and the time values.
	 * 
	 * @param cal Calendar for the popup.
	 */
	public void setCalendar(Calendar cal) {
		// A null calendar is ignored and the earlier state is kept.
		if (cal != null) {
			myCalendar = cal;
			// Three separate clones, so moving the visible month or changing the selection alters
			// neither the caller's calendar nor the other two.
			TODAY = (Calendar)cal.clone();
			mySelectedDate = (Calendar)cal.clone();
			myMainMonth = (Calendar)cal.clone();
				
			// The table's getCellRenderer returns myTableRenderer, so the renderer must exist
			// before the first paint.
			myTableModel = new MonthTableModel();
			myTable = new MonthTable(myTableModel);
			myTableRenderer = new MonthTableCellRenderer();
			
			buildUI();
			redrawCalendar();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void configurePopup() {
		// Replaces BasicComboPopup's popup setup with a BorderLayout with 8-pixel gaps; the border
		// is set in the constructor.
		setLayout(new BorderLayout(8, 8));
	}

	/**
	 * show a Popup calendar
	 */
	@Override
	public void show() {
		Point pointA;

		pointA = new Point(comboBox.getWidth(), comboBox.getHeight());

		// The visible month is reset to the selected month when the month or the year differs.
		if (mySelectedDate.get(Calendar.MONTH) != myMainMonth.get(Calendar.MONTH)
				|| mySelectedDate.get(Calendar.YEAR) != myMainMonth.get(Calendar.YEAR))
		{
			myMainMonth = (Calendar)mySelectedDate.clone();
			redrawCalendar();
		}
		pack(); //Makes the popup to be packed nicely up to the popup window

		// For example, a 120x24 combo and a popup 200 wide give x = 120 - 200 + 2 = -78 and y =
		// 21: the popup's right edge sits 2 px right of the combo's, and its top overlaps the
		// combo by 3 px.
		int newPopupX = pointA.x - getPreferredSize().width +2;
		int newPopupY = pointA.y - 3;

		show(comboBox, newPopupX, newPopupY);
	}

	/**
	 * sets the date
	 */
	public void setDate(Date date) {
		// Calendar.setTime throws on a null date.
		mySelectedDate.setTime(date);

		// The visible month jumps to the new date so that setSelection can find its cell.
		myMainMonth = (Calendar)mySelectedDate.clone();
		redrawCalendar();
	}
	
	@Override
	public void hide(){
		// The popup stays open while keyboard focus is in a time spinner or no component holds
		// permanent focus, so editing a spinner does not dismiss it.
		Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		if (focusOwner == null || focusOwner == myAmPmSpinner || 
				focusOwner == myHourSpinner || focusOwner == myMinuteSpinner)
			return;
		
		if (!isAcceptHide()) return;
		super.hide();
	}
	
	/**
	 * hides the Popup calendar
	 */
	public void hide(boolean accept){
		// Reopens the gate before hiding, so only the focus checks in hide() can still keep the
		// popup open.
		setAcceptHide(true);
		hide();
	}

	/**
	 * sets the current month to the label and the popup calendar
	 */
	void redrawCalendar(){
		// Order matters: the model is rebuilt before setSelection scans its cells, and packing
		// follows so the table takes the size of the new content.
		myCurrentMonthLabel.setText(MONTH_YEAR_FORMAT.format(myMainMonth.getTime()));
		myTableModel.setCalendar();

		myTable.setSelection();
		myTable.packCells();

		pack();
		repaint();
	}

	private void nowButtonPressed(){
		// Takes the real current time, unlike TODAY.
		mySelectedDate = Calendar.getInstance();

		// Only the month field is compared, not the year; on a mismatch the grid goes back to
		// TODAY's month.
		if (mySelectedDate.get(Calendar.MONTH) != myMainMonth.get(Calendar.MONTH))
		{
			myMainMonth = (Calendar)TODAY.clone();
			redrawCalendar();
		}
		// Marks the new date in the grid before the picker is told about it.
		myTable.setSelection();
		((DatePicker)comboBox).dateChanged(mySelectedDate);
		
		// With time shown, the popup stays open because the action cleared the gate, and the
		// spinners show the new time. Without time it closes, as Done would.
		if (myParent.isWithTime()) {
			Date spinnerDate = mySelectedDate.getTime();		
			if (!myParent.isTwentyFourHourFormat())
				myAmPmSpinner.setValue(spinnerDate);
			myHourSpinner.setValue(spinnerDate);
			myMinuteSpinner.setValue(spinnerDate);
		}
		else //no time so done button press same as select
			doneButtonPressed();

	}

	private void doneButtonPressed(){
		hide(true);
	}


	void changeDate(DateValue value){
		// The date is built from the shown month plus the cell's offset. The month is added before
		// DATE is set, so with March 31 shown, a cell (3, +1) gives April 30 and then April 3.
		mySelectedDate = (Calendar)myMainMonth.clone();
		mySelectedDate.add(Calendar.MONTH, value.getMonth());
		mySelectedDate.set(Calendar.DATE, value.getDate());
		// Only hour, minute and AM/PM come from the spinners; seconds and milliseconds stay as
		// they were in the clone of myMainMonth.
		if (myParent.isWithTime()) {
			//set time
			Date dHour = (Date)myHourSpinner.getModel().getValue();
			Calendar cHour = Calendar.getInstance();
			cHour.setTime(dHour);
			int hourValue = 0;
			if (myParent.isTwentyFourHourFormat()) {
				hourValue = cHour.get(Calendar.HOUR_OF_DAY);
				mySelectedDate.set(Calendar.HOUR_OF_DAY, hourValue);
			}
			else {
				// In 12-hour mode HOUR (0-11) and AM_PM are copied separately. For example, an
				// hour spinner at 15:00 gives 3, and a PM on the AM/PM spinner brings it back to
				// 15:00.
				hourValue = cHour.get(Calendar.HOUR);
				mySelectedDate.set(Calendar.HOUR, hourValue);
				
				//set am/pm
				Date dAmPm = (Date)myAmPmSpinner.getModel().getValue();
				Calendar cAmPm = Calendar.getInstance();
				cAmPm.setTime(dAmPm);
				int amPmValue = cAmPm.get(Calendar.AM_PM);
				mySelectedDate.set(Calendar.AM_PM,amPmValue);
			}
			
			//set min
			Date dminute = (Date)myMinuteSpinner.getModel().getValue();
			Calendar cMin = Calendar.getInstance();
			cMin.setTime(dminute);
			int minValue = cMin.get(Calendar.MINUTE);
			mySelectedDate.set(Calendar.MINUTE, minValue);
		}
		((DatePicker)comboBox).dateChanged(mySelectedDate);
	}

	private void buildUI(){
		// Registering here lets visibility events reset the rollover cell and send focus back to
		// the picker.
		addPopupMenuListener(this);
		add(createPopupMainPanel());
		pack(); 
	}

	private PPanel createPopupMainPanel() {
		PPanel mainPanel = new PPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0,8,0,8));
		createCalendarPanel(mainPanel);
		
		PPanel bottomPanel = new PPanel(new BorderLayout());
		// The spinner row goes into the CENTER of bottomPanel and the button row into its SOUTH.
		createTimeSpinners(bottomPanel);
		createNowDoneButtons(bottomPanel);
		
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);
		return mainPanel;
	}

	private void createCalendarPanel(PPanel mainPanel) {
		PPanel monthHeader = createMonthHeader();
		PPanel tablePanel = new PPanel(new PVerticalLayout(PVerticalLayout.STRETCH, 3, 0, 0));
		tablePanel.add(monthHeader);
		// The header is added as a separate row because the table sits in a plain panel; JTable
		// puts its header in place by itself only inside a scroll pane.
		myTable.getTableHeader().setBorder(BorderFactory.createEmptyBorder());
		tablePanel.add(myTable.getTableHeader());
		tablePanel.add(myTable);
		mainPanel.add(tablePanel);
	}

	private void createNowDoneButtons(PPanel bottomPanel) {
		RowAlignLayout layout = new RowAlignLayout(5, 0, 6);
		layout.setComponentScaled(false);
		PPanel buttonPanel = new PPanel(layout);
		
		createNowButton();
		buttonPanel.add(myNowButton);
		// Done appears only with time. Without time, a click on a day or on Today already closes
		// the popup.
		if (myParent.isWithTime()) {
			createDoneButton();
			buttonPanel.add(myDoneButton);
		}
		bottomPanel.add(buttonPanel, BorderLayout.SOUTH);
	}

	private void createTimeSpinners(PPanel bottomPanel) {
		if (myParent.isWithTime()) {
			PPanel timePanel = new PPanel();
			timePanel.setLayout(new PHorizontalLayout(PHorizontalLayout.CENTER, 6, 0, 0));
			timePanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
			timePanel.add(createHoursSpinner());
			timePanel.add(new JLabel(":"));
			timePanel.add(createMinutesSpinner());
			// The AM/PM spinner appears only in 12-hour mode.
			if (!myParent.isTwentyFourHourFormat()) {
				timePanel.add(createAMPMSpinner());
			}
			JPanel midPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			midPanel.add(timePanel);
			bottomPanel.add(midPanel);
		}
	}

	private void createDoneButton() {
		myDoneButton = new PButton (WidgetResources.getString("DatePicker.Done_Text"));
		Action doneButtonAction = new AbstractAction(WidgetResources.getString("DatePicker.Done_Text")) {
			public void actionPerformed(ActionEvent e) {
				// Hides first and then applies the selected cell; changeDate reads the spinners
				// after the popup is hidden.
				doneButtonPressed();
				updateDate();
			}
		};
		myDoneButton.setAction(doneButtonAction);
		if (myParent.isWithTime())
			myDoneButton.setDefaultButton(true);
	}

	private void createNowButton() {
		myNowButton = new PButton();
		// The label is "Now" when time is shown and "Today" when it is not.
		Action nowButtonAction = new AbstractAction(myParent.isWithTime() ? WidgetResources.getString("DatePicker.Now_Text") : WidgetResources.getString("DatePicker.Today_Text")) {
			public void actionPerformed(ActionEvent e) {
				// Clears the gate so the redraw and focus changes in nowButtonPressed cannot close
				// the popup; the path without time reopens it through hide(true).
				setAcceptHide(false);
				nowButtonPressed();
			}
		};
		myNowButton.setAction(nowButtonAction);
		// Keeps the gate closed while the pointer is over the button and reopens it when the
		// pointer leaves.
		myNowButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e){
				setAcceptHide(false);	
			}
			public void mousePressed(MouseEvent e) {
				setAcceptHide(false);	
			}
			@Override
			public void mouseEntered(MouseEvent myE) {	
				setAcceptHide(false);
			}
		
			@Override
			public void mouseExited(MouseEvent myE) {	
				setAcceptHide(true);
			}
			
		});
	}

	private PPanel createMonthHeader() {
		PPanel monthHeader = new PPanel();
		monthHeader.setPreferredSize(new Dimension(myTable.getWidth(),
				ScaleUtils.scale(25)));
		monthHeader.setLayout(new BorderLayout());	
		// The left arrow moves back one month and the right arrow forward one.
		monthHeader.add(createArrowButton(true, -1), BorderLayout.WEST);

		myCurrentMonthLabel = new PLabel("", SwingConstants.CENTER);
		myCurrentMonthLabel.setFont(UIManager.getFont("Datepicker.MonthLabel.font"));
		myCurrentMonthLabel.setForeground(HEADER_FG);
		monthHeader.add(myCurrentMonthLabel);

		monthHeader.add(createArrowButton(false, 1), BorderLayout.EAST);
		return monthHeader;
	}

	/*
	 * Updates the date from the selected cell.
	 * Date will be updated only if current month is selected
	 */
	protected void updateDate() {
		// Nothing changes without a selected cell or when that cell is outside the shown month.
		if(myTable.getSelectedRow() != -1 && myTable.getSelectedColumn() != -1) {
			DateValue value = populateDateValue();
			if (value.isCurrentMonth())
				changeDate(value);
		}
	}

	private DateValue populateDateValue() {
		return (DateValue)myTableModel.getValueAt(myTable.getSelectedRow(), myTable.getSelectedColumn());
	}

	/*
	 * creates a spinner containing "AM" and "PM"
	 */
	private PSpinner createAMPMSpinner() {

		myAmPmSpinner = new PSpinner();

		Date spinnerDate = myCalendar.getTime();

		// With null bounds the model is unbounded. It steps AM_PM, so each click adds or subtracts
		// 12 hours.
		SpinnerDateModel model = new SpinnerDateModel(spinnerDate, null, null, Calendar.AM_PM);
		model.setValue(spinnerDate);
		model.setCalendarField(Calendar.AM_PM);
		myAmPmSpinner.setModel(model);

		// Pattern "a" shows only the AM/PM marker, and two columns are enough for it.
		JSpinner.DateEditor editor = new JSpinner.DateEditor(myAmPmSpinner, "a");
		editor.getTextField().setColumns(2);
		myAmPmSpinner.setEditor(editor);

		return myAmPmSpinner;
	}

	private PSpinner createMinutesSpinner() {

		myMinuteSpinner = new PSpinner();
		Date spinnerDate = myCalendar.getTime();
		// Steps one minute per click. "mm" shows only minutes, but the value is a full Date and
		// changeDate reads only its MINUTE field.
		SpinnerDateModel model = new SpinnerDateModel(spinnerDate, null, null, Calendar.MINUTE);
		model.setCalendarField(Calendar.MINUTE);

		String format = "mm";

		myMinuteSpinner.setModel(model);
		myMinuteSpinner.setEditor(new JSpinner.DateEditor(myMinuteSpinner,format));

		return myMinuteSpinner;
	}

	private PSpinner createHoursSpinner() {
		myHourSpinner = new PSpinner();
		Date spinnerDate = myCalendar.getTime();

		SpinnerDateModel model;
		String format = "hh";

		// 24-hour mode steps HOUR_OF_DAY and shows "HH" (00-23); otherwise the spinner steps HOUR
		// and shows "hh" (01-12).
		if (myParent.isTwentyFourHourFormat()) {
			model = new SpinnerDateModel(spinnerDate, null, null, Calendar.HOUR_OF_DAY);
			format = "HH";
		}
		else {
			model = new SpinnerDateModel(spinnerDate, null, null, Calendar.HOUR);
		}

		myHourSpinner.setModel(model);
		myHourSpinner.setEditor(new JSpinner.DateEditor(myHourSpinner,format));
		return myHourSpinner;
	}

	public void setDateFormat(DateFormat dateFormat) {
		// Sets only the Now button's tooltip, showing TODAY in the given format; it needs the
		// button that setCalendar builds.
		myNowButton.setToolTipText(dateFormat.format(TODAY.getTime()));
	}

	private PToolButton createArrowButton(boolean left, int amount) {
		final int monthBef = amount;

		PToolButton arrowButton = new PToolButton();
		if (left){
			arrowButton.setToolTipText(WidgetResources.getString("DatePicker.Previous_Text"));
			arrowButton.setIcon(new PArrowIcon(7, 4, NetLookAndFeel.getFocusColor(), SwingConstants.WEST));
		}
		else {
			arrowButton.setToolTipText(WidgetResources.getString("DatePicker.Next_Text"));
			arrowButton.setIcon(new PArrowIcon(7, 4, NetLookAndFeel.getFocusColor(), SwingConstants.EAST));
		}

		arrowButton.setPreferredSize(new Dimension(24, 18));
		arrowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Moves the shown month across year ends, for example January 2024 minus one gives
				// December 2023. redrawCalendar then finds the selection again.
				myMainMonth.add(Calendar.MONTH, monthBef);
				redrawCalendar();
			}
		});
		return arrowButton;
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// Focus goes back to the picker each time the popup closes.
		comboBox.requestFocusInWindow();
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		myTable.putClientProperty("BlueTouch.rolloveredCell", new Point(-1,-1)); //reset so no cell is shown as rolled over
	}

	private final class MonthTable extends PTable {
		public MonthTable(TableModel dataModel) {
			super(dataModel);
			setTableHeader(new MonthTableHeader(getColumnModel()));
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setCellSelectionEnabled(true);
			setAlternate(false);
			setFocusable(false);
			setBorder(BorderFactory.createEmptyBorder());
			setGridColor(NetTheme.getComponentOutlineColor());
			setShowGrid(true);
			addMouseListener(new MonthTableMouseAdapter());
		}

		/*
		 * If we change selection we don't want to select am empty cell
		 */
		public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
			// Clicks or keys on cells outside the shown month leave the selection as it is.
			if(rowIndex >= 0 && columnIndex >= 0) {
				DateValue value = (DateValue)getValueAt(rowIndex, columnIndex);
				if (value.isCurrentMonth()) {
					super.changeSelection(rowIndex, columnIndex, toggle, extend);
				}
			} else {//negative indices are passed on unchanged
				super.changeSelection(rowIndex, columnIndex, toggle, extend);
			}
		}

		@Override
		protected void paintComponent(Graphics g) {
			// Draws an outline around the whole table after the normal painting.
			super.paintComponent(g);
			g.setColor(NetTheme.getComponentOutlineColor());
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}

		@Override
		public TableCellRenderer getCellRenderer(int row, int column) {
			return myTableRenderer;
		}


		public void setSelection() {
			// Passes the current cell with toggle on, which deselects it when it holds a day of
			// the shown month.
			changeSelection(getSelectedRow(), getSelectedColumn(), true, false);

			// This is the offset from the shown month to the selected month. For example, selected
			// 15 Feb 2024 with March 2024 shown gives (24288 + 1) - (24288 + 2) = -1.
			int month = (12 * mySelectedDate.get(Calendar.YEAR)
					+ mySelectedDate.get(Calendar.MONTH)) - (12 * myMainMonth.get(Calendar.YEAR) + myMainMonth.get(Calendar.MONTH));
			int date = mySelectedDate.get(Calendar.DATE);

			// Beyond the neighbouring months no cell can match, so the scan is skipped.
			if (month < -1 || month > 1)
				return;

			for(int i = 0; i < DatePickerPopup.WEEKS_IN_MONTH; i++)
				for(int j = 0; j < DatePickerPopup.DAYS_IN_WEEK; j++) {

					DateValue value = (DateValue)getValueAt(i, j);
					// changeSelection refuses a match in a neighbouring month, so only a day of
					// the shown month ends up selected.
					if (value.getMonth() == month && value.getDate() == date) {
						changeSelection(i, j, false, false);
						return;
					}
				}
		}

		private final class MonthTableMouseAdapter extends MouseAdapter {
			public void mouseReleased(MouseEvent e) {
				if (!myParent.isWithTime()) { //when time picker pressing on date only will mark it but not close
					int row = rowAtPoint(e.getPoint());
					int column = columnAtPoint(e.getPoint());
					if (row < 0 || column < 0)
						return;
					DateValue clickedValue = (DateValue)getValueAt(row, column);

					if (clickedValue.isCurrentMonth()) {
						// Uses the selected cell rather than the clicked one.
						DateValue selectedValue = (DateValue)getValueAt(getSelectedRow(), getSelectedColumn());
						changeDate(selectedValue);
						// Calls the popup's hide(true), which reopens the gate and closes the
						// popup.
						DatePickerPopup.this.hide(true);
					}
				}
			}
		}


	}

	private final class MonthTableModel extends AbstractTableModel {
		/**
		 * Header names for the week days, with index 0 as the calendar's first day of the week.
		 */
		final String   WEEK_DAYS[] = new String[DAYS_IN_WEEK];

		/**
		 * A 6x7 grid of DateValue that setCalendar rebuilds; it is null until then, so setCalendar
		 * must run before the table asks for values.
		 */
		Object data[][];

		public MonthTableModel() {
			SimpleDateFormat formatter = new SimpleDateFormat("EEE");

			Calendar calendar = (Calendar)myCalendar.clone();
			calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());

			for(int i = 0; i < DAYS_IN_WEEK;) {
				String format = formatter.format(calendar.getTime());
				// "EEE" gives for example "Mon". Longer text is cut to 3 characters and shorter
				// text is kept, then uppercased to "MON".
				int len = format.length() >= 3 ? 3 : format.length();
				WEEK_DAYS[i++] = format.substring(0, len).toUpperCase();

				calendar.add(Calendar.DATE, 1);
			}
		}

		MonthTableModel setCalendar() {
			// Works on a clone so myMainMonth keeps its day of month.
			Calendar cal = (Calendar) myMainMonth.clone();
			cal.set(Calendar.DATE, 1);
			int date = cal.get(Calendar.DATE);
			// Moves back to the first day of the week that holds the 1st. For example, March 2024
			// with Sunday first turns Friday 1 March into Sunday 25 February.
			cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());

			data = new Object[DatePickerPopup.WEEKS_IN_MONTH][DatePickerPopup.DAYS_IN_WEEK];

			// The month offset starts at -1 and rises at each 1st. In that example, 25-29 Feb get
			// -1, 1-31 March get 0 and 1-6 April get 1. The year starts at -1 only when the first
			// cell is in December, and the first 1st resets it to 0. It becomes 1 when a January
			// 1st follows a shown December.
			int month = -1, year = cal.get(Calendar.MONTH) == Calendar.DECEMBER ? -1 : 0;

			for(int i = 0; i < DatePickerPopup.WEEKS_IN_MONTH; i++)
				for(int j = 0; j < DatePickerPopup.DAYS_IN_WEEK; j++) {
					date = cal.get(Calendar.DATE);

					// Each 1st raises the offset, including a 1st in the very first cell.
					if (date == 1) {
						month ++;
						if (year == -1) {
							year = 0;
						} else if (cal.get(Calendar.MONTH) == Calendar.JANUARY && month == 1) {
							year = 1;
						}
					}
					DateValue value = new DateValue(date, month, year);
					// The cell matching TODAY's day, month and year is flagged for the today
					// border.
					value.setToday(TODAY.get(Calendar.DATE) == cal.get(Calendar.DATE)
							&& TODAY.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
							&& TODAY.get(Calendar.YEAR) == cal.get(Calendar.YEAR));

					data[i][j] = value;
					cal.add(Calendar.DATE, 1);
				}
			return this;
		}

		public int getColumnCount() {
			return DatePickerPopup.DAYS_IN_WEEK;
		}

		public int getRowCount() {
			return DatePickerPopup.WEEKS_IN_MONTH;
		}

		public Object getValueAt(int row, int col) {
			// The row must be in 0-5 and the column in 0-6.
			return data[row][col];
		}

		public String getColumnName(int col) {
			return WEEK_DAYS[col];
		}
	}

	private final class MonthTableHeader extends JTableHeader {
		public MonthTableHeader(TableColumnModel model) {
			super(model);
			PTableHeaderRenderer headerRenderer = new PTableHeaderRenderer() {

				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus, int row,
						int column) {
					super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
							row, column);
					// Centres the day names in the header colour; the 1-pixel side border replaces
					// the renderer's own.
					setHorizontalAlignment(SwingConstants.CENTER);
					setForeground(HEADER_FG);
					setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
					return this;
				}
			};
			headerRenderer.setContentAreaFilled(false);
			setDefaultRenderer(headerRenderer);
			// Fixed columns keep the grid in week order.
			setReorderingAllowed(false);
			setResizingAllowed(false);
		}
	}

	private final class MonthTableCellRenderer extends DefaultTableCellRenderer {
		
		/**
		 * The today border is a focus-coloured line inset by one pixel; the first-column version
		 * has one more pixel on the left.
		 */
		private Border myTodayBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1),
				BorderFactory.createLineBorder(NetLookAndFeel.getFocusColor()));		
		private Border myTodayBorderFirstColumn = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1),
				BorderFactory.createLineBorder(NetLookAndFeel.getFocusColor()));
		
		//to keep hover effect etc 
		private boolean myIsRollovered = false;
		private boolean myIsFirstRow = false; 
		private boolean myIsFirstColumn = false;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			//dont use default renderer borders
			setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
			setHorizontalAlignment(SwingConstants.CENTER);
			setFont(UIManager.getFont("Datepicker.DaysLabel.font"));

			DateValue dateValue = (DateValue) value;
			
			// Hover is drawn only on days of the shown month that are not today.
			myIsRollovered = ComponentUtils.isRolloveredCell(table, row, column) && 
			dateValue.isCurrentMonth() && !dateValue.isToday();
			myIsFirstRow = row == 0;
			myIsFirstColumn = column == 0;
			if (dateValue.isCurrentMonth() ) {
				if (dateValue.isToday()){
					setBorder(myIsFirstColumn ? myTodayBorderFirstColumn : myTodayBorder);
				}
				// Unselected days get WORK_DAY_BG. Selected days keep the selection background set
				// by the super call and take the selected foreground.
				if (!isSelected) {
					setBackground(WORK_DAY_BG);
				} else {
					setForeground(UIManager.getColor("Datepicker.SelectedDate.ForeColor"));
				}
			} else {
				// Cells from other months hide the day number that toString would supply and use a
				// different background.
				setText("");
				setBackground(OTHER_MONTH_BG);
			}
			return this;
		}

		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if(myIsRollovered ){
				g.setColor(NetTheme.getHoverColor());
				Object oldAa = NetUtils.antiAliasingOn(g);

				// On the first row and first column the hover shifts one pixel away from the
				// table's outer outline.
				int yOffset = myIsFirstRow ? 1 : 0;
				int xOffset = myIsFirstColumn ? 1 : 0;
				NetUtils.paintHoverEffect(g, this, 2 + xOffset, 2 + yOffset, getWidth() - 5 - xOffset, getHeight() - 4 - yOffset, null);
				NetUtils.setAntialiasing(g, oldAa);
			}
		}
	}

	/**
	 * One grid cell: the day of the month, the month offset from the shown month (-1, 0 or 1) and
	 * a year offset. toString gives the text the renderer shows.
	 */
	private static final class DateValue {
		private int myDate;
		private int myMonth;
		private int myYear;
		private boolean myIsToday = false;

		DateValue(int date, int month, int year) {
			myDate = date;
			myMonth = month;
			myYear = year;
		}

		private boolean isCurrentMonth() {
			// An offset of 0 means the shown month.
			return getMonth() == 0;
		}

		void setToday(boolean flag) {
			myIsToday = flag;
		}

		int getDate() {
			return myDate;
		}

		int getMonth() {
			return myMonth;
		}

		int getYear() {
			return myYear;
		}

		boolean isToday() {
			return myIsToday;
		}
		public String toString() {
			return Integer.toString(myDate);
		}
	}
	
	private boolean isAcceptHide() {
		return myAcceptHide;
	}

	private void setAcceptHide(boolean acceptHide) {
		myAcceptHide = acceptHide;
	}
}
