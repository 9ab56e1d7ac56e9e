/*
 * Declares the contract for a characteristic master object. It covers creating, revising,
 * deleting, promoting and demoting the master, reading and writing its own attributes, and an
 * associated ENOICharacteristic held through getCharacteristic and setCharacteristic. Most setters
 * return the master itself, so calls can be chained after createCharacteristicMaster. Test
 * methods, derived characteristics, related criteria and the parameter aggregation are all reached
 * through this same object.
 */
package com.lanvebex.enovia.characteristic.interfaces;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public interface ENOICharacteristicMaster {

	/**
	 * Every identifying field (type, name, revision, vault, policy, owner) is passed here, because
	 * the interface declares no setter for them later. The master is returned so the setters below
	 * can follow in one chain.
	 */
	public ENOICharacteristicMaster createCharacteristicMaster(Context context, String type, String name, String rev,
			String vault, String policy, String owner, String description) throws Exception;

	public ENOICharacteristicMaster setCharacteristicMasterTitle(Context context, String title) throws Exception;

	public String getType() throws Exception;

	public String getName() throws Exception;

	public String getRevision() throws Exception;

	public String getPolicy() throws Exception;

	public String getCurrent() throws Exception;

	public String getOwner() throws Exception;

	public String getDescription() throws Exception;

	public String getOriginator() throws Exception;

	public String getOriginated() throws Exception;

	public ENOICharacteristic getCharacteristic();

	public void setCharacteristic(ENOICharacteristic characteristic);

	public ENOICharacteristicMaster setCharacteristicMasterDescription(String description);

	/**
	 * Returns a String rather than an ENOICharacteristicMaster, so unlike the setters it cannot be
	 * chained.
	 */
	String reviseCharacteristicMaster(Context context) throws Exception;

	boolean deleteCharacteristicMaster(Context context) throws Exception;

	/**
	 * Both promote and demote report their outcome as a boolean and also declare Exception, so a
	 * caller has to handle both.
	 */
	public boolean promote(Context context) throws Exception;

	public boolean demote(Context context) throws Exception;

	public ENOICharacteristicMaster setCharacteristicTitle(Context context, String title) throws Exception;

	public ENOICharacteristicMaster setCharacteristicDescription(Context context, String description) throws Exception;

	public ENOICharacteristicMaster setDisplayUnit(Context context, String displayUnit) throws Exception;

	public ENOICharacteristicMaster setCharacteristicCategory(Context context, String category) throws Exception;

	public ENOICharacteristicMaster setRole(Context context, String role) throws Exception;

	public ENOICharacteristicMaster setPriority(Context context, String priority) throws Exception;

	/**
	 * Takes the whole value set in one call: a nominal value, a minimum and a maximum with flags
	 * saying whether each bound is included, and a multi-value list. Like the other setters from
	 * here on, it needs no Context.
	 */
	public ENOICharacteristicMaster setCharacteristicValues(String nominalValue, String minimalValue,
			String maximalValue, boolean includeMinimal, boolean includeMaximal, StringList multiValue)
			throws Exception;

	public ENOICharacteristicMaster setCharacteristicNotes(String characteristicNotes) throws Exception;

	public ENOICharacteristicMaster setMeasurementPrecision(String measurementPrecision) throws Exception;

	public ENOICharacteristicMaster setMissedTargetAction(String missedTargetAction) throws Exception;

	public ENOICharacteristicMaster setAppliesToInProcess(boolean appliesToInProcess) throws Exception;

	public ENOICharacteristicMaster setAppliesToBulk(boolean appliesToBulk) throws Exception;

	public ENOICharacteristicMaster setAppliesToFinalPackage(boolean appliesToFinalPackage) throws Exception;

	public String getCharacteristicTitle(Context context) throws Exception;

	public String getValuationType() throws Exception;

	public String getCharacteristicCategory() throws Exception;

	public String getRole(Context context) throws Exception;

	public String getPriority() throws Exception;

	public String getDimension(Context context) throws Exception;

	public String getDisplayUnit(Context context) throws Exception;

	public String getNominalValue(Context context) throws Exception;

	public String getMinimalValue(Context context) throws Exception;

	/**
	 * Reads back the flag passed as includeMinimal to setCharacteristicValues, and
	 * isMaximalIncluded does the same for includeMaximal.
	 */
	public boolean isMinimalIncluded(Context context) throws Exception;

	public String getMaximalValue(Context context) throws Exception;

	public boolean isMaximalIncluded(Context context) throws Exception;

	public StringList getMultiValue(Context context) throws Exception;

	public String getCharacteristicNotes() throws Exception;

	public String getMeasurementPrecision() throws Exception;

	public String getMissedTargetAction() throws Exception;

	public boolean isAppliesToInProcess() throws Exception;

	public boolean isAppliesToBulk() throws Exception;

	public boolean isAppliesToFinalPackage() throws Exception;

	/**
	 * Declares FrameworkException instead of the broader Exception used by most members.
	 */
	public ENOIParameterAggregation getParameterAggregation(Context context) throws FrameworkException;

	/**
	 * Unlike most getters here, it declares no checked exception and still takes a Context.
	 */
	public String getCharacteristicDescription(Context context);


 public MapList getConnectedTestMethods(Context context)  throws Exception;

 public void connectTestMethod(Context context,StringList testMethodIds)  throws Exception;

 public String getId(Context context);

 public void commit(Context context) throws Exception;

 public String getDimensionName(Context context) throws Exception;
 
 
 public String getCharacteristicMasterTitle();
 public void disconnectTestMethod(Context context,String relId) throws Exception;
 public MapList getRelatedCriteria(Context context, StringList relationships,String attributes) throws Exception;
 public MapList getDerviedCharacteristics(Context context,String characteristicID)	throws Exception;
 
 /**
  * Takes the characteristic to link and returns an ENOIDerivedCharacteristic, on which
  * setEvaluatedCriteria and commit can then be called.
  */
 public ENOIDerivedCharacteristic connectDerivedCharacteritic(Context context,ENOICharacteristic enCharacteristic)	throws FrameworkException;
 
 /**
  * The varargs parameter lets a call pass zero or more field selectables.
  */
 public Map getCharacteristicMasterDetails(Context context, String... fieldSelectables)throws Exception ;
 
 public MapList getWhereUsedData(Context context) throws Exception ;
 public Map<String, Object> getSelectDataMap() ;
public String getPhysicalID();
public void setEditMode(boolean editMode);

 /**
  * Disconnects the test method connections of the given ids.
  */
 public void disconnectTestMethods(Context context, StringList relIds) throws Exception;
}
