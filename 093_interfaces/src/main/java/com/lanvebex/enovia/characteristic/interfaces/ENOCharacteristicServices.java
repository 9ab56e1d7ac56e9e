/*
 * Static entry points for characteristic masters and for characteristics attached to items. The
 * master operations (create, update, read, revise, copy, promote, demote, derived and related
 * lookups) get an ENOICharacteristicMaster from ENOCharacteristicFactory and call it directly,
 * turning any failure into a FrameworkException that carries only the message text. The item-level
 * operations instead load the class named by CHARACTERISTIC_SERVICE_PATH through the factory's
 * class loader. They look up a static method by name and exact parameter types, invoke it with a
 * null receiver, and rethrow failures as a plain Exception wrapped around the cause. Several
 * creation and update paths first fetch applicable criteria output from ENOCriteriaServices and
 * pass it on to the service.
 */
package com.lanvebex.enovia.characteristic.interfaces;

import com.lanvebex.enovia.criteria.interfaces.ENOCriteriaServices;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Every member is static, so callers use the class name directly and no instance state is shared
 * between calls.
 */
public class ENOCharacteristicServices {

/**
 * Fully qualified name of the implementation class that every reflective method loads. It is
 * resolved at call time, and each caller calls loadClass before its try block, so a
 * ClassNotFoundException propagates unwrapped.
 */
private static final String CHARACTERISTIC_SERVICE_PATH = "com.lanvebex.enovia.characteristic.impl.CharacteristicServices";
	
	/**
	 * Builds a new master in steps. The factory creates it from type, title, category, role,
	 * dimension, display unit and valuation type, the chained setters fill the remaining fields,
	 * and commit is called. Only after that commit are the parameter aggregation's interface
	 * attributes written, with a fixed "No" and the overwrite flag, and committed on their own.
	 * Test methods are connected last, and the new id is returned. copyCharacteristicMaster calls
	 * this with a null type.
	 */
	public static String createCharacteristicMaster(Context context,
			String type,String masterTitle, String masterDesc,
			String characteristicName,String dimension, String displayUnit,
			String valuationType, String category, String role,
			String priortiy, String nominalValue, String minRange,
			String maxRange, boolean isMinIncl, boolean isMaxInc,
			StringList choices, String notes, String measurementPrecision,
			String missedTargetAction, boolean isInProcess, boolean isBulk,
			boolean isFinalProduct,boolean isOverWriteAllowedOnChild,String charDesc,StringList testMethods)
			throws Exception {
		try {
			// Title, category, role, dimension, unit and valuation type go to the factory rather
			// than to setters; the update path sets display unit and category through setters
			// instead.
			ENOICharacteristicMaster characteristic = ENOCharacteristicFactory
					.createCharacteristicMaster(context, type, masterTitle,
							category, role, dimension, displayUnit,
							valuationType);
			characteristic.setCharacteristicMasterDescription(masterDesc);
			// Each setter returns the master object, so all fields are set in one chain before
			// commit is called.
			characteristic
					.setCharacteristicTitle(context, characteristicName)
					.setCharacteristicDescription(context, charDesc)
					.setPriority(context, priortiy)
					.setCharacteristicValues(nominalValue, minRange, maxRange,
							isMinIncl, isMaxInc, choices)
					.setCharacteristicNotes(notes)
					.setMeasurementPrecision(measurementPrecision)
					.setMissedTargetAction(missedTargetAction)
					.setAppliesToFinalPackage(isFinalProduct)
					.setAppliesToBulk(isBulk)
					.setAppliesToInProcess(isInProcess);
			characteristic.commit(context);
			// String.valueOf turns the flag into "true" or "false"; copyCharacteristicMaster later
			// reads this value back and parses it with Boolean.parseBoolean.
			characteristic.getParameterAggregation(context).setInterfaceAttributes(context,"No",String.valueOf(isOverWriteAllowedOnChild)).commit(context);
			characteristic.connectTestMethod(context, testMethods);
			return characteristic.getId(context);
		} catch (InvocationTargetException e) {
			// A failure raised through reflection arrives as InvocationTargetException; only its
			// cause's localized message is kept, and the intermediate Exception adds nothing to
			// that text.
			throw new FrameworkException(
					(new Exception(e.getCause().getLocalizedMessage()))
							.getLocalizedMessage());
		} catch (Exception e) {
			// Any other failure, including a FrameworkException thrown by the steps above, is
			// rethrown as a new FrameworkException built from the message string alone.
			throw new FrameworkException(e.getLocalizedMessage());
		}
	}
	
