package com.lanvebex.enovia.characteristic.interfaces;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Entry point that reaches the implementation only through reflection, so this package has no
 * compile time link to it. A renamed or missing implementation method shows up only at run time as
 * NoSuchMethodException.
 */
public class ENOCharacteristicFactory {
    /** The full class name of the characteristic service */
    private static final String CHARACTERISTIC_SERVICE_PATH = "com.lanvebex.enovia.characteristic.impl.CharacteristicServices"; //$NON-NLS-1$


	/**
	 *  lazy load the Class and its methods
	 */
	private static class ServiceInstacneHolder {
		/** Lock objects for the 5 singletons to be created once with a double check in the getter method */
		private final static Object  _charServiceClassLock              = new Object();
		/**
		 * The two characteristic lookups share this lock and the two master lookups share the next
		 * one; only first use is serialized.
		 */
		private final static Object  _charServiceGetCharMthLock =new Object();
		private final static Object _charServiceGetCharMasterMthLock =new Object();

		/**
		 * Cached by double checked locking. The fields are not volatile, so the pattern depends on
		 * the cached Class and Method objects being fully built before they are seen.
		 */
		private static Class <?> charServiceClass = null; // to be loaded once
		private static Method mthGetCharacteristicById = null;
		private static Method mthGetCharMasterById = null;
		private static Method mthGetCharacteristicByIdWithSelects = null;
		private static Method mthGetCharMasterByIdWithSelects = null;

		
		/**
		 * Loads the implementation class with this class's loader the first time and then returns
		 * the cached class.
		 */
		public static Class <?> getCharacteristicServiceClass() throws ClassNotFoundException {
			if ( charServiceClass == null){
				synchronized (_charServiceClassLock){
					if ( charServiceClass == null){
						//  Load the Characteristic Service class 
						charServiceClass = ENOCharacteristicFactory.class.getClassLoader().loadClass(CHARACTERISTIC_SERVICE_PATH);
					}
				}
			}
			return charServiceClass;
		}

		/**
		 * Caches the two argument getCharacteristicById overload taking Context and String.
		 */
		public static Method getMethodGetCharacteristicById() throws NoSuchMethodException, SecurityException, ClassNotFoundException {
			if ( mthGetCharacteristicById == null){
				synchronized (_charServiceGetCharMthLock){
					if ( mthGetCharacteristicById == null){

						Class []paramTypes= new Class[2];
						paramTypes[0] = Context.class;
						paramTypes[1] = String.class;
					
						mthGetCharacteristicById = getCharacteristicServiceClass().getMethod("getCharacteristicById", paramTypes); //$NON-NLS-1$
					}
				}
			}
			return mthGetCharacteristicById;
		}

		/**
		 * Caches the three argument overload; getMethod picks it by the parameter types, so
		 * StringList must match the declared type exactly.
		 */
		public static Method getMethodCharacteristicByIdWithSelects() throws NoSuchMethodException, SecurityException, ClassNotFoundException {
			if ( mthGetCharacteristicByIdWithSelects == null){
				synchronized (_charServiceGetCharMthLock){
					if ( mthGetCharacteristicByIdWithSelects == null){

						Class []paramTypes= new Class[3];
						paramTypes[0] = Context.class;
						paramTypes[1] = String.class;
						paramTypes[2] = StringList.class;
					
						mthGetCharacteristicByIdWithSelects = getCharacteristicServiceClass().getMethod("getCharacteristicById", paramTypes); //$NON-NLS-1$
					}
				}
			}
			return mthGetCharacteristicByIdWithSelects;
		}
		
