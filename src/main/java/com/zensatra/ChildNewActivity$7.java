/*
 * Listens to one of the four time pickers and rebuilds both the start and end strings from all
 * four on any change. The owner's startTime, endTime and both labels therefore follow the pickers
 * together. Each minute picker holds an index from 0 to 5, which is multiplied by ten.
 */
package com.zensatra;

import com.zensatra.numberpicker.NumberPicker;

import unnamed.ValueChangeListener;

class ChildNewActivity$7 implements ValueChangeListener {

	final ChildNewActivity owner;
	private final NumberPicker startHourPicker;
	private final NumberPicker startMinutePicker;
	private final NumberPicker endHourPicker;
	private final NumberPicker endMinutePicker;

	ChildNewActivity$7(ChildNewActivity childnewactivity,
			NumberPicker startHour, NumberPicker startMinute,
			NumberPicker endHour, NumberPicker endMinute) {
		owner = childnewactivity;
		startHourPicker = startHour;
		startMinutePicker = startMinute;
		endHourPicker = endHour;
		endMinutePicker = endMinute;
	}

	@Override
	public void onValueChange(NumberPicker numberpicker, int oldVal, int newVal) {
		// Hour 9 with minute index 3 gives "9:30", and index 0 gives "9:00" rather than "9:0". The
		// hour is not zero-padded here; validateTimes pads it later.
		owner.startTime = String.valueOf(startHourPicker.getCurrentValue())
				+ ":"
				+ (startMinutePicker.getCurrentValue() * 10 == 0 ? "00" : Integer
						.valueOf(startMinutePicker.getCurrentValue() * 10));
		owner.endTime = String.valueOf(endHourPicker.getCurrentValue())
				+ ":"
				+ (endMinutePicker.getCurrentValue() * 10 == 0 ? "00" : Integer
						.valueOf(endMinutePicker.getCurrentValue() * 10));
		owner.startTimeLabel.setText(("开始时间 " + owner.startTime));
		owner.endTimeLabel.setText("结束时间 " + owner.endTime);
	}
}