    /**
     * Loads an existing master by id, switches it to edit mode, applies every passed value in one
     * chain and commits. The overwrite flag is then stored on the parameter aggregation with its
     * own commit, and test methods are connected. The method returns true whenever it returns at
     * all; every failure leaves as a FrameworkException, never as false.
     */
    public static boolean updateCharacteristicMaster(Context context,
            String characteristicMasterID, String masterTitle,
            String masterDescription, String characterisrticName,
            String displayUnit, String category, String valuationType,
            String priority, String nominalValue, String minRange,
            String maxRange, boolean isMinInc, boolean isMaxInc,
            StringList choices, String notes, String measurementPrecision,
            String missedTargetAction, boolean IsInProcess, boolean isBulk,
            boolean isFinalProduct,boolean isOverWriteAllowedOnChild,String charDesc,StringList testMethods)
            throws Exception {
        try {
            ENOICharacteristicMaster characteristicMasterObjectByID = ENOCharacteristicFactory
                    .getCharacteristicMasterById(context,
                            characteristicMasterID);
            // Edit mode is switched on before any setter in the chain runs; the create path has no
            // such step.
            characteristicMasterObjectByID.setEditMode(true);
            characteristicMasterObjectByID
                    .setCharacteristicMasterTitle(context, masterTitle)
                    .setCharacteristicMasterDescription(masterDescription)
                    .setCharacteristicTitle(context, characterisrticName)
                    .setCharacteristicDescription(context, charDesc)
                    .setDisplayUnit(context, displayUnit)
                    .setCharacteristicCategory(context, category)
                    .setPriority(context, priority)
                    .setCharacteristicValues(nominalValue, minRange, maxRange,
                            isMinInc, isMaxInc, choices)
                    .setCharacteristicNotes(notes)
                    .setMissedTargetAction(missedTargetAction)
                    .setMeasurementPrecision(measurementPrecision)
                    .setAppliesToInProcess(IsInProcess)
                    .setAppliesToBulk(isBulk)
                    .setAppliesToFinalPackage(isFinalProduct)
                    .commit(context);
            // Unlike the create path, which calls setInterfaceAttributes with "No" and the flag,
            // only the overwrite setting is written here.
            characteristicMasterObjectByID.getParameterAggregation(context).setOverWriteAllowedOnChild(String.valueOf(isOverWriteAllowedOnChild)).commit(context);
            characteristicMasterObjectByID.connectTestMethod(context, testMethods);
            return true;
        } catch (InvocationTargetException e) {
            throw new FrameworkException(
                    (new Exception(e.getCause().getLocalizedMessage()))
                            .getLocalizedMessage());
        } catch (Exception e) {
            throw new FrameworkException(e.getLocalizedMessage());
        }
    }
	
	/**
	 * Returns the map that the master's getCharacteristicMasterDetails builds for the requested
	 * field names. The varargs array is passed through as is, so a call with no names hands the
	 * master an empty array.
	 */
	public static Map<?,?> getCharacteristicMasterDetails(Context context, String characteristicMasterID,String...fieldNames) throws Exception
	   {
	       try {
	    	   Map<?,?> characteristicDetails = new HashMap();
	    	   ENOICharacteristicMaster characteristic = ENOCharacteristicFactory.getCharacteristicMasterById(context, characteristicMasterID);
	    	   characteristicDetails = characteristic.getCharacteristicMasterDetails(context,fieldNames);
	    	   return characteristicDetails;
	       } catch (InvocationTargetException ex) {
	           throw new FrameworkException((new Exception(ex.getCause().getLocalizedMessage())).getLocalizedMessage());
	       } catch (Exception e) {
	           throw new FrameworkException(e.getLocalizedMessage());
	       }
	   }
	
	/**
	 * Delegates revision to the loaded master and returns its string result unchanged; any failure
	 * becomes a FrameworkException.
	 */
	public static String reviseCharacteristicMaster(Context context,String characteristicMasterObjectId) throws Exception
	   {
	       try {
	    	   ENOICharacteristicMaster revisedCharacteristicMaster = ENOCharacteristicFactory.getCharacteristicMasterById(context, characteristicMasterObjectId);
	    	   String strRevisedCharacteristicMaster= revisedCharacteristicMaster.reviseCharacteristicMaster(context);
	    	   return strRevisedCharacteristicMaster;
	       } catch (InvocationTargetException ex) {
	           throw new FrameworkException((new Exception(ex.getCause().getLocalizedMessage())).getLocalizedMessage());
	       } catch (Exception e) {
	           throw new FrameworkException(e.getLocalizedMessage());
	       }
	   }

    /**
     * Copies a master by reading each stored field and passing the values to
     * createCharacteristicMaster with a null type, so the copy is a new master with its own id.
     * Test methods go across as the list of "id" values from the master's connected test methods.
     * A FrameworkException from the create call is caught below and rewrapped with the same
     * message.
     */
    public static String copyCharacteristicMaster(Context context,
            String characteristicMasterID) throws Exception {
        try {
            ENOICharacteristicMaster masterObject = ENOCharacteristicFactory
                    .getCharacteristicMasterById(context,
                            characteristicMasterID);
            // The flag is read as a string. Boolean.parseBoolean yields true only for "true" in
            // any letter case; anything else, null included, gives false.
            String isOverWriteAllowedOnChild = masterObject.getParameterAggregation(context).getOverWriteAllowedOnChild();
            // Arguments must follow createCharacteristicMaster's parameter order exactly. Many
            // neighbouring parameters are Strings or booleans, so a swapped pair would still
            // compile.
            return createCharacteristicMaster(context, null,
                    masterObject.getCharacteristicMasterTitle(),
                    masterObject.getDescription(),
                    masterObject.getCharacteristicTitle(context),
                    masterObject.getDimensionName(context),
                    masterObject.getDisplayUnit(context),
                    masterObject.getValuationType(),
                    masterObject.getCharacteristicCategory(),
                    masterObject.getRole(context),
                    masterObject.getPriority(), masterObject.getNominalValue(context),
                    masterObject.getMinimalValue(context),
                    masterObject.getMaximalValue(context),
                    masterObject.isMinimalIncluded(context),
                    masterObject.isMaximalIncluded(context),
                    masterObject.getMultiValue(context),
                    masterObject.getCharacteristicNotes(),
                    masterObject.getMeasurementPrecision(),
                    masterObject.getMissedTargetAction(),
                    masterObject.isAppliesToInProcess(),
                    masterObject.isAppliesToBulk(),
                    masterObject.isAppliesToFinalPackage(),
                    Boolean.parseBoolean(isOverWriteAllowedOnChild),
                    masterObject.getCharacteristicDescription(context),
                    toStringList(masterObject.getConnectedTestMethods(context), "id")
                    );
        } catch (InvocationTargetException e) {
            throw new FrameworkException(
                    (new Exception(e.getCause().getLocalizedMessage()))
                            .getLocalizedMessage());
        } catch (Exception e) {
            throw new FrameworkException(e.getLocalizedMessage());
        }
    }

