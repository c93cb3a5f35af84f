/*
 * Builds and drives a date-time picker made of six combo editors for day, month, year, hour,
 * minute and second. Each value is stored as a selection index, and the private getters map
 * indexes back to calendar values using the item lists that createControl builds, so createControl
 * must run before getDate, setDate or getEditors. A single Calendar is shared by getDate,
 * updateDays, setDateInternal and the hour-label loop, and each of them overwrites its fields. A
 * month or year change rebuilds the day list, and every change is passed on to the registered
 * listeners except while setDateInternal is filling the editors.
 */
package nortania;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

public final class DateTimeChooser implements ChangeListener2 {
	private final String dateFormatPattern;
	private final Calendar calendar = Calendar.getInstance();
	private final com.miratra.app.gui.ChangeListenerList changeListeners = new com.miratra.app.gui.ChangeListenerList();
	/**
	 * True while setDateInternal writes selections; notifyChanged returns early meanwhile, so one
	 * programmatic set sends a single notification.
	 */
	private boolean updating;
	private ComboFieldEditor dayCombo;
	private ComboFieldEditor monthCombo;
	private ComboFieldEditor yearCombo;
	private ComboFieldEditor hourCombo;
	private ComboFieldEditor minuteCombo;
	private ComboFieldEditor secondCombo;
	private Label hourSeparator;
	private Label minuteSeparator;

	public DateTimeChooser()
	{
		// Style 3 is DateFormat.SHORT for both date and time, so the default locale's short
		// pattern decides the date editor order and the hour label style; the cast assumes that
		// instance is a SimpleDateFormat.
		this(((SimpleDateFormat)DateFormat.getDateTimeInstance(3, 3)).toPattern());
	}

