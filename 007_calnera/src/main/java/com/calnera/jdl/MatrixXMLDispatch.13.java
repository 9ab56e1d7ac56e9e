package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Routes XML-encoded calls to server objects. Each dispatch method reads the arguments for one
 * method id from the decoder, calls the target, then reuses the same decoder to write the reply
 * into out and bout.
 */
public class MatrixXMLDispatch extends MatrixDispatch {

  /**
   * Handles calls on a bosQuery; method_id picks the operation as listed in the case comments. An
   * unknown id matches no case, so nothing is decoded or written and the method returns null. The
   * json and notation parameters are not read here.
   */
  private static bosContext dispatch_bosQuery(MatrixSession session, BufferedWriter out, ByteArrayOutputStream bout, Map<String, Object> json,
	 MatrixXMLSerializable decoder, bosQuery target, int method_id, String notation, String xml, int version) throws Exception {
bosContext m_context = null;
String oid = "";

	// Every case follows the same order: decode all call arguments, then the stackTrace field,
	// call the target, and only then reset the decoder for output. Resetting earlier would switch
	// the decoder to writing before the request is fully read.
	switch (method_id) { 
	//bosQuerySt open(java.lang.String)
	case 0 :{
		String iId;
		iId = (String) decoder.decodeString("name",version);
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		// A stackTrace value turns on XML mode for both the session and the target, but only for
		// the duration of this one call.
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		bosQuerySt __result = target.open(session, iId);
		// The session is switched back after every call, whether or not it was switched on. The
		// target is switched back only when it was switched on above.
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		// From here the decoder writes the reply. encodeStart opens the reply element and the
		// result goes at nesting level 1 under "returnVal".
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		__result.encode(decoder, "returnVal", 1);
		break;
	}
	//void update(java.lang.String, bosQuerySt)
	case 1 :{
		String iId;
		iId = (String) decoder.decodeString("name",version);
		// The query structure reads its own fields from the decoder under the "query" element,
		// after "name" and before "stackTrace".
		bosQuerySt iParams = new bosQuerySt(decoder,"query",version );
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		target.update(session, iId, iParams);
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		// update, Create, Remove and rename return nothing, so the reply holds only the start
		// element.
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		break;
	}
	//void Create(java.lang.String)
	case 2 :{
		String iId;
		iId = (String) decoder.decodeString("name",version);
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		target.Create(session, iId);
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		break;
	}
	//void Remove(java.lang.String)
	case 3 :{
		String iId;
		iId = (String) decoder.decodeString("name",version);
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		target.Remove(session, iId);
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		break;
	}
	//void rename(java.lang.String, java.lang.String)
	case 4 :{
		String iOldName;
		iOldName = (String) decoder.decodeString("name",version);
		String iNewName;
		iNewName = (String) decoder.decodeString("newname",version);
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		target.rename(session, iOldName, iNewName);
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		break;
	}
	//java.lang.String[] list()
	case 5 :{
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		String[] __result = target.list(session);
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		// The string array result is written through bosArrays under "returnVal", just as the
		// array arguments are read through it.
		bosArrays.bosStringArray(decoder, "returnVal", 1, __result);
		break;
	}
	//bosBusinessObjectReturnSt evaluate(java.lang.String, bosActiveVisualsSt, bosQuerySt)
	case 6 :{
		String iName;
		iName = (String) decoder.decodeString("name",version);
		// evaluate reads "visuals" before "query". evaluateSelect, in the next case, reads "query"
		// before "objectSelect".
		bosActiveVisualsSt iVisuals = new bosActiveVisualsSt(decoder,"visuals",version );

		bosQuerySt iQueryParam = new bosQuerySt(decoder,"query",version );
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		bosBusinessObjectReturnSt __result = target.evaluate(session, iName, iVisuals, iQueryParam);
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		__result.encode(decoder, "returnVal", 1);
		break;
	}
	//bosSelectObjectsDataSt evaluateSelect(java.lang.String, bosQuerySt, java.lang.String[])
	case 7 :{
		String iName;
		iName = (String) decoder.decodeString("name",version);
		bosQuerySt iQuery = new bosQuerySt(decoder,"query",version );

		String[] iSelectionList;
		iSelectionList = (String[]) bosArrays.bosStringArray(decoder, "objectSelect", version);
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		bosSelectObjectsDataSt __result = target.evaluateSelect(session, iName, iQuery, iSelectionList);
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		__result.encode(decoder, "returnVal", 1);
		break;
	}
	//bosQuerySetSt evaluateIntoSet(java.lang.String, bosQuerySt)
	case 8 :{
		String iSet;
		iSet = (String) decoder.decodeString("name",version);
		bosQuerySt iQueryParam = new bosQuerySt(decoder,"query",version );
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		bosQuerySetSt __result = target.evaluateIntoSet(session, iSet, iQueryParam);
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		__result.encode(decoder, "returnVal", 1);
		break;
	}
	//bosBusinessObjectReturnSt evaluateIntoNamedSet(java.lang.String, bosQuerySt, boolean, java.lang.String, short, short, short, bosActiveVisualsSt)
	case 9 :{
		String iName;
		// This case reads its name from "setName", not "name" as in the other bosQuery cases.
		iName = (String) decoder.decodeString("setName",version);
		bosQuerySt iQuery = new bosQuerySt(decoder,"query",version );

		boolean iOverWriteSet;
		String iAttrForSort;
		short iDataType;
		short iDirection;
		short iNoOfObjectToReturn;
		// The sort and count arguments come as a boolean and three shorts, read after "query" and
		// before "visuals" and "stackTrace".
		iOverWriteSet = (boolean) decoder.decodeBoolean("overwrite",version);
		iAttrForSort = (String) decoder.decodeString("sortSelect",version);
		iDataType = (short) decoder.decodeShort("sortDataType",version);
		iDirection = (short) decoder.decodeShort("direction",version);
		iNoOfObjectToReturn = (short) decoder.decodeShort("returnCount",version);
		bosActiveVisualsSt iOutputParams = new bosActiveVisualsSt(decoder,"visuals",version );

		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		bosBusinessObjectReturnSt __result = target.evaluateIntoNamedSet(session, iName, iQuery, iOverWriteSet, iAttrForSort, iDataType, iDirection, iNoOfObjectToReturn, iOutputParams);
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		__result.encode(decoder, "returnVal", 1);
		break;
	}
	}
	return m_context;
  }

