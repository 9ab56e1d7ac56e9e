/*
 * Adds the setters a navigate request needs to the generic REST request, plus a default method
 * that builds the attribute select list.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.navigate;

import com.lanvebex.enovia.xapps.flp.internalrestreq.IRestRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.util.StringList;

public interface IRestRequestNavigate extends IRestRequest {

	void setSelectBO(Set<String> selBO);
	static final List<String> mandatorySelect = Collections.unmodifiableList(StringList.create("physicalid", "ds6w:type", "taxonomies", "mxobjecttype", "ds6wg:architectureextension.v_architecturenumber"));

	void setRel(List<String> rel);

	void setSemanticRel(List<String> semanticrel);

	void setLabel(String string);

	String getLabel();

	void setItemReferenceIDs(Set<String> logRefsChunk);

	/**
	 * Merges the caller's selects with the mandatory ones, drops duplicates and sorts the result
	 * so its order is stable. selBOInput must not be null. Example: {name, physicalid} gives six
	 * entries, running from ds6w:type to taxonomies.
	 */
	default List<String> getSelects(Set<String> selBOInput) {
		Set<String> selects = new HashSet();
		selects.addAll(selBOInput);
		selects.addAll(mandatorySelect);
		List<String> allSelects = new ArrayList(selects);
		Collections.sort(allSelects);
		return allSelects;
	}
}
