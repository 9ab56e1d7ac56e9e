/*
 * Base for resolution pointers of a proposed change; it is also its own XResolutionKey, so
 * instances can key a map. Subclasses supply the connect and disconnect steps and the internal
 * handler list. The public handler list and the external test are both derived from that internal
 * list.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.resolution;

import com.lanvebex.enovia.changeaction.ProposedPointer.IXResolution;
import com.lanvebex.enovia.changeaction.ProposedPointer.XResolutionKey;
import com.lanvebex.enovia.changeaction.interfaces.IResolution;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Resolution pointer.
 *
 */
public abstract class Resolution extends XResolutionKey implements IResolution, IXResolution {

    public abstract void connectToProposed(Context context) throws Exception;

    public abstract void disconnectFromProposed(Context context) throws MatrixException;
    
    
    public abstract List<ResourceHandler> getInternalResourceHandlerList();

    @Override
    public List<IResourceHandler> getResourceHandlerList() {
		// Copies into a new list typed as IResourceHandler, so the caller gets a separate list it
		// can change freely.
		return new ArrayList<>( getInternalResourceHandlerList());
	}
	
   public boolean isExternalPointer() {
    	// true if any pointed resource is external
    	boolean isExternal=getInternalResourceHandlerList().stream().anyMatch(r -> r.isExternalResource());
    	return isExternal;
    }
    
 }
