/*
 * Turns a TCL-style script into table entries of the shared UI element model, then writes the
 * table XML file. readTCLAndGenrateXML reads the script twice. The first pass, through Helper,
 * gets the argument name and the map of element names to install. The second pass walks the "set
 * ... \" blocks for those names and buffers their lines. Each block, closed by a line ending in
 * "]", goes to createTableBlock, which fills a TableAdmin from getTable and adds, changes or drops
 * columns through getColumn and removeColumnFromXML.
 */
package com.lanvebex.enovia.uielements.factory.generatexmls;

import com.lanvebex.enovia.uielements.GenerateXML;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.AccessAdmin;
import com.lanvebex.enovia.uielements.xml.ColumnAdmin;
import com.lanvebex.enovia.uielements.xml.ColumnsAdmin;
import com.lanvebex.enovia.uielements.xml.SettingsAdmin;
import com.lanvebex.enovia.uielements.xml.TableAdmin;
import com.lanvebex.enovia.uielements.xml.TypeSortType;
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
 * Passing Helper.UIElement.TABLE to the superclass makes this generator handle table elements.
 */
public class GenerateTableXML extends GenerateXML{

	
	/**
	 * The column "type" value is matched against these case-insensitively to choose where the
	 * expression is stored.
	 */
	private static final String RELATIONSHIP = "relationship";
	private static final String BUSINESSOBJECT = "businessobject";


	public GenerateTableXML() {
		super(Helper.UIElement.TABLE);
	}
	
	
	@Override
	protected void readTCLAndGenrateXML(File file, File xmlFile, PrintStream log) throws InstallerException{
		
		String tableLine;
		
		Map<String,Integer> listUIToProcess;
		String argName;
		// The two Helper calls consume this first reader, so the nested try opens a second stream
		// to scan the file again from its start.
		try (FileInputStream istream = new FileInputStream(file);
		         BufferedReader br = new BufferedReader(new InputStreamReader(istream));) {

			Map<String, String> uiElements = new HashMap<>();
			argName = Helper.extractingArgumentName(br, file);
			// Each value is raised every time a set block for that name is met, so a name
			// appearing in more than one block can be detected and logged.
			listUIToProcess = Helper.extractingListOfUIElementsToInstall(br, uiElements, argName, file);
			try (FileInputStream istream2 = new FileInputStream(file);
			BufferedReader br2 = new BufferedReader(new InputStreamReader(istream2));){
			
				TableAdmin tableAdmin = new TableAdmin();
				while ((tableLine = br2.readLine()) != null) {
					tableLine = Helper.trim(tableLine);
					// Only a trimmed line that starts with "set" and ends with a continuation
					// backslash can open an element block.
					if(tableLine.startsWith("set") && tableLine.endsWith("\\")){
						String[] tableLine2 = tableLine.split(" ");
						for(int i=0; i<tableLine2.length; i++){
							if(tableLine2[i].equals("set")){
									// The element name is the token after "set"; a backslash stuck
									// to it is cut off, so "myTable\" becomes "myTable".
									String uiElementName = tableLine2[i+1];
									if(uiElementName.contains("\\"))
									uiElementName = uiElementName.substring(0, uiElementName.indexOf("\\")).trim();
									if(listUIToProcess.containsKey(uiElementName)){
										int count = listUIToProcess.get(uiElementName);
										++count;
										listUIToProcess.put(uiElementName, count);
										List<String> temp = new ArrayList<>();
										// This loop consumes the following lines itself, until a
										// "set <argName>" line or the end of the file.
										while((tableLine = br2.readLine()) != null){
											tableLine = Helper.trim(tableLine);

											if(tableLine.startsWith("{property=") && listUIToProcess.containsKey(uiElementName)){
												
													// The property value is the table's symbolic id;
													// getTable returns the table the shared model
													// already has for it or registers a new one.
													String oid = Helper.getValue(tableLine);
													tableAdmin = this.getTable(oid,log);
													tableAdmin.setSymbolicName(oid);
											}
											else if(tableLine.endsWith("]") && tableAdmin != null){
													temp.add(tableLine);
													if(listUIToProcess.containsKey(uiElementName)){
														createTableBlock(temp,tableAdmin,log);
														
														if(tableAdmin.getName() == null || tableAdmin.getName().isEmpty()){
															// The name falls back to the text after the first
															// underscore of the symbolic name. For example,
															// "table_Parts" gives "Parts", and "Parts", with no
															// underscore, gives indexOf -1 + 1 = 0 and so the
															// whole string.
															tableAdmin.setName(tableAdmin.getSymbolicName().substring(tableAdmin.getSymbolicName().indexOf('_')+1, tableAdmin.getSymbolicName().length()));
															log.println("ERROR : Name for "+ tableAdmin.getSymbolicName() +" is not present in file " + file.getCanonicalPath());
														}
													}
													// Clearing the buffer and the table keeps lines read
													// before the next property line out of the finished
													// table.
													temp.clear();
													tableAdmin = null;
											}
											else if(tableLine.startsWith("set") && tableLine.endsWith("\\")  && !tableLine.startsWith("set "+argName)){
												
												// the outer loop continues over this newly split line
												tableLine2 = tableLine.split(" ");
												int countUiElement;
												for(int j=0; j<tableLine2.length; j++){
													if(tableLine2[j].equals("set")){
														uiElementName = tableLine2[j+1];
														if(uiElementName.contains("\\")){
															uiElementName = uiElementName.substring(0, uiElementName.indexOf("\\")).trim();
														}
														if(listUIToProcess.containsKey(uiElementName)){
															countUiElement = listUIToProcess.get(uiElementName);
															++countUiElement;
															if(countUiElement > 1){
																log.println("Table block for the element " + uiElementName + " came more than one time");
															}
															
															listUIToProcess.put(uiElementName, countUiElement);
															break;
														}
														
														
													}
												}
											} else if(tableLine.startsWith("set "+argName)){
												break;
											}
											else{
												// Any other line is buffered only while the current
												// element is one to install.
												if(listUIToProcess.containsKey(uiElementName)){
													temp.add(tableLine);
												}
											}
										}
									}
							}
						}
					}
				}
				// The XML file is written once, after the whole script has been processed.
				Helper.genrateXMLFile(xmlFile, Helper.UIElement.TABLE);
			}
		}catch (Exception e) {
			// Any failure, including one from createTableBlock, is rethrown as an
			// InstallerException carrying the file path and the cause's message.
			String errorMessage = "Error in processing file: " + file.getPath();
				throw new InstallerException(errorMessage + "\n"
						+ e.getMessage());
			}
	}
	/**
	 * Clears whichever of businessobject or relationship is set (businessobject first), then
	 * stores the expression under the one named by type. Any other type, or null, leaves both of
	 * them empty.
	 */
	private void setBusinessObjectOrRelationship(ColumnAdmin column, String type, String whereExpression) {
		if(null != column.getBusinessobject())
			column.setBusinessobject(null);
		else if(null != column.getRelationship()){
			column.setRelationship(null);
		}
		
		if(null != type && type.equalsIgnoreCase(BUSINESSOBJECT))
			column.setBusinessobject(whereExpression);
		else if(null != type && type.equalsIgnoreCase(RELATIONSHIP)){
			column.setRelationship(whereExpression);
		}
	}


