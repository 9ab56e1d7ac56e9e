/* Stand-in for the PLM platform's requirements schema helper: the schema names of the requirements application. */
package com.lanvebex.requirements;

public class ReqSchemaUtil {
}
