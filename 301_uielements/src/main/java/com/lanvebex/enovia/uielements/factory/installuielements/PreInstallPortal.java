package com.lanvebex.enovia.uielements.factory.installuielements;

import com.lanvebex.enovia.uielements.Install;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.ChannelorderAdmin;
import com.lanvebex.enovia.uielements.xml.PortalRemoveAdmin;
import com.lanvebex.enovia.uielements.xml.SettingAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;
import com.calnera.apps.domain.util.MqlUtil;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import matrix.db.Context;

/**
 * Pre-install step for portals. It removes listed settings and channels from portals that already
 * exist, using the same static command state as the menu step.
 */
public class PreInstallPortal extends Install{

	// Sequence for parameters
	private static int paramIndex = 1;
	/**
	 * The command is built with $n placeholders. listCommandArg holds the values in matching
	 * order.
	 */
	private static StringBuilder commandMQL = new StringBuilder();

	// list of parameters in the action
	private static List<String> listCommandArg = new LinkedList<String>();


	public PreInstallPortal() {
		super(Helper.UIElement.PREINSTALLPORTAL);
	}

	@Override
	protected void installUIElements(Context context, File projectDir, File uiElement, String[] files,
									 Uielement uiElements, PrintStream ps)throws InstallerException{
		try {
			if (uiElement == null) {
				throw new IllegalArgumentException("XML file should not be null");
			}
			if (!uiElement.exists()) {
				String message = "Pre Install Portals file not found:"
						+ "--------------"
						+ uiElement.getName()
						+ "--------------";
				ps.format("%-10s %-20s\n",
						"WARNING:", message);
				throw new InstallerException(message);
			}
			ps.format("%-10s %-20s%-20s%-10s\n",
					"INFO:", "Pre Install:--------------",
					uiElement.getName(), "--------------");
			//Install on the basis of method
			removePortal(context, projectDir, ps, Helper.getUIElement(uiElement).getPortalRemove());

		} catch (IllegalArgumentException ex) {
			// Null input is wrapped without an ERROR line. Other failures are printed first.
			throw new InstallerException(ex);
		}
		catch (Exception ex) {
			ps.format("%-10s %-20s\n","ERROR:",ex.getMessage());
			throw new InstallerException(ex);
		}
	}

	/**
	 * This method is used to remove portal data from available data
	 * @param context
	 * @param projectDir
	 * @param ps
	 * @param portals
	 */

	private void removePortal(Context context, File projectDir, PrintStream ps,List<PortalRemoveAdmin> portals)
	{
		if (portals.isEmpty()) {
			ps.format("%-10s %-20s\n",
					"INFO:", "Nothing to Update.");
		}
		// Command state is reset for each portal action.
		for (PortalRemoveAdmin action : portals) {
			// Init
			paramIndex = 1; // MQL parameter sequence init
			commandMQL = new StringBuilder(); // StringBuilder init
			listCommandArg = new LinkedList<String>(); // List of paratmeter default reinit
			try {
				//Code for rename symbolic name
				String oldSymbolicName = action.getPreviousSymbolicNames();

				if(oldSymbolicName!=null && !oldSymbolicName.isEmpty()){
					Helper.renameSymbolicName(context, "portal", oldSymbolicName, action.getSymbolicName(), ps);
					// When a previous symbolic name is given, only the rename happens. Settings
					// and channels of that entry are not processed.
					continue;
				}


				Boolean portalExists = false;
				portalExists = (Boolean) checkIfPortalExists(action);
				if(portalExists){

					List <String> listSymbolicName=Installer.NAME_WITH_SYMBOLIC_NAME.get(action.getSymbolicName());
					if(Helper.isNullOrEmpty(listSymbolicName)) {
						throw new InstallerException("Portal " + action.getSymbolicName() + " is not registered.");
					}
					// The last name registered for the symbolic name is the one used in MQL.
					String portalName = listSymbolicName.get(listSymbolicName.size() - 1);
					getDataAndExecuteMQL(context, ps, action, portalExists, projectDir,portalName);
				}else{
					ps.format("%-10s %-20s%-20s\n","WARNING:","Portal not found:", action.getSymbolicName());
				}
			} catch (Exception e) {
				// The error is printed and processing goes on with the next portal.
				ps.print(e.getLocalizedMessage());
			}
		}
	}