	/**
	 * Returns the master's own promote result unchanged; false can only come from the master,
	 * while errors become FrameworkException.
	 */
	public static boolean promoteCharacteristicMaster(Context context,String characteristicMasterID) 
	        throws Exception
	   {
	       try {
	    	   ENOICharacteristicMaster characteristicMaster = ENOCharacteristicFactory.getCharacteristicMasterById(context, characteristicMasterID);
	    	   boolean status = characteristicMaster.promote(context);
	    	   return status;
	       } catch (InvocationTargetException e) {
	           throw new FrameworkException((new Exception(e.getCause()
	                   .getLocalizedMessage())).getLocalizedMessage());
	       } catch (Exception e) {
	           throw new FrameworkException(e.getLocalizedMessage());
	       }
	   }
	
	/**
	 * Mirror of promoteCharacteristicMaster, returning the master's demote result as is.
	 */
	public static boolean demoteCharacteristicMaster(Context context,String characteristicMasterID) 
	        throws Exception
	   {
	       try {
	    	   ENOICharacteristicMaster characteristicMaster = ENOCharacteristicFactory.getCharacteristicMasterById(context, characteristicMasterID);
	    	   boolean status = characteristicMaster.demote(context);
	    	   return status;
	       } catch (InvocationTargetException e) {
	           throw new FrameworkException((new Exception(e.getCause()
	                   .getLocalizedMessage())).getLocalizedMessage());
	       } catch (Exception e) {
	           throw new FrameworkException(e.getLocalizedMessage());
	       }
	   }
	
	/**
	 * Collects the "id" value of each row the master returns for the given relationship type, in
	 * row order; no rows give an empty list.
	 */
	public static StringList getDerivedCharacteristics(Context context,String characteristicMasterID,String relationshipType) 
	        throws Exception
	   {
	       try {
	    	   StringList derivedCharacteristics = new StringList();
	    	   ENOICharacteristicMaster characteristicMaster = ENOCharacteristicFactory.getCharacteristicMasterById(context, characteristicMasterID);
	    	   MapList derviedCharacteristicsList = characteristicMaster.getDerviedCharacteristics(context, relationshipType);
	    	   for(int j=0;j<derviedCharacteristicsList.size();j++){
	    		   // Each id is cast to String, so a non-String value raises ClassCastException,
	    		   // which the catch below turns into a FrameworkException.
	    		   String tempId = (String) ((Map)derviedCharacteristicsList.get(j)).get("id");
	    		   derivedCharacteristics.add(tempId);
	    	   }
	    	   return derivedCharacteristics;
	       } catch (InvocationTargetException e) {
	           throw new FrameworkException((new Exception(e.getCause()
	                   .getLocalizedMessage())).getLocalizedMessage());
	       } catch (Exception e) {
	           throw new FrameworkException(e.getLocalizedMessage());
	       }
	   }
	
	/**
	 * Same pattern as getDerivedCharacteristics, but the rows come from the master's
	 * getRelatedCriteria call for the relationship type.
	 */
	public static StringList getRules(Context context,String characteristicMasterID,String relationshipType) 
	        throws Exception
	   {
	       try {
	    	   StringList rules = new StringList();
	    	   // The select must include "id", because the loop below reads only that key from
	    	   // each row.
	    	   StringList select = StringList.create("id");
	    	   ENOICharacteristicMaster characteristicMaster = ENOCharacteristicFactory.getCharacteristicMasterById(context, characteristicMasterID);
	    	   MapList mlRules = characteristicMaster.getRelatedCriteria(context, select, relationshipType);
	    	   for(int j=0;j<mlRules.size();j++){
	    		   String tempId = (String) ((Map)mlRules.get(j)).get("id");
	    		   rules.add(tempId);
	    	   }
	    	   return rules;
	       } catch (InvocationTargetException e) {
	           throw new FrameworkException((new Exception(e.getCause()
	                   .getLocalizedMessage())).getLocalizedMessage());
	       } catch (Exception e) {
	           throw new FrameworkException(e.getLocalizedMessage());
	       }
	   }
	
