/* Stand-in for the PLM platform's knowledge parameter of formatted strings: its values set together. */
package com.lanvebex.parameter_interfaces;

import com.lanvebex.knowledge_itfs.IKweList;

import matrix.db.Context;

public interface IFormattedStringParameter extends IPlmParameter {

    PLMParm_ValuationStatus setFormattedValues(Context context, String nominal, String minimum, String maximum,
            IKweList authorizedValues) throws Exception;

    PLMParm_ValuationStatus setMin(Context context, String minimum) throws Exception;

    PLMParm_ValuationStatus setMax(Context context, String maximum) throws Exception;
}
