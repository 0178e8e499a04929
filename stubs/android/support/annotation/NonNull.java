// Stand-in for Android support-annotations (android.support.annotation.NonNull), not served by any registry:
// a marker annotation with no behaviour, so the code that carries it compiles.
package android.support.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
