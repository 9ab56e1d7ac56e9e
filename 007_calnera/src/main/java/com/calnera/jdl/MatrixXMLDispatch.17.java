package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Routes XML-encoded remote calls to their target objects. Each dispatch helper
 * reads its arguments from the serialized request, runs the matching call on the
 * target object with XML tracing switched on and off around it, and writes the
 * result back through the serializer.
 */
public class MatrixXMLDispatch extends MatrixDispatch 
{

    /**
     * Runs method number m on a structure object for one XML request and writes its reply. The
     * numbers 0 to 5 are fixed to the calls named on each case, so callers and this switch must
     * agree on them; renumbering a case changes which call a request reaches.
     */
    private static bosContext 
    dispatch_bosStructure( MatrixSession session,
                                BufferedWriter writer,
                                ByteArrayOutputStream buffer, 
                                Map<String, Object> context,
                                MatrixXMLSerializable serializable,
                                bosStructure structure,
                                int m,
                                String name,
                                String type,
                                int version)
        throws Exception
    {
        // No case assigns c, so this method always returns null.
        bosContext c = null;
        String str = "";

        // Every case follows the same order: decode the arguments in the order the request carries
        // them, decode stackTrace last, run the call with tracing around it, then reset the
        // serializer and encode the reply.
        switch (m) {
        case 0: { // Remove
            String stackTrace;

            // Request fields are read by name with the caller's version, while reply fields below
            // are written with version 1 whatever version the request used.
            String name0 = serializable.decodeString("name", version);

            // stackTrace comes after the call's own arguments in each case, so any new argument
            // must be decoded before it.
            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                // Tracing is switched on for both the session and the structure only when the
                // request carried a trace.
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                structure.setXML(true);
                structure.setXMLStackTrace(stackTrace);
            }
            structure.Remove( session, name0);
            // The session's tracing is switched off and its trace cleared after every call,
            // whether or not this request turned it on.
            session.setXML(false);
            session.setXMLStackTrace("");
            // The structure's tracing is switched off only when this request turned it on, and its
            // stored trace is left as set.
            if (stackTrace != "")
                structure.setXML(false);

            // The reset comes only after every request field has been read and the call has run,
            // so nothing is decoded after this point.
            serializable.reset(writer, buffer);
            // Remove returns nothing, so the reply holds only its start element.
            serializable.encodeStart(type, null, 0);
            break;
        }
        case 1: { // list
            String stackTrace;

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                structure.setXML(true);
                structure.setXMLStackTrace(stackTrace);
            }
            String[] str0_array = structure.list( session);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                structure.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            // The string array returned by list is written as the reply's returnVal.
            bosArrays.bosStringArray(serializable, "returnVal", 1, str0_array);
            break;
        }
        case 2: { // getStructure
            bosActiveVisualsSt vis0;
            bosExpansionSt str0;
            String stackTrace;

            String name0 = serializable.decodeString("name", version);
            // The visuals block is decoded as a whole structure, after the name and before the
            // trace.
            vis0 = new bosActiveVisualsSt( serializable, "visuals", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                structure.setXML(true);
                structure.setXMLStackTrace(stackTrace);
            }
            str0 = structure.getStructure( session, name0, vis0);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                structure.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            // getStructure must return a non-null object, because encode is called on it directly.
            str0.encode(serializable, "returnVal", 1);
            break;
        }
        case 3: { // setStructure
            String name0;
            String str0;
            bosStructureSt[] str0_array;
            String stackTrace;

            name0 = serializable.decodeString("name", version);
            str0 = serializable.decodeString("topNodeId", version);
            // topNodeId and the structure array are passed to setStructure exactly as decoded; the
            // reply carries no return value.
            str0_array = bosArrays.bosStructureStArray(serializable, "structure", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                structure.setXML(true);
                structure.setXMLStackTrace(stackTrace);
            }
            structure.setStructure( session, name0, str0, str0_array);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                structure.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            break;
        }
        case 4: { // select
            String[] objectSelect;
            String[] relSelect;
            bosSelectExpandSt str0;
            String stackTrace;

            String name0 = serializable.decodeString("name", version);
            // The object and relationship selectables are two separate string arrays, decoded in
            // that order.
            objectSelect = bosArrays.bosStringArray(serializable, "objectSelect", version);
            relSelect = bosArrays.bosStringArray(serializable, "relSelect", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                structure.setXML(true);
                structure.setXMLStackTrace(stackTrace);
            }
            str0 = structure.select( session, name0, objectSelect, relSelect);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                structure.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            str0.encode(serializable, "returnVal", 1);
            break;
        }
        case 5: { // subset
            int int0;
            int int1;
            bosActiveVisualsSt vis0;
            bosExpansionSt str0;
            String stackTrace;

            String name0 = serializable.decodeString("name", version);
            // index and count are passed to subset as decoded, and this dispatcher checks neither
            // of them.
            int0 = serializable.decodeInteger("index", version);
            int1 = serializable.decodeInteger("count", version);
            vis0 = new bosActiveVisualsSt( serializable, "visuals", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                structure.setXML(true);
                structure.setXMLStackTrace(stackTrace);
            }
            str0 = structure.subset( session, name0, int0, int1, vis0);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                structure.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            str0.encode(serializable, "returnVal", 1);
            break;
        }
        // An unknown method number runs no call and never resets the serializer, so nothing is
        // encoded for it here.
        default:
            break;
        }
        // Always null here; the reply is delivered only through the serializer.
        return c;
    }

    /**
     * Runs method number m on a table object for one XML request and writes its reply. The numbers
     * 0 to 15 are fixed to the calls named on each case, and tracing is handled the same way as in
     * the structure dispatcher.
     */
    private static bosContext 
    dispatch_bosTable( MatrixSession session,
                                BufferedWriter writer,
                                ByteArrayOutputStream buffer, 
                                Map<String, Object> context,
                                MatrixXMLSerializable serializable,
                                bosTable table,
                                int m,
                                String name,
                                String type,
                                int version)
        throws Exception
    {
        bosContext c = null;
        String str = "";

        switch (m) {
        case 0: { // open
            String name0;
            String name1;
            bosTableAttrbSt str0;
            String stackTrace;

            // Most table calls identify the table by its name together with workspaceUser, both
            // read before the trace.
            name0 = serializable.decodeString("name", version);
            name1 = serializable.decodeString("workspaceUser", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                table.setXML(true);
                table.setXMLStackTrace(stackTrace);
            }
            str0 = table.open( session, name0, name1);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                table.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            // open must return a non-null attribute object, because encode is called on it
            // directly.
            str0.encode(serializable, "returnVal", 1);
            break;
        }
        case 1: { // Remove
            String name0;
            String name1;
            String stackTrace;

            name0 = serializable.decodeString("name", version);
            name1 = serializable.decodeString("workspaceUser", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                table.setXML(true);
                table.setXMLStackTrace(stackTrace);
            }
            // Remove, rename, Create and setTable return nothing, so their replies hold only the
            // start element.
            table.Remove( session, name0, name1);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                table.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            break;
        }
        case 2: { // getDerivatives
            String name0;
            String name1;
            String[] str0_array;
            String stackTrace;

            name0 = serializable.decodeString("name", version);
            name1 = serializable.decodeString("workspaceUser", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                table.setXML(true);
                table.setXMLStackTrace(stackTrace);
            }
            str0_array = table.getDerivatives( session, name0, name1);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                table.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            bosArrays.bosStringArray(serializable, "returnVal", 1, str0_array);
            break;
        }
        case 3: { // rename
            String name0;
            String name1;
            String newname;
            String stackTrace;

            name0 = serializable.decodeString("name", version);
            name1 = serializable.decodeString("workspaceUser", version);
            newname = serializable.decodeString("newname", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                table.setXML(true);
                table.setXMLStackTrace(stackTrace);
            }
            table.rename( session, name0, name1, newname);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                table.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            break;
        }
        case 4: { // list
            String[] str0;
            boolean bool;
            String stackTrace;

            // list takes only the showHidden flag, with no table name or workspace user.
            bool = serializable.decodeBoolean("showHidden", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                table.setXML(true);
                table.setXMLStackTrace(stackTrace);
            }
            str0 = table.list( session, bool);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                table.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            bosArrays.bosStringArray(serializable, "returnVal", 1, str0);
            break;
        }
        case 5: { // Create
            String name0;
            String name1;
            bosTableSt table0;
            String stackTrace;

            name0 = serializable.decodeString("name", version);
            name1 = serializable.decodeString("workspaceUser", version);
            // The full table definition is decoded after the name and workspace user, and before
            // the trace.
            table0 = new bosTableSt( serializable, "table", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                table.setXML(true);
                table.setXMLStackTrace(stackTrace);
            }
            table.Create( session, name0, name1, table0);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                table.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            break;
        }
        case 6: { // createCopy
            String name0;
            String name1;
            String newname;
            bosTableSt str0;
            String stackTrace;

            name0 = serializable.decodeString("name", version);
            name1 = serializable.decodeString("workspaceUser", version);
            newname = serializable.decodeString("newname", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                table.setXML(true);
                table.setXMLStackTrace(stackTrace);
            }
            str0 = table.createCopy( session, name0, name1, newname);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                table.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            str0.encode(serializable, "returnVal", 1);
            break;
        }
        case 7: { // exists
            String name0;
            String name1;
            boolean bool;
            String stackTrace;

            name0 = serializable.decodeString("name", version);
            name1 = serializable.decodeString("workspaceUser", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                table.setXML(true);
                table.setXMLStackTrace(stackTrace);
            }
            bool = table.exists( session, name0, name1);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                table.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            // exists replies with a single boolean named returnVal.
            serializable.encodeBoolean("returnVal", 1, bool);
            break;
        }
        case 8: { // getTableDefinition
            String name0;
            String name1;
            boolean bool0;
            bosTableColumnSt[] str0_array;
            String stackTrace;

            name0 = serializable.decodeString("name", version);
            name1 = serializable.decodeString("workspaceUser", version);
            // showHidden is read after the name and workspace user, which is the order the request
            // must use.
            bool0 = serializable.decodeBoolean("showHidden", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                table.setXML(true);
                table.setXMLStackTrace(stackTrace);
            }
            str0_array = table.getTableDefinition( session, name0, name1, bool0);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                table.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            // The column definitions go back as one array under returnVal.
            bosArrays.bosTableColumnStArray(serializable, "returnVal", 1, str0_array);
            break;
        }
        case 9: { // populate
            bosTableSt table0;
            String name0;
            bosActiveVisualsSt vis0;
            String[] boList;
            bosTableDataSt[] str0_array;
            String stackTrace;

            // populate and the two calls after it take the table definition itself rather than a
            // table name, and they read it first.
            table0 = new bosTableSt( serializable, "table", version);
            // In these calls workspaceUser is the second field, read directly after the table.
            name0 = serializable.decodeString("workspaceUser", version);
            vis0 = new bosActiveVisualsSt( serializable, "visuals", version);
            // boList is decoded as a plain string array and passed through as read.
            boList = serializable.decodeStringArray("boList", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                table.setXML(true);
                table.setXMLStackTrace(stackTrace);
            }
            str0_array = table.populate( session, table0, name0, vis0, boList);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                table.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            bosArrays.bosTableDataStArray(serializable, "returnVal", 1, str0_array);
            break;
        }
        case 10: { // populateRel
            bosTableSt table0;
            String name0;
            bosActiveVisualsSt vis0;
            bosRelInstanceSt[] relIdList;
            bosTableRelationSt[] str0_array;
            String stackTrace;

            table0 = new bosTableSt( serializable, "table", version);
            name0 = serializable.decodeString("workspaceUser", version);
            vis0 = new bosActiveVisualsSt( serializable, "visuals", version);
            // Relationship instances are decoded as an array of structures, not as strings.
            relIdList = bosArrays.bosRelInstanceStArray(serializable, "relIdList", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                table.setXML(true);
                table.setXMLStackTrace(stackTrace);
            }
            str0_array = table.populateRel( session, table0, name0, vis0, relIdList);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                table.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            bosArrays.bosTableRelationStArray(serializable, "returnVal", 1, str0_array);
            break;
        }
        case 11: { // expandAndPopulate
            bosTableSt table0;
            String name0;
            bosActiveVisualsSt vis0;
            String[] bo;
            boolean bool;
            boolean bool0;
            short short0;
            boolean bool1;
            bosTableRelationSt[] str0_array;
            String stackTrace;

            table0 = new bosTableSt( serializable, "table", version);
            name0 = serializable.decodeString("workspaceUser", version);
            vis0 = new bosActiveVisualsSt( serializable, "visuals", version);
            // The fields are read in the order bo, expandTo, expandFrom, limit, checkHidden, and
            // they go to the call in that same order.
            bo = serializable.decodeStringArray("bo", version);
            bool = serializable.decodeBoolean("expandTo", version);
            bool0 = serializable.decodeBoolean("expandFrom", version);
            // limit is decoded as a Java short, so it can only hold values from -32768 to 32767.
            short0 = serializable.decodeShort("limit", version);
            bool1 = serializable.decodeBoolean("checkHidden", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                table.setXML(true);
                table.setXMLStackTrace(stackTrace);
            }
            str0_array = table.expandAndPopulate( session, table0, name0, vis0, bo, bool, bool0, short0, bool1);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                table.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            bosArrays.bosTableRelationStArray(serializable, "returnVal", 1, str0_array);
            break;
        }
        case 12: { // editCellAttribute
            String name0;
            String name1;
            bosActiveVisualsSt vis0;
            bosTableEditAttrSt audit0;
            bosTableCellDataSt str0;
            String stackTrace;

            name0 = serializable.decodeString("name", version);
            name1 = serializable.decodeString("workspaceUser", version);
            vis0 = new bosActiveVisualsSt( serializable, "visuals", version);
            // The edit instance is decoded after the visuals; the cell attribute edit returns the
            // updated cell data.
            audit0 = new bosTableEditAttrSt( serializable, "instance", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                table.setXML(true);
                table.setXMLStackTrace(stackTrace);
            }
            str0 = table.editCellAttribute( session, name0, name1, vis0, audit0);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                table.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            str0.encode(serializable, "returnVal", 1);
            break;
        }
        case 13: { // editCellDescription
            String name0;
            String name1;
            bosActiveVisualsSt vis0;
            bosTableEditDescriptionSt audit0;
            String stackTrace;

            name0 = serializable.decodeString("name", version);
            name1 = serializable.decodeString("workspaceUser", version);
            vis0 = new bosActiveVisualsSt( serializable, "visuals", version);
            // The description edit decodes its own instance type but returns the same cell data
            // type as the attribute edit.
            audit0 = new bosTableEditDescriptionSt( serializable, "instance", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                table.setXML(true);
                table.setXMLStackTrace(stackTrace);
            }
            bosTableCellDataSt str0 = table.editCellDescription( session, name0, name1, vis0, audit0);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                table.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            str0.encode(serializable, "returnVal", 1);
            break;
        }
        case 14: { // getTable
            String name0;
            String name1;
            bosTableSt str0;
            String stackTrace;

            name0 = serializable.decodeString("name", version);
            name1 = serializable.decodeString("workspaceUser", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                table.setXML(true);
                table.setXMLStackTrace(stackTrace);
            }
            str0 = table.getTable( session, name0, name1);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                table.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            str0.encode(serializable, "returnVal", 1);
            break;
        }
        case 15: { // setTable
            bosTableSt table0;
            bosTableAttrbSt audit0;
            String stackTrace;

            table0 = new bosTableSt( serializable, "table", version);
            // setTable reads the table first and its attributes under the name att second; it does
            // not decode a workspace user.
            audit0 = new bosTableAttrbSt( serializable, "att", version);

            stackTrace = serializable.decodeString("stackTrace", version);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                table.setXML(true);
                table.setXMLStackTrace(stackTrace);
            }
            table.setTable( session, table0, audit0);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                table.setXML(false);

            serializable.reset(writer, buffer);
            serializable.encodeStart(type, null, 0);
            break;
        }
        // As in the structure dispatcher, an unknown method number writes no reply.
        default:
            break;
        }
        // No case assigns c, so this is always null.
        return c;
    }

}
