package com.lanvebex.enovia.query;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.modeler.IXInvestigationRequestReader;
import com.lanvebex.enovia.pointer.InvestigationPointerType;

/**
 * Interface for resources investigated within the ECM system.
 * Common interface for objects linked to an Investigation Request, typically "Impacted By", "Fixed In", etc...
 */
public interface IXInvestigatedResource {
	
	/**
	 * Retrieves the handler for the investigated resource.
	 * 
	 * @return The resource handler;
	 */
	public IResourceHandler getInvestigatedResource();
	
	/**
	 * Retrieves the type of pointer associated with this investigation request.
	 * 
	 * @return an InvestigationPointerType specifying the pointer type
	 */
	public InvestigationPointerType getPointerType();
		
	/**
	 * Retrieves the snapshot of the Investigation Request.
	 * 
	 * @return The investigation request reader possessing a snapshot of the investigation request.
	 */
	public IXInvestigationRequestReader getSnapshot();

}
