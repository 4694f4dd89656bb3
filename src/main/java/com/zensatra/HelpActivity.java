/*
 * Sets up the help center screen: fourteen headings are drawn in fake bold, and one tip text gets
 * a red, underlined clickable range that calls RouterInfoStore.openRouterPage when tapped.
 */
package com.zensatra;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zensatra.ui.main.BaseActivity;

import unnamed.RouterInfoStore;

public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_help_center);
        TextView w1 = (TextView) findViewById(R.id.setting_about_network_store_w1);
        // Fake bold thickens the stroke through the paint, so each heading looks bold without a
        // bold typeface; the same local variable is reused for every view.
        w1.getPaint().setFakeBoldText(true);
        w1 = (TextView) findViewById(R.id.setting_about_network_store_w2);
        w1.getPaint().setFakeBoldText(true);
        w1 = (TextView) findViewById(R.id.setting_about_network_store_w3);
        w1.getPaint().setFakeBoldText(true);
        w1 = (TextView) findViewById(R.id.setting_about_network_store_w4);
        w1.getPaint().setFakeBoldText(true);
        w1 = (TextView) findViewById(R.id.setting_about_network_store_w5);
        w1.getPaint().setFakeBoldText(true);
        w1 = (TextView) findViewById(R.id.setting_about_network_store_w6);
        w1.getPaint().setFakeBoldText(true);
        w1 = (TextView) findViewById(R.id.setting_about_network_store_w7);
        w1.getPaint().setFakeBoldText(true);
        w1 = (TextView) findViewById(R.id.setting_about_network_store_w8);
        w1.getPaint().setFakeBoldText(true);
        w1 = (TextView) findViewById(R.id.setting_about_network_store_w9);
        w1.getPaint().setFakeBoldText(true);
        w1 = (TextView) findViewById(R.id.setting_about_network_store_w10);
        w1.getPaint().setFakeBoldText(true);
        w1 = (TextView) findViewById(R.id.setting_about_network_store_w11);
        w1.getPaint().setFakeBoldText(true);
        w1 = (TextView) findViewById(R.id.setting_about_network_store_w12);
        w1.getPaint().setFakeBoldText(true);
        w1 = (TextView) findViewById(R.id.setting_about_network_store_w13);
        w1.getPaint().setFakeBoldText(true);
        w1 = (TextView) findViewById(R.id.setting_about_network_store_w14);
        w1.getPaint().setFakeBoldText(true);
        
        w1 = (TextView) findViewById(R.id.setting_about_network_store_w8_1);
        SpannableString spannableString = new SpannableString(getString(R.string.setting_about_network_tip1));
        // Tapping the span opens the router page through RouterInfoStore. updateDrawState replaces
        // the default link color with red and keeps the underline.
        ClickableSpan click = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouterInfoStore.openRouterPage();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                ds.setUnderlineText(true);
            }
        };
        // Only characters 40 through 45 of the tip string become clickable, because the end index
        // 46 is exclusive. The string must be at least 46 characters long or setSpan throws, so
        // any change to the text means checking these offsets.
        spannableString.setSpan(click, 40, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        w1.setText(spannableString);
        // Without LinkMovementMethod the TextView would draw the span but would not pass taps to
        // its onClick.
        w1.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    @Override
    public void btn_goback(View view) {
        // The back button in the layout behaves like the system back key.
        onBackPressed();
    }
}
