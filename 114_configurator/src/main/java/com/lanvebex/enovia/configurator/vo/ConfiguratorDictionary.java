/*
 * Holds the feature list, model and base price of a configurator dictionary for XML binding;
 * ConfiguratorWSOutput.setDictionary fills it and embeds it in the service response.
 */
package com.lanvebex.enovia.configurator.vo;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB root for the dictionary; the getters carry the element names.
 */
@XmlRootElement(name = "Dictionary")
public class ConfiguratorDictionary {

	@SuppressWarnings("unused")
	ArrayList<ConfigurationFeature> features;
	@SuppressWarnings("unused")
	String model;
	@SuppressWarnings("unused")
	String basePrice;
	
	/**
	 * Model starts as the literal "Model", so a dictionary built by
	 * ConfiguratorWSOutput.setDictionary, which sets only features and base price, still carries a
	 * model value.
	 */
	public ConfiguratorDictionary(){
		model = "Model";
	}

	@XmlElement(name = "features")
	public ArrayList<ConfigurationFeature> getFeatures() {
		return features;
	}

	public void setFeatures(ArrayList<ConfigurationFeature> features) {
		this.features = features;
	}

	@XmlElement(name = "model")
	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	@XmlElement(name = "basePrice")
	public String getBasePrice() {
		return basePrice;
	}

	public void setBasePrice(String basePrice) {
		this.basePrice = basePrice;
	}
	
	/**
	 * Only the features appear, one per line after a leading newline; null or empty features give
	 * just "\n".
	 */
	public String toString() {
		String response = "";
		if (features != null) {
			for (int i = 0; i < features.size(); i++) {
				response += features.get(i) + "\n";
			}
		}
		return  "\n" + response;
	}
}
