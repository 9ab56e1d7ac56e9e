/* Stand-in for the PLM platform's knowledge parameter: a valued parameter (the base of a characteristic), its
 * identity, title and role, its dimension and display unit, its value (simple or multiple), range and authorized
 * values. */
package com.lanvebex.parameter_interfaces;

import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweUnit;

import matrix.db.Context;

public interface IPlmParameter {

    /** How a parameter is valued: not at all, by one value, or by several. */
    enum PLMParm_ValuationType {
        NONE, SIMPLE, MULTI
    }

    String getId(Context context);

    String getObjectName(Context context);

    String getAggregatorId(Context context) throws Exception;

    void delete(Context context) throws Exception;

    String getTitle(Context context) throws Exception;

    void setTitle(Context context, String title) throws Exception;

    String getRole(Context context) throws Exception;

    void setRole(Context context, String role) throws Exception;

    PLMParm_ValuationType getValuationType(Context context) throws Exception;

    IKweType getDimension(Context context) throws Exception;

    IKweUnit getDisplayUnit(Context context) throws Exception;

    void setDisplayUnit(Context context, IKweUnit unit) throws Exception;

    PLMParm_ValuationStatus valuate(Context context, int value) throws PLMParamUnsupportedException;

    PLMParm_ValuationStatus valuate(Context context, double value) throws PLMParamUnsupportedException;

    PLMParm_ValuationStatus valuate(Context context, String value) throws PLMParamUnsupportedException;

    PLMParm_ValuationStatus valuate(Context context, boolean value) throws PLMParamUnsupportedException;

    boolean isValueSet(Context context) throws Exception;

    void unset(Context context) throws Exception;

    PLMParm_ValuationStatus setMultiValues(Context context, IKweList values) throws PLMParamUnsupportedException, Exception;

    IKweList getMultiValues(Context context) throws PLMParamUnsupportedException, Exception;

    PLMParm_ValuationStatus setAuthorizedValues(Context context, IKweList values) throws PLMParamUnsupportedException, Exception;

    IKweList getAuthorizedValues(Context context) throws PLMParamUnsupportedException, Exception;

    PLMParm_ValuationStatus setMinValue(Context context, double value) throws PLMParamUnsupportedException, Exception;

    PLMParm_ValuationStatus setMaxValue(Context context, double value) throws PLMParamUnsupportedException, Exception;

    PLMParm_ValuationStatus setRange(Context context, double min, PLMParm_RangeStatus minStatus, double max,
            PLMParm_RangeStatus maxStatus) throws PLMParamUnsupportedException, Exception;

    PLMParm_RangeStatus getMinStatus(Context context) throws PLMParamUnsupportedException, Exception;

    double getMinValue(Context context) throws PLMParamUnsupportedException, Exception;

    PLMParm_RangeStatus getMaxStatus(Context context) throws PLMParamUnsupportedException, Exception;

    double getMaxValue(Context context) throws PLMParamUnsupportedException, Exception;

    String getParameterValue(Context context) throws Exception;

    void setParameterValue(Context context, String value) throws Exception;

    String getParameterDimension(Context context) throws Exception;

    void setParameterTitle(Context context, String title) throws Exception;
}
