package com.lanvebex.enovia.versioning.util;

import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.Locale;

import matrix.db.Context;

public enum ENOVersioningSemanticRelationType {
	/**
	 * The numbers are bit positions in the intent masks, so they must stay below 24 to fit
	 * INTENT_MASK_ALL and must not be reused.
	 */
	NONE (0), EVOLUTION (1), DERIVATIVE (2), FIX (3), INTEGRATE (4), STUDY (5), SPINOFF (6), IMPORT (7),
	FORE (8), LAST (9), SECONDARY(10), NEW (11), DUPLICATE (12), SPLIT(13), MAJOR(14), MINOR(15),
	/**
	 * ALL has -1 and is no single bit; 1 << -1 gives bit 31, which is why the mask methods treat
	 * ALL apart.
	 */
	ALL (-1);
	
	private int _nValue = 0;
	
	public static final String SEMANTIC_EVOLUTION_LONG = "EVOLUTION";
	public static final String SEMANTIC_DERIVATIVE_LONG = "DERIVATIVE";
	public static final String SEMANTIC_SPLIT_LONG = "SPLIT";
	public static final String SEMANTIC_FIX_LONG = "FIX";
	public static final String SEMANTIC_INTEGRATE_LONG = "INTEGRATE";
	public static final String SEMANTIC_STUDY_LONG = "STUDY";
	public static final String SEMANTIC_SPINOFF_LONG = "SPINOFF";
	public static final String SEMANTIC_IMPORT_LONG = "IMPORT";
	public static final String SEMANTIC_DUPLICATE_LONG = "DUPLICATE";
	public static final String SEMANTIC_SECONDARY_LONG = "SECONDARY";
	
	public static final String SEMANTIC_EVOLUTION_SHORT = "E";
	public static final String SEMANTIC_DERIVATIVE_SHORT = "D";
	public static final String SEMANTIC_SPLIT_SHORT = "SP";
	public static final String SEMANTIC_FIX_SHORT = "F";
	public static final String SEMANTIC_INTEGRATE_SHORT = "I";
	public static final String SEMANTIC_IMPORT_SHORT = "IM";
	public static final String SEMANTIC_STUDY_SHORT = "S";
	public static final String SEMANTIC_SPINOFF_SHORT = "SO";
	public static final String SEMANTIC_FORE_SHORT = "FORE";
	public static final String SEMANTIC_LAST_SHORT = "LAST";
	public static final String SEMANTIC_MINOR_SHORT = "MINOR";
	public static final String SEMANTIC_NONE_SHORT = "NONE";
	public static final String SEMANTIC_NEW_SHORT = "NEW";
	public static final String SEMANTIC_DUPLICATE_SHORT = "DUP";
	public static final String SEMANTIC_ALL_SHORT = "ALL";
	
	// Lower 24 bits set
	public static final int INTENT_MASK_ALL = 16777215;
	
	public static final String SEMANTIC_NLS_FILE = "VersionGraphIntentResources";
	public static final String SEMANTIC_NLS_PREFIX = "VersionGraph.Intent.";
	public static final String SEMANTIC_NLS_TITLE = ".Title";
	public static final String SEMANTIC_NLS_SHORT = ".Short";
	public static final String SEMANTIC_NLS_DETAIL = ".Description";
	
	
	private ENOVersioningSemanticRelationType(int value) {
		_nValue = value;
	}
	
	/**
	 * Provides the enum value
	 * @return the integer value of the intent
	 */
	public int getValue () {
		return _nValue;
	}
	
	/**
	 * 
	 * @param iContext : the user environment
	 * @param iNLSSuffix : the information expected {@link #SEMANTIC_NLS_SHORT, #SEMANTIC_NLS_DETAIL, #SEMANTIC_NLS_TITLE}
	 * @return the NLS string for this intent
	 */
	public String  getNlsInformation (Context iContext, String iNLSSuffix) {
		// The key is built from toString(), not name(), so SPLIT reads the DERIVATIVE entry and
		// MINOR the SECONDARY entry, and MAJOR and ALL fall back to NONE.
		String lKey = SEMANTIC_NLS_PREFIX + this.toString() + iNLSSuffix;
		return ( EnoviaResourceBundle.getProperty(iContext, // Context
                SEMANTIC_NLS_FILE, // Bundle
                iContext.getLocale(), // Locale
                lKey));
	}
	
