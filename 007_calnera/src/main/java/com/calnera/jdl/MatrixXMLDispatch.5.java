package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Each dispatch method in this class maps a numeric selector to one call on the target object. It
 * reads the call's arguments from serial and writes the reply back through the same serializer.
 */
public class MatrixXMLDispatch extends MatrixDispatch
{

	/*
	 * Decodes the XML arguments of a business object call, runs the matching operation on the object,
	 * and encodes the result.
	 */
	private static bosContext dispatch_bosBusinessObject(MatrixSession session,
			BufferedWriter writer,
			ByteArrayOutputStream out,
			Map<String, Object> context,
			MatrixXMLSerializable serial,
			bosBusinessObject bobj,
			int selector,
			String nsName,
			String entityName,
			int direction) throws Exception
	{ 
		// The reply leaves only through serial. rtn is never assigned below, so every path,
		// including the default one, returns null.
		bosContext rtn = null;
		String methodName = "";
		// The case number alone decides which bobj call runs and which elements are read, so
		// changing a number changes what a caller's selector reaches. Every case follows the same
		// sequence: read all arguments, with stackTrace read last; switch on XML trace mode if a
		// trace was sent; make the call; switch the mode off; reset serial onto writer and out;
		// open the entityName element; and write the result as returnVal.
		switch (selector) {
		// Selector 0 reads id and then a visuals struct. Its result is a struct, so a null from
		// open makes retVal.encode throw a NullPointerException after the start element is
		// written.
		case 0:
		{
			// Each argument is read by its element name together with the direction passed in by
			// the caller.
			String id = serial.decodeString("id", direction);
			bosActiveVisualsSt activeVisuals = new bosActiveVisualsSt(serial, "visuals", direction);
			// stackTrace comes last in every case. Here it is only compared with "" and never
			// parsed.
			String stackTrace = serial.decodeString("stackTrace",direction);
			// The XML flag and the trace are copied onto both the session and bobj only when a
			// trace came in. With no trace, the call runs without these setters being called
			// first.
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			// If open throws, the exception leaves the method here and the resets below are
			// skipped, so session and bobj keep the flag and trace set above.
			bosBusinessObjectSt retVal = bobj.open(session, id, activeVisuals);
			// After every call that returns, the session's flag and trace are cleared whether or
			// not a trace was sent. The next request on this session therefore starts with XML
			// mode off.
			session.setXML(false);
			session.setXMLStackTrace("");
			// bobj's flag is turned off only when it was turned on above.
			if (stackTrace != "")
				bobj.setXML(false);
			// The reset comes only after every argument has been read and the call has returned.
			// From here on, the serializer writes the reply to writer and out.
			serial.reset(writer, out);
			// The reply element is named by entityName exactly as the caller passed it in.
			serial.encodeStart(entityName, null, 0);
			// Struct results encode themselves under returnVal. String and boolean results go
			// through serial's encodeString or encodeBoolean, and array results go through
			// bosArrays.
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 1 identifies the object by name, type and rev instead of id. Here name is read
		// before type, while selectors 3 and 20 read type first.
		case 1:
		{
			String name = serial.decodeString("name", direction);
			String type = serial.decodeString("type", direction);
			String rev = serial.decodeString("rev", direction);
			bosActiveVisualsSt activeVisuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessObjectSt retVal = bobj.openTNR(session, name, type, rev, activeVisuals);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 2 adds vault after rev and otherwise matches selector 1, including the
		// name-first read order.
		case 2:
		{
			String name = serial.decodeString("name", direction);
			String type = serial.decodeString("type", direction);
			String rev = serial.decodeString("rev", direction);
			String vault = serial.decodeString("vault", direction);
			bosActiveVisualsSt activeVisuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessObjectSt retVal = bobj.openTNRV(session, name, type, rev, vault, activeVisuals);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 3 reads type, name, revision and vault in that order, with no visuals. Its
		// string result is written with encodeString.
		case 3:
		{
			String type = serial.decodeString("type", direction);
			String name = serial.decodeString("name", direction);
			String revision = serial.decodeString("revision", direction);
			String vault = serial.decodeString("vault", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			String retVal = bobj.getObjectId(session, type, name, revision, vault);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			serial.encodeString("returnVal", 1, retVal);
		} break; 
		// Selector 4 reads only id. The bosIconSt it gets back must be non-null for encode to be
		// called on it.
		case 4:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosIconSt retVal = bobj.getIcon(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 5 takes the same argument and returns the same bosIconSt type as selector 4,
		// but calls getImage.
		case 5:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosIconSt retVal = bobj.getImage(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selectors 6, 7 and 8 all read only id and return a bosBusObjOwnerSt. Only the bobj
		// method differs between them.
		case 6:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusObjOwnerSt retVal = bobj.getOwner(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 7 has the same shape as selector 6 and calls getAltOwner1.
		case 7:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusObjOwnerSt retVal = bobj.getAltOwner1(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 8 has the same shape as selector 6 and calls getAltOwner2.
		case 8:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusObjOwnerSt retVal = bobj.getAltOwner2(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 9 returns a bosBusObjBasicsSt, the same struct type that selector 10 reads as
		// its attr input.
		case 9:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusObjBasicsSt retVal = bobj.getBasics(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 10 reads attr as a whole struct from the "attr" element, after id and before
		// stackTrace. Its reply is a bosClientTaskSt array written by bosArrays rather than by a
		// struct's own encode.
		case 10:
		{
			String id = serial.decodeString("id", direction);
			bosBusObjBasicsSt attr = new bosBusObjBasicsSt(serial, "attr", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.update(session, id, attr);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// getHidden is a boolean element read right after id.
		case 11:
		{
			String id = serial.decodeString("id", direction);
			boolean getHidden = serial.decodeBoolean("getHidden", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusObjAttributeSt retVal = bobj.getAttributes(session, id, getHidden);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// attributes arrives as a string array read between id and getHidden. The read order
		// matches the parameter order of getAttributesFromList.
		case 12:
		{
			String id = serial.decodeString("id", direction);
			String[] attributes = bosArrays.bosStringArray(serial, "attributes", direction);
			boolean getHidden = serial.decodeBoolean("getHidden", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusObjAttributeSt retVal = bobj.getAttributesFromList(session, id, attributes, getHidden);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// systemName follows getHidden. The reply type carries units, unlike the reply of selector
		// 11.
		case 13:
		{
			String id = serial.decodeString("id", direction);
			boolean getHidden = serial.decodeBoolean("getHidden", direction);
			String systemName = serial.decodeString("systemName", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusObjAttributeWithUnitsSt retVal = bobj.getAttributesWithUnits(session, id, getHidden, systemName);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 14 combines selectors 12 and 13 and reads id, the attributes list, getHidden
		// and systemName, in that order.
		case 14:
		{
			String id = serial.decodeString("id", direction);
			String[] attributes = bosArrays.bosStringArray(serial, "attributes", direction);
			boolean getHidden = serial.decodeBoolean("getHidden", direction);
			String systemName = serial.decodeString("systemName", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusObjAttributeWithUnitsSt retVal = bobj.getAttributesWithUnitsFromList(session, id, attributes, getHidden, systemName);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 15 takes attributes as bosAttributeSt values, not the bosAttrLiteSt used by
		// selectors 16, 17 and the create and connect calls.
		case 15:
		{
			String id = serial.decodeString("id", direction);
			bosAttributeSt[] attributes = bosArrays.bosAttributeStArray(serial, "attributes", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.setAttributes(session, id, attributes);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// The names to fetch come in under "attrNames". The reply is a bosAttrLiteSt array, the
		// same type that selector 17 takes back in.
		case 16:
		{
			String id = serial.decodeString("id", direction);
			String[] attrNames = bosArrays.bosStringArray(serial, "attrNames", direction);
			boolean getHidden = serial.decodeBoolean("getHidden", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosAttrLiteSt[] retVal = bobj.getAttributeValues(session, id, attrNames, getHidden);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosAttrLiteStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selector 17 reads attributes as a bosAttrLiteSt array and replies with client tasks.
		case 17:
		{
			String id = serial.decodeString("id", direction);
			bosAttrLiteSt[] attributes = bosArrays.bosAttrLiteStArray(serial, "attributes", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.setAttributeValues(session, id, attributes);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Here the hidden flag is read from "showHidden", while other selectors use "getHidden" or
		// "checkHidden". The element name has to match per selector.
		case 18:
		{
			String id = serial.decodeString("id", direction);
			boolean showHidden = serial.decodeBoolean("showHidden", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosProgramSt[] retVal = bobj.getMethods(session, id, showHidden);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosProgramStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Three booleans are read in the order showHidden, nonWeb, web and passed to getForms in
		// that same order.
		case 19:
		{
			String id = serial.decodeString("id", direction);
			boolean showHidden = serial.decodeBoolean("showHidden", direction);
			boolean nonWeb = serial.decodeBoolean("nonWeb", direction);
			boolean web = serial.decodeBoolean("web", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosFormSt[] retVal = bobj.getForms(session, id, showHidden, nonWeb, web);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosFormStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selector 20 reads the same four identifying values as selector 3, but the revision
		// element here is "rev" rather than "revision". The boolean result is written with
		// encodeBoolean.
		case 20:
		{
			String type = serial.decodeString("type", direction);
			String name = serial.decodeString("name", direction);
			String rev = serial.decodeString("rev", direction);
			String vault = serial.decodeString("vault", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			boolean retVal = bobj.exists(session, type, name, rev, vault);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			serial.encodeBoolean("returnVal", 1, retVal);
		} break; 
		// In selector 21, visuals sits between vault and policy in the read order. The call is
		// Create with a capital C, and the reply is a bosBusinessObjectReturnSt.
		case 21:
		{
			String type = serial.decodeString("type", direction);
			String name = serial.decodeString("name", direction);
			String revision = serial.decodeString("revision", direction);
			String vault = serial.decodeString("vault", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String policy = serial.decodeString("policy", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessObjectReturnSt retVal = bobj.Create(session, type, name, revision, vault, visuals, policy);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 22 extends selector 21 with interfaceTypeNames, attributes and two alternate
		// owners. The owner elements are spelled "altowner1" and "altowner2" in lower case, unlike
		// the variable names.
		case 22:
		{
			String type = serial.decodeString("type", direction);
			String name = serial.decodeString("name", direction);
			String revision = serial.decodeString("revision", direction);
			String vault = serial.decodeString("vault", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String policy = serial.decodeString("policy", direction);
			String[] interfaceTypeNames = bosArrays.bosStringArray(serial, "interfaceTypeNames", direction);
			bosAttrLiteSt[] attributes = bosArrays.bosAttrLiteStArray(serial, "attributes", direction);
			String altOwner1 = serial.decodeString("altowner1", direction);
			String altOwner2 = serial.decodeString("altowner2", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessObjectReturnSt retVal = bobj.createWithAttributes(session, type, name, revision, vault, visuals, policy, interfaceTypeNames, attributes, altOwner1, altOwner2);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 23 is selector 22 plus a bosObjectIdentifiersSt read from "ids" just before
		// stackTrace.
		case 23:
		{
			String type = serial.decodeString("type", direction);
			String name = serial.decodeString("name", direction);
			String revision = serial.decodeString("revision", direction);
			String vault = serial.decodeString("vault", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String policy = serial.decodeString("policy", direction);
			String[] interfaceTypeNames = bosArrays.bosStringArray(serial, "interfaceTypeNames", direction);
			bosAttrLiteSt[] attributes = bosArrays.bosAttrLiteStArray(serial, "attributes", direction);
			String altOwner1 = serial.decodeString("altowner1", direction);
			String altOwner2 = serial.decodeString("altowner2", direction);
			bosObjectIdentifiersSt ids = new bosObjectIdentifiersSt(serial, "ids", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessObjectReturnSt retVal = bobj.createWithAttributesAndIds(session, type, name, revision, vault, visuals, policy, interfaceTypeNames, attributes, altOwner1, altOwner2, ids);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 24 reads no vault, unlike selectors 21 to 23. The owner and both alternate
		// owners come before attributes, and attributes is read before interfaceTypeNames, which
		// is the reverse of selectors 22 and 23.
		case 24:
		{
			String type = serial.decodeString("type", direction);
			String name = serial.decodeString("name", direction);
			String revision = serial.decodeString("revision", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String policy = serial.decodeString("policy", direction);
			String compositionalRel = serial.decodeString("compositionalRel", direction);
			String composerId = serial.decodeString("composerId", direction);
			String owner = serial.decodeString("owner", direction);
			String altOwner1 = serial.decodeString("altowner1", direction);
			String altOwner2 = serial.decodeString("altowner2", direction);
			bosAttrLiteSt[] attributes = bosArrays.bosAttrLiteStArray(serial, "attributes", direction);
			String[] interfaceTypeNames = bosArrays.bosStringArray(serial, "interfaceTypeNames", direction);
			bosObjectIdentifiersSt ids = new bosObjectIdentifiersSt(serial, "ids", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessObjectReturnSt retVal = bobj.createComposee(session, type, name, revision, visuals, policy, compositionalRel, composerId, owner, altOwner1, altOwner2, attributes, interfaceTypeNames, ids);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// noError is read after id and passed straight through to Remove.
		case 25:
		{
			String id = serial.decodeString("id", direction);
			boolean noError = serial.decodeBoolean("noError", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.Remove(session, id, noError);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// The new values are read from the lower-case elements "newtype", "newname" and "newrev".
		case 26:
		{
			String id = serial.decodeString("id", direction);
			String newType = serial.decodeString("newtype", direction);
			String newName = serial.decodeString("newname", direction);
			String newRev = serial.decodeString("newrev", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.rename(session, id, newType, newName, newRev);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selector 27 reads visuals right after id, then the lower-case new* elements. It reads
		// icon last, as raw bytes, with decodeByteArray.
		case 27:
		{
			String id = serial.decodeString("id", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String newType = serial.decodeString("newtype", direction);
			String newName = serial.decodeString("newname", direction);
			String newRev = serial.decodeString("newrev", direction);
			String newVault = serial.decodeString("newvault", direction);
			String newPolicy = serial.decodeString("newpolicy", direction);
			byte[] icon = serial.decodeByteArray("icon", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessObjectReturnSt retVal = bobj.change(session, id, visuals, newType, newName, newRev, newVault, newPolicy, icon);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 28 reads eleven arguments in a fixed order. The four id strings sit between
		// newvault and the copy flags, and copyFiles is read before copyHistory.
		case 28:
		{
			String id = serial.decodeString("id", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String newName = serial.decodeString("newname", direction);
			String newRev = serial.decodeString("newrev", direction);
			String newVault = serial.decodeString("newvault", direction);
			String physicalId = serial.decodeString("physicalId", direction);
			String logicalId = serial.decodeString("logicalId", direction);
			String majorId = serial.decodeString("majorId", direction);
			String versionId = serial.decodeString("versionId", direction);
			boolean copyFiles = serial.decodeBoolean("copyFiles", direction);
			boolean copyHistory = serial.decodeBoolean("copyHistory", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessObjectReturnSt retVal = bobj.createCopy(session, id, visuals, newName, newRev, newVault, physicalId, logicalId, majorId, versionId, copyFiles, copyHistory);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// The clone info struct is read from the element "cloneInfoSt", not "cloneInfo".
		case 29:
		{
			String id = serial.decodeString("id", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			bosObjectCloneInfoSt cloneInfo = new bosObjectCloneInfoSt(serial, "cloneInfoSt", direction);
			bosAttrLiteSt[] attributes = bosArrays.bosAttrLiteStArray(serial, "attributes", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessObjectReturnSt retVal = bobj.createLogicalCopy(session, id, visuals, cloneInfo, attributes);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 30 reads only id and writes its string result with encodeString.
		case 30:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			String retVal = bobj.getLattice(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			serial.encodeString("returnVal", 1, retVal);
		} break; 
		// The lattice string read here is the same kind of value that selector 30 returns.
		case 31:
		{
			String id = serial.decodeString("id", direction);
			String lattice = serial.decodeString("lattice", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.setLattice(session, id, lattice);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// from is a boolean read before the target, and the target element is spelled "targetID"
		// with a capital ID.
		case 32:
		{
			String id = serial.decodeString("id", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String relation = serial.decodeString("relation", direction);
			boolean from = serial.decodeBoolean("from", direction);
			String targetId = serial.decodeString("targetID", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosRelationshipReturnSt retVal = bobj.connect(session, id, visuals, relation, from, targetId);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 33 is selector 32 plus interfaceTypeNames, attributes, owner, altowner1 and
		// altowner2, read after targetID in that order.
		case 33:
		{
			String id = serial.decodeString("id", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String relation = serial.decodeString("relation", direction);
			boolean from = serial.decodeBoolean("from", direction);
			String targetId = serial.decodeString("targetID", direction);
			String[] interfaceTypeNames = bosArrays.bosStringArray(serial, "interfaceTypeNames", direction);
			bosAttrLiteSt[] attributes = bosArrays.bosAttrLiteStArray(serial, "attributes", direction);
			String owner = serial.decodeString("owner", direction);
			String altOwner1 = serial.decodeString("altowner1", direction);
			String altOwner2 = serial.decodeString("altowner2", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosRelationshipReturnSt retVal = bobj.connectWithAttributes(session, id, visuals, relation, from, targetId, interfaceTypeNames, attributes, owner, altOwner1, altOwner2);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 34 is selector 33 with ids read last before stackTrace.
		case 34:
		{
			String id = serial.decodeString("id", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String relation = serial.decodeString("relation", direction);
			boolean from = serial.decodeBoolean("from", direction);
			String targetId = serial.decodeString("targetID", direction);
			String[] interfaceTypeNames = bosArrays.bosStringArray(serial, "interfaceTypeNames", direction);
			bosAttrLiteSt[] attributes = bosArrays.bosAttrLiteStArray(serial, "attributes", direction);
			String owner = serial.decodeString("owner", direction);
			String altOwner1 = serial.decodeString("altowner1", direction);
			String altOwner2 = serial.decodeString("altowner2", direction);
			bosObjectIdentifiersSt ids = new bosObjectIdentifiersSt(serial, "ids", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosRelationshipReturnSt retVal = bobj.connectWithAttributesAndIds(session, id, visuals, relation, from, targetId, interfaceTypeNames, attributes, owner, altOwner1, altOwner2, ids);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 35 reads no visuals and returns client tasks instead of a relationship struct.
		case 35:
		{
			String id = serial.decodeString("id", direction);
			String relation = serial.decodeString("relation", direction);
			boolean from = serial.decodeBoolean("from", direction);
			String targetId = serial.decodeString("targetID", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.disconnect(session, id, relation, from, targetId);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// The relationship id element is spelled "relID".
		case 36:
		{
			String id = serial.decodeString("id", direction);
			String relId = serial.decodeString("relID", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.disconnectRelID(session, id, relId);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selector 37 reads both targetID and relID and, like selectors 32 to 34, returns a
		// bosRelationshipReturnSt.
		case 37:
		{
			String id = serial.decodeString("id", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String relation = serial.decodeString("relation", direction);
			boolean from = serial.decodeBoolean("from", direction);
			String targetId = serial.decodeString("targetID", direction);
			String relId = serial.decodeString("relID", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosRelationshipReturnSt retVal = bobj.dropConnect(session, id, visuals, relation, from, targetId, relId);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// The revise info struct is read from "reviseInfoSt".
		case 38:
		{
			String id = serial.decodeString("id", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			bosObjectReviseInfoSt reviseInfo = new bosObjectReviseInfoSt(serial, "reviseInfoSt", direction);
			bosAttrLiteSt[] attributes = bosArrays.bosAttrLiteStArray(serial, "attributes", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessObjectReturnSt retVal = bobj.revise(session, id, visuals, reviseInfo, attributes);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// newid is lower case. composeeEntryList is read between inheritFiles and minorRevision,
		// and withTriggers is read last before stackTrace.
		case 39:
		{
			String id = serial.decodeString("id", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String newId = serial.decodeString("newid", direction);
			boolean inheritFiles = serial.decodeBoolean("inheritFiles", direction);
			bosComposeeEntrySt[] composeeEntryList = bosArrays.bosComposeeEntryStArray(serial, "composeeEntryList", direction);
			boolean minorRevision = serial.decodeBoolean("minorRevision", direction);
			boolean withTriggers = serial.decodeBoolean("withTriggers", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessObjectReturnSt retVal = bobj.reviseToObject(session, id, visuals, newId, inheritFiles, composeeEntryList, minorRevision, withTriggers);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 40 reads no visuals, only id, newid and inheritFiles.
		case 40:
		{
			String id = serial.decodeString("id", direction);
			String newId = serial.decodeString("newid", direction);
			boolean inheritFiles = serial.decodeBoolean("inheritFiles", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessObjectReturnSt retVal = bobj.insertRevisionBeforeObject(session, id, newId, inheritFiles);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selectors 41, 42 and 43 read only id and return client tasks. They differ only in the
		// bobj call.
		case 41:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.promote(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		case 42:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.demote(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		case 43:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.override(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selectors 44 and 45 read id and then state and pass both as strings.
		case 44:
		{
			String id = serial.decodeString("id", direction);
			String state = serial.decodeString("state", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.enable(session, id, state);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		case 45:
		{
			String id = serial.decodeString("id", direction);
			String state = serial.decodeString("state", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.disable(session, id, state);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selectors 46, 47 and 48 read signature and then sigComment and differ only in the bobj
		// call.
		case 46:
		{
			String id = serial.decodeString("id", direction);
			String signature = serial.decodeString("signature", direction);
			String sigComment = serial.decodeString("sigComment", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.approve(session, id, signature, sigComment);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		case 47:
		{
			String id = serial.decodeString("id", direction);
			String signature = serial.decodeString("signature", direction);
			String sigComment = serial.decodeString("sigComment", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.ignore(session, id, signature, sigComment);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		case 48:
		{
			String id = serial.decodeString("id", direction);
			String signature = serial.decodeString("signature", direction);
			String sigComment = serial.decodeString("sigComment", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.reject(session, id, signature, sigComment);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// scheduleDate is passed on as the string received. This method does no date parsing.
		case 49:
		{
			String id = serial.decodeString("id", direction);
			String state = serial.decodeString("state", direction);
			String scheduleDate = serial.decodeString("scheduleDate", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.schedule(session, id, state, scheduleDate);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// In selectors 50 and 51, the interface to add or remove is read from the element "name".
		case 50:
		{
			String id = serial.decodeString("id", direction);
			String name = serial.decodeString("name", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.addInterface(session, id, name);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		case 51:
		{
			String id = serial.decodeString("id", direction);
			String name = serial.decodeString("name", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.removeInterface(session, id, name);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selectors 52 and 53 read only id and return client tasks.
		case 52:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.lock(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		case 53:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.unlock(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// comment is read after id and passed through unchanged.
		case 54:
		{
			String id = serial.decodeString("id", direction);
			String comment = serial.decodeString("comment", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.reserve(session, id, comment);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selectors 55 and 56 read only id and return client tasks.
		case 55:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.unreserve(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		case 56:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.lockForUpdate(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selector 57 writes its string result with encodeString.
		case 57:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			String retVal = bobj.getDefaultFormat(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			serial.encodeString("returnVal", 1, retVal);
		} break; 
		// Selector 58 reads id and state and returns client tasks.
		case 58:
		{
			String id = serial.decodeString("id", direction);
			String state = serial.decodeString("state", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.current(session, id, state);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selectors 59, 60 and 61 read state and then date, both as strings. The date is neither
		// parsed nor checked here.
		case 59:
		{
			String id = serial.decodeString("id", direction);
			String state = serial.decodeString("state", direction);
			String date = serial.decodeString("date", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.actual(session, id, state, date);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		case 60:
		{
			String id = serial.decodeString("id", direction);
			String state = serial.decodeString("state", direction);
			String date = serial.decodeString("date", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.start(session, id, state, date);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		case 61:
		{
			String id = serial.decodeString("id", direction);
			String state = serial.decodeString("state", direction);
			String date = serial.decodeString("date", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.end(session, id, state, date);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// duration is read and passed as a string.
		case 62:
		{
			String id = serial.decodeString("id", direction);
			String state = serial.decodeString("state", direction);
			String duration = serial.decodeString("duration", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.duration(session, id, state, duration);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// For output, bosArrays.bosStringArray is called with a value argument. It is the writing
		// form of the same helper used to read string arrays.
		case 63:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			String[] retVal = bobj.access(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosStringArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selector 64 reads id and state and returns a string array.
		case 64:
		{
			String id = serial.decodeString("id", direction);
			String state = serial.decodeString("state", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			String[] retVal = bobj.stateAccess(session, id, state);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosStringArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selector 65 returns a bosStateSt array written through bosArrays.
		case 65:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosStateSt[] retVal = bobj.states(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosStateStArray(serial, "returnVal", 1, retVal);
		} break; 
		// fromState is read before toState, and the two are passed in that order.
		case 66:
		{
			String id = serial.decodeString("id", direction);
			String fromState = serial.decodeString("fromState", direction);
			String toState = serial.decodeString("toState", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosSignatureSt[] retVal = bobj.signatures(session, id, fromState, toState);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosSignatureStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selector 67 returns a bosFileSt array written through bosArrays.
		case 67:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosFileSt[] retVal = bobj.files(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosFileStArray(serial, "returnVal", 1, retVal);
		} break; 
		// In selectors 68, 69 and 70, limit is read as a short with decodeShort, and checkHidden
		// follows it. All three return a bosRelationshipSt array.
		case 68:
		{
			String id = serial.decodeString("id", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			short limit = serial.decodeShort("limit", direction);
			boolean checkHidden = serial.decodeBoolean("checkHidden", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosRelationshipSt[] retVal = bobj.relationsFrom(session, id, visuals, limit, checkHidden);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosRelationshipStArray(serial, "returnVal", 1, retVal);
		} break; 
		case 69:
		{
			String id = serial.decodeString("id", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			short limit = serial.decodeShort("limit", direction);
			boolean checkHidden = serial.decodeBoolean("checkHidden", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosRelationshipSt[] retVal = bobj.relationsTo(session, id, visuals, limit, checkHidden);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosRelationshipStArray(serial, "returnVal", 1, retVal);
		} break; 
		case 70:
		{
			String id = serial.decodeString("id", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			short limit = serial.decodeShort("limit", direction);
			boolean checkHidden = serial.decodeBoolean("checkHidden", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosRelationshipSt[] retVal = bobj.relationsAll(session, id, visuals, limit, checkHidden);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosRelationshipStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selector 71 returns the history as a plain string array.
		case 71:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			String[] retVal = bobj.history(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosStringArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selector 72 reads ten arguments. Here limit is an int read with decodeInteger, unlike
		// the short limit of selectors 68 to 70, and the two dates stay strings.
		case 72:
		{
			String id = serial.decodeString("id", direction);
			String[] events = bosArrays.bosStringArray(serial, "events", direction);
			boolean excludeEvents = serial.decodeBoolean("excludeEvents", direction);
			String user = serial.decodeString("user", direction);
			String fromDate = serial.decodeString("fromDate", direction);
			String toDate = serial.decodeString("toDate", direction);
			boolean last = serial.decodeBoolean("last", direction);
			String state = serial.decodeString("state", direction);
			boolean descending = serial.decodeBoolean("descending", direction);
			int limit = serial.decodeInteger("limit", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosHistorySt[] retVal = bobj.filteredHistory(session, id, events, excludeEvents, user, fromDate, toDate, last, state, descending, limit);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosHistoryStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selector 73 writes its boolean result with encodeBoolean.
		case 73:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			boolean retVal = bobj.promotable(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			serial.encodeBoolean("returnVal", 1, retVal);
		} break; 
		// Selectors 74, 75 and 76 read id and visuals. Selectors 74 and 75 return one struct,
		// while selector 76 returns an array written through bosArrays.
		case 74:
		{
			String id = serial.decodeString("id", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessObjectSt retVal = bobj.previousRevision(session, id, visuals);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		case 75:
		{
			String id = serial.decodeString("id", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessObjectSt retVal = bobj.nextRevision(session, id, visuals);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		case 76:
		{
			String id = serial.decodeString("id", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessObjectSt[] retVal = bobj.revisions(session, id, visuals);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosBusinessObjectStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selectors 77 and 78 read only id and write a string result.
		case 77:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			String retVal = bobj.nextMinorSequence(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			serial.encodeString("returnVal", 1, retVal);
		} break; 
		case 78:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			String retVal = bobj.nextMajorSequence(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			serial.encodeString("returnVal", 1, retVal);
		} break; 
		// order is an int. Selector 79 reads versionId before it, while selector 80 reads majorId
		// in the same position.
		case 79:
		{
			String id = serial.decodeString("id", direction);
			String versionId = serial.decodeString("versionId", direction);
			int order = serial.decodeInteger("order", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessObjectReturnSt retVal = bobj.addAsMajorRevision(session, id, versionId, order);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		case 80:
		{
			String id = serial.decodeString("id", direction);
			String majorId = serial.decodeString("majorId", direction);
			int order = serial.decodeInteger("order", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessObjectReturnSt retVal = bobj.addAsMinorRevision(session, id, majorId, order);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 81 reads only id and returns a bosBusinessObjectReturnSt.
		case 81:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessObjectReturnSt retVal = bobj.removeRevisionFromChain(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// boList is read with serial.decodeStringArray, while every other input string array in
		// this method, including grantees in selector 84, goes through bosArrays.bosStringArray.
		case 82:
		{
			String[] boList = serial.decodeStringArray("boList", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.revokeAll(session, boList);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// grants is a bosAccessDelegationSt array read after boList.
		case 83:
		{
			String[] boList = serial.decodeStringArray("boList", direction);
			bosAccessDelegationSt[] grants = bosArrays.bosAccessDelegationStArray(serial, "grants", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.grant(session, boList, grants);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selector 84 reads boList and then grantees, each with a different string-array reader.
		case 84:
		{
			String[] boList = serial.decodeStringArray("boList", direction);
			String[] grantees = bosArrays.bosStringArray(serial, "grantees", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.revoke(session, boList, grantees);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selector 85 reads the same inputs as selector 83 but calls revokeAccesses.
		case 85:
		{
			String[] boList = serial.decodeStringArray("boList", direction);
			bosAccessDelegationSt[] grants = bosArrays.bosAccessDelegationStArray(serial, "grants", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosClientTaskSt[] retVal = bobj.revokeAccesses(session, boList, grants);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosClientTaskStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selector 86 returns a bosAccessDelegationSt array for the id.
		case 86:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosAccessDelegationSt[] retVal = bobj.getAccessAll(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosAccessDelegationStArray(serial, "returnVal", 1, retVal);
		} break; 
		// In selectors 87, 88 and 89, the filter value is read before id, unlike most selectors,
		// where id comes first.
		case 87:
		{
			String grantor = serial.decodeString("grantor", direction);
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosAccessDelegationSt[] retVal = bobj.getAccessForGrantor(session, grantor, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosAccessDelegationStArray(serial, "returnVal", 1, retVal);
		} break; 
		case 88:
		{
			String grantee = serial.decodeString("grantee", direction);
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosAccessDelegationSt[] retVal = bobj.getAccessForGrantee(session, grantee, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosAccessDelegationStArray(serial, "returnVal", 1, retVal);
		} break; 
		case 89:
		{
			String grantKey = serial.decodeString("grantKey", direction);
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosAccessDelegationSt[] retVal = bobj.getAccessForGrantKey(session, grantKey, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosAccessDelegationStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selectors 90 and 91 read grantee, grantor and id, in that order. Selector 90 returns a
		// single struct encoded directly, while selector 91 returns an array.
		case 90:
		{
			String grantee = serial.decodeString("grantee", direction);
			String grantor = serial.decodeString("grantor", direction);
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosAccessDelegationSt retVal = bobj.getAccessForGranteeGrantor(session, grantee, grantor, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		case 91:
		{
			String grantee = serial.decodeString("grantee", direction);
			String grantor = serial.decodeString("grantor", direction);
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosAccessDelegationSt[] retVal = bobj.getAccessesForGranteeGrantor(session, grantee, grantor, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosAccessDelegationStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selectors 92 and 93 read only id and return string arrays.
		case 92:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			String[] retVal = bobj.getGrantees(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosStringArray(serial, "returnVal", 1, retVal);
		} break; 
		case 93:
		{
			String id = serial.decodeString("id", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			String[] retVal = bobj.getGrantors(session, id);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosStringArray(serial, "returnVal", 1, retVal);
		} break; 
		// objectSelect is a string array, and substitute is the boolean read after it.
		case 94:
		{
			String id = serial.decodeString("id", direction);
			String[] objectSelect = bosArrays.bosStringArray(serial, "objectSelect", direction);
			boolean substitute = serial.decodeBoolean("substitute", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosSelectObjectsSt retVal = bobj.select(session, id, objectSelect, substitute);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// level and limit are shorts. visuals is read last before stackTrace here, not right after
		// id as in most other selectors.
		case 95:
		{
			String id = serial.decodeString("id", direction);
			short level = serial.decodeShort("level", direction);
			String objWhereClause = serial.decodeString("objWhereClause", direction);
			String relWhereClause = serial.decodeString("relWhereClause", direction);
			short limit = serial.decodeShort("limit", direction);
			boolean checkHidden = serial.decodeBoolean("checkHidden", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosExpansionSt retVal = bobj.expand(session, id, level, objWhereClause, relWhereClause, limit, checkHidden, visuals);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 96 is selector 95 with name and workspaceUser inserted between the where
		// clauses and limit.
		case 96:
		{
			String id = serial.decodeString("id", direction);
			short level = serial.decodeShort("level", direction);
			String objWhereClause = serial.decodeString("objWhereClause", direction);
			String relWhereClause = serial.decodeString("relWhereClause", direction);
			String name = serial.decodeString("name", direction);
			String workspaceUser = serial.decodeString("workspaceUser", direction);
			short limit = serial.decodeShort("limit", direction);
			boolean checkHidden = serial.decodeBoolean("checkHidden", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosExpansionSt retVal = bobj.expandTable(session, id, level, objWhereClause, relWhereClause, name, workspaceUser, limit, checkHidden, visuals);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 97 reads twelve arguments. The relationship clause element is "relWhere", not
		// the "relWhereClause" used by selectors 95, 96, 98 and 99. recurse is a short, and getTo
		// is read before getFrom.
		case 97:
		{
			String id = serial.decodeString("id", direction);
			String relPattern = serial.decodeString("relPattern", direction);
			String typePattern = serial.decodeString("typePattern", direction);
			String[] objectSelect = bosArrays.bosStringArray(serial, "objectSelect", direction);
			String[] relSelect = bosArrays.bosStringArray(serial, "relSelect", direction);
			boolean getTo = serial.decodeBoolean("getTo", direction);
			boolean getFrom = serial.decodeBoolean("getFrom", direction);
			short recurse = serial.decodeShort("recurse", direction);
			String objWhereClause = serial.decodeString("objWhereClause", direction);
			String relWhere = serial.decodeString("relWhere", direction);
			short limit = serial.decodeShort("limit", direction);
			boolean checkHidden = serial.decodeBoolean("checkHidden", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosSelectExpandSt retVal = bobj.expandSelect(session, id, relPattern, typePattern, objectSelect, relSelect, getTo, getFrom, recurse, objWhereClause, relWhere, limit, checkHidden);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// structureName follows id. level is a short, and visuals comes last before stackTrace.
		case 98:
		{
			String id = serial.decodeString("id", direction);
			String structureName = serial.decodeString("structureName", direction);
			short level = serial.decodeShort("level", direction);
			String objWhereClause = serial.decodeString("objWhereClause", direction);
			String relWhereClause = serial.decodeString("relWhereClause", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosExpansionSt retVal = bobj.expandIntoStructuredSet(session, id, structureName, level, objWhereClause, relWhereClause, visuals);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// The three sort values are shorts read in the order sortObjectType, sortDataType,
		// sortDirection. sortBySelect follows as a string.
		case 99:
		{
			String id = serial.decodeString("id", direction);
			String structureName = serial.decodeString("structureName", direction);
			String objWhereClause = serial.decodeString("objWhereClause", direction);
			String relWhereClause = serial.decodeString("relWhereClause", direction);
			short sortObjectType = serial.decodeShort("sortObjectType", direction);
			short sortDataType = serial.decodeShort("sortDataType", direction);
			short sortDirection = serial.decodeShort("sortDirection", direction);
			String sortBySelect = serial.decodeString("sortBySelect", direction);
			bosActiveVisualsSt visuals = new bosActiveVisualsSt(serial, "visuals", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosExpansionSt retVal = bobj.expandIntoStructuredSetOneLevelSort(session, id, structureName, objWhereClause, relWhereClause, sortObjectType, sortDataType, sortDirection, sortBySelect, visuals);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 100 returns a bosBusinessTypeSt array written through bosArrays.
		case 100:
		{
			String id = serial.decodeString("id", direction);
			boolean getHidden = serial.decodeBoolean("getHidden", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosBusinessTypeSt[] retVal = bobj.getBusinessInterfaces(session, id, getHidden);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosBusinessTypeStArray(serial, "returnVal", 1, retVal);
		} break; 
		// access is read as a short and passed unchanged to checkAccess. The boolean result is
		// written with encodeBoolean.
		case 101:
		{
			String id = serial.decodeString("id", direction);
			short access = serial.decodeShort("access", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			boolean retVal = bobj.checkAccess(session, id, access);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			serial.encodeBoolean("returnVal", 1, retVal);
		} break; 
		// userName is read before stateName. The reply is a single bosAccessMaskSt.
		case 102:
		{
			String id = serial.decodeString("id", direction);
			String userName = serial.decodeString("userName", direction);
			String stateName = serial.decodeString("stateName", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosAccessMaskSt retVal = bobj.getAccessMask(session, id, userName, stateName);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// In selectors 103 and 104, flags is a short read right after id.
		case 103:
		{
			String id = serial.decodeString("id", direction);
			short flags = serial.decodeShort("flags", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosVcFileBranchVersionInfoSt[] retVal = bobj.getAllVcFileBranchVersionInfo(session, id, flags);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosVcFileBranchVersionInfoStArray(serial, "returnVal", 1, retVal);
		} break; 
		case 104:
		{
			String id = serial.decodeString("id", direction);
			short flags = serial.decodeShort("flags", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosVcFileVersionInfoSt[] retVal = bobj.getAllVcFileVersionInfo(session, id, flags);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosVcFileVersionInfoStArray(serial, "returnVal", 1, retVal);
		} break; 
		// vcindex is an int read after flags, followed by subfolder and then specification.
		case 105:
		{
			String id = serial.decodeString("id", direction);
			short flags = serial.decodeShort("flags", direction);
			int vcindex = serial.decodeInteger("vcindex", direction);
			String subfolder = serial.decodeString("subfolder", direction);
			String specification = serial.decodeString("specification", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosVcFileVersionInfoSt[] retVal = bobj.getVcFolderFileInfo(session, id, flags, vcindex, subfolder, specification);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosVcFileVersionInfoStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selector 106 reads no subfolder and returns a single struct rather than an array.
		case 106:
		{
			String id = serial.decodeString("id", direction);
			short flags = serial.decodeShort("flags", direction);
			int vcindex = serial.decodeInteger("vcindex", direction);
			String specification = serial.decodeString("specification", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosVcFileBranchVersionInfoSt retVal = bobj.getVcFileBranchVersionInfo(session, id, flags, vcindex, specification);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 107 reads filename between subfolder and specification.
		case 107:
		{
			String id = serial.decodeString("id", direction);
			short flags = serial.decodeShort("flags", direction);
			int vcindex = serial.decodeInteger("vcindex", direction);
			String subfolder = serial.decodeString("subfolder", direction);
			String filename = serial.decodeString("filename", direction);
			String specification = serial.decodeString("specification", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosVcFileBranchVersionInfoSt retVal = bobj.getVcFolderBranchVersionInfo(session, id, flags, vcindex, subfolder, filename, specification);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			retVal.encode(serial, "returnVal", 1);
		} break; 
		// Selector 108 reads the same arguments as selector 106 and returns a
		// bosVcFileSubBranchInfoSt array.
		case 108:
		{
			String id = serial.decodeString("id", direction);
			short flags = serial.decodeShort("flags", direction);
			int vcindex = serial.decodeInteger("vcindex", direction);
			String specification = serial.decodeString("specification", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosVcFileSubBranchInfoSt[] retVal = bobj.getVcFileSubBranchInfo(session, id, flags, vcindex, specification);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosVcFileSubBranchInfoStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selector 109 reads the same arguments as selector 107 and returns a
		// bosVcFileSubBranchInfoSt array.
		case 109:
		{
			String id = serial.decodeString("id", direction);
			short flags = serial.decodeShort("flags", direction);
			int vcindex = serial.decodeInteger("vcindex", direction);
			String subfolder = serial.decodeString("subfolder", direction);
			String filename = serial.decodeString("filename", direction);
			String specification = serial.decodeString("specification", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosVcFileSubBranchInfoSt[] retVal = bobj.getVcFolderSubBranchInfo(session, id, flags, vcindex, subfolder, filename, specification);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosVcFileSubBranchInfoStArray(serial, "returnVal", 1, retVal);
		} break; 
		// In selectors 110, 111 and 112, vcindex is read before id, and recursive is read before
		// config.
		case 110:
		{
			int vcindex = serial.decodeInteger("vcindex", direction);
			String id = serial.decodeString("id", direction);
			String modPath = serial.decodeString("modPath", direction);
			boolean recursive = serial.decodeBoolean("recursive", direction);
			String config = serial.decodeString("config", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosVcModuleInfoSt[] retVal = bobj.getModuleInfo(session, vcindex, id, modPath, recursive, config);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosVcModuleInfoStArray(serial, "returnVal", 1, retVal);
		} break; 
		case 111:
		{
			int vcindex = serial.decodeInteger("vcindex", direction);
			String id = serial.decodeString("id", direction);
			String modPath = serial.decodeString("modPath", direction);
			boolean recursive = serial.decodeBoolean("recursive", direction);
			String config = serial.decodeString("config", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosVcModuleBranchInfoSt[] retVal = bobj.getModuleBranchInfo(session, vcindex, id, modPath, recursive, config);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosVcModuleBranchInfoStArray(serial, "returnVal", 1, retVal);
		} break; 
		case 112:
		{
			int vcindex = serial.decodeInteger("vcindex", direction);
			String id = serial.decodeString("id", direction);
			String modPath = serial.decodeString("modPath", direction);
			boolean recursive = serial.decodeBoolean("recursive", direction);
			String config = serial.decodeString("config", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosVcModuleVersionInfoSt[] retVal = bobj.getModuleVersionInfo(session, vcindex, id, modPath, recursive, config);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosVcModuleVersionInfoStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Here config is read before recursive, the reverse of selectors 110 to 112, matching
		// getModuleHrefInfo's parameter order.
		case 113:
		{
			int vcindex = serial.decodeInteger("vcindex", direction);
			String id = serial.decodeString("id", direction);
			String modPath = serial.decodeString("modPath", direction);
			String config = serial.decodeString("config", direction);
			boolean recursive = serial.decodeBoolean("recursive", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			bosVcModuleHrefInfoSt[] retVal = bobj.getModuleHrefInfo(session, vcindex, id, modPath, config, recursive);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosVcModuleHrefInfoStArray(serial, "returnVal", 1, retVal);
		} break; 
		// Selector 114 reads id before vcindex and returns a string array.
		case 114:
		{
			String id = serial.decodeString("id", direction);
			int vcindex = serial.decodeInteger("vcindex", direction);
			String stackTrace = serial.decodeString("stackTrace",direction);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				bobj.setXML(true);
				bobj.setXMLStackTrace(stackTrace);
			}
			String[] retVal = bobj.getAsynchronousStatus(session, id, vcindex);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				bobj.setXML(false);
			serial.reset(writer, out);
			serial.encodeStart(entityName, null, 0);
			bosArrays.bosStringArray(serial, "returnVal", 1, retVal);
		} break; 
		// An unknown selector reads no arguments, does not reset serial and writes no reply.
		default:
			break;
		 }
		 return rtn;
		 }
}
