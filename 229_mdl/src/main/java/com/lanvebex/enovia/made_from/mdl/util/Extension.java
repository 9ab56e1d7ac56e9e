package com.lanvebex.enovia.made_from.mdl.util;

import java.util.List;

/**
 * An interface (extension) applied on a made-from relation, with its attributes.
 */
public class Extension extends BaseNode {

	/**
	 * This is null until set. The getter hands back the list that was set, not a copy.
	 */
	private List<Attribute> attributes;

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<Attribute> attributes) {
		this.attributes = attributes;
	}
}
