/*
 * Stand-in for AppCompat's activity (served only as AARs whose resources only Android's own build
 * tools merge): a plain Activity.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