	/**
	 * Returns null for an empty id. Otherwise it returns the table the shared model gives for the
	 * id, or a new one added to the model. The caller sets the symbolic name afterwards.
	 */
	private TableAdmin getTable(String id, PrintStream log) {
		Uielement uiXmlObj = Installer.UIElement_2;
		if(id.equalsIgnoreCase(""))
			return null;
		TableAdmin tableAdmin = null;
		tableAdmin = uiXmlObj.getTable(id);
		if(null == tableAdmin){
			tableAdmin = new TableAdmin();
			uiXmlObj.setTable(tableAdmin);
		}
		
		log.format("%-10s %-20s%-20s\n","INFO:", "Processing Table:", id);
		return tableAdmin;
	}
	/**
	 * Finds a column by name ignoring case, or appends a new empty column to the table and returns
	 * it.
	 */
	private ColumnAdmin getColumn(String id, TableAdmin tableAdmin) {
		ColumnsAdmin columnsAdmin = tableAdmin.getColumns();
		List<ColumnAdmin> column = columnsAdmin.getColumn();
		ColumnAdmin columnAdmin = new ColumnAdmin();
		for(ColumnAdmin col : column) {
			if(id.equalsIgnoreCase(col.getName()))
				return col;
		}
		columnAdmin = new ColumnAdmin();
		columnsAdmin.setColumn(columnAdmin);
		return columnAdmin;
	}