	private DateTimeChooser(@NotNull String pattern)
	{
		super();
		
		if (pattern == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		this.dateFormatPattern = pattern;
	}

	/**
	 * Only a month or year change rebuilds the day list, because only those change how many days
	 * exist; the event is compared by identity with the editor fields. Day and time changes go
	 * straight to notifyChanged.
	 */
	public final void onChange(@NotNull ChangeEvent event) {
		if(event == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		if (event != this.monthCombo) {
			if (event != this.yearCombo) {
			} else {
				this.updateDays();
			}
		} else {
			this.updateDays();
		}

		this.notifyChanged();
	}

	// Orders the date editors as they appear in the pattern, then adds any that are missing.
	public final EditorSlots getEditors() {
		EditorSlots slots = new EditorSlots();

		// Repeated letters such as "MM" or "yyyy" add an editor only once because of the slot
		// checks. Example: "M/d/yy h:mm a" gives month, day, year, and "dd.MM.yy" gives day,
		// month, year.
		for (int i = 0; i < this.dateFormatPattern.length(); i++) {
			char c = this.dateFormatPattern.charAt(i);

			switch(c) {
				case 'M':
				{
					if (slots.getFirstEditor() == this.monthCombo) {
					} else if (slots.getSecondEditor() == this.monthCombo) {
					} else if (slots.getThirdEditor() == this.monthCombo) {	
					} else {
						slots.addEditor(this.monthCombo);
					}

					break;
				}
				case 'd':
				{
					if (slots.getFirstEditor() == this.dayCombo) {
					} else if (slots.getSecondEditor() == this.dayCombo) {

					} else if (slots.getThirdEditor() == this.dayCombo) {						
					} else {
						slots.addEditor(this.dayCombo);
					}

					break;
				}
				case 'y':
				{
					if (slots.getFirstEditor() == this.yearCombo) {
					} else if (slots.getSecondEditor() == this.yearCombo) {
					} else if (slots.getThirdEditor() == this.yearCombo) {
					} else {
						slots.addEditor(this.yearCombo);
					}

					break;
				}
			}
		}

		// Any editor whose letter the pattern lacks is appended in the order year, month, day, so
		// there are always three slots and addEditor never gets a fourth.
		if ((slots.getFirstEditor() == this.yearCombo)) {
		} else if(slots.getSecondEditor() == this.yearCombo) {
		} else {
			if(slots.getThirdEditor() != this.yearCombo) {
				slots.addEditor(this.yearCombo);
			}

		}

		if ((slots.getFirstEditor() == this.monthCombo)) {
		} else if (slots.getSecondEditor() == this.monthCombo) {
		} else {
			if(slots.getThirdEditor() != this.monthCombo) {
				slots.addEditor(this.monthCombo);
			}

		}

		if ((slots.getFirstEditor() == this.dayCombo)) {
		} else if(slots.getSecondEditor() == this.dayCombo) {
		} else {
			if((slots.getThirdEditor() != this.dayCombo)) {
				slots.addEditor(this.dayCombo);
			}

		}

		return slots;
	}

	/**
	 * Hour, minute and second indexes equal their values because the lists start at 0. Calendar
	 * months count from 0, so the 1-based month is shifted back. Setting six fields leaves
	 * MILLISECOND as the shared calendar last held it.
	 */
	public final Date getDate() {
		int year = this.getYear();
		int month = this.getMonth() - 1;
		int day = this.getDay();
		int hour = this.hourCombo.getSelectionIndex();
		int minute = this.minuteCombo.getSelectionIndex();
		int second = this.secondCombo.getSelectionIndex();
		this.calendar.set(year, month, day, hour, minute, second);
		return this.calendar.getTime();
	}

	public final void setDate(Date date) {
		this.setDateInternal(date, false);
	}

	public final Control createControl(Alignment themeDatePickerBorder, Composite composite) {
		Composite panel = com.miratra.app.gui.WidgetFactory.createComposite(composite);
		this.dayCombo = new ComboFieldEditor(null, panel);
		this.monthCombo = new ComboFieldEditor(null, panel);
		this.monthCombo.setItems(Arrays.asList(new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"}));
	
		this.yearCombo = new ComboFieldEditor(null, panel);
		// Years run from 1990 to the current year inclusive, so index = year - 1990; 2005 sits at
		// index 15.
		fillRange(1990, this.calendar.get(Calendar.YEAR), this.yearCombo);
		this.hourCombo = new ComboFieldEditor(null, panel);
		ComboFieldEditor combo = this.hourCombo;
	
		SimpleDateFormat format;
		// The first matching letter wins: 'h' gives "12 AM", "1 AM" and so on, 'k' gives 24 then 1
		// to 23, 'K' gives 0 to 11 with AM/PM, otherwise 0 to 23. Each list still has 24 entries
		// in hour-of-day order, so the index is always the hour of day.
		if ((Strings.containsChar(this.dateFormatPattern, 'h'))) {
			format = new SimpleDateFormat("h a");
		} else if (Strings.containsChar(this.dateFormatPattern, 'k')) {
			format = new SimpleDateFormat("k");
		} else if (Strings.containsChar(this.dateFormatPattern, 'K')) {
			format = new SimpleDateFormat("K a");
		} else {
			format = new SimpleDateFormat("H");
		}

		ArrayList<String> list = new ArrayList<>(24);

		for(int i = 0; i <= 23; ++i) {
			this.calendar.set(Calendar.HOUR_OF_DAY, i);
			list.add(format.format(this.calendar.getTime()));
		}

		combo.setItems(list);
		this.hourSeparator = com.miratra.app.gui.WidgetFactory.createLabel(":", panel);
		this.minuteCombo = new ComboFieldEditor(null, panel);
		fillRange(0, 59, this.minuteCombo);
		this.minuteSeparator = com.miratra.app.gui.WidgetFactory.createLabel(":", panel);
		this.secondCombo = new ComboFieldEditor(null, panel);
		fillRange(0, 59, this.secondCombo);
		// Starts at today with the time at 00:00:00; the editors are attached only afterwards, so
		// these selections never reach onChange.
		this.setDateInternal(new Date(), true);
		this.dayCombo.attach(this);
		this.monthCombo.attach(this);
		this.yearCombo.attach(this);
		this.hourCombo.attach(this);
		this.minuteCombo.attach(this);
		this.secondCombo.attach(this);
		// Five columns (editor, label gap, editor, label gap, editor) and three rows (date, small
		// spacing, time); the date row follows the pattern order, and the time row is always hour,
		// minute, second with ':' labels in the gap columns.
		EditorSlots dateEditors = this.getEditors();
		EditorSlots timeEditors = new EditorSlots();
		timeEditors.addEditor(this.hourCombo);
		timeEditors.addEditor(this.minuteCombo);
		timeEditors.addEditor(this.secondCombo);
		GridBuilder gridBuilder;
		(gridBuilder = new GridBuilder(panel)).addFixedColumn(0);
		gridBuilder.addFixedColumn(com.miratra.app.gui.LayoutMetrics.getDefault().getLabelGap());
		gridBuilder.addFixedColumn(0);
		gridBuilder.addFixedColumn(com.miratra.app.gui.LayoutMetrics.getDefault().getLabelGap());
		gridBuilder.addFixedColumn(0);
		gridBuilder.addRow(0, themeDatePickerBorder);
		gridBuilder.addSmallSpacingRow();
		gridBuilder.addRow(0);
		gridBuilder.placeControl(dateEditors.getFirstEditor().getControl(), 0, 0);
		gridBuilder.placeControl(dateEditors.getSecondEditor().getControl(), 0, 2);
		gridBuilder.placeControl(dateEditors.getThirdEditor().getControl(), 0, 4);
		gridBuilder.placeControl(timeEditors.getFirstEditor().getControl(), 2, 0);
		gridBuilder.placeControl(this.hourSeparator, 2, 1, false, false, false, false);
		gridBuilder.placeControl(timeEditors.getSecondEditor().getControl(), 2, 2);
		gridBuilder.placeControl(this.minuteSeparator, 2, 3, false, false, false, false);
		gridBuilder.placeControl(timeEditors.getThirdEditor().getControl(), 2, 4);
		return panel;
	}

	/**
	 * Fields are read into locals first because updateDays overwrites the shared calendar. The
	 * month is selected before updateDays, which reads year and month from the editors, and the
	 * day list is rebuilt before the day is selected so that, for example, day 31 exists. The
	 * finally block clears updating and notifies even when a selection throws.
	 */
	private void setDateInternal(@NotNull Date date, boolean resetTime) {
		if(date == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		this.calendar.setTime(date);
		int year = this.calendar.get(Calendar.YEAR);
		int month = this.calendar.get(Calendar.MONTH);
		int day = this.calendar.get(Calendar.DAY_OF_MONTH);
		int minute = resetTime ? 0 : this.calendar.get(Calendar.MINUTE);
		int second = resetTime ? 0 : this.calendar.get(Calendar.SECOND);
		int hour = resetTime ? 0 : this.calendar.get(Calendar.HOUR_OF_DAY);
		this.updating = true;

		try {
			this.yearCombo.setSelectionIndex(year - 1990);
			this.monthCombo.setSelectionIndex(month);
			this.updateDays();
			this.dayCombo.setSelectionIndex(day - 1);
			this.hourCombo.setSelectionIndex(hour);
			this.minuteCombo.setSelectionIndex(minute);
			this.secondCombo.setSelectionIndex(second);
		} finally {
			this.updating = false;
			this.notifyChanged();
		}
	}

	public final void addChangeListener(com.miratra.app.gui.ValueListener listener) {
		this.changeListeners.add(listener);
	}

	private void notifyChanged() {
		if (this.updating) {
			return;
		}

		this.changeListeners.fireChanged(this);
	}

	/**
	 * Relies on the default lenient Calendar rolling an out-of-range day into the next month: for
	 * February 2023, day 29 becomes March 1, the month check fails and the list stops at 28
	 * entries. The old day stays selected if it still exists, otherwise the first day is chosen,
	 * so 31 becomes 1 after switching to April.
	 */
	private void updateDays() {
		int day = this.getDay();
		int y = this.getYear();
		int m = this.getMonth() - 1;

		DateFormat dateFormat = new SimpleDateFormat("E, d");
		
		ArrayList<String> list = new ArrayList<>(31);

		String selectedItem = null;
		int dayOfMonth = 1;
		for(; dayOfMonth <= 31; ++dayOfMonth ) {
			this.calendar.set(y, m, dayOfMonth);
			if(!(this.calendar.get(Calendar.MONTH) == m)) {
				break;
			}

			String currentItem = dateFormat.format(this.calendar.getTime());
			if(selectedItem == null || dayOfMonth == day) {
				selectedItem = currentItem;
			}

			list.add(currentItem);
		}

		this.dayCombo.setItems(list);
		this.dayCombo.setSelectedText(selectedItem);
	}

	private int getYear() {
		return this.yearCombo.getSelectionIndex() + 1990;
	}

	private int getMonth() {
		return this.monthCombo.getSelectionIndex() + 1;
	}

	private int getDay() {
		return this.dayCombo.getSelectionIndex() + 1;
	}

	/**
	 * Adds decimal strings from start to last, both inclusive: 0 to 59 gives 60 items, and start
	 * greater than last gives an empty list.
	 */
	private static void fillRange(int start, int last, ComboFieldEditor comboViewer) {
		List<String> list = new ArrayList<>();
		for(int i = start; i <= last; i++) {
			list.add(String.valueOf(i));
		}

		comboViewer.setItems(list);
	}

}