	@Override
	public String toString() {
		String lIntentType = SEMANTIC_NONE_SHORT;
		
		// toString() is overridden, so SPLIT prints as DERIVATIVE and MINOR as SECONDARY; name()
		// is unchanged, so valueOf still works on the real names.
		switch (this) {
			case EVOLUTION :
				lIntentType = SEMANTIC_EVOLUTION_LONG;
				break;
			case DERIVATIVE :
			case SPLIT :
				lIntentType = SEMANTIC_DERIVATIVE_LONG;
				break;
			case FIX :
				lIntentType = SEMANTIC_FIX_LONG;
				break;
			case INTEGRATE :
				lIntentType = SEMANTIC_INTEGRATE_LONG;
				break;
			case STUDY :
				lIntentType = SEMANTIC_STUDY_LONG;
				break;
			case SPINOFF :
				lIntentType = SEMANTIC_SPINOFF_LONG;
				break;
			case IMPORT :
				lIntentType = SEMANTIC_IMPORT_LONG;
				break;
			case FORE : 
				lIntentType = "FORE";
				break;
			case LAST : 
				lIntentType = "LAST";
				break;
			case MINOR :
			case SECONDARY:
				lIntentType = SEMANTIC_SECONDARY_LONG;
				break;
			case NEW : 
				lIntentType = "NEW";
				break;
			case DUPLICATE : 
				lIntentType = SEMANTIC_DUPLICATE_LONG;
				break;
			default :
				lIntentType = SEMANTIC_NONE_SHORT;
		}
		return lIntentType;
	}

