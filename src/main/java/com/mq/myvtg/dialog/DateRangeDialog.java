/*
 * Lets the user pick a from/to date range from four presets (today, this week, this month, last
 * month), by typing dd/MM/yyyy text, or with a platform date picker, and passes the result to a
 * DateRangeListener. setFromDate and setToDate store fromDate and toDate and repaint each field's
 * label, underline, short label and text, and the preset, focus and picker handlers all go through
 * them. A preset stores its label text in rangeName, and a picked date or changed text clears it,
 * so onSearch gets a name only while a preset is untouched. The constructor builds the views and
 * preselects this month.
 */
package com.mq.myvtg.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.Calendar;
import java.util.Date;

public class DateRangeDialog extends Dialog {
	
	/**
	 * Receives the chosen range; rangeName is the selected preset's label text, or null after a
	 * manual edit. onCancel runs after the dialog is dismissed by the close button or back press.
	 */
	public interface DateRangeListener {
		void onSearch(Date fromDate, Date toDate, String rangeName);
		void onCancel();
	}

	/**
	 * Last date chosen in a picker for each field, with a 0-based month as Calendar uses; year 0
	 * means none chosen yet, so the picker opens on today. Presets and typed text never update
	 * these.
	 */
	private int toYear, toMonth, toDay;
	private int fromYear, fromMonth, fromDay;
	private EditText fromEdit, toEdit;
	private TextView fromShortLabel, fromLabel;
	private TextView toShortLabel, toLabel;
	private View toLine, fromLine;
	private ImageView todayIcon, weekIcon, monthIcon, lastMonthIcon;
	private TextView todayLabel, weekLabel, monthLabel, lastMonthLabel;
	/**
	 * Currently highlighted preset icon and label, null until the first preset click; they return
	 * to the normal look when another preset is chosen or the range is edited by hand.
	 */
	private ImageView selectedIcon = null;
	private TextView selectedLabel = null;
	private DateRangeListener listener;
	private String rangeName;
	/**
	 * The range to be searched; the setters keep toDate from falling before fromDate whenever both
	 * are set.
	 */
	private Date fromDate, toDate;
	
