package com.lanvebex.enovia.uielements.factory.installuielements;

import com.lanvebex.enovia.uielements.Install;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.ChildAdmin;
import com.lanvebex.enovia.uielements.xml.MenuRemoveAdmin;
import com.lanvebex.enovia.uielements.xml.SettingAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import matrix.db.Context;

/**
 * Pre-install step for menus. It removes settings, child commands and child menus listed in the
 * XML from menus that already exist. The static fields below are the state of one MQL command
 * while it is being built. Each action in removeMenu resets them, so the helpers only append to
 * them.
 */
public class PreInstallMenu extends Install{

	// Sequence for parameters
	private static int paramIndex = 1;
	/**
	 * The command text is built up with $n placeholders. listCommandArg holds the values in the
	 * same order, so $1 maps to the first list entry.
	 */
	private static StringBuilder commandMQL = new StringBuilder();

	// list of parameters in the action
	private static List<String> listCommandArg = new LinkedList<String>();

	public PreInstallMenu() {
		super(Helper.UIElement.PREINSTALLMENU);
	}

	/**
	 * An IllegalArgumentException (null file) is wrapped without printing an ERROR line. Any other
	 * failure is printed first and then wrapped.
	 */
	@Override
	protected void installUIElements(Context context, File projectDir, File uiElement, String[] files,
									 Uielement uiElements, PrintStream ps) throws InstallerException
	{
		try {
			if (uiElement == null) {
				// Null argument
				throw new IllegalArgumentException("XML file should not be null");
			}
			if (!uiElement.exists()) {
				String message = "Pre Install Menu file not found:"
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
			//Install on the basis on method
			removeMenu(context, projectDir, ps, Helper.getUIElement(uiElement).getMenuRemove());

		}
		catch (IllegalArgumentException ex) {
			throw new InstallerException(ex);
		}
		catch (Exception ex) {
			ps.format("%-10s %-20s\n","ERROR:",ex.getMessage());
			throw new InstallerException(ex);
		}

	}

	/**
	 * This method is used to remove data from multiple menu
	 * @param context
	 * @param projectDir
	 * @param ps
	 * @param menus
	 */
	private void removeMenu(Context context, File projectDir, PrintStream ps, List<MenuRemoveAdmin> menus)
	{
		// An empty list only prints a notice. The loop below then runs zero times.
		if (menus.isEmpty()) {
			ps.format("%-10s %-20s\n","INFO:","Nothing to Update.");
		}
		// Command state is reset for each action, so arguments from one menu never leak into the
		// next.
		for (MenuRemoveAdmin action : menus) {
			// Init
			paramIndex = 1; // MQL parameter sequence init
			commandMQL = new StringBuilder(); // StringBuilder init
			listCommandArg = new LinkedList<String>(); // List of paratmeter default reinit
			try {

				//Code for rename symbolic name
				String oldSymbolicName = action.getPreviousSymbolicNames();

				// The rename runs before the existence check. The rest of this action then
				// proceeds under the new symbolic name.
				if(oldSymbolicName!=null && !oldSymbolicName.isEmpty()){
					Helper.renameSymbolicName(context, "menu", oldSymbolicName, action.getSymbolicName(), ps);
				}


				if(checkIfMenuExists(action)){
					//Remove property from eventsubscription
					String  propertyTo=action.getTypeSymbolicName();
					if(propertyTo!=null && !propertyTo.isEmpty()){
						removeSubscription(context, action.getSymbolicName(),propertyTo,ps);
					}
					// The last name registered for a symbolic name is the one used in MQL.
					List <String> listSymbolicName=Installer.NAME_WITH_SYMBOLIC_NAME.get(action.getSymbolicName());
					if(Helper.isNullOrEmpty(listSymbolicName)) {
						throw new InstallerException("Menu " + action.getSymbolicName() + " is not registered");
					}

					String menuName = listSymbolicName.get(listSymbolicName.size() - 1);

					getDataAndExecuteMQL(context, ps, action, projectDir,menuName);
				}else{
					//Display warning
					ps.format("%-10s %-20s%-20s\n","WARNING:","Menu not found:", action.getSymbolicName());
				}
			} catch (Exception e) {
				// A failure on one action is printed and the loop goes on to the next action. It
				// is not rethrown.
				ps.print(e.getLocalizedMessage());
			}
		}
	}

	/**
	 * This method is used to remove property from eventsubscription.
	 * @param context
	 * @param menuSymbolicName
	 * @param propertyTo
	 * @param ps
	 * @throws InstallerException 
	 */
	public static void removeSubscription(Context context,String menuSymbolicName, String propertyTo, PrintStream ps) throws InstallerException {
		// Reads property SubscriptionEventsMenu on the type named by propertyTo. If that property
		// points to this menu, it is removed. The comparison ignores case.
		String menuName="";
		try {
			StringBuilder m_command=new StringBuilder();
			List <String> m_args=new ArrayList <String>();
			String typeName=PropertyUtil.getSchemaProperty(context, propertyTo);
			m_command.append("print type $1 select $2");
			m_args.add(typeName);
			m_args.add("property[SubscriptionEventsMenu]");
			String output=Helper.mqlCommand(context,m_command.toString(),ps,m_args.toArray(new String[m_args.size()]));
			if(null != output && !output.isEmpty() && output.contains("to menu")){
				// The menu name is the text after "to menu". For example, "... to menu MyMenu"
				// gives "MyMenu".
				String [] str= output.split("to menu");
				menuName=str[1].trim();
				// This lookup assumes menuSymbolicName is registered. The caller has already
				// checked the key with checkIfMenuExists.
				List <String>listSymbolicName=Installer.NAME_WITH_SYMBOLIC_NAME.get(menuSymbolicName);
				if(listSymbolicName.get(listSymbolicName.size()-1).equalsIgnoreCase(menuName)){
					m_command=new StringBuilder();
					m_args=new ArrayList <String>();
					m_command.append("modify type $1 remove property $2 to $3 $4");
					m_args.add(typeName);
					m_args.add("SubscriptionEventsMenu");
					m_args.add("menu");
					m_args.add(menuName);
					ps.format("%-10s %-20s%-20s\n", "INFO:", "Removing property from type ", typeName);
					Helper.mqlCommand(context, m_command.toString(), ps, m_args.toArray(new String[m_args.size()]));
				}
			}
			
		}
		catch (Exception e) {
				throw new InstallerException(e);
		}
		
	}

	/**
	 * This method is used to check if menu exits
	 * @param action
	 * @return
	 */
	private boolean checkIfMenuExists(MenuRemoveAdmin action){
		if(Installer.NAME_WITH_SYMBOLIC_NAME.containsKey(action.getSymbolicName())){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * This method is used to print menu and execute mql for menu.
	 * @param context
	 * @param m_print
	 * @param action
	 * @param projectDir
	 * @param menuName
	 * @throws InstallerException 
	 */
	private void getDataAndExecuteMQL(Context context, PrintStream m_print, MenuRemoveAdmin action, File projectDir, String menuName) throws InstallerException{
		try {
			// The "!history" argument is passed as $2 with the menu name. The printed menu
			// definition is what the parsers below read.
			executeMQL(context, m_print, action, MqlUtil.mqlCommand(context, "print menu $1 $2", true,
					new String[] { menuName, "!history" }),menuName);
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	/**
	 * This method is call removeMenuPreInstall() for remove data.
	 * @param context
	 * @param ps
	 * @param action
	 * @param printOutput
	 * @param menuNmae
	 * @throws InstallerException 
	 */
	private void executeMQL(Context context, PrintStream ps, MenuRemoveAdmin action,String printOutput,String menuNmae) throws InstallerException {
		try {
			removeMenuPreInstall(context, ps, action,printOutput,menuNmae);
		}
		catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	/**
	 * This method used for remove data for menu
	 * @param context
	 * @param ps
	 * @param action
	 * @param printOutput
	 * @param menuNmae
	 * @throws InstallerException 
	 */
	private void removeMenuPreInstall(Context context, PrintStream ps, MenuRemoveAdmin action, String printOutput,String menuNmae) throws InstallerException{
		try {
			ps.format("%-10s %-20s%-20s\n","INFO:","Modifying menu:", action.getSymbolicName());
			// This must be appended first and take $1. The remove clauses appended later use $2
			// and above.
			commandMQL.append("modify menu $").append(paramIndex++).append(' ');
			// The argument list was just reset, so index 0 lines the name up with $1.
			listCommandArg.add(0, menuNmae);
			// Settings are appended before children. The placeholder numbers follow that order.
			if(action.getSettings()!=null && !action.getSettings().getSetting().isEmpty()){
				removeSettingNameInMql(printOutput, action.getSettings().getSetting());
			}

			if(action.getChilds()!=null && !action.getChilds().getChild().isEmpty()){
				removeChildInMql(printOutput, action.getChilds().getChild());
			}

			if (paramIndex > 1) {
				Helper.mqlCommand(context, commandMQL.toString(), ps,
						listCommandArg.toArray(new String[listCommandArg.size()]));
			}
		} catch (Exception e) {
			throw new InstallerException(e);
		}

	}

	/**For Menu and Command
	 * This method is used to remove Command or Menu
	 * @param printOutput
	 * @param childs
	 * @throws InstallerException 
	 */
	private void removeChildInMql(String printOutput, List<ChildAdmin> childs) throws InstallerException{
		try {
			if(!childs.isEmpty()){
				List <String> listCommanadMenu= new ArrayList<>();
				// Both lists come from the same print output. Only children that currently appear
				// in it get a remove clause, so the MQL never names a missing child.
				getMenuCommandList(printOutput, listCommanadMenu);

				List <String> listMenuMenu= new ArrayList<>();
				getMenuMenuList(printOutput, listMenuMenu);

				for(int i=0; childs.size()>i; i++){
					List <String>listSymbolicName=Installer.NAME_WITH_SYMBOLIC_NAME.get(childs.get(i).getSymbolicName());
					// Children whose symbolic name is not registered are skipped silently.
					if(Helper.isNullOrEmpty(listSymbolicName)) {
						continue;
					}
					String keyValue=listSymbolicName.get(listSymbolicName.size()-1);
					//COMMAND
					if(childs.get(i).getType().equalsIgnoreCase("Command")){
						if(null != listCommanadMenu && !listCommanadMenu.isEmpty() && listCommanadMenu.contains(keyValue)){
							commandMQL.append("remove command ");
							commandMQL.append(" $").append(paramIndex++).append(' ');
							listCommandArg.add(keyValue);
						}
					}
					//Menu
					if(childs.get(i).getType().equalsIgnoreCase("Menu")){
						if(null != listMenuMenu && !listMenuMenu.isEmpty() && listMenuMenu.contains(keyValue)){
							commandMQL.append("remove menu ");
							commandMQL.append(" $").append(paramIndex++).append(' ');
							listCommandArg.add(keyValue);
						}
					}
				}
			}
		} catch (Exception e) {
			throw new InstallerException(e);
		}
	}

	/**
	 * This method is used to remove Setting Name
	 * @param printOutput
	 * @param settings
	 * @throws InstallerException 
	 */
	private void removeSettingNameInMql(String printOutput, List<SettingAdmin> settings) throws InstallerException{
		try {
			if(!settings.isEmpty()){
				List <String> listSettingName= new ArrayList<>();
				getMenuSettingList(printOutput, listSettingName);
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
	 * This method is used to setting name list of Menu
	 * @param printOutput
	 * @param listSettingName
	 */
	private void getMenuSettingList(String printOutput, List <String> listSettingName){
		// Splits recursively on "setting", then on "value", until a piece contains neither. Each
		// such piece is added trimmed. For example, "setting A value 1" gives "", " A ", " 1",
		// which become "", "A" and "1". A null or empty input adds nothing.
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
					getMenuSettingList(StringArr[i], listSettingName);
				}
			}
		}
	}

	/**
	 * This method is used to Command list of Menu
	 * @param printOutput
	 * @param listCommandName
	 */
	private void getMenuCommandList(String printOutput, List <String>listCommandName){
		// Index 0 of the split is skipped because it is the text before the first "command". Each
		// later piece contributes its first word. For example, "command A x\n command B" gives "A"
		// and "B".
		String StringArr[] = new String[0];
		if (printOutput.contains("command")){
			StringArr = printOutput.split("command");
		}
		for (int i = 1; i < StringArr.length; i++) {
			listCommandName.add(StringArr[i].trim().split(" ")[0].split("\n")[0]);
		}
	}

	/**
	 * This method is used to Menu list (Child) of Menu
	 * @param printOutput
	 * @param listMenuList
	 */
	private void getMenuMenuList(String printOutput, List <String>listMenuList){
		// This works the same way as getMenuCommandList, but splits on the word "menu".
		String StringArr[] = new String[0];
		if (printOutput.contains("menu")){
			StringArr = printOutput.split("menu");
		}
		for (int i = 1; i < StringArr.length; i++) {
			listMenuList.add(StringArr[i].trim().split(" ")[0].split("\n")[0]);
		}
	}
}
