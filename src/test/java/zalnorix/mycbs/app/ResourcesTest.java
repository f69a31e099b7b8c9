/*
 * Checks, under Robolectric, that the generated R ids and the resources they point to agree. Each
 * id in every nested R class must resolve back to its own type and entry name, and the theme,
 * string, integer, image and raw entries must hold the expected values or open. All tests share
 * one Application and its Resources, taken from RuntimeEnvironment for each test instance, and
 * need no call order between them. assertString pairs a lookup by name with a read by id, so each
 * setting is checked both ways.
 */
package zalnorix.mycbs.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's resources, read through the ids in R from the package that the build makes. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  /**
   * Ids in R are static int fields, so the field is read with a null receiver; a non-static field
   * here would make getInt throw.
   */
  private static int id(Field field) throws IllegalAccessException {
    return field.getInt(null);
  }

  /** Reads a setting by name, as the SDKs that use it do. */
  private void assertString(int id, String name, String value) {
    // getIdentifier returns 0 when no entry has that name in the app package, so a renamed or
    // missing entry fails here before its value is read.
    assertEquals(name, id, res.getIdentifier(name, "string", app.getPackageName()));
    assertEquals(name, value, res.getString(id));
  }

  @Test
  public void everyIdNamesItsResource() throws Exception {
    // Walks every nested R class by reflection, so new resources are covered without editing the
    // test.
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        String name = field.getName();
        // The nested class's simple name, such as string or color, must equal the resource type
        // name.
        assertEquals(name, type.getSimpleName(), res.getResourceTypeName(id(field)));
        // Style names keep their dots in resources, while R fields use underscores, so
        // Theme_App_SplashScreen is compared as Theme.App.SplashScreen; other types compare
        // unchanged.
        assertEquals(name, type == R.style.class ? name.replace('_', '.') : name,
            res.getResourceEntryName(id(field)));
      }
    }
  }

  @Test
  public void manifestGivesLabelAndIcon() {
    assertEquals("mycbs", app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
    // The icon is compared as an id, not as a loaded image.
    assertEquals(R.mipmap.ic_launcher, app.getApplicationInfo().icon);
  }

  @Test
  public void themesResolveTheirAttributes() {
    int[] attrs = {android.R.attr.windowNoTitle, android.R.attr.colorPrimary};
    app.setTheme(R.style.AppTheme);
    // Values come back in the order of attrs, so index 0 is windowNoTitle and index 1 is
    // colorPrimary.
    TypedArray values = app.obtainStyledAttributes(attrs);
    assertTrue(values.getBoolean(0, false));
    assertEquals(res.getColor(R.color.colorPrimary, null), values.getColor(1, 0));
    app.setTheme(R.style.Theme_App_SplashScreen);
    values = app.obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
    // The cast requires the splash window background to resolve to a plain color; any other
    // drawable type throws ClassCastException.
    assertEquals(res.getColor(R.color.splashscreen_background, null),
        ((ColorDrawable) values.getDrawable(0)).getColor());
  }

  @Test
  public void runtimeSettingsReadByName() {
    assertString(R.string.expo_runtime_version, "expo_runtime_version", "1.0.0");
    assertString(R.string.expo_splash_screen_resize_mode,
        "expo_splash_screen_resize_mode", "contain");
    assertString(R.string.expo_system_ui_user_interface_style,
        "expo_system_ui_user_interface_style", "automatic");
  }

  @Test
  public void firebaseSettingsReadByName() {
    assertString(R.string.google_app_id,
        "google_app_id", "1:000000000000:android:0000000000000000");
    assertString(R.string.gcm_defaultSenderId, "gcm_defaultSenderId", "000000000000");
    assertString(R.string.project_id, "project_id", "placeholder");
  }

  @Test
  public void devServerPointsAtThisMachine() {
    // The port is looked up by name here instead of through assertString, because that helper only
    // reads strings.
    assertEquals(R.integer.react_native_dev_server_port,
        res.getIdentifier("react_native_dev_server_port", "integer", app.getPackageName()));
    assertString(R.string.react_native_dev_server_ip, "react_native_dev_server_ip", "localhost");
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void everyImageLoads() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      for (Field field : type.getDeclaredFields()) {
        // The field name is the assertion message, so a failure points at the entry.
        assertNotNull(field.getName(), app.getDrawable(id(field)));
      }
    }
  }

  @Test
  public void everyRawFileOpens() throws Exception {
    for (Field field : R.raw.class.getDeclaredFields()) {
      // try-with-resources closes each stream even when the assertion fails.
      try (InputStream in = res.openRawResource(id(field))) {
        assertNotNull(field.getName(), in);
      }
    }
  }
}
