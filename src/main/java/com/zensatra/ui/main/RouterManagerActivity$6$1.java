/*
 * Shows or masks the given password box as the checkbox changes. The choice is saved under
 * hidepin_on in the activity's noticePrefs. Checked switches to the visible-password variation;
 * unchecked goes back to the masked one.
 */
package com.zensatra.ui.main;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

class RouterManagerActivity$6$1 implements CompoundButton.OnCheckedChangeListener
{
  final RouterManagerActivity$6 parent;
  private final EditText newPwdTxt;

  RouterManagerActivity$6$1(RouterManagerActivity$6 outer, EditText passwordEdit)
  {
    this.parent = outer;
    this.newPwdTxt = passwordEdit;
  }

  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // commit() writes the preference synchronously before the input type is switched.
    this.parent.activity.noticePrefs.edit().putBoolean("hidepin_on", isChecked).commit();
    if (isChecked)
      this.newPwdTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    else
      this.newPwdTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
  }
}