  /**
   * Handles calls on a bosQueryIterator. The ids are 0 for get_pageSize, 1 for start and 2 for
   * next. Any other id writes nothing and returns null.
   */
  private static bosContext dispatch_bosQueryIterator(MatrixSession session, BufferedWriter out, ByteArrayOutputStream bout, Map<String, Object> json,
	 MatrixXMLSerializable decoder, bosQueryIterator target, int method_id, String notation, String xml, int version) throws Exception {
bosContext m_context = null;
String oid = "";

	switch (method_id) { 
	//short get_pageSize()
	case 0 :{
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		short __result = target.get_pageSize();
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		// The page size is written under "pageSize", not "returnVal", unlike every other result in
		// this class.
		decoder.encodeShort("pageSize",1,__result);
		break;
	}
	//bosSelectObjectsDataSt start(bosQuerySt, java.lang.String[], java.lang.String[])
	case 1 :{
		// Iterator arguments use the element names "params", "selects" and "orderbys", not the
		// names used by the bosQuery cases.
		bosQuerySt iQueryParam = new bosQuerySt(decoder,"params",version );
		String[] iListOfRequestedData;
		iListOfRequestedData = (String[]) bosArrays.bosStringArray(decoder, "selects", version);
		String[] iSortCriteriaList;
		iSortCriteriaList = (String[]) bosArrays.bosStringArray(decoder, "orderbys", version);
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		// The iterator methods take no session argument. The session is still switched into XML
		// mode around the call when a stack trace is sent.
		bosSelectObjectsDataSt __result = target.start(iQueryParam, iListOfRequestedData, iSortCriteriaList);
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		__result.encode(decoder, "returnVal", 1);
		break;
	}
	//bosSelectObjectsDataSt next()
	case 2 :{
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		// next takes no arguments, so "stackTrace" is the only field read from the request.
		bosSelectObjectsDataSt __result = target.next();
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		__result.encode(decoder, "returnVal", 1);
		break;
	}
	}
	return m_context;
  }

  /**
   * Handles calls on a bosRelationshipQueryIterator. It uses the same ids, element names and reply
   * layout as the bosQueryIterator dispatch.
   */
  private static bosContext dispatch_bosRelationshipQueryIterator(MatrixSession session, BufferedWriter out, ByteArrayOutputStream bout, Map<String, Object> json,
	 MatrixXMLSerializable decoder, bosRelationshipQueryIterator target, int method_id, String notation, String xml, int version) throws Exception {
bosContext m_context = null;
String oid = "";

	switch (method_id) { 
	//short get_pageSize()
	case 0 :{
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		short __result = target.get_pageSize();
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		decoder.encodeShort("pageSize",1,__result);
		break;
	}
	//bosSelectObjectsDataSt start(bosQuerySt, java.lang.String[], java.lang.String[])
	case 1 :{
		bosQuerySt iQueryParam = new bosQuerySt(decoder,"params",version );
		String[] iListOfRequestedData;
		iListOfRequestedData = (String[]) bosArrays.bosStringArray(decoder, "selects", version);
		String[] iSortCriteriaList;
		iSortCriteriaList = (String[]) bosArrays.bosStringArray(decoder, "orderbys", version);
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		bosSelectObjectsDataSt __result = target.start(iQueryParam, iListOfRequestedData, iSortCriteriaList);
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		__result.encode(decoder, "returnVal", 1);
		break;
	}
	//bosSelectObjectsDataSt next()
	case 2 :{
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		bosSelectObjectsDataSt __result = target.next();
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		__result.encode(decoder, "returnVal", 1);
		break;
	}
	}
	return m_context;
  }

