/*
 * Manages a part family and its member parts. create builds the family from generic object input,
 * and getInfo reads it back. createAndConnectPart makes a part from part input and returns a
 * string. addParts and removeParts change membership by arrays of part ids. getParts lists members
 * as a MapList shaped by caller-chosen selectables. getPartFamilyId takes no Context, unlike the
 * other operations.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces.services;

import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.factory.PartMgtFactory;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPartFamily;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IObjectIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress;
import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * 
 * Provides capability to create a Part Family and manage the parts being
 * created from within this context.
 * 
 * 
 */
public interface IPartFamilyService {

	public void checkLicense(Context context) throws MatrixException, PartMgtException;

	public void create(Context context, IObjectIngress ingress) throws MatrixException, PartMgtException;
		
	public IPartFamily getInfo(Context context) throws MatrixException, PartMgtException;

	public String createAndConnectPart(Context context, IPartIngress ingress) throws MatrixException, PartMgtException;
	
	public void addParts(Context context, String[] partIds) throws MatrixException, PartMgtException;

	public void removeParts(Context context, String[] partIds) throws MatrixException, PartMgtException;

	public MapList getParts(Context context, StringList selectables) throws MatrixException, PartMgtException;

	public String getPartFamilyId();

	/**
	 * The context and type are passed unchanged to PartMgtFactory.getPartFamilyService, whose
	 * result is returned directly.
	 */
	public static IPartFamilyService getService(Context context, String type) throws MatrixException, PartMgtException {
		return PartMgtFactory.getPartFamilyService(context, type);
	}

}
