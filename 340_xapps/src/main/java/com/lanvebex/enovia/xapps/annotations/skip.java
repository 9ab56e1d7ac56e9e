package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * <p><strong>skip annotation</strong>: provides a way to hide from the APIs proposed by the MAN tool APIs deduced from <strong>@PUT</strong> or <strong>@DELETE</strong> or <strong>@GET</strong> annotations.</p>
 * <p>This annotation is used on parameter.</p>
 *
 *
 * @see	com.lanvebex.enovia.xapps.annotations.skip
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface skip {

}
