package com.lanvebex.enovia.uielements.factory.installuielements;

import com.lanvebex.enovia.uielements.Install;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.ChannelorderAdmin;
import com.lanvebex.enovia.uielements.xml.PortalAdmin;
import com.lanvebex.enovia.uielements.xml.SettingAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;
import com.calnera.apps.domain.util.MqlUtil;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

/**
 * Installs portals from an XML file, emitting one add or modify portal MQL command per portal with
 * positional $n arguments.
 */
public class PortalInstall extends Install{

	
	
	/**
	 * Per-portal command state kept in static fields and reset at the start of installPortal;
	 * portalArgIndex is always the next $n to use and must equal listPortalArg.size() + 1 once the
	 * name is inserted.
	 */
	private static int portalArgIndex = 1;
	private static StringBuilder portalMQL = new StringBuilder();
	private static List<String> listPortalArg = new ArrayList<>();

	public PortalInstall() {
		super(Helper.UIElement.PORTAL);
	}

	/**
	 *  Installs the portals described in the given XML file.
	 * @throws InstallerException 
	 */
	@Override
	protected void installUIElements(Context context, File path, File file, String[] jpoInvoke, Uielement uielement, PrintStream printSt)
			throws InstallerException {

		try {

			if (file == null) {
				throw new IllegalArgumentException("XML file should not be null");
			}

			if (!file.exists()) {
				String message = "Install Portal file not found:--------------" + file.getName()
						+ "--------------";
				printSt.format("%-10s %-20s\n", "WARNING:",message);
				throw new InstallerException(message);
			}

			printSt.format("%-10s %-20s\n", "INFO:",
					"Installing Portals:--------------" + file.getName() + "--------------");

			List<PortalAdmin> listPortalAdmin = Helper.getUIElement(file).getPortal();

			if (listPortalAdmin.isEmpty() ) {
				printSt.format("%-10s %-20s\n", "INFO:", "Nothing to Update.");
			}
			else
			{
				// jpoInvoke must have at least six entries; in SERVICE_PACK mode only portals that
				// uielement also knows by symbolic name are installed.
				if(!jpoInvoke[5].equalsIgnoreCase("SERVICE_PACK"))
				{

					for (PortalAdmin portal : listPortalAdmin) {

						installPortal(context, jpoInvoke, printSt, portal);

					}
				}
				else{

					for (PortalAdmin portal : listPortalAdmin) {

						if(uielement.getPortal(portal.getSymbolicName())!=null){
							installPortal(context, jpoInvoke, printSt, portal);
						}
					}
				}
			}

		} catch(IllegalArgumentException e){
			throw new InstallerException(e);
		}catch (Exception e) {

			// A null file never reaches here because its IllegalArgumentException is caught by the
			// earlier clause.
			String message = "Error in processing file : " + file.getPath();
			throw  new InstallerException(message + "\n" + e.getMessage());
		}
	}

	/**
	 * INSTALL PORTAL
	 * 
	 * @param context
	 * @param jpoInvoke
	 * @param printSt
	 * @param portal
	 * @throws InstallerException 
	 */
	private void installPortal(Context context, String[] jpoInvoke, PrintStream printSt, PortalAdmin portal) throws InstallerException {
		// Resets the shared builder, argument list and index so arguments from the previous portal
		// are not carried into this command.
		portalArgIndex = 1;
		portalMQL = new StringBuilder();
		listPortalArg = new ArrayList<>();

		try {

			Boolean flagFound = false;
			flagFound  = checkIfPortalExists(portal);
			List<String> listdata = Installer.NAME_WITH_SYMBOLIC_NAME.get(portal.getSymbolicName());


			// If the symbolic name is registered but under a different name, the last registered
			// name is renamed to the XML name first, so later commands can use portal.getName().
			if (listdata != null && !listdata.isEmpty() ) {
				if( !listdata.contains(portal.getName()) ){
					StringBuilder mql = new StringBuilder();
					mql.append("modify portal $1 name $2");

					List<String> listArg = new ArrayList<>();

					listArg.add(listdata.get(listdata.size()-1));
					listArg.add(portal.getName());
					Helper.mqlCommand(context, mql.toString(), printSt, listArg.toArray(new String[listArg.size()]));
				}
			}

			// listdata is passed on so registration can be repeated after a rename.
			getDataAndExecuteMQL(context, printSt, portal, flagFound, jpoInvoke, listdata);

		} catch (Exception e) {

			String message = "Error in processing poortal : " + portal.getSymbolicName();
			throw  new InstallerException(message + "\n" + e.getMessage());

		}

	}

