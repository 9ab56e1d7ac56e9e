/*
 * Declares, as public static strings, the twelve attribute names that hold an engineering
 * instance's position matrix, each paired with a short key such as matrix_1. The keys are also
 * gathered in matrixKeys in numeric order. Every attribute carries the same annotations: protected
 * OpenAPI exposure, optional, and not editable through attribute edits. Read in groups of three,
 * the example values give a 3x3 identity for matrix_1 to matrix_9, followed by 20, 150 and 80.
 */
package com.lanvebex.enovia.xapps.dseng.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dseno.V1.dictionaries.ENOXInstanceAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

import java.util.Arrays;
import java.util.List;

/**
 * Attribute Dictionaries for Engineering item instances.
 */
public class dsengEngInstanceAttributeDictionary extends ENOXInstanceAttributeDictionary  {

	        // Matrix details

	        public static String matrix_1Key = "matrix_1";
		    public static String matrix_2Key = "matrix_2";
		    public static String matrix_3Key = "matrix_3";
		    public static String matrix_4Key = "matrix_4";
		    public static String matrix_5Key = "matrix_5";
		    public static String matrix_6Key = "matrix_6";
		    public static String matrix_7Key = "matrix_7";
		    public static String matrix_8Key = "matrix_8";
		    public static String matrix_9Key = "matrix_9";
	 	    public static String matrix_10Key = "matrix_10";
		    public static String matrix_11Key = "matrix_11";
		    public static String matrix_12Key = "matrix_12";
		    
		    
		    /**
		     * Element order matters to anyone indexing this list: index 0 is matrix_1 and index 11
		     * is matrix_12. Arrays.asList returns a fixed-size list, so add or remove on it throws
		     * UnsupportedOperationException, while set still works.
		     */
		    public static List<String> matrixKeys = Arrays.asList(matrix_1Key,matrix_2Key,matrix_3Key,matrix_4Key,matrix_5Key,matrix_6Key,
		    		matrix_7Key,matrix_8Key,matrix_9Key,matrix_10Key,matrix_11Key,matrix_12Key

			);
		    
			// Position attribute
		    @openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PROTECTED, required = false, example = "1.0")
		    @attributeEdit(false)
		    public static String matrix_1 = "LPAbstractInstance.V_matrix_1";
			/**
			 * The annotation examples mark the diagonal slots: matrix_1, matrix_5 and matrix_9 use
			 * 1.0, and the other six of the first nine use 0.0.
			 */
			@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PROTECTED, required = false, example = "0.0")
		    @attributeEdit(false)
		    public static String matrix_2 = "LPAbstractInstance.V_matrix_2";
			@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PROTECTED, required = false, example = "0.0")
			@attributeEdit(false)
		    public static String matrix_3 = "LPAbstractInstance.V_matrix_3";
			@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PROTECTED, required = false, example = "0.0")
		    @attributeEdit(false)
			public static String matrix_4 = "LPAbstractInstance.V_matrix_4";
			@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PROTECTED, required = false, example = "1.0")
		    @attributeEdit(false)
		    public static String matrix_5 = "LPAbstractInstance.V_matrix_5";
			@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PROTECTED, required = false, example = "0.0")
			@attributeEdit(false)
			public static String matrix_6 = "LPAbstractInstance.V_matrix_6";
			@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PROTECTED, required = false, example = "0.0")
		    @attributeEdit(false)
		    public static String matrix_7 = "LPAbstractInstance.V_matrix_7";
			@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PROTECTED, required = false, example = "0.0")
			@attributeEdit(false)
			public static String matrix_8 = "LPAbstractInstance.V_matrix_8";
			@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PROTECTED, required = false, example = "1.0")
		    @attributeEdit(false)
			public static String matrix_9 = "LPAbstractInstance.V_matrix_9";
			/**
			 * The last three examples are the only ones outside 0 and 1. Each attribute name is
			 * the LPAbstractInstance.V_matrix_ prefix with the slot number appended, so renaming a
			 * slot means changing both its key string and this value.
			 */
			@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PROTECTED, required = false, example = "20.0")
		    @attributeEdit(false)
		    public static String matrix_10 = "LPAbstractInstance.V_matrix_10";
			@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PROTECTED, required = false, example = "150.0")
		    @attributeEdit(false)
		    public static String matrix_11 = "LPAbstractInstance.V_matrix_11";
			@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PROTECTED, required = false, example = "80.0")
			@attributeEdit(false)
		    public static String matrix_12 = "LPAbstractInstance.V_matrix_12";
		
}
