/* Stand-in for the PLM platform's marker of a program whose methods the program runner may cache. */
package matrix.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JPOCachedMethods {
}