	/**
	 * It is used to check if portal exists in current system
	 * 
	 * @param portal
	 * @return
	 */
	private boolean checkIfPortalExists(PortalAdmin portal) {
		// A portal counts as existing only when its symbolic name is registered; the database
		// itself is not queried here.
		if ( Installer.NAME_WITH_SYMBOLIC_NAME.containsKey(portal.getSymbolicName()) ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This method is used to execute the loop to fetch data from portal xml file.
	 * 
	 * @param context
	 * @param printSt
	 * @param portal
	 * @param flagFound
	 * @param args
	 * @param listdata 
	 * @throws InstallerException 
	 */
	private void getDataAndExecuteMQL(Context context, PrintStream printSt, PortalAdmin portal, Boolean flagFound, String[] args, List<String> listdata) throws InstallerException {

		try {

			List<String> listPlace = new ArrayList<>();
			List<String> listChannel = new ArrayList<>();
			// Current places and channels are read only for an existing portal; a new portal
			// leaves both lists empty, so nothing is removed.
			if (flagFound) {

				String channelData = MqlUtil.mqlCommand(context,
						"print portal $1 select place dump $2",
						true,
						new String[] { portal.getName(), "|" });

				listPlace = Helper.split(channelData, "|");

				String modifyChannelData = MqlUtil.mqlCommand(context,
						"print portal $1 select channel dump $2",
						true,
						new String[] { portal.getName(), "|" });

				listChannel = Helper.split(modifyChannelData, "|");


			}
			// processed is indexed [row-1][column-1] from the portal's place data, so existing
			// layouts are limited to 50 rows by 50 columns.
			String[][] processed = new String[50][50];
			// All existing channels are removed first; the modify command then places them back
			// using grid and processed. Without a channel order they are left as they are.
			if (null != portal.getChannelorder()) {
				removeChannelsFromPortal(context, printSt, portal, listPlace,
						listChannel, processed);
			}

			// The portal name is inserted at position 0 because $1 is always the portal name,
			// while $2 and later follow in append order.
			listPortalArg.add(0, portal.getName());
			if (flagFound) {
				printSt.format("%-10s %-20s%-20s\n", "INFO:", "Modifying Portal:",
						portal.getName());
				portalMQL.append("modify portal $")
				.append(portalArgIndex++).append(' ');

			} else {
				printSt.format("%-10s %-20s%-20s\n", "INFO:", "Adding Portal:",
						portal.getName());
				portalMQL.append("add portal $")
				.append(portalArgIndex++).append(' ');

			}

			mqlCommandSetItem(portal);
			mqlCommandSetSetting(portal, flagFound);

			ChannelorderAdmin channelorder = portal.getChannelorder();

			// The new layout from channelorder has one grid row per order row, plus one extra
			// row where leftovers are added.
			String[][] grid = new String[1][];
			if (null != channelorder) {
				// channelorder uses rows separated by "|" and columns by ","; for example "a,b|c"
				// gives rows [a,b] and [c].
				List<String> listRow = Helper.split(channelorder.getOrder(), "|");
				grid = new String[listRow.size() + 1][];
				int index = 0;
				for (String strCurrent : listRow) {
					List<String> listColumn = Helper.split(strCurrent, ",");
					if (!flagFound) {
						// For a new portal, each row becomes a " channel $n, $m" clause, and the
						// updated index is returned so later arguments keep counting.
						portalArgIndex = addChannelInAddPortal(context, printSt,
								listPortalArg, portalMQL, portalArgIndex,
								listColumn);

					} else {
						grid[index] = new String[listColumn.size()];
						for( int i=0; i< listColumn.size(); i++)
						{
							String originalName = Helper.getOriginalNameFromSymbolic(context, listColumn.get(i));

							if(!Helper.isNullOrEmpty(originalName))
							{
								// Channels whose symbolic name cannot be resolved leave a null gap
								// in grid, which is skipped when places are emitted.
								grid[index][i] = originalName;
								checkElementProcessedOrNot(context, printSt, processed, listColumn ,i);



							}else{

								Installer.error=true;
								printSt.format("%-10s %-20s%-20s\n", "WARNING:", "Channel not found:",listColumn.get(i));
							}


						}
						index++;

					}
				}

				if (flagFound) {

					// Passes index as the row after the last channelorder row, where previously
					// placed channels not named in the order are appended.
					addChannelInModifyPortal(processed, grid, index);

				}

			}
			mqlCommandSetHidden(portal);
			portalArgIndex = Helper.setCommonPropertyValues(context, printSt,  portalMQL, portal.getName(), args, listPortalArg,
					portalArgIndex);
			Helper.mqlCommand(context,
					portalMQL.toString(), printSt,listPortalArg.toArray(new String[listPortalArg.size()]));
			// Registration runs for a new portal or after a rename; an existing portal already
			// registered under this name is left alone.
			if((listdata!=null && !listdata.contains(portal.getName()))|| !flagFound)
			{
				registrationForPortal(context, printSt, portal);

			}

		} catch(Exception e){
			throw new InstallerException(e);
		}

	}


	private void registrationForPortal(Context context, PrintStream printSt,
			PortalAdmin portal) throws InstallerException {

		List<String> listArg = new ArrayList<>();
		listArg.add(portal.getSymbolicName());
		// The second argument is passed to Helper.registration as given.
		listArg.add("eServiceSchemaVariableMapping.tcl");
		listArg.add(portal.getName());
		Helper.registration(context, printSt, listArg, "Portal");

	}

	/**
	 * It is used to add channel which is not processed and present in
	 * processed[][] means which is already exists and add it in proper order
	 * 
	 * @param processed
	 * @param grid
	 * @param index
	 */
	private void addChannelInModifyPortal(String[][] processed ,String[][]grid , int index)
	{
		// Previously placed channels not marked "0" are appended in row-major order to the single
		// row grid[index], which is sized to hold all of them.
		List<String> listLeft = new ArrayList<>();
		// Add left elements of processed in grid
		for (int i = 0; i < processed.length; i++) {
			for (int j = 0; j < processed[i].length; j++) {
				// A "0" entry marks a channel that already appears in channelorder; the check
				// compares references, which works here because the marker is always the "0"
				// literal.
				if (processed[i][j] == null || processed[i][j]=="0") {
				} else {
					listLeft.add(processed[i][j]);
				}
			}
		}
		grid[index] = listLeft.toArray(new String[listLeft.size()]);

		for (int i = 0; i < grid.length; i++) {
			String previous = null;
			for (int j = 0; j < grid[i].length; j++) {
				if (grid[i][j] != null) {
					portalMQL.append(" place");

					// The first channel in a row starts a new row after an empty-string argument,
					// and each later channel is placed after the nearest placed channel to its
					// left; unresolved gaps are skipped.
					if (previous == null) {
						portalMQL.append(" $");
						portalMQL.append(portalArgIndex++);
						listPortalArg.add(grid[i][j]);
						portalMQL.append(" newrow after");
						portalMQL.append(" $");
						portalMQL.append(portalArgIndex++);
						listPortalArg.add("");

					} else {
						portalMQL.append(" $");
						portalMQL.append(portalArgIndex++);
						listPortalArg.add(grid[i][j]);
						portalMQL.append(" after");
						portalMQL.append(" $");
						portalMQL.append(portalArgIndex++);
						listPortalArg.add(previous);

					}
					previous = grid[i][j];
				}
			}
		}




	}

	/**
	 * Marks the resolved channel in column counter as "0" in processed so it is not appended again
	 * as a leftover.
	 */
	private void checkElementProcessedOrNot(Context context, PrintStream printSt, String[][] processed, 
			List<String> listColumn,int counter) {
		// Check whether symbolic name is processed tobe added and set
		// processed elements of 2D to 0
		for (int i = 0; i < processed.length; i++) {
			for (int j = 0; j < processed[i].length; j++) {
				String originalNameFromSymbolic = Helper.getOriginalNameFromSymbolic(context,
						listColumn.get(counter));
				if (!Helper.isNullOrEmpty(originalNameFromSymbolic)) {

					if (processed[i][j] != null && processed[i][j].equalsIgnoreCase(originalNameFromSymbolic))
					{
						processed[i][j] = "0";
						// This break leaves only the inner loop; the name is still resolved once
						// per cell and warned about once per cell if it is missing.
						break;
					}
				}else{

					Installer.error=true;
					printSt.format("%-10s %-20s%-20s\n", "WARNING:", "Channel not found:",listColumn.get(counter));
				}
			}
		}

	}

	/**
	 * Shadows the static fields with parameters; the caller has to store the returned index back
	 * into the field.
	 */
	private int addChannelInAddPortal(Context context, PrintStream printSt,
			List<String> listPortalArg, StringBuilder portalMQL,
			int portalArgIndex, List<String> listColumn) {
		boolean first = true;
		for( int i=0; i< listColumn.size(); i++){
			String originalNameFromSymbolic = Helper.getOriginalNameFromSymbolic(context,
					listColumn.get(i));
			if (!Helper.isNullOrEmpty(originalNameFromSymbolic)) {

				StringBuilder sbArg = new StringBuilder();
				// The clause starts at the first resolved column, and a comma precedes each later
				// resolved column, so a row with none resolved adds no clause.
				if (first) {
					sbArg.append(" channel");
					first = false;
				} else {
					sbArg.append(",");
				}
				sbArg.append(" $");
				sbArg.append(portalArgIndex++);

				listPortalArg.add(originalNameFromSymbolic);
				portalMQL.append(sbArg);
			}else{

				Installer.error=true;
				printSt.format("%-10s %-20s%-20s\n", "WARNING:", "Channel not found:",listColumn.get(i));
			}
		}

		return portalArgIndex;

	}

	/**
	 * Method to remove channels from portal
	 * 
	 * @param context
	 * @param printSt
	 * @param portal
	 * @param listPlace
	 * @param listChannel
	 * @param processed 
	 * @throws InstallerException 
	 */
	private void removeChannelsFromPortal(Context context, PrintStream printSt, PortalAdmin portal,
			List<String> listPlace, List<String> listChannel, String[][] processed) throws InstallerException {

		try {

			int i = 0;
			for (String strTemp : listPlace) {
				List<String> listColumn = Helper.split(strTemp, ",");
				// Place entries look like "row,column" (1-based) and are paired by position with
				// the channel list; for example "2,3" stores channel i at processed[1][2].
				processed[Integer.parseInt(listColumn.get(0)) - 1][Integer.parseInt(listColumn.get(1)) - 1] = listChannel
						.get(i);
				i++;
			}

			if (!listChannel.isEmpty()) {
				StringBuilder argSB = new StringBuilder();
				// Channel arguments start at $2 because the portal name is inserted as $1 below.
				int index = 2;
				argSB.append("modify portal $1 remove channel");
				for (int in = 0; in < listChannel.size(); in++) {

					argSB.append(" $");
					argSB.append(index++);

				}
				// The list is mutated here, so from this point it holds the name followed by the
				// channels.
				listChannel.add(0, portal.getName());

				Helper.mqlCommand(context, argSB.toString(), printSt,
						listChannel.toArray(new String[listChannel.size()]));

			}
		} catch(Exception e){
			throw new InstallerException(e);
		}
	}

	/**
	 * SET HIDDEN.
	 * 
	 * @throws InstallerException 
	 */
	private void mqlCommandSetHidden(PortalAdmin portal) throws InstallerException {
		try{
			// A null hidden flag leaves the attribute out, so an existing portal keeps its current
			// value.
			if (null != portal.isHidden()) {
				if (portal.isHidden()) {
					portalMQL.append(" hidden");
				} else {
					portalMQL.append(" !hidden");
				}

			}
		}catch(Exception e){
			throw new InstallerException("Error in processing hidden field for portal." + "\n" +e.getMessage());
		}

	}

	/**
	 * SET PORTAL PROPERTIES.
	 * @throws InstallerException 
	 */
	private void mqlCommandSetItem(PortalAdmin portal) throws InstallerException {
		try{
			portalArgIndex = Helper.mqlCommandItem(listPortalArg, portalMQL, portalArgIndex,
					portal.getDescription(), "description");
			portalArgIndex = Helper.mqlCommandItem(listPortalArg, portalMQL, portalArgIndex,
					portal.getLabel(), "label");
			portalArgIndex = Helper.mqlCommandItem(listPortalArg, portalMQL, portalArgIndex,
					portal.getHref(),  "href");
			portalArgIndex = Helper.mqlCommandItem(listPortalArg, portalMQL, portalArgIndex,
					portal.getAlt(), "Alt");	
		}catch(Exception e){
			throw new InstallerException("Error in processing simple field's."+"\n" +e.getMessage());
		}

	}

	/**
	 * SETTINGS: SET PORTAL SETTINGS.
	 * @throws InstallerException 
	 */
	private void mqlCommandSetSetting(PortalAdmin portal, Boolean flagFound) throws InstallerException {

		try{
			List<SettingAdmin> settingArray = new ArrayList<>();
			if (null != portal.getSettings()) {
				settingArray = portal.getSettings().getSetting();
				if (!settingArray.isEmpty()) {
					for (int i = 0; i < settingArray.size(); i++) {

						// An existing portal needs "add setting"; a new portal uses plain
						// "setting". Each setting takes two arguments, name and cleaned value.
						if (flagFound) {
							portalMQL.append(" add setting $");
						} else {
							portalMQL.append(" setting $");
						}

						portalMQL.append(portalArgIndex++);
						portalMQL.append(" $");
						portalMQL.append(portalArgIndex++);
						listPortalArg.add(settingArray.get(i).getName());
						listPortalArg.add(Helper.clean(settingArray.get(i).getValue()));

					}
				}
			}
		}catch(Exception e){
			throw new InstallerException("Error in processing setting's of portal."+"\n" +e.getMessage());
		}

	}

}
