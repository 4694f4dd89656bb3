package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The aapt-made R keeps the numbers that the first commit's code writes as literals. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  @Test
  public void literalIdFindsTheViewOfAnInflatedLayout() {
    View dialog = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.dialog_wifi, null);
    // CheckActivity$18 looks the dialog's exit button up as 2131230906
    View exit = dialog.findViewById(2131230906);
    assertTrue(exit instanceof Button);
    assertEquals(R.id.exit, exit.getId());
  }
}
