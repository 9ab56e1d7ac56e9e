package com.lanvebex.enovia.characteristic.interfaces;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;

/**
 * Groups the symbolic schema names used by characteristic code. Each constant holds a symbolic
 * key, not the real admin name; call the getter with a Context to resolve it.
 */
public class ENOCharacteristicEnum {

	/**
	 * Enums to retrieve characteristic type
	 * 
	 * 
	 */
    public static enum CharacteristicType {
        /**
         * Each key is looked up at run time through PropertyUtil, so renaming the string breaks
         * the lookup even though it still compiles.
         */
        CHARACTERISTIC_MASTER("type_CharacteristicMaster"), //$NON-NLS-1$
        CHARACTERISTIC("type_PlmParameter"); //$NON-NLS-1$

        private final String _name;

        CharacteristicType(String name) {
        	_name = name;
        }

	    /**
	     * Resolves the symbolic type key to the real type name for the given context.
	     */
	    public String getType(Context iContext) {
	    	return PropertyUtil.getSchemaProperty(iContext, _name);
	    }

	    /**
	     * The select that tells whether an object is of this type (or a type derived from it).
	     */
	    public String getSelectableForType(Context iContext) {
	    	return "type.kindof[" + getType(iContext) + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	    }
	    /**
	     * Returns the symbolic key, not the resolved type name; use getType when a database name
	     * is needed.
	     */
	    @Override
	    public String toString() {
	    	return _name;
	    }
    }
    
	/**
	 * Enums to retrieve characteristic attributes
	 * 
	 * 
	 */
    public static enum CharacteristicAttributes {

        /**
         * Keys must match the schema property names exactly, including case, for example
         * "attribute_COLORMinValue".
         */
        TITLE("attribute_Title"), //$NON-NLS-1$
        PLM_PARAM_DISPLAY_UNIT("attribute_PlmParamDisplayUnit"), //$NON-NLS-1$
        PLM_PARAM_ROLE("attribute_PlmParamRole"), //$NON-NLS-1$
        CHARACTERISTIC_CATEGORY("attribute_CharacteristicCategory"), //$NON-NLS-1$
        PARAMETER_PRIORITY("attribute_ParameterPriority"), //$NON-NLS-1$
        PLM_PARAM_VALUATION_TYPE("attribute_PlmParamValuationType"), //$NON-NLS-1$
        MAX_RANGE_PROPERTY("attribute_MaxRangeProperty"), //$NON-NLS-1$
        MIN_RANGE_PROPERTY("attribute_MinRangeProperty"), //$NON-NLS-1$
		VALUE_SET("attribute_ValueSet"), //$NON-NLS-1$
		CHARACTERISTIC_TITLE("attribute_CharacteristicTitle"), //$NON-NLS-1$
		CHARACTERISTIC_NOTES("attribute_CharacteristicNotes"), //$NON-NLS-1$
		MEASUREMENT_PRECISION("attribute_MeasurementPrecision"), //$NON-NLS-1$
		MISSED_TARGET_ACTION("attribute_MissedTargetActionRequired"), //$NON-NLS-1$
		APPLIES_TO_BULK("attribute_AppliesToBulk"), //$NON-NLS-1$
		APPLIES_TO_IN_PROCESS("attribute_AppliesToInProcess"), //$NON-NLS-1$
		APPLIES_TO_FINAL_PACKAGE("attribute_AppliesToFinalPackage"), //$NON-NLS-1$
		COLOR_MIN_VALUE("attribute_COLORMinValue"), //$NON-NLS-1$
		COLOR_MAX_VALUE("attribute_COLORMaxValue"), //$NON-NLS-1$
		COLOR_MULTI_VALUE("attribute_COLORMultiValue"), //$NON-NLS-1$
		COLOR_PARAMETER_VALUE("attribute_COLORParameterValue"), //$NON-NLS-1$
		SUBJECTIVE_MULTI_VALUE("attribute_SUBJECTIVEMultiValue"), //$NON-NLS-1$
		SUBJECTIVE_PARAMETER_VALUE("attribute_SUBJECTIVEParameterValue"), //$NON-NLS-1$
		MANDATORY_CHARACTERISTIC("attribute_MandatoryCharacteristic"), //$NON-NLS-1$
		OVERWRITE_ALLOWED_ON_CHILD("attribute_OverwriteAllowedOnChild"), //$NON-NLS-1$
		SEQUENCE_ORDER("attribute_SequenceOrder"), //$NON-NLS-1$
		TREE_ORDER("attribute_TreeOrder"), //$NON-NLS-1$
		PARAMETER_USAGE_DESCRIPTION("attribute_ParameterUsageDescription"), //$NON-NLS-1$
		EVALUATED_CRITERIA("attribute_EvaluatedCriteria"), //$NON-NLS-1$
		OBSCURE_UNIT_OF_MEASURE("attribute_ObscureUnitofMeasure"), //$NON-NLS-1$
		LOWER_SPECIFICATION_LIMIT("attribute_CharacteristicsLowerSpecificationLimit"), //$NON-NLS-1$
		UPPER_SPECIFICATION_LIMIT("attribute_CharacteristicsUpperSpecificationLimit"), //$NON-NLS-1$
		LOWER_ROUTINE_RELEASE_LIMIT("attribute_CharacteristicsLowerRoutineReleaseLimit"), //$NON-NLS-1$
		UPPER_ROUTINE_RELEASE_LIMIT("attribute_CharacteristicsUpperRoutineReleaseLimit"), //$NON-NLS-1$
		EXTERNAL_TEST_METHOD("attribute_ExternalTestMethod"), //$NON-NLS-1$
		COMPARE_TO_STD("attribute_CompareToStandard"), //$NON-NLS-1$
		V_NAME("attribute_V_Name"); //$NON-NLS-1$
				
