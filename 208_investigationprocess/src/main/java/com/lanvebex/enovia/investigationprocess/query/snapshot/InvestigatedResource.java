/*
 * Immutable value pairing an investigated resource handler with its pointer type and the
 * investigation request reader it came from; all three are set once in the constructor and only
 * read afterwards.
 */
package com.lanvebex.enovia.investigationprocess.query.snapshot;

import com.lanvebex.enovia.investigationprocess.request.InvestigationRequestReader;
import com.lanvebex.enovia.pointer.InvestigationPointerType;
import com.lanvebex.enovia.query.IXInvestigatedResource;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

public class InvestigatedResource implements IXInvestigatedResource
{
	private final ResourceHandler _investigatedResource;
	private final InvestigationPointerType _pointerType;
	private final InvestigationRequestReader _snapshot;

	public InvestigatedResource(ResourceHandler investigatedResource, InvestigationPointerType pointerType, InvestigationRequestReader snapshot)
	{
		_investigatedResource = investigatedResource;
		_pointerType = pointerType;
		_snapshot = snapshot;
	}

	@Override
	public ResourceHandler getInvestigatedResource() {return _investigatedResource;}

	public InvestigationPointerType getPointerType() {return _pointerType;}

	@Override
	public InvestigationRequestReader getSnapshot() {return _snapshot;}

	@Override
	public String toString()
	{
		// Leaves out the snapshot, so the text shows only the resource and pointer type.
		return "InvestigatedResource [_investigatedResource=" + _investigatedResource + ", _pointerType=" + _pointerType + "]";
	}
}
