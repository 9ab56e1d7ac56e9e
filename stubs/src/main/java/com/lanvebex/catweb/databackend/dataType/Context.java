/* Stand-in for the desktop client framework's data-backend context of a request (where an object is asked for). */
package com.lanvebex.catweb.databackend.dataType;

public class Context {
}
