/*
 * Stand-in for androidx.appcompat's AppCompatActivity, which Maven Central does not serve as a
 * jar: a thin pass-through to the framework's Activity.
 */
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Unlike the library, this has no support action bar or AppCompat delegate.
 */
public class AppCompatActivity extends Activity {
}
