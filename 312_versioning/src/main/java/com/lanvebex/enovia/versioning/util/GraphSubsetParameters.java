/*
 * Carries the options for computing a subset of a version graph: a subset mode, semantic relation
 * types, attribute names and version pids to keep. Callers fill in values through the nested
 * builder, whose build() hands its fields to the private constructor.
 */
package com.lanvebex.enovia.versioning.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import matrix.util.StringList;

public class GraphSubsetParameters {

	private GraphSubsetMode subsetMode;
	private List<ENOVersioningSemanticRelationType> intentsList;
	private StringList attributesList;
	private Set<String> versionPidsToKeep;

	/**
	 * Only reachable from build(), so each instance takes the builder's current collections by
	 * reference.
	 */
	private GraphSubsetParameters(GraphSubsetParametersBuilder builder) {
		subsetMode = builder.subsetMode;
		intentsList = builder.intentsList;
		attributesList = builder.attributesList;
		versionPidsToKeep = builder.versionPidsToKeep;
	}
	
	public GraphSubsetMode getSubsetMode() {
		return subsetMode;
	}

	public List<ENOVersioningSemanticRelationType> getIntentsList() {
		return intentsList;
	}

	public StringList getAttributesList() {
		return attributesList;
	}

	public Set<String> getVersionPidsToKeep() {
		return versionPidsToKeep;
	}

	public static class GraphSubsetParametersBuilder {
			
		private GraphSubsetMode subsetMode;
		private List<ENOVersioningSemanticRelationType> intentsList;
		private StringList attributesList;
		private Set<String> versionPidsToKeep;
		
		/**
		 * The mode is stored as given, even null, while the collections start empty, so a built
		 * object never returns a null collection.
		 */
		public GraphSubsetParametersBuilder(GraphSubsetMode subsetMode) {
			this.subsetMode = subsetMode;
			this.intentsList = new LinkedList<ENOVersioningSemanticRelationType>();
			this.attributesList = new StringList();
			this.versionPidsToKeep = new HashSet<String>();
		}
		
		public GraphSubsetParametersBuilder setIntentsList(List<ENOVersioningSemanticRelationType> intentsList) {
			// A null argument keeps the current list instead of clearing it; otherwise a copy is
			// stored, so later changes to the caller's list do not reach the builder.
			if (null == intentsList)
				return this;
			this.intentsList = new ArrayList<ENOVersioningSemanticRelationType>(intentsList);
			return this;
		}
		
		public GraphSubsetParametersBuilder setAttributesList(StringList attributesList) {
			if (null == attributesList)
				return this;
			this.attributesList = new StringList(attributesList);
			return this;
		}
		
		public GraphSubsetParametersBuilder setVersionPidsToKeep(Set<String> versionPidsToKeep) {
			if (null == versionPidsToKeep)
				return this;
			this.versionPidsToKeep = new HashSet<String>(versionPidsToKeep);
			return this;
		}
		
		public GraphSubsetParameters build() {
			GraphSubsetParameters graphSubsetParameters = new GraphSubsetParameters(this);
			return graphSubsetParameters;
		}
	}
}
