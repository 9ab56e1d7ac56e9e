/*
 * Collects one ancestor and descendant pair per input id; calling add with an id already present
 * replaces its earlier pair.
 */
package com.lanvebex.enovia.xapps.dswo.V1.implementations;

import java.util.HashMap;
import java.util.Map;

public class dswoGetOrgResHierarchyResult {
	
	private Map<String, dswoGetOrgResHierarchyOutput> inputs = new HashMap<String, dswoGetOrgResHierarchyOutput>();
	
	public void add(String inputId, dswoGetOrgResHierarchyOutputPath ancestors, dswoGetOrgResHierarchyOutputPath descendants) {
		inputs.put(inputId, new dswoGetOrgResHierarchyOutput(ancestors,descendants));	    	
	}
	
	public Map<String, dswoGetOrgResHierarchyOutput> getInputs() {
		return inputs;
	}
}