	public static ENOVersioningSemanticRelationType convertIntegerToSemanticVersionType(int iIntentValue) {
		ENOVersioningSemanticRelationType lIntentType = NONE;
		
		// Several values map to one type: 13 becomes DERIVATIVE and 15 becomes SECONDARY, so
		// converting to a type and back is not lossless, and unknown values become NONE.
		switch (iIntentValue) {
			case 1 :
				lIntentType = EVOLUTION;
				break;
			case 2 :
			case 13 :
				lIntentType = DERIVATIVE;
				break;
			case 3 :
				lIntentType = FIX;
				break;
			case 4 :
				lIntentType = INTEGRATE;
				break;
			case 5 :
				lIntentType = STUDY;
				break;
			case 6 :
				lIntentType = SPINOFF;
				break;
			case 7 :
				lIntentType = IMPORT;
				break;
			case 8 : 
				lIntentType = FORE;
				break;
			case 9 : 
				lIntentType = LAST;
				break;
			case 15 :
			case 10 :
				lIntentType = SECONDARY;
				break;
			case 11 : 
				lIntentType = NEW ;
				break;
			case 12 : 
				lIntentType = DUPLICATE;
				break;
			// 14 maps to MAJOR, although toString() and the string conversions have no MAJOR case
			// and give NONE.
			case 14 : 
				lIntentType = MAJOR;
				break;
			default :
				lIntentType = NONE;
		}
		return lIntentType;
	}
	
	
	public static ENOVersioningSemanticRelationType convertStringToSemanticVersionType(String iIntentString) {
		ENOVersioningSemanticRelationType lIntentType = NONE;
		
		// A null input throws NullPointerException; Locale.US keeps upper-casing the same in every
		// locale, so "i" matches "I" even in Turkish.
		switch (iIntentString.toUpperCase(Locale.US)) {
		   case "E" :
		      lIntentType = EVOLUTION;
			   break;
		   case "D" :
		   case "SP" :
			   lIntentType = DERIVATIVE;
			   break;
		   case "F" :
			   lIntentType = FIX;
			   break;
		   case "I" :
			   lIntentType = INTEGRATE;
		      break;
		   case "S" :
		      lIntentType = STUDY;
		      break;
		   case "SO" :
			   lIntentType = SPINOFF;
			   break;
		   case "IM" :
			   lIntentType = IMPORT;
			   break;
		   case "FORE" : 
			   lIntentType = FORE;
			   break;
			case "NEW" : 
				lIntentType = NEW;
				break;
			case "DUP" :
			case "DUPLICATE" :
				lIntentType = DUPLICATE;
				break;
		   case "EVOLUTION" :
			   lIntentType = EVOLUTION;
			   break;
		   case "DERIVATIVE" :
		   case "SPLIT" :
			   lIntentType = DERIVATIVE;
			   break;
		   case "FIX" :
			   lIntentType = FIX;
			   break;
		   case "INTEGRATE" :
			   lIntentType = INTEGRATE;
		      break;
		   case "STUDY" :
		      lIntentType = STUDY;
		      break;
		   case "SPINOFF" :
			   lIntentType = SPINOFF;
			   break;
		   case "IMPORT" : 
			   lIntentType = IMPORT;
			   break;
		   case "LAST" : 
			   lIntentType = LAST;
				break;
         case "MINOR" :
         case "SECONDARY" :
            lIntentType = SECONDARY;
            break;
		   // Unknown text such as "MAJOR", "ALL" or text with spaces yields NONE, which adds no
		   // bit to a mask.
		   default :
		      lIntentType = NONE;
		}
		return lIntentType;
	}
	
	
	public static String convertSemanticVersionTypeToString(ENOVersioningSemanticRelationType iIntentType) {
		String lSemanticValue = SEMANTIC_EVOLUTION_SHORT;
		
		// Null is reported as evolution rather than none.
		if (null == iIntentType) return lSemanticValue;
		
		switch (iIntentType) {
			case EVOLUTION :
				lSemanticValue = SEMANTIC_EVOLUTION_SHORT;
				break;
			case DERIVATIVE :
			case SPLIT :
				lSemanticValue = SEMANTIC_DERIVATIVE_SHORT;
				break;
			case FIX :
				lSemanticValue = SEMANTIC_FIX_SHORT;
				break;
			case INTEGRATE :
				lSemanticValue = SEMANTIC_INTEGRATE_SHORT;
				break;
			case STUDY :
				lSemanticValue = SEMANTIC_STUDY_SHORT;
				break;
			case SPINOFF :
				lSemanticValue = SEMANTIC_SPINOFF_SHORT;
				break;
			case IMPORT :
				lSemanticValue = SEMANTIC_IMPORT_SHORT;
				break;
			case FORE : 
				lSemanticValue = SEMANTIC_FORE_SHORT;
				break;
			case LAST : 
				lSemanticValue = SEMANTIC_LAST_SHORT;
				break;
			case MINOR:
			case SECONDARY:
				// The long form "SECONDARY" is returned here, since there is no short constant for
				// it.
				lSemanticValue = SEMANTIC_SECONDARY_LONG;
				break;
			case NEW :
				lSemanticValue = SEMANTIC_NEW_SHORT;
				break;
			case DUPLICATE :
				lSemanticValue = SEMANTIC_DUPLICATE_SHORT;
				break;
			default :
				lSemanticValue = SEMANTIC_NONE_SHORT;
		}
		return lSemanticValue;
	}

	

	//
	// Masking of intent for migration and clean-up
	//
   
	/**
	 * Returns intent mask Initialized from a input semantic type
	 * 
	 * @param iType the semantic version type
	 * @return a mask with the BIT corresponding to the input type
	 */
	public static int InitSemanticIntentMask(ENOVersioningSemanticRelationType iType) {
		int lIntentMask = 0;
		
		// ALL sets all 24 low bits at once; NONE gives 0, so it never takes a bit.
		if (iType == ENOVersioningSemanticRelationType.ALL) lIntentMask = INTENT_MASK_ALL;
		else if (iType != ENOVersioningSemanticRelationType.NONE) {
			// For example FIX (3) gives 1 << 3 = 8.
			lIntentMask = 1 << iType._nValue;
		}

		return lIntentMask;
	}