		/**
		 * Caches the two argument getCharacteristicMasterById overload.
		 */
		public static Method getMethodGetCharacteristicMasterById() throws NoSuchMethodException, SecurityException, ClassNotFoundException {
			if ( mthGetCharMasterById == null){
				synchronized (_charServiceGetCharMasterMthLock){
					if ( mthGetCharMasterById == null){

						Class []paramTypes= new Class[2];
						paramTypes[0] = Context.class;
						paramTypes[1] = String.class;
					
						mthGetCharMasterById = getCharacteristicServiceClass().getMethod("getCharacteristicMasterById", paramTypes); //$NON-NLS-1$
					}
				}
			}
			return mthGetCharMasterById;
		}
		
		/**
		 * Caches the four argument master overload with basic and full select lists.
		 */
		public static Method getMethodCharacteristicMasterByIdWithSelects() throws NoSuchMethodException, SecurityException, ClassNotFoundException {
			if ( mthGetCharMasterByIdWithSelects == null){
				synchronized (_charServiceGetCharMasterMthLock){
					if ( mthGetCharMasterByIdWithSelects == null){

						Class []paramTypes= new Class[4];
						paramTypes[0] = Context.class;
						paramTypes[1] = String.class;
						paramTypes[2] = StringList.class;
						paramTypes[3] = StringList.class;
					
						mthGetCharMasterByIdWithSelects = getCharacteristicServiceClass().getMethod("getCharacteristicMasterById", paramTypes); //$NON-NLS-1$
					}
				}
			}
			return mthGetCharMasterByIdWithSelects;
		}

	}

    
    /**
     * Method create Characteristic Master
     * @param context matrix context
     * @param characteristicMasterName
     * @param characteristicMasterRevion
     * @param characteristicMasterTitle
     * @param characteristicMasterDescription
     * @param characteristicMasterCategory
     * @param characteristicMasterNotes
     * @param characteristicMasterVault
     * @return created ENOICharacteristicMaster object
     * @throws Exception when creation failed
     */
    public static ENOICharacteristicMaster createCharacteristicMaster(Context context,
    		String characteristicMasterName, String characteristicMasterRevion, String characteristicMasterTitle,
    		String characteristicMasterDescription, String characteristicMasterCategory,
    		String characteristicMasterNotes, String characteristicMasterVault)
			throws Exception {

		// Argument order must match the parameter types below and the implementation's signature;
		// a swap among the String arguments is not caught anywhere.
		Object []paramValues= new Object[8];
		paramValues[0] = context;
		paramValues[1] = characteristicMasterName;
		paramValues[2] = characteristicMasterRevion;
		paramValues[3] = characteristicMasterTitle;
		paramValues[4] = characteristicMasterDescription;
		paramValues[5] = characteristicMasterCategory;
		paramValues[6] = characteristicMasterNotes;
		paramValues[7] = characteristicMasterVault;

		Class <?> [] paramTypes= new Class[8];
		paramTypes[0] = Context.class;
		paramTypes[1] = String.class;
		paramTypes[2] = String.class;
		paramTypes[3] = String.class;
		paramTypes[4] = String.class;
		paramTypes[5] = String.class;
		paramTypes[6] = String.class;
		paramTypes[7] = String.class;
        
        // This lookup is not cached, so each create call resolves the method again.
        Method mthodCreateCharacteristicMaster = ServiceInstacneHolder.getCharacteristicServiceClass().getMethod("createCharacteristicMaster", paramTypes); //$NON-NLS-1$

        // Invoked with a null target, so the implementation method must be static. Failures inside
        // it arrive wrapped in InvocationTargetException.
        return (ENOICharacteristicMaster) mthodCreateCharacteristicMaster.invoke(null, paramValues);
	}

    /**
     * Get the Characteristic Master object from its Id
     * @param context matrix context
     * @param objectId
     * @return ENOICharacteristicMaster
     * @throws Exception when retrieval failed
     */
    public static ENOICharacteristicMaster getCharacteristicMasterById(Context context, String objectId)
			throws Exception {

    	Object []paramValues= new Object[2];
		paramValues[0] = context;
		paramValues[1] = objectId;
		        
        // Errors in the implementation reach the caller wrapped in InvocationTargetException, not
        // unwrapped.
        return (ENOICharacteristicMaster) ServiceInstacneHolder.getMethodGetCharacteristicMasterById().invoke(null, paramValues);
	}