	/**
	 * Applies one buffered block to the table. Lines before the first column header can set the
	 * table name. From the first ADD, MODIFY or DELETE COLUMN header on, the inner loop handles
	 * every remaining line, column by column.
	 */
	private void createTableBlock(List<String> temp, TableAdmin tableAdmin, PrintStream log) throws InstallerException {
		try {

			int i = 0;
			for (String str : temp) {

				// i counts the lines already consumed. Once a header's inner loop runs to the end
				// of the list, i equals its size, and the next pass stops here.
				if( i>= temp.size()){
					i = 0;
					break;
				}
				i++;
				if(str.startsWith("{name=")){
						String name = Helper.getValue(str);
						tableAdmin.setName(name);
				}else if(str.startsWith("{ADD COLUMN}") || str.startsWith("{MODIFY COLUMN}") || str.startsWith("{DELETE COLUMN}")){
					boolean isColumnDeleted = false;
					if(str.startsWith("{DELETE COLUMN}")){
						isColumnDeleted = true;
						
					}
					
					ColumnAdmin col = new ColumnAdmin();

					SettingsAdmin setAdmin = new SettingsAdmin();
					AccessAdmin accessAdmin = new AccessAdmin();
					List removeSettings = new ArrayList<>();
					List removeUser = new ArrayList<>();
					String expression = null;
					String type = null;
					// The inner loop starts at the line just after the header, because i was
					// already incremented past it.
					for (; i < temp.size(); i++) {

						str = temp.get(i);
						if(str.startsWith("{name=")){
							String value = Helper.getValue(str);
							// Under a DELETE header, the name line names the column to drop;
							// continue skips creating a column for it.
							if (isColumnDeleted) {
								
								removeColumnFromXML(value, tableAdmin, log);
								isColumnDeleted = false;
								continue;
							}
							
								// A column is reused if it exists, and its settings and role lists
								// become the working lists that remove-setting and remove-user
								// lines edit.
								col = getColumn(value, tableAdmin);
								setAdmin = col.getSettings();
								removeSettings = setAdmin.getSetting();
								accessAdmin = col.getAccess();
								removeUser = accessAdmin.getRole();
							
								col.setName(value);
						}else if(str.startsWith("{order")){
								// A non-numeric order value throws NumberFormatException, which
								// the catch below wraps.
								col.setOrder(Integer.parseInt(Helper.getValue(str)));
						}else if(str.startsWith("{label=")){
								String label = Helper.getValue(str);
								col.setLabel(Helper.clean(label));
						}else if(str.startsWith("{href=")){
								col.setHref(Helper.clean(Helper.getValue(str)));
						}else if(str.startsWith("{alt=")){
								col.setAlt(Helper.clean(Helper.getValue(str)));
						}else if(str.startsWith("{sorttype=")){
								col.setSorttype(TypeSortType.fromValue(Helper.clean(Helper.getValue(str))));
						}else if(str.startsWith("{range=")){
								col.setRange(Helper.clean(Helper.getValue(str)));
						}else if(str.startsWith("{type=")){
								type = Helper.clean(Helper.getValue(str));
						}else if(str.startsWith("{expression=")){
								expression = Helper.getValue(str);
						}else if(str.startsWith("{setting[")){
								Helper.setSettingInXML(str, setAdmin, removeSettings);
						}else if (str.startsWith("{remove setting")) {

							Helper.removeSetting(str, removeSettings, log);
						} else if (str.startsWith("{user=")
								|| str.startsWith("{add user")){
							Helper.setUserInXML(str, accessAdmin, removeUser,log);
						} else if(str.startsWith("{remove user")){
							Helper.removeUser(str, removeUser, log);
						} else if (str.startsWith("{ADD COLUMN}") || str.startsWith("{MODIFY COLUMN}") || str.startsWith("{DELETE COLUMN}")) {
								if(str.startsWith("{DELETE COLUMN}"))
									isColumnDeleted = true;
								col.setSettings(setAdmin);
							
							continue;
						} else
							Helper.printUnprocessedLine(str, log);
						// Type and expression can come in either order. They are applied once both
						// are seen, then reset for the next pair.
						if(null != type && null != expression){
							setBusinessObjectOrRelationship(col, type, Helper.clean(expression));
							expression = null;
							type = null;
						}
					}
				}
					
			}
		} catch (Exception e) {
			// Failures are rethrown with the table's symbolic name.
			String errorMessage = "Error in processing table: " + tableAdmin.getSymbolicName();
			throw new InstallerException(errorMessage + "\n"
					+ e.getMessage());
		}
	}
	private void removeColumnFromXML(String value, TableAdmin tableAdmin,
			PrintStream log) {
		// Removes the first column whose name matches ignoring case and returns at once, so the
		// list is not iterated after it is changed. Null or empty column lists are left alone.
		List<ColumnAdmin> column = tableAdmin.getColumns().getColumn();
		if(null == column || column.isEmpty())
			return;
		for(ColumnAdmin col :  column){
			if(value.equalsIgnoreCase(col.getName())){
				log.format("%-10s %-20s%-20s\n","WARNING:", "Removing column:", col.getName());
				column.remove(col);
				return;
			}
		}
	}
}
