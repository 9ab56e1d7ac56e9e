package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Holds one static dispatch method per bos type. Each method chooses a call by method code, reads
 * that call's named arguments for theobject_id, runs the call and encodes the result.
 */
public class MatrixXMLDispatch extends MatrixDispatch {
    // Each case decodes the call's arguments, runs the call with the client's stack trace
    // switched on when one was sent, and encodes the result as "returnVal".
    private static bosContext dispatch_bosVersion(MatrixSession matrixSession, BufferedWriter bw, ByteArrayOutputStream stream, Map<String, Object> methodParameters, MatrixXMLSerializable serializable, bosVersion theobject, int theMethodCode, String theClassTypeString, String theObjectNameString, int theobject_id) throws Exception {
        // No case assigns this, so every dispatch method shown returns null. The call's result
        // reaches the caller only through what the serializer encodes.
        bosContext returnBosContext=null;
        String tempstring="";

        // theMethodCode picks the call: 0 getVersion, 1 getServerName, 2 getServerVersion, 3
        // getDriverName, 4 getDriverVersion, 5 getHost, 6 getUser, 7 getServerType, 8
        // getServerBits, 9 getLicenseApplication. There is no default case. Any other code decodes
        // nothing, never resets the serializer, writes no reply and returns null.
        switch (theMethodCode) {
            case 0: {
                // stackTrace is read with the same object id as the call's arguments. Its value is
                // handed unchanged to both the session and theobject.
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                // doReset records whether the switch-on below happened. The restore step after the
                // call uses it to turn the object's XML flag off only in that case.
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    // The session and the object are both switched into XML mode before the call,
                    // so the stack trace is set on each while the call runs.
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                // The call runs between the switch-on and the restore. Nothing is written to the
                // reply until it returns.
                String getVersionRetval = theobject.getVersion(matrixSession );
                                
                // The session is reset in every case, so it always leaves with XML off and an
                // empty stack trace, even when doReset was false. theobject only gets
                // setXML(false), and only when it was switched on above.
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            // reset(bw, stream) comes after every decodeX call and after the bos call itself.
	            // All arguments and the stack trace are read before the serializer is reset onto
	            // bw and stream.
	            serializable.reset(bw, stream);
	            // Every reply opens with the object name and 0, then puts the result under
	            // "returnVal" with 1. All cases in this class use the same pair.
	            serializable.encodeStart(theObjectNameString, null, 0);
	            serializable.encodeString("returnVal",1,getVersionRetval);
                break;
            }
            
            case 1: {
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                String getServerNameRetval = theobject.getServerName(matrixSession );
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            serializable.encodeString("returnVal",1,getServerNameRetval);
                break;
            }
            
            case 2: {
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                String getServerVersionRetval = theobject.getServerVersion(matrixSession );
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            serializable.encodeString("returnVal",1,getServerVersionRetval);
                break;
            }
            
            case 3: {
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                String getDriverNameRetval = theobject.getDriverName(matrixSession );
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            serializable.encodeString("returnVal",1,getDriverNameRetval);
                break;
            }
            
            case 4: {
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                String getDriverVersionRetval = theobject.getDriverVersion(matrixSession );
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            serializable.encodeString("returnVal",1,getDriverVersionRetval);
                break;
            }
            
            case 5: {
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                String getHostRetval = theobject.getHost(matrixSession );
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            serializable.encodeString("returnVal",1,getHostRetval);
                break;
            }
            
            case 6: {
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                String getUserRetval = theobject.getUser(matrixSession );
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            serializable.encodeString("returnVal",1,getUserRetval);
                break;
            }
            
            case 7: {
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                // getServerType returns a short, so this case encodes with encodeShort. Case 8
                // uses encodeInteger for its int. The encodeX call has to match the Java type the
                // getter returns.
                short getServerTypeRetval = theobject.getServerType(matrixSession );
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            serializable.encodeShort("returnVal",1,getServerTypeRetval);
                break;
            }
            
            case 8: {
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                int getServerBitsRetval = theobject.getServerBits(matrixSession );
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            serializable.encodeInteger("returnVal",1,getServerBitsRetval);
                break;
            }
            
            case 9: {
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                String getLicenseApplicationRetval = theobject.getLicenseApplication(matrixSession );
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            serializable.encodeString("returnVal",1,getLicenseApplicationRetval);
                break;
            }
            
        }
        return returnBosContext;
    }
    