	/**
	 * Passes straight through to the factory's characteristic utility and returns its list
	 * unchanged.
	 */
	public static StringList getCharacteristicMasters(Context context, String role, String searchRelation, boolean getAllMasters) throws Exception {
		 try {
			return ENOCharacteristicFactory.getCharacteristicUtil(context).getCharacteristicMastersBasedOnDimension(context, role, searchRelation, getAllMasters);
		} catch (InvocationTargetException e) {
			 throw new FrameworkException((new Exception(e.getCause()
	                    .getLocalizedMessage())).getLocalizedMessage());
		} catch (Exception e) {
			throw new FrameworkException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Shortest overload. It supplies null as perceptiveType, forwards percepectoName into the
	 * perceptiveName slot, and falls through to the 20-argument form.
	 */
	public static String createCharacteristicOnItem(Context context,String itemId,String masterTitle,String masterDesc,
			String characteristicName,String role,String uom,String category,String percepectoName,String priortiy,String nominalValue,String minRange,String maxRange,
			boolean isMinInc, boolean isMaxInc,StringList choices, Map<?,?> characteristicsAttibutes,StringList testMethods, boolean isApplyToChild) throws Exception
	{
		return createCharacteristicOnItem(context, itemId, masterTitle, masterDesc,
				characteristicName, role, uom, category, null, percepectoName, priortiy, nominalValue, minRange, maxRange, isMinInc, isMaxInc, choices,
				characteristicsAttibutes, testMethods, isApplyToChild);
	}
	
	/**
	 * Adds the perceptive type and forwards to the full form with a null strPercepectoID.
	 */
	public static String createCharacteristicOnItem(Context context,String itemId,String masterTitle,String masterDesc,
			String characteristicName,String role,String uom,String category,String perceptiveType,String perceptiveName,String priortiy,String nominalValue,String minRange,String maxRange,
			boolean isMinInc, boolean isMaxInc,StringList choices, Map<?,?> characteristicsAttibutes,StringList testMethods, boolean isApplyToChild) throws Exception
	{
		return createCharacteristicOnItem(context, itemId, masterTitle, masterDesc,
				characteristicName, role, uom, category, perceptiveType, perceptiveName, priortiy, nominalValue, minRange, maxRange, isMinInc, isMaxInc, choices,
				characteristicsAttibutes, testMethods, isApplyToChild, null);
	}
	
	/**
	 * Full form, which invokes createCharacteristicOnItem on the service class reflectively. Only
	 * InvocationTargetException is converted here, into an Exception whose cause is the service's
	 * own exception. Lookup failures such as NoSuchMethodException propagate as thrown.
	 */
	public static String createCharacteristicOnItem(Context context,String itemId,String masterTitle,String masterDesc,
			String characteristicName,String role,String uom,String category,String perceptiveType,String perceptiveName,String priortiy,String nominalValue,String minRange,String maxRange,
			boolean isMinInc, boolean isMaxInc,StringList choices, Map<?,?> characteristicsAttibutes,StringList testMethods, boolean isApplyToChild, String strPercepectoID) throws Exception
	{
		// The argument array and the type array below must stay in step, with 21 entries each in
		// the same order. The booleans are boxed to Boolean here and unboxed by Method.invoke
		// because their declared types are boolean.class.
		Object args[] = new Object[] { context,itemId,masterTitle,masterDesc,
				characteristicName,role,uom,category,perceptiveType,perceptiveName,priortiy,nominalValue,
				minRange,maxRange,isMinInc, isMaxInc,choices, characteristicsAttibutes,testMethods, isApplyToChild, strPercepectoID};
		
		// getMethod matches declared parameter types exactly, so Map.class and StringList.class
		// must name the target's declared types, not the runtime classes of the values passed.
		Class paramsTypes[] = new Class[] { Context.class,
				String.class,String.class,String.class,String.class,String.class,
				String.class, String.class,String.class,String.class,String.class,
				String.class, String.class,String.class,boolean.class, boolean.class,StringList.class, Map.class,
				StringList.class, boolean.class, String.class };
		// The factory's loader is used, so the service class is resolved from whatever that loader
		// can see.
		ClassLoader loader = ENOCharacteristicFactory.class.getClassLoader();
		Class claz = loader.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try {
			Method method = claz.getMethod("createCharacteristicOnItem",paramsTypes);
			// A null receiver works only because the looked-up method is static; for an instance
			// method, invoke would throw NullPointerException.
			String newCharacteristicId = (String) method.invoke(null, args);
			return newCharacteristicId;
		} catch (InvocationTargetException e) {
			throw new Exception(e.getCause());
		}
	}
	
	public static List<String> createCharacteristicOnItemBasedOnCriteria(Context context,String itemId, boolean isCreateNew) throws Exception{
		// Criteria output for the item is computed first and passed to the service, which
		// evaluates it against the item.
		List outputList = ENOCriteriaServices.getApplicableCriteriaOutput(context, itemId);
		Object args[] = new Object[] {context,itemId,outputList,isCreateNew};
		Class paramsTypes[] = new Class[] {Context.class,String.class,List.class,boolean.class};
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		// Declared outside the try so the copy step below can read it after the call succeeds.
		Map charMap;
		try{
			Method method = className.getMethod("evaluateCriteriaOnItem", paramsTypes);
			charMap = (Map) method.invoke(null, args);
		}catch(Exception e){
			// Lookup, access and invoke failures all land here, and each is replaced by an
			// Exception around its cause.
			throw new Exception(e.getCause());
		}
		List<String> lstCharIds = new ArrayList<String>();
		// Only the entries under "New_Characteristics" are copied into a new list. This runs
		// outside the try, so a null map or a missing key, which makes addAll receive null, gives
		// an unwrapped NullPointerException. The raw cast does not check that the elements are
		// Strings.
		lstCharIds.addAll((Collection<? extends String>) charMap.get("New_Characteristics"));
		return lstCharIds;
	}
	
	/**
	 * Two-argument form. It always passes true for the create flag and returns the service's whole
	 * result map instead of only the new ids.
	 */
	public static Map<String,Set<String>> createCharacteristicOnItemBasedOnCriteria(Context context,String itemId) throws Exception{
		List outputList = ENOCriteriaServices.getApplicableCriteriaOutput(context, itemId);
		Object args[] = new Object[] {context,itemId,outputList,true};
		Class paramsTypes[] = new Class[] {Context.class,String.class,List.class,boolean.class};
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try{
			Method method = className.getMethod("evaluateCriteriaOnItem", paramsTypes);
			// Unchecked raw cast: the keys and set contents are not verified here and surface only
			// when a caller reads them.
			Map<String,Set<String>> charMap = (Map) method.invoke(null, args);
			return charMap;
		}catch(Exception e){
			throw new Exception(e.getCause());
		}
	}
	
	/**
	 * Reflectively calls the service method of the same name with the item, the master and both
	 * flags, and returns the new characteristic id the service gives back.
	 */
	public static String createCharacteristicOnItemBasedOnMaster(Context context,
			String itemId, String characteristicMasterId, boolean isImmediateChildern, boolean overWriteAllowedOnChild)
			throws Exception {
		Object args[] = new Object[] { context, itemId, characteristicMasterId, isImmediateChildern,overWriteAllowedOnChild };

		Class paramsTypes[] = new Class[] { Context.class, String.class, String.class, boolean.class, boolean.class};
		
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);

		try {
			Method m = className.getMethod("createCharacteristicOnItemBasedOnMaster",
					paramsTypes);
			String newCharacteristicId = (String) m.invoke(null, args);
			
			return newCharacteristicId;
		} catch (Exception e) {
			// Every exception in this block is replaced by one wrapping its cause; for
			// InvocationTargetException that cause is the service's own exception.
			throw new Exception(e.getCause());
		}
	}
	
	public static List<String> createCharacteristicsBasedOnParent(Context context,String itemId) throws Exception{
		Object args[] = new Object[] {context,itemId};
		Class paramsTypes[] = new Class[] {Context.class,String.class};
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try{
			Method method = className.getMethod("createCharacteristicsBasedOnParent", paramsTypes);
			// Unchecked cast: the list from the service is returned without checking that its
			// elements are Strings.
			List<String> lstnewCharIds = (List<String>) method.invoke(null, args);
			return lstnewCharIds;
		}catch(Exception e){
			throw new Exception(e.getCause());
		}
	}
	/**
	 * Forwards the item, characteristic and balloon value to the service method of the same name
	 * and returns the id it yields.
	 */
	public static String copyAndAggregateCharacteristic(Context context,String itemId,String characteristicId,String balloonValue) throws Exception {
		Object args[] = new Object[] { context, itemId, characteristicId, balloonValue, };

		Class paramsTypes[] = new Class[] { Context.class, String.class, String.class, String.class};
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);

		try {
			Method method = className.getMethod("copyAndAggregateCharacteristic", paramsTypes);
			String newCharacteristicId = (String) method.invoke(null, args);
			return newCharacteristicId;
		} catch (Exception e) {
			throw new Exception(e.getCause());
		}

	}
	
