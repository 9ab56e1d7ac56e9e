/*
 * Carries the options for revising a part: next revision, whether files are copied, whether the
 * BOM is replicated, description, specification title, change-control flag and attributes. Unlike
 * the clone input, its attribute map holds Object values rather than strings. getService returns a
 * new ReviseIngress on every call.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces.input;

import com.lanvebex.enovia.partmanagement.modeler.dvo.ReviseIngress;

import java.util.Map;

/**
 * Interface to be used to pass Revise information.
 * 
 *
 */
public interface IReviseIngress {
	public void setNextRevision(String nextRevision);
	public String getNextRevision();
	public void setCopyFiles(boolean copyFiles);
	public boolean isCopyFiles();
	public void replicateBOM(boolean replicateBOM);
	public boolean isReplicateBOM();
	public void setSpecificationTitle(String title);
	public void setDescription(String description);
	public String getDescription();
	public void setChangeControlled(boolean changeControlled);
	public boolean isChangeControlled();
	public void setAttributeMap(Map<String, Object> attributeMap);
	public Map<String, Object> getAttributeMap();
	
	public static IReviseIngress getService() {
		return new ReviseIngress();
	}
}
