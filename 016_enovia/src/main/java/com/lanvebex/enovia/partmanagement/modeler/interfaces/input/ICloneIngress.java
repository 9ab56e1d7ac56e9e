/*
 * Carries the options for cloning a part: name or auto-name series, revision, description, release
 * phase, change-control flag, attribute map and specification title. It also records whether the
 * EBOM is copied, or only the listed EBOM ids. The static getService builds a new CloneIngress on
 * every call, so each clone request starts from its own instance.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces.input;

import com.lanvebex.enovia.partmanagement.modeler.dvo.CloneIngress;

import java.util.List;
import java.util.Map;

/**
 * Interface to be used to pass Clone information.
 * 
 */
public interface ICloneIngress {
	public void setName(String name);
	public String getName();
	public void setRevision(String revision);
	public String getRevision();
	public String getAutoNameSeries();
	public void copyEBOM(boolean copyEBOM);
	public void copySelectedEBOMOnly(List<String> ebomIds);
	public List<String> getSelectedEBOMList();
	public void setAutoNameSeries(String autoNameSeries);
	public void setReleasePhase(String releasePhase);
	public void setReleasePhase_Development();
	public void setReleasePhase_Production();
	public void setDescription(String description);
	public String getDescription();
	public void setChangeControlled(boolean changeControlled);
	public boolean isChangeControlled();
	public boolean isCopyEBOM();
	public void setAttributeMap(Map<String, String> attributeMap);
	public Map<String, String> getAttributeMap();
	public void setSpecificationTitle(String specificationTitle);
	
	public static ICloneIngress getService() {
		return new CloneIngress();
	}
}
