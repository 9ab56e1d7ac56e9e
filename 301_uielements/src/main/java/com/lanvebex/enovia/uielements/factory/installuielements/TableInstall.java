/*
 * Adds or modifies system tables described in an XML file, using one parameterized MQL command per
 * table. For each table it checks whether the symbolic name is registered and renames the existing
 * table if its registered names differ from the XML name. It then reads the existing column names
 * and appends clauses for each column's items, settings and access, followed by the hidden flag
 * and common properties, before executing the command. If any column carries an order, a second
 * command is built from scratch to set column orders, and newly added or renamed tables are then
 * registered. The command text, its argument list and the placeholder counter are static and reset
 * per table, and every "$n" must be matched by one argument added in the same order.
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
import com.lanvebex.enovia.uielements.xml.Uielement;
import com.calnera.apps.domain.util.MqlUtil;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

public class TableInstall extends Install {

	/**
	 * Next placeholder number; the helpers below read and advance it, and the Helper methods that
	 * take it return the updated value.
	 */
	private static int i = 1;

	private static StringBuilder tableMQL = new StringBuilder();
	private static List<String> listTableArg = new ArrayList<String>();
	/**
	 * Set when any column of the current table has an order; cleared after the order command has
	 * run.
	 */
	private Boolean columnOrder = false;

	public TableInstall() {
		super(Helper.UIElement.TABLE);
	}

	@Override
	protected void installUIElements(Context context, File workspacePath, File uielementFile, String[] args,
			Uielement uielements, PrintStream printStream) throws InstallerException {

		try {

			if (uielementFile == null) {
				throw new IllegalArgumentException("XML file should not be null");
			}

			// The exception thrown below is caught by the generic handler further down and
			// rethrown with the "Error in processing file" prefix.
			if (!uielementFile.exists()) {
				String message = "Tables file not found:--------------" + uielementFile.getName() + "--------------";
				printStream.format("%-10s %-20s\n", "WARNING:", message);
				throw new InstallerException(message);
			}

			printStream.format("%-10s %-20s\n", "INFO:", "Installing Tables:--------------" + uielementFile.getName()
					+ "--------------");

			Uielement uielement = Helper.getUIElement(uielementFile);

			List<TableAdmin> tables = uielement.getTable();
			if (tables.isEmpty()) {
				printStream.format("%-10s %-20s\n", "INFO:", "Nothing to Update.");
			} else if (!args[5].equalsIgnoreCase("SERVICE_PACK")) {
				// When args[5] is anything other than SERVICE_PACK (case ignored), every table in
				// the file is installed; args needs at least six entries, and a shorter array ends
				// in the generic catch.
				for (TableAdmin table : tables) {
					installTable(context, args, printStream, table);
				}
			} else {
				// for a service pack only tables known to the given uielements are installed
				for (TableAdmin table : tables) {
					// In SERVICE_PACK mode a table is installed only if uielements holds a table
					// with the same symbolic name.
					TableAdmin temp = uielements.getTable(table.getSymbolicName());
					if (temp != null) {
						installTable(context, args, printStream, table);
					}

				}
			}

		} catch (IllegalArgumentException e) {
			throw new InstallerException(e);
		} catch (Exception e) {
			String message = "Error in processing file : " + uielementFile.getPath();
			throw new InstallerException(message + "\n" + e.getMessage());
		}

	}

	private void installTable(Context context, String[] args, PrintStream printStream, TableAdmin table)
			throws InstallerException {
		// Reset the shared state so this table's command starts at $1 with an empty argument list.
		i = 1;

		tableMQL = new StringBuilder();
		listTableArg = new ArrayList<String>();

		try {
			Boolean checkTableExists = false;
			checkTableExists = checkIfTableExists(table);

			List<String> listpreviousName = Installer.NAME_WITH_SYMBOLIC_NAME.get(table.getSymbolicName());
			// A registered table whose names do not include the XML name is renamed first, from
			// its last registered name to the new one; names [T1] with XML name T2 give "modify
			// table T1 system name T2", so the later print and modify use T2.
			if (listpreviousName != null && !listpreviousName.isEmpty()
					&& !listpreviousName.contains(table.getName())) {
				StringBuilder renameMQL = new StringBuilder();
				renameMQL.append("modify table $1 $2 name $3");
				List<String> renameList = new ArrayList<>();
				renameList.add(listpreviousName.get(listpreviousName.size() - 1));
				renameList.add("system");
				renameList.add(table.getName());
				Helper.mqlCommand(context, renameMQL.toString(), printStream,
						renameList.toArray(new String[renameList.size()]));
			}
			getDataAndExecuteMQL(context, printStream, table, checkTableExists, args, listpreviousName);
		} catch (Exception e) {
			String message = "Error in processing table : " + table.getSymbolicName();
			throw new InstallerException(message + "\n" + e.getMessage());
		}
	}

	private boolean checkIfTableExists(TableAdmin table) {
		boolean flag = false;
		flag = Installer.NAME_WITH_SYMBOLIC_NAME.containsKey(table.getSymbolicName());
		return flag;
	}

	private void getDataAndExecuteMQL(Context context, PrintStream printStream, TableAdmin table,
			Boolean checkTableExists, String[] args, List<String> listpreviousName) throws InstallerException {

		try {

			List<String> mqlTableRespose = new ArrayList<>();
			if (checkTableExists) {
				// For an existing table, the column names come back as one '|' separated string,
				// e.g. "A|B" becomes [A, B]; for a new table the list stays empty, so every column
				// is added.
				String Mql = "print table $1 $2 select column dump $3";
				String[] tableMQLArgs = { table.getName(), "system", "|" };
				String mqlResponse = MqlUtil.mqlCommand(context, Mql, true, tableMQLArgs);
				mqlTableRespose = Helper.split(mqlResponse, "|");
			}

			Set<String> columnSet = new HashSet<String>();
			// columnSet starts with the existing column names; the XML column names are added
			// before ordering, and its size bounds the accepted order values.
			columnSet.addAll(mqlTableRespose);

			if (checkTableExists) {
				printStream.format("%-10s %-20s%-20s\n", "INFO:", "Modifying Table:", table.getName());
				// The header takes $1 and $2, so i is 3 when the first column clause is appended.
				tableMQL.append("modify table $").append(i++)
						.append(" $").append(i++).append(' ');

			} else {
				printStream.format("%-10s %-20s%-20s\n", "INFO:", "Adding Table:", table.getName());
				tableMQL.append("add table $").append(i++).append(" $")
						.append(i++).append(' ');
			}

			// The argument list is empty here, so these inserts fill positions 0 and 1 for $1 and
			// $2.
			listTableArg.add(0, table.getName());
			listTableArg.add(1, "system");

			ColumnsAdmin columnsTemp = table.getColumns();
			List<ColumnAdmin> listTemp = new ArrayList<ColumnAdmin>();
			List<Integer> orderList = new ArrayList<Integer>();
			List<ColumnAdmin> listTempForSortingColumn = new ArrayList<ColumnAdmin>();
			List<String> listColumnName = new ArrayList<>();
			// Without a columns element nothing below runs, so no add or modify command is
			// executed for the table.
			if (null != columnsTemp) {
				listTemp = columnsTemp.getColumn();
				if (listTemp != null) {
					for (ColumnAdmin ca : listTemp) {
						listColumnName.add(ca.getName());
						if (null != ca.getOrder()) {
							columnOrder = true;
							orderList.add(ca.getOrder());
							listTempForSortingColumn.add(ca);
						}
						// A column is modified only if the table exists and already has a column
						// with that exact name; otherwise it is added. Example: existing [A] with
						// XML columns A and C gives "column modify name $3" for A and "column name
						// $n" for C.
						if (mqlTableRespose.contains(ca.getName()) && checkTableExists) {
							printStream.format("%-10s %-25s%-20s\n", "INFO:", "Modifying column:", ca.getName());
							tableMQL.append(" column modify name $");
						} else {
							printStream.format("%-10s %-25s%-20s\n", "INFO:", "Adding column:", ca.getName());
							tableMQL.append(" column name $");
						}
						tableMQL.append(i++);
						tableMQL.append(" ");

						listTableArg.add(ca.getName());

						if (null != ca) {
							// Items, then settings, then access clauses follow the column's name
							// clause, so they attach to that column.
							mqlCommandSetItem(ca);
						}
						mqlCommandSetSetting(ca);
						mqlCommandAccesss(context, ca, printStream);
					}
				}
				mqlCommandSetHidden(table, tableMQL);
				// Common properties are appended after the hidden flag; Helper returns the next
				// placeholder number, which is stored back in i.
				i = Helper.setCommonPropertyValues(context, printStream, tableMQL, table.getName(), args, listTableArg,
						i);

				Helper.mqlCommand(context, tableMQL.toString(), printStream,
						listTableArg.toArray(new String[listTableArg.size()]));

				// Order is set by a second command that setOrderInTable builds from scratch, and
				// it runs after the first command. If every order is out of range, the header
				// alone is still executed.
				if (columnOrder) {
					listTempForSortingColumn = sortColumnList(orderList, listTempForSortingColumn);
					// This is the union of existing and XML column names; existing A and B plus
					// XML B and C give size 3, so orders 0 to 2 are accepted.
					columnSet.addAll(listColumnName);
					setOrderInTable(context, table, columnSet, listTempForSortingColumn, printStream);
					Helper.mqlCommand(context, tableMQL.toString(), printStream,
							listTableArg.toArray(new String[listTableArg.size()]));
					columnOrder = false;
				}

				// Registration happens for a table that was just added, or for one whose
				// registered names did not include its name, which is the renamed case.
				if ((listpreviousName != null && !listpreviousName.contains(table.getName()))
						|| !checkTableExists) {
					registrationForTable(context, printStream, table);
				}

			}

		} catch (Exception ex) {
			throw new InstallerException(ex);
		}

	}

	private void registrationForTable(Context context, PrintStream printStream, TableAdmin table)
			throws InstallerException {

		List<String> listTempRegister = new ArrayList<String>();
		listTempRegister.add(table.getSymbolicName());
		// The arguments are the symbolic name, this mapping file name and the table name,
		// registered under the kind "Table".
		listTempRegister.add("eServiceSchemaVariableMapping.tcl");
		listTempRegister.add(table.getName());
		Helper.registration(context, printStream, listTempRegister, "Table");

	}

	private void mqlCommandSetHidden(TableAdmin table, StringBuilder tableMQL2) throws InstallerException {

		try {
			// Hidden has three states: null appends nothing, true appends " hidden" and false
			// appends " !hidden".
			if (null != table.isHidden()) {
				if (table.isHidden()) {
					tableMQL2.append(" hidden");

				} else {
					tableMQL2.append(" !hidden");
				}
			}
		} catch (Exception e) {
			String message = "Error in processing hidden field of table";
			throw new InstallerException(message + "\n" + e.getMessage());
		}
	}

	private void setOrderInTable(Context context, TableAdmin table, Set<String> columnSet,
			List<ColumnAdmin> listTempForSortingColumn, PrintStream printStream) throws InstallerException {
		// Discards the first command and its arguments and restarts numbering, so this command
		// holds only "modify table $1 $2" plus the order clauses.
		i = 1;

		tableMQL = new StringBuilder();
		listTableArg = new ArrayList<String>();

		printStream.format("%-10s %-20s\n", "INFO:", "Modifying column order.");
		tableMQL.append("modify table $").append(i++).append(" $")
				.append(i++).append(' ');

		listTableArg.add(0, table.getName());
		listTableArg.add(1, "system");

		orderForColumnInTable(context, listTempForSortingColumn, columnSet, printStream);
	}

	private void orderForColumnInTable(Context context, List<ColumnAdmin> listTempForSortingColumn,
			Set<String> columnSet, PrintStream printStream) throws InstallerException {

		try {
			if (!listTempForSortingColumn.isEmpty()) {

				for (ColumnAdmin tempCol : listTempForSortingColumn) {
					// Orders at or above the number of known columns are warned about and skipped;
					// with 3 columns, order 2 is applied and order 3 is not.
					if (tempCol.getOrder() < columnSet.size()) {
						printStream.format("%-10s %-20s %-20s %-10s %-5s\n", "INFO:", "Order of column", tempCol
								.getName(), ':', tempCol.getOrder());
						// Each ordered column takes two placeholders: its name, then its order as
						// a string.
						tableMQL.append(" column mod name $").append(i++).append(" order $").append(i++);

						listTableArg.add(tempCol.getName());
						listTableArg.add(Integer.toString(tempCol.getOrder()));
					} else {
						printStream.format("%-10s %-20s\n", "WARNING:",
								"Order of column " + tempCol.getName() + " is greater than number of columns in table.");
					}

				}

			}
		} catch (Exception e) {
			String message = "Error during orderring of columns of table";
			throw new InstallerException(message + "\n" + e.getMessage());
		}

	}

	/**
	 * This method is used to setting various commands for column tag of xml used in MQL command.
	 * 
	 * @param ca
	 *            column whose items are appended to the MQL command.
	 * @return the next MQL argument index
	 * @throws InstallerException
	 */

	private int mqlCommandSetItem(ColumnAdmin ca) throws InstallerException {

		try {
			// Each Helper.mqlCommandItem call receives the current counter and returns the next
			// one, so the result must be stored back in i in this sequence. Sorttype is passed
			// only when it is set, since toString() is called on it.
			i = Helper.mqlCommandItem(listTableArg, tableMQL, i, ca.getLabel(), "label");
			if (ca.getSorttype() != null) {
				i = Helper.mqlCommandItem(listTableArg, tableMQL, i, ca.getSorttype().toString(),
						"sorttype");
			}
			i = Helper.mqlCommandItem(listTableArg, tableMQL, i, ca.getHref(), "href");
			i = Helper.mqlCommandItem(listTableArg, tableMQL, i, ca.getAlt(), "Alt");
			i = Helper.mqlCommandItem(listTableArg, tableMQL, i, ca.getRange(), "range");
			i = Helper.mqlCommandItem(listTableArg, tableMQL, i, ca.getUpdate(), "update");
			i = Helper.mqlCommandItem(listTableArg, tableMQL, i, ca.getBusinessobject(),
					"businessobject");
			i = Helper.mqlCommandItem(listTableArg, tableMQL, i, ca.getRelationship(),
					"relationship");
		} catch (Exception e) {
			String msg = "Error in processing column : " + ca.getName();
			throw new InstallerException(msg + "\n" + e.getMessage());
		}

		// The returned value equals the static counter; the caller relies on the field, not on
		// this result.
		return i;

	}

	private void mqlCommandAccesss(Context context, ColumnAdmin ca, PrintStream printStream)
			throws InstallerException {

		try {
			if (null != ca.getAccess()) {
				// Role, user, association and group names are appended in that order.
				mqlCommandSetAccess(context, ca.getAccess().getRole(), "role", printStream);
				mqlCommandSetAccess(context, ca.getAccess().getUser(), "user", printStream);
				mqlCommandSetAccess(context, ca.getAccess().getAssociation(), "association", printStream);
				mqlCommandSetAccess(context, ca.getAccess().getGroup(), "group", printStream);
			}
		} catch (Exception e) {
			String message = "Error in processing column's " + ca.getName() + "access.";
			throw new InstallerException(message + "\n" + e.getMessage());
		}
	}

	private void mqlCommandSetAccess(Context context, List<String> names, String param1, PrintStream printStream)
			throws InstallerException {

		// Names are filtered by Helper.getValidUserRoleGroup, with param1 as the kind; each name
		// it returns is appended with the " user" keyword and one placeholder.
		List<String> listTemp = Helper.getValidUserRoleGroup(context, names, param1, printStream);
		if (!listTemp.isEmpty()) {
			for (int j = 0; j < listTemp.size(); j++) {

				tableMQL.append(" user $");
				tableMQL.append(i++);

				listTableArg.add(listTemp.get(j));
			}
		}
	}

	private void mqlCommandSetSetting(ColumnAdmin ca) throws InstallerException {

		try {
			SettingsAdmin settingsTemp = ca.getSettings();
			List<SettingAdmin> settingsList = new ArrayList<SettingAdmin>();
			// A null or empty settings list adds nothing. Each setting takes two placeholders: its
			// name, then its value passed through Helper.clean.
			if (null != settingsTemp && !settingsTemp.getSetting().isEmpty()) {
				settingsList = settingsTemp.getSetting();

				for (int j = 0; j < settingsList.size(); j++) {
					tableMQL.append(
							" setting $").append(i++).append(
							" $").append(i++);

					listTableArg.add(settingsList.get(j).getName());
					listTableArg.add(Helper.clean(settingsList.get(j).getValue()));
				}

			}
		} catch (Exception e) {
			String message = "Error in processing column's " + ca.getName() + "setting";
			throw new InstallerException(message + "\n" + e.getMessage());
		}
	}

	/**
	 * The purpose of this function is to sort listTemp for ColumnAdmin according to order.
	 * 
	 * @param listInt
	 *            contain list of order of ColumnAdmin objects.
	 * @param listTemp
	 *            contain list of ColumnAdmin objects.
	 * @return List of ColumnAdmin objects sorted according to order
	 */
	private List<ColumnAdmin> sortColumnList(List<Integer> listInt, List<ColumnAdmin> listTemp) {
		// Sorts by order in a stable way: the orders are sorted on a copy, and for each sorted
		// value the first unused index with that value is taken. Example: orders [3, 1, 3] for [X,
		// Y, Z] give [Y, X, Z]. temp records the indices already used, so columns with equal
		// orders keep their input order.
		List<Integer> listTempOrder = new ArrayList<Integer>();
		listTempOrder.addAll(listInt);
		List<ColumnAdmin> returnList = new ArrayList<ColumnAdmin>();
		Collections.sort(listTempOrder);
		List<Integer> temp = new ArrayList<Integer>();
		for (int j = 0; j < listTempOrder.size(); j++) {
			for (int k = 0; k < listInt.size(); k++) {
				if (listInt.get(k).equals(listTempOrder.get(j)) && !temp.contains(k)) {
					temp.add(k);
					returnList.add(listTemp.get(k));
					break;
				}
			}
		}
		return returnList;
	}

}
