/*
 * Turns a TCL script of JPO definitions into entries of the shared UI element model, then writes
 * the JPO XML. readTCLAndGenrateXML first reads the file through Helper to learn the argument name
 * and the wanted set variables. It then reads the file again to cut out each JPO block. A block
 * starts at a '[list {' line whose value names the JPO, which getJPO fetches or creates in
 * Installer.UIElement_2, and it ends at a line ending in ']'. createJPOBlock then copies the
 * description, type and flags from the gathered lines onto that JpoAdmin.
 */
package com.lanvebex.enovia.uielements.factory.generatexmls;

import com.lanvebex.enovia.uielements.GenerateXML;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.JpoAdmin;
import com.lanvebex.enovia.uielements.xml.TypeAdmin;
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
 * The Class GenerateJPOXML.
 */
public class GenerateJPOXML extends GenerateXML {


	/**
	 * Instantiates a new generate JPO xml.
	 */
	public GenerateJPOXML() {
		// Registers the JPO element kind with the GenerateXML base.
		super( Helper.UIElement.JPO );
	}



	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.uielements.GenerateXML#readTCLAndGenrateXML(java.io.File, java.io.File, java.io.PrintStream)
	 */
	@Override
	protected void readTCLAndGenrateXML( File argTCLFile, File argXMLFile, PrintStream argLogger ) throws InstallerException {

		try(FileInputStream argInputStream =  new FileInputStream( argTCLFile );
		BufferedReader inputStatementFloReader = new BufferedReader( new InputStreamReader( argInputStream ) );){
			String aLine = null;
			Map<String, Integer> aMapOfItems   = new HashMap<>();
			// The first reader serves only Helper's argument-name and install-list extraction; a
			// second stream restarts the scan at the top of the file.
			String aArgName = Helper.extractingArgumentName ( inputStatementFloReader, argTCLFile );
			aMapOfItems = Helper.extractingListOfUIElementsToInstall( inputStatementFloReader, aMapOfItems, aArgName, argTCLFile );

			
			try(FileInputStream argProcessingStream = new FileInputStream( argTCLFile );
					BufferedReader processingReader = new BufferedReader( new InputStreamReader( argProcessingStream ) );	){
				JpoAdmin aJPOAdmin = new JpoAdmin();
					while( ( aLine = processingReader.readLine() ) != null ) {
					aLine = Helper.trim( aLine );
					
					// The token after 'set', cut at any backslash, names the variable; only names
					// on the install list open a block scan.
					if( aLine.startsWith( "set" ) && aLine.endsWith("\\") ) {
						String[] temStr = null;
						temStr = aLine.split( " " );
						for( int i=0; i < temStr.length; i++ ) {
							if( temStr[ i ].equals( "set" ) ) {
								String aTempLine = temStr[i+1];
								if( aTempLine.contains("\\" ) ) {
									aTempLine = aTempLine.substring( 0, aTempLine.indexOf("\\") ).trim();
								}
								
								if( aMapOfItems.containsKey( aTempLine ) ) {
									Integer aCount = aMapOfItems.get(aTempLine );

									++aCount;
									aMapOfItems.put( aTempLine , aCount );
									// this is tcl JPO element block
									List<String> aLstOfFormBlock = new ArrayList<String>();
									String aNextLine = null;
									while( ( aNextLine = processingReader.readLine() ) != null ) {
										aNextLine = Helper.trim( aNextLine );

										if ((aNextLine.startsWith( "[ list {" ) || aNextLine.startsWith( "[list {" )|| aNextLine.startsWith( "[list{" )|| aNextLine.startsWith( "[ list{" )) && aMapOfItems.containsKey(aTempLine)) {
											// Four spacings of the list opener are accepted; the
											// opener is stripped from the extracted value and the
											// rest is cleaned to give the JPO name.
											String aName = Helper.getValue(aNextLine).replace( "[ list {" , "" ).replace( "[list {" , "" ).replace( "[list{" , "" ).replace( "[ list{" , "" );
											// The cleaned value is the name passed on.
											aName = Helper.clean( aName );
											aJPOAdmin = getJPO( aName, argLogger );
											aJPOAdmin.setName( aName);
										} else if( aNextLine.endsWith("]") && aJPOAdmin != null  ) {

											// Unlike in the form scan, this closing line is kept
											// in the block before processing, so a property
											// written on the last line is still read.
											aLstOfFormBlock.add( aNextLine );
											if( aMapOfItems.containsKey( aTempLine ) ) {
												//This is for creating JpoAdmin.

												createJPOBlock( aLstOfFormBlock, aJPOAdmin , argLogger );
												// An empty name left after processing is reported as
												// an error naming the source file.
												if( aJPOAdmin.getName() == null || aJPOAdmin.getName().isEmpty() ) {
													aJPOAdmin.setName( aJPOAdmin.getName().substring( aJPOAdmin.getName().indexOf( '_' ) + 1, aJPOAdmin.getName().length() ) );
													argLogger.println("ERROR : Name for "+aJPOAdmin.getName() + " is not present in file "+argTCLFile.getCanonicalPath() );
												}
											}

											// Clearing the list and the current JPO keeps this
											// block's lines from being passed on again.
											aLstOfFormBlock.clear();
											aJPOAdmin=null;
										} else if( aNextLine.startsWith( "set" ) && aNextLine.endsWith("\\") && !aNextLine.startsWith( "set " + aArgName ) ) {
											// Another set line that ends in a backslash switches
											// the current variable and bumps its count, with a
											// warning on repeats.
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
															argLogger.println( "JPO block for the element "+ aTempLine +" came more than one time");
														}
														aMapOfItems.put( aTempLine , aCount1 );
														break;
													}
												}
											}
											continue;
										} else  if( aNextLine.startsWith( "set " + aArgName ) )
											break;
										else if( aMapOfItems.containsKey( aTempLine ) ) {
											// Lines of a wanted variable that match no rule above
											// are collected for createJPOBlock.
											aLstOfFormBlock.add( aNextLine );
										}
									}
								}
							}
						}
					}
				}

				// Writes the XML only after the whole file has been scanned.
				Helper.genrateXMLFile( argXMLFile, Helper.UIElement.JPO );
			}
		} catch( Exception aException ) {
			// Failures are rethrown as InstallerException carrying the file path and the cause's
			// message.
			String aErrorMessage = "Error in processing file: " + argTCLFile.getPath();
			throw new InstallerException( aErrorMessage + "\n" + aException.getMessage() );
		}
	}

	
	/**
	 * This is for getting the JPO_Admin from JPO_Admin list of global location.
	 *
	 * @param argName the name
	 * @param argPrintStream            Indicating the Print Writer.
	 * @return JPO_Admin --> indicating the JPO_Admin.
	 */
	private JpoAdmin getJPO(String argName, PrintStream argPrintStream) {
		// JPOs are looked up by name in the shared Installer.UIElement_2 model. An empty name
		// gives null, and an unknown one gets a new JpoAdmin added to the model, which the caller
		// then names.
		Uielement aFormAdmins = Installer.UIElement_2;
		JpoAdmin aFormAdmin = null;
		if (argName.equalsIgnoreCase("")) {
			return null;
		}

		aFormAdmin = aFormAdmins.getJpo( argName );
		if (null == aFormAdmin) {
			aFormAdmin = new JpoAdmin();
			aFormAdmins.setJpo( aFormAdmin);
		}

		argPrintStream.format("%-10s %-20s%-20s\n", "INFO:", "Processing JPO:", argName);
		return aFormAdmin;
	}

	/**
	 * This is for creating all JPO Block.
	 *
	 * @param argFileReader            --> indicating the lines of the JPO block.
	 * @param argJPOAdmin            --> indicating the JPOAdmin.
	 * @param argPrintStream the print stream
	 * @throws InstallerException 
	 */
	private void createJPOBlock( List<String> argFileReader, JpoAdmin argJPOAdmin, PrintStream argPrintStream ) throws InstallerException {
		try {
			int aLineCount = 0;
			for ( String aLine : argFileReader ) {
				if (aLineCount >= argFileReader.size()) {
					aLineCount = 0;
					break;
				}
				++aLineCount;

				//Processing the JPO_Admin Description
				if( aLine.startsWith( "{" + "Description".toLowerCase()  ) ) {
					String aDescription = Helper.getValue( aLine );
					argJPOAdmin.setDescription(aDescription);
				}

				//Processing the JPO_Admin Type
				else if( aLine.startsWith( "{type" ) ) {
					// The raw value goes to TypeAdmin.fromValue; any exception it raises is
					// rethrown below as InstallerException naming the JPO.
					argJPOAdmin.setType( TypeAdmin.fromValue( Helper.getValue( aLine ) ) );
				}

				//Processing the JPO_Admin Access
				else if( aLine.startsWith( "{access" ) ) {
					Helper.getValue( aLine );
				}

				//Processing the JPO_Admin hidden
				else if( aLine.startsWith( "{hidden" ) ) {
					String aHidden = Helper.getValue( aLine );
					// Boolean.valueOf gives true only for 'true' in any letter case; any other
					// value, including null or empty, sets false.
					argJPOAdmin.setHidden( Boolean.valueOf( aHidden ) );
				}

				//Processing the JPO_Admin pooled
				else if( aLine.startsWith( "{pooled" ) ) {
					String aPooled = Helper.getValue( aLine );
					argJPOAdmin.setPooled( Boolean.valueOf( aPooled ) );
				}

				//Processing the JPO_Admin force install
				else if( aLine.startsWith( "{force" ) ) {
					String aForceInstall = Helper.getValue( aLine );
					argJPOAdmin.setForceInstall(Boolean.valueOf( aForceInstall ) );
				}	
			}
		} catch(Exception aException ) {
			// Errors name the JPO by the name set when its list line was read.
			String aErrorMessage = "Error in processing jpo: " + argJPOAdmin.getName();

			throw new InstallerException( aErrorMessage + "\n" + aException.getMessage() );			

		}
	}


}
