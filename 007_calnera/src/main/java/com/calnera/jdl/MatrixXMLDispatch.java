package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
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

}
