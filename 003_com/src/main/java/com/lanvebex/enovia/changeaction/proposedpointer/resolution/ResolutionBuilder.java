/*
 * Collects the resources that make up a new resolution and turns them into a pointer. The kind of
 * the first resource picks the implementation for both validation and building. A business object
 * selects a 3DSpace path resolution over the whole list, and anything else selects an
 * external-link resolution from that first resource alone. The resource list must be non-empty,
 * since validation, building and getPointedObjectURI all read element 0.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.resolution;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXResolution;
import com.lanvebex.enovia.changeaction.ProposedPointer.ProposedChangePointerType;
import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.EnumSet;

import matrix.db.Context;
import matrix.util.StringList;

public class ResolutionBuilder extends ResourcePointerBuilder<Resolution, ProposedChange> implements IXResolution.Builder {

	
    public ResolutionBuilder() {
        // Every PointerForbiddenType value is passed to the base builder.
        super(EnumSet.allOf(PointerForbiddenType.class));
    }
	
	public static StringList getQuerySelectables(Context context) {
		// A new list is built on each call, so callers may add to it without affecting other
		// callers.
		StringList selectables = new StringList();

		//minimum selectables for identifying object and Checks
		selectables.add("exists");
		selectables.add("physicalid");
		selectables.add("majorid");
		selectables.add("logicalid");
		selectables.add("updatestamp");
		selectables.add("type");
		selectables.add("id");

		return selectables;
	}

	@Override
	public String getPointedObjectURI() {
		// Only the first resource's URI is reported; for a path, that is its starting object.
		return _resourceList.get(0).getURI();
	}


	@Override
	public ProposedChangePointerType getPointerType () {
		return ProposedChangePointerType.RESOLUTION;
	}

	@Override
	protected boolean checkIsValid(Context context,QueriesWithResults qr)throws Exception {
		if ( _resourceList.get(0) instanceof BusinessObjectHandler) {
			return Resolution3DSpace.checkIsValid(context,_resourceList,qr);
		} else {
			return ResolutionExternalLink.checkIsValid(context,_resourceList,qr);
		} 
	}

	public Resolution buildPointer(Context context,ProposedChange proposedChange) {
		// Example: [BO, Rel, BO] builds a Resolution3DSpace holding all three handlers and no path
		// id yet, while a list starting with any other handler keeps only its first element.
		if ( _resourceList.get(0) instanceof BusinessObjectHandler) {
			return new Resolution3DSpace.InternalBuilder(proposedChange)
					.setResourceHandler(_resourceList)
					.build();
		} else {
			return new ResolutionExternalLink.InternalBuilder(proposedChange)
					.setResourceHandler(_resourceList.get(0))
					.build();
		}
	}	

}
