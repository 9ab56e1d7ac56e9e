package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * This class holds the XML dispatch for web report operations. Each request is decoded from a
 * MatrixXMLSerializable reader and run on a bosWebReport. The result is then written back through
 * the same reader.
 */
public class MatrixXMLDispatch extends MatrixDispatch
{
    /**
     * Reads the arguments for a web report operation, runs the matching call
     * on the report, and writes the XML response back out.
     */
    private static bosContext dispatch_bosWebReport(MatrixSession session, BufferedWriter out, ByteArrayOutputStream buf, Map<String, Object> contextMap, MatrixXMLSerializable reader, bosWebReport inst, int methodCode, String stackTrace, String htmlTemplate, int xmlEncodingVersion) throws Exception
    {
        // Nothing in any case assigns this variable, so the method always returns null. Results
        // reach the caller only through what is written to the reader.
        bosContext returnValue = null;
        // These five string slots are declared outside the switch and shared by every case. A case
        // that decodes fewer fields leaves the unused slots holding the empty strings set here,
        // and never passes them on.
        String inputParameter = "";
        String inputParameter2 = "";
        String inputParameter3 = "";
        String inputParameter4 = "";
        String inputParameter5 = "";


        // Every case keeps the same order: decode all arguments, decode the trace, optionally turn
        // on XML tracing, run the operation, clear tracing, reset the reader, and write the
        // response. The labels are not in numeric order, which has no effect because every case
        // ends in break. Locals declared in one case stay in scope for the whole switch block, so
        // each case needs its own numbered names; reusing a name from another case would not
        // compile. A methodCode with no case matches nothing, so nothing is read, nothing is
        // written, and null is returned.
        switch (methodCode) {
            // Code 0 opens a report by name and owner and writes back the whole bosWebReportSt
            // structure.
            case 0:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                // In every case the stackTrace field is decoded last, after all of the operation's
                // own arguments.
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                // When this test passes, XML mode and the trace are set on both the session and
                // the report instance. This happens before the operation runs, so the call sees
                // them for its whole duration.
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                // If the operation throws, the exception leaves this method before the clearing
                // lines below run. The session and instance then keep whatever XML flag and trace
                // were set above.
                bosWebReportSt retVal = inst.open(session,inputParameter,inputParameter2);
                // The session is cleared unconditionally, whether or not tracing was turned on
                // above.
                session.setXML(false);
                session.setXMLStackTrace("");
                // The instance only has its XML flag turned off, and only under the same test that
                // turned it on. The trace stored on the instance is left as it was set.
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                // The reset always comes after the operation, so every decode for this request has
                // already happened when the reader is given the output writer and buffer.
                reader.reset(out,buf);
                // Every case writes this start, including operations with nothing to return, so
                // each response has it even when no returnVal follows.
                reader.encodeStart(htmlTemplate,null,0);
                // The result is written under the name returnVal at level 1. Every case that
                // returns something uses that same name and level, whether it writes a structure,
                // an array, a string or an integer.
                retVal.encode(reader,"returnVal",1);
                break;
            // Code 24 decodes name, owner, label and description in that order and passes them to
            // the call in the same order. The trace therefore sits in the fifth slot. The integer
            // result is written back.
            case 24:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("label",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("description",xmlEncodingVersion);
                inputParameter5 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter5 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter5);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter5);
                }

