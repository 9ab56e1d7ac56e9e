/*
 * Turns a text dump of dependency rows into a list of link objects, one entry per input line and
 * in input order. Each line is split on '#', and eight fields are read by position: row id, from
 * id, to id, type, user-define flag, consumption code, twin id and modified date. The type field
 * chooses which link class is built, and the other fields become its constructor arguments. A null
 * or empty dump yields an empty list rather than an error.
 */
package com.lanvebex.enovia.changedependencies.impl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeDependenciesDBJsonUtils {
    /**
     * The logger is obtained for ChangeDependenciesGraph rather than this class, so its trace
     * lines appear under that class's logger name.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeDependenciesGraph.class);

    /**
     * Each line must split into at least eight '#' fields, or indexing throws
     * ArrayIndexOutOfBoundsException; a date the pattern below cannot read throws ParseException.
     * Either failure aborts the whole call, and no partial list is returned.
     */
    public static List<ChangeDependencyLink> buildListOfLinksFromDump( String inDumpStatement ) throws Exception {

        _log.trace( "buildListOfLinksFromDump start with input : {}" , inDumpStatement );
        if ( inDumpStatement != null && !inDumpStatement.isEmpty() ) {
            // String.split drops trailing empty strings, so a final newline adds no line. A blank
            // line in the middle, however, splits to a single field, and reading attributes[1]
            // then throws.
            String[] lines                          = inDumpStatement.split( "\\n" );
            int      numberOfLines                  = lines.length;
            _log.trace( "numberOfLines : {}" , numberOfLines );
            // The capacity is the line count because exactly one element, possibly null, is added
            // per line.
            List<ChangeDependencyLink> listOfChangeDependencyLinks = new ArrayList<>( numberOfLines );
            for ( int i = 0 ; i < numberOfLines ; i++ ) {
                String[] attributes                 = lines[i].split( "#" );
                ChangeDependencyLink aLink          = null;
                String rowId                        = attributes[0];
                _log.trace( "rowId : {}" , rowId );
                String fromPhysicalId               = attributes[1];
                _log.trace( "fromPhysicalId : {}" , fromPhysicalId );
                String toPhysicalId                 = attributes[2];
                _log.trace( "toPhysicalId : {}" , toPhysicalId );
                String type                         = attributes[3];
                _log.trace( "type : {}" , type );
                String userDefineStr                = attributes[4];
                _log.trace( "userDefine : {}" , userDefineStr );
                // Only the value "1" makes the link user-defined; any other text, including "0" or
                // an empty field, leaves it false.
                boolean userDefine                  = false;
                if ( userDefineStr.equalsIgnoreCase ( "1" )) {
                    userDefine = true;
                }
                String consumptionStr               = attributes[5];
                _log.trace( "consumption : {}" , consumptionStr );
                // Consumption code mapping: "1" gives consumed only, "2" gives consumed and fully
                // consumed, and anything else gives neither. Only prerequisite links receive the
                // fullyConsumed value.
                boolean consumption                 = false;
                boolean fullyConsumed               = false;
                if ( consumptionStr.equalsIgnoreCase( "1" )) {
                    consumption = true;
                }
                if ( consumptionStr.equalsIgnoreCase( "2" )) {
                    consumption = true;
                    fullyConsumed = true;
                }
                String twinId                       = attributes[6];
                _log.trace( "twinId : {}" , twinId );
                // An empty twin field, as in a line with "##" between the consumption code and the
                // date, is normalised to null so that links see no twin. split never yields null
                // elements, so only the empty case applies here.
                if (twinId == null || twinId.isEmpty()){
                    twinId = null;
                }
                String modifiedDateStr              = attributes[7];
                _log.trace( "modifiedDate : {}" , modifiedDateStr );
                // The pattern is year/month/day, then '@', then hour:minute:second:zone. A new
                // formatter is created for each line, so no SimpleDateFormat instance is shared
                // between calls.
                SimpleDateFormat modifiedDateStrformat = new SimpleDateFormat( "yyyy/MM/dd@HH:mm:ss:z");
                Date modifiedDate                      = modifiedDateStrformat.parse( modifiedDateStr );


                // Type names are matched case-sensitively. "flowdownFrom" links are built from the
                // ids and date only, ignoring the flags and the twin id. An unrecognised type
                // leaves aLink null.
                if(type.equals( "corequisite" )){
                    aLink = new ChangeCorequisiteLink( rowId, fromPhysicalId, toPhysicalId, userDefine, consumption, twinId, modifiedDate);

				} else if(type.equals( "prerequisite" )){
                    aLink = new ChangePrerequisiteLink( rowId, fromPhysicalId, toPhysicalId, userDefine, consumption, fullyConsumed, twinId, modifiedDate);

				} else if(type.equals( "chgdecomposition" )){
                    aLink = new ChangeDecompositionLink( rowId, fromPhysicalId, toPhysicalId, userDefine, consumption, twinId, modifiedDate);

				} else if(type.equals( "stacking" )){
                    aLink = new ChangeStackingLink( rowId, fromPhysicalId, toPhysicalId, userDefine, consumption, twinId, modifiedDate);

				} else if(type.equals( "flowdownFrom" )){
                    aLink = new ChangeFlowdownLink( rowId, fromPhysicalId, toPhysicalId, modifiedDate);

				} else if(type.equals( "independency" )){
                    aLink = new ChangeIndependencyLink( rowId, fromPhysicalId, toPhysicalId, userDefine, consumption, twinId, modifiedDate);

				} else if(type.equals( "group" )){
                    aLink = new ChangeGroupLink( rowId, fromPhysicalId, toPhysicalId, userDefine, consumption, twinId, modifiedDate);

				}
               // A null link for an unknown type is still added, so the list size always equals
               // the line count and callers may meet null elements.
               listOfChangeDependencyLinks.add( aLink );
            }
            return listOfChangeDependencyLinks;

        } else {
            // A fresh mutable list is returned for null or empty input.
            return new ArrayList<>();
        }

    }
}
