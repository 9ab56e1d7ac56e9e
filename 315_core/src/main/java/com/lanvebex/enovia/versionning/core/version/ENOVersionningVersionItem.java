/*
 * Holds the data of one item version: id, label, code, creation date and maturity are set only by
 * the constructor, and a map from ancestor pid to semantic is filled through addAncestorSemantic.
 * The getters return the fields as stored.
 */
package com.lanvebex.enovia.versionning.core.version;

import java.util.HashMap;
import java.util.Map;

public class ENOVersionningVersionItem {
	protected String _id;
	protected String _label;
	protected String _code;
	protected String _creationDate;
	protected Map<String, String> _ancestorPidSemanticMap = new HashMap<>();
	protected String _maturity;

	public ENOVersionningVersionItem(String id, String label, String code, String creationDate, String maturity) {
		_id = id;
		_label = label;
		_code = code;
		_creationDate = creationDate;
		_maturity = maturity;
	}

	/**
	 * A repeated ancestorPid replaces its earlier semantic.
	 */
	public void addAncestorSemantic(String ancestorPid, String semantic) {
		_ancestorPidSemanticMap.put(ancestorPid, semantic);
	}

	public String getId() {
		return _id;
	}

	public String getLabel() {
		return _label;
	}

	public String getCode() {
		return _code;
	}

	public String getCreationDate() {
		return _creationDate;
	}

	/**
	 * Returns the internal map itself, so a caller's changes to it change this item.
	 */
	public Map<String, String> getAncestorsMap() {
		return _ancestorPidSemanticMap;
	}

	public String getMaturity() {
		return _maturity;
	}
}
