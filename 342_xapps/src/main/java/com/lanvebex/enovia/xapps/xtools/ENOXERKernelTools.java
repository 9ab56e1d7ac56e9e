package com.lanvebex.enovia.xapps.xtools;

import com.lanvebex.enovia.xapps.registry.admin.ENOXRestInfraRegistryManager;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Iterator;

import matrix.db.BusinessType;
import matrix.db.BusinessTypeList;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.StringList;

/***
 * This class is Helper class for any ER Kernel related operation 
 * 
 */
public class ENOXERKernelTools 
{
	/**
	 * Kinds used to choose which MQL command reads an id; getType only reads for businessobject
	 * and connection, and returns "" for the rest.
	 */
	public static enum ENOXBaseKind
	{
		pathtype,
		relationship,
		type,
		path,
		connection,
		businessobject
	}	

	/**
	 * Verify if input string is a bus or a rel type
	 * @param context
	 * @param inputString the bus or rel id
	 * @return true is it's a bus or rel, false otherwise
	 * @throws FrameworkException
	 */
	public static boolean isBusOrRel(Context context, String inputString) throws FrameworkException {
		// MQL "exists" gives TRUE or FALSE for a business object id, so despite the name a
		// connection id gives false here.
		String strCmd = "print bus $1 select $2 dump";
		String[] strCmdArgs = new String[] {inputString, "exists"};
		return "TRUE".equalsIgnoreCase(MqlUtil.mqlCommand(context, strCmd, strCmdArgs)) ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * Verify if input string is a type
	 * @param context
	 * @param inputString :if matches Vplm mask MQL returns the input string (i.e type symbolicname. For Ex:  for input=broadcast it returns name. 
	 *  if input=  type_broadcast it returns the symbolicname.For Ex: for inputString=  type_broadcast it returns broadcast
	 * @return true is it's a valid type, false otherwise
	 * @throws FrameworkException if MQL call fails
	 */
	public static boolean isBusType(Context context, String inputString) throws FrameworkException {
		// A symbolic name such as type_X is resolved to its real schema name before listing, since
		// MQL only knows real names.
		if (inputString.indexOf("type_") > -1) {
			inputString = PropertyUtil.getSchemaProperty(context, inputString);
		}

		String strCmd = "list type $1";
		String[] strCmdArgs = new String[] {inputString};
		String strRes = MqlUtil.mqlCommand(context, strCmd, strCmdArgs);
		// MQL list echoes the name back when it exists; comparing with the input, ignoring case,
		// rules out pattern matches that return other names.
		if (!ENOXMiscTools.isNullOrEmpty(strRes) && inputString.equalsIgnoreCase(strRes))
			return Boolean.TRUE;
		else
			return Boolean.FALSE;
	}

	/**
	 * Verify if input string is a Relationship type
	 * @param context
	 * @param inputString :if matches Vplm mask MQL returns the input string (i.e type symbolicname. For Ex:  for input=broadcast it returns name. 
	 *  if input=  type_broadcast it returns the symbolicname.For Ex: for inputString=  type_broadcast it returns broadcast
	 * @return true is it's a valid type, false otherwise
	 * @throws FrameworkException if MQL call fails
	 */
	public static boolean isRelType(Context context, String inputString) throws FrameworkException {
		// Same rule as isBusType: relationship_X symbolic names are resolved first, then the
		// echoed name must match the input.
		if (inputString.indexOf("relationship_") > -1) {
			inputString = PropertyUtil.getSchemaProperty(context, inputString);
		}

		String strCmd = "list rel $1";
		String[] strCmdArgs = new String[] {inputString};
		String strRes = MqlUtil.mqlCommand(context, strCmd, strCmdArgs);
		if (!ENOXMiscTools.isNullOrEmpty(strRes) && inputString.equalsIgnoreCase(strRes))
			return Boolean.TRUE;
		else
			return Boolean.FALSE;
	}

	/**
	 * Get attribute type
	 * @param context
	 * @param strRel :if matches Vplm mask MQL returns the input string (i.e type symbolicname. <br>
	 *   Ex:  for input=broadcast it returns name. <br> if input=  type_broadcast it returns the symbolicname. <br>
	 *   For Ex: for inputString=  type_broadcast it returns broadcast
	 * @param strAttribute : Name of an attribute
	 * @return Attribute Type for the given Attribute
	 * @throws Exception
	 */
	public static String getAttributeType(Context context, String strRel, String strAttribute) throws Exception {
		String strOutput = "";
		String strCmd = "print interface $1 select $2 dump";
		String[] strCmdArgs = new String[2];
		// Order matters: a name that is both a type and a relationship is treated as a type;
		// anything neither is queried as an interface.
		if (isBusType(context, strRel)) {
			strCmd = "print type $1 select $2 dump";
			// Only a symbolic prefix triggers schema resolution, following the same rule as the
			// matching is* check.
			strCmdArgs[0] = (strRel.indexOf("type_") > -1) ? PropertyUtil.getSchemaProperty(context, strRel) : strRel;
			strCmdArgs[1] = "attribute["+strAttribute+"].type";
		} else if (isRelType(context, strRel)) {
			strCmd = "print relationship $1 select $2 dump";
			strCmdArgs[0] = (strRel.indexOf("relationship_") > -1) ? PropertyUtil.getSchemaProperty(context, strRel) : strRel;
			strCmdArgs[1] = "attribute["+strAttribute+"].type";
		} else {
			strCmd = "print interface $1 select $2 dump";
			strCmdArgs[0] = (strRel.indexOf("interface_") > -1) ? PropertyUtil.getSchemaProperty(context, strRel) : strRel;
			strCmdArgs[1] = "attribute["+strAttribute+"].type";
		}
		// Returns the raw dump, which is empty or an MQL error when the attribute is not on the
		// owner.
		strOutput = MqlUtil.mqlCommand(context, strCmd, strCmdArgs);

		return strOutput;
	}

	/**
	 * Verify if an object is a kind of a given type
	 * @param context
	 * @param sObject : a bus or rel id
	 * @param sType : A valid type
	 * @return
	 * @throws FrameworkException
	 */
	public static boolean isKindOf(Context context, String sObject, String sType) throws FrameworkException {
		String sCmd1 = "print bus $1 select $2 dump";
		String sCmd2 = "print connection $1 select $2 dump";
		String[] CmdArgs = new String[] {sObject, "type.kindof["+sType+"]"};
		String sRes = "";
		// isBusOrRel is true only for business objects, so every other id is queried as a
		// connection.
		if(isBusOrRel(context, sObject)) {
			sRes = MqlUtil.mqlCommand(context, sCmd1, CmdArgs);
		} else {
			sRes = MqlUtil.mqlCommand(context, sCmd2, CmdArgs);
		}
		// A non-boolean reply, such as an empty string, counts as false.
		return "TRUE".equalsIgnoreCase(sRes) ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * Return the type of either a bus or a rel
	 * @param context
	 * @param sInput : a bus or rel id
	 * @param eKind
	 * @return
	 * @throws FrameworkException
	 */
	public static String getType(Context context, String sInput, ENOXBaseKind eKind) throws FrameworkException {
		String sCmd = "print bus $1 select $2 dump";
		String sCmd2 = "print connection $1 select $2 dump";
		String[] CmdArgs = new String[] {sInput, "type"};
		String sRes = "";
		switch(eKind) {
		case businessobject: sRes = MqlUtil.mqlCommand(context, sCmd, CmdArgs);
		break;
		case connection: sRes = MqlUtil.mqlCommand(context, sCmd2, CmdArgs);
		break;
		// Kinds other than businessobject and connection yield "" without any MQL call.
		default: sRes = "";
		break;
		}

		return sRes;
	}

	/**
	 * Return all valid types of a relationship
	 * @param context
	 * @param relId : a relationship id
	 * @return
	 * @throws MatrixException
	 */
	public static StringList getToTypes(Context context, String relId) throws MatrixException{
		// relId is resolved as a symbolic schema name, so it is a relationship name, not a
		// connection id.
		BusinessTypeList btList = new RelationshipType(PropertyUtil.getSchemaProperty(context,relId)).getToTypes(context);
		StringList types = new StringList();
		for (Iterator iterator = btList.iterator(); iterator.hasNext();) {
			BusinessType bt = (BusinessType) iterator.next();
			// The "null".equals check compares a String with a BusinessType, so only the null
			// check can skip an entry.
			if(null!=bt && !"null".equals(bt)) {
				types.addElement(bt.toString());
			}
		}
		return types;
	}

	/**
	 * Indicates whether the specified input exists as an object or as a connection in the database 
	 * @param context
	 * @param inputString : an object id or connection id
	 * @return
	 * @throws FrameworkException
	 */
	public static boolean existsBusOrRel(Context context, String inputString) throws FrameworkException {
		boolean boolRes = Boolean.FALSE;
		// check if it's a bus
		try {
			// A FrameworkException from the bus check is swallowed so the connection check still
			// runs.
			if (ENOXERKernelTools.isBusOrRel(context, inputString)) {
				boolRes = Boolean.TRUE;
				return boolRes;
			}
		} catch (FrameworkException ex) {
			// we won't do anything ... 
		}
		
		// if the bus check fails we'll validate it's a connection
		String strCmd = "print connection $1 select $2 dump";
		String[] strCmdArgs = new String[] {inputString, "id"};
		try {
			String strRes = MqlUtil.mqlCommand(context, strCmd, strCmdArgs);
			// An empty id means no connection; an MQL failure is also reported as false rather
			// than thrown.
			if ("".equalsIgnoreCase(strRes)) {
				boolRes = Boolean.FALSE;
			} else {
				boolRes = Boolean.TRUE;
			}
		} catch (FrameworkException ex) {
			boolRes = Boolean.FALSE;
		}

		return boolRes;
	}

	/**
	 * Verify if input string is an extension
	 * @param context
	 * @param inputString :if matches Vplm mask MQL returns the input string (i.e extension symbolicname. <br>
	 *   Ex:  for input=delmia_LogicalObject returns name <br> if input=  interface_delmia_LogicalObject it returns the symbolicname.<br>
	 *   For Ex: for inputString=  interface_broadcast it returns broadcast
	 * @return true is it's an extension, false otherwise
	 * @throws Exception if MQL call fails
	 */
	public static boolean isExtension(Context context, String inputString) throws Exception {
		// interface_X symbolic names are resolved first; the listed name must then equal the input
		// ignoring case.
		if (inputString.indexOf("interface_") > -1) {
			inputString = PropertyUtil.getSchemaProperty(context, inputString);
		}

		String strCmd = "list interface $1";
		String[] strCmdArgs = new String[] {inputString};
		String strRes = MqlUtil.mqlCommand(context, strCmd, strCmdArgs);
		if (!ENOXMiscTools.isNullOrEmpty(strRes) && inputString.equalsIgnoreCase(strRes))
			return Boolean.TRUE;
		else
			return Boolean.FALSE;
	}


	/**
	 * Verify if input is a 3DBOM resource that maps to an extension
	 * @param context
	 * @param inputString : a 3DBOM resource name; if no ER resource is registered for it, the input itself is checked
	 * @return true is it's an extension, false otherwise
	 * @throws Exception if MQL call fails
	 */
	public static boolean is3DBOMAnExtension(Context context, String inputString) throws Exception {

		// The registered ER resource takes precedence; the raw input is checked only when no
		// mapping exists.
		String er3DBOM = ENOXRestInfraRegistryManager.getInfraManager().getERResourceFrom3DBOMResource(context, inputString);
		if ( ENOXMiscTools.isNullOrEmpty(er3DBOM)) {
			return (isExtension(context, inputString));
		}
		else {
			return (isExtension(context, er3DBOM));		
		}
	}
}
