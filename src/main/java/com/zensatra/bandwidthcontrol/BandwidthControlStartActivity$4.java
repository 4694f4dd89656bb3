/*
 * Makes part of the help text a link: a click opens HelpActivity, and the span is drawn red and
 * underlined. It only gets clicks because initViews sets LinkMovementMethod on the text view.
 */
package com.zensatra.bandwidthcontrol;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zensatra.HelpActivity;

class BandwidthControlStartActivity$4 extends ClickableSpan {
			final BandwidthControlStartActivity activity;

			BandwidthControlStartActivity$4(BandwidthControlStartActivity activity) {
				this.activity = activity;
			}

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(
						activity, HelpActivity.class);
				activity.startActivity(intent);
				}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.RED);
				ds.setUnderlineText(true);

			}
		}
