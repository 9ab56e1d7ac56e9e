/*
 * Marker type: an investigation request snapshot offers exactly the investigation request reader's
 * methods.
 */
package com.lanvebex.enovia.query.snapshot;

import com.lanvebex.enovia.modeler.IXInvestigationRequestReader;

public interface IXInvestigationRequestSnapshot extends IXInvestigationRequestReader
{
}
