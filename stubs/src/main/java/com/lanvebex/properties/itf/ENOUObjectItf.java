/* Stand-in for the PLM platform's properties-editor object: the object whose attributes the editor shows. */
package com.lanvebex.properties.itf;

import matrix.db.Context;

public interface ENOUObjectItf {

    String getPhysicalId(Context context);
}
