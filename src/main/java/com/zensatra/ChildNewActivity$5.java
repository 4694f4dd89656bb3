/*
 * Formats a minute picker index as a two-digit label in ten-minute steps: 0 gives "00" and 3 gives
 * "30".
 */
package com.zensatra;

import unnamed.ValueFormatter;

class ChildNewActivity$5 implements ValueFormatter {
	final ChildNewActivity owner;

	ChildNewActivity$5(ChildNewActivity childnewactivity) {
		owner = childnewactivity;
	}

	@Override
	public String format(int i) {
		String tmpStr = String.valueOf(i * 10);
		if (i * 10 < 10) {
			tmpStr = "0" + tmpStr;
		}

		return tmpStr;
	}
}
