/*
 * Holds the reasons for a proposed change: a description text and a resource list kept in the
 * inherited _resourceList. connectToProposed writes those resources onto a business object, first
 * deleting its existing Why paths and proposed-why links. It then adds one link per resource when
 * any resource is external, or one path per resource otherwise. The constructors turn a null
 * description into an empty string.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges;

import com.lanvebex.enovia.changeaction.ProposedPointer.why.IXWhyContainerProposedChange;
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

public class WhyContainerProposedChange extends ResourceHandlerList implements IXWhyContainerProposedChange  {

	/**
	 * The logger is named after ChangeAction, so its trace output appears under that category.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	private String _whyDescription = "";

	public WhyContainerProposedChange() {
		super();
	}
	
	public WhyContainerProposedChange(String whyDescription) {
		super();
		_whyDescription = whyDescription;
		if (_whyDescription == null)
			_whyDescription = "";
	}

	public WhyContainerProposedChange(String whyDescription, List<ResourceHandler> whyResources) {
		super(whyResources);
		_whyDescription = whyDescription;
		if (_whyDescription == null)
			_whyDescription = "";
	}
	
	public WhyContainerProposedChange(WhyContainerProposedChange cv) {
		super(cv._resourceList);
		// The description is copied and normalized to empty when null, as in the other
		// constructors.
		_whyDescription = cv._whyDescription;
		if (_whyDescription == null)
			_whyDescription = "";
	}
	
	//true if any why resource is external, in which case links are used instead of paths
	public boolean isExternalPointer() {
		// An empty list gives false, so connectToProposed would write paths, but with nothing to
		// add.
		return _resourceList.stream().anyMatch(ah -> ah.isExternalResource());
	}

	public String getWhyDescription() {
		return _whyDescription;
	}

	public void setWhyDescription(String desc) {
		// Unlike the constructors, this setter keeps null as given.
		_whyDescription = desc;
	}

	public List<ResourceHandler> getWhyResourceArguments(){
		// Returns a new list, so callers cannot alter the held resources through it.
		return new ArrayList<ResourceHandler>(_resourceList);
	}

	public void setWhyResourceArguments(List<ResourceHandler> resources) {
		_resourceList.clear();
		_resourceList.addAll(resources);
	}

	public void clearResourceArguments() {
		_resourceList.clear();
	}

	public void connectToProposed(Context ctx, BusinessObject objToConnect) throws Exception {
		_log.trace("Why connectToProposed start");
		//reset why - paths
		objToConnect.deleteAllPaths(ctx, "Why");

		//reset why - links
		Link.deleteAllLinks(ctx, objToConnect.getObjectId(), PLMJUnifiedChangeUtils.getLink_ProposedWhy(ctx));

		//finally add back
		for (ResourceHandler why: _resourceList) {
			// The check covers the whole list on each pass, so one external resource makes every
			// resource, internal ones included, be written as a link.
			if (this.isExternalPointer()) {
				_log.trace("creating link");
				LinkParams lcp = new LinkParams();
				lcp.setOwnerId(objToConnect.getObjectId());
				lcp.setLinkType(PLMJUnifiedChangeUtils.getLink_ProposedWhy(ctx));
				lcp.setURI(why.getURI());
				lcp.setService(why.getService());
				Link link = lcp.build(ctx);
				_log.trace("created link : {}",link.getLinkId());
			}else {
				_log.trace("creating path");
				AddPathParams app = new AddPathParams();
				app.setOwningObjectId(objToConnect.getObjectId());
				app.setPathType("Proposed Activity.Why");
				// Non-external resources must implement IPathElementHandler, otherwise
				// ClassCastException; each path holds a single element built at index 0.
				app.addPathElement(((IPathElementHandler)why).buildPathElement(ctx, 0));
				String pathName = objToConnect.addPath(ctx,app);
				_log.trace("created path : {}", pathName);
			}
		}
		_log.trace("Why connectToProposed end");
	}

	@Override
	public String toString() {
		return "WhyContainerProposedChange [_whyDescription=" + _whyDescription + ", _resourcesList="
				+ _resourceList + "]";
	}
}
