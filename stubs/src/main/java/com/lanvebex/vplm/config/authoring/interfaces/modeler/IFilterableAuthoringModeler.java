/* Stand-in for the PLM platform's authoring modeler of filterables (the effectivity expression of an instance). */
package com.lanvebex.vplm.config.authoring.interfaces.modeler;

import com.lanvebex.vplm.modeler.exception.PLMxModelerException;

import matrix.db.Context;

public interface IFilterableAuthoringModeler {

    void setEffectivityExpression(Context context, String filterableId, String effectivityXml) throws PLMxModelerException;
}