                int retVal2 = inst.copyResultToArchiveWithLabel(session,inputParameter,inputParameter2,inputParameter3,inputParameter4);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter5 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                reader.encodeInteger("returnVal",1,retVal2);
                break;
            // Code 1 creates a report from name and owner. Create returns nothing, so only the
            // start is written.
            case 1:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                inst.Create(session,inputParameter,inputParameter2);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                break;
            // Code 2 decodes a full bosWebReportSt under "webreport" between the name and the
            // trace. Update receives it together with the name. No owner is read and nothing is
            // returned.
            case 2:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                bosWebReportSt webReport = new bosWebReportSt(reader,"webreport",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                inst.update(session,inputParameter,webReport);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                break;
            // Code 3 removes the report named by name and owner; no result is written.
            case 3:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                inst.Remove(session,inputParameter,inputParameter2);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                break;
            // Code 4 renames a report. The new name is the third string field, so the trace moves
            // to the fourth slot.
            case 4:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("newname",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter4 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter4);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter4);
                }

                inst.rename(session,inputParameter,inputParameter2,inputParameter3);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter4 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                break;
            // Code 5 copies a report to a new name and owner. All four leading string slots hold
            // arguments, so the trace is kept in its own local instead of inputParameter5.
            case 5:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("newname",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("newowner",xmlEncodingVersion);
                String stackTrace4 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (stackTrace4 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace4);
                    inst.setXML(true);
                    inst.setXMLStackTrace(stackTrace4);
                }

                inst.createCopy(session,inputParameter,inputParameter2,inputParameter3,inputParameter4);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace4 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                break;
            // Codes 6 through 11 share one shape: name and owner in, one result field out. Codes
            // 6, 7, 8, 10 and 11 write a string; code 9 writes an integer.
            case 6:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                // Code 6 returns the report's result as a string.
                String retVal5 = inst.getResult(session,inputParameter,inputParameter2);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                reader.encodeString("returnVal",1,retVal5);
                break;
            case 7:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                // Code 7 returns the label of the report's result.
                String retVal7 = inst.getResultLabel(session,inputParameter,inputParameter2);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                reader.encodeString("returnVal",1,retVal7);
                break;
            case 8:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                // Code 8 returns the description of the report's result.
                String retVal9 = inst.getResultDescription(session,inputParameter,inputParameter2);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                reader.encodeString("returnVal",1,retVal9);
                break;
            case 9:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                // Code 9 is the only one of this group whose result is an integer, so it uses
                // encodeInteger.
                int retVal11 = inst.getResultDuration(session,inputParameter,inputParameter2);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                reader.encodeInteger("returnVal",1,retVal11);
                break;
            case 10:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                String retVal13 = inst.getResultCreated(session,inputParameter,inputParameter2);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                reader.encodeString("returnVal",1,retVal13);
                break;
            case 11:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                String retVal15 = inst.getResultCreator(session,inputParameter,inputParameter2);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                reader.encodeString("returnVal",1,retVal15);
                break;
            // Codes 12 and 14 through 20 read an integer index first, then name and owner, and the
            // index goes first in the call too. The index is an int, so it gets its own local, and
            // the strings start at the second slot.
            case 12:
                int inputParameter17 = reader.decodeInteger("index",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("name",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter4 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter4);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter4);
                }

                // Code 12 copies the archive at the given index back to the report's result;
                // nothing is returned.
                inst.copyArchiveToResult(session,inputParameter17,inputParameter2,inputParameter3);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter4 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                break;
            // Code 13 removes the stored result of the named report; nothing is returned.
            case 13:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                inst.removeResult(session,inputParameter,inputParameter2);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                break;
            // Code 14 removes the archive at the given index; no result is written.
            case 14:
                int inputParameter19 = reader.decodeInteger("index",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("name",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter4 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter4);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter4);
                }

                inst.removeArchive(session,inputParameter19,inputParameter2,inputParameter3);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter4 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                break;
            // Codes 15 to 20 each fetch one property of the archive at the given index. Code 18
            // writes an integer; the others write strings.
            case 15:
                int inputParameter21 = reader.decodeInteger("index",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("name",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter4 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter4);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter4);
                }

                String retVal22 = inst.getArchiveResult(session,inputParameter21,inputParameter2,inputParameter3);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter4 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                reader.encodeString("returnVal",1,retVal22);
                break;
            case 16:
                int inputParameter24 = reader.decodeInteger("index",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("name",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter4 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter4);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter4);
                }

                String retVal25 = inst.getArchiveLabel(session,inputParameter24,inputParameter2,inputParameter3);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter4 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                reader.encodeString("returnVal",1,retVal25);
                break;
            case 17:
                int inputParameter26 = reader.decodeInteger("index",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("name",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter4 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter4);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter4);
                }

                String retVal27 = inst.getArchiveDescription(session,inputParameter26,inputParameter2,inputParameter3);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter4 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                reader.encodeString("returnVal",1,retVal27);
                break;
            case 18:
                // Code 18 is the only archive getter with an integer result, so it uses
                // encodeInteger.
                int inputParameter28 = reader.decodeInteger("index",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("name",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter4 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter4);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter4);
                }

                int retVal29 = inst.getArchiveDuration(session,inputParameter28,inputParameter2,inputParameter3);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter4 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                reader.encodeInteger("returnVal",1,retVal29);
                break;
            case 19:
                int inputParameter30 = reader.decodeInteger("index",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("name",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter4 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter4);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter4);
                }

                String retVal31 = inst.getArchiveCreated(session,inputParameter30,inputParameter2,inputParameter3);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter4 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                reader.encodeString("returnVal",1,retVal31);
                break;
            case 20:
                int inputParameter32 = reader.decodeInteger("index",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("name",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter4 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter4);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter4);
                }

                String retVal33 = inst.getArchiveCreator(session,inputParameter32,inputParameter2,inputParameter3);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter4 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                reader.encodeString("returnVal",1,retVal33);
                break;
            // Code 21 lists the archives of a report. The hidden flag is decoded after owner and
            // passed last. The array result is written with bosArrays.bosIntegerStArray rather
            // than a per-element encode.
            case 21:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                boolean inputParameter34 = reader.decodeBoolean("hidden",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                bosIntegerSt[] retVal35 = inst.getArchives(session,inputParameter,inputParameter2,inputParameter34);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                bosArrays.bosIntegerStArray(reader,"returnVal",1,retVal35);
                break;
            // Code 22 reads label before name and owner. The label therefore lands in the first
            // string slot and is passed first to getArchivesByLabel, with hidden last.
            case 22:
                inputParameter = reader.decodeString("label",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("name",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("owner",xmlEncodingVersion);
                boolean hiddenByLabel = reader.decodeBoolean("hidden",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter4 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter4);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter4);
                }

                bosIntegerSt[] retVal41 = inst.getArchivesByLabel(session,inputParameter,inputParameter2,inputParameter3,hiddenByLabel);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter4 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                bosArrays.bosIntegerStArray(reader,"returnVal",1,retVal41);
                break;
            // Code 25 takes no report name. It reads allVisible, then a string array of name
            // patterns, then hidden, and writes back an array of bosWebReportNameSt.
            case 25:
                boolean inputParameter36 = reader.decodeBoolean("allVisible",xmlEncodingVersion);
                String[] inputParameter37 = bosArrays.bosStringArray(reader,"namePattern",xmlEncodingVersion);
                boolean inputParameter38 = reader.decodeBoolean("hidden",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                bosWebReportNameSt[] retVal39 = inst.list(session,inputParameter36,inputParameter37,inputParameter38);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                bosArrays.bosWebReportNameStArray(reader,"returnVal",1,retVal39);
                break;
            // Code 23 copies the current result to an archive without a label or description and
            // writes back the integer it returns.
            case 23:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                int retVal43 = inst.copyResultToArchive(session,inputParameter,inputParameter2);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                reader.encodeInteger("returnVal",1,retVal43);
                break;
            // Codes 26, 28, 34 and the select variants 30 and 36 share one list of five flags, in
            // this fixed order: save, saveObjects, unlockOld, lock, saveAsArchive. After the flags
            // come label and description. The flags are passed in the order they are decoded, so
            // reordering either the reads or the call arguments would hand one flag's value to
            // another.
            case 26:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                boolean inputParameter45 = reader.decodeBoolean("save",xmlEncodingVersion);
                boolean inputParameter46 = reader.decodeBoolean("saveObjects",xmlEncodingVersion);
                boolean inputParameter47 = reader.decodeBoolean("unlockOld",xmlEncodingVersion);
                boolean inputParameter48 = reader.decodeBoolean("lock",xmlEncodingVersion);
                boolean inputParameter49 = reader.decodeBoolean("saveAsArchive",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("label",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("description",xmlEncodingVersion);
                inputParameter5 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter5 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter5);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter5);
                }

                // Code 26 runs the stored report and writes back a bosWebReportEvalReturnSt.
                bosWebReportEvalReturnSt retVal49 = inst.evaluate(session,inputParameter,inputParameter2,inputParameter45,inputParameter46,inputParameter47,inputParameter48,inputParameter49,inputParameter3,inputParameter4);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter5 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                retVal49.encode(reader,"returnVal",1);
                break;
            // Code 27 evaluates a report built from the request rather than a stored one. Besides
            // the trace it reads only the bosWebReportSt.
            case 27:
                bosWebReportSt inputParameter50 = new bosWebReportSt(reader,"webreport",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                bosWebReportEvalReturnSt retVal51 = inst.tempEvaluate(session,inputParameter50);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                retVal51.encode(reader,"returnVal",1);
                break;
            // Code 28 evaluates the stored report for business objects and writes back a
            // bosWebReportBusinessObjectReturnSt.
            case 28:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                boolean inputParameter53 = reader.decodeBoolean("save",xmlEncodingVersion);
                boolean inputParameter54 = reader.decodeBoolean("saveObjects",xmlEncodingVersion);
                boolean inputParameter55 = reader.decodeBoolean("unlockOld",xmlEncodingVersion);
                boolean inputParameter56 = reader.decodeBoolean("lock",xmlEncodingVersion);
                boolean inputParameter57 = reader.decodeBoolean("saveAsArchive",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("label",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("description",xmlEncodingVersion);
                inputParameter5 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter5 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter5);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter5);
                }

                bosWebReportBusinessObjectReturnSt retVal57 = inst.evaluateObjects(session,inputParameter,inputParameter2,inputParameter53,inputParameter54,inputParameter55,inputParameter56,inputParameter57,inputParameter3,inputParameter4);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter5 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                retVal57.encode(reader,"returnVal",1);
                break;
            // Code 29 is the request-built counterpart of code 28. Its result type is
            // bosBusinessObjectReturnSt instead of the report-specific one.
            case 29:
                bosWebReportSt inputParameter58 = new bosWebReportSt(reader,"webreport",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                bosBusinessObjectReturnSt retVal59 = inst.tempEvaluateObjects(session,inputParameter58);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                retVal59.encode(reader,"returnVal",1);
                break;
            // Code 30 inserts an objectSelect string array between owner and the five flags. It
            // writes back a bosWebReportSelectObjectsDataSt.
            case 30:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                String[] inputParameter61 = bosArrays.bosStringArray(reader,"objectSelect",xmlEncodingVersion);
                boolean inputParameter62 = reader.decodeBoolean("save",xmlEncodingVersion);
                boolean inputParameter63 = reader.decodeBoolean("saveObjects",xmlEncodingVersion);
                boolean inputParameter64 = reader.decodeBoolean("unlockOld",xmlEncodingVersion);
                boolean inputParameter65 = reader.decodeBoolean("lock",xmlEncodingVersion);
                boolean inputParameter66 = reader.decodeBoolean("saveAsArchive",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("label",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("description",xmlEncodingVersion);
                inputParameter5 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter5 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter5);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter5);
                }

                bosWebReportSelectObjectsDataSt retVal66 = inst.evaluateObjectsWithSelect(session,inputParameter,inputParameter2,inputParameter61,inputParameter62,inputParameter63,inputParameter64,inputParameter65,inputParameter66,inputParameter3,inputParameter4);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter5 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                retVal66.encode(reader,"returnVal",1);
                break;
            // Code 31 reads the request-built report, then the objectSelect array, and writes back
            // a bosSelectObjectsDataSt.
            case 31:
                bosWebReportSt inputParameter67 = new bosWebReportSt(reader,"webreport",xmlEncodingVersion);
                String[] inputParameter68 = bosArrays.bosStringArray(reader,"objectSelect",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                bosSelectObjectsDataSt retVal69 = inst.tempEvaluateObjectsWithSelect(session,inputParameter67,inputParameter68);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                retVal69.encode(reader,"returnVal",1);
                break;
            // Codes 32, 33, 38 and 39 read archived results. They take whichArchive, cellNumber,
            // start and end as integers, then a whereClause string. The integers are passed in
            // decode order, so their positions in the call must match.
            case 32:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                int inputParameter70 = reader.decodeInteger("whichArchive",xmlEncodingVersion);
                int inputParameter71 = reader.decodeInteger("cellNumber",xmlEncodingVersion);
                int inputParameter72 = reader.decodeInteger("start",xmlEncodingVersion);
                int inputParameter73 = reader.decodeInteger("end",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("whereClause",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter4 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter4);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter4);
                }

                bosBusinessObjectReturnSt retVal74 = inst.getArchivedResultBusinessObjects(session,inputParameter,inputParameter2,inputParameter70,inputParameter71,inputParameter72,inputParameter73,inputParameter3);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter4 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                retVal74.encode(reader,"returnVal",1);
                break;
            // Code 33 adds objectSelect after owner and before the four integers.
            case 33:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                String[] inputParameter76 = bosArrays.bosStringArray(reader,"objectSelect",xmlEncodingVersion);
                int inputParameter77 = reader.decodeInteger("whichArchive",xmlEncodingVersion);
                int inputParameter78 = reader.decodeInteger("cellNumber",xmlEncodingVersion);
                int inputParameter79 = reader.decodeInteger("start",xmlEncodingVersion);
                int inputParameter80 = reader.decodeInteger("end",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("whereClause",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter4 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter4);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter4);
                }

                bosSelectObjectsDataSt retVal81 = inst.getArchivedResultBusinessObjectsWithSelect(session,inputParameter,inputParameter2,inputParameter76,inputParameter77,inputParameter78,inputParameter79,inputParameter80,inputParameter3);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter4 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                retVal81.encode(reader,"returnVal",1);
                break;
            // Code 34 uses the same arguments as code 26 but evaluates relationships and writes
            // back a bosWebReportLatticeObjectsSt.
            case 34:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                boolean inputParameter83 = reader.decodeBoolean("save",xmlEncodingVersion);
                boolean inputParameter84 = reader.decodeBoolean("saveObjects",xmlEncodingVersion);
                boolean inputParameter85 = reader.decodeBoolean("unlockOld",xmlEncodingVersion);
                boolean inputParameter86 = reader.decodeBoolean("lock",xmlEncodingVersion);
                boolean inputParameter87 = reader.decodeBoolean("saveAsArchive",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("label",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("description",xmlEncodingVersion);
                inputParameter5 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter5 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter5);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter5);
                }

                bosWebReportLatticeObjectsSt retVal88 = inst.evaluateRelationships(session,inputParameter,inputParameter2,inputParameter83,inputParameter84,inputParameter85,inputParameter86,inputParameter87,inputParameter3,inputParameter4);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter5 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                retVal88.encode(reader,"returnVal",1);
                break;
            // Code 35 is the request-built counterpart of code 34 and writes back a
            // bosLatticeObjectsSt.
            case 35:
                bosWebReportSt inputParameter89 = new bosWebReportSt(reader,"webreport",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                bosLatticeObjectsSt retVal90 = inst.tempEvaluateRelationships(session,inputParameter89);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                retVal90.encode(reader,"returnVal",1);
                break;
            // Code 36 adds objectSelect after owner, ahead of the five flags, and evaluates
            // relationships with that selection.
            case 36:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                String[] inputParameter92 = bosArrays.bosStringArray(reader,"objectSelect",xmlEncodingVersion);
                boolean inputParameter93 = reader.decodeBoolean("save",xmlEncodingVersion);
                boolean inputParameter94 = reader.decodeBoolean("saveObjects",xmlEncodingVersion);
                boolean inputParameter95 = reader.decodeBoolean("unlockOld",xmlEncodingVersion);
                boolean inputParameter96 = reader.decodeBoolean("lock",xmlEncodingVersion);
                boolean inputParameter97 = reader.decodeBoolean("saveAsArchive",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("label",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("description",xmlEncodingVersion);
                inputParameter5 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter5 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter5);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter5);
                }

                bosWebReportSelectObjectsDataSt retVal97 = inst.evaluateRelationshipsWithSelect(session,inputParameter,inputParameter2,inputParameter92,inputParameter93,inputParameter94,inputParameter95,inputParameter96,inputParameter97,inputParameter3,inputParameter4);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter5 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                retVal97.encode(reader,"returnVal",1);
                break;
            // Code 37 reads the request-built report and then objectSelect, in that order, for a
            // relationship evaluation with selection.
            case 37:
                bosWebReportSt inputParameter98 = new bosWebReportSt(reader,"webreport",xmlEncodingVersion);
                String[] inputParameter99 = bosArrays.bosStringArray(reader,"objectSelect",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter3 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter3);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter3);
                }

                bosSelectObjectsDataSt retVal100 = inst.tempEvaluateRelationshipsWithSelect(session,inputParameter98,inputParameter99);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter3 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                retVal100.encode(reader,"returnVal",1);
                break;
            // Code 38 reads the same fields as code 32 but returns archived relationships as a
            // bosLatticeObjectsSt.
            case 38:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                int inputParameter101 = reader.decodeInteger("whichArchive",xmlEncodingVersion);
                int inputParameter102 = reader.decodeInteger("cellNumber",xmlEncodingVersion);
                int inputParameter103 = reader.decodeInteger("start",xmlEncodingVersion);
                int inputParameter104 = reader.decodeInteger("end",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("whereClause",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter4 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter4);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter4);
                }

                bosLatticeObjectsSt retVal105 = inst.getArchivedResultRelationships(session,inputParameter,inputParameter2,inputParameter101,inputParameter102,inputParameter103,inputParameter104,inputParameter3);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter4 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                retVal105.encode(reader,"returnVal",1);
                break;
            // Code 39 reads the same fields as code 33 but returns archived relationships with
            // selection as a bosSelectObjectsDataSt.
            case 39:
                inputParameter = reader.decodeString("name",xmlEncodingVersion);
                inputParameter2 = reader.decodeString("owner",xmlEncodingVersion);
                String[] inputParameter107 = bosArrays.bosStringArray(reader,"objectSelect",xmlEncodingVersion);
                int inputParameter108 = reader.decodeInteger("whichArchive",xmlEncodingVersion);
                int inputParameter109 = reader.decodeInteger("cellNumber",xmlEncodingVersion);
                int inputParameter110 = reader.decodeInteger("start",xmlEncodingVersion);
                int inputParameter111 = reader.decodeInteger("end",xmlEncodingVersion);
                inputParameter3 = reader.decodeString("whereClause",xmlEncodingVersion);
                inputParameter4 = reader.decodeString("stackTrace", xmlEncodingVersion);
                if (inputParameter4 != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(inputParameter4);
                    inst.setXML(true);
                    inst.setXMLStackTrace(inputParameter4);
                }

                bosSelectObjectsDataSt retVal112 = inst.getArchivedResultRelationshipsWithSelect(session,inputParameter,inputParameter2,inputParameter107,inputParameter108,inputParameter109,inputParameter110,inputParameter111,inputParameter3);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (inputParameter4 != "") {
                    inst.setXML(false);
                }
                reader.reset(out,buf);
                reader.encodeStart(htmlTemplate,null,0);
                retVal112.encode(reader,"returnVal",1);
                break;
        }
        // Unknown codes also arrive here. In that case the reader has not been reset and no start
        // has been written.
        return returnValue;
    }



}
