/* Stand-in for the PLM platform's parameter accessor interface: a class that answers the value of a configuration parameter. */
package com.lanvebex.plmparam.itf;

import matrix.db.Context;

public interface IParamAccessor {

    String getValue(Context context, String paramName);
}
