package com.melnetix.app.xibi.view;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

/** Date picker that starts at a yyyy-MM-dd date and writes the date picked into a TextView in that form. */
public class DateTimePickDialogUtil {

	private final Activity activity;
	private final Calendar calendar = Calendar.getInstance();
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public DateTimePickDialogUtil(Activity activity, String initDate) {
		this.activity = activity;
		try {
			calendar.setTime(format.parse(initDate));
		} catch (ParseException e) {
			// not a date: start at today
		}
	}

	public void dateTimePicKDialog(final TextView target) {
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				calendar.set(year, month, day);
				target.setText(format.format(calendar.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
