// Temporary stand-in for androidx.annotation.EmptySuper (androidx.annotation 1.6+); the build has
// androidx.annotation 1.3.0, which lacks it. Remove once the build takes annotation 1.6 or later.
package androidx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface EmptySuper {
}
