/*
 * Extends the resource pointer builder with the InvestigationPointerType it produces.
 */
package com.lanvebex.enovia.pointer;

import com.lanvebex.enovia.changecommon.pointer.IResourcePointerBuilder;

public interface IXInvestigationResourcePointerBuilder extends IResourcePointerBuilder {
	public InvestigationPointerType getPointerType();

	
}
