/* Stand-in for the PLM platform's knowledge parameter as shown to a user: its values read and written in its display
 * unit. */
package com.lanvebex.parameter_interfaces;

import java.util.Map;

import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweValue;

import matrix.db.Context;

public interface IPlmParameterDisplay extends IPlmParameter {

    /** The parameter's values by name (Dimension, Value, Valuation Type, Authorized Values...). */
    Map<String, Object> getValuesForDisplay(Context context) throws Exception;

    PLMParm_ValuationStatus valuateForDisplay(Context context, boolean value) throws Exception;

    PLMParm_ValuationStatus valuateForDisplay(Context context, int value) throws Exception;

    PLMParm_ValuationStatus valuateForDisplay(Context context, double value) throws Exception;

    PLMParm_ValuationStatus valuateForDisplay(Context context, String value) throws Exception;

    PLMParm_ValuationStatus setRangeForDisplay(Context context, double min, PLMParm_RangeStatus minStatus, double max,
            PLMParm_RangeStatus maxStatus) throws Exception;

    PLMParm_ValuationStatus setAuthorizedValuesForDisplay(Context context, IKweList values) throws Exception;

    PLMParm_ValuationStatus setMultiValuesForDisplay(Context context, IKweList values) throws Exception;

    PLMParm_ValuationStatus setValuesForDisplay(Context context, IKweValue value, double min,
            PLMParm_RangeStatus minStatus, double max, PLMParm_RangeStatus maxStatus, IKweList authorizedValues)
            throws Exception;
}