	/**
	 * Get the Characteristic Master object from its Id
	 * @param context
	 * @param objectId
	 * @param basicSelects predefined selects for characteristic master
	 * @param fullSelects extra selects for characteristic master
	 * @return
	 * @throws Exception
	 */
	public static ENOICharacteristicMaster getCharacteristicMasterById(Context context, String objectId,
			StringList basicSelects, StringList fullSelects)
	        throws Exception {

		Object []paramValues= new Object[4];
		paramValues[0] = context;
		paramValues[1] = objectId;
		paramValues[2] = basicSelects;
		paramValues[3] = fullSelects;
        
		// Either select list is passed through as given, including null.
		return (ENOICharacteristicMaster) ServiceInstacneHolder.getMethodCharacteristicMasterByIdWithSelects()
				.invoke(null, paramValues);
	}
    
	/**
	 * Get Master from name and revision
	 * @param iContext
	 * @param characteristicMasterName
	 * @param characteristicMasterRevion
	 * @return
	 * @throws Exception
	 */
    public static ENOICharacteristicMaster getCharacteristicMasterByNameAndRev(Context iContext, String characteristicMasterName,
    		String characteristicMasterRevion)
    				throws Exception {
		Object []paramValues= new Object[3];
		paramValues[0] = iContext;
		paramValues[1] = characteristicMasterName;
		paramValues[2] = characteristicMasterRevion;

		Class <?> [] paramTypes= new Class[3];
		paramTypes[0] = Context.class;
		paramTypes[1] = String.class;
		paramTypes[2] = String.class;
        
        // Resolved again on every call, like the create method.
        Method mthodGetCharacteristicMasterByNameAndRev = ServiceInstacneHolder.getCharacteristicServiceClass()
        		.getMethod("getCharacteristicMasterByNameAndRev", paramTypes); //$NON-NLS-1$

        return (ENOICharacteristicMaster) mthodGetCharacteristicMasterByNameAndRev.invoke(null, paramValues);

	}
    
    /**
     * Get the characteristic object from its Id
     * @param context matrix context
     * @param objectId
     * @return ENOICharacteristic
     * @throws Exception when retrieval failed
     */
    public static ENOICharacteristic getCharacteristicById(Context context, String objectId)
			throws Exception {

    	Object []paramValues= new Object[2];
		paramValues[0] = context;
		paramValues[1] = objectId;
		        
        return (ENOICharacteristic) ServiceInstacneHolder.getMethodGetCharacteristicById().invoke(null, paramValues);
	}

    /**
     * Get the characteristic object from its Id and selects
     * @param context matrix context
     * @param objectId
     * @param selectables
     * @return ENOICharacteristic
     * @throws Exception when retrieval failed
     */
   
    public static ENOICharacteristic getCharacteristicById(Context context, String objectId, StringList selectables)
			throws Exception {

    	Object []paramValues= new Object[3];
		paramValues[0] = context;
		paramValues[1] = objectId;
		paramValues[2] = selectables;
		        
        // The selectables list is handed to the implementation unchanged.
        return (ENOICharacteristic) ServiceInstacneHolder.getMethodCharacteristicByIdWithSelects().invoke(null, paramValues);
	}


    

