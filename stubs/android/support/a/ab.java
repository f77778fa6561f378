// Stand-in for the support library's nullable annotation, under the name the app's files use.
package android.support.a;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ab {
}
