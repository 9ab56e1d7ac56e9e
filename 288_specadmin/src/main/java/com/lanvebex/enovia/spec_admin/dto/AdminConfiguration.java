package com.lanvebex.enovia.spec_admin.dto;

import java.util.Map;

/**
 * An administration request as posted to the configuration services: the feature it is for
 * ("RawMaterial", "ProductSpecification"), which picks the implementation, and its data (for
 * example "content" to save, or "serviceType" of a support request).
 */
public class AdminConfiguration {
	private String feature;
	/**
	 * Held as given, not copied; it is null until set, so check it before reading keys.
	 */
	private Map<String, Object> data;

	public String getFeature() {
		return feature;
	}
	public void setFeature(String feature) {
		this.feature = feature;
	}

	public Map<String, Object> getData() {
		return data;
	}
	public void setData(Map<String, Object> data) {
		this.data = data;
	}
}