    /**
     * Codes: 0 open, 1 list, 2 getPeopleInAssociation. Any other code writes nothing and returns
     * null.
     */
    private static bosContext dispatch_bosAssociation(MatrixSession matrixSession, BufferedWriter bw, ByteArrayOutputStream stream, Map<String, Object> methodParameters, MatrixXMLSerializable serializable, bosAssociation theobject, int theMethodCode, String theClassTypeString, String theObjectNameString, int theobject_id) throws Exception {
        bosContext returnBosContext=null;
        String tempstring="";

        switch (theMethodCode) {
            case 0: {
                String name = serializable.decodeString("name",theobject_id);
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                // open returns a structure that encodes itself. attr.encode writes it under
                // "returnVal" in place of a scalar encodeX call.
                bosAssociationAttrbSt attr=null;
                attr = theobject.open(matrixSession, name);
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            attr.encode(serializable, "returnVal",1);
                break;
            }
            
            case 1: {
                boolean showHidden = serializable.decodeBoolean("showHidden",theobject_id);
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                String[] list=null;
                // showHidden goes to list exactly as decoded. The resulting String[] is written
                // through bosArrays.bosStringArray, not one of the scalar encoders.
                list = theobject.list(matrixSession, showHidden);
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            bosArrays.bosStringArray(serializable, "returnVal",1,list);
                break;
            }
            
            case 2: {
                String name = serializable.decodeString("name",theobject_id);
                // expand is passed straight to getPeopleInAssociation after name, in that order.
                boolean expand = serializable.decodeBoolean("expand",theobject_id);
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                String[] getPeopleInAssociationRetval = theobject.getPeopleInAssociation(matrixSession, name, expand );
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            bosArrays.bosStringArray(serializable, "returnVal",1,getPeopleInAssociationRetval);
                break;
            }
            
        }
        return returnBosContext;
    }
    
    /**
     * Codes: 0 open, 1 getDimension, 2 list. Any other code writes nothing and returns null.
     */
    private static bosContext dispatch_bosAttributeType(MatrixSession matrixSession, BufferedWriter bw, ByteArrayOutputStream stream, Map<String, Object> methodParameters, MatrixXMLSerializable serializable, bosAttributeType theobject, int theMethodCode, String theClassTypeString, String theObjectNameString, int theobject_id) throws Exception {
        bosContext returnBosContext=null;
        String tempstring="";

        switch (theMethodCode) {
            case 0: {
                String name = serializable.decodeString("name",theobject_id);
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                bosAttributeTypeAttrbSt attr=null;
                // As with the association, the opened structure is written by its own encode
                // method under "returnVal".
                attr = theobject.open(matrixSession, name);
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            attr.encode(serializable, "returnVal",1);
                break;
            }
            
            case 1: {
                String name = serializable.decodeString("name",theobject_id);
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                // getDimension takes the same single name argument as open. It returns a plain
                // String, encoded with encodeString.
                String getDimensionRetval = theobject.getDimension(matrixSession, name );
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            serializable.encodeString("returnVal",1,getDimensionRetval);
                break;
            }
            
            case 2: {
                boolean showHidden = serializable.decodeBoolean("showHidden",theobject_id);
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                String[] list=null;
                list = theobject.list(matrixSession, showHidden);
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            bosArrays.bosStringArray(serializable, "returnVal",1,list);
                break;
            }
            
        }
        return returnBosContext;
    }
    
