/*
 * Shows or masks the given password box as the checkbox changes, saving the choice under
 * hidepin_on in noticePrefs. Checked uses the visible-password variation; unchecked uses the
 * masked one.
 */
package com.zensatra.ui.main;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

class RouterManagerActivity$6$5 implements CompoundButton.OnCheckedChangeListener
{
  final RouterManagerActivity$6 parent;
  private final EditText newPwdTxt;

  RouterManagerActivity$6$5(RouterManagerActivity$6 outer, EditText passwordEdit)
  {
    this.parent = outer;
    this.newPwdTxt = passwordEdit;
  }

  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // Shares the hidepin_on key with the other toggle listener, so either checkbox overwrites the
    // same stored value.
    this.parent.activity.noticePrefs.edit().putBoolean("hidepin_on", isChecked).commit();
    if (isChecked)
      this.newPwdTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    else
      this.newPwdTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
  }
}