	public static void deleteCharacteristic(Context context,String itemId,String characteristicUniqueId) throws Exception{
		Object args[] = new Object[] {context,itemId,characteristicUniqueId};
		Class paramsTypes[] = new Class[] {Context.class,String.class,String.class};
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try{
			Method method = className.getMethod("deleteCharacteristic", paramsTypes);
			 // The service's return value is discarded; completing without an exception is the
			 // only success signal.
			 method.invoke(null, args);
		}catch(Exception e){
			throw new Exception(e.getCause());
		}
	}
	
	
	/**
	 * Returns the service's StringList for the item unchanged.
	 */
	public static StringList getAssociatedCharacteristics(Context context,String itemId) throws Exception
	{
		Object args[] = new Object[] { context,itemId};
		Class paramsTypes[] = new Class[] { Context.class, String.class  };
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try{
			Method method = className.getMethod("getAssociatedCharacteristics",paramsTypes);
			StringList existingCharList = (StringList) method.invoke(null,args);
			return existingCharList;
		}catch(Exception e)
		{
			throw new Exception(e.getCause());
		}
	}
	
	/**
	 * Forwards to the service method spelled getAssociatedCharactertisticsOnItem. The lookup
	 * string, not this method's own name, must match the service exactly. relViceverse is boxed
	 * here and matched as boolean.
	 */
	public static MapList getAssociatedCharacteristicsOnItem(Context context,
			String itemId,List<String> relationShipType,boolean relViceverse) throws Exception {
		Object args[] = new Object[] { context, itemId ,relationShipType, relViceverse };
		Class paramsTypes[] = new Class[] { Context.class,String.class,List.class,boolean.class };
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try {
			Method method = className.getMethod("getAssociatedCharactertisticsOnItem",paramsTypes);
			MapList existingBalloonList = (MapList) method.invoke(null, args);
			return existingBalloonList;
		} catch (Exception e) {
			throw new Exception(e.getCause());
		}
	}
	
