/*
 * Mutable holder for one resolution request on an _amoPhysicalId: a status string plus five sets
 * of physical ids, for resolutions to add directly, add as proposed, remove, accept or reject. It
 * is filled field by field after the no-arg constructor, or built from a flowdown-services
 * ResolutionInput.
 */
package com.lanvebex.enovia.changeaction.service;

import com.lanvebex.enovia.changeaction.interfaces.IChangeActionFlowdownServices;

import java.util.HashSet;
import java.util.Set;

public class XResolutionInput
{
    // Takes over the given input's set instances instead of copying them
    @Deprecated
    public XResolutionInput(IChangeActionFlowdownServices.ResolutionInput other) {
    	// A null argument throws NullPointerException here.
    	_amoPhysicalId = other._amoPhysicalId;
    	_resolutionsStatus = other._resolutionsStatus;
    	_directResolutionsToAddPhysicalIds = other._directResolutionsToAddPhysicalIds;
    	_proposedResolutionsToAddPhysicalIds = other._proposedResolutionsToAddPhysicalIds;
    	_resolutionsToRemovePhysicalIds = other._resolutionsToRemovePhysicalIds;
    	_resolutionsToAcceptPhysicalIds = other._resolutionsToAcceptPhysicalIds;
    	_resolutionsToRejectPhysicalIds = other._resolutionsToRejectPhysicalIds;
    }
    
    /**
     * Leaves both strings null and all five sets empty.
     */
    public XResolutionInput() {
    }

    public String _amoPhysicalId = null;
    public String _resolutionsStatus = null;
    public Set<String> _directResolutionsToAddPhysicalIds = new HashSet();
    public Set<String> _proposedResolutionsToAddPhysicalIds = new HashSet();
    public Set<String> _resolutionsToRemovePhysicalIds = new HashSet();
    public Set<String> _resolutionsToAcceptPhysicalIds = new HashSet();
    public Set<String> _resolutionsToRejectPhysicalIds = new HashSet();	
}
