/*
 * Holds the why-justification of a proposed activity: a free-text description plus a list of
 * resource arguments kept in the inherited ResourceHandlerList storage. Every constructor and the
 * setter keep the description non-null by turning null into an empty string. connectToProposed
 * writes the arguments to the database. It first wipes every existing why path and why link on the
 * activity object, then creates one link or one path per argument. Each call therefore replaces
 * what was stored rather than adding to it.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity;

import com.lanvebex.enovia.changeaction.ProposedPointer.why.IXWhyContainerProposedActivity;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandlerList;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkParams;

import java.util.ArrayList;
import java.util.List;

import matrix.db.AddPathParams;
import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class WhyContainerProposedActivity extends ResourceHandlerList implements IXWhyContainerProposedActivity {
    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
    private String _whyDescription;

    public WhyContainerProposedActivity() {
        _whyDescription = "";
    }

    public WhyContainerProposedActivity(String whyDescription) {
        super();
        _whyDescription = whyDescription;
        if (_whyDescription == null) {
            _whyDescription = "";
        }
    }

    public WhyContainerProposedActivity(String whyDescription, List<ResourceHandler> resourceList) {
        super(resourceList);
        _whyDescription = whyDescription;
        if (_whyDescription == null) {
            _whyDescription = "";
        }
    }
    
    /**
     * Copy constructor; the description is taken from the source and null becomes an empty string,
     * as in the other constructors.
     */
    public WhyContainerProposedActivity(WhyContainerProposedActivity workingWhy) {
    	super(workingWhy);
        _whyDescription = workingWhy._whyDescription;
        if (_whyDescription == null) {
            _whyDescription = "";
        }
	}

    /**
     * anyMatch makes an empty list return false, and one external argument among many is enough
     * for true.
     */
    public boolean isExternalPointer() {
        // true if any pointed resource is external
        return _resourceList.stream()
                .anyMatch(r -> r.isExternalResource());
    }

    @Override
    public String getWhyDescription() {
        return _whyDescription;
    }

    @Override
    public void setWhyDescription(String whyDescription) {
        _whyDescription = whyDescription;
        if (_whyDescription == null) {
            _whyDescription = "";
        }
    }

    public List<ResourceHandler> getWhyResourceArguments() {
        // Returns a new list, so callers can add or remove entries without changing this
        // container; the handlers inside are the same objects.
        return new ArrayList<> (_resourceList);
    }

    /**
     * Replaces the contents of the existing list rather than swapping in the caller's list object.
     */
    public void setWhyResourceArguments(List<ResourceHandler> whyResourceList) {
        _resourceList.clear();
        _resourceList.addAll(whyResourceList);
    }

    public void clearResourceArguments() {
        _resourceList.clear();
    }

    public void connectToProposed (Context context, BusinessObject proposedActivity) throws Exception {
        _log.trace("Why connectToProposed start");
        //Remove existing Why (clean)
        proposedActivity.deleteAllPaths(context,"Why");
        Link.deleteAllLinks(context, proposedActivity.getObjectId(), PLMJUnifiedChangeUtils.getLink_ProposedWhy(context));

        for(ResourceHandler resource : _resourceList) {
            // The test covers the whole list, not the current resource: when any argument is
            // external, every argument is written as a link, and only an all-internal list is
            // written as paths.
            if (isExternalPointer()) {
                _log.trace("creating link");
                LinkParams links=new LinkParams();
                links.setOwnerId(proposedActivity.getObjectId());
                links.setLinkType(PLMJUnifiedChangeUtils.getLink_ProposedWhy(context));
                links.setURI(resource.getURI());
                links.setService(resource.getService());
                Link link=links.build(context);
                _log.trace("created link : {}", link.getLinkId());
            } else {
                _log.trace("creating path");
                AddPathParams params = new AddPathParams();
                params.setOwningObjectId (proposedActivity.getObjectId());
                params.setPathType("Proposed Activity.Why");
                // Internal arguments must implement IPathElementHandler, or the cast throws
                // ClassCastException; each path holds a single element built from one argument.
                params.addPathElement (((IPathElementHandler)resource).buildPathElement(context, 0));
                // The new path id returned by addPath is only logged, not kept.
                String pathId = proposedActivity.addPath(context, params);
                _log.trace("created path : {}", pathId);
            }
        }
        _log.trace("Why connectToProposed end");
    }

	@Override
	public String toString() {
		// Only the description is printed; the resource arguments are left out.
		return "WhyContainerProposedActivity [_whyDescription=" + _whyDescription + "]";
	}
    
}
