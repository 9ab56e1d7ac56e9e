/* Stand-in for the PLM platform's knowledge parameter page services: the display name of a dimension (the stand-in
 * has no translations: the dimension's name). */
package com.lanvebex.parameter_ui;

import matrix.db.Context;

public class PlmParameterJPOServices {

    public static String getDimensionNLS(Context context, String dimension) {
        return dimension;
    }
}
