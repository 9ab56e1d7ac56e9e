/*
 * Creates an IMaterialAssociation by loading the class named in _materialAssociationImpl through
 * reflection and calling its no-argument constructor; failures reach the caller as the thrown
 * Exception.
 */
package com.lanvebex.enovia.made_of.mdl.factory;

import com.lanvebex.enovia.made_of.mdl.itf.IMaterialAssociation;

public interface MadeOfFactory {
	public final static String _materialAssociationImpl =  "com.lanvebex.enovia.made_of.mdl.implementations.MaterialAssociationImpl" ;
	public static IMaterialAssociation getMadeOfInstance() throws Exception {

		return (IMaterialAssociation) Class.forName(_materialAssociationImpl).getDeclaredConstructor().newInstance();

	}

}