    /**
     * Method to return utility interface for characteristics
     * @param iContext
     * @return characteristic utility object
     * @throws Exception
     */
    public static ENOICharacteristicsUtil getCharacteristicUtil(Context iContext)
				throws Exception {

    	// Stays null only if the invoked method itself returns null; every failure path throws.
    	ENOICharacteristicsUtil characterisitcUtil = null;
		Class <?> charServiceClass = null;
		try {

			charServiceClass = ServiceInstacneHolder.getCharacteristicServiceClass();

	        // Looks up a no argument static method, so it is invoked with no arguments and
	        // iContext is not used.
	        Method mthodCharacteristicUtil = charServiceClass.getMethod("getCharacteristicUtil"); //$NON-NLS-1$

	        characterisitcUtil = (ENOICharacteristicsUtil) mthodCharacteristicUtil
	        									.invoke(null);
		} catch (Exception e) {
			// Prints the stack trace and then rethrows. getCause is set only for
			// InvocationTargetException; lookup failures such as ClassNotFoundException have no
			// cause, so the new exception carries null and loses the original.
			e.printStackTrace();
			throw new Exception(e.getCause());
		}
		return characterisitcUtil;
    }


    /**
     * Method to get Parameter aggregation object
     * @param iContext
     * @param aggregationId
     * @return
     * @throws Exception
     */
    public static ENOIParameterAggregation getParameterAggregationById(Context iContext, String aggregationId) throws Exception{
    	ENOIParameterAggregation retObject = null;
    	
    	Object []paramValues= new Object[2];
		paramValues[0] = iContext;
		paramValues[1] = aggregationId;

		Class <?> [] paramTypes= new Class[2];
		paramTypes[0] = Context.class;
		paramTypes[1] = String.class;
        
		// Only InvocationTargetException is unwrapped to its cause here; reflection lookup errors
		// propagate unchanged as thrown by getMethod.
		try {
			Method mthodCharacteristicUtil = ServiceInstacneHolder.getCharacteristicServiceClass().getMethod("getParameterAggregationById", paramTypes); //$NON-NLS-1$

			retObject = (ENOIParameterAggregation) mthodCharacteristicUtil
											.invoke(null, paramValues);
		} catch(InvocationTargetException ite) {
			throw new Exception(ite.getCause());
		}
		return retObject;
    	
    }
    
    /**
     * Method to get Parameter usage object
     * @param iContext
     * @param aggregationId
     * @return
     * @throws Exception
     */
    public static ENOIParameterUsage getParameterUsageById(Context iContext, String aggregationId) throws Exception{
    	ENOIParameterUsage retObject = null;
    	
    	Object []paramValues= new Object[2];
		paramValues[0] = iContext;
		paramValues[1] = aggregationId;

		Class <?> [] paramTypes= new Class[2];
		paramTypes[0] = Context.class;
		paramTypes[1] = String.class;
        
		try {
			Method mthodCharacteristicUtil = ServiceInstacneHolder.getCharacteristicServiceClass().getMethod("getParameterUsageById", paramTypes); //$NON-NLS-1$

			retObject = (ENOIParameterUsage) mthodCharacteristicUtil
											.invoke(null, paramValues);
		} catch(InvocationTargetException ite) {
			throw new Exception(ite.getCause());
		}
		return retObject;
    	
    }
    
    /**
     * Method to getDerived characteristic by id
     * @param iContext
     * @param characteristicId
     * @return
     * @throws Exception
     */
    public static ENOIDerivedCharacteristic getDerivedCharacteristicById(Context iContext, String characteristicId) throws Exception{
    	ENOIDerivedCharacteristic retObject = null;
    	
    	Object []paramValues= new Object[2];
		paramValues[0] = iContext;
		paramValues[1] = characteristicId;

		Class <?> [] paramTypes= new Class[2];
		paramTypes[0] = Context.class;
		paramTypes[1] = String.class;
        
		try {
			Method mthodCharacteristicUtil = ServiceInstacneHolder.getCharacteristicServiceClass().getMethod("getDerivedCharacteristicById", paramTypes); //$NON-NLS-1$

			retObject = (ENOIDerivedCharacteristic) mthodCharacteristicUtil
											.invoke(null, paramValues);
		} catch(InvocationTargetException ite) {
			throw new Exception(ite.getCause());
		}
		return retObject;
    	
    }
    
}
