/*
 * Extends the resource pointer builder so a secondary impacted-by pointer also takes its primary
 * impacted-by key and disposition type.
 */
package com.lanvebex.enovia.pointer.impactedby;

import com.lanvebex.enovia.disposition.DispositionType;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;

public interface IXSecondaryImpactedByBuilder extends IXInvestigationResourcePointerBuilder {

    void setPrimaryImpactedByKey(XImpactedByKey impactedBy);

    void setDispositionType(DispositionType dispositionType);
}