	/**
	 * Same lookup-by-spelling rule, with the service name
	 * getAssociatedCharactertisticObjectsOnItem; both lists are matched as List.class.
	 */
	public static List<ENOICharacteristic> getAssociatedCharacteristicObjectsOnItem(Context context,
			String itemId,List<String> stSelects, List<String> relationships, boolean relViceverse) throws Exception {
		Object args[] = new Object[] { context, itemId, stSelects, relationships, relViceverse };
		Class paramsTypes[] = new Class[] { Context.class,String.class,List.class,List.class, boolean.class };
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try {
			Method method = className.getMethod("getAssociatedCharactertisticObjectsOnItem",paramsTypes);
			List<ENOICharacteristic> existingBalloonList = (List<ENOICharacteristic>) method.invoke(null, args);
			return existingBalloonList;
		} catch (Exception e) {
			throw new Exception(e.getCause());
		}
	}
	
	
	/**
	 * Two overloads share the service name getCharacteristicDetails. getMethod tells them apart
	 * only by the type arrays: (Context, List, List) here and (Context, String) below.
	 */
	public static List<ENOICharacteristic> getCharacteristicDetails(Context context, List<String> characteristicIds, List<String> parameterNames) throws Exception{
		Object args[] = new Object[] {context,characteristicIds,parameterNames};
		Class paramsTypes[] = new Class[] {Context.class,List.class,List.class};
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try{
			Method method = className.getMethod("getCharacteristicDetails", paramsTypes);
			List<ENOICharacteristic> characteristicObj = (List<ENOICharacteristic>) method.invoke(null, args);
			return characteristicObj;
		}catch(Exception e){
			throw new Exception(e.getCause());
		}
	}
	
	/**
	 * The single-id form returns a map from the service instead of a list of characteristic
	 * objects.
	 */
	public static Map<String,Object> getCharacteristicDetails(Context context, String characteristicId) throws Exception{
		Object args[] = new Object[] {context,characteristicId};
		Class paramsTypes[] = new Class[] {Context.class,String.class};
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try{
			Method method = className.getMethod("getCharacteristicDetails", paramsTypes);
			Map<String,Object> characteristicObj = (Map<String,Object>) method.invoke(null, args);
			return characteristicObj;
		}catch(Exception e){
			throw new Exception(e.getCause());
		}
	}
	
	/**
	 * Returns the service's rows for the item unchanged.
	 */
	public static MapList getAllCharacteristicDetailsOnItem(Context context,String itemId) throws Exception
	{
		Object args[] = new Object[] {context,itemId};
		Class paramsTypes[] = new Class[] {Context.class,String.class};
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try{
			Method method = className.getMethod("getAllCharacteristicDetailsOnItem", paramsTypes);
			MapList existingBalloonsMapList = (MapList) method.invoke(null, args);
			return existingBalloonsMapList;
		} catch (Exception e){
			throw new Exception(e.getCause());
		}
	}
	
	/**
	 * charRelTypes is passed to the service as a List, and its rows are returned unchanged.
	 */
	public static MapList getCharacteristicDetailsForUI(Context context, String itemId,  List<String> charRelTypes) throws Exception
	{
		Object args[] = new Object[] {context,itemId, charRelTypes};
		Class paramsTypes[] = new Class[] {Context.class,String.class, List.class};
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try{
			Method method = className.getMethod("getCharacteristicDetailsForUI", paramsTypes);
			MapList existingBalloonsMapList = (MapList) method.invoke(null, args);
			return existingBalloonsMapList;
		} catch (Exception e){
			throw new Exception(e.getCause());
		}
	}
	
	public static String updateCharacteristicBasedOnItemCopiedFrom(Context context, String copiedFromItem, String copiedToItem) throws Exception{
		// Criteria output is computed for copiedToItem, the destination, not for the source item.
		List criteriaOutput = ENOCriteriaServices.getApplicableCriteriaOutput(context, copiedToItem);
		// Both item ids and the destination's criteria output go to the service; its status string
		// is returned unchanged.
		Object args[] = new Object[] {context,copiedFromItem,copiedToItem,criteriaOutput};
		Class paramsTypes[] = new Class[] {Context.class,String.class,String.class,List.class};
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try{
			Method method = className.getMethod("updateCharacteristicBasedOnItemCopiedFrom", paramsTypes);
			String status = (String) method.invoke(null, args);
			return status;
		}catch(Exception e){
			throw new Exception(e.getCause());
		}
	}
	
	/**
	 * Same flow as the copied-from case, but with one item: that item's criteria output goes along
	 * with its id.
	 */
	public static String updateCharacteristicBasedOnPreviousRevision(Context context, String itemId) throws Exception{
		List criteriaOutput = ENOCriteriaServices.getApplicableCriteriaOutput(context, itemId);
		Object args[] = new Object[] {context,itemId,criteriaOutput};
		Class paramsTypes[] = new Class[] {Context.class,String.class,List.class};
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try{
			Method method = className.getMethod("updateCharacteristicBasedOnPreviousRevision", paramsTypes);
			String status = (String) method.invoke(null, args);
			return status;
		}catch(Exception e){
			throw new Exception(e.getCause());
		}
	}
	
