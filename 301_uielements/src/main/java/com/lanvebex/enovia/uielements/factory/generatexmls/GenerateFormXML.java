/*
 * Turns a TCL script of form definitions into entries of the shared UI element model, then writes
 * the form XML. readTCLAndGenrateXML reads the file twice. The first pass goes through Helper to
 * learn the argument name and which set variables are to be installed. The second pass goes line
 * by line and cuts out each wanted variable's form blocks. The lines of each block are gathered
 * until a line ending in ']' and passed to createFormBlock. createFormBlock fills the FormAdmin
 * that getForm takes from Installer.UIElement_2, using getField, removeFieldFromXML and
 * setBusinessObjectOrRelationship for its fields.
 */
package com.lanvebex.enovia.uielements.factory.generatexmls;

import com.lanvebex.enovia.uielements.GenerateXML;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.AccessAdmin;
import com.lanvebex.enovia.uielements.xml.FieldAdmin;
import com.lanvebex.enovia.uielements.xml.FieldsAdmin;
import com.lanvebex.enovia.uielements.xml.FormAdmin;
import com.lanvebex.enovia.uielements.xml.SettingsAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class GenerateFormXML.
 */
public class GenerateFormXML extends GenerateXML {
	

	/** The Constant RELATIONSHIP. */
	private static final String RELATIONSHIP = "relationship";

	/** The Constant BUSINESSOBJECT. */
	private static final String BUSINESSOBJECT = "businessobject";







