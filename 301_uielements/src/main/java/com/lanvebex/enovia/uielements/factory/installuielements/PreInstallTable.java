/*
 * Removes columns and column settings, and renames columns, in tables that are already registered,
 * as a step before tables are installed. The entry method reads the table-removal entries from the
 * given XML file. For each entry it may rename the symbolic name, then looks up the table's latest
 * registered name and exports that table's definition as XML. It parses the export into column
 * objects and matches them against the requested columns to build one parameterized modify
 * command. The command text, its argument list and the placeholder counter are static fields
 * shared by all instances, so all three are reset per entry, and every "$n" appended must be
 * paired with exactly one argument added in the same order.
 */
package com.lanvebex.enovia.uielements.factory.installuielements;

import com.lanvebex.enovia.uielements.Install;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.ColumnAdmin;
import com.lanvebex.enovia.uielements.xml.ColumnsAdmin;
import com.lanvebex.enovia.uielements.xml.SettingAdmin;
import com.lanvebex.enovia.uielements.xml.SettingsAdmin;
import com.lanvebex.enovia.uielements.xml.TableAdmin;
import com.lanvebex.enovia.uielements.xml.TableRemoveAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;
import com.calnera.apps.domain.util.MqlUtil;

import java.io.File;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

import matrix.db.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PreInstallTable extends Install {

	/**
	 * Next placeholder number for commandMQL; it is reset to 1 before each table so every command
	 * starts at $1.
	 */
	private static int i = 1;

	private static StringBuilder commandMQL = new StringBuilder();
	private static List<String> listCommandArg = new LinkedList<String>();

	public PreInstallTable() {
		super(Helper.UIElement.PREINSTALLTABLE);
	}

	@Override
	protected void installUIElements(Context context, File workspacePath, File uielementFile, String[] args,
			Uielement uielements, PrintStream printStream) throws InstallerException {

		try {

			if (uielementFile == null) {
				throw new IllegalArgumentException("XML file should not be null");
			}

			// The InstallerException thrown below is caught by the generic handler further down,
			// so a missing file is reported once as WARNING and again as ERROR before being
			// wrapped.
			if (!uielementFile.exists()) {
				String message = "Pre Install Tables file not found:--------------" + uielementFile.getName() + "--------------";
				printStream.format("%-10s %-20s\n", "WARNING:", message);
				throw new InstallerException(message);
			}

			printStream.format("%-10s %-20s%-20s%-10s\n", "INFO:", "Pre Install:--------------", uielementFile.getName(), "--------------");

			Uielement uielement = Helper.getUIElement(uielementFile);
			removeOnTable(context, workspacePath, printStream, uielement.getTableRemove());
		}

		catch (IllegalArgumentException e) {
			throw new InstallerException(e);
		} catch (Exception e) {
			printStream.format("%-10s %-20s\n", "ERROR:", e.getMessage());
			throw new InstallerException(e);
		}

	}
	
	private void removeOnTable(Context context, File tclDirectory, PrintStream pStream, List<TableRemoveAdmin> removeTable) {
		
		// An empty list only prints this message; the loop below then does nothing.
		if(removeTable.isEmpty()){
			pStream.format("%-10s %-20s\n", "INFO:", "Nothing to Update.");
		}
		
		for (TableRemoveAdmin table : removeTable) {
			// Reset the shared counter, command and arguments so this table's command does not
			// carry clauses or arguments left over from the previous one.
			i = 1;

			commandMQL = new StringBuilder();
			listCommandArg = new LinkedList<String>();
			try {
				String previousExcatSymbolicName = table.getPrevioussymbolicNames();

				if (previousExcatSymbolicName != null && !previousExcatSymbolicName.isEmpty()) {
					Helper.renameSymbolicName(context, "table", previousExcatSymbolicName, table.getSymbolicName(), pStream);
				}
				// Only tables whose symbolic name is registered in
				// Installer.NAME_WITH_SYMBOLIC_NAME are modified; others get a warning and are
				// skipped.
				if (checkIftableExists(table)) {

					pStream.format("%-10s %-20s%-20s\n", "INFO:", "Modifying Table:", table.getSymbolicName());
				
					List<String> listpreviousName = Installer.NAME_WITH_SYMBOLIC_NAME.get(table
							.getSymbolicName());

					if (Helper.isNullOrEmpty(listpreviousName)) {
						throw new InstallerException("Table " + table.getSymbolicName()
								+ " is not registered");
					}

					// The last entry of the registered names is the name used for both export and
					// modify; for names [T1, T2] the command targets T2.
					String previousName = listpreviousName.get(listpreviousName.size() - 1);
					getDataAndExecuteMQL(context, pStream, table, tclDirectory, previousName);
				}
				else
				{
					pStream.format("%-10s %-20s%-20s\n", "Warninig:", "Invalid Table:", table.getSymbolicName());
					
				}

			} catch (Exception e) {
				// Failures are printed and not rethrown, so one bad table does not stop the
				// remaining entries.
				pStream.print(e.getLocalizedMessage());
			}
		}
				
	}



	private boolean checkIftableExists(TableRemoveAdmin table) {
		boolean flag = false;

		flag = Installer.NAME_WITH_SYMBOLIC_NAME.containsKey(table.getSymbolicName());
		return flag;
	}

	private void getDataAndExecuteMQL(Context context, PrintStream pStream, TableRemoveAdmin table,
			File tclDirectory, String previousName) throws InstallerException {

		try {

			String mqlResponse = null;

			// If the export fails, the error is printed and mqlResponse stays null, and processing
			// still continues with it.
			try {
				mqlResponse = MqlUtil.mqlCommand(context, "export table $1 xml", true, previousName);
			} catch (Exception exception) {
				pStream.format("%-10s %-20s%-20s\n", "ERROR:", "Export Table Failed:", table.getSymbolicName());

			}

			executeMQL(context, pStream, table, mqlResponse, previousName);
		} catch (Exception ex) {
			throw new InstallerException(ex);
		}

	}

	private void executeMQL(Context context, PrintStream pStream, TableRemoveAdmin table,
			String mqlResponse, String tableName) throws InstallerException {

		try {
			removetablePreInstall(context, pStream, table, mqlResponse, tableName);
		} catch (Exception ex) {
			throw new InstallerException(ex);
		}
	}

	private void removetablePreInstall(Context context, PrintStream pStream, TableRemoveAdmin table,
			String mqlResponse, String tableName) throws InstallerException {

		try {

			// The command starts as "modify table $1  sys " with the table name as argument 1;
			// each later clause takes the next number.
			commandMQL.append("modify table $").append(i++).append(' ');
			listCommandArg.add(tableName);

			commandMQL.append(" sys").append(' ');

			TableAdmin tableType = new TableAdmin();
			tableType = initializeTable(context, mqlResponse);
			ColumnsAdmin columnsExists = tableType.getColumns();
			// columnsExists comes from the database export and columnsToRemove from the XML entry;
			// in the loops below tableFromDB holds the requested column and tableAdmin the
			// exported one.
			ColumnsAdmin columnsToRemove = table.getColumns();
			if ((columnsToRemove != null) && (columnsToRemove.getColumn() != null)) {
				if (columnsToRemove.getColumn().size() > 0) {
					for (ColumnAdmin tableFromDB : columnsToRemove.getColumn()) {
						for (ColumnAdmin tableAdmin : columnsExists.getColumn()) {

							// A requested column with no settings whose name matches an exported
							// one (case ignored) is deleted. A requested column with settings that
							// matches by name, or whose previous name matches an exported column,
							// is modified instead. Example: a request for A without settings,
							// against exported A and B, gives "column delete name $2" with
							// argument A.
							if ((tableFromDB.getSettings().getSetting().isEmpty())
									&& (tableFromDB.getName().equalsIgnoreCase(tableAdmin.getName()))) {

								commandMQL.append("column delete name $").append(i++).append(' ');
								listCommandArg.add(tableAdmin.getName());

							} else if ((tableFromDB.getName().equalsIgnoreCase(tableAdmin.getName()))
									|| ((!Helper.isNullOrEmpty(tableFromDB.getPreviousname())) && (tableAdmin
											.getName().equalsIgnoreCase(tableFromDB.getPreviousname())))) {

								// When the previous name matches, the column is renamed from it to
								// the new name, e.g. "column modify name $2 name $3" with [Old,
								// New]; otherwise it is addressed by its exported name.
								if (!Helper.isNullOrEmpty(tableFromDB.getPreviousname())
										&& (tableFromDB.getPreviousname().equalsIgnoreCase(tableAdmin.getName()))) {
									commandMQL.append("column modify name $").append(i++).append(' ');
									listCommandArg.add(tableFromDB.getPreviousname());
									commandMQL.append("name $").append(i++).append(' ');
									listCommandArg.add(tableFromDB.getName());

								} else {
									commandMQL.append("column modify name $").append(i++).append(' ');
									listCommandArg.add(tableAdmin.getName());

								}

								// Only settings present on both the exported column and the
								// requested one are removed, matched by name ignoring case;
								// requested settings the column lacks add nothing.
								for (SettingAdmin column : tableAdmin.getSettings().getSetting()) {
									for (SettingAdmin columnTemp : tableFromDB.getSettings().getSetting()) {
										if (column.getName().equalsIgnoreCase(columnTemp.getName())) {
											pStream.format("%-10s %-20s%-20s\n", "INFO:", "Removing setting:",
													column.getName());
											commandMQL.append("remove setting $").append(i++).append(' ');
											listCommandArg.add(column.getName());

										}
									}

								}
							}
						}
					}

					// The command runs once per table, and only when the entry lists at least one
					// column; if no column matched, it still runs with just the modify header.
					Helper.mqlCommand(context, commandMQL.toString(), pStream,
							listCommandArg.toArray(new String[listCommandArg.size()]));

				}
			}

		} catch (Exception ex) {
			throw new InstallerException(ex);
		}

	}


		/**
		 * Parses the exported XML. Each "column" element becomes a ColumnAdmin with name,
		 * previousname, label and the settings read from its "fieldSetting" children. If there are
		 * no column elements, setColumns is never called on the returned TableAdmin.
		 */
		private TableAdmin initializeTable(Context context, String mqlResponse) throws InstallerException {
		TableAdmin tableType = new TableAdmin();

		try {

			Document doc = Helper.getDocument(mqlResponse);

			NodeList nodeListColumn = doc.getElementsByTagName("column");
			ColumnsAdmin column = new ColumnsAdmin();
			// This local i shadows the static counter, so parsing leaves the placeholder numbering
			// untouched.
			for (int i = 0; i < nodeListColumn.getLength(); i++) {
				Element e = (Element) nodeListColumn.item(i);
				ColumnAdmin columns = new ColumnAdmin();
				columns.setName(Helper.getElementsByTagName(e, "name"));
				columns.setPreviousname(Helper.getElementsByTagName(e, "previousname"));
				columns.setLabel(Helper.getElementsByTagName(e, "label"));

				NodeList nodeListSetting = e.getElementsByTagName("fieldSetting");
				SettingsAdmin setting = new SettingsAdmin();
				for (int j = 0; j < nodeListSetting.getLength(); j++) {
					Element el = (Element) nodeListSetting.item(j);
					SettingAdmin settings = new SettingAdmin();
					settings.setName(Helper.getElementsByTagName(el, "fieldSettingName"));
					settings.setValue(Helper.getElementsByTagName(el, "fieldSettingValue"));
					setting.setSetting(settings);

				}

				columns.setSettings(setting);
				column.setColumn(columns);
				tableType.setColumns(column);
			}

		} catch (Exception e) {
			throw new InstallerException(e);
		}

		return tableType;

	}

}
