// Empty stand-in for the support library's FragmentActivity: Glide 3 names it in its signatures.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
