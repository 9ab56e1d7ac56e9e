/*
 * Key identifying a pointer, tagged with its InvestigationPointerType.
 */
package com.lanvebex.enovia.pointer;

public interface IXInvestigationResourcePointerKey {
 
	
	public InvestigationPointerType getPointerType();
}
