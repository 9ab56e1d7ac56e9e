/*
 * Maps logical enum constants to schema symbolic names and resolves each one to its real name at
 * call time through DAOHelper.getSchemaProperty with the caller's Context. dimensionExtension also
 * pairs each quantity interface with an upper-case unit code and provides a reverse lookup from
 * that code.
 */
package com.lanvebex.enovia.cont_quantity.mdl.constants;

import com.lanvebex.enovia.cont_quantity.mdl.util.DAOHelper;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class ContQntyEnum {

    public enum dimensionExtension{
    	ITF_MADEFROM_MASS("interface_VPMInstanceQuantity_Mass","MASS"),
    	ITF_MADEFROM_LENGTH("interface_VPMInstanceQuantity_Length","LENGTH"),
    	ITF_MADEFROM_AREA("interface_VPMInstanceQuantity_Area","AREA"),
    	ITF_MADEFROM_VOLUME("interface_VPMInstanceQuantity_Volume","VOLUME"),
    	ITF_MADEFROM_AsRequired("interface_VPMInstanceQuantity_AsRequired","ASREQUIRED");

    	public final String  mbmfItf;
    	public final String uom;
    	private dimensionExtension(String mbmfItf, String uom) {
    		this.mbmfItf = mbmfItf;
    		this.uom = uom;
    	}
    	/**
    	 * Built once in the static initializer, after all the constants exist; the unit codes are
    	 * distinct, so no entry overwrites another.
    	 */
    	private static final Map<String, dimensionExtension> UOMType = new HashMap<>();
    	    static {
    	        for (dimensionExtension dim : values()) {
    	        	UOMType.put(dim.uom, dim );
    	        }
    	    }
	    /**
	     * Exact, case-sensitive match: "MASS" finds ITF_MADEFROM_MASS, but "Mass", an unknown code
	     * or null all return null.
	     */
	    public static dimensionExtension getExtension(String dim) {
	        return UOMType.get(dim);
	    }
	    
	    /**
	     * get Interface Name from Dim Enum
	     */
	    public String get(Context context) {
	        // Resolves the symbolic name on every call; nothing is cached in the enum.
	        return DAOHelper.getSchemaProperty(context, mbmfItf);
	    }
    }
    
    public enum Extension {
        ITF_MADEFROM_AS_REQUIRED ("interface_VPMInstanceQuantity_AsRequired");

        private final String _name;

        private Extension(String name){
            this._name = name;
        }

        /**
         * get Interface Name from Enum
         */
       public String get(Context context) {
           return DAOHelper.getSchemaProperty(context, _name);
       }
       
       @Override
       public String toString() {
           return this._name;
       }
    }

    public enum Relationship {
        RELATIONSHIP_VPMInstance ("relationship_VPMInstance"),
        RELATIONSHIP_MUST_BE_MADE_FROM ("relationship_MustBeMadeFrom");

        private final String _name;

        private Relationship(String name){
            this._name = name;
        }

        /**
         * get Relationship Name from Enum
         */
        public String get(Context context) {
            return DAOHelper.getSchemaProperty(context, _name);
        }
        
        @Override
        public String toString() {
            return this._name;
        }
    }
}
