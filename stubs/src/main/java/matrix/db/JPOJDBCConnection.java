/*
 * Stand-in for the PLM platform's mark of a JDBC connection that the program runner hands a program (a
 * parameter of its method or a field). No database stands behind the in-memory store, so the stand-in's
 * runner hands none (null).
 */
package matrix.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface JPOJDBCConnection {
}