	/**
	 * This method is used to check if portal exits.
	 * @param action
	 * @return
	 */
	private boolean checkIfPortalExists(PortalRemoveAdmin action) {

		if(Installer.NAME_WITH_SYMBOLIC_NAME.containsKey(action.getSymbolicName())){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * This method is used to print portal and execute mql for portal.
	 * @param context
	 * @param m_print
	 * @param action
	 * @param portalExists
	 * @param projectDir
	 * @param portalName
	 * @throws InstallerException 
	 */
	private void getDataAndExecuteMQL(Context context, PrintStream m_print, PortalRemoveAdmin action, Boolean portalExists, File projectDir, String portalName) throws InstallerException{
		try {
			// Reads the current portal definition, without history, for the parsers below.
			executeMQL(context, m_print, action, MqlUtil.mqlCommand(context, "print portal $1 $2", true,
					new String[] { portalName, "!history" }),portalName);
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	/**
	 * This method is called removePortalPreInstall() for remove data.
	 * @param context
	 * @param ps
	 * @param action
	 * @param printOutput
	 * @param portalName
	 * @throws InstallerException 
	 */
	private void executeMQL(Context context, PrintStream ps, PortalRemoveAdmin action, String printOutput,String portalName) throws InstallerException {
		try {
			removePortalPreInstall(context, ps, action,printOutput,portalName);
		}
		catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	/**
	 * This method used for remove data for Portal
	 * @param context
	 * @param ps
	 * @param action
	 * @param printOutput
	 * @param portalName
	 * @throws InstallerException 
	 */
	private void removePortalPreInstall(Context context, PrintStream ps, PortalRemoveAdmin action, String printOutput, String portalName) throws InstallerException{
		try {
			ps.format("%-10s %-20s%-20s\n","INFO:","Modifying Portal:", action.getSymbolicName());
			// The portal name must be $1. It is added at index 0 of the list that was just reset.
			commandMQL.append("modify portal $").append(paramIndex++).append(' ');
			listCommandArg.add(0, portalName);
			// Settings are appended before channels, which fixes the placeholder order.
			if(action.getSettings()!=null && !action.getSettings().getSetting().isEmpty()){
				removeSettingNameInMql(printOutput, action.getSettings().getSetting());
			}

			if(action.getChannelorder()!=null ){
				removeChannelNameInMql(printOutput, action.getChannelorder());
			}

			if (paramIndex > 1) {
				Helper.mqlCommand(context, commandMQL.toString(), ps,
						listCommandArg.toArray(new String[listCommandArg.size()]));
			}
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	/**
	 * This method is used to Channel Name
	 * @param printOutput
	 * @param channelOrder
	 * @throws InstallerException 
	 */
	private void removeChannelNameInMql(String printOutput,ChannelorderAdmin channelOrder) throws InstallerException{
		try {
			List <String>listChannel=new ArrayList<>();
			getPortalChannelList(printOutput, listChannel);

			if(null !=listChannel || !listChannel.isEmpty()){
				// The order string is split on the separators given, and each entry is a symbolic
				// name. Entries that are not registered are skipped. A channel is removed only if
				// it appears in the printed output.
				List <String> orderList=Helper.split(channelOrder.getOrder(), "|,");
				for(int i=0; orderList.size()>i; i++){
					List <String> listSymbolicName=Installer.NAME_WITH_SYMBOLIC_NAME.get(orderList.get(i));
					if(listSymbolicName!=null && !listSymbolicName.isEmpty()) {
						String channelName = listSymbolicName.get(listSymbolicName.size() - 1);
						if(channelName!=null && listChannel.contains(channelName)){
							commandMQL.append("remove channel ");
							commandMQL.append(" $").append(paramIndex++).append(' ');
							listCommandArg.add(channelName);
						}
					}
				}
			}
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	//Remove Setting

	/**
	 * This method is used to Setting Name
	 * @param printOutput
	 * @param settings
	 * @throws InstallerException 
	 */
	private void removeSettingNameInMql(String printOutput, List<SettingAdmin> settings) throws InstallerException{
		try {
			if(!settings.isEmpty()){
				List <String> listSettingName= new ArrayList<>();
				getPortalSettingList(printOutput, listSettingName);
				if(null !=listSettingName && !listSettingName.isEmpty()){
					for(int i=0; settings.size()>i; i++){
							String settingName = settings.get(i).getName();
							if(settingName != null && listSettingName.contains(settingName)){
							commandMQL.append("remove setting ");
							commandMQL.append(" $").append(paramIndex++).append(' ');
							listCommandArg.add(settingName);
						}
					}
				}
			}
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	/**
	 * This method is used to create setting list for Portal
	 * @param printOutput
	 * @param listSettingName
	 */
	private void getPortalSettingList(String printOutput,List <String> listSettingName){
		// Splits recursively on "setting", then on "value", and adds each remaining piece trimmed.
		// A null or empty input adds nothing.
		String StringArr[] = new String[0];
		if (printOutput != null && !printOutput.equals("") && !printOutput.isEmpty()) {
			if (printOutput.contains("setting"))
				StringArr = printOutput.split("setting");
			else {
				if (printOutput.contains("value"))
					StringArr = printOutput.split("value");
				else {
					listSettingName.add(printOutput.trim());
					return;
				}
			}
			if (StringArr.length == 1) {
				listSettingName.add(StringArr[0].trim());
			} else {
				for (int i = 0; i < StringArr.length; i++) {
					getPortalSettingList(StringArr[i], listSettingName);
				}
			}
		}
	}

	/**
	 * This method is used to create channel list for Portal
	 * @param printOutput
	 * @param listChannelName
	 */
	private void getPortalChannelList(String printOutput, List <String>listChannelName){
		// Channel names are read from the pieces after each "command" in the print output. Index 0
		// is the text before the first match and is skipped. Each piece contributes its first
		// word.
		String StringArr[] = new String[0];
		if (printOutput.contains("command")){
			StringArr = printOutput.split("command");
		}
		for (int i = 1; i < StringArr.length; i++) {
			listChannelName.add(StringArr[i].trim().split(" ")[0].split("\n")[0]);
		}
	}
}