    public static boolean updateCharacteristicOnItem(Context context, String strCharId, boolean isOverwrite, String charName, String charDesc, String dimensionTitle, String uom, 
    		String category, String upperToleranceValue, String targetValue, String lowerToleranceValue, String measurementPrecision, boolean upperIncluded, boolean lowerIncluded, StringList lstValueRage, 
    		Map<?,?> characteristicsAttibutes, int imageId, StringList lstTestMethodIds) throws Exception{
        // The 18 arguments line up with the 18 types below. imageId is boxed to Integer and
        // matched to int.class.
        Object args[] = new Object[] {context,strCharId,isOverwrite,charName,charDesc,dimensionTitle,uom,category,upperToleranceValue,targetValue,lowerToleranceValue,measurementPrecision,upperIncluded,lowerIncluded,lstValueRage,characteristicsAttibutes,imageId,lstTestMethodIds};
        Class paramsTypes[] = new Class[] {Context.class,String.class,boolean.class,String.class,String.class,String.class,String.class,String.class,
        		String.class,String.class,String.class,String.class,boolean.class,boolean.class,StringList.class,Map.class,int.class, StringList.class};
        ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
        Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
        try{
            Method method = className.getMethod("updateCharacteristicOnItem", paramsTypes);
            // The service's Boolean result is unboxed into the primitive returned to the caller.
            boolean status = (Boolean) method.invoke(null, args);
            return status;
        }catch(Exception e){
            throw new Exception(e.getCause());
        }
    }
	
	/**
	 * Distinct from getDerivedCharacteristics above: this one takes a characteristic id and asks
	 * the service, while that one takes a master id and reads ids through the factory.
	 */
	public static List<String> getDerivedCharacterisitics(Context context,String characteristicId) throws Exception{
		Object args[]= new Object[] {context,characteristicId};
		Class paramsTypes[] = new Class[] {Context.class,String.class};
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try{
			Method method = className.getMethod("getDerivedCharacterisitics", paramsTypes);
			List<String> lstCharacteristicIds = (List) method.invoke(null, args);
			return lstCharacteristicIds;
		}catch(Exception e){
			throw new Exception(e.getCause());
		}
	}
	
	/**
	 * Returns the parent id string from the service unchanged.
	 */
	public static String getDerivationParent(Context context,String characteristicId) throws Exception{
		Object args[]= new Object[] {context,characteristicId};
		Class paramsTypes[] = new Class[] {Context.class,String.class};
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try{
			Method method = className.getMethod("getDerivationParent", paramsTypes);
			String parentId = (String) method.invoke(null, args);
			return parentId;
		}catch(Exception e){
			throw new Exception(e.getCause());
		}
	}
	
	/**
	 * Links parent and child through the service and returns the relationship id it gives back.
	 */
	public static String createDerivedCharacteristicRelationship(Context context,String parentId,String childId) throws Exception{
		Object args[] = new Object[] {context,parentId,childId};
		Class paramsTypes[] = new Class[] {Context.class,String.class,String.class};
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try{
			Method method = className.getMethod("createDerivedCharacteristicRelationship", paramsTypes);
			String relId = (String) method.invoke(null, args);
			return relId;
		}catch(Exception e){
			throw new Exception(e.getCause());
		}
	}
	
    public static String createCharacteristicInContext(Context context, String contextId, String masterTitle, String masterDesc, String characteristicName, String role, String uom, String category, String perceptiveName,
    		String priortiy, String nominalVal, String lowerToleranceVal, String upperToleranceVal, String measurementPrecision, String missedTargetAction, boolean lowerIncluded, boolean upperIncluded, StringList lstRangeValues, Map<?,?> attrValues, StringList lstTestMethodIds) throws Exception {
        // The 20 arguments line up with the 20 types below. Lower tolerance comes before upper,
        // and lowerIncluded before upperIncluded, an order that differs from
        // updateCharacteristicOnItem.
        Object args[] = new Object[] {context,contextId,masterTitle,masterDesc,characteristicName,role,uom,category,perceptiveName,priortiy,nominalVal,lowerToleranceVal,upperToleranceVal,measurementPrecision,missedTargetAction,lowerIncluded,upperIncluded,lstRangeValues,attrValues,lstTestMethodIds};
        Class paramsTypes[] = new Class[] {Context.class,String.class,String.class,String.class,String.class,String.class,String.class,String.class,String.class,
        		String.class,String.class,String.class,String.class,String.class,String.class,boolean.class,boolean.class,StringList.class,Map.class,StringList.class};
        ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
        Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
            try{
                Method method = className.getMethod("createCharacteristicInContext", paramsTypes);
                String characteristicId = (String) method.invoke(null, args);
                return characteristicId;
            }catch(InvocationTargetException e){
                throw new Exception(e.getCause());
            }
    }
	
	public static String updateCharacteristicAttribute(Context context, String characteristicId, String attributeName,
			Map<String, String> characteristicsAttibutes) throws Exception {
		// The map is matched as Map.class, whatever its key and value types, and the service's
		// string result is returned as is.
		Object args[] = new Object[] { context, characteristicId, attributeName, characteristicsAttibutes };
		Class paramsTypes[] = new Class[] { Context.class, String.class, String.class, Map.class };
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try {
			Method method = className.getMethod("updateCharacteristicAttribute", paramsTypes);
			String relId = (String) method.invoke(null, args);
			return relId;
		} catch (Exception e) {
			throw new Exception(e.getCause());
		}
	}
	