	/**
	 * Acts when a date field loses focus: if its text no longer matches its stored date the preset
	 * is cleared, then the text is reparsed as dd/MM/yyyy. Unparseable text shows a toast and
	 * stores null, which resets that field's colours and empties its short label. The search
	 * button also calls this directly to commit text typed into a field that still has focus.
	 */
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (hasFocus) {
				return;
			}
			EditText edit = (EditText) view;
			if (isStale(edit, edit == fromEdit ? fromDate : toDate)) {
				clearPreset();
			}
			Date date = DateUtils.parse(edit.getText().toString(), "dd/MM/yyyy");
			if (date == null) {
				DialogUtils.showToast(getContext(), getContext().getString(R.string.msg_date_format_invalid));
			}
			if (edit == fromEdit) {
				setFromDate(date);
			} else if (edit == toEdit) {
				setToDate(date);
			}
		}
	};

	/**
	 * Serves both the icon and the label of each preset, so each pair shares a case. The old
	 * highlight is reset first, then the preset's dates are applied and its label text kept as
	 * rangeName, then the new pair is highlighted.
	 */
	private View.OnClickListener presetClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (selectedIcon != null) {
				selectedIcon.setImageResource(R.drawable.ic_select_n);
			}
			if (selectedLabel != null) {
				selectedLabel.setTextColor(ContextCompat.getColor(getContext(), com.brirodor.R.color.dlg_text_color_01));
			}
			
			switch (v.getId()) {
			case R.id.btn_select_today:
			case R.id.label_today:
				selectedIcon = todayIcon;
				selectedLabel = todayLabel;
				setFromDate(new Date());
				setToDate(new Date());
				rangeName = todayLabel.getText().toString();
				break;
			case R.id.btn_select_this_week:
			case R.id.label_this_week:
				selectedIcon = weekIcon;
				selectedLabel = weekLabel;
				// This week runs from the week start given by DateUtils up to now.
				setFromDate(DateUtils.getThisWeekStart());
				setToDate(new Date());
				rangeName = weekLabel.getText().toString();
				break;
			case R.id.btn_select_this_month:
			case R.id.label_this_month:
				selectedIcon = monthIcon;
				selectedLabel = monthLabel;
				setFromDate(DateUtils.getThisMonthStart());
				setToDate(new Date());
				rangeName = monthLabel.getText().toString();
				break;
			case R.id.btn_select_last_month:
			case R.id.label_last_month:
				selectedIcon = lastMonthIcon;
				selectedLabel =lastMonthLabel;
				// Last month is the only preset whose end is not now; both of its ends come from
				// DateUtils.
				setFromDate(DateUtils.getLastMonthStart());
				setToDate(DateUtils.getLastMonthEnd());
				rangeName = lastMonthLabel.getText().toString();
				break;
			}
			
			// Runs after the switch, so selectedIcon and selectedLabel already point at the
			// clicked preset.
			selectedIcon.setImageResource(R.drawable.ic_select_s);
			selectedLabel.setTextColor(ContextCompat.getColor(getContext(), com.brirodor.R.color.text_default_active_color));
		}
	};
	
	/**
	 * True for the from text field and its short label; the picker code treats any other id as the
	 * to field.
	 */
	private boolean isFromField(int viewId) {
		return (viewId == R.id.ed_from_date)
				|| (viewId == R.id.txt_ic_calendar_from_date);
	}

	/**
	 * A field is stale when its date is unset or its text differs from that date formatted as
	 * dd/MM/yyyy, meaning typed text has not been parsed yet.
	 */
	private boolean isStale(EditText edit, Date date) {
		return date == null || !edit.getText().toString().equals(DateUtils.formatDate(date, "dd/MM/yyyy"));
	}

	/**
	 * Drops the preset name and the highlight; selectedIcon and selectedLabel keep their values,
	 * so the next preset click resets the same views again.
	 */
	private void clearPreset() {
		rangeName = null;
		if (selectedIcon != null) {
			selectedIcon.setImageResource(R.drawable.ic_select_n);
		}
		if (selectedLabel != null) {
			selectedLabel.setTextColor(ContextCompat.getColor(getContext(), com.brirodor.R.color.dlg_text_color_01));
		}
	}

	/**
	 * Stores the start date and repaints the from field: accent colour for a set date, normal
	 * colours and an empty short label for null. The short label shows the first five characters
	 * of dd/MM/yyyy, the dd/MM part. Null leaves the text field untouched.
	 */
	private void setFromDate(Date date) {
		this.fromDate = date;
		int accentColor = ContextCompat.getColor(getContext(), com.brirodor.R.color.text_default_active_color);
		int normalColor = ContextCompat.getColor(getContext(), com.brirodor.R.color.home_text_color_01);
		int lineColor = ContextCompat.getColor(getContext(), com.brirodor.R.color.dlg_line_color_01);
		if (date == null) {
			fromLabel.setTextColor(normalColor);
			fromLine.setBackgroundColor(lineColor);
			fromShortLabel.setText("");
		} else {
			String formatted = DateUtils.formatDate(date, "dd/MM/yyyy");
			fromLabel.setTextColor(accentColor);
			fromLine.setBackgroundColor(accentColor);
			fromShortLabel.setText(formatted.substring(0, 5));
			fromEdit.setText(formatted);
		}
		// Update toDate
		if (toDate == null) {
			// An unset end takes the start date directly, without repainting the to field.
			toDate = date;
		}
		// An end before the new start is pulled up to it: a start on day 15 with an end on day 10
		// of the same month moves the end to day 15.
		if (fromDate != null && toDate.getTime() < fromDate.getTime()) {
			// Adjust toDate
			setToDate(fromDate);
		}
	}
	
	/**
	 * An earlier date than fromDate is moved up to fromDate, as in setFromDate.
	 */
	private void setToDate(Date date) {
		// Picking day 3 while the start is day 8 of the same month stores day 8 instead.
		if (date != null && fromDate != null && date.getTime() < fromDate.getTime()) {
			date = fromDate;
		}
		this.toDate = date;
		int accentColor = ContextCompat.getColor(getContext(), com.brirodor.R.color.text_default_active_color);
		int normalColor = ContextCompat.getColor(getContext(), com.brirodor.R.color.home_text_color_01);
		int lineColor = ContextCompat.getColor(getContext(), com.brirodor.R.color.dlg_line_color_01);
		if (date == null) {
			toLabel.setTextColor(normalColor);
			toLine.setBackgroundColor(lineColor);
			toShortLabel.setText("");
		} else {
			String formatted = DateUtils.formatDate(date, "dd/MM/yyyy");
			toLabel.setTextColor(accentColor);
			toLine.setBackgroundColor(accentColor);
			toShortLabel.setText(formatted.substring(0, 5));
			toEdit.setText(formatted);
		}
	}
	
	private View.OnClickListener dateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showDatePicker(v.getId());
		}
	};
	
	/**
	 * Opens a platform date picker for the given field, starting on that field's last picked date
	 * or on today. The picker cannot go past now, and for the to field it cannot go before
	 * fromDate when that is set.
	 */
	private void showDatePicker(final int fieldId) {
		final int year;
		final int month;
		final int day;
		String title;
		if (isFromField(fieldId)) {
			title = getContext().getString(R.string.label_from_date);
			year = fromYear;
			month = fromMonth;
			day = fromDay;
		} else {
			title = getContext().getString(R.string.label_to_date);
			year = toYear;
			month = toMonth;
			day = toDay;
		}
		int y, m, d;
		if (year == 0) {
			// Get current date
			Calendar calendar = Calendar.getInstance();
			y = calendar.get(Calendar.YEAR);
			m = calendar.get(Calendar.MONTH);
			d = calendar.get(Calendar.DAY_OF_MONTH);
		} else {
			y = year;
			m = month;
			d = day;
		}
		DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				// DatePicker months are 0-based, so month + 1 is passed for the text while the
				// Calendar below takes the 0-based value. The Calendar keeps the current time of
				// day; only year, month and day are replaced.
				String formatted = DateUtils.formatDate(year, month + 1, day);
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.DAY_OF_MONTH, day);
				if (isFromField(fieldId)) {
					fromEdit.setText(formatted);
					fromYear = year;
					fromMonth = month;
					fromDay = day;
					// setFromDate rewrites the text as dd/MM/yyyy and may pull toDate up to the
					// new start.
					setFromDate(calendar.getTime());
				} else {
					toEdit.setText(formatted);
					toYear = year;
					toMonth = month;
					toDay = day;
					setToDate(calendar.getTime());
				}

				// A picked date counts as a manual edit, so the preset name and highlight are
				// cleared as clearPreset does.
				rangeName = null;
				// Clear the preset selection
				if (selectedIcon != null) {
					selectedIcon.setImageResource(R.drawable.ic_select_n);
				}
				if (selectedLabel != null) {
					selectedLabel.setTextColor(ContextCompat.getColor(getContext(), com.brirodor.R.color.dlg_text_color_01));
				}
			}
		};
		DatePickerDialog dlg = new DatePickerDialog(getContext(), listener, y, m, d);
		// Restrict date range
        dlg.getDatePicker().setMaxDate(new Date().getTime());
        if (!isFromField(fieldId)) {
			if (fromDate != null) {
				dlg.getDatePicker().setMinDate(fromDate.getTime());
			}
        }
		dlg.show();
	}

    /**
     * Builds and wires all views at once, so the dialog is ready, with this month preselected,
     * before show is called.
     */
    public DateRangeDialog(Context context, DateRangeListener listener) {
	    super(context);
	    setupViews(listener);
    }

	private void setupViews(final DateRangeListener listener) {
		// The no-title request has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_tracuoc_search);
		// Back cannot cancel this dialog on its own; onBackPressed below closes it explicitly.
		setCancelable(false);
		this.listener = listener;
		View btnClose = findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (DateRangeDialog.this.listener != null) {
					DateRangeDialog.this.listener.onCancel();
				}
			}
		});
		Resources res = getContext().getResources();
		// Prepare current date
		Calendar calendar = Calendar.getInstance();
		int m = calendar.get(Calendar.MONTH) + 1;
		int y = calendar.get(Calendar.YEAR);
		// Month-and-year placeholder for the from field. The default preset click below runs
		// setFromDate, which replaces this text and the short label's text when the preset yields
		// a date.
		String placeholder = res.getString(R.string.date_format_01_mm_yyyy, m, y);

		fromEdit = (EditText) findViewById(R.id.ed_from_date);
		fromEdit.setText(placeholder);
		fromEdit.setOnFocusChangeListener(focusListener);
		fromEdit.setOnClickListener(dateClickListener);
		
		toEdit = (EditText) findViewById(R.id.ed_to_date);
		toEdit.setText("");
		toEdit.setOnFocusChangeListener(focusListener);
		toEdit.setOnClickListener(dateClickListener);

		fromLabel = (TextView) findViewById(R.id.label_from_date);
		fromLine = findViewById(butterknife.R.id.line1);
		toLine = findViewById(R.id.line2);
		toLabel = (TextView) findViewById(R.id.label_to_date);

		fromShortLabel = (TextView) findViewById(R.id.txt_ic_calendar_from_date);
		placeholder = res.getString(R.string.date_format_01_mm, m);
		fromShortLabel.setText(placeholder);
		fromShortLabel.setOnClickListener(dateClickListener);
		toShortLabel = (TextView) findViewById(R.id.txt_ic_calendar_to_date);
		toShortLabel.setOnClickListener(dateClickListener);
		todayIcon = (ImageView) findViewById(R.id.btn_select_today);
		weekIcon = (ImageView) findViewById(R.id.btn_select_this_week);
		monthIcon = (ImageView) findViewById(R.id.btn_select_this_month);
		lastMonthIcon = (ImageView) findViewById(R.id.btn_select_last_month);
		todayIcon.setOnClickListener(presetClickListener);
		weekIcon.setOnClickListener(presetClickListener);
		monthIcon.setOnClickListener(presetClickListener);
		lastMonthIcon.setOnClickListener(presetClickListener);
		
		todayLabel = (TextView) findViewById(R.id.label_today);
		weekLabel = (TextView) findViewById(R.id.label_this_week);
		monthLabel = (TextView) findViewById(R.id.label_this_month);
		lastMonthLabel = (TextView) findViewById(R.id.label_last_month);
		todayLabel.setOnClickListener(presetClickListener);
		weekLabel.setOnClickListener(presetClickListener);
		monthLabel.setOnClickListener(presetClickListener);
		lastMonthLabel.setOnClickListener(presetClickListener);
		// Default set this month
		monthLabel.performClick();
		
		View searchBtn = findViewById(R.id.btn_ok);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strFrom = fromEdit.getText().toString();
				String strTo = toEdit.getText().toString();
				// Empty text is rejected. A field whose text no longer matches its date is parsed
				// again first, and an unparseable field stops the search.
				if (strFrom.length() == 0 || strTo.length() == 0) {
					String msg = getContext().getString(R.string.msg_tracuoc_search_01);
					DialogUtils.showToast(getContext(), msg);
					return;
				}
				// Running the focus-loss handler here covers a field that still has focus and
				// whose text was never committed. An invalid value leaves its date null, so the
				// check below ends the search with only the toast shown.
				if (isStale(fromEdit, fromDate)) {
					focusListener.onFocusChange(fromEdit, false);
				}
				if (isStale(toEdit, toDate)) {
					focusListener.onFocusChange(toEdit, false);
				}
				if (fromDate == null || toDate == null) {
					return;
				}
				// rangeName is null unless a preset is still in effect.
				DateRangeDialog.this.listener.onSearch(fromDate, toDate, rangeName);
				dismiss();
			}
		});

		Window window = getWindow();
		if (window != null) {
			int margin = getContext().getResources().getDimensionPixelSize(R.dimen.dp_16);
			window.setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
			WindowManager wm = window.getWindowManager();
			WindowManager.LayoutParams params = window.getAttributes();

			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);

			// Width is the screen width minus the margin on each side: a 40 px margin on a 1080 px
			// screen gives 1000 px.
			params.width = outMetrics.widthPixels - margin*2;
		}
	}

	@Override
	public void onBackPressed() {
		// The base call does nothing here because the dialog is not cancelable, so dismiss and
		// onCancel do the closing.
		super.onBackPressed();
		dismiss();
		if (listener != null) {
			listener.onCancel();
		}
	}

}
