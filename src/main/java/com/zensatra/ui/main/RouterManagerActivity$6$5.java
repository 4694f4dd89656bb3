package com.zensatra.ui.main;

import android.widget.CompoundButton;
import android.widget.EditText;

class RouterManagerActivity$6$5 implements CompoundButton.OnCheckedChangeListener
{
  final RouterManagerActivity$6 parent;
  private final EditText newPwdTxt;

  RouterManagerActivity$6$5(RouterManagerActivity$6 param6, EditText paramEditText)
  {
    this.parent = param6;
    this.newPwdTxt = paramEditText;
  }

  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Checked shows the password text. The choice is stored under the same hidepin_on key and
    // committed synchronously.
    this.parent.activity.noticePrefs.edit().putBoolean("hidepin_on", paramBoolean).commit();
    // 145: visible password text, 129: hidden password text
    if (paramBoolean)
      this.newPwdTxt.setInputType(145);
    else
      this.newPwdTxt.setInputType(129);
  }
}