  /**
   * Handles calls on a bosPathQueryIterator. The ids and reply layout match the other iterators,
   * but start takes a bosPathQuerySt rather than a bosQuerySt.
   */
  private static bosContext dispatch_bosPathQueryIterator(MatrixSession session, BufferedWriter out, ByteArrayOutputStream bout, Map<String, Object> json,
	 MatrixXMLSerializable decoder, bosPathQueryIterator target, int method_id, String notation, String xml, int version) throws Exception {
bosContext m_context = null;
String oid = "";

	switch (method_id) { 
	//short get_pageSize()
	case 0 :{
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		short __result = target.get_pageSize();
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		decoder.encodeShort("pageSize",1,__result);
		break;
	}
	//bosSelectObjectsDataSt start(bosPathQuerySt, java.lang.String[], java.lang.String[])
	case 1 :{
		bosPathQuerySt iQueryParam = new bosPathQuerySt(decoder,"params",version );
		String[] iListOfRequestedData;
		iListOfRequestedData = (String[]) bosArrays.bosStringArray(decoder, "selects", version);
		String[] iSortCriteriaList;
		iSortCriteriaList = (String[]) bosArrays.bosStringArray(decoder, "orderbys", version);
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		bosSelectObjectsDataSt __result = target.start(iQueryParam, iListOfRequestedData, iSortCriteriaList);
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		__result.encode(decoder, "returnVal", 1);
		break;
	}
	//bosSelectObjectsDataSt next()
	case 2 :{
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		bosSelectObjectsDataSt __result = target.next();
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		__result.encode(decoder, "returnVal", 1);
		break;
	}
	}
	return m_context;
  }

  /**
   * Handles calls on a bosExpandIterator. Its start and next return a bosSelectExpandSt, and start
   * takes three string arrays instead of two.
   */
  private static bosContext dispatch_bosExpandIterator(MatrixSession session, BufferedWriter out, ByteArrayOutputStream bout, Map<String, Object> json,
	 MatrixXMLSerializable decoder, bosExpandIterator target, int method_id, String notation, String xml, int version) throws Exception {
bosContext m_context = null;
String oid = "";

	switch (method_id) { 
	//short get_pageSize()
	case 0 :{
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		short __result = target.get_pageSize();
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		decoder.encodeShort("pageSize",1,__result);
		break;
	}
	//bosSelectExpandSt start(bosExpandSt, java.lang.String[], java.lang.String[], java.lang.String[])
	case 1 :{
		bosExpandSt iQueryParam = new bosExpandSt(decoder,"params",version );
		String[] iListOfRequestedStandardData;
		// The three arrays are read in this order: "busSelects", "relSelects", then
		// "iListOfFixedPoints". The last element name matches the parameter name rather than a
		// short field name.
		iListOfRequestedStandardData = (String[]) bosArrays.bosStringArray(decoder, "busSelects", version);
		String[] iListOfRequestedRelationshipFields;
		iListOfRequestedRelationshipFields = (String[]) bosArrays.bosStringArray(decoder, "relSelects", version);
		String[] iListOfFixedPoints;
		iListOfFixedPoints = (String[]) bosArrays.bosStringArray(decoder, "iListOfFixedPoints", version);
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		bosSelectExpandSt __result = target.start(iQueryParam, iListOfRequestedStandardData, iListOfRequestedRelationshipFields, iListOfFixedPoints);
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		__result.encode(decoder, "returnVal", 1);
		break;
	}
	//bosSelectExpandSt next()
	case 2 :{
		String xml_stacktrace = decoder.decodeString("stackTrace", version);
		if (xml_stacktrace != ""){
			session.setXML(true);
			session.setXMLStackTrace(xml_stacktrace);
			target.setXML(true);
			target.setXMLStackTrace(xml_stacktrace);
		}
		bosSelectExpandSt __result = target.next();
		session.setXML(false);
		session.setXMLStackTrace("");
		if (xml_stacktrace != "")
			target.setXML(false);
		decoder.reset(out, bout);
		decoder.encodeStart(xml, null, 0);
		__result.encode(decoder, "returnVal", 1);
		break;
	}
	}
	return m_context;
  }

}