	/**
	 * Returns the service's String result (its warnings) unchanged; values may be lists (multi-valued attributes).
	 */
	public static String updateCharacteristicAttributeWithMultiValue(Context context, String itemId, String characteristicId,
			Map<String, Object> attributeMap) throws Exception {
		// Matched on Map.class, so the same lookup accepts maps whose values are single strings or
		// lists.
		Object args[] = new Object[] { context, itemId, characteristicId, attributeMap };
		Class paramsTypes[] = new Class[] { Context.class, String.class, String.class, Map.class };
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try {
			Method method = className.getMethod("updateCharacteristicAttributeWithMultiValue", paramsTypes);
			return (String) method.invoke(null, args);
		} catch (Exception e) {
			throw new Exception(e.getCause());
		}
	}

	public static void disconnectTestMethods(Context context, String charOrMasterId, StringList testMethodIds) throws Exception {
		// The id and the list of test method ids go straight to the service; disconnectTestMethod
		// below handles a single id.
		Object args[] = new Object[] { context, charOrMasterId, testMethodIds };
		Class paramsTypes[] = new Class[] { Context.class, String.class, StringList.class };
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try {
			Method method = className.getMethod("disconnectTestMethods", paramsTypes);
			method.invoke(null, args);
		} catch (Exception e) {
			throw new Exception(e.getCause());
		}
	}

	public static ByteArrayInputStream downloadFile(Context context, String fileId, String format) throws Exception
    {
		Object args[] = new Object[] {context,fileId,format};
		Class paramsTypes[] = new Class[] {Context.class,String.class, String.class};
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
        try {
        	Method method = className.getMethod("downloadFile", paramsTypes);
            // The service's result is cast to ByteArrayInputStream; any other stream type fails
            // the cast inside the try and is rewrapped.
            return (ByteArrayInputStream)method.invoke(null, args);
        } catch (Exception e) {
            throw new Exception(e.getCause());
        }
    }
	
	/**
	 * Returns the service's test method rows unchanged. Their "id" values can be extracted with
	 * toStringList, as copyCharacteristicMaster does for a master.
	 */
	public static MapList getConnectedTestMethods(Context context,String characteristicObjectID) throws Exception{
		Object args[] = new Object[] {context,characteristicObjectID};
		Class paramsTypes[] = new Class[] {Context.class,String.class};
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try{
			Method method = className.getMethod("getConnectedTestMethods", paramsTypes);
			MapList testMethods = (MapList) method.invoke(null, args);
			return testMethods;
		}catch(Exception e){
			throw new Exception(e.getCause());
		}
	}
	
	/**
	 * Service-side connection by id list, separate from the master's own connectTestMethod used by
	 * the create and update paths.
	 */
	public static void connectTestMethods(Context context,String characteristicObjectID, StringList testMethodIds) throws Exception{
		Object args[] = new Object[] {context,characteristicObjectID,testMethodIds};
		Class paramsTypes[] = new Class[] {Context.class,String.class, StringList.class};
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try{
			Method method = className.getMethod("connectTestMethods", paramsTypes);
			method.invoke(null, args);
		}catch(Exception e){
			throw new Exception(e.getCause());
		}
	}
	
	/**
	 * Disconnects one test method through the service; nothing is returned.
	 */
	public static void disconnectTestMethod(Context context,String characteristicObjectID, String testMethodID) throws Exception{
		Object args[] = new Object[] {context,characteristicObjectID,testMethodID};
		Class paramsTypes[] = new Class[] {Context.class,String.class,String.class};
		ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
		Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
		try{
			Method method = className.getMethod("disconnectTestMethod", paramsTypes);
			method.invoke(null, args);
		}catch(Exception e){
			throw new Exception(e.getCause());
		}
	}
	
	/**
	 * Collects the value under strKey from each map in iteration order. For example, rows {id=A}
	 * and {id=B} with key "id" give [A, B]. A row without the key adds null, a non-String value
	 * throws ClassCastException, and a null list throws NullPointerException.
	 */
	public static StringList toStringList(MapList mlist, String strKey)
    {
        StringList slist = new StringList();
        for(Iterator i = mlist.iterator(); i.hasNext();)
        {
            Map map = (Map)i.next();
            slist.add((String) map.get(strKey));
        }
        return slist;
    }
	
	public static Map<?,?> getParameterAggregatorObject(Context context, String strId, StringList slRelName, StringList slRelDirection) throws Exception
    {
        // Both StringLists are passed to the service as given, and the service's map is returned
        // unchanged.
        Object args[] = new Object[] { context, strId, slRelName, slRelDirection };
        Class paramsTypes[] = new Class[] { Context.class,String.class,StringList.class,StringList.class };
        ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
        Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
        try {
            Method method = className.getMethod("getParameterAggregatorObject",paramsTypes);
            Map<?,?> mReqNotation = (Map)method.invoke(null, args);
            return mReqNotation;
        } catch (Exception e) {
            throw new Exception(e.getCause());
        }
    }
	
	public static String getCategoryRanges(Context context, boolean isDynamicProduct) throws Exception
    {
        // The boolean is boxed for invoke, and the service's string is returned as is.
        Object args[] = new Object[] { context, isDynamicProduct};
        Class paramsTypes[] = new Class[] { Context.class, boolean.class};
        ClassLoader claz = ENOCharacteristicFactory.class.getClassLoader();
        Class className = claz.loadClass(CHARACTERISTIC_SERVICE_PATH);
        try {
            Method method = className.getMethod("getCategoryRanges",paramsTypes);
            return (String) method.invoke(null, args);
        } catch (Exception e) {
            throw new Exception(e.getCause());
        }
    }
}
