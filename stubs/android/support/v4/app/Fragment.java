// Empty stand-in for the support library's Fragment: Glide 3 names it in its signatures.
package android.support.v4.app;

public class Fragment {
}
