/* Stand-in for the bean property initialisation services. */
package com.lanvebex.catweb.base.util;

public class BeanInitServices {
}
