package com.calnera.jdl;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Holds the XML dispatch routines for the relationship-type and path-type operations.
 * Each one decodes the arguments of a call, runs the call on the object and writes
 * the result back as XML.
 */
public class MatrixXMLDispatch extends MatrixDispatch {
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
}
