/*
 * Carries a configurator web service response for XML binding: message, result, a feature
 * dictionary, a configuration list, hypervisor address and port, a solver key, criteria and two
 * maps. Callers fill it through the setters and read it back through the getters. The dictionary
 * is never set directly; setDictionary wraps a feature list and base price in a fresh
 * ConfiguratorDictionary.
 */
package com.lanvebex.enovia.configurator.vo;

import com.calnera.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With FIELD access, the binding reads these fields directly, so the element names come from the
 * field annotations and not from the accessor names below.
 */
@XmlRootElement(name = "")
@XmlAccessorType(XmlAccessType.FIELD)
public class ConfiguratorWSOutput {

	@SuppressWarnings("unused")
	@XmlElement(name = "message")
	String cfgMessage;
	@XmlElement(name = "result")
	String cfgResult;
	@XmlElement(name = "dictionary")
	ConfiguratorDictionary cfgDictionary;
	@XmlElement(name = "configurationList")
	MapList configurationList;
	@XmlElement(name = "hypervisorIp")
	String hypervisorIp;
	@XmlElement(name = "hypervisorPort")
	String hypervisorPort;
	@XmlElement(name = "solverKey")
	String solverKey;
	/**
	 * type = HashMap.class makes the binding treat each list entry as a HashMap.
	 */
	@XmlElement(name = "configurationCriteria", type = HashMap.class)
	ArrayList<Map> configurationCriteria;
	@XmlElement(name = "appRuleParam")
	HashMap appRuleParam;
	@XmlElement(name = "objectDetails")
	HashMap objectDetails;

	/**
	 * Message and result are stored in cfgMessage and cfgResult, so the accessor names differ from
	 * the field names but match the element names.
	 */
	public String getMessage() {
		return cfgMessage;
	}
	public void setMessage(String message) {
		this.cfgMessage = message;
	}
	
	public String getResult() {
		return cfgResult;
	}

	public void setResult(String Result) {
		this.cfgResult = Result;
	}
	
	public ConfiguratorDictionary getDictionary() {
		return cfgDictionary;
	}
	
	/**
	 * Each call replaces any earlier dictionary with a new one whose model stays the constructor
	 * default "Model"; null features give a dictionary whose toString is just a newline.
	 */
	public void setDictionary(ArrayList<ConfigurationFeature> dictionary, String basePrice) {
		cfgDictionary =  new ConfiguratorDictionary();
		cfgDictionary.setFeatures(dictionary);
		cfgDictionary.setBasePrice(basePrice);
		
	}
	
	public MapList getConfigurationList() {
		return configurationList;
	}
	
	public void setConfigurationList(MapList configurationList) {
		this.configurationList =  configurationList;
	}
	
	public String getHypervisorIp() {
		return hypervisorIp;
	}

	public void setHypervisorIp(String hypervisorIp) {
		this.hypervisorIp =  hypervisorIp;
	}
	
	public String getHypervisorPort() {
		return hypervisorPort;
	}

	public void setHypervisorPort(String hypervisorPort) {
		this.hypervisorPort =  hypervisorPort;
	}
	
	public String getSolverKey() {
		return solverKey;
	}

	public void setSolverKey(String solverkey) {
		this.solverKey =  solverkey;
	}
	
	public ArrayList<Map> getConfigurationCriteria() {
		return configurationCriteria;
	}

	public void setConfigurationCriteria(ArrayList<Map> configurationCriteria) {
		this.configurationCriteria =  configurationCriteria;
	}
	
	public HashMap getAppRuleParam() {
		return appRuleParam;
	}

	public void setAppRuleParam(HashMap appRuleParam) {
		this.appRuleParam =  appRuleParam;
	}
	
	public HashMap getObjectDetails() {
		return objectDetails;
	}

	public void setObjectDetails(HashMap objectdetails) {
		this.objectDetails =  objectdetails;
	}
}