	/**
	 * Update a intent mask to add a new type
	 * 
	 * @param iMask the input mask to update
	 * @param iType the semantic type to include in the mask
	 * @param isRemove the flag specifying if we want to add or delete the input type from the input mask
	 * @return the updated mask
	 */
	public static int UpdateSemanticIntentMask(int iMask, ENOVersioningSemanticRelationType iType, boolean isRemove) {
		int iNewMask = iMask;
		
		if (iType != ENOVersioningSemanticRelationType.NONE) {
			// ALL is not excluded here, so it sets bit 31 rather than the full mask.
			int lBitToUpdate = 1 << iType._nValue;
			if (isRemove) {
				// The bit is checked first so XOR only clears it; removing an absent bit leaves
				// the mask unchanged. For example mask 12 minus FIX (8) gives 4.
				if ((iNewMask & lBitToUpdate) != 0) iNewMask = iNewMask ^ lBitToUpdate;
			} else {
				iNewMask = iNewMask | lBitToUpdate;
			}

		}
		return iNewMask;
	}
	
	/**
	 * Provides a value with each intent type specified in the input string
	 * @param iIntentTypeList String: string with the list of intent separated by comma
	 * @return mask with only the bit corresponding to the list of intent provided
	 */
	public static int SetSemanticIntentMaskFromIntentList(String iIntentTypeList) {
		int lSemanticMask = 0;
		
		// Initializing the mask depending on the intent list passed in arg
		if ("ALL".equalsIgnoreCase(iIntentTypeList)) lSemanticMask = INTENT_MASK_ALL;
		else {
			// Items are not trimmed, so "E, F" reads " F" as unknown and only EVOLUTION is set;
			// for example "E,F" gives 2|8 = 10.
			String[] lIntentTypes = iIntentTypeList.split(",");
			for (String lCurIntent : lIntentTypes) {
				ENOVersioningSemanticRelationType lIntentType = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(lCurIntent);
				lSemanticMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(lSemanticMask, lIntentType, false);
			}
		}

		return lSemanticMask;
	}
	

	/**
	 * Check if a intent is contains in the input mask specified
	 * 
	 * @param iMask the input mask to check
	 * @param iType the semantic type to check
	 * @return boolean define if the bit is present in the input mask
	 */
	public static boolean CheckIntentMask(int iMask, ENOVersioningSemanticRelationType iType) {
		// NONE checks bit 0, which no other type sets, so it is found only in a mask holding that
		// bit; ALL checks bit 31, not the full mask.
		int iBitToCheck = 1 << iType._nValue;
		
		return ((iMask & iBitToCheck) != 0);
	}

	/**
	 * display in the console the intents included in the mask
	 * @param iMask the intent mask to display
	 */
	public static void DisplayIntentInMask ( int iMask) {
		System.out.println("Intent mask: <" + iMask + ">");
		
		if ((iMask & (1 << EVOLUTION._nValue))   != 0) System.out.println("+ EVOLUTION");
		// SPLIT and DERIVATIVE share one output line, matching toString(), which gives SPLIT as
		// DERIVATIVE.
		if (((iMask & (1 << DERIVATIVE._nValue)) != 0) || ((iMask & (1 << SPLIT._nValue)) != 0)) System.out.println("+ DERIVATIVE");
		if ((iMask & (1 << INTEGRATE._nValue))   != 0) System.out.println("+ INTEGRATE");
		if ((iMask & (1 << STUDY._nValue))       != 0) System.out.println("+ STUDY");
		if ((iMask & (1 << SPINOFF._nValue))     != 0) System.out.println("+ SPINOFF");
		if ((iMask & (1 << FORE._nValue))        != 0) System.out.println("+ FORE");
		if ((iMask & (1 << LAST._nValue))        != 0) System.out.println("+ LAST");
		// MINOR is shown as SECONDARY; FIX, MAJOR and NONE bits print no line.
		if (((iMask & (1 << SECONDARY._nValue))  != 0) || (( iMask & (1 << MINOR._nValue))!= 0)) System.out.println("+ SECONDARY");
		if ((iMask & (1 << NEW._nValue))         != 0) System.out.println("+ NEW");
		if ((iMask & (1 << DUPLICATE._nValue))   != 0) System.out.println("+ DUPLICATE");
		if ((iMask & (1 << IMPORT._nValue))      != 0) System.out.println("+ IMPORT");
	}
	
	
}