        private final String _name;

        CharacteristicAttributes(String name) {
        	_name = name;
        }

	    /**
		 * @return the actual attribute name resolved from the symbolic name
		 */
	    public String getAttribute(Context iContext) {
		    return PropertyUtil.getSchemaProperty(iContext, _name);
	    }

	    /**
		 * @return the attribute prepared for select
		 */
	    public String getAttributeSelect(Context iContext) {
		    // Wraps the resolved name in the select form that DomainObject builds, for use in
		    // select lists.
		    return DomainObject.getAttributeSelect(getAttribute(iContext));
	    }

	    /**
	     * Gives the symbolic key, so passing an enum constant where a select is expected yields an
	     * unresolved name.
	     */
	    @Override
	    public String toString() {
	    	return _name;
	    }
    }
        
	/**
	 * Enums to retrieve policies applicable to characteristic types
	 * 
	 * 
	 */
    public static enum CharacteristicPolicy {
        CHARACTERISTIC_MASTER("policy_CharacteristicMaster"), //$NON-NLS-1$
        PARAMETER_AGGREGATION("policy_ParameterAggregation"); //$NON-NLS-1$

        private final String _name;

        CharacteristicPolicy(String name) {
        	_name = name;
        }

	    /**
	     * Resolves the symbolic policy key for the given context.
	     */
	    public String getPolicy(Context iContext) {
	    	return PropertyUtil.getSchemaProperty(iContext, _name);
	    }
	    @Override
	    public String toString() {
	    	return _name;
	    }
    }
    
	/**
	 * Enums to retrieve Relationship
	 * 
	 * 
	 */
    public static enum CharacteristicRelationships {
        /**
         * Symbolic relationship keys; the getters below turn them into real names and select
         * expressions.
         */
        DERIVED_CHARACTERISTIC("relationship_DerivedCharacteristic"), //$NON-NLS-1$
        CHARACTERISTIC_TEST_METHOD("relationship_CharacteristicTestMethod"), //$NON-NLS-1$
        PARAMETER_AGGREGATION("relationship_ParameterAggregation"), //$NON-NLS-1$
        PARAMETER_USAGE("relationship_ParameterUsage"), //$NON-NLS-1$
        ACTIVE_VERSION("relationship_ActiveVersion"), //$NON-NLS-1$
        LATEST_VERSION("relationship_LatestVersion"); //$NON-NLS-1$

        private final String _name;

        CharacteristicRelationships(String name) {
        	_name = name;
        }

	    /**
		 * @return the actual relationship name resolved from the symbolic name
		 */
	    public String getRelationship(Context iContext) {
		    return PropertyUtil.getSchemaProperty(iContext, _name);
	    }

	    @Override
	    public String toString() {
	    	return _name;
	    }

		/**
		 * 
		 * get RelSelect for rel
		 * @param iContext
		 * @param isFrom
		 * @param relEndSelect
		 * @return rel select to or from
		 */
		public String getRelSelect(Context iContext, boolean isFrom,
				String relEndSelect) {

			StringBuilder relEndSelectB = new StringBuilder(64);
    		// The side chosen here and the side appended after the bracket are always opposite, so
    		// the select lands on the object at the other end.
    		relEndSelectB.append(isFrom ? "from" : "to");//$NON-NLS-1$ //$NON-NLS-2$
    		relEndSelectB.append('[');
    		relEndSelectB.append(this.getRelationship(iContext));
    		relEndSelectB.append(']');
    		relEndSelectB.append('.');
    		relEndSelectB.append(isFrom ? "to" : "from");//$NON-NLS-1$ //$NON-NLS-2$
    		relEndSelectB.append('.');
    		relEndSelectB.append(relEndSelect);
    		return relEndSelectB.toString();
		}

