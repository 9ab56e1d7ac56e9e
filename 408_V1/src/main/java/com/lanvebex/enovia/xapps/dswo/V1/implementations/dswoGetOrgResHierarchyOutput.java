/*
 * Pairs the ancestor and descendant path objects for one input id; both are set only by the
 * constructor and returned as given.
 */
package com.lanvebex.enovia.xapps.dswo.V1.implementations;

public class dswoGetOrgResHierarchyOutput {

	private dswoGetOrgResHierarchyOutputPath ancestors = null;
	private dswoGetOrgResHierarchyOutputPath descendants = null;

	public dswoGetOrgResHierarchyOutput(dswoGetOrgResHierarchyOutputPath annc, dswoGetOrgResHierarchyOutputPath desc) {
		ancestors = annc;
		descendants = desc;
	}

	public dswoGetOrgResHierarchyOutputPath getAncestors() {
		return ancestors;
	}

	public dswoGetOrgResHierarchyOutputPath getDescendants() {
		return descendants;
	}

}
