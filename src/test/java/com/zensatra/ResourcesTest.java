package com.zensatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The aapt-made R keeps the numbers that the first commit's code writes as literals; no text is its resource's name. */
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

  @Test
  public void noStringOrLayoutTextIsItsNameSpelledOut() throws Exception {
    Resources res = RuntimeEnvironment.getApplication().getResources();
    for (Field string : R.string.class.getFields()) {
      assertFalse(string.getName(), spelledOut(string.getName(), res.getString(string.getInt(null))));
    }
    Pattern view = Pattern.compile("<[^<>]*android:id=\"@\\+?id/(\\w+)\"[^<>]*>");
    Pattern text = Pattern.compile("android:(?:text|hint)=\"([^\"@][^\"]*)\"");
    for (File layout : new File("src/main/res/layout").listFiles()) {
      Matcher tag = view.matcher(new String(Files.readAllBytes(layout.toPath()), StandardCharsets.UTF_8));
      while (tag.find()) {
        Matcher value = text.matcher(tag.group());
        while (value.find()) {
          assertFalse(layout.getName() + " " + tag.group(1), spelledOut(tag.group(1), value.group(1)));
        }
      }
    }
  }

  /** "Cancel btn txt" spells out cancel_btn_txt, "Search Button" searchButton. */
  private static boolean spelledOut(String name, String text) {
    return name.replaceAll("[^A-Za-z0-9]", "").equalsIgnoreCase(text.replaceAll("[^A-Za-z0-9]", ""));
  }
}