    /**
     * Codes: 0 getAttributeTypes, 1 open, 2 getUnits, 3 getDefaultUnit, 4 getSystemUnit, 5 list.
     * Every case here reads a vault argument and passes it to its call. Any other code writes
     * nothing and returns null.
     */
    private static bosContext dispatch_bosDimension(MatrixSession matrixSession, BufferedWriter bw, ByteArrayOutputStream stream, Map<String, Object> methodParameters, MatrixXMLSerializable serializable, bosDimension theobject, int theMethodCode, String theClassTypeString, String theObjectNameString, int theobject_id) throws Exception {
        bosContext returnBosContext=null;
        String tempstring="";

        switch (theMethodCode) {
            case 0: {
                String name = serializable.decodeString("name",theobject_id);
                String vault = serializable.decodeString("vault",theobject_id);
                boolean showHidden = serializable.decodeBoolean("showHidden",theobject_id);
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                // The argument order for getAttributeTypes is name, vault, showHidden.
                String[] getAttributeTypesRetval = theobject.getAttributeTypes(matrixSession, name, vault, showHidden );
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            bosArrays.bosStringArray(serializable, "returnVal",1,getAttributeTypesRetval);
                break;
            }
            
            case 1: {
                String name = serializable.decodeString("name",theobject_id);
                String vault = serializable.decodeString("vault",theobject_id);
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                bosDimensionSt attr=null;
                // open on a dimension takes the vault as well as the name, unlike open on an
                // association or attribute type.
                attr = theobject.open(matrixSession, name, vault);
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            attr.encode(serializable, "returnVal",1);
                break;
            }
            
            case 2: {
                String name = serializable.decodeString("name",theobject_id);
                String vault = serializable.decodeString("vault",theobject_id);
                boolean showHidden = serializable.decodeBoolean("showHidden",theobject_id);
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                // getUnits returns bosUnitSt[]. It is written with bosArrays.bosUnitStArray rather
                // than the string-array helper.
                bosUnitSt[] getUnitsRetval = theobject.getUnits(matrixSession, name, vault, showHidden );
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            bosArrays.bosUnitStArray(serializable, "returnVal",1,getUnitsRetval);
                break;
            }
            
            case 3: {
                String name = serializable.decodeString("name",theobject_id);
                String vault = serializable.decodeString("vault",theobject_id);
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                // A single bosUnitSt comes back here. It encodes itself under "returnVal", as case
                // 4 does for getSystemUnit.
                bosUnitSt getDefaultUnitRetval = theobject.getDefaultUnit(matrixSession, name, vault );
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            getDefaultUnitRetval.encode(serializable, "returnVal",1);
                break;
            }
            
            case 4: {
                // getSystemUnit takes four strings in the order dimname, unitname, systemname,
                // vault. The call below passes them in that order.
                String dimname = serializable.decodeString("dimname",theobject_id);
                String unitname = serializable.decodeString("unitname",theobject_id);
                String systemname = serializable.decodeString("systemname",theobject_id);
                String vault = serializable.decodeString("vault",theobject_id);
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                bosUnitSt getSystemUnitRetval = theobject.getSystemUnit(matrixSession, dimname, unitname, systemname, vault );
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            getSystemUnitRetval.encode(serializable, "returnVal",1);
                break;
            }
            
            case 5: {
                String vault = serializable.decodeString("vault",theobject_id);
                boolean showHidden = serializable.decodeBoolean("showHidden",theobject_id);
                tempstring = serializable.decodeString("stackTrace", theobject_id);
                boolean doReset = tempstring != "";
                
                if (doReset) {
                    matrixSession.setXML(true);
                    matrixSession.setXMLStackTrace(tempstring);
                    theobject.setXML(true);
                    theobject.setXMLStackTrace(tempstring);
                }
                String[] list=null;
                // This list takes vault before showHidden. The association and attribute type
                // lists take showHidden alone.
                list = theobject.list(matrixSession, vault, showHidden);
                                
                matrixSession.setXML(false);
                matrixSession.setXMLStackTrace("");
                if (doReset) {
                    theobject.setXML(false);
                }
                               
	            serializable.reset(bw, stream);
	            serializable.encodeStart(theObjectNameString, null, 0);
	            bosArrays.bosStringArray(serializable, "returnVal",1,list);
                break;
            }
            
        }
        return returnBosContext;
    }
}
