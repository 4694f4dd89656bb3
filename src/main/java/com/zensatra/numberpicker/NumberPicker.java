package com.zensatra.numberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensatra.R;

import unnamed.ValueChangeListener;
import unnamed.ValueFormatter;

/**
 * Picker of a whole number between a minimum and a maximum: an up button, the shown value and a
 * down button (layout number_picker_with_selector_wheel, or the styleable's internalLayout).
 * The buttons step by one, wrapping around, and tell the listener; setValue does not.
 */
public class NumberPicker extends LinearLayout {

	private int minValue = 0;
	private int maxValue = 0;
	private int value = 0;
	private ValueFormatter formatter;
	private ValueChangeListener valueChangeListener;
	private final TextView inputText;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.numberPickerStyle);
	}

	public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker,
				defStyle, R.style.NPWidget_Holo_Light_NumberPicker);
		int layoutResId = a.getResourceId(R.styleable.NumberPicker_internalLayout,
				R.layout.number_picker_with_selector_wheel);
		int solidColor = a.getColor(R.styleable.NumberPicker_solidColor, 0);
		a.recycle();
		if (solidColor != 0) {
			setBackgroundColor(solidColor);
		}
		LayoutInflater.from(context).inflate(layoutResId, this, true);
		inputText = (TextView) findViewById(R.id.np__numberpicker_input);
		findViewById(R.id.np__increment).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				changeValueByOne(true);
			}
		});
		findViewById(R.id.np__decrement).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				changeValueByOne(false);
			}
		});
		updateInputText();
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
		if (maxValue < minValue) {
			maxValue = minValue;
		}
		if (value < minValue) {
			value = minValue;
		}
		updateInputText();
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		if (minValue > maxValue) {
			minValue = maxValue;
		}
		if (value > maxValue) {
			value = maxValue;
		}
		updateInputText();
	}

	public void setValue(int value) {
		this.value = Math.max(minValue, Math.min(maxValue, value));
		updateInputText();
	}

	public int getValue() {
		return value;
	}

	public int getCurrentValue() {
		return value;
	}

	public void setFormatter(ValueFormatter formatter) {
		this.formatter = formatter;
		updateInputText();
	}

	public void setOnValueChangedListener(ValueChangeListener listener) {
		this.valueChangeListener = listener;
	}

	private void changeValueByOne(boolean increment) {
		int oldValue = value;
		if (increment) {
			value = value >= maxValue ? minValue : value + 1;
		} else {
			value = value <= minValue ? maxValue : value - 1;
		}
		updateInputText();
		if (valueChangeListener != null && oldValue != value) {
			valueChangeListener.onValueChange(this, oldValue, value);
		}
	}

	private void updateInputText() {
		if (inputText != null) {
			inputText.setText(formatter == null ? String.valueOf(value) : formatter.format(value));
		}
	}
}
