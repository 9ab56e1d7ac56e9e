package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/*
 * XML request dispatcher: reads the call tag and its arguments, finds the matching handler,
 * and runs the per-object dispatch methods.
 */
public class MatrixXMLDispatch extends MatrixDispatch
{
    /**
     * Handles one request. The method name comes first, then an optional argument block and an
     * optional remoteRef, then the class name. The matching class branch runs the method and opens
     * the reply element. This method closes that element and returns whatever context the class
     * branch produced.
     */
    static public bosContext dispatch(MatrixSession session, MatrixBufferedInputStream stream, BufferedWriter out,
                                      ByteArrayOutputStream bos, Map<String, Object> refs_map)
                                      throws Exception
    {
        // Nesting level of the element being read. parseTag(index++) passes the current level and
        // then moves one deeper. Each index-- before decodeEnd closes an element at the same level
        // its opening tag was parsed with.
        int index = 0;

        MatrixXMLSerializable xml = new MatrixXMLSerializable(stream);

        // The first tag names the method. The tags after it are compared against this name to
        // detect the argument block.
        String tag = xml.parseTag(index++);
        String method = tag;

        String[] args;
        Properties pp;
        // Starts as an empty array, so a request with no argument block, or one without
        // properties, reaches the allocators with zero arguments.
        args = new String[0];

        String remoteRef = null;

        // If the second tag repeats the method name, it opens the argument block. Otherwise it is
        // already remoteRef or the class name.
        tag = xml.parseTag(index++);
        if (tag.equals(method)) {
            pp = xml.getProperties();
            if (pp != null) {
                // argc must be present and numeric, or Integer.valueOf throws
                // NumberFormatException. A negative count is rejected, and zero gives an empty
                // argument list.
                int argc = Integer.valueOf(pp.getProperty("argc")).intValue();
                if (argc < 0) {
                    throw new IllegalArgumentException("argc: " + argc);
                }
                List<String> argList = new ArrayList<String>();

                String atag;
                // Each argument is a sibling element one level inside the block. parseTag(index)
                // does not advance the level, so the matching decodeEnd uses the same value.
                for (int i = 0; i < argc; i++) {
                    atag = xml.parseTag(index);
                    argList.add(xml.parseString(true));
                    xml.decodeEnd(atag, index);
                }
                args = argList.toArray(new String[argList.size()]);
            }
            // Steps back to the level the method tag was opened at, so its end tag matches. The
            // next parseTag advances the level again for the following element.
            index--;
            xml.decodeEnd(tag, index);
            tag = xml.parseTag(index++);
        }
        // An optional remoteRef names an object kept in refs_map by an earlier request. Classes
        // that accept it reuse that object instead of allocating a new one.
        if (tag.equals("remoteRef")) {
            remoteRef = xml.parseString(true);
            index--;
            xml.decodeEnd(tag, index);
            tag = xml.parseTag(index++);
        }

        // The element after the optional blocks is the class name. The lookup key joins it with
        // the method, for example "bosBaseObject" and "get_name" give "bosBaseObject.get_name".
        // major picks the class branch and minor the method within it.
        String className = tag;
        int classID = lookup(className + "." + method);

        bosContext context = null;
        // Cases that accept a remoteRef reuse the referenced object; when none was given they
        // allocate a new one and send back a reference to it. The other cases always allocate.
        switch(major[classID]) {
        case 231: {
            bosBaseObject bo = null;

            if (remoteRef != null) {
                // An unknown reference gives null. A reference stored under a different type
                // throws ClassCastException at this cast.
                bo = (bosBaseObject)refs_map.get(remoteRef);
            }
            else {
                bosInterface intrf = session.getInterface();
                switch (args.length) {
                default: break;
                }
            }
            context = dispatch_bosBaseObject(session, out, bos, refs_map, xml, bo, minor[classID], className, method, index);
            // Only a newly allocated object gets a reference sent back, so the caller can pass it
            // as remoteRef later. This is written after the class dispatch because that dispatch
            // opens the reply at level 0. The reference then sits at level 1 inside it, before the
            // end tag written at the bottom of dispatch.
            if (remoteRef == null) {
                xml.encodeString("remoteRef", 1, getRefFromObject(refs_map, bo));
            }
            break;
        }
        case 233: {
            bosContext bo = null;

            if (remoteRef != null) {
                bo = (bosContext)refs_map.get(remoteRef);
            }
            else {
                bosInterface intrf = session.getInterface();
                switch (args.length) {
                // The argument count picks the allocator. With two arguments the external context
                // is built from session values, not from args, and the origin stack trace is
                // included only when origin tracing is on.
                case 2: bo = intrf.allocExternalContext(session, session.getSessionId(), session.getOriginTrace() ? StackTrace.get() : ""); break;
                // All six arguments are passed on in their received order.
                case 6: bo = intrf.allocContext(session, args[0], args[1], args[2], args[3], args[4], args[5]); break;
                default: break;
                }
            }
            context = dispatch_bosContext(session, out, bos, refs_map, xml, bo, minor[classID], className, method, index);
            if (remoteRef == null) {
                xml.encodeString("remoteRef", 1, getRefFromObject(refs_map, bo));
            }
            break;
        }
        case 236: {
            bosSelectDataLoader bo = null;

            if (remoteRef != null) {
                bo = (bosSelectDataLoader)refs_map.get(remoteRef);
            }
            else {
                bosInterface intrf = session.getInterface();
                // Without remoteRef, each request gets a fresh loader. That loader's reference
                // goes back to the caller so later requests can reach it.
                bo = intrf.allocSelectDataLoader(session);
            }
            context = dispatch_bosSelectDataLoader(session, out, bos, refs_map, xml, bo, minor[classID], className, method, index);
            if (remoteRef == null) {
                xml.encodeString("remoteRef", 1, getRefFromObject(refs_map, bo));
            }
            break;
        }
        case 239: {
            bosObjectEventsIterator bo = null;

            if (remoteRef != null) {
                bo = (bosObjectEventsIterator)refs_map.get(remoteRef);
            }
            else {
                bosInterface intrf = session.getInterface();
                bo = intrf.allocObjectEventsIterator(session);
            }
            context = dispatch_bosObjectEventsIterator(session, out, bos, refs_map, xml, bo, minor[classID], className, method, index);
            if (remoteRef == null) {
                xml.encodeString("remoteRef", 1, getRefFromObject(refs_map, bo));
            }
            break;
        }
        case 240: {
            bosInterface intrf = session.getInterface();
            // Classes in this form take no remoteRef. Every request allocates a new object and
            // sends no reference back.
            context = dispatch_bosMQLCommand(session, out, bos, refs_map, xml, intrf.allocMQLCommand(session), minor[classID], className, method, index);
            break;
        }
        case 241: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosMonitor(session, out, bos, refs_map, xml, intrf.allocMonitor(session), minor[classID], className, method, index);
            break;
        }
        case 242: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosLocation(session, out, bos, refs_map, xml, intrf.allocLocation(session), minor[classID], className, method, index);
            break;
        }
        case 243: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosVersion(session, out, bos, refs_map, xml, intrf.allocVersion(session), minor[classID], className, method, index);
            break;
        }
        case 245: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosAssociation(session, out, bos, refs_map, xml, intrf.allocAssociation(session), minor[classID], className, method, index);
            break;
        }
        case 247: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosAttributeType(session, out, bos, refs_map, xml, intrf.allocAttributeType(session), minor[classID], className, method, index);
            break;
        }
        case 251: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosDimension(session, out, bos, refs_map, xml, intrf.allocDimension(session), minor[classID], className, method, index);
            break;
        }
        case 252: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosBusinessObject(session, out, bos, refs_map, xml, intrf.allocBusinessObject(session), minor[classID], className, method, index);
            break;
        }
        case 253: {
            bosBusinessObjectFile bo = null;

            if (remoteRef != null) {
                bo = (bosBusinessObjectFile)refs_map.get(remoteRef);
            }
            else {
                bosInterface intrf = session.getInterface();
                // Without remoteRef, this class needs at least one argument, which is passed to
                // the allocator.
                bo = intrf.allocBusinessObjectFile(session, args[0]);
            }
            context = dispatch_bosBusinessObjectFile(session, out, bos, refs_map, xml, bo, minor[classID], className, method, index);
            if (remoteRef == null) {
                xml.encodeString("remoteRef", 1, getRefFromObject(refs_map, bo));
            }
            break;
        }
        case 255: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosBusinessType(session, out, bos, refs_map, xml, intrf.allocBusinessType(session), minor[classID], className, method, index);
            break;
        }
        case 256: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosBusinessInterface(session, out, bos, refs_map, xml, intrf.allocBusinessInterface(session), minor[classID], className, method, index);
            break;
        }
        case 258: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosCue(session, out, bos, refs_map, xml, intrf.allocCue(session), minor[classID], className, method, index);
            break;
        }
        case 260: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosFilter(session, out, bos, refs_map, xml, intrf.allocFilter(session), minor[classID], className, method, index);
            break;
        }
        case 261: {
            bosForm bo = null;

            if (remoteRef != null) {
                bo = (bosForm)refs_map.get(remoteRef);
            }
            else {
                bosInterface intrf = session.getInterface();
                // Without remoteRef, this class needs at least one argument, which is passed to
                // the allocator.
                bo = intrf.allocForm(session, args[0]);
            }
            context = dispatch_bosForm(session, out, bos, refs_map, xml, bo, minor[classID], className, method, index);
            if (remoteRef == null) {
                xml.encodeString("remoteRef", 1, getRefFromObject(refs_map, bo));
            }
            break;
        }
        case 262: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosFormat(session, out, bos, refs_map, xml, intrf.allocFormat(session), minor[classID], className, method, index);
            break;
        }
        case 264: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosGroup(session, out, bos, refs_map, xml, intrf.allocGroup(session), minor[classID], className, method, index);
            break;
        }
        case 265: {
            bosIconMail bo = null;

            if (remoteRef != null) {
                bo = (bosIconMail)refs_map.get(remoteRef);
            }
            else {
                bosInterface intrf = session.getInterface();
                switch (args.length) {
                case 0: bo = intrf.allocIconMail(session); break;
                // With two arguments, the first must parse as an int. An unparsable value throws
                // NumberFormatException before any allocation.
                case 2: bo = intrf.allocIconMailWithNumber(session, Integer.valueOf(args[0]).intValue(), args[1]); break;
                default: break;
                }
            }
            context = dispatch_bosIconMail(session, out, bos, refs_map, xml, bo, minor[classID], className, method, index);
            if (remoteRef == null) {
                xml.encodeString("remoteRef", 1, getRefFromObject(refs_map, bo));
            }
            break;
        }
        case 267: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosLattice(session, out, bos, refs_map, xml, intrf.allocLattice(session), minor[classID], className, method, index);
            break;
        }
        case 270: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosPerson(session, out, bos, refs_map, xml, intrf.allocPerson(session), minor[classID], className, method, index);
            break;
        }
        case 272: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosPolicy(session, out, bos, refs_map, xml, intrf.allocPolicy(session), minor[classID], className, method, index);
            break;
        }
        case 273: {
            bosProgram bo = null;

            if (remoteRef != null) {
                bo = (bosProgram)refs_map.get(remoteRef);
            }
            else {
                bosInterface intrf = session.getInterface();
                switch (args.length) {
                // One, four or six arguments select the plain, business-object or
                // business-object-relationship allocator. Any other count leaves bo null.
                case 1: bo = intrf.allocProgram(session, args[0]); break;
                case 4: bo = intrf.allocProgramBO(session, args[0], args[1], args[2], args[3]); break;
                case 6: bo = intrf.allocProgramBORel(session, args[0], args[1], args[2], args[3], args[4], args[5]); break;
                default: break;
                }
            }
            context = dispatch_bosProgram(session, out, bos, refs_map, xml, bo, minor[classID], className, method, index);
            if (remoteRef == null) {
                xml.encodeString("remoteRef", 1, getRefFromObject(refs_map, bo));
            }
            break;
        }
        case 278: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosQuery(session, out, bos, refs_map, xml, intrf.allocQuery(session), minor[classID], className, method, index);
            break;
        }
        case 279: {
            bosQueryIterator bo = null;

            if (remoteRef != null) {
                bo = (bosQueryIterator)refs_map.get(remoteRef);
            }
            else {
                bosInterface intrf = session.getInterface();
                // args[0] must parse as a short, from -32768 to 32767. Otherwise Short.valueOf
                // throws NumberFormatException.
                bo = intrf.allocQueryIterator(session, Short.valueOf(args[0]).shortValue());
            }
            context = dispatch_bosQueryIterator(session, out, bos, refs_map, xml, bo, minor[classID], className, method, index);
            if (remoteRef == null) {
                xml.encodeString("remoteRef", 1, getRefFromObject(refs_map, bo));
            }
            break;
        }
        case 280: {
            bosRelationshipQueryIterator bo = null;

            if (remoteRef != null) {
                bo = (bosRelationshipQueryIterator)refs_map.get(remoteRef);
            }
            else {
                bosInterface intrf = session.getInterface();
                bo = intrf.allocRelationshipQueryIterator(session, Short.valueOf(args[0]).shortValue());
            }
            context = dispatch_bosRelationshipQueryIterator(session, out, bos, refs_map, xml, bo, minor[classID], className, method, index);
            if (remoteRef == null) {
                xml.encodeString("remoteRef", 1, getRefFromObject(refs_map, bo));
            }
            break;
        }
        case 284: {
            bosPathQueryIterator bo = null;

            if (remoteRef != null) {
                bo = (bosPathQueryIterator)refs_map.get(remoteRef);
            }
            else {
                bosInterface intrf = session.getInterface();
                bo = intrf.allocPathQueryIterator(session, Short.valueOf(args[0]).shortValue());
            }
            context = dispatch_bosPathQueryIterator(session, out, bos, refs_map, xml, bo, minor[classID], className, method, index);
            if (remoteRef == null) {
                xml.encodeString("remoteRef", 1, getRefFromObject(refs_map, bo));
            }
            break;
        }
        case 286: {
            bosExpandIterator bo = null;

            if (remoteRef != null) {
                bo = (bosExpandIterator)refs_map.get(remoteRef);
            }
            else {
                bosInterface intrf = session.getInterface();
                bo = intrf.allocExpandIterator(session, Short.valueOf(args[0]).shortValue());
            }
            context = dispatch_bosExpandIterator(session, out, bos, refs_map, xml, bo, minor[classID], className, method, index);
            if (remoteRef == null) {
                xml.encodeString("remoteRef", 1, getRefFromObject(refs_map, bo));
            }
            break;
        }
        case 290: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosRelationship(session, out, bos, refs_map, xml, intrf.allocRelationship(session), minor[classID], className, method, index);
            break;
        }
        case 292: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosRelationshipType(session, out, bos, refs_map, xml, intrf.allocRelationshipType(session), minor[classID], className, method, index);
            break;
        }
        case 294: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosPathType(session, out, bos, refs_map, xml, intrf.allocPathType(session), minor[classID], className, method, index);
            break;
        }
        case 296: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosRole(session, out, bos, refs_map, xml, intrf.allocRole(session), minor[classID], className, method, index);
            break;
        }
        case 297: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosSet(session, out, bos, refs_map, xml, intrf.allocSet(session), minor[classID], className, method, index);
            break;
        }
        case 299: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosStore(session, out, bos, refs_map, xml, intrf.allocStore(session), minor[classID], className, method, index);
            break;
        }
        case 300: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosStructure(session, out, bos, refs_map, xml, intrf.allocStructure(session), minor[classID], className, method, index);
            break;
        }
        case 302: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosTable(session, out, bos, refs_map, xml, intrf.allocTable(session), minor[classID], className, method, index);
            break;
        }
        case 304: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosTip(session, out, bos, refs_map, xml, intrf.allocTip(session), minor[classID], className, method, index);
            break;
        }
        case 306: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosToolSet(session, out, bos, refs_map, xml, intrf.allocToolSet(session), minor[classID], className, method, index);
            break;
        }
        case 307: {
            bosView bo = null;

            if (remoteRef != null) {
                bo = (bosView)refs_map.get(remoteRef);
            }
            else {
                bosInterface intrf = session.getInterface();
                switch (args.length) {
                // No arguments give the default view, and two arguments a named view. Any other
                // count leaves bo null.
                case 0: bo = intrf.allocDefaultView(session); break;
                case 2: bo = intrf.allocView(session, args[0], args[1]); break;
                default: break;
                }
            }
            context = dispatch_bosView(session, out, bos, refs_map, xml, bo, minor[classID], className, method, index);
            if (remoteRef == null) {
                xml.encodeString("remoteRef", 1, getRefFromObject(refs_map, bo));
            }
            break;
        }
        case 312: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosExpression(session, out, bos, refs_map, xml, intrf.allocExpression(session), minor[classID], className, method, index);
            break;
        }
        case 325: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosWebReport(session, out, bos, refs_map, xml, intrf.allocWebReport(session), minor[classID], className, method, index);
            break;
        }
        case 332: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosNamedUserLicense(session, out, bos, refs_map, xml, intrf.allocNamedUserLicense(session), minor[classID], className, method, index);
            break;
        }
        case 334: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosResourceObject(session, out, bos, refs_map, xml, intrf.allocResourceObject(session), minor[classID], className, method, index);
            break;
        }
        case 336: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosPageObject(session, out, bos, refs_map, xml, intrf.allocPageObject(session), minor[classID], className, method, index);
            break;
        }
        case 338: {
            bosInterface intrf = session.getInterface();
            context = dispatch_bosTransport(session, out, bos, refs_map, xml, intrf.allocTransport(session), minor[classID], className, method, index);
            break;
        }
        case 342: {
            bosInterface intrf = session.getInterface();
            // The session's own interface is the target here, so nothing is allocated and no
            // reference is returned.
            context = dispatch_bosInterface(session, out, bos, refs_map, xml, intrf, minor[classID], className, method, index);
            break;
        }
        default: break;
        }
        // Closes the reply element that the class dispatch opened at level 0.
        xml.encodeEnd(method, 0);
        return context;
    }

    /**
     * Runs one method on a bosBaseObject. Each case first decodes its named arguments and the
     * optional stackTrace field from the request. It then makes the call, switches xml to writing,
     * and opens the reply with any return value at level 1. The caller closes the reply. This
     * method always returns null.
     */
    static private bosContext dispatch_bosBaseObject(MatrixSession session, BufferedWriter out, ByteArrayOutputStream bos, Map<String, Object> refs_map, MatrixXMLSerializable xml, bosBaseObject obj, int methodID, String className, String method, int index) throws Exception
    {
        bosContext result = null;
        String localRef = "";

        switch (methodID) {
        case 0: { // set_name
            String arg0;
            arg0 = xml.decodeString("name", index);

            String _stack_trace;
            _stack_trace = xml.decodeString("stackTrace", index);
            // A non-empty stack trace is attached to both the session and the object for the
            // duration of the call.
            if (_stack_trace != "") {
                session.setXML(true);
                session.setXMLStackTrace(_stack_trace);
                obj.setXML(true);
                obj.setXMLStackTrace(_stack_trace);
            }
            obj.set_name(arg0);
            // The session's flag and trace are always cleared after the call. The object's flag is
            // cleared only when it was set above, so an untraced call leaves the object's state as
            // it was.
            session.setXML(false);
            session.setXMLStackTrace("");
            if (_stack_trace != "") {
                obj.setXML(false);
            }

            // xml is pointed at the output only after every request field has been decoded. The
            // reply then opens at level 0, and its values go at level 1.
            xml.reset(out, bos);
            xml.encodeStart(method, null, 0);
            break;
        }
        case 1: { // get_name
            String _stack_trace;
            _stack_trace = xml.decodeString("stackTrace", index);
            if (_stack_trace != "") {
                session.setXML(true);
                session.setXMLStackTrace(_stack_trace);
                obj.setXML(true);
                obj.setXMLStackTrace(_stack_trace);
            }
            String name = obj.get_name();
            session.setXML(false);
            session.setXMLStackTrace("");
            if (_stack_trace != "") {
                obj.setXML(false);
            }

            xml.reset(out, bos);
            xml.encodeStart(method, null, 0);
            xml.encodeString("name", 1, name);
            break;
        }
        case 2: { // set_description
            String arg0;
            arg0 = xml.decodeString("description", index);

            String _stack_trace;
            _stack_trace = xml.decodeString("stackTrace", index);
            if (_stack_trace != "") {
                session.setXML(true);
                session.setXMLStackTrace(_stack_trace);
                obj.setXML(true);
                obj.setXMLStackTrace(_stack_trace);
            }
            obj.set_description(arg0);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (_stack_trace != "") {
                obj.setXML(false);
            }

            xml.reset(out, bos);
            xml.encodeStart(method, null, 0);
            break;
        }
        case 3: { // get_description
            String _stack_trace;
            _stack_trace = xml.decodeString("stackTrace", index);
            if (_stack_trace != "") {
                session.setXML(true);
                session.setXMLStackTrace(_stack_trace);
                obj.setXML(true);
                obj.setXMLStackTrace(_stack_trace);
            }
            String description = obj.get_description();
            session.setXML(false);
            session.setXMLStackTrace("");
            if (_stack_trace != "") {
                obj.setXML(false);
            }

            xml.reset(out, bos);
            xml.encodeStart(method, null, 0);
            xml.encodeString("description", 1, description);
            break;
        }
        case 4: { // set_icon
            byte[] arg0;
            // The icon travels as binary data, so it is decoded as a byte array rather than a
            // string.
            arg0 = xml.decodeByteArray("icon", index);

            String _stack_trace;
            _stack_trace = xml.decodeString("stackTrace", index);
            if (_stack_trace != "") {
                session.setXML(true);
                session.setXMLStackTrace(_stack_trace);
                obj.setXML(true);
                obj.setXMLStackTrace(_stack_trace);
            }
            obj.set_icon(arg0);
            session.setXML(false);
            session.setXMLStackTrace("");
            if (_stack_trace != "") {
                obj.setXML(false);
            }

            xml.reset(out, bos);
            xml.encodeStart(method, null, 0);
            break;
        }
        case 5: { // get_icon
            String _stack_trace;
            _stack_trace = xml.decodeString("stackTrace", index);
            if (_stack_trace != "") {
                session.setXML(true);
                session.setXMLStackTrace(_stack_trace);
                obj.setXML(true);
                obj.setXMLStackTrace(_stack_trace);
            }
            byte[] icon = obj.get_icon();
            session.setXML(false);
            session.setXMLStackTrace("");
            if (_stack_trace != "") {
                obj.setXML(false);
            }

            xml.reset(out, bos);
            xml.encodeStart(method, null, 0);
            // The icon bytes go back as a binary field at level 1 inside the reply.
            xml.encodeByteArray("icon", 1, icon);
            break;
        }
        default: break;
        }
        return result;
    }

    /**
     * Decodes the arguments of the given bosContext operation from the XML request,
     * runs the matching call on the context and session, and encodes the result.
     * Returns the context after a reset, otherwise null.
     */
    private static bosContext dispatch_bosContext(
                                       MatrixSession mSession, BufferedWriter out,
                                       ByteArrayOutputStream BAOp,
        Map<String, Object> reply_map,
        MatrixXMLSerializable objIn,
                       bosContext context,
        int op, String jpoClass, String methodName, int format)
           throws Exception {

        bosContext theBosContext = null;

        String theStr = "";

        switch(op) {
            case 0: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_user();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("user", 1, theReturnVal);

                break;
            }

            case 1: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_role();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("role", 1, theReturnVal);

                break;
            }

            case 2: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_password();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("password", 1, theReturnVal);

                break;
            }

            case 3: {
                String lattice = objIn.decodeString("lattice", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.set_lattice(lattice);
                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                try {
                    Class lclass = mSession.getClass();
                    Class[] theArgArray = new Class[1];
                    theArgArray[0] = lattice.getClass();

                    Method method = lclass.getMethod("setLattice",
                                                     theArgArray);

                    Object[] argArray = new Object[1];
                    argArray[0] = lattice;

                    method.invoke(mSession, argArray);
                }
                catch (Exception exp) {
                }
                mSession.setVault(lattice);

                break;
            }

            case 4: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_lattice();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("lattice", 1, theReturnVal);

                break;
            }

            case 5: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_tenant();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("tenant", 1, theReturnVal);

                break;
            }

            case 6: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_tenantUid();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("tenantUid", 1, theReturnVal);

                break;
            }

            case 7: {
                String lang = objIn.decodeString("lang", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.set_lang(lang);
                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                try {
                    Class lclass = mSession.getClass();
                    Class[] theArgArray = new Class[1];
                    theArgArray[0] = lang.getClass();

                    Method method = lclass.getMethod("setLang",
                                                     theArgArray);

                    Object[] argArray = new Object[1];
                    argArray[0] = lang;

                    method.invoke(mSession, argArray);
                }
                catch (Exception exp) {
                }

                break;
            }

            case 8: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_lang();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("lang", 1, theReturnVal);

                break;
            }

            case 9: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_os();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("os", 1, theReturnVal);

                break;
            }

            case 10: {
                String tz = objIn.decodeString("tz", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.set_tz(tz);
                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                try {
                    Class lclass = mSession.getClass();
                    Class[] theArgArray = new Class[1];
                    theArgArray[0] = tz.getClass();

                    Method method = lclass.getMethod("setTz",
                                                     theArgArray);

                    Object[] argArray = new Object[1];
                    argArray[0] = tz;

                    method.invoke(mSession, argArray);
                }
                catch (Exception exp) {
                }

                break;
            }

            case 11: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_tz();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("tz", 1, theReturnVal);

                break;
            }

            case 12: {
                String theObjStr = objIn.decodeString("application", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.set_application(theObjStr);
                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                try {
                    Class lclass = mSession.getClass();
                    Class[] theArgArray = new Class[1];
                    theArgArray[0] = theObjStr.getClass();

                    Method method = lclass.getMethod("setApplication",
                                                     theArgArray);

                    Object[] argArray = new Object[1];
                    argArray[0] = theObjStr;

                    method.invoke(mSession, argArray);
                }
                catch (Exception exp) {
                }

                break;
            }

            case 13: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_application();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("application", 1, theReturnVal);

                break;
            }

            case 14: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_clienthost();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("clienthost", 1, theReturnVal);

                break;
            }

            case 15: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_ipaddress();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("ipaddress", 1, theReturnVal);

                break;
            }

            case 16: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_macaddress();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("macaddress", 1, theReturnVal);

                break;
            }

            case 17: {
                String customData = objIn.decodeString("customData", format);

                try {
                    customData = "XML_ADK_CALL" + new String(new byte[]{0x07}, "ISO-8859-1") + "true" + (customData.length() > 0 ? new String(new byte[]{0x06}, "ISO-8859-1") + customData : "");
                }
                catch (Exception exp) {
                }

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.set_customData(customData);
                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                try {
                    Class lclass = mSession.getClass();
                    Class[] theArgArray = new Class[1];
                    theArgArray[0] = customData.getClass();

                    Method method = lclass.getMethod("setCustomData",
                                                     theArgArray);

                    Object[] argArray = new Object[1];
                    argArray[0] = customData;

                    method.invoke(mSession, argArray);
                }
                catch (Exception exp) {
                }

                break;
            }

            case 18: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_customData();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("customData", 1, theReturnVal);

                break;
            }

            case 19: {
                String onlineInstance = objIn.decodeString("onlineInstance", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.set_onlineInstance(onlineInstance);
                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                try {
                    Class lclass = mSession.getClass();
                    Class[] theArgArray = new Class[1];
                    theArgArray[0] = onlineInstance.getClass();

                    Method method = lclass.getMethod("setOnlineInstance",
                                                     theArgArray);

                    Object[] argArray = new Object[1];
                    argArray[0] = onlineInstance;

                    method.invoke(mSession, argArray);
                }
                catch (Exception exp) {
                }

                break;
            }

            case 20: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.get_onlineInstance();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("onlineInstance", 1, theReturnVal);

                break;
            }

            case 21: {
                String extra = objIn.decodeString("extra", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                bosContextSetSt theReturnVal = context.set(extra);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                theReturnVal.encode(objIn, "returnVal", 1);

                break;
            }

            case 22: {
                String tenant = objIn.decodeString("tenant", format);

                String user = objIn.decodeString("user", format);

                String passwd = objIn.decodeString("passwd", format);

                String lattice = objIn.decodeString("lattice", format);

                String application = objIn.decodeString("application", format);

                String clienthost = objIn.decodeString("clienthost", format);

                String ipaddress = objIn.decodeString("ipaddress", format);

                String macaddress = objIn.decodeString("macaddress", format);

                String customData = objIn.decodeString("customdata", format);

                try {
                    customData = "XML_ADK_CALL" + new String(new byte[]{0x07}, "ISO-8859-1") + "true" + (customData.length() > 0 ? new String(new byte[]{0x06}, "ISO-8859-1") + customData : "");
                }
                catch (Exception exp) {
                }

                String onlineInstance = objIn.decodeString("onlineInstance", format);

                String indexPassword = objIn.decodeString("indexPassword", format);

                String extra = objIn.decodeString("extra", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                bosContextSetSt theReturnVal = context.reset(tenant, user, passwd, lattice, application, clienthost, ipaddress, macaddress, customData, onlineInstance, indexPassword, extra);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                theReturnVal.encode(objIn, "returnVal", 1);

                theBosContext = context;

                break;
            }

            case 23: {
                String theObjStr = objIn.decodeString("application", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.addApplication(theObjStr);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("returnVal", 1, theReturnVal);

                break;
            }

            case 24: {
                String application = objIn.decodeString("application", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.removeApplication(application);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("returnVal", 1, theReturnVal);

                break;
            }

            case 25: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.get();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 26: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.branch();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 27: {
                bosTransactionInfoSt info = new bosTransactionInfoSt(objIn, "info", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.start(info);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 28: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.commit();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 29: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.abort();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 30: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.resume();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 31: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                boolean theReturnVal = context.checkCommit();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeBoolean("returnVal", 1, theReturnVal);

                break;
            }

            case 32: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.getCEStamp();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("returnVal", 1, theReturnVal);

                break;
            }

            case 33: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.createWorkspace();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("returnVal", 1, theReturnVal);

                break;
            }

            case 34: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.getWorkspace();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("returnVal", 1, theReturnVal);

                break;
            }

            case 35: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.purgeWorkspace();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 36: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.deleteWorkspace();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 37: {
                String fileName = objIn.decodeString("fileName", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.deleteWorkspaceFile(fileName);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 38: {
                String currentPassword = objIn.decodeString("currentPassword", format);

                String newPassword = objIn.decodeString("newPassword", format);

                String verifyPassword = objIn.decodeString("verifyPassword", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                bosStatusSt theReturnVal = context.setPassword(currentPassword, newPassword, verifyPassword);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                theReturnVal.encode(objIn, "returnVal", 1);

                break;
            }

            case 39: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                int theReturnVal = context.getPasswordStatus();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeInteger("returnVal", 1, theReturnVal);

                break;
            }

            case 40: {
                boolean showHidden = objIn.decodeBoolean("showHidden", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                bosAllVisualsSt theReturnVal = context.getDefaultVisuals(showHidden);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                theReturnVal.encode(objIn, "returnVal", 1);

                break;
            }

            case 41: {
                bosActiveVisualsSt activeTips = new bosActiveVisualsSt(objIn, "activeTips", format);

                bosInstancesSt instances = new bosInstancesSt(objIn, "instances", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                bosInstancesWithTipsSt theReturnVal = context.applyTipChange(activeTips, instances);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                theReturnVal.encode(objIn, "returnVal", 1);

                break;
            }

            case 42: {
                bosActiveVisualsSt activeCues = new bosActiveVisualsSt(objIn, "activeCues", format);

                bosInstancesSt instances = new bosInstancesSt(objIn, "instances", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                bosInstancesWithCuesSt theReturnVal = context.applyCueChange(activeCues, instances);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                theReturnVal.encode(objIn, "returnVal", 1);

                break;
            }

            case 43: {
                bosActiveVisualsSt activeFilters = new bosActiveVisualsSt(objIn, "activeFilters", format);

                bosInstancesSt instances = new bosInstancesSt(objIn, "instances", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                bosInstancesWithFiltersSt theReturnVal = context.applyFilterChange(activeFilters, instances);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                theReturnVal.encode(objIn, "returnVal", 1);

                break;
            }

            case 44: {
                bosActiveVisualsSt visuals = new bosActiveVisualsSt(objIn, "visuals", format);

                bosInstancesSt instances = new bosInstancesSt(objIn, "instances", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                bosInstancesWithVisualsSt theReturnVal = context.applyViewChange(visuals, instances);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                theReturnVal.encode(objIn, "returnVal", 1);

                break;
            }

            case 45: {
                bosAllVisualsSt visuals = new bosAllVisualsSt(objIn, "visuals", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.applyVisualsChange(visuals);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 46: {
                boolean showHidden = objIn.decodeBoolean("showHidden", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String[] theReturnVal = context.getPersonRoles(showHidden);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                bosArrays.bosStringArray(objIn, "returnVal", 1, theReturnVal);

                break;
            }

            case 47: {
                String name = objIn.decodeString("name", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                boolean theReturnVal = context.isAssigned(name);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeBoolean("returnVal", 1, theReturnVal);

                break;
            }

            case 48: {
                String role = objIn.decodeString("name", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.resetRole(role);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("returnVal", 1, theReturnVal);

                mSession.setRole(role);

                mSession.setVault(theReturnVal);

                break;
            }

            case 49: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                bosClientTaskSt[] theReturnVal = context.getClientTask();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                bosArrays.bosClientTaskStArray(objIn, "returnVal", 1, theReturnVal);

                break;
            }

            case 50: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.saveEnv();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 51: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.restoreEnv();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 52: {
                String filename = objIn.decodeString("filename", format);

                String type = objIn.decodeString("type", format);

                boolean onFlag = objIn.decodeBoolean("onFlag", format);

                boolean allFlag = objIn.decodeBoolean("allFlag", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.setTrace(filename, type, onFlag, allFlag);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 53: {
                String type = objIn.decodeString("type", format);

                String msg = objIn.decodeString("msg", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.printTrace(type, msg);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 54: {
                String type = objIn.decodeString("type", format);

                String msg = objIn.decodeString("msg", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.printTraceStart(type, msg);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 55: {
                String type = objIn.decodeString("type", format);

                String msg = objIn.decodeString("msg", format);

                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.printTraceEnd(type, msg);

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 56: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                String theReturnVal = context.getConnectLicWarning();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeString("returnVal", 1, theReturnVal);

                break;
            }

            case 57: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.logout();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            case 58: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                boolean theReturnVal = context.isLoggedOut();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeBoolean("returnVal", 1, theReturnVal);

                break;
            }

            case 59: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                int theReturnVal = context.getServerTime();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                objIn.encodeInteger("returnVal", 1, theReturnVal);

                break;
            }

            case 60: {
                String stackTrace = objIn.decodeString("stackTrace", format);
                if (stackTrace != "") {
                    mSession.setXML(true);
                    mSession.setXMLStackTrace(stackTrace);
                    context.setXML(true);
                    context.setXMLStackTrace(stackTrace);
                }

                context.invalidate();

                mSession.setXML(false);
                mSession.setXMLStackTrace("");
                if (stackTrace != "") {
                    context.setXML(false);
                }

                // Encode response
                objIn.reset(out, BAOp);

                objIn.encodeStart(methodName, null, 0);

                break;
            }

            default:
                break;
        }

        return theBosContext;
    }

    /*
     * Private static helpers of MatrixXMLDispatch that decode XML request arguments, run the
     * matching call on the target object, and write the XML response back to the stream.
     */
  /**
   * Handles bosSelectDataLoader requests. Method 0 is init, 1 is load, 2 is initWithLinkTarget and
   * 3 is loadWithLinkTarget. Any other method number matches no case, so nothing is decoded or
   * written and null is returned.
   */
  private static bosContext dispatch_bosSelectDataLoader(
     MatrixSession session,
     BufferedWriter writer, ByteArrayOutputStream stream,
     Map<String, Object> local_context, MatrixXMLSerializable xmlserializable, bosSelectDataLoader obj,
     int method, String methodName, String methodNameURI, int version)
     throws Exception 
  {
    // No branch assigns ret, so every helper in this file returns null whatever the method.
    bosContext ret = null;
    // Holds the request's "stackTrace" field, which every case decodes after the call's own
    // arguments.
    String dummy_string = "";
    switch(method)
    { case 0:
      {
        // The "isBusObj" and "substitute" fields become the first and third arguments of init,
        // with the selectables array between them.
        boolean nbosSelectDataLoaderWithLinkTarget  = xmlserializable.decodeBoolean("isBusObj",version);
        bosSelectableMapSt[] nbosSelectableMapStArraySelectablesPerType= bosArrays.bosSelectableMapStArray(xmlserializable,"selectablesPerType",version);
        boolean nbosSelectDataLoaderWithLinkTarget2  = xmlserializable.decodeBoolean("substitute",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        // When a trace is sent, the session and the target are both put in XML mode with that
        // trace before the call, so the call runs with it attached.
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
         obj.init(nbosSelectDataLoaderWithLinkTarget,nbosSelectableMapStArraySelectablesPerType,nbosSelectDataLoaderWithLinkTarget2);
        // Once the call returns, the session's XML mode and trace are cleared whether or not a
        // trace was sent, so the next request on this session starts without them.
        session.setXML(false);
        session.setXMLStackTrace("");
        // Only the target's XML flag is turned off here; its trace string stays as it was set.
        if (dummy_string!="")
        { obj.setXML(false);
        }
        // The response is reset and started only after the call returns. If the call throws, the
        // exception leaves this helper before it writes any response.
        xmlserializable.reset(writer,stream);
        // Calls with no result, such as init, send only the start element for the method URI.
        xmlserializable.encodeStart(methodNameURI,null,0);
        } break;
        case 1:
        {
        String[] nbosSelectDataLoader= bosArrays.bosStringArray(xmlserializable,"oids",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        bosSelectObjectsDataSt retval=
         obj.load(nbosSelectDataLoader);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        // The result goes out under "returnVal", with the same 1 that every encoded result in this
        // file passes.
        retval.encode(xmlserializable,"returnVal",1);
        } break;
        case 2:
        {
        boolean nbosSelectDataLoaderWithLinkTarget  = xmlserializable.decodeBoolean("isBusObj",version);
        bosSelectableMapSt[] nbosSelectableMapStArraySelectablesPerType= bosArrays.bosSelectableMapStArray(xmlserializable,"selectablesPerType",version);
        boolean nbosSelectDataLoaderWithLinkTarget2  = xmlserializable.decodeBoolean("substitute",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
         // Takes the same three decoded fields as case 0 but passes them to initWithLinkTarget.
         obj.initWithLinkTarget(nbosSelectDataLoaderWithLinkTarget,nbosSelectableMapStArraySelectablesPerType,nbosSelectDataLoaderWithLinkTarget2);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        } break;
        case 3:
        {
        String[] nbosSelectDataLoaderWithLinkTarget= bosArrays.bosStringArray(xmlserializable,"oids",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        bosSelectObjectsDataWithLinkTargetSt retval=
         obj.loadWithLinkTarget(nbosSelectDataLoaderWithLinkTarget);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        retval.encode(xmlserializable,"returnVal",1);
        } break;
    }
    return ret;
  }

  /**
   * Handles bosObjectEventsIterator requests. Method 0 is get_pageSize, 1 is init, 2 is next and 3
   * is purge.
   */
  private static bosContext dispatch_bosObjectEventsIterator(
     MatrixSession session,
     BufferedWriter writer, ByteArrayOutputStream stream,
     Map<String, Object> local_context, MatrixXMLSerializable xmlserializable, bosObjectEventsIterator obj,
     int method, String methodName, String methodNameURI, int version)
     throws Exception 
  {
    bosContext ret = null;
    String dummy_string = "";
    switch(method)
    { case 0:
      {
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        short retval=
         obj.get_pageSize();
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        // This getter's value is written under "pageSize", not "returnVal".
        xmlserializable.encodeShort("pageSize",1,retval);
        } break;
        case 1:
        {
         // init takes ten decoded fields, passed in the order they are decoded here. "stackTrace"
         // is read only after them.
         String nbosObjectEventsIterator= xmlserializable.decodeString("eventMonitor",version);
        String nbosObjectEventsIterator2  = xmlserializable.decodeString("vaultPattern",version);
        bosIntegerSt[] nbosIntegerStArrayObjectTypes= bosArrays.bosIntegerStArray(xmlserializable,"objectTypes",version);
        bosIntegerSt[] nbosIntegerStArrayEventTypes= bosArrays.bosIntegerStArray(xmlserializable,"eventTypes",version);
        String[] nbosStringArray= bosArrays.bosStringArray(xmlserializable,"busObjSelects",version);
        String[] nbosObjectEventsIterator3= bosArrays.bosStringArray(xmlserializable,"relSelects",version);
        boolean nbosObjectEventsIterator4  = xmlserializable.decodeBoolean("bSubstitute",version);
        boolean nbosObjectEventsIterator5  = xmlserializable.decodeBoolean("bDistinct",version);
        boolean nbosObjectEventsIterator6  = xmlserializable.decodeBoolean("bPurgeAll",version);
        int nbosObjectEventsIterator7  = xmlserializable.decodeInteger("pageSize",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
         obj.init(nbosObjectEventsIterator,nbosObjectEventsIterator2,nbosIntegerStArrayObjectTypes,nbosIntegerStArrayEventTypes,nbosStringArray,nbosObjectEventsIterator3,nbosObjectEventsIterator4,nbosObjectEventsIterator5,nbosObjectEventsIterator6,nbosObjectEventsIterator7);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        } break;
        case 2:
        {
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        bosObjectEventSt[] retval=
         obj.next();
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        // A result array is written through bosArrays rather than through an encode method on the
        // value.
        bosArrays.bosObjectEventStArray(xmlserializable,"returnVal",1,retval);
        } break;
        case 3:
        {
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
         obj.purge();
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        } break;
    }
    return ret;
  }

  /**
   * Handles bosMQLCommand requests. Method 0 is executeCmd, 1 is executeCmdWithFormat, 2 is
   * stringToMyCaller, 3 is executeStreamCmd and 4 is executeStreamCmdWithFormat. Every case except
   * 2 encodes a bosMQLResultSt as "returnVal".
   */
  private static bosContext dispatch_bosMQLCommand(
     MatrixSession session,
     BufferedWriter writer, ByteArrayOutputStream stream,
     Map<String, Object> local_context, MatrixXMLSerializable xmlserializable, bosMQLCommand obj,
     int method, String methodName, String methodNameURI, int version)
     throws Exception 
  {
    bosContext ret = null;
    String dummy_string = "";
    switch(method)
    { case 0:
      {
         String nbosMQLCommand= xmlserializable.decodeString("cmd",version);
        boolean nbosMQLCommand2  = xmlserializable.decodeBoolean("allowMultipleOverride",version);
        boolean nbosMQLCommand3  = xmlserializable.decodeBoolean("historyOff",version);
        boolean nbosMQLCommand4  = xmlserializable.decodeBoolean("triggerOff",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        // Unlike the loader and iterator calls, the MQL calls take the session as their first
        // argument.
        bosMQLResultSt retval=
         obj.executeCmd(session,nbosMQLCommand,nbosMQLCommand2,nbosMQLCommand3,nbosMQLCommand4);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        retval.encode(xmlserializable,"returnVal",1);
        } break;
        case 1:
        {
        boolean nbosMQLCommand5  = xmlserializable.decodeBoolean("historyOff",version);
        boolean nbosMQLCommand6  = xmlserializable.decodeBoolean("triggerOff",version);
        boolean nbosMQLCommand7  = xmlserializable.decodeBoolean("resultToMyCaller",version);
        String nbosMQLCommand8= xmlserializable.decodeString("fmt",version);
        String[] nbosStringArray= bosArrays.bosStringArray(xmlserializable,"args",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        bosMQLResultSt retval=
         obj.executeCmdWithFormat(session,nbosMQLCommand5,nbosMQLCommand6,nbosMQLCommand7,nbosMQLCommand8,nbosStringArray);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        retval.encode(xmlserializable,"returnVal",1);
        } break;
        case 2:
        {
         String nbosMQLCommand9= xmlserializable.decodeString("str",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
         // stringToMyCaller has no result, so only the start element is written.
         obj.stringToMyCaller(session,nbosMQLCommand9);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        } break;
        case 3:
        {
         // "procPack" is decoded before "cmd", and the two are passed to executeStreamCmd in that
         // order.
         String[] nbosMQLCommand10= bosArrays.bosStringArray(xmlserializable,"procPack",version);
        String nbosMQLCommand11= xmlserializable.decodeString("cmd",version);
        boolean nbosMQLCommand12  = xmlserializable.decodeBoolean("historyOff",version);
        boolean nbosMQLCommand13  = xmlserializable.decodeBoolean("triggerOff",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        bosMQLResultSt retval=
         obj.executeStreamCmd(session,nbosMQLCommand10,nbosMQLCommand11,nbosMQLCommand12,nbosMQLCommand13);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        retval.encode(xmlserializable,"returnVal",1);
        } break;
        case 4:
        {
        // Decodes the same fields as case 1 with "procPack" in front, except that the flag is read
        // from "resultToCaller" rather than "resultToMyCaller".
        String[] nbosStringArray= bosArrays.bosStringArray(xmlserializable,"procPack",version);
        boolean nbosMQLCommand14  = xmlserializable.decodeBoolean("historyOff",version);
        boolean nbosMQLCommand15  = xmlserializable.decodeBoolean("triggerOff",version);
        boolean nbosMQLCommand16  = xmlserializable.decodeBoolean("resultToCaller",version);
        String nbosMQLCommand17= xmlserializable.decodeString("fmt",version);
        String[] nbosArrays4= bosArrays.bosStringArray(xmlserializable,"args",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        bosMQLResultSt retval=
         obj.executeStreamCmdWithFormat(session,nbosStringArray,nbosMQLCommand14,nbosMQLCommand15,nbosMQLCommand16,nbosMQLCommand17,nbosArrays4);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        retval.encode(xmlserializable,"returnVal",1);
        } break;
    }
    return ret;
  }

  /**
   * Handles bosMonitor requests. Method 0 is monitorServer and 1 is monitorContext; both take the
   * session and the decoded "getXSD" flag.
   */
  private static bosContext dispatch_bosMonitor(
     MatrixSession session,
     BufferedWriter writer, ByteArrayOutputStream stream,
     Map<String, Object> local_context, MatrixXMLSerializable xmlserializable, bosMonitor obj,
     int method, String methodName, String methodNameURI, int version)
     throws Exception 
  {
    bosContext ret = null;
    String dummy_string = "";
    switch(method)
    { case 0:
      {
        boolean nbosMonitor  = xmlserializable.decodeBoolean("getXSD",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        bosMonitorResultSt retval=
         obj.monitorServer(session,nbosMonitor);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        retval.encode(xmlserializable,"returnVal",1);
        } break;
        case 1:
        {
        boolean nbosMonitor2  = xmlserializable.decodeBoolean("getXSD",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        bosMonitorResultSt retval=
         obj.monitorContext(session,nbosMonitor2);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        retval.encode(xmlserializable,"returnVal",1);
        } break;
    }
    return ret;
  }

  /**
   * Handles bosLocation requests. Its only method, 0, is getLocation, called with the decoded
   * "name" and "storeName" fields.
   */
  private static bosContext dispatch_bosLocation(
     MatrixSession session,
     BufferedWriter writer, ByteArrayOutputStream stream,
     Map<String, Object> local_context, MatrixXMLSerializable xmlserializable, bosLocation obj,
     int method, String methodName, String methodNameURI, int version)
     throws Exception 
  {
    bosContext ret = null;
    String dummy_string = "";
    switch(method)
    { case 0:
      {
        String nbosLocation= xmlserializable.decodeString("name",version);
        String nbosLocation2= xmlserializable.decodeString("storeName",version);
        dummy_string =  xmlserializable.decodeString("stackTrace",version);
        if (dummy_string!="")
        { session.setXML(true);
          session.setXMLStackTrace(dummy_string);
          obj.setXML(true);
          obj.setXMLStackTrace(dummy_string);
        }
        bosLocationSt retval=
         obj.getLocation(session,nbosLocation,nbosLocation2);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (dummy_string!="")
        { obj.setXML(false);
        }
        xmlserializable.reset(writer,stream);
        xmlserializable.encodeStart(methodNameURI,null,0);
        retval.encode(xmlserializable,"returnVal",1);
        } break;
    }
    return ret;
  }

    /*
     * Holds one static dispatch method per bos type. Each method chooses a call by method code, reads
     * that call's named arguments for theobject_id, runs the call and encodes the result.
     */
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

    /*
     * Each dispatch method in this class maps a numeric selector to one call on the target object. It
     * reads the call's arguments from serial and writes the reply back through the same serializer.
     */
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

    /*
     * Responsible for object reconstruction and method execution.
     */
    /**
     * Executes a method on an object of type bosBusinessObjectFile, selected
     * by the method code, and encodes the result.
     */
    private static bosContext dispatch_bosBusinessObjectFile(
            MatrixSession session,
            BufferedWriter output,
            ByteArrayOutputStream outS,
            Map<String, Object> universe,
            MatrixXMLSerializable xmlSer,
            bosBusinessObjectFile tempMethod,
            int meth_code,
            String className,
            String rootName,
            int maxLevel) throws Exception {
        // Never assigned in any case, so the method always returns null; the result reaches the
        // caller only through what xmlSer writes.
        bosContext cxt = null;
        // Starts empty so the variable covers the whole switch; every case overwrites it with the
        // decoded "stackTrace" field before testing it.
        String stackTrace = "";
        // A code with no matching case decodes nothing, does not reset the serializer and writes
        // no response, then returns null.
        switch (meth_code) {
            case 0: { // checkinFromServer
                // Each case reads all call arguments first and the "stackTrace" field last, then
                // makes the call, then writes the response; this case shows the pattern the others
                // repeat.
                boolean unlock = xmlSer.decodeBoolean("unlock", maxLevel);
                boolean append = xmlSer.decodeBoolean("append", maxLevel);
                String fmt = xmlSer.decodeString("format", maxLevel);
                String store = xmlSer.decodeString("store", maxLevel);
                String[] files = bosArrays.bosStringArray(xmlSer, "files", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                // Tracing is switched on for both the session and the target object so that it
                // covers only the call below.
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                // If this call throws, the cleanup lines after it are skipped and the exception
                // leaves the method with the session's XML flag and trace still set; the same
                // holds in every case.
                bosClientTaskSt[] returnVal = tempMethod.checkinFromServer(unlock, append, fmt, store, files);
                // The session is cleared unconditionally, so the next request on it starts with
                // tracing off and an empty trace.
                session.setXML(false);
                session.setXMLStackTrace("");
                // On the target only the flag is cleared; the trace string stored on it above
                // stays in place.
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                // Every request field must be read before this line, since reset hands the
                // serializer the response streams.
                xmlSer.reset(output, outS);
                // The root element has no attributes and sits at level 0; the return value is
                // written one level below it, at level 1.
                xmlSer.encodeStart(rootName, null, 0);
                // Array results go through bosArrays instead of an encode method on the value.
                bosArrays.bosClientTaskStArray(xmlSer, "returnVal", 1, returnVal);
                break;
            }
            case 1: { // checkoutToServer
                boolean lock = xmlSer.decodeBoolean("lock", maxLevel);
                String fmt = xmlSer.decodeString("format", maxLevel);
                String[] files = bosArrays.bosStringArray(xmlSer, "files", maxLevel);
                // The wire field "directory" supplies the host argument.
                String host = xmlSer.decodeString("directory", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosClientTaskSt[] returnVal = tempMethod.checkoutToServer(lock, fmt, files, host);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                bosArrays.bosClientTaskStArray(xmlSer, "returnVal", 1, returnVal);
                break;
            }
            case 2: { // checkoutForView
                boolean lock = xmlSer.decodeBoolean("lock", maxLevel);
                String fmt = xmlSer.decodeString("format", maxLevel);
                String[] files = bosArrays.bosStringArray(xmlSer, "files", maxLevel);
                // As in checkoutToServer, "directory" supplies the host argument.
                String host = xmlSer.decodeString("directory", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosStringReturnSt returnVal = tempMethod.checkoutForView(lock, fmt, files, host);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                // Single-struct results write themselves through encode at level 1 under the root.
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 3: { // startCheckout
                String fmt = xmlSer.decodeString("format", maxLevel);
                String file = xmlSer.decodeString("file", maxLevel);
                // Here lock is read after format and file, unlike the two cases above where it
                // comes first.
                boolean lock = xmlSer.decodeBoolean("lock", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosFileInfoSt returnVal = tempMethod.startCheckout(fmt, file, lock);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 4: { // startFileCheckout
                String file = xmlSer.decodeString("file", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosFileTransportSt returnVal = tempMethod.startFileCheckout(file);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 5: { // getNextBlock
                // There are no call arguments; the stack trace is the only field read from the
                // request.
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosFileTransportSt returnVal = tempMethod.getNextBlock();
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 6: { // endCheckout
                String file = xmlSer.decodeString("file", maxLevel);
                // The wire field is named "lock", but its value is passed as the unlock argument.
                boolean unlock = xmlSer.decodeBoolean("lock", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosClientTaskSt[] returnVal = tempMethod.endCheckout(file, unlock);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                bosArrays.bosClientTaskStArray(xmlSer, "returnVal", 1, returnVal);
                break;
            }
            case 7: { // startCheckin
                String file = xmlSer.decodeString("file", maxLevel);
                // The boolean read from the field "directory" is passed as the trusted argument.
                boolean trusted = xmlSer.decodeBoolean("directory", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                int returnVal = tempMethod.startCheckin(file, trusted);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                // The int result is written as a single integer field instead of a struct.
                xmlSer.encodeInteger("returnVal", 1, returnVal);
                break;
            }
            case 8: { // startFileCheckin
                String file = xmlSer.decodeString("file", maxLevel);
                // The transport block is rebuilt from the nested "data" element, read before the
                // stack trace.
                bosFileTransportSt data = new bosFileTransportSt(xmlSer, "data", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                tempMethod.startFileCheckin(file, data);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                // startFileCheckin returns nothing, so the response is only the empty root
                // element.
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                break;
            }
            case 9: { // putNextBlock
                // Unlike startFileCheckin, no file name is sent; only the transport block and the
                // stack trace are read.
                bosFileTransportSt data = new bosFileTransportSt(xmlSer, "data", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                tempMethod.putNextBlock(data);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                // No result value; the response is the bare root element.
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                break;
            }
            case 10: { // endCheckin
                String fmt = xmlSer.decodeString("format", maxLevel);
                String store = xmlSer.decodeString("store", maxLevel);
                String file = xmlSer.decodeString("file", maxLevel);
                // This case reads "host" under its own name, while several other cases take the
                // host from differently named fields.
                String host = xmlSer.decodeString("host", maxLevel);
                boolean append = xmlSer.decodeBoolean("append", maxLevel);
                // Here unlock comes after append, the reverse of the order used in
                // checkinFromServer.
                boolean unlock = xmlSer.decodeBoolean("unlock", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosClientTaskSt[] returnVal = tempMethod.endCheckin(fmt, store, file, host, append, unlock);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                bosArrays.bosClientTaskStArray(xmlSer, "returnVal", 1, returnVal);
                break;
            }
            case 11: { // checkoutFCSNew
                // The proxy struct is rebuilt from the nested "bop" element before the flag is
                // read.
                bosBusinessObjectProxySt proxySt = new bosBusinessObjectProxySt(xmlSer, "bop", maxLevel);
                boolean lightWeight = xmlSer.decodeBoolean("lightWeight", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosFCSReturnSt returnVal = tempMethod.checkoutFCSNew(proxySt, lightWeight);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 12: { // checkoutFCS
                boolean lock = xmlSer.decodeBoolean("lock", maxLevel);
                String fmt = xmlSer.decodeString("format", maxLevel);
                // The field "file" supplies the store argument and "locationOverride" supplies the
                // host argument.
                String store = xmlSer.decodeString("file", maxLevel);
                String host = xmlSer.decodeString("locationOverride", maxLevel);
                boolean light = xmlSer.decodeBoolean("lightWeight", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosFCSReturnSt returnVal = tempMethod.checkoutFCS(lock, fmt, store, host, light);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 13: { // checkoutVcFCS
                bosBusinessObjectProxySt proxySt = new bosBusinessObjectProxySt(xmlSer, "bop", maxLevel);
                // The "lightWeight" field is passed as the second argument, as in checkoutFCSNew.
                boolean light = xmlSer.decodeBoolean("lightWeight", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosFCSReturnSt returnVal = tempMethod.checkoutVcFCS(proxySt, light);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 14: { // checkinFCSBegin
                boolean append = xmlSer.decodeBoolean("append", maxLevel);
                String fmt = xmlSer.decodeString("format", maxLevel);
                String store = xmlSer.decodeString("store", maxLevel);
                String file = xmlSer.decodeString("file", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                // The argument order of the call differs from the read order: append is read first
                // and passed first, and the file name last.
                bosFCSReturnSt returnVal = tempMethod.checkinFCSBegin(append, fmt, store, file);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 15: { // checkinFCSEnd
                // Only the proxy struct and the stack trace are read for this call.
                bosBusinessObjectProxySt bop = new bosBusinessObjectProxySt(xmlSer, "bop", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosFCSReturnSt returnVal = tempMethod.checkinFCSEnd(bop);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 16: { // checkReplicationStatus
                bosBusinessObjectProxySt[] inList = bosArrays.bosBusinessObjectProxyStArray(xmlSer, "inList", maxLevel);
                // The wire field "lockFiles" is passed as the select argument.
                boolean select = xmlSer.decodeBoolean("lockFiles", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosReplicationCheckSt returnVal = tempMethod.checkReplicationStatus(inList, select);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 17: { // selectCopyOnWrite
                bosBusinessObjectProxySt[] inList = bosArrays.bosBusinessObjectProxyStArray(xmlSer, "inList", maxLevel);
                // Both lists are decoded with the same helper, "inList" before "copyList".
                bosBusinessObjectProxySt[] inCopy = bosArrays.bosBusinessObjectProxyStArray(xmlSer, "copyList", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosCopyOnWriteCheckSt returnVal = tempMethod.selectCopyOnWrite(inList, inCopy);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 18: { // copyOnWrite
                bosBusinessObjectProxySt[] inList = bosArrays.bosBusinessObjectProxyStArray(xmlSer, "inList", maxLevel);
                // Same inputs as selectCopyOnWrite, but the call returns nothing and no result is
                // encoded.
                bosBusinessObjectProxySt[] inCopy = bosArrays.bosBusinessObjectProxyStArray(xmlSer, "copyList", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                tempMethod.copyOnWrite(inList, inCopy);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                // The response is the bare root element.
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                break;
            }
            case 19: { // fastSync
                // The proxy list is read from "inList", the same field name the copy-on-write
                // cases use.
                bosBusinessObjectProxySt[] proxies = bosArrays.bosBusinessObjectProxyStArray(xmlSer, "inList", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                tempMethod.fastSync(proxies);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                // No result is encoded; the response is the bare root element.
                break;
            }
            case 20: { // syncMetadata
                // A single proxy is rebuilt from "bop"; the call returns nothing, so only the root
                // element is written.
                bosBusinessObjectProxySt proxy = new bosBusinessObjectProxySt(xmlSer, "bop", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                tempMethod.syncMetadata(proxy);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                break;
            }
            case 21: { // checkinFCS
                boolean unlock = xmlSer.decodeBoolean("unlock", maxLevel);
                boolean append = xmlSer.decodeBoolean("append", maxLevel);
                String fmt = xmlSer.decodeString("format", maxLevel);
                String store = xmlSer.decodeString("store", maxLevel);
                String locationOverride = xmlSer.decodeString("locationOverride", maxLevel);
                String file = xmlSer.decodeString("file", maxLevel);
                String hash = xmlSer.decodeString("hash", maxLevel);
                // Size and checksum arrive as strings and are passed on without parsing.
                String fSize = xmlSer.decodeString("fsize", maxLevel);
                String checkSum = xmlSer.decodeString("checksum", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                // Nine arguments are passed in a fixed order that differs from the read order only
                // in that nothing is reordered; keep the read list and this call in step when
                // adding fields.
                bosFCSReturnSt returnVal = tempMethod.checkinFCS(unlock, append, fmt, store, locationOverride, file, hash,
                        fSize, checkSum);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 22: { // checkinVcFCSBegin
                // The field "file" supplies the format argument; "vcfile" is read as an int.
                String fmt = xmlSer.decodeString("file", maxLevel);
                int vcFile = xmlSer.decodeInteger("vcfile", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosFCSReturnSt returnVal = tempMethod.checkinVcFCSBegin(fmt, vcFile);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 23: { // getCheckoutFCSLocation
                String fmt = xmlSer.decodeString("format", maxLevel);
                // The field "file" supplies the store argument and "locationStoreOverride"
                // supplies the host argument.
                String store = xmlSer.decodeString("file", maxLevel);
                String host = xmlSer.decodeString("locationStoreOverride", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosLocationSt returnVal = tempMethod.getCheckoutFCSLocation(fmt, store, host);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 24: { // getVcFCSLocation
                // The index is decoded as an int and passed on unchanged; this method does no
                // range check on it.
                int vcIndex = xmlSer.decodeInteger("vcindex", maxLevel);
                String host = xmlSer.decodeString("locationStoreOverride", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosLocationSt returnVal = tempMethod.getVcFCSLocation(vcIndex, host);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 25: { // getCheckinFCSLocation
                String locationOverride = xmlSer.decodeString("locationOverride", maxLevel);
                // The wire field "store" is passed as the host argument.
                String host = xmlSer.decodeString("store", maxLevel);
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosLocationSt returnVal = tempMethod.getCheckinFCSLocation(locationOverride, host);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
            case 26: { // openForView
                // Like getNextBlock, this call takes no arguments, so only the stack trace is
                // read.
                stackTrace = xmlSer.decodeString("stackTrace", maxLevel);
                if (stackTrace != "") {
                    session.setXML(true);
                    session.setXMLStackTrace(stackTrace);
                    tempMethod.setXML(true);
                    tempMethod.setXMLStackTrace(stackTrace);
                }
                bosStringReturnSt returnVal = tempMethod.openForView();
                session.setXML(false);
                session.setXMLStackTrace("");
                if (stackTrace != "") {
                    tempMethod.setXML(false);
                }
                xmlSer.reset(output, outS);
                xmlSer.encodeStart(rootName, null, 0);
                returnVal.encode(xmlSer, "returnVal", 1);
                break;
            }
        }
        // Always null here; see the note on cxt above.
        return cxt;
    }

  /**
   * Serves one request against a bosBusinessType by methodIndex, 0 to 14, one case per obj method.
   * Each case reads its arguments from xml, turns on XML tracing around the call, clears it again,
   * and then writes the result into a reply under baseTag.
   */
  private static bosContext dispatch_bosBusinessType(MatrixSession session, BufferedWriter writer, ByteArrayOutputStream bis, Map<String, Object> contextMap, MatrixXMLSerializable xml, bosBusinessType obj, int methodIndex, String name, String baseTag, int version) throws Exception {
    bosContext context = null;
    String xmlStr = "";
    // An index outside 0 to 14 matches no case, so nothing is decoded or written and null is
    // returned.
    switch(methodIndex) {
      case 0: {
        // Every decode gets the caller's version, so fields are read by the rules of the version
        // the request was written with.
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        // When stackTrace passes this check, both the session and obj get the XML flag and the
        // trace before the call, so the call runs with tracing on.
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        bosBusinessTypeAttrbSt returnVal = obj.open(session,objectName,vaultName);
        // The session is always cleared after the call. obj's flag is cleared only under the same
        // check that set it, and its stack trace value is left as it was.
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        // All request fields must be read before this line, because the same xml object is then
        // reset onto writer and bis to build the reply.
        xml.reset(writer, bis);
        // The reply opens with baseTag and a null second argument, and the result below is written
        // with 1 where this root uses 0.
        xml.encodeStart(baseTag,null,0);
        // A single struct result writes itself into the reply under the name "returnVal".
        returnVal.encode(xml,"returnVal",1);
        break;
      }
      case 1: {
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        bosBusinessTypeSt[] returnVal = obj.list(session,vaultName,showHidden);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        // Array results go through the bosArrays helper, still under "returnVal", rather than
        // through a method on the result.
        bosArrays.bosBusinessTypeStArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 2: {
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        bosBusinessTypeSt[] returnVal = obj.listTopLevel(session,vaultName,showHidden);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosBusinessTypeStArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 3: {
        // The types array is read through bosArrays with the same version, before the vault field.
        String[] types = bosArrays.bosStringArray(xml,"types",(version));
        String vaultName = xml.decodeString("vault",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        bosIconSt[] returnVal = obj.getIcons(session,types,vaultName);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosIconStArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 4: {
        String objectName = xml.decodeString("name",(version));
        // to, from and expand are read in this order and passed to getRelationshipTypes in the
        // same order, so swapping either list mixes up the flags.
        boolean to = xml.decodeBoolean("to",(version));
        boolean from = xml.decodeBoolean("from",(version));
        boolean expand = xml.decodeBoolean("expand",(version));
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        bosRelationshipTypeSt[] returnVal = obj.getRelationshipTypes(session,objectName,to,from,expand,vaultName,showHidden);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosRelationshipTypeStArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 5: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        bosBusinessTypeSt[] returnVal = obj.getChildren(session,objectName,vaultName,showHidden);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosBusinessTypeStArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 6: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        String[] returnVal = obj.getParents(session,objectName,vaultName,showHidden);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosStringArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 7: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        boolean returnVal = obj.hasChildren(session,objectName,vaultName);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        // A boolean result is written straight through xml with no bosArrays helper.
        xml.encodeBoolean("returnVal",1,returnVal);
        break;
      }
      case 8: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        boolean returnVal = obj.isAbstract(session,objectName,vaultName);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        xml.encodeBoolean("returnVal",1,returnVal);
        break;
      }
      case 9: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        boolean alsoInherited = xml.decodeBoolean("alsoInherited",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        bosProgramSt[] returnVal = obj.getMethods(session,objectName,vaultName,showHidden,alsoInherited);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosProgramStArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 10: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        String[] returnVal = obj.getAttributes(session,objectName,vaultName,showHidden);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosStringArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 11: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        String[] returnVal = obj.getPolicies(session,objectName,vaultName,showHidden);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosStringArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 12: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        String[] returnVal = obj.getPoliciesForPerson(session,objectName,vaultName,showHidden);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosStringArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 13: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        // nonWeb is read before web, and getForms receives them in that same order.
        boolean nonWeb = xml.decodeBoolean("nonWeb",(version));
        boolean web = xml.decodeBoolean("web",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        bosFormSt[] returnVal = obj.getForms(session,objectName,vaultName,showHidden,nonWeb,web);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        bosArrays.bosFormStArray(xml,"returnVal",1,returnVal);
        break;
      }
      case 14: {
        String objectName = xml.decodeString("name",(version));
        String vaultName = xml.decodeString("vault",(version));
        boolean showHidden = xml.decodeBoolean("showHidden",(version));
        String stackTrace = xml.decodeString("stackTrace",(version));
        if (stackTrace != "") {
            session.setXML(true);
            session.setXMLStackTrace(stackTrace);
            obj.setXML(true);
            obj.setXMLStackTrace(stackTrace);
        }
        bosFindLikeSt returnVal = obj.getFindLikeInfo(session,objectName,vaultName,showHidden);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") obj.setXML(false);
        xml.reset(writer, bis);
        xml.encodeStart(baseTag,null,0);
        returnVal.encode(xml,"returnVal",1);
        break;
      }
    }
    // No case assigns context, so every call, including one with an unknown index, returns null.
    return context;
  }

    /*
     * Dispatch routines that read the arguments of a request, run the matching business-interface
     * or cue operation, and write the reply as XML.
     */
	/**
	 * Runs the business-interface operation chosen by index i (0 open through 11 getFindLikeInfo)
	 * and writes its reply through xs. No branch handles an index outside 0..11, so such a request
	 * decodes nothing, writes no reply and returns null. The context, methodName and
	 * level-independent reply layout are the same for every case.
	 */
	private static bosContext dispatch_bosBusinessInterface(MatrixSession session, BufferedWriter writer,
			ByteArrayOutputStream outputStream, Map<String, Object> context, MatrixXMLSerializable xs,
			bosBusinessInterface intface, int i, String methodName, String replyName, int level) throws Exception {
		bosContext bosMessage = null;
		String stringMessage = "";
		switch (i) {
		case 0: {
			String name = xs.decodeString("name", level);
			String vault = xs.decodeString("vault", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			// Tracing is switched on for both the session and the interface only when the request
			// carries a stackTrace. Both must be set before the call so the operation sees them.
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			// If the operation throws, the exception leaves this method before xs.reset, so no
			// reply element is started for this request.
			bosBusinessTypeAttrbSt result = intface.open(session, name, vault);
			// The session's trace state is cleared after every call, whether or not tracing was
			// requested. The interface is only touched when it was switched on above.
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			// Every argument is decoded before this point. Reset readies xs to write the reply to
			// writer and outputStream, so any further decoding belongs above it.
			xs.reset(writer, outputStream);
			// The reply element sits at level 0 and its value at level 1, whatever level the
			// request arguments were read from.
			xs.encodeStart(replyName, null, 0);
			result.encode(xs, "returnVal", 1);
		}
			break;
		case 1: {
			String vault = xs.decodeString("vault", level);
			boolean showHiddenType = xs.decodeBoolean("showHidden", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			bosBusinessTypeSt[] result = intface.list(session, vault, showHiddenType);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			bosArrays.bosBusinessTypeStArray(xs, "returnVal", 1, result);
		}
			break;
		// Takes the same arguments as case 1 but calls listTopLevel instead of list.
		case 2: {
			String vault = xs.decodeString("vault", level);
			boolean showHiddenType = xs.decodeBoolean("showHidden", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			bosBusinessTypeSt[] result = intface.listTopLevel(session, vault, showHiddenType);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			bosArrays.bosBusinessTypeStArray(xs, "returnVal", 1, result);
		}
			break;
		case 3: {
			// The type names arrive as a string array under "types" and must be decoded before
			// vault, matching the order of the other reads.
			String[] types = bosArrays.bosStringArray(xs, "types", level);
			String vault = xs.decodeString("vault", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			bosIconSt[] result = intface.getIcons(session, types, vault);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			bosArrays.bosIconStArray(xs, "returnVal", 1, result);
		}
			break;
		case 4: {
			String name = xs.decodeString("name", level);
			String vault = xs.decodeString("vault", level);
			boolean showHiddenType = xs.decodeBoolean("showHidden", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			bosBusinessTypeSt[] result = intface.getChildren(session, name, vault, showHiddenType);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			bosArrays.bosBusinessTypeStArray(xs, "returnVal", 1, result);
		}
			break;
		case 5: {
			String name = xs.decodeString("name", level);
			String vault = xs.decodeString("vault", level);
			boolean showHiddenType = xs.decodeBoolean("showHidden", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			String[] result = intface.getParents(session, name, vault, showHiddenType);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			bosArrays.bosStringArray(xs, "returnVal", 1, result);
		}
			break;
		case 6: {
			String name = xs.decodeString("name", level);
			String vault = xs.decodeString("vault", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			boolean result = intface.hasChildren(session, name, vault);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			xs.encodeBoolean("returnVal", 1, result);
		}
			break;
		case 7: {
			String name = xs.decodeString("name", level);
			String vault = xs.decodeString("vault", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			boolean result = intface.isAbstract(session, name, vault);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			xs.encodeBoolean("returnVal", 1, result);
		}
			break;
		case 8: {
			String name = xs.decodeString("name", level);
			String vault = xs.decodeString("vault", level);
			boolean showHiddenMethods = xs.decodeBoolean("showHidden", level);
			// The request key "alsoInherited" selects whether inherited methods are included,
			// alongside "showHidden" for hidden ones.
			boolean showInheritedMethods = xs.decodeBoolean("alsoInherited", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			bosProgramSt[] result = intface.getMethods(session, name, vault, showHiddenMethods, showInheritedMethods);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			bosArrays.bosProgramStArray(xs, "returnVal", 1, result);
		}
			break;
		case 9: {
			String name = xs.decodeString("name", level);
			String vault = xs.decodeString("vault", level);
			boolean showHiddenAttributes = xs.decodeBoolean("showHidden", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			String[] result = intface.getAttributes(session, name, vault, showHiddenAttributes);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			bosArrays.bosStringArray(xs, "returnVal", 1, result);
		}
			break;
		case 10: {
			String name = xs.decodeString("name", level);
			String vault = xs.decodeString("vault", level);
			boolean showHidden = xs.decodeBoolean("showHidden", level);
			// nonWeb and web are read as two separate flags and passed in that order to getForms.
			boolean nonWeb = xs.decodeBoolean("nonWeb", level);
			boolean web = xs.decodeBoolean("web", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			bosFormSt[] result = intface.getForms(session, name, vault, showHidden, nonWeb, web);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			bosArrays.bosFormStArray(xs, "returnVal", 1, result);
		}
			break;
		case 11: {
			String name = xs.decodeString("name", level);
			String vault = xs.decodeString("vault", level);
			boolean showHidden = xs.decodeBoolean("showHidden", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				intface.setXML(true);
				intface.setXMLStackTrace(stackTrace);
			}
			bosFindLikeSt result = intface.getFindLikeInfo(session, name, vault, showHidden);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				intface.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			result.encode(xs, "returnVal", 1);
		}
		}
		return bosMessage;
	}

	/**
	 * Runs the cue operation chosen by index i (0 open through 8 setVisualCue) and writes its
	 * reply through xs. An index outside 0..8 matches no case, so nothing is decoded or written
	 * and null is returned.
	 */
	private static bosContext dispatch_bosCue(MatrixSession session, BufferedWriter writer,
			ByteArrayOutputStream outputStream, Map<String, Object> context, MatrixXMLSerializable xs, bosCue cue,
			int i, String methodName, String replyName, int level) throws Exception {
		bosContext bosMessage = null;
		String stringMessage = "";
		switch (i) {
		case 0: {
			String name = xs.decodeString("name", level);
			String workspaceUser = xs.decodeString("workspaceUser", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			// As in the business-interface dispatch, tracing is enabled on both the session and
			// the cue only for a request that carries a stackTrace.
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				cue.setXML(true);
				cue.setXMLStackTrace(stackTrace);
			}
			bosCueAttrbSt result = cue.open(session, name, workspaceUser);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				cue.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			result.encode(xs, "returnVal", 1);
			break;
		}
		case 1: {
			String name = xs.decodeString("name", level);
			String workspaceUser = xs.decodeString("workspaceUser", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				cue.setXML(true);
				cue.setXMLStackTrace(stackTrace);
			}
			cue.Remove(session, name, workspaceUser);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				cue.setXML(false);
			// Remove returns nothing, so the reply is only the empty reply element, with no
			// returnVal.
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
		}
			break;
		case 2: {
			// The request names the existing cue "name" and the new one "newname". The decode
			// order puts workspaceUser between them.
			String oldName = xs.decodeString("name", level);
			String workspaceUser = xs.decodeString("workspaceUser", level);
			String newName = xs.decodeString("newname", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				cue.setXML(true);
				cue.setXMLStackTrace(stackTrace);
			}
			// rename returns nothing, so, like Remove, the reply carries no returnVal.
			cue.rename(session, oldName, workspaceUser, newName);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				cue.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
		}
			break;
		case 3: {
			// Listing takes only the hidden flag; unlike the other cue operations, it has no name
			// or workspaceUser.
			boolean showHiddenType = xs.decodeBoolean("showHidden", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				cue.setXML(true);
				cue.setXMLStackTrace(stackTrace);
			}
			String[] result = cue.list(session, showHiddenType);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				cue.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			bosArrays.bosStringArray(xs, "returnVal", 1, result);
		}
			break;
		case 4: {
			String name = xs.decodeString("name", level);
			String workspaceUser = xs.decodeString("workspaceUser", level);
			// The new cue's settings are decoded as a structure from the "cue" element, at the
			// same level as the plain arguments, before stackTrace is read.
			bosVisualCueSt cueNew = new bosVisualCueSt(xs, "cue", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				cue.setXML(true);
				cue.setXMLStackTrace(stackTrace);
			}
			cue.Create(session, name, workspaceUser, cueNew);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				cue.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
		}
			break;
		case 5: {
			String name = xs.decodeString("name", level);
			String workspaceUser = xs.decodeString("workspaceUser", level);
			String newName = xs.decodeString("newname", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				cue.setXML(true);
				cue.setXMLStackTrace(stackTrace);
			}
			// Unlike rename, createCopy returns the new cue, which is encoded as returnVal.
			bosVisualCueSt result = cue.createCopy(session, name, workspaceUser, newName);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				cue.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			result.encode(xs, "returnVal", 1);
		}
			break;
		case 6: {
			String name = xs.decodeString("name", level);
			String workspaceUser = xs.decodeString("workspaceUser", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				cue.setXML(true);
				cue.setXMLStackTrace(stackTrace);
			}
			boolean result = cue.exists(session, name, workspaceUser);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				cue.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			xs.encodeBoolean("returnVal", 1, result);
		}
			break;
		case 7: {
			String name = xs.decodeString("name", level);
			String workspaceUser = xs.decodeString("workspaceUser", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				cue.setXML(true);
				cue.setXMLStackTrace(stackTrace);
			}
			bosVisualCueSt result = cue.getVisualCue(session, name, workspaceUser);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				cue.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
			result.encode(xs, "returnVal", 1);
		}
			break;
		case 8: {
			// setVisualCue takes only the decoded cue structure, with no name or workspaceUser.
			// The reply is just the empty reply element.
			bosVisualCueSt visualCue = new bosVisualCueSt(xs, "cue", level);
			String stackTrace = xs.decodeString("stackTrace", level);
			if (stackTrace != "") {
				session.setXML(true);
				session.setXMLStackTrace(stackTrace);
				cue.setXML(true);
				cue.setXMLStackTrace(stackTrace);
			}
			cue.setVisualCue(session, visualCue);
			session.setXML(false);
			session.setXMLStackTrace("");
			if (stackTrace != "")
				cue.setXML(false);
			xs.reset(writer, outputStream);
			xs.encodeStart(replyName, null, 0);
		}
		}
		return bosMessage;
	}

    /*
     * This class provides facilities to handle XML requests and pick up the
     * proper method to proceed the request.  It uses the MatrixXMLSerializable
     * class as means of serialization and deserialization.
     */
	/**
	 * Runs one bosFilter method chosen by number. It decodes that method's arguments from
	 * MatrixXMLobj, calls obj, then writes the reply for objName through writer and bout.
	 * Arguments are decoded before stackTrace in every case, so a decoding failure happens before
	 * the session is touched.
	 */
	private static bosContext dispatch_bosFilter (
        MatrixSession session,
        BufferedWriter writer,
        ByteArrayOutputStream bout,
        Map<String, Object> map,
        MatrixXMLSerializable MatrixXMLobj,
        bosFilter obj,
        int number,
        String keyValue,
        String objName,
        int schemaVersion) throws Exception
	{
		// No case assigns this, so the method returns null for every number, and callers get no
		// context back from a bosFilter request.
		bosContext context = null;
		String clientCommand="";
		// Each case number must match the method index the caller sends for bosFilter; renumbering
		// a case routes existing requests to a different operation.
		switch(number) {
        case 0: // open
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             String __workspaceUser = MatrixXMLobj.decodeString("workspaceUser", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             // A stackTrace value puts both the session and obj into XML mode for this one call,
             // with the client's trace attached to each.
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             bosFilterAttrbSt __returnVal = obj.open(session, __name, __workspaceUser);
                 // The session goes back to non-XML mode with an empty trace after every call,
                 // whether or not a trace came in, so the next request on this session starts
                 // without one.
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 // obj is switched back only when this case switched it on, and its stored trace
                 // is left in place; it is replaced the next time a request sends one.
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 // The reply is reset and started only after the call returns, so a call that throws
		 // leaves writer and bout untouched and the exception escapes this method.
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 // The return value is written after the start element, with 1 where the start element
		 // used 0.
		 __returnVal.encode(MatrixXMLobj, "returnVal", 1);
		 break;
	     }
        case 1: // Remove
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             String __workspaceUser = MatrixXMLobj.decodeString("workspaceUser", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             obj.Remove(session, __name, __workspaceUser);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 // Remove returns nothing, so its reply holds only the start element.
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 break;
	     }
        case 2: // rename
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             String __workspaceUser = MatrixXMLobj.decodeString("workspaceUser", schemaVersion);
             String __newname = MatrixXMLobj.decodeString("newname", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             obj.rename(session, __name, __workspaceUser, __newname);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 break;
	     }
        case 3: // list
        {
             boolean __showHidden = MatrixXMLobj.decodeBoolean("showHidden", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             String[] __returnVal = obj.list(session, __showHidden);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 // With a field name and 1 this bosStringArray overload writes the array. The overload
		 // taking schemaVersion, as in dispatch_bosForm, reads one instead.
		 bosArrays.bosStringArray(MatrixXMLobj, "returnVal", 1, __returnVal);
		 break;
	     }
        case 4: // Create
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             String __workspaceUser = MatrixXMLobj.decodeString("workspaceUser", schemaVersion);
             // The filter structure is read from the request before stackTrace, the same order
             // setFilter uses below.
             bosFilterSt __filter = new bosFilterSt(MatrixXMLobj, "filter", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             obj.Create(session, __name, __workspaceUser, __filter);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 break;
	     }
        case 5: // createCopy
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             String __workspaceUser = MatrixXMLobj.decodeString("workspaceUser", schemaVersion);
             String __newname = MatrixXMLobj.decodeString("newname", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             bosFilterSt __returnVal = obj.createCopy(session, __name, __workspaceUser, __newname);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 __returnVal.encode(MatrixXMLobj, "returnVal", 1);
		 break;
	     }
        case 6: // exists
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             String __workspaceUser = MatrixXMLobj.decodeString("workspaceUser", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             boolean __returnVal = obj.exists(session, __name, __workspaceUser);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 MatrixXMLobj.encodeBoolean("returnVal", 1, __returnVal);
		 break;
	     }
        case 7: // getFilter
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             String __workspaceUser = MatrixXMLobj.decodeString("workspaceUser", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             bosFilterSt __returnVal = obj.getFilter(session, __name, __workspaceUser);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 __returnVal.encode(MatrixXMLobj, "returnVal", 1);
		 break;
	     }
        case 8: // setFilter
        {
             bosFilterSt __filter = new bosFilterSt(MatrixXMLobj, "filter", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             obj.setFilter(session, __filter);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 break;
	     }
		// An unknown number decodes nothing and writes no reply: writer and bout are not reset, no
		// start element is written, and null comes back as on every other path.
		default:
			break;
		}
		// Always null here; see where context is declared.
		return context;
    }

	/**
	 * Dispatcher for bosForm requests, using the same decode, call, restore and reply steps as
	 * dispatch_bosFilter. Most bosForm methods take no session, yet the session still enters XML
	 * mode around each call when a trace is sent.
	 */
	private static bosContext dispatch_bosForm (
        MatrixSession session,
        BufferedWriter writer,
        ByteArrayOutputStream bout,
        Map<String, Object> map,
        MatrixXMLSerializable MatrixXMLobj,
        bosForm obj,
        int number,
        String keyValue,
        String objName,
        int schemaVersion) throws Exception
	{
		bosContext context = null;
		String clientCommand="";
		switch(number) {
        case 0: // set_types
        {
             // Reads the types array from the request. The same helper with a field name and 1
             // writes one, as get_types does below.
             String[] __types = bosArrays.bosStringArray(MatrixXMLobj, "types", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             obj.set_types(__types);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 break;
	     }
        case 1: // get_types
        {
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             String[] __types = obj.get_types();
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 // This reply field is named types rather than returnVal, so clients must read it under
		 // that name.
		 bosArrays.bosStringArray(MatrixXMLobj, "types", 1, __types);
		 break;
	     }
        case 2: // open
        {
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             // open takes no arguments here; only the optional trace is decoded before the call.
             obj.open();
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 break;
	     }
        case 3: // getForms
        {
             boolean __showHidden = MatrixXMLobj.decodeBoolean("showHidden", schemaVersion);
             boolean __nonWeb = MatrixXMLobj.decodeBoolean("nonWeb", schemaVersion);
             boolean __web = MatrixXMLobj.decodeBoolean("web", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             String[] __returnVal = obj.getForms(__showHidden, __nonWeb, __web);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 bosArrays.bosStringArray(MatrixXMLobj, "returnVal", 1, __returnVal);
		 break;
	     }
        case 4: // getIcons
        {
             // forms is read as an array before vault and stackTrace, following the field order
             // the caller writes.
             String[] __forms = bosArrays.bosStringArray(MatrixXMLobj, "forms", schemaVersion);
             String __vault = MatrixXMLobj.decodeString("vault", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             bosIconSt[] __returnVal = obj.getIcons(__forms, __vault);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 // Icons go back as an array of bosIconSt through their own array encoder, under
		 // returnVal.
		 bosArrays.bosIconStArray(MatrixXMLobj, "returnVal", 1, __returnVal);
		 break;
	     }
        case 5: // generate
        {
             String __targetID = MatrixXMLobj.decodeString("targetID", schemaVersion);
             boolean __readOnly = MatrixXMLobj.decodeBoolean("readOnly", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             bosFrameSt __returnVal = obj.generate(__targetID, __readOnly);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 __returnVal.encode(MatrixXMLobj, "returnVal", 1);
		 break;
	     }
        case 6: // applyChanges
        {
             String __targetID = MatrixXMLobj.decodeString("targetID", schemaVersion);
             // fields is decoded as an array of bosRPESt after targetID and before the trace.
             bosRPESt[] __fields = bosArrays.bosRPEStArray(MatrixXMLobj, "fields", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             // applyChanges returns nothing, so its reply holds only the start element.
             obj.applyChanges(__targetID, __fields);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 break;
	     }
		default:
			break;
		}
		return context;
    }

	/**
	 * Dispatcher for bosFormat requests. Only list, number 0, is handled; any other number falls
	 * to default and produces no reply.
	 */
	private static bosContext dispatch_bosFormat (
        MatrixSession session,
        BufferedWriter writer,
        ByteArrayOutputStream bout,
        Map<String, Object> map,
        MatrixXMLSerializable MatrixXMLobj,
        bosFormat obj,
        int number,
        String keyValue,
        String objName,
        int schemaVersion) throws Exception
	{
		bosContext context = null;
		String clientCommand="";
		switch(number) {
        case 0: // list
        {
             boolean __showHidden = MatrixXMLobj.decodeBoolean("showHidden", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             String[] __returnVal = obj.list(session, __showHidden);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 bosArrays.bosStringArray(MatrixXMLobj, "returnVal", 1, __returnVal);
		 break;
	     }
		default:
			break;
		}
		return context;
    }

	/**
	 * Dispatcher for bosGroup requests, following the same decode, call, restore and reply steps
	 * as the others.
	 */
	private static bosContext dispatch_bosGroup (
        MatrixSession session,
        BufferedWriter writer,
        ByteArrayOutputStream bout,
        Map<String, Object> map,
        MatrixXMLSerializable MatrixXMLobj,
        bosGroup obj,
        int number,
        String keyValue,
        String objName,
        int schemaVersion) throws Exception
	{
		bosContext context = null;
		String clientCommand="";
		switch(number) {
        case 0: // open
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             boolean __showHidden = MatrixXMLobj.decodeBoolean("showHidden", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             // open here takes showHidden instead of a workspace user, unlike the bosFilter open.
             bosGroupAttrbSt __returnVal = obj.open(session, __name, __showHidden);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 __returnVal.encode(MatrixXMLobj, "returnVal", 1);
		 break;
	     }
        case 1: // list
        {
             boolean __showHidden = MatrixXMLobj.decodeBoolean("showHidden", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             String[] __returnVal = obj.list(session, __showHidden);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 bosArrays.bosStringArray(MatrixXMLobj, "returnVal", 1, __returnVal);
		 break;
	     }
        case 2: // listTopLevel
        {
             boolean __showHidden = MatrixXMLobj.decodeBoolean("showHidden", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             String[] __returnVal = obj.listTopLevel(session, __showHidden);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 bosArrays.bosStringArray(MatrixXMLobj, "returnVal", 1, __returnVal);
		 break;
	     }
        case 3: // hasChildren
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             // hasChildren sends its result through encodeBoolean, as exists does for bosFilter,
             // rather than through a structure encoder.
             boolean __returnVal = obj.hasChildren(session, __name);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 MatrixXMLobj.encodeBoolean("returnVal", 1, __returnVal);
		 break;
	     }
        case 4: // getAssignments
        {
             String __name = MatrixXMLobj.decodeString("name", schemaVersion);
             boolean __showHidden = MatrixXMLobj.decodeBoolean("showHidden", schemaVersion);
             clientCommand = MatrixXMLobj.decodeString("stackTrace", schemaVersion);
             if(clientCommand != "") {
                    session.setXML(true); 
                    session.setXMLStackTrace(clientCommand); 
                    obj.setXML(true); 
                    obj.setXMLStackTrace(clientCommand); 
             }
             // Assignments go back as an array of bosAssignmentSt under returnVal.
             bosAssignmentSt[] __returnVal = obj.getAssignments(session, __name, __showHidden);
                 session.setXML(false);
                 session.setXMLStackTrace("");
                 if(clientCommand != "") {
                     obj.setXML(false);
                 }
		 MatrixXMLobj.reset(writer, bout);
		 MatrixXMLobj.encodeStart(objName, null, 0);
		 bosArrays.bosAssignmentStArray(MatrixXMLobj, "returnVal", 1, __returnVal);
		 break;
	     }
		default:
			break;
		}
		return context;
    }

   /**
    * Handles one call on a bosIconMail object and writes the response through xml. Every case
    * follows the same order: decode the request fields, run the call, clear the session's XML
    * state, then reset xml and encode the response. method_number picks the call, and resp_name
    * names the response element.
    */
   private static bosContext dispatch_bosIconMail(MatrixSession session,
      BufferedWriter fw, ByteArrayOutputStream ba, Map<String, Object> TempTable,
      MatrixXMLSerializable xml, bosIconMail t_bosIconMail,
      int method_number, String transid, String resp_name, int rc)
      throws Exception
   {
      String catch_err = "";
      // No case ever assigns this, so the method always returns null.
      bosContext result = null;
      // The numbers must match the caller's numbering. 0-13 read or set single fields, 14-20 list
      // or renumber mail, 21-26 act on the object, and 27-28 get or set its content. Any other
      // number matches no case, so nothing is decoded, xml is never reset, no response element is
      // started, and null is returned.
      switch(method_number) {
         case 0: {
            // Every case reads the stackTrace field, even calls that take no arguments. When a
            // trace comes with the request, both the session and the target carry XML mode and the
            // trace while the call runs.
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            // If this call throws, the reset lines below are skipped. The session then stays in
            // XML mode with the trace, and no response is started.
            int returnVal = t_bosIconMail.get_number();
            // The session is always cleared after a call returns, whether or not a trace came in,
            // so the next request starts with XML off.
            session.setXML(false);
            session.setXMLStackTrace("");
            // Only the target's XML flag is cleared here. Its stack trace is left as it was set
            // above.
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            // All decode calls come before this reset, and the same xml object then encodes the
            // response. A decode moved below this line would run after the reset.
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            // Field getters encode their value under the field's own name, such as "number",
            // "server" or "status".
            xml.encodeInteger("number",1 ,returnVal);
            break;
         }
         case 1: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            String returnVal = t_bosIconMail.get_server();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            xml.encodeString("server",1 ,returnVal);
            break;
         }
         case 2: {
            // Arguments are decoded before stackTrace in every case that takes them. The status
            // value is read and passed as a short.
            short r1 = xml.decodeShort("status", rc);
            catch_err = xml.decodeString("stackTrace", rc);
            if(catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            t_bosIconMail.set_status(r1);
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            // Setters and other void calls send back only the start element, with no value inside.
            break;
         }
         case 3: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            // The getter sends status as a short, matching the type that case 2 decodes.
            short returnVal = t_bosIconMail.get_status();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            xml.encodeShort("status",1 ,returnVal);
            break;
         }
         case 4: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            short returnVal = t_bosIconMail.get_type();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            xml.encodeShort("type",1 ,returnVal);
            break;
         }
         case 5: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            String returnVal = t_bosIconMail.get_date();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            xml.encodeString("date",1 ,returnVal);
            break;
         }
         case 6: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            String returnVal = t_bosIconMail.get_from();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            xml.encodeString("from",1 ,returnVal);
            break;
         }
         case 7: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            String returnVal[] = t_bosIconMail.get_to();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            // Array results go through bosArrays under the field name. Cases 7-9 use "to", "cc"
            // and "bcc".
            bosArrays.bosStringArray(xml, "to", 1, returnVal);
            break;
         }
         case 8: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            String returnVal[] = t_bosIconMail.get_cc();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            bosArrays.bosStringArray(xml, "cc", 1, returnVal);
            break;
         }
         case 9: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            String returnVal[] = t_bosIconMail.get_bcc();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            bosArrays.bosStringArray(xml, "bcc", 1, returnVal);
            break;
         }
         case 10: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            String returnVal = t_bosIconMail.get_subject();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            xml.encodeString("subject",1 ,returnVal);
            break;
         }
         case 11: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            String returnVal = t_bosIconMail.get_message();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            xml.encodeString("message",1 ,returnVal);
            break;
         }
         case 12: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            boolean returnVal = t_bosIconMail.get_hasObjects();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            // Boolean fields are sent with encodeBoolean, under the field's own name.
            xml.encodeBoolean("hasObjects",1 ,returnVal);
            break;
         }
         case 13: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            bosBusinessObjectSt[] returnVal = t_bosIconMail.get_objects();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            bosArrays.bosBusinessObjectStArray(xml, "objects", 1, returnVal);
            break;
         }
         case 14: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            boolean returnVal = t_bosIconMail.getMailboxFlag();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            // Calls that are not field getters use "returnVal" as the element name instead of a
            // field name.
            xml.encodeBoolean("returnVal",1 ,returnVal);
            break;
         }
         case 15: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            bosIconMailSt[] returnVal = t_bosIconMail.getMail();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            // Cases 15-18 all answer with a bosIconMailSt array under "returnVal". They differ
            // only in the getter used and whether a server name is passed.
            bosArrays.bosIconMailStArray(xml, "returnVal", 1, returnVal);
            break;
         }
         case 16: {
            // The server name is passed to getMailOnServer unchanged. Case 18 reads the same field
            // for getNewMailOnServer.
            String r1 = xml.decodeString("server", rc);
            catch_err = xml.decodeString("stackTrace", rc);
            if(catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            bosIconMailSt[] returnVal = t_bosIconMail.getMailOnServer(r1);
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            bosArrays.bosIconMailStArray(xml, "returnVal", 1, returnVal);
            break;
         }
         case 17: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            bosIconMailSt[] returnVal = t_bosIconMail.getNewMail();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            bosArrays.bosIconMailStArray(xml, "returnVal", 1, returnVal);
            break;
         }
         case 18: {
            String r1 = xml.decodeString("server", rc);
            catch_err = xml.decodeString("stackTrace", rc);
            if(catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            bosIconMailSt[] returnVal = t_bosIconMail.getNewMailOnServer(r1);
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            bosArrays.bosIconMailStArray(xml, "returnVal", 1, returnVal);
            break;
         }
         case 19: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            // renumberMail returns nothing, so only the start element follows.
            t_bosIconMail.renumberMail();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            break;
         }
         case 20: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            // The server list goes out as a string array under "returnVal", not under "server" as
            // in case 1.
            String returnVal[] = t_bosIconMail.getServers();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            bosArrays.bosStringArray(xml, "returnVal", 1, returnVal);
            break;
         }
         case 21: {
            // The visuals argument is built directly from the request by the bosActiveVisualsSt
            // constructor, using the element name "visuals" and rc. This happens before stackTrace
            // is read.
            bosActiveVisualsSt r1 = 
               new bosActiveVisualsSt(xml, "visuals", rc);     
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            t_bosIconMail.open(r1);
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            break;
         }
         case 22: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            boolean returnVal = t_bosIconMail.exists();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            // exists is sent as a boolean under "returnVal".
            xml.encodeBoolean("returnVal",1 ,returnVal);
            break;
         }
         case 23: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            t_bosIconMail.update();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            break;
         }
         case 24: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            // Remove, like update and open, answers with only the start element.
            t_bosIconMail.Remove();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            break;
         }
         case 25: {
            String r1 = xml.decodeString("subject", rc);
            // send takes two arguments, decoded in this order: the subject string and the email
            // boolean.
            boolean r2 = xml.decodeBoolean("email", rc);
            catch_err = xml.decodeString("stackTrace", rc);
            if(catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            t_bosIconMail.send(r1, r2);
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            break;
         }
         case 26: {
            String r1 = xml.decodeString("subject", rc);
            catch_err = xml.decodeString("stackTrace", rc);
            if(catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            // route takes only the subject. Unlike case 25, no email field is read.
            t_bosIconMail.route(r1);
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            break;
         }
         case 27: {
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            bosIconMailContentSt returnVal = t_bosIconMail.getContent();
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            // The content struct encodes itself under "returnVal". A null from getContent would
            // throw here, after encodeStart has already run.
            returnVal.encode(xml, "returnVal", 1);
            break;
         }
         case 28: {
            // The content argument is built from the request by the bosIconMailContentSt
            // constructor under "content". This is the same element name that case 27 never uses
            // for output.
            bosIconMailContentSt r1 = 
               new bosIconMailContentSt(xml, "content", rc);     
            catch_err = xml.decodeString("stackTrace", rc);
            if( catch_err != "") {
               session.setXML(true);
               session.setXMLStackTrace(catch_err);
               t_bosIconMail.setXML(true);
               t_bosIconMail.setXMLStackTrace(catch_err);
            }
            t_bosIconMail.setContent(r1);
            session.setXML(false);
            session.setXMLStackTrace("");
            if( catch_err != "") {
               t_bosIconMail.setXML(false);
            }
            xml.reset(fw, ba);
            xml.encodeStart(resp_name, null, 0);
            break;
         }

      }
      // Callers always receive null. The response goes only through xml after reset.
      return result;
   }

    /*
     * Routes XML-decoded requests to methods of bosLattice, bosPerson and bosPolicy objects, and
     * writes each result back as XML through the same serializer that read the request.
     */
    /**
     * Dispatches a bosLattice request by funcIndex: 0 open, 1 list, 2 listInPartition, 3 listAll,
     * 4 getIcons. Arguments are read at tabLevel and the result is written one level under
     * element. Always returns null. An index outside 0 to 4 reads nothing, writes nothing and
     * returns null.
     */
    static private bosContext dispatch_bosLattice(MatrixSession session, BufferedWriter out, ByteArrayOutputStream stream, Map<String,Object> cxtDict, MatrixXMLSerializable mxs, bosLattice mxsobject, int funcIndex, String funcname, String element, int tabLevel) throws Exception {
        bosContext cxtReturn = null;
        String stackTrace = "";
        switch (funcIndex) {
        case 0:
        {
            // decode method metadata
            String name;
            // Each argument is read by its element name at the caller's tabLevel, and all
            // arguments are read before the stackTrace element.
            name = mxs.decodeString("name", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                // Trace mode is set on both the session and the target object just before the
                // call.
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            bosLatticeAttrbSt retval = mxsobject.open(session, name);
            
            // The session is cleared whatever trace was decoded, so its trace mode does not carry
            // into the next request on this session. The object's stored trace text is left as
            // set.
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            // Output begins only after the call has returned. An exception from the call
            // propagates before reset, so no response element has been started on out.
            mxs.encodeStart(element, null,0);

            // Level 1 nests the result inside the element opened at level 0.
            retval.encode(mxs, "returnVal", 1);
        }
  break;
        case 1:
        {
            // decode method metadata
            boolean showHidden;
            showHidden = mxs.decodeBoolean("showHidden", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            bosVaultSt[] retval = mxsobject.list(session, showHidden);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            // An array result goes through bosArrays under the same returnVal name that scalar
            // results use.
            bosArrays.bosVaultStArray(mxs, "returnVal", 1, retval);
        }
  break;
        case 2:
        {
            // decode method metadata
            String vault;
            vault = mxs.decodeString("vault", tabLevel);
            boolean showHidden;
            showHidden = mxs.decodeBoolean("showHidden", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            bosVaultSt[] retval = mxsobject.listInPartition(session, vault, showHidden);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            bosArrays.bosVaultStArray(mxs, "returnVal", 1, retval);
        }
  break;
        case 3:
        {
            // decode method metadata
            boolean showHidden;
            showHidden = mxs.decodeBoolean("showHidden", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            bosVaultSt[] retval = mxsobject.listAll(session, showHidden);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            bosArrays.bosVaultStArray(mxs, "returnVal", 1, retval);
        }
  break;
        case 4:
        {
            // decode method metadata
            String[] vaults;
            // The vaults list is decoded through bosArrays rather than a scalar decoder.
            vaults = bosArrays.bosStringArray(mxs, "vaults", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            bosIconSt[] retval = mxsobject.getIcons(session, vaults);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            bosArrays.bosIconStArray(mxs, "returnVal", 1, retval);
        }
  break;
        }
        return cxtReturn;
    }
    /**
     * Dispatches a bosPerson request by funcIndex: 0 open, 1 list, 2 getAccessMask, 3 isAssigned.
     * Always returns null. An index outside 0 to 3 reads nothing, writes nothing and returns null.
     */
    static private bosContext dispatch_bosPerson(MatrixSession session, BufferedWriter out, ByteArrayOutputStream stream, Map<String,Object> cxtDict, MatrixXMLSerializable mxs, bosPerson mxsobject, int funcIndex, String funcname, String element, int tabLevel) throws Exception {
        bosContext cxtReturn = null;
        String stackTrace = "";
        switch (funcIndex) {
        case 0:
        {
            // decode method metadata
            String name;
            name = mxs.decodeString("name", tabLevel);
            boolean showHidden;
            // Unlike bosLattice.open, this open also takes showHidden, read after name.
            showHidden = mxs.decodeBoolean("showHidden", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            bosPersonAttrbSt retval = mxsobject.open(session, name, showHidden);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            retval.encode(mxs, "returnVal", 1);
        }
  break;
        case 1:
        {
            // decode method metadata
            boolean showHidden;
            showHidden = mxs.decodeBoolean("showHidden", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            String[] retval = mxsobject.list(session, showHidden);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            bosArrays.bosStringArray(mxs, "returnVal", 1, retval);
        }
  break;
        case 2:
        {
            // decode method metadata
            String userName;
            userName = mxs.decodeString("userName", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            bosAccessMaskSt retval = mxsobject.getAccessMask(session, userName);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            retval.encode(mxs, "returnVal", 1);
        }
  break;
        case 3:
        {
            // decode method metadata
            String personName;
            personName = mxs.decodeString("personName", tabLevel);
            String groupRoleName;
            groupRoleName = mxs.decodeString("groupRoleName", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            boolean retval = mxsobject.isAssigned(session, personName, groupRoleName);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            // A boolean result is written with encodeBoolean, since it has no encode method of its
            // own.
            mxs.encodeBoolean("returnVal", 1, retval);
        }
  break;
        }
        return cxtReturn;
    }
    /**
     * Dispatches a bosPolicy request by funcIndex: 0 open, 1 list, 2 getIcons, 3
     * getRevisionString. Always returns null. An index outside 0 to 3 reads nothing, writes
     * nothing and returns null.
     */
    static private bosContext dispatch_bosPolicy(MatrixSession session, BufferedWriter out, ByteArrayOutputStream stream, Map<String,Object> cxtDict, MatrixXMLSerializable mxs, bosPolicy mxsobject, int funcIndex, String funcname, String element, int tabLevel) throws Exception {
        bosContext cxtReturn = null;
        String stackTrace = "";
        switch (funcIndex) {
        case 0:
        {
            // decode method metadata
            String name;
            name = mxs.decodeString("name", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            bosPolicyAttrbSt retval = mxsobject.open(session, name);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            retval.encode(mxs, "returnVal", 1);
        }
  break;
        case 1:
        {
            // decode method metadata
            boolean showHidden;
            showHidden = mxs.decodeBoolean("showHidden", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            String[] retval = mxsobject.list(session, showHidden);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            bosArrays.bosStringArray(mxs, "returnVal", 1, retval);
        }
  break;
        // getIcons takes no arguments here, so stackTrace is the only element read for this index.
        case 2:
        {
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            bosIconSt[] retval = mxsobject.getIcons(session);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            bosArrays.bosIconStArray(mxs, "returnVal", 1, retval);
        }
  break;
        case 3:
        {
            // decode method metadata
            String name;
            name = mxs.decodeString("name", tabLevel);
            int majorIdx;
            // majorIdx and minorIdx are passed to getRevisionString as decoded, with no range
            // check in this method.
            majorIdx = mxs.decodeInteger("majorIdx", tabLevel);
            int minorIdx;
            minorIdx = mxs.decodeInteger("minorIdx", tabLevel);
            
            // Decode stackTrace metadata
            stackTrace = mxs.decodeString("stackTrace", tabLevel);
            if (stackTrace != "") {
                session.setXML(true);
                session.setXMLStackTrace(stackTrace);
                mxsobject.setXML(true);
                mxsobject.setXMLStackTrace(stackTrace);
            }
            // call method
            String retval = mxsobject.getRevisionString(session, name, majorIdx, minorIdx);
            
            session.setXML(false);
            session.setXMLStackTrace("");
            if (stackTrace != "")
                mxsobject.setXML(false);
            
            // encode return value
            mxs.reset(out, stream);
            mxs.encodeStart(element, null,0);

            // The string result is written with encodeString at level 1, the same as the other
            // return values.
            mxs.encodeString("returnVal", 1, retval);
        }
  break;
        }
        return cxtReturn;
    }

	/**
	 * Decodes a request for a program operation, runs it on the program and writes the encoded reply.
	 * A stack trace other than the shared empty string switches the session and the program into
	 * XML mode while the operation runs.
	 */
	private static bosContext dispatch_bosProgram(MatrixSession session, BufferedWriter out, ByteArrayOutputStream outr, Map<String,Object> cache, MatrixXMLSerializable sz, bosProgram bosProgramObj, int opNum, String objNum, String elementName, int db_hood)	throws Exception {
		// Nothing in this method assigns the context, so callers always get null back.
		bosContext context = null;
// The sentinel that every case compares the decoded stack trace against with !=, which tests
// object identity rather than string content.
String opt = "";

		// Each opNum selects one program operation, and every case follows the same order. It
		// decodes the arguments, then the stack trace, switches XML mode on, runs the call,
		// switches XML mode off, and then starts the reply.
		switch(opNum) {
			case 0: {
				// Request fields are read in a fixed sequence, with the operation's own arguments
				// first and "stackTrace" always last. Reordering these decodes changes which value
				// lands in which variable.
				String code = sz.decodeString("code", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	// The program object gets the same flag and trace as the session, so both sides of
			 	// the call see the same mode.
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				// If this call throws, the exception leaves the method here, before the mode is
				// switched off and before any reply is started.
				bosProgramObj.set_code(code);
				// The session is switched off and its trace cleared whether or not it was switched
				// on above. Only the XML flag of the program is restored, and its stack trace is
				// left as it was set.
				session.setXML(false);
				session.setXMLStackTrace("");
				// The program flag is restored under the same condition that set it.
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				// The reply is begun only after every request field has been decoded and the
				// operation has returned.
				sz.reset(out, outr);
				// An operation without a result replies with just the start element, and that
				// empty element is the whole acknowledgement.
				sz.encodeStart(elementName, null, 0);
				break;
			}
			case 1: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				String returnVal = bosProgramObj.get_code();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				// The result is written as the single child "code", using the same level value of
				// 1 that every other case uses for its result.
				sz.encodeString("code", 1, returnVal);
				break;
			}
			case 2: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosProgramObj.open();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				break;
			}
			case 3: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosProgramObj.update();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				break;
			}
			case 4: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosProgramObj.Remove();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				break;
			}
			case 5: {
				// The new name comes before the stack trace in the request.
				String newname = sz.decodeString("newname", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosProgramObj.rename(newname);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				break;
			}
			case 6: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.exists();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 7: {
				// The flag is decoded ahead of the stack trace, which keeps the same field order
				// as the other cases.
				boolean showHidden = sz.decodeBoolean("showHidden", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				// The listing result is an array, so it is written through the bosArrays helper
				// instead of by a per-element encode.
				bosProgramSt[] returnVal = bosProgramObj.list(showHidden);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				bosArrays.bosProgramStArray(sz,"returnVal",1,returnVal);
				break;
			}
			case 8: {
				// The array is read before "vault", matching the argument order that getIcons
				// takes.
				String[] programs = bosArrays.bosStringArray(sz,  "programs", db_hood);
				String vault = sz.decodeString("vault", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				// Icons are looked up for the decoded names within the decoded vault, and the
				// array comes back under "returnVal".
				bosIconSt[] returnVal = bosProgramObj.getIcons(programs,vault);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				bosArrays.bosIconStArray(sz,"returnVal",1,returnVal);
				break;
			}
			case 9: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				// Cases 9 to 21 all follow one pattern, with no arguments and a single boolean
				// result written as "returnVal".
				boolean returnVal = bosProgramObj.isJavaProgram();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 10: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.isCSharpProgram();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 11: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.isEklProgram();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 12: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.isMqlProgram();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 13: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.doesNeedContext();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 14: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.isExecuting();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 15: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.isFrameProgram();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 16: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.isBusinessWizard();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 17: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.doesUseExternalInterface();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 18: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.isMethod();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 19: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.isFunction();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 20: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.hasMasterFrame();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 21: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				boolean returnVal = bosProgramObj.hasStatusFrame();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				sz.encodeBoolean("returnVal", 1, returnVal);
				break;
			}
			case 22: {
				// The argument list is passed unchanged to startWizard.
				String[] argList = bosArrays.bosStringArray(sz,  "argList", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosFrameSt returnVal = bosProgramObj.startWizard(argList);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				// Operations that return one frame, status or icon write it through its own encode
				// method under "returnVal". If a call returns null, the encode call throws.
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 23: {
				// Frame navigation in cases 23, 24, 28, 29 and 30 takes the field array decoded
				// from "rpe".
				bosRPESt[] rpe = bosArrays.bosRPEStArray(sz, "rpe", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosFrameSt returnVal = bosProgramObj.getNextFrame(rpe);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 24: {
				bosRPESt[] rpe = bosArrays.bosRPEStArray(sz, "rpe", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosFrameSt returnVal = bosProgramObj.getPreviousFrame(rpe);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 25: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosFrameSt returnVal = bosProgramObj.reloadCurrentFrame();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 26: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosFrameSt returnVal = bosProgramObj.getMasterFrame();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 27: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosFrameSt returnVal = bosProgramObj.getStatusFrame();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 28: {
				// The button name precedes the field array in the request, matching the parameter
				// order of executeButton.
				String buttonName = sz.decodeString("buttonName", db_hood);
				bosRPESt[] rpe = bosArrays.bosRPEStArray(sz, "rpe", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosFrameSt returnVal = bosProgramObj.executeButton(buttonName,rpe);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 29: {
				bosRPESt[] rpe = bosArrays.bosRPEStArray(sz, "rpe", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				// setRPE and setRPEValue, in case 30, each take the decoded array and reply with
				// an empty element.
				bosProgramObj.setRPE(rpe);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				break;
			}
			case 30: {
				bosRPESt[] rpe = bosArrays.bosRPEStArray(sz, "rpe", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosProgramObj.setRPEValue(rpe);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				break;
			}
			case 31: {
				// The type, name and revision are decoded in this order and passed to
				// associateBusinessObject in the same order.
				String type = sz.decodeString("type", db_hood);
				String boName = sz.decodeString("boName", db_hood);
				String rev = sz.decodeString("rev", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosProgramObj.associateBusinessObject(type,boName,rev);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				break;
			}
			case 32: {
				String frameName = sz.decodeString("frameName", db_hood);
				String fieldId = sz.decodeString("fieldId", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				// The frame name and field id select the image, which comes back as a single icon
				// structure.
				bosIconSt returnVal = bosProgramObj.getFrameImage(frameName,fieldId);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 33: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				// execute runs with no arguments and returns a bosStatusSt. The variant that takes
				// arguments, in case 34, returns a bosProgramStatusSt instead.
				bosStatusSt returnVal = bosProgramObj.execute();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 34: {
				// The input arguments are decoded before the stack trace and handed over as an
				// array.
				String[] inputArgs = bosArrays.bosStringArray(sz,  "inputArgs", db_hood);
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				bosProgramStatusSt returnVal = bosProgramObj.executeWithArgs(inputArgs);
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				returnVal.encode(sz, "returnVal",1);
				break;
			}
			case 35: {
				String errorTag = sz.decodeString("stackTrace", db_hood);
			 	if (errorTag != opt) {
			 		session.setXML(true);
			 		session.setXMLStackTrace(errorTag);
			 		bosProgramObj.setXML(true);
			 		bosProgramObj.setXMLStackTrace(errorTag);
			 	}
				// close follows the same empty-reply pattern as open, update and Remove.
				bosProgramObj.close();
				session.setXML(false);
				session.setXMLStackTrace("");
				if (errorTag != opt) {
					bosProgramObj.setXML(false);
				}
				sz.reset(out, outr);
				sz.encodeStart(elementName, null, 0);
				break;
			}
			// For an unknown opNum nothing is decoded and neither reset nor encodeStart runs, so
			// no reply element is started for that request.
			default:{
				break;
			}
		}
		return context;
	}

    /*
     * Routes XML-encoded calls to server objects. Each dispatch method reads the arguments for one
     * method id from the decoder, calls the target, then reuses the same decoder to write the reply
     * into out and bout.
     */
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

    /*
     * XML dispatcher. This part routes relationship requests, chosen by method number, to a
     * bosRelationship target and writes each reply through the codec.
     */
  /**
   * XML dispatch for the relationship operations: decodes the request
   * arguments, runs the matching relationship call, and encodes the result
   * back to the writer.
   */
  private static bosContext dispatch_bosRelationship(MatrixSession m,BufferedWriter w,ByteArrayOutputStream bo,Map<String,Object> dispMap,MatrixXMLSerializable codec,
                                    bosRelationship tgt,int method,String desc,String retName,int codecVer) throws Exception {

   // Nothing below assigns this, so every relationship method returns null. A method number with
   // no case also returns null, and nothing is written to the codec.
   bosContext returnContext = null;
   String stackTrace = "";




     // Every case keeps the same order. It decodes the method's own fields, then stackTrace, turns
     // XML mode on for the call, runs the call and turns XML mode off. Only then does it reset the
     // codec onto w and bo and write the reply. Fields are decoded by name and codecVer in a fixed
     // sequence, so adding, removing or reordering a decode changes what the sender must send.
     switch (method) {
     case 0:
{
    String _sid = null;
    bosRelationshipAttrbSt _atts;
    boolean _getHidden;

    // Case 0 takes id and getHidden and replies with the attribute structure as returnVal.
    _sid = codec.decodeString("id",codecVer);
    _getHidden = codec.decodeBoolean("getHidden",codecVer);
    // stackTrace is always the last field read, after the method's own arguments; reading it
    // earlier would take another field's place in the sequence.
    stackTrace = codec.decodeString("stackTrace",codecVer);
    // The session and the target get XML mode and the trace only when a trace was sent, so the
    // call below runs with it attached.
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    // An exception from this call leaves the method before the lines that turn XML mode off.
    _atts = tgt.open(m,_sid,_getHidden);
    // The session's flag and trace are cleared in every case. The target's XML flag is cleared
    // only when it was set above, and the target's trace is left as it is.
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    // The same codec reads the request and writes the reply, so it is pointed at w and bo only
    // after the last decode and the call.
    codec.reset(w,bo);
    // The reply always opens with retName. A result, when there is one, follows as returnVal at
    // level 1.
    codec.encodeStart(retName,null,0);
    _atts.encode(codec,"returnVal",1);
  break;
}
     case 1:
{
    String _sid = null;
    bosRelationshipAttrbSt _att;

    _sid = codec.decodeString("id",codecVer);
    // The attribute structure is built straight from the codec under "att", between id and
    // stackTrace.
    _att = new bosRelationshipAttrbSt(codec,"att",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] _ctask;
    _ctask = tgt.update(m,_sid,_att);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,_ctask);
  break;
}
     case 2:
{
    String _uri = null;
    boolean _rev;

    _uri = codec.decodeString("id",codecVer);
    // The "noError" flag becomes the second argument of Remove.
    _rev = codec.decodeBoolean("noError",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] delTask = tgt.Remove(m,_uri,_rev);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,delTask);
  break;
}
     case 3:
{
    String _rel = null;
    String _newType;
    _rel = codec.decodeString("id",codecVer);
    _newType = codec.decodeString("newTypeName",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    // setRelationshipType returns nothing, so the reply holds only the opening element and no
    // returnVal.
    tgt.setRelationshipType(m,_rel,_newType);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
  break;
}
     case 4:
{
    String _name = null;

    _name = codec.decodeString("id",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] freeze = tgt.freeze(m,_name);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,freeze);
  break;
}
     case 5:
{
    String _name = null;

    _name = codec.decodeString("id",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    boolean _result = tgt.isFrozen(m,_name);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    // A boolean result is written directly rather than as an encoded structure.
    codec.encodeBoolean("returnVal",1,_result);
  break;
}
     case 6:
{
    String _name = null;

    _name = codec.decodeString("id",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] thaw;
    thaw = tgt.thaw(m,_name);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,thaw);
  break;
}
     case 7:
{
    String _name = null;
    String _comment;

    _name = codec.decodeString("id",codecVer);
    _comment = codec.decodeString("comment",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] reserve = tgt.reserve(m,_name,_comment);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,reserve);
  break;
}
     case 8:
{
    String _name = null;

    _name = codec.decodeString("id",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] unreserve = tgt.unreserve(m,_name);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,unreserve);
  break;
}
     case 9:
{
    String _name = null;
    String _intfc;

    _name = codec.decodeString("id",codecVer);
    // The object comes from "id" and the interface from "name"; case 10 reads the same two fields.
    _intfc = codec.decodeString("name",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] newInterface = tgt.addInterface(m,_name,_intfc);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,newInterface);
  break;
}
     case 10:
{
    String _name = null;
    String _intfc;

    _name = codec.decodeString("id",codecVer);
    _intfc = codec.decodeString("name",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] rmInterface = tgt.removeInterface(m,_name,_intfc);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,rmInterface);
  break;
}
     case 11:
{
    String _name = null;

    _name = codec.decodeString("id",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] lock = tgt.lockForUpdate(m,_name);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,lock);
  break;
}
     case 12:
{
    String _name = null;

    _name = codec.decodeString("id",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    // The history is returned as a plain string array. Case 13 returns structured history entries
    // with filters.
    String[] _str = tgt.history(m,_name);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosStringArray(codec,"returnVal",1,_str);
  break;
}
     case 13:
{
    String _name = null;
    String[] _events;
    boolean _excludeEvents;
    String _user;
    String _fromDate;
    String _toDate;
    boolean _last;
    boolean _descending;
    int _limit;

    _name = codec.decodeString("id",codecVer);
    // The request must carry, in this order: id, events, excludeEvents, user, fromDate, toDate,
    // last, descending, limit, and then stackTrace.
    _events = bosArrays.bosStringArray(codec,"events",codecVer);
    _excludeEvents = codec.decodeBoolean("excludeEvents",codecVer);
    _user = codec.decodeString("user",codecVer);
    _fromDate = codec.decodeString("fromDate",codecVer);
    _toDate = codec.decodeString("toDate",codecVer);
    _last = codec.decodeBoolean("last",codecVer);
    _descending = codec.decodeBoolean("descending",codecVer);
    // limit is passed on as decoded; no range is checked here.
    _limit = codec.decodeInteger("limit",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosHistorySt[] hist = tgt.filteredHistory(m,_name,_events,
       _excludeEvents,_user,_fromDate,_toDate,_last,_descending,
       _limit);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosHistoryStArray(codec,"returnVal",1,hist);
  break;
}
     case 14:
{
    String _name = null;
    bosActiveVisualsSt _vizual;

    _name = codec.decodeString("id",codecVer);
    // The visuals structure is built from the codec under "visuals". Case 15 reads the same shape,
    // and the two differ only in the call and the returned type.
    _vizual = new bosActiveVisualsSt(codec,"visuals",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosRelationshipSt _relinfo = tgt.getRelationshipInfo(m,_name,_vizual);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    _relinfo.encode(codec,"returnVal",1);
  break;
}
     case 15:
{
    String _name = null;
    bosActiveVisualsSt _vizual;

    _name = codec.decodeString("id",codecVer);
    _vizual = new bosActiveVisualsSt(codec,"visuals",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosBusinessObjectSt _getroot = tgt.getRelationshipRoot(m,_name,_vizual);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    _getroot.encode(codec,"returnVal",1);
  break;
}
     case 16:
{
    String _name = null;

    _name = codec.decodeString("id",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosRelationshipChangeSt _ch = tgt.getRelationshipChangeSt(m,_name);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    _ch.encode(codec,"returnVal",1);
  break;
}
     case 17:
{
    String _sid = null;
    String[] _str;
    boolean _getHidden;

    _sid = codec.decodeString("id",codecVer);
    // Only the attributes named in "attrNames" are asked for. getHidden follows them in the
    // request.
    _str = bosArrays.bosStringArray(codec,"attrNames",codecVer);
    _getHidden = codec.decodeBoolean("getHidden",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosAttrLiteSt[] _gval;
    _gval = tgt.getAttributeValues(m,_sid,_str,_getHidden);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosAttrLiteStArray(codec,"returnVal",1,_gval);
  break;
}
     case 18:
{
    String _sid = null;
    boolean _getHidden;
    String _sys;

    _sid = codec.decodeString("id",codecVer);
    _getHidden = codec.decodeBoolean("getHidden",codecVer);
    // systemName comes after getHidden here. In case 19 the "attributes" list comes before both.
    _sys = codec.decodeString("systemName",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosRelationshipAttrWithUnitsSt _gattr;
    _gattr = tgt.getAttributesWithUnits(m,_sid,_getHidden,_sys);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    _gattr.encode(codec,"returnVal",1);
  break;
}
     case 19:
{
    String _sid = null;
    String[] _atts;
    boolean _getHidden;
    String _sys;

    _sid = codec.decodeString("id",codecVer);
    _atts = bosArrays.bosStringArray(codec,"attributes",codecVer);
    _getHidden = codec.decodeBoolean("getHidden",codecVer);
    _sys = codec.decodeString("systemName",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosRelationshipAttrWithUnitsSt _gattr;
    _gattr = tgt.getAttributesWithUnitsFromList(m,_sid,_atts,_getHidden,_sys);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    _gattr.encode(codec,"returnVal",1);
  break;
}
     case 20:
{
    String _uri = null;
    bosAttrLiteSt[] _vals;

    _uri = codec.decodeString("id",codecVer);
    // The new values arrive as an attribute array under "attributes". The reply is the client task
    // array from setAttributeValues.
    _vals = bosArrays.bosAttrLiteStArray(codec,"attributes",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosClientTaskSt[] setTask;
    setTask = tgt.setAttributeValues(m,_uri,_vals);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    bosArrays.bosClientTaskStArray(codec,"returnVal",1,setTask);
  break;
}
     case 21:
{
    String _sid = null;
    short _access;

    _sid = codec.decodeString("id",codecVer);
    // access is decoded as a short and passed unchanged to checkAccess. Its boolean answer is the
    // whole reply.
    _access = codec.decodeShort("access",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    boolean _check = tgt.checkAccess(m,_sid,_access);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    codec.encodeBoolean("returnVal",1,_check);
  break;
}
     case 22:
{
    String _uri = null;
    boolean _setOwner;
    boolean _setAlt1;
    boolean _setAlt2;
    String _oname;
    String _altowner1;
    String _altowner2;

    // Seven fields come in this order: id, three booleans, then the three owner strings, and
    // stackTrace last. The booleans are decoded before the strings, unlike the order in which
    // setOwnership takes its arguments.
    _uri = codec.decodeString("id",codecVer);
    _setOwner = codec.decodeBoolean("withOwner",codecVer);
    _setAlt1 = codec.decodeBoolean("withAltOwner1",codecVer);
    _setAlt2 = codec.decodeBoolean("withAltOwner2",codecVer);
    _oname = codec.decodeString("owner",codecVer);
    _altowner1 = codec.decodeString("altowner1",codecVer);
    _altowner2 = codec.decodeString("altowner2",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    // setOwnership returns nothing, so this reply also carries only the opening element.
    tgt.setOwnership(m,_uri,_setOwner,_setAlt1,_setAlt2,_oname,
    _altowner1,_altowner2);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
  break;
}
     case 23:
{
    String _name = null;

    _name = codec.decodeString("id",codecVer);
    stackTrace = codec.decodeString("stackTrace",codecVer);
    if(stackTrace != "") {
      m.setXML(true);
      m.setXMLStackTrace(stackTrace);
      tgt.setXML(true);
      tgt.setXMLStackTrace(stackTrace);
    }
    bosBusObjOwnerSt[] _getowner = tgt.getOwnership(m,_name);
    m.setXML(false);
    m.setXMLStackTrace("");
    if(stackTrace != "") tgt.setXML(false);
    codec.reset(w,bo);
    codec.encodeStart(retName,null,0);
    // The owners come back as an array of owner structures under returnVal.
    bosArrays.bosBusObjOwnerStArray(codec,"returnVal",1,_getowner);
  break;
}

     }
   return(returnContext);
  }

    /*
     * Holds the XML dispatch routines for the relationship-type and path-type operations.
     * Each one decodes the arguments of a call, runs the call on the object and writes
     * the result back as XML.
     */
   /**
    * Runs one relationship-type call chosen by DISPATCH_callNumber and writes its result as an XML
    * element named "returnVal". Call numbers 0 to 10 map to open, list, listFiltered, getIcons,
    * getChildren, getParents, hasChildren, isAbstract, getMethods, getAttributes and getForms.
    * Callers depend on this numbering, so a new call needs a new number, not a reused one. Any
    * exception from decoding, from the call or from encoding reaches the caller unchanged.
    */
   private static bosContext dispatch_bosRelationshipType( MatrixSession DISPATCH_session,
        BufferedWriter DISPATCH_writer,
        ByteArrayOutputStream DISPATCH_buffer,
        Map<String, Object> DISPATCH_tableIds,
        MatrixXMLSerializable DISPATCH_XMLserializer,
        bosRelationshipType DISPATCH_object,
        int DISPATCH_callNumber, String DISPATCH_callArgs,
        String DISPATCH_encodeFmt, int DISPATCH_transFlags )
        throws Exception                          {
        // No case assigns this, so every call through this routine returns null.
        bosContext DISPATCH_context = null;
        String DISPATCH_argNames = "";

        // Every case follows the same order: decode the arguments, turn XML mode on if a stack
        // trace came in, run the call, turn XML mode off, reset the serializer, then encode the
        // result.
        switch( DISPATCH_callNumber )                           {

            case 0:                                   {
                    // Arguments are decoded by name, in the order the call takes them, and
                    // stackTrace always comes last.
                    String name = DISPATCH_XMLserializer.decodeString(
                        "name", DISPATCH_transFlags );
                    boolean showHidden = DISPATCH_XMLserializer.decodeBoolean(
                        "showHidden", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    // XML mode and the stack trace are put on both the session and the object, so
                    // both carry them while the call runs.
                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    // The call runs between the mode switch-on above and the switch-off below. If
                    // it throws, the switch-off lines are skipped.
                    bosRelationshipTypeAttrbSt thingy = DISPATCH_object.open( DISPATCH_session, name, showHidden );

                    // The session is switched off after every call, whether or not it was switched
                    // on above.
                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    // The object is switched off only when it was switched on. Its stack trace is
                    // left as it was set.
                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    // The serializer is pointed at the writer and buffer only after the call
                    // returns. Decoding the arguments is therefore finished before any output
                    // starts.
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    // The start of the output must be written before the "returnVal" element.
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    // A single structure encodes itself. Array results below go through the
                    // matching bosArrays helper instead.
                    thingy.encode( DISPATCH_XMLserializer, "returnVal", 1 );
                }
                break;
            case 1:                                   {
                    boolean showHidden = DISPATCH_XMLserializer.decodeBoolean(
                        "showHidden", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    // Same as open, but with no name argument. Only the showHidden flag is
                    // decoded.
                    bosRelationshipTypeSt[] thingy = DISPATCH_object.list( DISPATCH_session, showHidden );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    // The array is written under "returnVal" through the bosArrays helper for its
                    // element type.
                    bosArrays.bosRelationshipTypeStArray( DISPATCH_XMLserializer, "returnVal", 1, thingy );
                }
                break;
            case 2:                                   {
                    boolean showHidden = DISPATCH_XMLserializer.decodeBoolean(
                        "showHidden", DISPATCH_transFlags );

                    // The filter structure decodes itself from the "activeFilters" element. It
                    // sits between showHidden and stackTrace in the decode order.
                    bosActiveVisualsSt activeFilters_ = new bosActiveVisualsSt( DISPATCH_XMLserializer, "activeFilters", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    bosRelationshipTypeSt[] thingy = DISPATCH_object.listFiltered( DISPATCH_session, showHidden, activeFilters_ );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    bosArrays.bosRelationshipTypeStArray( DISPATCH_XMLserializer, "returnVal", 1, thingy );
                }
                break;
            case 3:                                   {
                    // The input is a string array decoded through bosArrays, not a single string.
                    String[] types = bosArrays.bosStringArray(
                        DISPATCH_XMLserializer, "types", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    // Returns icon structures, so the output uses the icon array helper rather
                    // than the relationship-type one.
                    bosIconSt[] thingy = DISPATCH_object.getIcons( DISPATCH_session, types );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    bosArrays.bosIconStArray( DISPATCH_XMLserializer, "returnVal", 1, thingy );
                }
                break;
            case 4:                                   {
                    String name = DISPATCH_XMLserializer.decodeString(
                        "name", DISPATCH_transFlags );
                    boolean showHidden = DISPATCH_XMLserializer.decodeBoolean(
                        "showHidden", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    // Children come back as full relationship-type structures.
                    bosRelationshipTypeSt[] thingy = DISPATCH_object.getChildren( DISPATCH_session, name, showHidden );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    bosArrays.bosRelationshipTypeStArray( DISPATCH_XMLserializer, "returnVal", 1, thingy );
                }
                break;
            case 5:                                   {
                    String name = DISPATCH_XMLserializer.decodeString(
                        "name", DISPATCH_transFlags );
                    boolean showHidden = DISPATCH_XMLserializer.decodeBoolean(
                        "showHidden", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    // Parents come back as plain names, not structures, so the output uses the
                    // string array helper.
                    String[] thingy = DISPATCH_object.getParents( DISPATCH_session, name, showHidden );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    bosArrays.bosStringArray( DISPATCH_XMLserializer, "returnVal", 1, thingy );
                }
                break;
            case 6:                                   {
                    String name = DISPATCH_XMLserializer.decodeString(
                        "name", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    // Takes no showHidden flag. Only the name is decoded before the stack trace.
                    boolean thingy = DISPATCH_object.hasChildren( DISPATCH_session, name );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    // Boolean results are written directly by the serializer, with no array
                    // helper.
                    DISPATCH_XMLserializer.encodeBoolean( "returnVal", 1, thingy );
                }
                break;
            case 7:                                   {
                    String name = DISPATCH_XMLserializer.decodeString(
                        "name", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    // Same argument shape as hasChildren: only a name, then the stack trace.
                    boolean thingy = DISPATCH_object.isAbstract( DISPATCH_session, name );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    DISPATCH_XMLserializer.encodeBoolean( "returnVal", 1, thingy );
                }
                break;
            case 8:                                   {
                    String name = DISPATCH_XMLserializer.decodeString(
                        "name", DISPATCH_transFlags );
                    boolean showHidden = DISPATCH_XMLserializer.decodeBoolean(
                        "showHidden", DISPATCH_transFlags );
                    // alsoInherited is decoded after showHidden, matching the order of the
                    // getMethods parameters.
                    boolean alsoInherited = DISPATCH_XMLserializer.decodeBoolean(
                        "alsoInherited", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    // Returns program structures, written through the program array helper.
                    bosProgramSt[] thingy = DISPATCH_object.getMethods( DISPATCH_session, name, showHidden, alsoInherited );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    bosArrays.bosProgramStArray( DISPATCH_XMLserializer, "returnVal", 1, thingy );
                }
                break;
            case 9:                                   {
                    String name = DISPATCH_XMLserializer.decodeString(
                        "name", DISPATCH_transFlags );
                    boolean showHidden = DISPATCH_XMLserializer.decodeBoolean(
                        "showHidden", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    // Attributes come back as names and are written as a string array.
                    String[] thingy = DISPATCH_object.getAttributes( DISPATCH_session, name, showHidden );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    bosArrays.bosStringArray( DISPATCH_XMLserializer, "returnVal", 1, thingy );
                }
                break;
            case 10:                                   {
                    String name = DISPATCH_XMLserializer.decodeString(
                        "name", DISPATCH_transFlags );
                    boolean showHidden = DISPATCH_XMLserializer.decodeBoolean(
                        "showHidden", DISPATCH_transFlags );
                    // nonWeb and web are decoded in this order and passed to getForms in the same
                    // order.
                    boolean nonWeb = DISPATCH_XMLserializer.decodeBoolean(
                        "nonWeb", DISPATCH_transFlags );
                    boolean web = DISPATCH_XMLserializer.decodeBoolean(
                        "web", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    // Returns form structures, written through the form array helper.
                    bosFormSt[] thingy = DISPATCH_object.getForms( DISPATCH_session, name, showHidden, nonWeb, web );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    bosArrays.bosFormStArray( DISPATCH_XMLserializer, "returnVal", 1, thingy );
                }
                break;
            // For an unknown call number, nothing is decoded, the object is not called, the
            // serializer is not reset and nothing is written.
            default:
        }
        // This is always null, because no case sets the context.
        return DISPATCH_context;
    }//end dispatch_bosRelationshipType


    /**
     * Runs one path-type call chosen by DISPATCH_callNumber. It uses the same numbering, argument
     * names and decode order as the relationship-type routine above. Any call number added to one
     * routine should be matched in the other. Results are written as the "returnVal" element.
     */
    private static bosContext dispatch_bosPathType( MatrixSession DISPATCH_session,
        BufferedWriter DISPATCH_writer,
        ByteArrayOutputStream DISPATCH_buffer,
        Map<String, Object> DISPATCH_tableIds,
        MatrixXMLSerializable DISPATCH_XMLserializer,
        bosPathType DISPATCH_object,
        int DISPATCH_callNumber, String DISPATCH_callArgs,
        String DISPATCH_encodeFmt, int DISPATCH_transFlags )
        throws Exception                          {
        // No case assigns this, so every call through this routine returns null.
        bosContext DISPATCH_context = null;
        String DISPATCH_argNames = "";

        // Every case keeps the same order: decode, switch XML mode on if needed, call, switch off,
        // reset the serializer, then encode.
        switch( DISPATCH_callNumber )                           {

            case 0:                                   {
                    // The name comes first and stackTrace always comes last, as in the
                    // relationship-type routine.
                    String name = DISPATCH_XMLserializer.decodeString(
                        "name", DISPATCH_transFlags );
                    boolean showHidden = DISPATCH_XMLserializer.decodeBoolean(
                        "showHidden", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    // XML mode and the stack trace go on both the session and the object before
                    // the call.
                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    // If open throws, the session stays in XML mode, because the switch-off below
                    // is skipped.
                    bosPathTypeAttrbSt thingy = DISPATCH_object.open( DISPATCH_session, name, showHidden );

                    // The session is switched off after every call, even when no stack trace was
                    // given.
                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    // Only the object's XML flag is switched off. Its stack trace is not cleared.
                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    // Reset comes after the call, so nothing is written before the call has
                    // returned.
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    // Path-type attributes encode themselves under "returnVal".
                    thingy.encode( DISPATCH_XMLserializer, "returnVal", 1 );
                }
                break;
            case 1:                                   {
                    boolean showHidden = DISPATCH_XMLserializer.decodeBoolean(
                        "showHidden", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    bosPathTypeSt[] thingy = DISPATCH_object.list( DISPATCH_session, showHidden );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    // Path-type arrays have their own bosArrays helper.
                    bosArrays.bosPathTypeStArray( DISPATCH_XMLserializer, "returnVal", 1, thingy );
                }
                break;
            case 2:                                   {
                    boolean showHidden = DISPATCH_XMLserializer.decodeBoolean(
                        "showHidden", DISPATCH_transFlags );

                    // The filters are decoded from "activeFilters" after showHidden and before
                    // stackTrace.
                    bosActiveVisualsSt activeFilters_ = new bosActiveVisualsSt( DISPATCH_XMLserializer, "activeFilters", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    bosPathTypeSt[] thingy = DISPATCH_object.listFiltered( DISPATCH_session, showHidden, activeFilters_ );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    bosArrays.bosPathTypeStArray( DISPATCH_XMLserializer, "returnVal", 1, thingy );
                }
                break;
            case 3:                                   {
                    // The type names are decoded as a string array.
                    String[] types = bosArrays.bosStringArray(
                        DISPATCH_XMLserializer, "types", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    bosIconSt[] thingy = DISPATCH_object.getIcons( DISPATCH_session, types );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    // Icons use the icon array helper, the same as in the relationship-type
                    // routine.
                    bosArrays.bosIconStArray( DISPATCH_XMLserializer, "returnVal", 1, thingy );
                }
                break;
            case 4:                                   {
                    String name = DISPATCH_XMLserializer.decodeString(
                        "name", DISPATCH_transFlags );
                    boolean showHidden = DISPATCH_XMLserializer.decodeBoolean(
                        "showHidden", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    // Children come back as full path-type structures.
                    bosPathTypeSt[] thingy = DISPATCH_object.getChildren( DISPATCH_session, name, showHidden );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    bosArrays.bosPathTypeStArray( DISPATCH_XMLserializer, "returnVal", 1, thingy );
                }
                break;
            case 5:                                   {
                    String name = DISPATCH_XMLserializer.decodeString(
                        "name", DISPATCH_transFlags );
                    boolean showHidden = DISPATCH_XMLserializer.decodeBoolean(
                        "showHidden", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    // Parents are plain names, written as a string array.
                    String[] thingy = DISPATCH_object.getParents( DISPATCH_session, name, showHidden );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    bosArrays.bosStringArray( DISPATCH_XMLserializer, "returnVal", 1, thingy );
                }
                break;
            case 6:                                   {
                    String name = DISPATCH_XMLserializer.decodeString(
                        "name", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    // Only a name is decoded for this call.
                    boolean thingy = DISPATCH_object.hasChildren( DISPATCH_session, name );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    // The boolean is encoded directly under "returnVal".
                    DISPATCH_XMLserializer.encodeBoolean( "returnVal", 1, thingy );
                }
                break;
            case 7:                                   {
                    String name = DISPATCH_XMLserializer.decodeString(
                        "name", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    boolean thingy = DISPATCH_object.isAbstract( DISPATCH_session, name );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    DISPATCH_XMLserializer.encodeBoolean( "returnVal", 1, thingy );
                }
                break;
            case 8:                                   {
                    String name = DISPATCH_XMLserializer.decodeString(
                        "name", DISPATCH_transFlags );
                    boolean showHidden = DISPATCH_XMLserializer.decodeBoolean(
                        "showHidden", DISPATCH_transFlags );
                    // alsoInherited follows showHidden in both the decode order and the call.
                    boolean alsoInherited = DISPATCH_XMLserializer.decodeBoolean(
                        "alsoInherited", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    bosProgramSt[] thingy = DISPATCH_object.getMethods( DISPATCH_session, name, showHidden, alsoInherited );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    // Methods are program structures, written through the program array helper.
                    bosArrays.bosProgramStArray( DISPATCH_XMLserializer, "returnVal", 1, thingy );
                }
                break;
            case 9:                                   {
                    String name = DISPATCH_XMLserializer.decodeString(
                        "name", DISPATCH_transFlags );
                    boolean showHidden = DISPATCH_XMLserializer.decodeBoolean(
                        "showHidden", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    String[] thingy = DISPATCH_object.getAttributes( DISPATCH_session, name, showHidden );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    // Attribute names are written as a string array.
                    bosArrays.bosStringArray( DISPATCH_XMLserializer, "returnVal", 1, thingy );
                }
                break;
            case 10:                                   {
                    String name = DISPATCH_XMLserializer.decodeString(
                        "name", DISPATCH_transFlags );
                    boolean showHidden = DISPATCH_XMLserializer.decodeBoolean(
                        "showHidden", DISPATCH_transFlags );
                    // nonWeb is decoded before web, the same order getForms takes them.
                    boolean nonWeb = DISPATCH_XMLserializer.decodeBoolean(
                        "nonWeb", DISPATCH_transFlags );
                    boolean web = DISPATCH_XMLserializer.decodeBoolean(
                        "web", DISPATCH_transFlags );

                    String stackTrace = DISPATCH_XMLserializer.decodeString(
                        "stackTrace", DISPATCH_transFlags );

                    if ( stackTrace != "" ) {
                        DISPATCH_session.setXML( true );
                        DISPATCH_session.setXMLStackTrace( stackTrace );

                        DISPATCH_object.setXML( true );
                        DISPATCH_object.setXMLStackTrace( stackTrace );
                    }
                    bosFormSt[] thingy = DISPATCH_object.getForms( DISPATCH_session, name, showHidden, nonWeb, web );

                    DISPATCH_session.setXML( false );
                    DISPATCH_session.setXMLStackTrace( "" );

                    if ( stackTrace != "" ) {
                        DISPATCH_object.setXML( false );
                    }
                    DISPATCH_XMLserializer.reset( DISPATCH_writer, DISPATCH_buffer );
                    DISPATCH_XMLserializer.encodeStart( DISPATCH_encodeFmt, null, 0 );

                    // Forms are written through the form array helper.
                    bosArrays.bosFormStArray( DISPATCH_XMLserializer, "returnVal", 1, thingy );
                }
                break;
            // An unknown call number produces no output and returns null.
            default:
        }
        // This is always null, because no case sets the context.
        return DISPATCH_context;
    }//end dispatch_bosPathType

    /*
     * Static dispatch helpers that decode a request for a role, set or store
     * operation, call the matching method on the target object, and write the
     * result back through the XML serializer.
     */
    /**
     * Decodes the arguments of the role operation chosen by index, runs it on role, and writes the
     * result under tag. Cases 0 to 6 map to open, list, listTopLevel, getRoleViews,
     * getAssignments, getDefaultVisuals and hasChildren. Any other index matches no case, so
     * nothing is decoded or written and null is returned.
     */
    private static bosContext dispatch_bosRole(
        MatrixSession session, 
        BufferedWriter pw, 
        ByteArrayOutputStream boa,
        Map<String, Object> params, 
        MatrixXMLSerializable ms,
        bosRole role, 
        int index, 
        String op,
        String tag,
        int version)
        throws Exception
    {

        // No case assigns this, so every path through the method returns null.
        bosContext pContext = null;

        String pTrace = "";

        // Every case follows the same order. It decodes the arguments, then decodes stackTrace
        // last, then enables tracing, makes the call, restores the flags, resets the serializer
        // and writes the result. Keep that order when adding a case.
        switch (index)
        {
            case 0:
                {

                    String pArg1;
                    boolean pArg2;
                    // Fields are read by name with the request version. Here name comes before
                    // showHidden, matching the argument order of open.
                    pArg1 = ms.decodeString("name", version);

                    pArg2 = ms.decodeBoolean("showHidden", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    // Tracing is turned on for both the session and the role only when a trace was
                    // sent. The called method then runs in XML mode with the caller's trace for
                    // this one call.
                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        role.setXML(true);
                        role.setXMLStackTrace(pTrace);
                    }

                    bosRoleAttrbSt pRet =role.open(session, pArg1, pArg2);

                    // The session flag and trace are cleared whether or not tracing was enabled.
                    // If the call throws, these lines are skipped and the exception leaves the
                    // method with the session still in XML mode and holding the trace.
                    session.setXML(false);
                    session.setXMLStackTrace("");
                    // Only the role's XML flag is cleared. Its trace string stays in place until
                    // the next traced call replaces it.
                    if (pTrace != "")
                    {
                        role.setXML(false);
                    }

                    // The serializer is pointed at the output writer and buffer only after the
                    // call returns. This way all request fields are read before any response is
                    // written.
                    ms.reset(pw, boa);

                    // Opens the response element. The return value is written one level below it,
                    // at depth 1.
                    ms.encodeStart(tag, null, 0);
                    // The returned structure encodes itself under the name returnVal.
                    pRet.encode(ms, "returnVal", 1);

                }
                break;

            case 1:
                {

                    boolean pArg1;
                    pArg1 = ms.decodeBoolean("showHidden", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        role.setXML(true);
                        role.setXMLStackTrace(pTrace);
                    }

                    String[] pRet = role.list(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        role.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    // String array results are written through the shared bosArrays helper, not by
                    // a serializer method.
                    bosArrays.bosStringArray(ms, "returnVal", 1, pRet);

                }
                break;

            case 2:
                {

                    boolean pArg1;
                    pArg1 = ms.decodeBoolean("showHidden", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        role.setXML(true);
                        role.setXMLStackTrace(pTrace);
                    }

                    String[] pRet = role.listTopLevel(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        role.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    bosArrays.bosStringArray(ms, "returnVal", 1, pRet);

                }
                break;

            case 3:
                {

                    String pArg1;
                    pArg1 = ms.decodeString("name", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        role.setXML(true);
                        role.setXMLStackTrace(pTrace);
                    }

                    String[] pRet = role.getRoleViews(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        role.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    bosArrays.bosStringArray(ms, "returnVal", 1, pRet);

                }
                break;

            case 4:
                {

                    String pArg1;
                    boolean pArg2;
                    pArg1 = ms.decodeString("name", version);

                    pArg2 = ms.decodeBoolean("showHidden", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        role.setXML(true);
                        role.setXMLStackTrace(pTrace);
                    }

                    bosAssignmentSt[] pRet =role.getAssignments(session, pArg1, pArg2);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        role.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    bosArrays.bosAssignmentStArray(ms, "returnVal", 1, pRet);

                }
                break;

            case 5:
                {

                    String pArg1;
                    boolean pArg2;
                    pArg1 = ms.decodeString("name", version);

                    pArg2 = ms.decodeBoolean("showHidden", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        role.setXML(true);
                        role.setXMLStackTrace(pTrace);
                    }

                    bosAllVisualsSt pRet =role.getDefaultVisuals(session, pArg1, pArg2);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        role.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    pRet.encode(ms, "returnVal", 1);

                }
                break;

            case 6:

                {

                    String pArg1;
                    pArg1 = ms.decodeString("name", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        role.setXML(true);
                        role.setXMLStackTrace(pTrace);
                    }

                    boolean pRet = role.hasChildren(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        role.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    // A boolean result is written directly by the serializer.
                    ms.encodeBoolean("returnVal", 1, pRet);

                }
                break;

        }

        return pContext;
    }

    /**
     * Decodes the arguments of the set operation chosen by index, runs it on set, and writes the
     * result under tag. Cases 0 to 8 map to getMembers, setMembers, Remove, list, select, count,
     * subsetSelect, subset and sort. As with roles, an unknown index decodes and writes nothing
     * and returns null.
     */
    private static bosContext dispatch_bosSet(
        MatrixSession session, 
        BufferedWriter pw, 
        ByteArrayOutputStream boa,
        Map<String, Object> params, 
        MatrixXMLSerializable ms, bosSet set, 
        int index, 
        String op,
        String tag,
        int version)
        throws Exception
    {

        bosContext pContext = null;

        String pTrace = "";

        switch (index)
        {
            case 0:
                {

                    String pArg1;
                    bosActiveVisualsSt pArg2;
                    pArg1 = ms.decodeString("name", version);
                    // The visuals structure reads its own fields through its constructor, after
                    // name has been read.
                    pArg2 = new bosActiveVisualsSt(ms, "visuals", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        set.setXML(true);
                        set.setXMLStackTrace(pTrace);
                    }

                    bosBusinessObjectSt[] pRet = set.getMembers(session, pArg1, pArg2);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        set.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    bosArrays.bosBusinessObjectStArray(ms, "returnVal", 1, pRet);

                }
                break;

            case 1:
                {

                    String pArg1;
                    String[] pArg2;
                    pArg1 = ms.decodeString("name", version);
                    // The member list here is read with decodeStringArray, while the select cases
                    // read objectSelect through bosArrays. Keep each field with the reader it uses
                    // now.
                    pArg2 = ms.decodeStringArray("objects", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        set.setXML(true);
                        set.setXMLStackTrace(pTrace);
                    }

                    // setMembers returns nothing, so the response holds only the start element.
                    set.setMembers(session, pArg1, pArg2);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        set.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);

                }
                break;

            case 2:
                {

                    String pArg1;
                    pArg1 = ms.decodeString("name", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        set.setXML(true);
                        set.setXMLStackTrace(pTrace);
                    }

                    // Remove returns nothing either, so only the start element is written.
                    set.Remove(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        set.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);

                }
                break;

            case 3:
                {

                    boolean pArg1;
                    pArg1 = ms.decodeBoolean("showHidden", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        set.setXML(true);
                        set.setXMLStackTrace(pTrace);
                    }

                    String[] pRet = set.list(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        set.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    bosArrays.bosStringArray(ms, "returnVal", 1, pRet);

                }
                break;

            case 4:
            {

                String pArg1;
                String[] pArg2;
                pArg1 = ms.decodeString("name", version);
                // The select list is read through the array helper and passed to select as
                // decoded.
                pArg2 = bosArrays.bosStringArray(ms, "objectSelect", version);

                pTrace = ms.decodeString("stackTrace", version);

                if (pTrace != "")
                {
                    session.setXML(true);
                    session.setXMLStackTrace(pTrace);
                    set.setXML(true);
                    set.setXMLStackTrace(pTrace);
                }

                bosSelectObjectsDataSt pRet =set.select(session, pArg1, pArg2);

                session.setXML(false);
                session.setXMLStackTrace("");
                if (pTrace != "")
                {
                    set.setXML(false);
                }

                ms.reset(pw, boa);

                ms.encodeStart(tag, null, 0);
                pRet.encode(ms, "returnVal", 1);

            }
            break;

            case 5:
                {

                    String pArg1;
                    pArg1 = ms.decodeString("name", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        set.setXML(true);
                        set.setXMLStackTrace(pTrace);
                    }

                    int pRet = set.count(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        set.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    // The member count goes out as an integer returnVal.
                    ms.encodeInteger("returnVal", 1, pRet);

                }
                break;

            case 6:
            {

                String pArg1;
                int pArg2;
                int pArg3;
                String[] pArg4;
                pArg1 = ms.decodeString("name", version);
                // index and count are passed to subsetSelect as decoded, with no range check in
                // this method. Any limits are applied by the set.
                pArg2 = ms.decodeInteger("index", version);
                pArg3 = ms.decodeInteger("count", version);
                pArg4 = bosArrays.bosStringArray(ms, "objectSelect", version);

                pTrace = ms.decodeString("stackTrace", version);

                if (pTrace != "")
                {
                    session.setXML(true);
                    session.setXMLStackTrace(pTrace);
                    set.setXML(true);
                    set.setXMLStackTrace(pTrace);
                }

                bosSelectObjectsDataSt pRet =set.subsetSelect(
                        session,
                        pArg1,
                        pArg2,
                        pArg3,
                        pArg4);

                session.setXML(false);
                session.setXMLStackTrace("");
                if (pTrace != "")
                {
                    set.setXML(false);
                }

                ms.reset(pw, boa);

                ms.encodeStart(tag, null, 0);
                pRet.encode(ms, "returnVal", 1);

            }
            break;

            case 7:
            {

                String pArg1;
                int pArg2;
                int pArg3;
                bosActiveVisualsSt pArg4;
                pArg1 = ms.decodeString("name", version);
                // As in subsetSelect, index and count reach subset unchecked, and visuals is read
                // after them.
                pArg2 = ms.decodeInteger("index", version);
                pArg3 = ms.decodeInteger("count", version);
                pArg4 = new bosActiveVisualsSt(ms, "visuals", version);

                pTrace = ms.decodeString("stackTrace", version);

                if (pTrace != "")
                {
                    session.setXML(true);
                    session.setXMLStackTrace(pTrace);
                    set.setXML(true);
                    set.setXMLStackTrace(pTrace);
                }

                bosBusinessObjectSt[] pRet =set.subset(
                        session,
                        pArg1,
                        pArg2,
                        pArg3,
                        pArg4);

                session.setXML(false);
                session.setXMLStackTrace("");
                if (pTrace != "")
                {
                    set.setXML(false);
                }

                ms.reset(pw, boa);

                ms.encodeStart(tag, null, 0);
                bosArrays.bosBusinessObjectStArray(ms, "returnVal", 1, pRet);

            }
            break;

            case 8:

                {

                    String pArg1;
                    String pArg2;
                    short pArg3;
                    short pArg4;
                    boolean pArg5;
                    bosActiveVisualsSt pArg6;
                    pArg1 = ms.decodeString("name", version);
                    pArg2 = ms.decodeString("sortKey", version);
                    // direction and sortDataType are passed on as raw short codes. Their meaning
                    // is defined by sort, not here.
                    pArg3 = ms.decodeShort("direction", version);
                    pArg4 = ms.decodeShort("sortDataType", version);
                    // persistent is forwarded unchanged along with the sort key and visuals.
                    pArg5 = ms.decodeBoolean("persistent", version);
                    pArg6 = new bosActiveVisualsSt(ms, "visuals", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        set.setXML(true);
                        set.setXMLStackTrace(pTrace);
                    }

                    bosBusinessObjectSt[] pRet = set.sort(
                            session,
                            pArg1,
                            pArg2,
                            pArg3,
                            pArg4,
                            pArg5,
                            pArg6);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        set.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    bosArrays.bosBusinessObjectStArray(ms, "returnVal", 1, pRet);

                }
                break;

        }

        return pContext;
    }

    /**
     * Decodes the arguments of the store operation chosen by index, runs it on store, and writes
     * the result under tag. Cases 0 to 5 map to open, list, getStore, preCheckin, getFcsInfo and
     * sync. An unknown index decodes and writes nothing and returns null.
     */
    private static bosContext dispatch_bosStore(
        MatrixSession session, 
        BufferedWriter pw, 
        ByteArrayOutputStream boa,
        Map<String, Object> params, 
        MatrixXMLSerializable ms, bosStore store, 
        int index, 
        String op,
        String tag,
        int version)
        throws Exception
    {

        bosContext pContext = null;

        String pTrace = "";

        switch (index)
        {
            case 0:

                {

                    String pArg1;
                    // Cases 0 and 2 read the store under the key name.
                    pArg1 = ms.decodeString("name", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        store.setXML(true);
                        store.setXMLStackTrace(pTrace);
                    }

                    bosStoreAttrbSt pRet =store.open(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        store.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    pRet.encode(ms, "returnVal", 1);

                }
                break;

            case 1:
                {

                    boolean pArg1;
                    pArg1 = ms.decodeBoolean("showHidden", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        store.setXML(true);
                        store.setXMLStackTrace(pTrace);
                    }

                    String[] pRet = store.list(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        store.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    bosArrays.bosStringArray(ms, "returnVal", 1, pRet);

                }
                break;

            case 2:

                {

                    String pArg1;
                    pArg1 = ms.decodeString("name", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        store.setXML(true);
                        store.setXMLStackTrace(pTrace);
                    }

                    bosLocationSt pRet =store.getStore(session, pArg1);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        store.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    pRet.encode(ms, "returnVal", 1);

                }
                break;

            case 3:

                {

                    String pArg1;
                    String pArg2;
                    // Cases 3 to 5 read the store under the key storeName instead of name, so
                    // requests for these operations must use that key.
                    pArg1 = ms.decodeString("storeName", version);
                    // The location override is forwarded as decoded. This method applies no
                    // default for it.
                    pArg2 = ms.decodeString("locationOverride", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        store.setXML(true);
                        store.setXMLStackTrace(pTrace);
                    }

                    String pRet = store.preCheckin(session, pArg1, pArg2);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        store.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    // The string returned by preCheckin is written directly as returnVal.
                    ms.encodeString("returnVal", 1, pRet);

                }
                break;

            case 4:

                {

                    String pArg1;
                    String pArg2;
                    pArg1 = ms.decodeString("storeName", version);
                    pArg2 = ms.decodeString("locationOverride", version);

                    pTrace = ms.decodeString("stackTrace", version);

                    if (pTrace != "")
                    {
                        session.setXML(true);
                        session.setXMLStackTrace(pTrace);
                        store.setXML(true);
                        store.setXMLStackTrace(pTrace);
                    }

                    bosLocationSt pRet = store.getFcsInfo(session, pArg1, pArg2);

                    session.setXML(false);
                    session.setXMLStackTrace("");
                    if (pTrace != "")
                    {
                        store.setXML(false);
                    }

                    ms.reset(pw, boa);

                    ms.encodeStart(tag, null, 0);
                    // getFcsInfo returns the same location structure as getStore and encodes
                    // itself the same way.
                    pRet.encode(ms, "returnVal", 1);

                }
                break;


            case 5:
            {

                String pArg1;
                String pArg2;
                String pArg3;
                bosBusinessObjectProxySt[] pArg4;
                pArg1 = ms.decodeString("storeName", version);
                pArg2 = ms.decodeString("srcLocation", version);
                pArg3 = ms.decodeString("destLocation", version);
                // The incoming proxy list is read through the array helper. The array that sync
                // returns is written back in the same form as returnVal.
                pArg4 = bosArrays.bosBusinessObjectProxyStArray(ms, "inList", version);

                pTrace = ms.decodeString("stackTrace", version);

                if (pTrace != "")
                {
                    session.setXML(true);
                    session.setXMLStackTrace(pTrace);
                    store.setXML(true);
                    store.setXMLStackTrace(pTrace);
                }

                // Both locations and the list go to sync in the order they were decoded: source,
                // then destination, then the list.
                bosBusinessObjectProxySt[] pRet = store.sync(session, pArg1, pArg2, pArg3, pArg4);

                session.setXML(false);
                session.setXMLStackTrace("");
                if (pTrace != "")
                {
                    store.setXML(false);
                }

                ms.reset(pw, boa);

                ms.encodeStart(tag, null, 0);
                bosArrays.bosBusinessObjectProxyStArray(ms, "returnVal", 1, pRet);

            }
            break;

        }

        return pContext;
    }

    /*
     * Routes XML-encoded remote calls to their target objects. Each dispatch helper
     * reads its arguments from the serialized request, runs the matching call on the
     * target object with XML tracing switched on and off around it, and writes the
     * result back through the serializer.
     */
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

    /*
     * Routes XML requests to bosTip and bosToolSet operations. Each handler decodes the request
     * fields, runs the operation, then writes a response into writer and buffer.
     */
/**
 * Runs one bosTip operation chosen by command: 0 open, 1 remove, 2 rename, 3 list, 4 create, 5
 * createCopy, 6 exists, 7 getTip, 8 setTip. Any other number matches no case, so no response is
 * started here.
 */
private static bosContext
dispatch_bosTip(
    MatrixSession mxSession,
    BufferedWriter writer,
    ByteArrayOutputStream buffer,

	Map<String,Object> classmap,
    MatrixXMLSerializable serializable,
    bosTip tip,
    int command,
    String requestName,
    String responseName,
    int inState
) throws Exception
{
    bosContext newContext = null;
	String emptyTrace = "";
	// These command numbers belong to bosTip only. The same operation name can have a different
	// number in the bosToolSet handler, for example list is 3 here and 9 there.
	switch (command)
	{
        case 0: // open
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);

			// The caller's stack trace is read after the operation's own arguments. When it is
			// present, it is passed to both the session and the tip before the call.
			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				tip.setXML(true);
				tip.setXMLStackTrace(stackTrace);
			}
			// If this call throws, the lines that reset the session and start the response are
			// skipped, and the exception goes to the caller with no response payload written here.
			bosTipAttrbSt returnVal = tip.open(mxSession, name, workspaceUser);
			// Session XML mode is cleared after every call, whether or not it was set. This way
			// the next request on the same session does not start with the previous trace.
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				tip.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			// The response is started only after the operation returns, so its result is already
			// known. The response element is written at level 0.
			serializable.encodeStart(responseName, null, 0);

			// Level 1 nests returnVal one step below the response element opened at level 0.
			returnVal.encode(serializable, "returnVal", 1);

            break;
        }
        case 1: // remove
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				tip.setXML(true);
				tip.setXMLStackTrace(stackTrace);
			}
			tip.Remove(mxSession, name, workspaceUser);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				tip.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			// Remove returns nothing, so the response holds only its opening element.
			serializable.encodeStart(responseName, null, 0);

            break;
        }
        case 2: // rename
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);
			java.lang.String newname = serializable.decodeString("newname", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				tip.setXML(true);
				tip.setXMLStackTrace(stackTrace);
			}
			tip.rename(mxSession, name, workspaceUser, newname);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				tip.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

            break;
        }
        case 3: // list
        {
			// List takes no name or workspaceUser, only the showHidden flag.
			boolean showHidden = serializable.decodeBoolean("showHidden", inState);
			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				tip.setXML(true);
				tip.setXMLStackTrace(stackTrace);
			}
			java.lang.String[] returnVal = tip.list(mxSession, showHidden);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				tip.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			// The string array result is written through bosArrays under the same returnVal name
			// at level 1 as the single-value results.
			bosArrays.bosStringArray(serializable, "returnVal", 1, returnVal);

            break;
        }
        case 4: // create
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);
			// The structure to create is decoded from the field named "tip", after name and
			// workspaceUser and before stackTrace.
			bosTipSt newTip = new bosTipSt(serializable, "tip", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				tip.setXML(true);
				tip.setXMLStackTrace(stackTrace);
			}
			tip.Create(mxSession, name, workspaceUser, newTip);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				tip.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

            break;
        }
        case 5: // createCopy
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);
			java.lang.String newname = serializable.decodeString("newname", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				tip.setXML(true);
				tip.setXMLStackTrace(stackTrace);
			}
			bosTipSt returnVal = tip.createCopy(mxSession, name, workspaceUser, newname);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				tip.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			returnVal.encode(serializable, "returnVal", 1);

            break;
        }
        case 6: // exists
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				tip.setXML(true);
				tip.setXMLStackTrace(stackTrace);
			}
			boolean returnVal = tip.exists(mxSession, name, workspaceUser);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				tip.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			// Exists returns a plain boolean, which is encoded directly instead of through a
			// struct's encode method.
			serializable.encodeBoolean("returnVal", 1, returnVal);

            break;
        }
        case 7: // getTip
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				tip.setXML(true);
				tip.setXMLStackTrace(stackTrace);
			}
			bosTipSt returnVal = tip.getTip(mxSession, name, workspaceUser);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				tip.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			returnVal.encode(serializable, "returnVal", 1);

            break;
        }
        case 8: // setTip
        {
			// SetTip reads no name or workspaceUser. Only the decoded structure is passed to the
			// operation.
			bosTipSt newTip = new bosTipSt(serializable, "tip", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				tip.setXML(true);
				tip.setXMLStackTrace(stackTrace);
			}
			tip.setTip(mxSession, newTip);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				tip.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

            break;
        }
 	}
    // No case assigns newContext, so both handlers always return null.
    return newContext;
}

/**
 * Runs one bosToolSet operation chosen by command: 0 open, 1 remove, 2 rename, 3 create, 4
 * createCopy, 5 exists, 6 setMembers, 7 getMembers, 8 getToolSet, 9 list, 10 setToolSet. Any other
 * number writes no response.
 */
private static bosContext
dispatch_bosToolSet(
    MatrixSession mxSession,
    BufferedWriter writer,
    ByteArrayOutputStream buffer,

	Map<String,Object> classmap,
    MatrixXMLSerializable serializable,
    bosToolSet toolset,
    int command,
    String requestName,
    String responseName,
    int inState
) throws Exception
{
    bosContext newContext = null;
	String emptyTrace = "";
	// These numbers apply to bosToolSet only and do not line up with the bosTip numbers.
	switch (command)
	{
        case 0: // open
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			// The stack trace decoded just above is attached to both the session and the toolset
			// for the length of this call.
			bosToolSetAttrbSt returnVal = toolset.open(mxSession, name, workspaceUser);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			returnVal.encode(serializable, "returnVal", 1);

            break;
        }
        case 1: // remove
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			toolset.Remove(mxSession, name, workspaceUser);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

            break;
        }
        case 2: // rename
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);
			// This rename reads its new name from the field "newName". The createCopy case below
			// and the bosTip rename read "newname", so a request must use the exact spelling of
			// the handler it targets.
			java.lang.String newName = serializable.decodeString("newName", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			toolset.rename(mxSession, name, workspaceUser, newName);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

            break;
        }
        case 3: // create
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);
			// The toolset structure is read from the field "toolset", between workspaceUser and
			// stackTrace.
			bosToolSetSt newToolSet = new bosToolSetSt(serializable, "toolset", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			toolset.Create(mxSession, name, workspaceUser, newToolSet);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

            break;
        }
        case 4: // createCopy
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);
			java.lang.String newname = serializable.decodeString("newname", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			bosToolSetSt returnVal = toolset.createCopy(mxSession, name, workspaceUser, newname);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			returnVal.encode(serializable, "returnVal", 1);

            break;
        }
        case 5: // exists
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			boolean returnVal = toolset.exists(mxSession, name, workspaceUser);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			serializable.encodeBoolean("returnVal", 1, returnVal);

            break;
        }
        case 6: // setMembers
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);
			// Members are read as an array of bosProgramSt through bosArrays, in the same way
			// getMembers writes its result.
			bosProgramSt[] members = bosArrays.bosProgramStArray(serializable, "members", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			toolset.setMembers(mxSession, name, workspaceUser, members);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

            break;
        }
        case 7: // getMembers
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);
			// Unlike list, getMembers reads showHidden together with a name and workspaceUser.
			boolean showHidden = serializable.decodeBoolean("showHidden", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			bosProgramSt[] returnVal = toolset.getMembers(mxSession, name, workspaceUser, showHidden);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			// The program array result is encoded at level 1 under returnVal, one step below the
			// response element.
			bosArrays.bosProgramStArray(serializable, "returnVal", 1, returnVal);

            break;
        }
        case 8: // getToolSet
        {
			java.lang.String name = serializable.decodeString("name", inState);
			java.lang.String workspaceUser = serializable.decodeString("workspaceUser", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			bosToolSetSt returnVal = toolset.getToolSet(mxSession, name, workspaceUser);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			returnVal.encode(serializable, "returnVal", 1);

            break;
        }
        case 9: // list
        {
			boolean showHidden = serializable.decodeBoolean("showHidden", inState);
			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			java.lang.String[] returnVal = toolset.list(mxSession, showHidden);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

			bosArrays.bosStringArray(serializable, "returnVal", 1, returnVal);

            break;
        }
        case 10: // setToolSet
        {
			// SetToolSet passes only the decoded structure to the operation, without a name or
			// workspaceUser.
			bosToolSetSt newToolSet = new bosToolSetSt(serializable, "toolset", inState);

			java.lang.String stackTrace = serializable.decodeString("stackTrace", inState);
			if(stackTrace != emptyTrace) {
				mxSession.setXML(true);
				mxSession.setXMLStackTrace(stackTrace);
				toolset.setXML(true);
				toolset.setXMLStackTrace(stackTrace);
			}
			toolset.setToolSet(mxSession, newToolSet);
			mxSession.setXML(false);
			mxSession.setXMLStackTrace("");
			if(stackTrace != emptyTrace) {
				toolset.setXML(false);
			}

			// setup return payload
			serializable.reset(writer, buffer);
			serializable.encodeStart(responseName, null, 0);

            break;
        }
 	}
    // NewContext is never assigned in this method, so it always returns null.
    return newContext;
}

    // Routes a numbered request to the matching operation on a view, handling the optional
    // stack trace and writing the XML reply.
   /**
    * Handles one request against a view. It decodes the parameters for operation number mthd,
    * optionally turns on XML tracing around the call, runs the operation and writes the reply.
    * Every case keeps the same order: decode parameters, enable tracing, call the view, restore
    * the session, reset the serializer, then encode the reply. An mthd with no matching case
    * decodes nothing, writes no reply and returns null.
    */
   private static bosContext dispatch_bosView(MatrixSession mxSession,
                                              BufferedWriter xmlWriter,
                                              ByteArrayOutputStream xmlBuffer,
                                              Map<String, Object> subClasses,
                                              MatrixXMLSerializable serializable,
                                              bosView bosObj, int mthd, String stackTraceStr,
                                              String clientXMLNS, int pmbVer)
      throws Exception
   {
      // Never assigned below, so this method returns null on every path.
      bosContext bosReturn = null;
      // The session's stack trace is set back to this value after each operation. Nothing in this
      // method changes it.
      String stackTraceTemp = "";

      // Case numbers are the operation numbers carried by the request. Renumbering a case sends
      // existing requests to a different operation.
      switch (mthd)
      {
         case 0:
            {
               // Every case reads the "stackTrace" field after its other parameters. A new case
               // should keep that field order.
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               // Tracing is switched on for both the session and the view before the operation, so
               // the call runs with the XML flag and the given trace set on each.
               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // If this call throws, the exception leaves the method before the restore lines
               // below run. The session and the view then keep the XML flag set above.
               boolean returnVal = bosObj.exists();

               // The session is restored on every normal path, whether or not tracing was turned
               // on above.
               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               // The view is switched back only under the same test that switched it on. Its
               // stored stack trace is not cleared.
               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               // The same serializer decoded the request and now writes the reply, so this reset
               // must stay after the last decode of the case.
               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
               // Only operations that produce a result add a "returnVal" element after the start.
               // Operations without a result reply with just the start.
               serializable.encodeBoolean("returnVal", 1, returnVal);
            }
            break;

         case 1:
            {
               // The whole visuals structure is read from the "visuals" element before the stack
               // trace field.
               bosAllVisualsSt visuals = new bosAllVisualsSt(serializable, "visuals", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Creates the view from the decoded visuals. The reply carries no result.
               bosObj.Create(visuals);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 2:
            {
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Removes the view. The reply carries no result.
               bosObj.Remove();

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 3:
            {
               // Field names are matched exactly as written. Rename reads "newName", while the
               // copy in case 4 reads "newname".
               String newName = serializable.decodeString("newName", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.rename(newName);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 4:
            {
               // The lowercase "newname" key is the one this operation reads. A request that sends
               // "newName" here does not supply this value.
               String newname = serializable.decodeString("newname", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Copies the view under the decoded name. The reply carries no result.
               bosObj.createCopy(newname);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 5:
            {
               // Cases 5 to 7 all take the tool set name from the "set" field.
               String set = serializable.decodeString("set", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.addToolSet(set);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 6:
            {
               String set = serializable.decodeString("set", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.subToolSet(set);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 7:
            {
               String set = serializable.decodeString("set", pmbVer);
               // The "activate" flag is read after "set" and before "stackTrace". Cases 11, 15, 19
               // and 23 use the same order.
               boolean activate = serializable.decodeBoolean("activate", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // The decoded flag is passed through unchanged, so one operation both activates and
               // deactivates.
               bosObj.activateToolSet(set, activate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 8:
            {
               // The request field is "showHidden" even though the local is named showPrivate.
               // Cases 12, 16, 20, 24 and 25 read the same field.
               boolean showPrivate = serializable.decodeBoolean("showHidden", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Tool sets come back as an array and are written element by element under
               // "returnVal" by bosArrays.
               bosToolSetSt[] returnVal = bosObj.getToolSets(showPrivate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
               bosArrays.bosToolSetStArray(serializable, "returnVal", 1, returnVal);
            }
            break;

         case 9:
            {
               // Cases 9 to 11 take the table name from the "table" field.
               String table = serializable.decodeString("table", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.addTable(table);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 10:
            {
               String table = serializable.decodeString("table", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.subTable(table);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 11:
            {
               String table = serializable.decodeString("table", pmbVer);
               boolean activate = serializable.decodeBoolean("activate", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.activateTable(table, activate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 12:
            {
               boolean showPrivate = serializable.decodeBoolean("showHidden", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Tables are encoded with the table-specific array writer, matching the element
               // type returned here.
               bosTableSt[] returnVal = bosObj.getTables(showPrivate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
               bosArrays.bosTableStArray(serializable, "returnVal", 1, returnVal);
            }
            break;

         case 13:
            {
               // Cases 13 to 15 take the object tip from the "tip" field.
               String tip = serializable.decodeString("tip", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.addObjectTip(tip);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 14:
            {
               String tip = serializable.decodeString("tip", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.subObjectTip(tip);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 15:
            {
               String tip = serializable.decodeString("tip", pmbVer);
               boolean activate = serializable.decodeBoolean("activate", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.activateObjectTip(tip, activate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 16:
            {
               boolean showPrivate = serializable.decodeBoolean("showHidden", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Object tips are returned as visual structures, so they share the visual array
               // writer with case 24.
               bosVisualSt[] returnVal = bosObj.getObjectTips(showPrivate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
               bosArrays.bosVisualStArray(serializable, "returnVal", 1, returnVal);
            }
            break;

         case 17:
            {
               // Cases 17 to 19 take the filter from the "filter" field.
               String filter = serializable.decodeString("filter", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.addFilter(filter);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 18:
            {
               String filter = serializable.decodeString("filter", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.subFilter(filter);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 19:
            {
               String filter = serializable.decodeString("filter", pmbVer);
               boolean activate = serializable.decodeBoolean("activate", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.activateFilter(filter, activate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 20:
            {
               boolean showPrivate = serializable.decodeBoolean("showHidden", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Filters are encoded with the filter-specific array writer.
               bosFilterSt[] returnVal = bosObj.getFilters(showPrivate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
               bosArrays.bosFilterStArray(serializable, "returnVal", 1, returnVal);
            }
            break;

         case 21:
            {
               // Cases 21 to 23 take the visual cue from the "cue" field.
               String cue = serializable.decodeString("cue", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.addVisualCue(cue);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 22:
            {
               String cue = serializable.decodeString("cue", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.subVisualCue(cue);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 23:
            {
               String cue = serializable.decodeString("cue", pmbVer);
               boolean activate = serializable.decodeBoolean("activate", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               bosObj.activateVisualCue(cue, activate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 24:
            {
               boolean showPrivate = serializable.decodeBoolean("showHidden", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Visual cues use the same element type and array writer as object tips in case 16.
               bosVisualSt[] returnVal = bosObj.getVisualCues(showPrivate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
               bosArrays.bosVisualStArray(serializable, "returnVal", 1, returnVal);
            }
            break;

         case 25:
            {
               boolean showPrivate = serializable.decodeBoolean("showHidden", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // The result is a single structure, not an array.
               bosAllVisualsSt returnVal = bosObj.getDefaultVisuals(showPrivate);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
               // The structure writes itself under "returnVal" instead of going through bosArrays,
               // mirroring how case 1 and case 26 build it from the request.
               returnVal.encode(serializable, "returnVal", 1);
            }
            break;

         case 26:
            {
               // This is decoded the same way as case 1, from the "visuals" element ahead of
               // "stackTrace".
               bosAllVisualsSt visual = new bosAllVisualsSt(serializable, "visuals", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Replaces the view's visuals with the decoded structure. The reply carries no
               // result.
               bosObj.setVisuals(visual);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
            }
            break;

         case 27:
            {
               // "activeOnly" is read before "showHidden". Swapping these two reads would swap the
               // values passed to list.
               boolean activeOnly = serializable.decodeBoolean("activeOnly", pmbVer);
               boolean showHidden = serializable.decodeBoolean("showHidden", pmbVer);
               String methodNo = serializable.decodeString("stackTrace", pmbVer);

               if (methodNo != "")
               {
                  mxSession.setXML(true);
                  mxSession.setXMLStackTrace(methodNo);
                  bosObj.setXML(true);
                  bosObj.setXMLStackTrace(methodNo);
               }

               // Both flags are passed in the order they were decoded.
               String[] returnVal = bosObj.list(activeOnly, showHidden);

               mxSession.setXML(false);
               mxSession.setXMLStackTrace(stackTraceTemp);

               if (methodNo != "")
               {
                  bosObj.setXML(false);
               }

               serializable.reset(xmlWriter, xmlBuffer);
               serializable.encodeStart(clientXMLNS, null, 0);
               // The names are written as a string array under "returnVal".
               bosArrays.bosStringArray(serializable, "returnVal", 1, returnVal);
            }
            break;

      }

      return bosReturn;
   }

    /*
     * Handles bosExpression messages: each case decodes its arguments, runs the
     * matching expression call with XML mode and stack trace set when a stack
     * trace was sent, then writes the response.
     */
    private static bosContext dispatch_bosExpression( MatrixSession session, BufferedWriter ToHost,
                        ByteArrayOutputStream ToHostByteArray, Map<String,Object> responseVector, MatrixXMLSerializable serial,
                        bosExpression objectImpl,  int msgtype, String name, String rootElementName, int serialVersion) throws Exception {
        bosContext returnContext=null;
        String tmpPString = "";

        // Any msgtype outside 0 to 6 matches no case, so nothing is decoded or written to ToHost.
        switch(msgtype) {
        case 0: // open
            {
                String tmpname=serial.decodeString("name", serialVersion);
                bosExpressionSt tmpreturnVal;
                String traceName = serial.decodeString("stackTrace", serialVersion);
                // XML mode and the trace name are set on both the session and the implementation
                // object before the call, so the call runs with them in effect.
                if (traceName!="") {
                    session.setXML(true);
                    session.setXMLStackTrace(traceName);
                    objectImpl.setXML(true);
                    objectImpl.setXMLStackTrace(traceName);
                }
                tmpreturnVal = objectImpl.open(session,tmpname);
                // The session is always switched back out of XML mode with an empty trace name,
                // whether or not it was switched on above.
                session.setXML(false);
                session.setXMLStackTrace("");
                // Only the XML flag is cleared on objectImpl; the trace name set above stays on it
                // until a later request replaces it.
                if (traceName!="") {
                    objectImpl.setXML(false);
                }
                // serial is reused for the reply, so it is reset only after every request field
                // has been read and the call has returned.
                serial.reset(ToHost, ToHostByteArray);
                serial.encodeStart(rootElementName,null,0);
                // The reply holds the opened expression as returnVal, encoded with version 1.
                tmpreturnVal.encode(serial,"returnVal",1);
            }
            break;
        case 1: // update
            {
                String tmpname=serial.decodeString("name", serialVersion);
                String tmpexpr=serial.decodeString("value", serialVersion);
                String tmpdesc=serial.decodeString("description", serialVersion);
                String traceName = serial.decodeString("stackTrace", serialVersion);
                if (traceName!="") {
                    session.setXML(true);
                    session.setXMLStackTrace(traceName);
                    objectImpl.setXML(true);
                    objectImpl.setXMLStackTrace(traceName);
                }
                objectImpl.update(session,tmpname,tmpexpr,tmpdesc);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (traceName!="") {
                    objectImpl.setXML(false);
                }

                // Update, Create, Remove, rename and createCopy send back only the root element,
                // with no return value.
                serial.reset(ToHost, ToHostByteArray);
                serial.encodeStart(rootElementName,null,0);
            }
            break;
        case 2: // Create
            {
                String tmpname=serial.decodeString("name", serialVersion);
                String traceName = serial.decodeString("stackTrace", serialVersion);
                if (traceName!="") {
                    session.setXML(true);
                    session.setXMLStackTrace(traceName);
                    objectImpl.setXML(true);
                    objectImpl.setXMLStackTrace(traceName);
                }
                objectImpl.Create(session,tmpname);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (traceName!="") {
                    objectImpl.setXML(false);
                }

                serial.reset(ToHost, ToHostByteArray);
                serial.encodeStart(rootElementName,null,0);
            }
            break;

        case 3: // Remove
            {
                String tmpname=serial.decodeString("name", serialVersion);
                String traceName = serial.decodeString("stackTrace", serialVersion);
                if (traceName!="") {
                    session.setXML(true);
                    session.setXMLStackTrace(traceName);
                    objectImpl.setXML(true);
                    objectImpl.setXMLStackTrace(traceName);
                }
                objectImpl.Remove(session,tmpname);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (traceName!="") {
                    objectImpl.setXML(false);
                }

                serial.reset(ToHost, ToHostByteArray);
                serial.encodeStart(rootElementName,null,0);
            }
            break;

        case 4: // rename
            {
                String tmpname=serial.decodeString("name", serialVersion);
                String tmpnewname=serial.decodeString("newname", serialVersion);
                String traceName = serial.decodeString("stackTrace", serialVersion);
                if (traceName!="") {
                    session.setXML(true);
                    session.setXMLStackTrace(traceName);
                    objectImpl.setXML(true);
                    objectImpl.setXMLStackTrace(traceName);
                }
                objectImpl.rename(session,tmpname,tmpnewname);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (traceName!="") {
                    objectImpl.setXML(false);
                }

                serial.reset(ToHost, ToHostByteArray);
                serial.encodeStart(rootElementName,null,0);
            }
            break;

        case 5: // createCopy
            {
                String tmpname=serial.decodeString("name", serialVersion);
                String tmpnewname=serial.decodeString("newname", serialVersion);
                String traceName = serial.decodeString("stackTrace", serialVersion);
                if (traceName!="") {
                    session.setXML(true);
                    session.setXMLStackTrace(traceName);
                    objectImpl.setXML(true);
                    objectImpl.setXMLStackTrace(traceName);
                }
                objectImpl.createCopy(session,tmpname,tmpnewname);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (traceName!="") {
                    objectImpl.setXML(false);
                }

                serial.reset(ToHost, ToHostByteArray);
                serial.encodeStart(rootElementName,null,0);
            }
            break;

        case 6: // list
            {
                // showHidden and namePattern are both passed straight to list together.
                boolean tmpshowHidden=serial.decodeBoolean("showHidden", serialVersion);
                String[] tmpnamePattern;
                tmpnamePattern = bosArrays.bosStringArray(serial,"namePattern", serialVersion);
                bosExpressionNameSt[] tmpreturnVal;
                String traceName = serial.decodeString("stackTrace", serialVersion);
                if (traceName!="") {
                    session.setXML(true);
                    session.setXMLStackTrace(traceName);
                    objectImpl.setXML(true);
                    objectImpl.setXMLStackTrace(traceName);
                }
                tmpreturnVal = objectImpl.list(session,tmpshowHidden,tmpnamePattern);
                session.setXML(false);
                session.setXMLStackTrace("");
                if (traceName!="") {
                    objectImpl.setXML(false);
                }

                serial.reset(ToHost, ToHostByteArray);
                serial.encodeStart(rootElementName,null,0);
                // The matching names go back as an array under returnVal, encoded with version 1.
                bosArrays.bosExpressionNameStArray(serial, "returnVal", 1, tmpreturnVal);
            }
            break;

        }
        // No case assigns returnContext, so this method returns null.
        return returnContext;
    }

    /*
     * This class holds the XML dispatch for web report operations. Each request is decoded from a
     * MatrixXMLSerializable reader and run on a bosWebReport. The result is then written back through
     * the same reader.
     */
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

    /*
     * Dispatcher that reads a call's arguments from an XML request through MatrixXMLSerializable,
     * invokes the call and writes its result back. Here it serves bosNamedUserLicense, one case per
     * method index.
     */
   // Decodes the arguments of one bosNamedUserLicense call, invokes it and encodes the reply.
   private static bosContext
   dispatch_bosNamedUserLicense(MatrixSession ms, BufferedWriter os,
      ByteArrayOutputStream baos, Map<String, Object> map, MatrixXMLSerializable mxml,
      bosNamedUserLicense nulo, int method, String obj, String ns, int precision)
      throws Exception
   {
      // Bctx is never assigned, so every path returns null. A method index outside 0 to 16 matches
      // no case, decodes nothing, writes no reply and also returns null.
      bosContext bctx = null;
      // The empty string serves both as the guard's reference value and as the cleared stack trace
      // written back to the session after each call.
      String bctxStr = "";
      switch (method)
      {
      case 0:
         {
            // Arguments are read by field name in the order the call takes them. StackTrace is
            // read last in every case; it only drives tracing and is never passed to the call.
            String oldUserName = mxml.decodeString("oldUserName", precision);
            String newUserName = mxml.decodeString("newUserName", precision);
            String waTenant = mxml.decodeString("waTenant", precision);
            String wuTenant = mxml.decodeString("wuTenant", precision);
            String licServerName = mxml.decodeString("licServerName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            // Tracing is switched on for both the session and nulo only when this guard holds, and
            // the same guard decides below whether nulo's flag is cleared again.
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            // If the call throws, the exception leaves this method before any flag is reset and
            // before anything is written to the reply.
            nulo.transferLicenses(ms, oldUserName, newUserName, waTenant, wuTenant, licServerName);
            ms.setXML(false);
            // After every call the session's XML flag is cleared and its stack trace set back to
            // the empty string, whatever the guard saw. Nulo only has its flag cleared, under the
            // same guard as before the call, and keeps the stack trace it was given. Each case
            // repeats this exact pairing, so a new case should copy it unchanged.
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            // The reply is reset only after the call has returned, so encoding starts from a fresh
            // buffer for a completed call. Every reply begins with encodeStart on ns, even when
            // nothing follows it.
            mxml.reset(os, baos);
            // TransferLicenses gives back nothing, so the reply holds only the start element;
            // cases 8 and 10 reply the same way.
            mxml.encodeStart(ns, null, 0);
         }
         break;

      case 1:
         {
            String onlineInstance = mxml.decodeString("onlineInstance", precision);
            // Array arguments are read through bosArrays rather than mxml, with the same precision
            // as the scalar fields.
            String[] licenses = bosArrays.bosStringArray(mxml, "licenses", precision);
            String licServerName = mxml.decodeString("licServerName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            bosLicenseInfoSt[] returnVal = nulo.getLicenseInfo(ms, onlineInstance, licenses, licServerName);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            // Array results are written under the field name returnVal by the bosArrays helper
            // matching the element type. The String results of cases 15 and 16 go through
            // mxml.encodeString instead.
            bosArrays.bosLicenseInfoStArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 2:
         {
            // This case decodes exactly as case 1 and encodes the same result type; only the call
            // differs.
            String onlineInstance = mxml.decodeString("onlineInstance", precision);
            String[] licenses = bosArrays.bosStringArray(mxml, "licenses", precision);
            String licServerName = mxml.decodeString("licServerName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            bosLicenseInfoSt[] returnVal = nulo.getTokenInfo(ms, onlineInstance, licenses, licServerName);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosLicenseInfoStArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 3:
         {
            String userName = mxml.decodeString("userName", precision);
            String onlineInstance = mxml.decodeString("onlineInstance", precision);
            // Cases 3 and 4 take the same three arguments, including this boolean, and differ only
            // in the call made.
            boolean richClient = mxml.decodeBoolean("richClient", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            bosLicenseSt[] returnVal = nulo.getAssignedProducts(ms, userName, onlineInstance, richClient);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosLicenseStArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 4:
         {
            String userName = mxml.decodeString("userName", precision);
            String onlineInstance = mxml.decodeString("onlineInstance", precision);
            boolean richClient = mxml.decodeBoolean("richClient", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            bosLicenseSt[] returnVal = nulo.getAssignedApps(ms, userName, onlineInstance, richClient);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosLicenseStArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 5:
         {
            // The one argument here is a boolean; the result is a String array, written back like
            // the other string results.
            boolean isExpanded = mxml.decodeBoolean("isExpanded", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            String[] returnVal = nulo.getAuthorizedProducts(ms, isExpanded);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosStringArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 6:
         {
            String onlineInstance = mxml.decodeString("onlineInstance", precision);
            String licName = mxml.decodeString("licName", precision);
            String licServerName = mxml.decodeString("licServerName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            bosLicenseUsageSt[] returnVal = nulo.getLicenseUsage(ms, onlineInstance, licName, licServerName);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosLicenseUsageStArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 7:
         {
            String userName = mxml.decodeString("userName", precision);
            String onlineInstance = mxml.decodeString("onlineInstance", precision);
            String licServerName = mxml.decodeString("licServerName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            bosLicenseUsageSt[] returnVal = nulo.getUserLicenseUsage(ms, userName, onlineInstance, licServerName);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosLicenseUsageStArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 8:
         {
            String userName = mxml.decodeString("userName", precision);
            String onlineInstance = mxml.decodeString("onlineInstance", precision);
            String[] licenses = bosArrays.bosStringArray(mxml, "licenses", precision);
            String licServerName = mxml.decodeString("licServerName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            nulo.releaseLicenses(ms, userName, onlineInstance, licenses, licServerName);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
         }
         break;

      case 9:
         {
            String userName = mxml.decodeString("userName", precision);
            String onlineInstance = mxml.decodeString("onlineInstance", precision);
            String[] licenses = bosArrays.bosStringArray(mxml, "licenses", precision);
            String licServerName = mxml.decodeString("licServerName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            nulo.isLicenseReleasable(ms, userName, onlineInstance, licenses, licServerName);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
         }
         break;

      case 10:
         {
            String userName = mxml.decodeString("userName", precision);
            String onlineInstance = mxml.decodeString("onlineInstance", precision);
            String[] licenses = bosArrays.bosStringArray(mxml, "licenses", precision);
            String licServerName = mxml.decodeString("licServerName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            nulo.reserveLicenses(ms, userName, onlineInstance, licenses, licServerName);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
         }
         break;

      case 11:
         {
            String[] products = bosArrays.bosStringArray(mxml, "products", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            String[] returnVal = nulo.validateProducts(ms, products);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosStringArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 12:
         {
            // The wire field is named product; its value is passed on as name.
            String name = mxml.decodeString("product", precision);
            // Mask is handed to the call unchanged; this method does not inspect it.
            int mask = mxml.decodeInteger("mask", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            String[] returnVal = nulo.getDerivativeProducts(ms, name, mask);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosStringArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 13:
         {
            // Same arguments as case 12, read from the same field names; only the call differs.
            String name = mxml.decodeString("product", precision);
            int mask = mxml.decodeInteger("mask", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            String[] returnVal = nulo.getIncludedInProducts(ms, name, mask);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosStringArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 14:
         {
            String licServerName = mxml.decodeString("licServerName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            String[] returnVal = nulo.getLicenseServerInfo(ms, licServerName);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            bosArrays.bosStringArray(mxml, "returnVal", 1, returnVal);
         }
         break;

      case 15:
         {
            // This call takes no arguments besides the session, so stackTrace is the only field
            // read.
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            String returnVal = nulo.getDefaultLicenseServerName(ms);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            mxml.encodeString("returnVal", 1, returnVal);
         }
         break;

      case 16:
         {
            String userName = mxml.decodeString("userName", precision);
            String str = mxml.decodeString("stackTrace", precision);
            if (str != bctxStr)
            {
               ms.setXML(true);
               ms.setXMLStackTrace(str);
               nulo.setXML(true);
               nulo.setXMLStackTrace(str);
            }
            String returnVal = nulo.getUserDefaultLicenseServerName(ms, userName);
            ms.setXML(false);
            ms.setXMLStackTrace(bctxStr);
            if (str != bctxStr)
            {
               nulo.setXML(false);
            }
            mxml.reset(os, baos);
            mxml.encodeStart(ns, null, 0);
            mxml.encodeString("returnVal", 1, returnVal);
         }
         break;

      }
      return bctx;
   }

    /*
     * Serves XML requests by decoding the in parameters, calling the target object and writing the
     * reply through the serializer. Each dispatch method handles one interface, and an operation
     * number picks the case.
     */
	/**
	 * Dispatches one bosResourceObject call. The numbers 0 to 9 are this interface's own numbering
	 * and must match what the client sends; the bosPageObject numbers differ. The method returns
	 * null in every case because bc is never assigned.
	 */
	private static bosContext dispatch_bosResourceObject(MatrixSession session, BufferedWriter wr, ByteArrayOutputStream boas, Map<String, Object> operations, MatrixXMLSerializable ser, bosResourceObject so, int op, String soe, String operationName, int version) throws Exception
	{
		bosContext bc = null;
		String stackTrace = "";
		
		// Every case follows the same order: decode the in parameters, decode the stack trace,
		// call the target, clear the session XML state, then reset the serializer and write the
		// reply. The reply is written only after the call returns, so a call that throws writes no
		// reply.
		switch (op)
		{
			case 0:  //bosResourceObject:::open
				
				//Parse the in parameters
				String resattrName = ser.decodeString("name", version);
				// The location is read from the "lang" element and the service from "content".
				// These element names are part of the wire format, so they must stay as they are
				// even though they differ from the parameter names.
				String resattrLocation = ser.decodeString("lang", version);
				String resattrService = ser.decodeString("content", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					// XML mode and the client stack trace are set on the session and the target
					// object only when a trace was sent.
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				// The open result is encoded only after the session XML state has been cleared
				// below.
				bosResourceObjectAttrbSt st_bosResourceObjectAttrbSt1 = so.open(session, resattrName, resattrLocation, resattrService);
				
				// The session flag and trace are cleared whether or not they were set, so the next
				// request on this session does not inherit them.
				session.setXML(false);
				session.setXMLStackTrace("");
				
				// Only the XML flag of the target object is cleared, and only when it was set
				// above.
				if (stackTrace != "")				
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				// The reply element is started even for void operations, so the client always gets
				// a reply element back.
				ser.encodeStart(soe, null, 0);
	
				//return value of type bosResourceObjectAttrbSt
				st_bosResourceObjectAttrbSt1.encode(ser, "returnVal", 1);
				break;
			case 1:  //bosResourceObject:::update
				// The whole attribute struct is decoded from the "resattr" element, so update
				// takes no separate name parameter.
				bosResourceObjectAttrbSt st_bosResourceObjectAttrbSt2 = new bosResourceObjectAttrbSt(ser, "resattr", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				so.update(session, st_bosResourceObjectAttrbSt2);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);
					

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value has type void
				break;
			case 2:  //bosResourceObject:::list
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				// The array is written by bosArrays.bosStringArray under "returnVal", like every
				// other return value here.
				String[] list = so.list(session);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);
					

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type string[]
				bosArrays.bosStringArray(ser, "returnVal", 1, list);
				break;
			case 3:  //bosResourceObject:::Remove
				
				//Parse the in parameters
				String resobjName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				// Remove and the getters and setters below name the target through the "dbName"
				// element, not "name" as open does.
				so.Remove(session, resobjName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value has type void
				break;
			case 4:  //bosResourceObject:::getModificationTime
				
				//Parse the in parameters
				resobjName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				int modificationTime = so.getModificationTime(session, resobjName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type integer
				ser.encodeInteger("returnVal", 1, modificationTime);
				break;
			case 5:  //bosResourceObject:::getCreationTime
				
				//Parse the in parameters
				resobjName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				int creationTime = so.getCreationTime(session, resobjName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type integer
				ser.encodeInteger("returnVal", 1, creationTime);
				break;
			case 6:  //bosResourceObject:::getMimeType
				
				//Parse the in parameters
				resobjName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				String mimeType = so.getMimeType(session, resobjName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type string
				ser.encodeString("returnVal", 1, mimeType);
				break;
			case 7:  //bosResourceObject:::setMimeType
				
				//Parse the in parameters
				String webType = ser.decodeString("mimeType", version);
				// The mime type is read before dbName and passed to setMimeType as (mimeType,
				// name), in that order.
				resobjName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				so.setMimeType(session, webType, resobjName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value has type void
				break;
			case 8:  //bosResourceObject:::getResourceObjectData
				
				//Parse the in parameters
				resobjName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				// For resource objects the data travels as a byte array, while page objects use a
				// string.
				byte[] resobjData = so.getResourceObjectData(session, resobjName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type byte[]
				ser.encodeByteArray("returnVal", 1, resobjData);
				break;
			case 9:  //bosResourceObject:::setResourceObjectData
				
				//Parse the in parameters
				byte[] data = ser.decodeByteArray("data", version);
				resobjName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				so.setResourceObjectData(session, data, resobjName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value has type void
				break;	
			// An unknown operation number decodes nothing and writes no reply, because the
			// serializer is never reset or started.
			default:
				break;
		}

		return bc;
	}	
	
	/**
	 * Dispatches one bosPageObject call. Here exists takes number 0, so every operation after it
	 * is one higher than its bosResourceObject counterpart; for example, open is 1 here and 0
	 * there. The method returns null in every case.
	 */
	private static bosContext dispatch_bosPageObject(MatrixSession session, BufferedWriter wr, ByteArrayOutputStream boas, Map<String, Object> operations, MatrixXMLSerializable ser, bosPageObject so, int op, String soe, String operationName, int version) throws Exception
	{
		bosContext bc = null;
		String stackTrace = "";
		
		switch (op)
		{
			// exists reads the name from "name". Remove and the calls after it read it from
			// "dbName".
			case 0: //bosPageObject:::exists
				
				//Parse the in parameters
				String soName = ser.decodeString("name", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				boolean ret_bosPageObject1 = so.exists(session, soName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type boolean
				ser.encodeBoolean("returnVal", 1, ret_bosPageObject1);
				break;
			case 1: //bosPageObject:::open
				
				//Parse the in parameters
				String pageattrName = ser.decodeString("name", version);
				String pageattrPara = ser.decodeString("lang", version);
				// content is declared in this case and reused by the get and set page-data cases
				// below.
				String content = ser.decodeString("content", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				bosPageObjectAttrbSt st_bosPageObjectAttrbSt1 = so.open(session, pageattrName, pageattrPara, content);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type bosPageObjectAttrbSt
				st_bosPageObjectAttrbSt1.encode(ser, "returnVal", 1);
				break;
			case 2: //bosPageObject:::update			
				// The whole attribute struct is decoded from the "pageattr" element.
				bosPageObjectAttrbSt st_bosPageObjectAttrbSt2 = new bosPageObjectAttrbSt(ser, "pageattr", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				so.update(session, st_bosPageObjectAttrbSt2);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value has type void
				break;				
			case 3: //bosPageObject:::list
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				String[] list = so.list(session);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type string[]
				bosArrays.bosStringArray(ser, "returnVal", 1, list);
				break;
			case 4: //bosPageObject:::Remove
				
				//Parse the in parameters
				soName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				so.Remove(session, soName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value has type void
				break;		
			case 5: //bosPageObject:::getModificationTime
				
				//Parse the in parameters
				soName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				int modificationTime = so.getModificationTime(session, soName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type integer
				ser.encodeInteger("returnVal", 1, modificationTime);
				break;					
			case 6: //bosPageObject:::getCreationTime
				
				//Parse the in parameters
				soName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				int creationTime = so.getCreationTime(session, soName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type integer
				ser.encodeInteger("returnVal", 1, creationTime);
				break;					
			case 7: //bosPageObject:::getMimeType
				
				//Parse the in parameters
				soName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				String mimeType = so.getMimeType(session, soName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type string
				ser.encodeString("returnVal", 1, mimeType);
				break;					
			case 8: //bosPageObject:::setMimeType
				
				//Parse the in parameters
				String webType = ser.decodeString("mimeType", version);
				soName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				so.setMimeType(session, webType, soName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value has type void
				break;					
			case 9: //bosPageObject:::getPageObjectData
				
				//Parse the in parameters
				soName = ser.decodeString("dbName", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				// The page data is returned as a string and encoded with encodeString.
				content = so.getPageObjectData(session, soName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type string
				ser.encodeString("returnVal", 1, content);
				break;					
			case 10: //bosPageObject:::setPageObjectData
				
				//Parse the in parameters
				content = ser.decodeString("data", version);
				soName = ser.decodeString("dbName", version);				
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				so.setPageObjectData(session, content, soName);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value has type void
				break;					
			// An unknown operation number writes no reply.
			default:
				break;
		}
		
		return bc;
	}

	/**
	 * Dispatches one bosTransport call: numbers 0 to 2 cover upload and 3 to 5 cover download. The
	 * method returns null in every case.
	 */
	private static bosContext dispatch_bosTransport(MatrixSession session, BufferedWriter wr, ByteArrayOutputStream boas, Map<String, Object> operations, MatrixXMLSerializable ser, bosTransport so, int op, String soe, String operationName, int version) throws Exception
	{
		bosContext bc = null;
		String stackTrace = "";
		
		switch (op)
		{
			// startUpload returns a bosTransportInfoSt. putNextBlock and endUpload take a value of
			// that same type, decoded from the "info" element.
			case 0:  // bosTransport::startUpload
				
				//Parse the in parameters 
				String filename = ser.decodeString("relativeFileNameAndPath", version);
				// The overwrite flag is read from "overWriteDestination" after the path.
				boolean overwrite = ser.decodeBoolean("overWriteDestination", version); 
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				bosTransportInfoSt sti = so.startUpload(session, filename, overwrite);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value of type bosTransportInfoSt
				sti.encode(ser, "returnVal", 1);
				break;
			case 1:  // bosTransport::putNextBlock
									
				//Parse the in parameters
				bosTransportInfoSt info = new bosTransportInfoSt(ser, "info", version);
				bosFileTransportSt bfts = new bosFileTransportSt(ser, "data", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				so.putNextBlock(session, info, bfts);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//No return value; return type is void
				break;
			case 2:  // bosTransport::endUpload
									
				//Parse the in parameters
				info = new bosTransportInfoSt(ser, "info", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				// endUpload returns an array of client tasks, written through
				// bosArrays.bosClientTaskStArray.
				bosClientTaskSt[] returnVal = so.endUpload(session, info);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type arrays of bos clients tasks returned from the call to endUpload
				bosArrays.bosClientTaskStArray(ser, "returnVal", 1, returnVal);
				break;
			case 3:  // bosTransport::startDownload
									
				//Parse the in parameters
				filename = ser.decodeString("relativeFileNameAndPath", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				// startDownload returns the bosTransportInfoSt that getNextBlock and endDownload
				// take back as their "info" element.
				bosTransportInfoSt ti = so.startDownload(session, filename);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value of type bosTransportInfoSt
				ti.encode(ser, "returnVal", 1);
				break;
			case 4:  // bosTransport::getNextBlock
									
				//Parse the in parameters
				info = new bosTransportInfoSt(ser, "info", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				// Each getNextBlock call returns one bosFileTransportSt, encoded under
				// "returnVal".
				bosFileTransportSt returnVal1 = so.getNextBlock(session, info);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//Return value of type bosFileTransportSt
				returnVal1.encode(ser, "returnVal", 1);
				break;
			case 5:  // bosTransport::endDownload
									
				//Parse the in parameters
				info = new bosTransportInfoSt(ser, "info", version);
				// deleteSource is read after the info struct and passed straight to endDownload.
				boolean deleteSource = ser.decodeBoolean("deleteSource", version);
				
				//Deserialize the client side stack trace
				stackTrace = ser.decodeString("stackTrace", version);
							
				//Invoke the target method
				if (stackTrace != "")
				{
					session.setXML(true);
					session.setXMLStackTrace(stackTrace);
					
					so.setXML(true);
					so.setXMLStackTrace(stackTrace);
				}
				
				bosClientTaskSt[] returnVal2 = so.endDownload(session, info, deleteSource);
				
				session.setXML(false);
				session.setXMLStackTrace("");
				
				if (stackTrace != "")
					so.setXML(false);

				//Serialize the object
				ser.reset(wr, boas);
				ser.encodeStart(soe, null, 0);
	
				//return value of type arrays of bos clients tasks
				bosArrays.bosClientTaskStArray(ser, "returnVal", 1, returnVal2);
				break;
			// An unknown operation number writes no reply.
			default:
				break;					
		}
		
		return bc;
	}

    /*
     * Reads the arguments of each XML-encoded request, calls the matching method
     * on a business interface, and writes the reply back out. Remote references
     * are kept in a store keyed by generated reference strings.
     */
  /**
   * One generator supplies the random suffix of every key made in getRefFromObject.
   */
  private static final SecureRandom REF_RANDOM = new SecureRandom();

  /**
   * Runs one request against boi, chosen by methoDispatchID, and leaves the reply in writer and
   * outStream. Each case reads its arguments by element name from xmlSerializable using
   * resultXMLAttribute, with the stackTrace element always read last. It then makes the call, then
   * starts the reply with reset and encodeStart. An ID with no case leaves the switch at once, so
   * nothing is decoded, called or written for it. The element names are matched as exact strings,
   * so they must stay as the request spells them, whatever the local variable is called.
   */
  private static bosContext dispatch_bosInterface(MatrixSession session,
                        BufferedWriter writer,
                        ByteArrayOutputStream outStream,
                        Map<String, Object> refStore,
                        MatrixXMLSerializable xmlSerializable,
                        bosInterface boi,
                        int methoDispatchID,
                        String remoteIDString,
                        String rootElement,
                        int resultXMLAttribute) throws Exception {
    // Only case 4 fills this array. It is declared before the switch, so it stays null on every
    // other path.
    String[] arr = null;
    bosContext bc = null;
    // This variable is shared by case 0, which holds the reference string made by initInterface,
    // and by the release cases, which read the key to drop into it.
    String remoteRef = "";
    // It is declared before the switch so that every case uses the same variable. Each case
    // overwrites it from the request before testing it.
    String stackTrace = "";
    switch (methoDispatchID) {
      case 0: 
        // A non-empty trace puts both the session and boi into XML mode, carrying the trace, for
        // the length of the call.
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // The string returned by initInterface goes back to the client unchanged as returnVal.
        remoteRef = boi.initInterface(session);
        // The session flags are cleared whether or not a trace came in. These lines sit after the
        // call, so they run only when it returns normally. An exception leaves the flags as they
        // were set above.
        session.setXML(false);
        session.setXMLStackTrace("");
        // boi has only its XML flag cleared, and only when it was set above. Its trace string
        // keeps the last value it was given.
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        // The reply is started only after the business call has returned. If the call throws,
        // reset and encodeStart are never reached for this request.
        xmlSerializable.reset(writer, outStream);
        // Every reply opens the root with 0 and writes returnVal beneath it with 1. Methods with
        // no result write only the root.
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeString("returnVal", 1, remoteRef);
        break;
	  case 1: 
        // The flag element is read before stackTrace and is passed to quiesce as given.
        boolean quiesceVal = xmlSerializable.decodeBoolean("flag", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // quiesce has no result, so the reply holds only the root element.
        boi.quiesce(session,quiesceVal);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 2: 
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // The value stays a short from the call to the reply, and encodeShort writes it as
        // returnVal. Case 3 does the same for getSSL.
        short returnVal = boi.getIDL(session);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeShort("returnVal", 1, returnVal);
        break;
      case 3: 
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        short returnVal1 = boi.getSSL(session);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeShort("returnVal", 1, returnVal1);
        break;
      case 4: 
        // typeNames goes through bosArrays, while the vault element is a plain string passed as
        // the third argument of getTypeInfo.
        arr = bosArrays.bosStringArray(xmlSerializable, "typeNames", resultXMLAttribute);
        String interfaceName = xmlSerializable.decodeString("vault", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosTypeInfoSt[] returnVal3 = boi.getTypeInfo(session,arr,interfaceName);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        // An array result is written by a bosArrays helper rather than by an encode method on the
        // value.
        bosArrays.bosTypeInfoStArray(xmlSerializable,"returnVal",1,returnVal3);
        break;
      case 5: 
        // objects is read with decodeStringArray, but selectStmts is read with
        // bosArrays.bosStringArray. Each element keeps its own reader, and swapping the readers
        // would change how that element is parsed. Cases 6 and 7 read the same three elements.
        String[] ids = xmlSerializable.decodeStringArray("objects", resultXMLAttribute);
        String[] cols = bosArrays.bosStringArray(xmlSerializable, "selectStmts", resultXMLAttribute);
        boolean flg = xmlSerializable.decodeBoolean("substitute", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // Cases 5, 6 and 7 differ only in the method called, which here is the business object
        // variant. All three return bosSelectObjectsDataSt.
        bosSelectObjectsDataSt returnVal5 = boi.getSelectBusinessObjectData(session,ids,cols,flg);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        // The result is dereferenced here, so a null from the call throws NullPointerException
        // after reset has already started the reply. Every case that calls encode on its result
        // behaves the same way.
        returnVal5.encode(xmlSerializable,"returnVal",1);
        break;
      case 6: 
        String[] ids1 = xmlSerializable.decodeStringArray("objects", resultXMLAttribute);
        String[] cols1 = bosArrays.bosStringArray(xmlSerializable, "selectStmts", resultXMLAttribute);
        boolean flg1 = xmlSerializable.decodeBoolean("substitute", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosSelectObjectsDataSt returnVal7 = boi.getSelectRelationshipData(session,ids1,cols1,flg1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        returnVal7.encode(xmlSerializable,"returnVal",1);
        break;
      case 7: 
        String[] ids2 = xmlSerializable.decodeStringArray("objects", resultXMLAttribute);
        String[] cols2 = bosArrays.bosStringArray(xmlSerializable, "selectStmts", resultXMLAttribute);
        boolean flg2 = xmlSerializable.decodeBoolean("substitute", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosSelectObjectsDataSt returnVal9 = boi.getSelectPathData(session,ids2,cols2,flg2);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        returnVal9.encode(xmlSerializable,"returnVal",1);
        break;
      case 8: 
        String relIface = xmlSerializable.decodeString("relPattern", resultXMLAttribute);
        String vault = xmlSerializable.decodeString("vaultPattern", resultXMLAttribute);
        String where = xmlSerializable.decodeString("relExpr", resultXMLAttribute);
        String[] brief = bosArrays.bosStringArray(xmlSerializable, "selectStmts", resultXMLAttribute);
        // nlimit is decoded as a short, so its type bounds the limit to -32768 through 32767.
        short batchSize = xmlSerializable.decodeShort("nlimit", resultXMLAttribute);
        String[] sortSpec = bosArrays.bosStringArray(xmlSerializable, "orderbys", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // The arguments are passed in the order relPattern, vaultPattern, relExpr, selectStmts,
        // nlimit, orderbys. Reordering the local variables in this call would send elements into
        // the wrong parameters without any type error, because four of them share the type String.
        bosSelectObjectsDataSt relData = boi.queryRelationshipData(session,relIface,vault,where,brief,batchSize,sortSpec);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        relData.encode(xmlSerializable,"returnVal",1);
        break;
         case 9: 
        // Case 10 reads the same objects element for relationships. Both results go through
        // bosClientTaskStArray, the writer that cases 144, 145 and 146 also use.
        String[] obj = xmlSerializable.decodeStringArray("objects", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosClientTaskSt[] returnVal13 = boi.lockBusinessObjectForUpdate(session,obj);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosClientTaskStArray(xmlSerializable,"returnVal",1,returnVal13);
        break;
      case 10: 
        String[] rel = xmlSerializable.decodeStringArray("objects", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosClientTaskSt[] returnVal15 = boi.lockRelationshipForUpdate(session,rel);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosClientTaskStArray(xmlSerializable,"returnVal",1,returnVal15);
        break;
      case 11: 
        // vaultPattern and modified are both decoded as plain strings, so the modified value
        // reaches the call without any date parsing here.
        String fromIface = xmlSerializable.decodeString("vaultPattern", resultXMLAttribute);
        String lastUpdate = xmlSerializable.decodeString("modified", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosLatticeObjectsSt returnVal17 = boi.getDeletedBusinessObjects(session,fromIface,lastUpdate);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        returnVal17.encode(xmlSerializable,"returnVal",1);
        break;
      case 12: 
        // This mirrors case 11 for relationships, with the same two elements and the same
        // plain-string handling.
        String fromIface1 = xmlSerializable.decodeString("vaultPattern", resultXMLAttribute);
        String lastUpdate1 = xmlSerializable.decodeString("modified", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosLatticeObjectsSt returnVal19 = boi.getDeletedRelationships(session,fromIface1,lastUpdate1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        returnVal19.encode(xmlSerializable,"returnVal",1);
        break;
      case 13: 
        String oid = xmlSerializable.decodeString("id", resultXMLAttribute);
        String ceStamp = xmlSerializable.decodeString("ceStamp", resultXMLAttribute);
        // isBusObj is read as a boolean in cases 13 to 16 and is passed straight to the call as
        // its last argument.
        boolean isBO = xmlSerializable.decodeBoolean("isBusObj", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boolean returnVal21 = boi.checkCEStampOnLatticeObject(session,oid,ceStamp,isBO);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeBoolean("returnVal",1,returnVal21);
        break;
      case 14: 
        // The two arrays are passed exactly as decoded. Any pairing of ids with stamps is left to
        // checkCEStampOnLatticeObjects.
        String oids[] = xmlSerializable.decodeStringArray("objects", resultXMLAttribute);
        String ceStamps[] = xmlSerializable.decodeStringArray("ceStamps", resultXMLAttribute);
        boolean isBOs = xmlSerializable.decodeBoolean("isBusObj", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosLatticeObjectsSt returnVal23 = boi.checkCEStampOnLatticeObjects(session,oids,ceStamps,isBOs);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        returnVal23.encode(xmlSerializable,"returnVal",1);
        break;
      case 15: 
        String oid1 = xmlSerializable.decodeString("id", resultXMLAttribute);
        boolean isBO1 = xmlSerializable.decodeBoolean("isBusObj", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // updateCEStampOnLatticeObject has no result, so the reply is the root element only.
        boi.updateCEStampOnLatticeObject(session,oid1,isBO1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 16: 
        String oid2 = xmlSerializable.decodeString("id", resultXMLAttribute);
        // updateStamp is a plain string, forwarded as the second argument of
        // setUpdateStampOnLatticeObject.
        String updateStamp = xmlSerializable.decodeString("updateStamp", resultXMLAttribute);
        boolean isBO2 = xmlSerializable.decodeBoolean("isBusObj", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.setUpdateStampOnLatticeObject(session,oid2,updateStamp,isBO2);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 17: 
        String source = xmlSerializable.decodeString("id", resultXMLAttribute);
        String pathtype = xmlSerializable.decodeString("pathtype", resultXMLAttribute);
        // srval and list are decoded through bosArrays in the same order that
        // addPathWithInterfaces takes them.
        bosPathElementSt[] returnVal25NULL = bosArrays.bosPathElementStArray(xmlSerializable, "srval", resultXMLAttribute);
        bosAttrLiteSt[] returnVal25NULL1 = bosArrays.bosAttrLiteStArray(xmlSerializable, "list", resultXMLAttribute);
        // The isBusObj element feeds levelInformation here and resetType in case 20. The element
        // name, not the local name, is what must match the request.
        boolean levelInformation = xmlSerializable.decodeBoolean("isBusObj", resultXMLAttribute);
        String[] returnVal25NULL2 = bosArrays.bosStringArray(xmlSerializable, "interfaceTypeNames", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // The string returned by addPathWithInterfaces is sent back as returnVal.
        String returnVal25 = boi.addPathWithInterfaces(session,source,pathtype,returnVal25NULL,returnVal25NULL1,levelInformation,returnVal25NULL2);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeString("returnVal",1,returnVal25);
        break;
          case 18: 
        String pathObj = xmlSerializable.decodeString("pathOid", resultXMLAttribute);
        // noError here is written in camel case, while case 130 reads noerror in lower case. Each
        // lookup matches its own exact string.
        boolean deleteBottomWidget = xmlSerializable.decodeBoolean("noError", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.deletePath(session,pathObj,deleteBottomWidget);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 19: 
        String pathObj1 = xmlSerializable.decodeString("pathOid", resultXMLAttribute);
        // Case 19 reads the same srval and list elements as case 17, with pathOid naming the path
        // to change.
        bosPathElementSt[] returnVal27NULL = bosArrays.bosPathElementStArray(xmlSerializable, "srval", resultXMLAttribute);
        bosAttrLiteSt[] returnVal27NULL1 = bosArrays.bosAttrLiteStArray(xmlSerializable, "list", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.modifyPath(session,pathObj1,returnVal27NULL,returnVal27NULL1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 20: 
        // This case reads id and pathtype as in case 17, plus isBusObj, which is passed to
        // deleteAllPaths as its last argument.
        String source1 = xmlSerializable.decodeString("id", resultXMLAttribute);
        String pathtype1 = xmlSerializable.decodeString("pathtype", resultXMLAttribute);
        boolean resetType = xmlSerializable.decodeBoolean("isBusObj", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.deleteAllPaths(session,source1,pathtype1,resetType);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;

      case 23:
        // Each case that reads remoteRef releases a stored reference. It looks the reference up,
        // casts it to the type that belongs to this ID, removes it, and replies with the root
        // element only. No business method on boi runs for these IDs.
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        // An absent key gives null, and the cast lets null through, so releasing an unknown
        // reference produces the same empty reply as a known one. A key whose stored object has a
        // different type throws ClassCastException here, before remove runs, so that entry stays
        // in the store.
        bosContext ctx = (bosContext) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // After removal, later lookups with this key return null, so a second release of the same
        // key behaves like an unknown key.
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 25:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosAssociation bas = (bosAssociation) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 27:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosAttributeType bat = (bosAttributeType) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 29:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosBusinessObject bbo = (bosBusinessObject) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 31:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosBusinessObjectFile boFile = (bosBusinessObjectFile) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 33:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosBusinessInterface bi = (bosBusinessInterface) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 35:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosBusinessType bt = (bosBusinessType) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 37:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosCue cue = (bosCue) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 39:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosFilter filter = (bosFilter) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 41:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosForm form = (bosForm) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 43:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosFormat format = (bosFormat) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 45:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosGroup group = (bosGroup) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 48:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosIconMail im = (bosIconMail) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 50:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosLattice lattice = (bosLattice) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 52:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosMQLCommand cmd = (bosMQLCommand) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 54:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosMonitor mon = (bosMonitor) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 56:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosLocation location = (bosLocation) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 58:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosPageObject page = (bosPageObject) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 60:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosPerson person = (bosPerson) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 62:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosPolicy policy = (bosPolicy) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break; 
      case 66:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosProgram prog = (bosProgram) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 68:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosQuery query = (bosQuery) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 70:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosQueryIterator qi = (bosQueryIterator) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 72:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosRelationshipQueryIterator rqi = (bosRelationshipQueryIterator) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 74:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosPathQueryIterator pqi = (bosPathQueryIterator) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 76:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosExpandIterator ei = (bosExpandIterator) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 77:
        // The iIndexConfig element is passed to setIndexConfig unchanged, as a string.
        String fileName = xmlSerializable.decodeString("iIndexConfig", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.setIndexConfig(session,fileName);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;

      case 79:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosRelationship r = (bosRelationship) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 81:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosRelationshipType rt = (bosRelationshipType) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 83:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosPathType pt = (bosPathType) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 85:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosNamedUserLicense nul = (bosNamedUserLicense) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 87:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosResourceObject resObj = (bosResourceObject) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 89:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosRole role = (bosRole) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 91:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosSet set = (bosSet) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 93:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosStore store = (bosStore) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 95:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosStructure structure = (bosStructure) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 97:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosTable table = (bosTable) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 99:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosTip tip = (bosTip) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 101:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosToolSet ts = (bosToolSet) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 103:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosVersion ver = (bosVersion) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 106:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosView view = (bosView) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 108:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosTransport transport = (bosTransport) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 110:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosExpression exp = (bosExpression) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 112:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosWebReport webReport = (bosWebReport) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 114:
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosDimension dimension = (bosDimension) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;  
		case 115: 
        // Cases 115 and 119 both read the str element and differ only in the method called.
        String text = xmlSerializable.decodeString("str", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.writeString(session,text);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
        case 116: 
        String classname = xmlSerializable.decodeString("className", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // The byte array from classLoader is written with encodeByteArray as returnVal.
        byte[] returnVal12 = boi.classLoader(session,classname);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeByteArray("returnVal", 1, returnVal12);
        break;
      
      case 117: 
        String className = xmlSerializable.decodeString("className", resultXMLAttribute);
        // construct and params are read through bosArrays, and methodName is read between them.
        // The local element is the boolean passed last to invokeClass.
        String[] args = bosArrays.bosStringArray(xmlSerializable, "construct", resultXMLAttribute);
        String method = xmlSerializable.decodeString("methodName", resultXMLAttribute);
        String[] vals = bosArrays.bosStringArray(xmlSerializable, "params", resultXMLAttribute);
        boolean view1 = xmlSerializable.decodeBoolean("local", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosMQLResultSt returnVal11 = boi.invokeClass(session,className,args,method,vals,view1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        // As with the other encode calls, a null result throws here after the reply has started.
        returnVal11.encode(xmlSerializable, "returnVal",1);
        break;
      case 118: 
        String attrName = xmlSerializable.decodeString("key", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        String returnVal10 = boi.getEnvValue(session,attrName);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeString("returnVal", 1, returnVal10);
        break;
      case 119: 
        String logText = xmlSerializable.decodeString("str", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.logString(session,logText);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 120: 
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // The computed class path comes back as a single string.
        String returnVal8 = boi.getComputedClassPath(session);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeString("returnVal", 1, returnVal8);
        break;
      case 121: 
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boolean jpoTrace = boi.isJPOTrace(session);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeBoolean("returnVal", 1, jpoTrace);
        break;
      case 122: 
        // The five address lists are read in the order getJavaMailInfo takes them. Swapping two of
        // the argument names in the call would swap those lists in the result, with no type error
        // to catch it.
        String[] from = bosArrays.bosStringArray(xmlSerializable, "fromList", resultXMLAttribute);
        String[] to = bosArrays.bosStringArray(xmlSerializable, "toList", resultXMLAttribute);
        String[] cc = bosArrays.bosStringArray(xmlSerializable, "ccList", resultXMLAttribute);
        String[] bcc = bosArrays.bosStringArray(xmlSerializable, "bccList", resultXMLAttribute);
        String[] replyTo = bosArrays.bosStringArray(xmlSerializable, "replyToList", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosJavaMailSt javaMailInfo = boi.getJavaMailInfo(session,from,to,cc,bcc,replyTo);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        javaMailInfo.encode(xmlSerializable,"returnVal", 1);
        break;
      case 123: 
        String traceName = xmlSerializable.decodeString("iTraceName", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boolean returnVal4 = boi.getMxTraceFlag(session,traceName);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeBoolean("returnVal", 1, returnVal4);
        break;
      case 124: 
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        String traceTypes = boi.getTraceTypes(session);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeString("returnVal", 1, traceTypes);
        break;
      case 125: 
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        String returnVal2 = boi.getCurrentTime(session);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeString("returnVal", 1, returnVal2);
        break;
      case 126: 
        // The six integers are read in order from year down to seconds and passed to convertTime
        // in that same order. The values are forwarded as decoded, without any range check here.
        int year = xmlSerializable.decodeInteger("year", resultXMLAttribute);
        int month = xmlSerializable.decodeInteger("month", resultXMLAttribute);
        int day = xmlSerializable.decodeInteger("day", resultXMLAttribute);
        int hour = xmlSerializable.decodeInteger("hours", resultXMLAttribute);
        int minute = xmlSerializable.decodeInteger("minutes", resultXMLAttribute);
        int second = xmlSerializable.decodeInteger("seconds", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        String convertedTime = boi.convertTime(session,year,month,day,hour,minute,second);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeString("returnVal", 1, convertedTime);
        break;
      case 127: 
        // The server time string is passed through as given and the converted string is sent back
        // as returnVal.
        String servertime = xmlSerializable.decodeString("iTimeValInServerTZ", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        String localTime = boi.convertServerTime(session,servertime);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeString("returnVal", 1, localTime);
        break;
      case 129: 
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosSelectDataLoader selectDataLoader = (bosSelectDataLoader) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 130:
        // boList is read with decodeStringArray, like the objects element in cases 5 to 10.
        // noerror is read as a boolean.
        String boIds[] = xmlSerializable.decodeStringArray("boList", resultXMLAttribute);
        boolean ignoreErrors = xmlSerializable.decodeBoolean("noerror", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosLatticeObjectsSt returnVal6 = boi.removeLatticeObjects(session,boIds,ignoreErrors);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        returnVal6.encode(xmlSerializable,"returnVal",1);
        break;
      case 132: 
        remoteRef = xmlSerializable.decodeString("remoteRef", resultXMLAttribute);
        bosObjectEventsIterator objIter = (bosObjectEventsIterator) refStore.get(remoteRef);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        refStore.remove(remoteRef);
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 133:
        // Cases 133 to 135 each read the eventMonitor element first and pass it as the first
        // argument after the session.
        String eventClient = xmlSerializable.decodeString("eventMonitor", resultXMLAttribute);
        String physicalIds[] = bosArrays.bosStringArray(xmlSerializable, "physicalIds", resultXMLAttribute);
        // objectTypes and eventTypes are arrays of bosIntegerSt, not of int, and both go through
        // bosArrays.
        bosIntegerSt[] objectTypes = bosArrays.bosIntegerStArray(xmlSerializable, "objectTypes", resultXMLAttribute);
        bosIntegerSt[] eventTypes = bosArrays.bosIntegerStArray(xmlSerializable, "eventTypes", resultXMLAttribute);
        String eventTimestamp[] = bosArrays.bosStringArray(xmlSerializable, "eventTimestamp", resultXMLAttribute);
        String eventDetails[] = bosArrays.bosStringArray(xmlSerializable, "eventDetails", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.purge(session,eventClient,physicalIds,objectTypes,eventTypes,eventTimestamp,eventDetails);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 134:
        String eventClient1 = xmlSerializable.decodeString("eventMonitor", resultXMLAttribute);
        String ceStamp1 = xmlSerializable.decodeString("ceStamp", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.purgeCEStamp(session,eventClient1,ceStamp1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 135:
        String eventClient2 = xmlSerializable.decodeString("eventMonitor", resultXMLAttribute);
        // ceStampList is a string array read through bosArrays, unlike case 134, which takes a
        // single ceStamp string.
        String ceStamps1[] = bosArrays.bosStringArray(xmlSerializable, "ceStampList", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boi.purgeCEStamps(session,eventClient2,ceStamps1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        break;
      case 136: 
        // The result is a single boolean, written with encodeBoolean.
        String seq = xmlSerializable.decodeString("sequenceDefinition", resultXMLAttribute);
        String item = xmlSerializable.decodeString("item", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boolean isValidItem = boi.validateItemInSequence(session,seq,item);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeBoolean("returnVal", 1, isValidItem);
        break;
      
      case 137:
        String name = xmlSerializable.decodeString("name", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // openUniqueKey returns a struct that writes itself. A null result throws at encode after
        // the reply has started.
        bosUniqueKeySt uk = boi.openUniqueKey(session,name);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        uk.encode(xmlSerializable, "returnVal",1);
        break;
      case 138:
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // Cases 138, 139, 140 and 143 all send a string array through bosArrays.bosStringArray as
        // returnVal.
        String[] returnVal35 = boi.listAllUniqueKeys(session);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosStringArray(xmlSerializable,"returnVal",1,returnVal35);
        break;
      case 139:
        String objectType = xmlSerializable.decodeString("name", resultXMLAttribute);
        // flag feeds considerParentTypes and derived feeds includeParentUniqueKeys. These are the
        // element names that must appear in the request.
        boolean considerParentTypes = xmlSerializable.decodeBoolean("flag", resultXMLAttribute);
        boolean includeParentUniqueKeys = xmlSerializable.decodeBoolean("derived", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        String[] returnVal34 = boi.listUniqueKeys(session,objectType,considerParentTypes,includeParentUniqueKeys);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosStringArray(xmlSerializable,"returnVal",1,returnVal34);
        break;
      case 140:
        // interfaceName1, objectType1 and showHiddenAtts are declared in this case but are also
        // used by cases 141 to 146. A switch body is one scope in Java, so the later cases can
        // name these variables. A jump to a later label skips the initializers here, so each later
        // case must assign before it reads.
        String interfaceName1 = xmlSerializable.decodeString("kind", resultXMLAttribute);
        String objectType1 = xmlSerializable.decodeString("name", resultXMLAttribute);
        boolean showHiddenAtts = xmlSerializable.decodeBoolean("showHidden", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        String[] returnVal33 = boi.getAttributes(session,interfaceName1,objectType1,showHiddenAtts);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosStringArray(xmlSerializable,"returnVal",1,returnVal33);
        break;
      case 141:
        // This reuses the variables declared in case 140. The assignment is required, because the
        // value from that declaration does not carry across case labels.
        interfaceName1 = xmlSerializable.decodeString("kind", resultXMLAttribute);
        objectType1 = xmlSerializable.decodeString("name", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        boolean returnVal32 = boi.hasChildren(session,interfaceName1,objectType1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        xmlSerializable.encodeBoolean("returnVal", 1, returnVal32);
        break;
      case 142:
        objectType1 = xmlSerializable.decodeString("name", resultXMLAttribute);
        showHiddenAtts = xmlSerializable.decodeBoolean("showHidden", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // This is the only case here that returns bosPathTypeSt entries, which are written with
        // bosPathTypeStArray.
        bosPathTypeSt[] returnVal31 = boi.getPathChildren(session,objectType1,showHiddenAtts);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosPathTypeStArray(xmlSerializable,"returnVal",1,returnVal31);
        break;
      case 143:
        interfaceName1 = xmlSerializable.decodeString("kind", resultXMLAttribute);
        objectType1 = xmlSerializable.decodeString("name", resultXMLAttribute);
        showHiddenAtts = xmlSerializable.decodeBoolean("showHidden", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        String[] returnVal30 = boi.getParents(session,interfaceName1,objectType1,showHiddenAtts);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosStringArray(xmlSerializable,"returnVal",1,returnVal30);
        break;
      case 144:
        // oid4 is declared here and reassigned in cases 145 and 146, following the same
        // shared-scope rule as the variables from case 140.
        String oid4 = xmlSerializable.decodeString("id", resultXMLAttribute);
        objectType1 = xmlSerializable.decodeString("name", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosClientTaskSt[] returnVal29 = boi.addInterface(session,oid4,objectType1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosClientTaskStArray(xmlSerializable,"returnVal",1,returnVal29);
        break;
      case 145:
        oid4 = xmlSerializable.decodeString("id", resultXMLAttribute);
        objectType1 = xmlSerializable.decodeString("name", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosClientTaskSt[] returnVal28 = boi.removeInterface(session,oid4,objectType1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosClientTaskStArray(xmlSerializable,"returnVal",1,returnVal28);
        break;
      
      case 146:
        oid4 = xmlSerializable.decodeString("id", resultXMLAttribute);
        // This case reads an element named attributes, while cases 148 to 150 read atts for their
        // attribute values.
        bosAttrLiteSt[] returnVal26NULL = bosArrays.bosAttrLiteStArray(xmlSerializable, "attributes", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosClientTaskSt[] returnVal26 = boi.setAttributeValues(session,oid4,returnVal26NULL);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosClientTaskStArray(xmlSerializable,"returnVal",1,returnVal26);
        break;
      case 147:
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        // The connection info struct is written with its own encode call.
        bosJdbcConnectInfoSt jdbcInfo = boi.getJdbcInfo(session);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        jdbcInfo.encode(xmlSerializable,"returnVal",1);
        break;
      case 148:
        // Cases 148 to 150 decode their arrays in the parameter order of the batch method they
        // call. Each returns bosNameValueSt entries written with bosNameValueStArray.
        String[] ids4 = bosArrays.bosStringArray(xmlSerializable, "ids", resultXMLAttribute);
        bosObjectCloneInfoSt[] inputInfo = bosArrays.bosObjectCloneInfoStArray(xmlSerializable, "inputs", resultXMLAttribute);
        bosComposeePropertySt[] composeeInfo = bosArrays.bosComposeePropertyStArray(xmlSerializable, "props", resultXMLAttribute);
        bosIntegerSt[] attrsToCopy = bosArrays.bosIntegerStArray(xmlSerializable, "attIndex", resultXMLAttribute);
        bosAttrLiteSt[] attributeValues = bosArrays.bosAttrLiteStArray(xmlSerializable, "atts", resultXMLAttribute);
        String[] relationshipsToCopy = bosArrays.bosStringArray(xmlSerializable, "includedIds", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosNameValueSt[] returnVal22NULL = boi.batchClone(session,ids4,inputInfo,composeeInfo,attrsToCopy,attributeValues,relationshipsToCopy);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosNameValueStArray(xmlSerializable,"returnVal",1,returnVal22NULL);
        break;
      case 149:
        String[] ids3 = bosArrays.bosStringArray(xmlSerializable, "ids", resultXMLAttribute);
        // This case reads the same elements as case 148 but decodes inputs as
        // bosObjectReviseInfoSt instead of bosObjectCloneInfoSt.
        bosObjectReviseInfoSt[] inputInfo1 = bosArrays.bosObjectReviseInfoStArray(xmlSerializable, "inputs", resultXMLAttribute);
        bosComposeePropertySt[] composeeInfo1 = bosArrays.bosComposeePropertyStArray(xmlSerializable, "props", resultXMLAttribute);
        bosIntegerSt[] attrsToCopy1 = bosArrays.bosIntegerStArray(xmlSerializable, "attIndex", resultXMLAttribute);
        bosAttrLiteSt[] attributeValues1 = bosArrays.bosAttrLiteStArray(xmlSerializable, "atts", resultXMLAttribute);
        String[] relationshipsToCopy1 = bosArrays.bosStringArray(xmlSerializable, "includedIds", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosNameValueSt[] returnVal23NULL = boi.batchRevise(session,ids3,inputInfo1,composeeInfo1,attrsToCopy1,attributeValues1,relationshipsToCopy1);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosNameValueStArray(xmlSerializable,"returnVal",1,returnVal23NULL);
        break;
       case 150:
        String[] ids6 = bosArrays.bosStringArray(xmlSerializable, "ids", resultXMLAttribute);
        // Compared with case 148, this case adds rels and the targetComposer string and does not
        // read includedIds.
        String[] rels = bosArrays.bosStringArray(xmlSerializable, "rels", resultXMLAttribute);
        bosObjectCloneInfoSt[] inputInfo3 = bosArrays.bosObjectCloneInfoStArray(xmlSerializable, "inputs", resultXMLAttribute);
        bosComposeePropertySt[] composeeInfo3 = bosArrays.bosComposeePropertyStArray(xmlSerializable, "props", resultXMLAttribute);
        bosIntegerSt[] attrsToCopy3 = bosArrays.bosIntegerStArray(xmlSerializable, "attIndex", resultXMLAttribute);
        bosAttrLiteSt[] attributeValues3 = bosArrays.bosAttrLiteStArray(xmlSerializable, "atts", resultXMLAttribute);
        String targetComposerId = xmlSerializable.decodeString("targetComposer", resultXMLAttribute);
        stackTrace = xmlSerializable.decodeString("stackTrace", resultXMLAttribute);
        if (stackTrace != "") {
          session.setXML(true);
          session.setXMLStackTrace(stackTrace);
          boi.setXML(true);
          boi.setXMLStackTrace(stackTrace);
        }
        bosNameValueSt[] returnVal21NULL = boi.batchCloneUnder(session,ids6,rels,inputInfo3,composeeInfo3,attrsToCopy3,attributeValues3,targetComposerId);
        session.setXML(false);
        session.setXMLStackTrace("");
        if (stackTrace != "") { 
          boi.setXML(false);
        }
        xmlSerializable.reset(writer, outStream);
        xmlSerializable.encodeStart(rootElement, null, 0);
        bosArrays.bosNameValueStArray(xmlSerializable,"returnVal",1,returnVal21NULL);
        break; 
        
    }
    // bc is never assigned in this method, so every path returns null. The reply reaches the
    // caller only through writer and outStream.
    return bc;

  }

  // Stores the object under a key made of its string form and a random value.
  private static String getRefFromObject(Map<String,Object> refStore, Object obj)
                                                        throws Exception {
    // The key is the object's string form, a colon, and a random suffix. For example, an object
    // that prints as "bosQuery@1f" gets a key like "bosQuery@1f:" followed by up to 26 base-32
    // digits. That limit comes from 130 random bits at 5 bits per digit, and a smaller random
    // value prints fewer digits. The suffix keeps two objects with equal string forms from landing
    // on the same key. A null obj throws at toString before anything is stored.
    String remoteRef = obj.toString() + ":" + new BigInteger(130, REF_RANDOM).toString(32);
    // A repeated key would replace the earlier entry in the store. With 130 random bits per key,
    // that is not expected to happen in practice.
    refStore.put(remoteRef,obj);
    return remoteRef;
  }
}