	/**
	 * Instantiates a new generate form xml.
	 */
	public GenerateFormXML() {
		// Registers the FORM element kind with the GenerateXML base.
		super( Helper.UIElement.FORM );
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.uielements.GenerateXML#readTCLAndGenrateXML(java.io.File, java.io.File, java.io.PrintStream)
	 */
	@Override
	protected void readTCLAndGenrateXML( File argTCLFile, File argXMLFile, PrintStream argLogger) throws InstallerException {

		// The first reader is used only by Helper to pull the argument name and the wanted item
		// names; the file is opened again below so the block scan starts from the top.
		try(FileInputStream argFileInputStream = new FileInputStream( argTCLFile );
				BufferedReader argTCLFileReader = new BufferedReader( new InputStreamReader( argFileInputStream ) );) {

			String aLine = null;
			// Maps each variable name to install to a counter that is bumped every time its set
			// line is met, so a repeat can be reported.
			Map<String, Integer> aMapOfItems   = new HashMap<>();
			String aArgName = Helper.extractingArgumentName ( argTCLFileReader, argTCLFile );
			aMapOfItems = Helper.extractingListOfUIElementsToInstall( argTCLFileReader, aMapOfItems, aArgName, argTCLFile );
			
			try(FileInputStream argInputStream = new FileInputStream( argTCLFile );
			BufferedReader inputStatementFloReader = new BufferedReader( new InputStreamReader( argInputStream ) );) {

				FormAdmin aFormAdmin = new FormAdmin();
				while( ( aLine = inputStatementFloReader.readLine() ) != null ) {

					aLine = Helper.trim( aLine );

					

					// A variable starts with a line such as 'set myForms' followed by a backslash;
					// the token after 'set', cut at any backslash, is the variable name, here
					// myForms.
					if( aLine.startsWith( "set" ) && aLine.endsWith("\\") ) {
						String[] temStr = null;
						temStr = aLine.split( " " );
						for( int i=0; i < temStr.length; i++ ) {
							if( temStr[ i ].equals( "set" ) ) {
								String aTempLine = temStr[i+1];
								if( aTempLine.contains("\\" ) ) {
									aTempLine = aTempLine.substring( 0, aTempLine.indexOf("\\") ).trim();
								}
								
								// Only variables on the install list are scanned; the inner loop
								// reads from the same reader, so the outer while resumes after
								// whatever lines the inner loop consumed.
								if( aMapOfItems.containsKey( aTempLine ) ) {
									Integer aCount = aMapOfItems.get(aTempLine );
									++aCount;
									aMapOfItems.put( aTempLine , aCount );
									// this is tcl form element block
									List<String> aLstOfFormBlock = new ArrayList<String>();
									String aNextLine = null;
									while( ( aNextLine = inputStatementFloReader.readLine() ) != null ) {
										aNextLine = Helper.trim( aNextLine );
										
										// A '{property=' line opens a form; its value is the
										// symbolic name used to fetch or create the FormAdmin in
										// the shared model.
										if(aNextLine.startsWith("{property=") && aMapOfItems.containsKey(aTempLine)){
												String aPropertyName= Helper.getValue(aNextLine);									
												aFormAdmin =getForm(aPropertyName,argLogger);
												aFormAdmin.setSymbolicName(aPropertyName);
												continue;
											}
											else if( aNextLine.endsWith("]") && aFormAdmin != null  ) {
												
										
												// A line ending in ']' closes the form; neither the
												// property line nor this closing line is among the
												// gathered lines.
												if( aMapOfItems.containsKey( aTempLine ) ) {
													
													// This is for creating FormAdmin.
													createFormBlock( aLstOfFormBlock, aFormAdmin, argLogger );
												}
												// The list and the current form are reset so this
												// form's lines are not passed on again.
												aLstOfFormBlock.clear();
												aFormAdmin = null;
												continue;
											
										}
										else if( aNextLine.startsWith( "set" ) && aNextLine.endsWith("\\") && !aNextLine.startsWith( "set " + aArgName ) ) {
											// Another set line that ends in a backslash and is not
											// the argument line switches to a new variable; its
											// count is bumped, and a warning is printed when it
											// appears more than once.
											temStr = aNextLine.split( " " );
											for( int i1=0; i1 < temStr.length; i1++ ) {
												if( temStr[ i1 ].equals( "set" ) ) {
													aTempLine = temStr[i1+1];
													if( aTempLine.contains("\\" ) ) {
														aTempLine = aTempLine.substring( 0, aTempLine.indexOf("\\") ).trim();
													}
													
													if( aMapOfItems.containsKey( aTempLine ) ) {
														Integer aCount1 = aMapOfItems.get(aTempLine );
														
														++aCount1;
														if( aCount1 > 1 ) {
															argLogger.println( "Menu block for the element "+ aTempLine +" came more than one time");
														}
														aMapOfItems.put( aTempLine , aCount1 );
														break;
													}
												}
											}
											continue;
										}else if( aNextLine.startsWith( "set " + aArgName ) ) {
											// Reaching the set line of the argument name ends this
											// variable's scan and returns control to the outer
											// loop.
											break;
										} else if( aMapOfItems.containsKey( aTempLine ) ) {
											// Any other line of a wanted variable is kept for the
											// current form block.
											aLstOfFormBlock.add( aNextLine );
										} 
									}
								}
							}
						}
					}
				}

				// Writes the XML only after the whole file has been scanned.
				Helper.genrateXMLFile( argXMLFile, Helper.UIElement.FORM );
			}
		} catch( Exception aException ) {
			// Any failure, including one from createFormBlock, is rethrown as InstallerException
			// carrying the file path and the cause's message; the cause itself is not attached.
			String aErrorMessage = "Error in processing file: " + argTCLFile.getPath();
			throw new InstallerException( aErrorMessage + "\n" + aException.getMessage() );
		}
	}

	/**
	 * This is for removing Field from XML File.
	 *
	 * @param argName            --> indicating the Name of the Field which has to
	 *                           delete from FormAdmin List of Field.
	 * @param argFormAdmin            --> It holds the form data.
	 * @param argPrintStream Indicating the File writer.
	 */
	private void removeFieldFromXML(String argName, FormAdmin argFormAdmin, PrintStream argPrintStream) {
		// Matches the field name ignoring case and removes only the first match.
		List<FieldAdmin> aLstOfFieldDataBlock = argFormAdmin.getFields().getField();
		if (null != aLstOfFieldDataBlock && !aLstOfFieldDataBlock.isEmpty()) {
			for (FieldAdmin aFieldAdmin : aLstOfFieldDataBlock) {
				if (argName.equalsIgnoreCase(aFieldAdmin.getName())) {
					argPrintStream.format("%-10s %-20s%-20s\n", "WARNING:", "Removing Field:", aFieldAdmin.getName());
					// The break right after the removal keeps the for-each from iterating over a
					// changed list, which would throw ConcurrentModificationException.
					aLstOfFieldDataBlock.remove(aFieldAdmin);
					break;
				}
			}
		}
	}

	/**
	 * Sets the business object or relationship.
	 *
	 * @param argFieldAdmin the field admin
	 * @param argParameterType the parameter type
	 * @param argParameterValue the parameter value
	 */
	private void setBusinessObjectOrRelationship(FieldAdmin argFieldAdmin, String argParameterType, String argParameterValue) {
		// To delete previous Business Object or Relationship if present
		if (null != argFieldAdmin.getBusinessobject()) {
			// Only one of the two is cleared: when a business object is present, an existing
			// relationship is left as it is.
			argFieldAdmin.setBusinessobject(null);
		} else if (null != argFieldAdmin.getRelationship()) {
			argFieldAdmin.setRelationship(null);
		}

		// The type is compared ignoring case; a null or other type sets nothing, so the field
		// keeps only what the clearing above left.
		if (null != argParameterType && argParameterType.equalsIgnoreCase(BUSINESSOBJECT)) {
			argFieldAdmin.setBusinessobject(argParameterValue);
		} else if (null != argParameterType && argParameterType.equalsIgnoreCase(RELATIONSHIP)) {
			argFieldAdmin.setRelationship(argParameterValue);
		}
	}

	/**
	 * This is for getting the FormAdmin from the global FormAdmin list.
	 *
	 * @param argName the name
	 * @param argPrintStream            Indicating the Print Writer.
	 * @return FormAdmin --> indicating the FormAdmin.
	 */
	private FormAdmin getForm(String argName, PrintStream argPrintStream) {
		// Forms live in the shared Installer.UIElement_2 model, so a form that appears in several
		// blocks or files is updated in place.
		Uielement aFormAdmins = Installer.UIElement_2;
		FormAdmin aFormAdmin = null;
		// An empty name yields null and writes no log line.
		if (argName.equalsIgnoreCase("")) {
			return null;
		}

		aFormAdmin = aFormAdmins.getForm( argName );
		// An unknown name gets a fresh, unnamed FormAdmin added to the model; the caller then sets
		// its symbolic name.
		if (null == aFormAdmin) {
			aFormAdmin = new FormAdmin();
			aFormAdmins.setForm(aFormAdmin);
		}

		argPrintStream.format("%-10s %-20s%-20s\n", "INFO:", "Processing Form:", argName);
		return aFormAdmin;
	}

	/**
	 * This is for getting the FieldAdmin from the FormAdmin fields block.
	 *
	 * @param argName            --> indicating the Name of FieldAdmin
	 * @param argFormAdmin            --> indicating the FormAdmin.
	 * @return FieldAdmin --> indicating the field.
	 */
	private FieldAdmin getField(String argName, FormAdmin argFormAdmin) {
		FieldsAdmin aChangeAdmin = argFormAdmin.getFields();
		List<FieldAdmin> aLstOfFields = aChangeAdmin.getField();
		FieldAdmin aFieldAdmin = new FieldAdmin();
		// Names are matched ignoring case and the first match is returned; otherwise a new
		// FieldAdmin is added to the form's fields and returned for the caller to name.
		for (FieldAdmin afieldAdmin : aLstOfFields) {
			if (argName.equalsIgnoreCase(afieldAdmin.getName())) {
				return afieldAdmin;
			}
		}

		aFieldAdmin = new FieldAdmin();
		aChangeAdmin.setField(aFieldAdmin);
		return aFieldAdmin;
	}

	/**
	 * This is for creating all Form Block.
	 *
	 * @param argFileReader            --> indicating the lines of the form block.
	 * @param argFormAdmin            --> indicating the FormAdmin.
	 * @param argPrintStream the print stream
	 * @throws InstallerException
	 */
	private void createFormBlock( List<String> argFileReader, FormAdmin argFormAdmin, PrintStream argPrintStream ) throws InstallerException {

		Helper.logDebug("createFormBlock--START");
		try {
			// aLineCount is the index of the next unread line and is shared by the for-each and
			// the inner field loop.
			int aLineCount = 0;
			for ( String aLine : argFileReader ) {
				Helper.logDebug(aLine);	
				FieldAdmin aFieldAdmin = null;
				// After a field section the inner loop has consumed every remaining line, leaving
				// aLineCount at the list size. For example, with five lines and '{ADD FIELD}' at
				// index 1, the inner loop reads indices 2 to 4, and the next outer pass stops
				// here.
				if (aLineCount >= argFileReader.size()) {
					aLineCount = 0;
					break;
				}
				++aLineCount;
				Helper.logDebug("createFormBlock--START1");
				// Processing the Form name

				if( aLine.startsWith( "{name=" ) ) {
					Helper.logDebug("createFormBlock--START2");
					String aName = Helper.getValue( aLine );
					String aOldName = argFormAdmin.getName();
					if (null != aOldName) {
						if (!aName.equals(aOldName)) {
							argPrintStream.format("%-10s %-20s%-20s\n", "INFO:", "Earlier Name:", aOldName);
						}
					}
					argFormAdmin.setName(aName);
				}
				// Processing the Form Description
				else if( aLine.startsWith( "{description=" ) ) {
					Helper.logDebug("createFormBlock--START3");
					String aDescription = Helper.getValue( aLine );
					argFormAdmin.setDescription(aDescription);
				} else if ( aLine.startsWith( "{ADD FIELD}" )|| aLine.startsWith( "{MODIFY FIELD}" ) || aLine.startsWith( "{DELETE FIELD}" )) {	

					Helper.logDebug("createFormBlock--START4");
					// A DELETE marker is remembered until the next '{name=' line says which field
					// to drop.
					Boolean isDeleteOperation = false;
					if (aLine.startsWith( "{DELETE FIELD}" )) {
						isDeleteOperation = true;
					}

					// These placeholders give setting and user lines that come before any field
					// name objects to write into; a field name line swaps them for the field's
					// own.
					aFieldAdmin = new FieldAdmin();
					SettingsAdmin settings =  new SettingsAdmin();
					AccessAdmin aAccessAdmin = new AccessAdmin();

					List aLstOfSettings = new ArrayList<>();
					List aLstOfRole = new ArrayList<>();

					// Type and expression may come in either order; both are held until each has
					// been seen and are then applied together.
					String aParameterType = null;
					String expressionValue = null;
					Helper.logDebug("createFormBlock--START5");
					// Process each field; the remaining lines of the block are consumed here.
					for ( ; aLineCount < argFileReader.size(); ++aLineCount ) {

						// Reading by index from aLineCount makes this loop consume the rest of the
						// block, later field markers included.
						aLine = argFileReader.get(aLineCount);

						// Field name, order, label, href, alt and range.
						if( aLine.startsWith( "{name=" ) ) {
							String aName = Helper.getValue(aLine );
							// in order to delete the field from the XML file
							if (isDeleteOperation) {
								removeFieldFromXML(aName, argFormAdmin, argPrintStream);
								isDeleteOperation = false;
							} else {
								aFieldAdmin = getField(aName, argFormAdmin);
								settings = aFieldAdmin.getSettings();
								if (null != settings) {
									aLstOfSettings = settings.getSetting();
								}
								aAccessAdmin = aFieldAdmin.getAccess();
								if (null != aAccessAdmin) {
									aLstOfRole = aAccessAdmin.getRole();
								}
								aFieldAdmin.setName(aName);
							}
						}

						else if( aLine.startsWith( "{order" ) ) {
							// A non-numeric order value throws NumberFormatException, which is
							// rethrown below as InstallerException naming the form.
							aFieldAdmin.setOrder( Integer.parseInt( Helper.getValue( aLine ) ) );
						} else if( aLine.startsWith( "{label=" ) ) {
							aFieldAdmin.setLabel(Helper.clean(Helper.getValue( aLine ) ) );
						} else if( aLine.startsWith( "{href=" ) ) {
							aFieldAdmin.setHref(Helper.clean( Helper.getValue(aLine ) ) );
						} else if( aLine.startsWith( "{alt=" ) ) {
							aFieldAdmin.setAlt( Helper.clean( Helper.getValue( aLine ) ) );
						} else if( aLine.startsWith( "{range=" ) ) {
							aFieldAdmin.setRange( Helper.clean( Helper.getValue( aLine ) ) );
						}

						else if( aLine.startsWith( "{type=" ) ) {
							aParameterType = Helper.clean( Helper.getValue( aLine ) );
						} else if( aLine.startsWith( "{expression=" ) ) {
							expressionValue = Helper.getValue( aLine );
						}

						else if( aLine.startsWith( "{setting[" ) ) {
							Helper.setSettingInXML(aLine, settings, aLstOfSettings);
						}

						else if( aLine.startsWith( "{remove setting" ) ) {
							//This has property as {remove setting "check"}
							Helper.removeSetting( aLine, aLstOfSettings, argPrintStream );

						}	else if( aLine.startsWith( "{user=" ) || aLine.startsWith( "{add user" ) ) {
							Helper.setUserInXML( aLine, aAccessAdmin, aLstOfRole, argPrintStream );
						}

						else if( aLine.startsWith( "{remove user" ) ) {
							Helper.removeUser( aLine, aLstOfRole, argPrintStream );
						} else if( aLine.startsWith( "{ADD FIELD}" ) || aLine.startsWith( "{MODIFY FIELD}" ) || aLine.startsWith( "{DELETE FIELD}" ) ) {
							if (aLine.startsWith( "{DELETE FIELD}" )) {
								isDeleteOperation = true;
							}
							// A new field marker stores the current settings object on the field
							// just built, and continue skips the type and expression check for
							// this line.
							aFieldAdmin.setSettings(settings);
							continue;
						}
						else {
							// print the unprocessed line
							Helper.printUnprocessedLine( aLine, argPrintStream );
						}

						// For example, a type line with the value businessobject followed by an
						// expression line sets the business object once the second line arrives;
						// both are then reset for the next pair.
						if(null != aParameterType && null != expressionValue) {
							setBusinessObjectOrRelationship(aFieldAdmin, aParameterType, Helper.clean( expressionValue ) );
							aParameterType = null;
							expressionValue = null;
						}
					}
					Helper.logDebug("createFormBlock--START6");
				}
			}
		} catch (Exception aException) {
			// Errors name the form by the symbolic name taken from its property line.
			String aErrorMessage = "Error in processing form: " + argFormAdmin.getSymbolicName();
			throw new InstallerException(aErrorMessage + "\n" + aException.getMessage());
		}

		Helper.logDebug("createFormBlock--END");
	}


}
