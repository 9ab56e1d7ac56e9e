/* Stand-in for the PLM platform's mark of a program that may unlock locked (immutable) schema objects. */
package matrix.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AllowedToUnlockSchema {
}