		/**
		 * 
		 * get RelSelect for rel
		 * @param iContext
		 * @param isFrom
		 * @param relAttributeSelect
		 * @return rel attributes select for to or from
		 */
		public String getRelAttrSelect(Context iContext, boolean isFrom,
				CharacteristicAttributes relAttributeSelect) {
			StringBuilder relAttrSelectB = new StringBuilder(64);
    		relAttrSelectB.append(isFrom ? "from" : "to");//$NON-NLS-1$ //$NON-NLS-2$
    		relAttrSelectB.append('[');
    		relAttrSelectB.append(this.getRelationship(iContext));
    		relAttrSelectB.append(']');
    		relAttrSelectB.append('.');
    		// The attribute is resolved through the same context, so both names come from the same
    		// schema lookup.
    		relAttrSelectB.append(relAttributeSelect.getAttributeSelect(iContext));
    		return relAttrSelectB.toString();
		}
    }
    
	/**
	 * Enums to retrieve state applicable to characteristic types
	 * 
	 * 
	 */
    public static enum CharacteristicStates {
        /**
         * The first four states are used with the master policy and the last two with another
         * policy; the key alone does not carry the policy.
         */
        CHARACTERISTIC_MASTER_IN_WORK("state_In-Work"), //$NON-NLS-1$
        CHARACTERISTIC_MASTER_FROZEN("state_Frozen"), //$NON-NLS-1$
        CHARACTERISTIC_MASTER_RELEASE("state_Released"), //$NON-NLS-1$
        CHARACTERISTIC_MASTER_OBSOLETE("state_Obsolete"), //$NON-NLS-1$
        
        CHARACTERISTIC_DRAFT("state_Draft"), //$NON-NLS-1$
        CHARACTERISTIC_ACTIVE("state_Active"); //$NON-NLS-1$
        
        private final String _name;

        CharacteristicStates(String name) {
        	_name = name;
        }

	    /**
	     * States are resolved within a policy, so the caller must pass the resolved policy name,
	     * not a symbolic policy key.
	     */
	    public String getState(Context iContext, String iPolicy) {
	    	// Uses the four argument lookup that scopes the state key to the admin object of type
	    	// "policy" named iPolicy.
	    	return PropertyUtil.getSchemaProperty(iContext, "policy", iPolicy, _name); //$NON-NLS-1$
	    }
	    @Override
	    public String toString() {
	    	return _name;
	    }
    }

	/**
	 * Enums to retrieve interfaces applicable to characteristic types
	 *  
	 */
    public static enum CharacteristicInterfaces {
        /**
         * Interface keys, resolved through the same property lookup as the other groups.
         */
        CHARACTERISTIC("interface_Characteristics"), //$NON-NLS-1$
        CHARACTERISTIC_FORMULATION("interface_CharacteristicsFormulation"), //$NON-NLS-1$
        COLOR_CHARACTERISTIC("interface_ColorCharacteristic"), //$NON-NLS-1$
        SUBJECTIVE_CHARACTERISTIC("interface_SubjectiveCharacteristic"), //$NON-NLS-1$
        CHARACTERISTIC_AGGREGATION("interface_CharacteristicAggregation"), //$NON-NLS-1$
        OBSCURE_CHARACTERISTIC("interface_ObscureCharacteristic"), //$NON-NLS-1$
        ;

        private final String _name;

        CharacteristicInterfaces(String name) {
        	_name = name;
        }

	    public String getInterface(Context iContext) {
	    	return PropertyUtil.getSchemaProperty(iContext, _name);
	    }
	    @Override
	    public String toString() {
	    	return _name;
	    }
    }
    
	/**
	 * Enums to retrieve vaults used for characteristic masters
	 * 
	 * 
	 */
    public static enum CharacteristicMasterVault {
        /**
         * Single vault key; getVault resolves it for the given context.
         */
        VAULT_ESERVICE_PRODUCTION("vault_eServiceProduction"); //$NON-NLS-1$

        private final String _name;

        CharacteristicMasterVault(String name) {
        	_name = name;
        }

	    public String getVault(Context iContext) {
	    	return PropertyUtil.getSchemaProperty(iContext, _name);
	    }
	    @Override
	    public String toString() {
	    	return _name;
	    }
    }
}
