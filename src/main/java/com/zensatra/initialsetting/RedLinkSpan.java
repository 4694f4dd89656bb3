/*
 * Clickable span for part of the welcome description. updateDrawState does not call super, so
 * ClickableSpan's default link color and underline are not applied and the text is drawn opaque
 * red.
 */
package com.zensatra.initialsetting;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class RedLinkSpan extends ClickableSpan {

	final StartInitialSettingActivity activity;

	RedLinkSpan(StartInitialSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
	}

	@Override
    public void updateDrawState(final TextPaint textPaint) {
        textPaint.setColor(0xffff0000);
    }

}
