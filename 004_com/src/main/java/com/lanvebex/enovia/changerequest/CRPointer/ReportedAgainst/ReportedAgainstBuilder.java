/*
 * Collects the resources for one reported-against pointer and turns them into either a
 * ReportedAgainst3DSpace or a ReportedAgainstExternalLink. Validation and building both choose by
 * whether the first resource is a BusinessObjectHandler; any other handler becomes an external
 * link.
 */
package com.lanvebex.enovia.changerequest.CRPointer.ReportedAgainst;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequestitf.CRPointer.ChangeRequestPointerType;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXReportedAgainstBuilder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Collection;
import java.util.EnumSet;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Builder for reported against pointers, either 3DSpace objects or external links
 */
public class ReportedAgainstBuilder
	extends ResourcePointerBuilder<ReportedAgainst, ChangeRequest>
	implements IXReportedAgainstBuilder
{
	public ReportedAgainstBuilder() {
		super(EnumSet.allOf(PointerForbiddenType.class));
	}

	public ChangeRequestPointerType getPointerType() { return ChangeRequestPointerType.REPORTED_AGAINST; }
	
	/**
	 * Relationships are always rejected, so only objects or external links can be targets.
	 */
	@Override
	public Void consumeRelationship(RelationshipHandler rel) throws Exception {
		throw new Exception("Reported Against can only points toward a Business Object");
	}

    /**
     * Object selectables that the add processor requests for every reported-against target.
     */
    public static Collection<String> getQuerySelectables(Context context)
    {
        StringList ret = new StringList();
        ret.add("physicalid");
        ret.add("exists");

        return ret;
    }

	/**
	 * Requires exactly one resource, then applies the matching pointer class's check. For example,
	 * a BusinessObjectHandler must also appear in queryResult, while an external link only has its
	 * count checked.
	 */
	protected boolean checkIsValid(Context context, QueriesWithResults queryResult) throws Exception
    {
		if (_resourceList.size() != 1) {
			throw new Exception("Reported Against must contain exactly one argument");
		}
		if (_resourceList.get(0) instanceof BusinessObjectHandler) {
            return ReportedAgainst3DSpace.checkIsValid(context, _resourceList, queryResult);
		}
		else
		{
            return ReportedAgainstExternalLink.checkIsValid(context, _resourceList, queryResult);
		}
	}
        
    @Override
    public ReportedAgainst buildPointer(Context context, ChangeRequest cr) {
    	// Relies on _resourceList holding one element, as checkIsValid enforces. The pointer
    	// carries the CR but has no relationship id or link until connectToCR runs.
    	if (_resourceList.get(0) instanceof BusinessObjectHandler) {
	    	return new ReportedAgainst3DSpace.InternalBuilder(cr).setResourceHandler(((ResourceHandler) _resourceList.get(0)).getAsBusinessObjectHandler()).build();
    	}
    	else {
    		return new ReportedAgainstExternalLink.InternalBuilder(cr).setResourceHandler((ResourceHandler) _resourceList.get(0)).build();
    	}
    }

}
