/*
 * Represents one resolution item of an issue as an output pointer with a path. The public
 * constructor copies the path, id, type and kind lists from an InputPointerResolution, which must
 * hold exactly one physical id. The private constructor builds single-element lists for a plain
 * object. checkIsSamePointer compares a list of ids with the stored physical ids position by
 * position.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.issue.IOpointer.InputPointerResolution;
import com.lanvebex.enovia.issue.interfaces.IResolution;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.OutputPointerWithPath;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.StringList;

public class ResolutionWithRelationship extends OutputPointerWithPath implements IResolution{

	protected Issue _issue;
	
	/**
	 * Built once on the first request and then shared by every caller; the synchronized getter
	 * guards this lazy creation.
	 */
	private static StringList resolutionSelectables = null;
	
	/**
	 * The context is not used, and every caller gets the same StringList instance, so callers must
	 * not add to it.
	 */
	public static synchronized StringList getResolutionPathSelectables(Context iContext) {
		if (resolutionSelectables == null) {
			resolutionSelectables = new StringList();
			resolutionSelectables.add("physicalid");
			resolutionSelectables.add("logicalid");
			resolutionSelectables.add("majorid");
			resolutionSelectables.add("type");
		}
		return resolutionSelectables;
	}
	
	public ResolutionWithRelationship(InputPointerResolution inputpointerResolution, Issue issue) throws Exception {
		// Example: physical ids [a, b] make this throw, and an empty list throws too, because 0 is
		// not 1.
		if(inputpointerResolution.getPhysicalId().size() != 1){
			throw new Exception ("Input pointer must contain only one element");
		}
		_pathId = inputpointerResolution.getPathId();
		_physicalId = inputpointerResolution.getPhysicalId();
		_logicalId = inputpointerResolution.getLogicalId();
		_majorId = inputpointerResolution.getMajorId();
		_type = inputpointerResolution.getType();
		_kindOf = inputpointerResolution.getKindOf();
		_issue = issue ;
	}

	/**
	 * Each list gets exactly one element, and the kind is always OBJECT; no path or issue is set
	 * here.
	 */
	private ResolutionWithRelationship(String physicalId, String logicalId, String majorId, String type  ){
		_physicalId = new ArrayList<String>();
		_logicalId = new ArrayList<String>();
		_majorId = new ArrayList<String>();
		_type = new ArrayList<String>();
		_kindOf = new ArrayList<IInputPointer.PointedElementKindOf>();
		_physicalId.add(physicalId);
		_logicalId.add(logicalId);
		_majorId.add(majorId);
		_type.add(type);
		_kindOf.add(IInputPointer.PointedElementKindOf.OBJECT);
	}
	
	public void delete(Context iContext) throws Exception {
		// do nothing
	}
	
	@Override
	public boolean checkIsSamePointer(List<String> pointedElements) {
		// Order matters: [a, b] does not match [b, a]. Two empty lists match, because the loop
		// never runs and true is returned.
		if(pointedElements.size() != _physicalId.size()){
			return false;
		}else{
			int i=0;
			for(String id : pointedElements){
				if(!id.equals(_physicalId.get(i))){
					return false;
				}
				i++;
			}
			return true;
		}
	}

}
