/*
 * Reads a TCL file that defines menus, applies each requested menu block to a MenuAdmin in the
 * shared Installer.UIElement_2 tree, then writes the temporary menu XML. A first reader yields the
 * bind argument name and the map of element names to install. A second reader finds each matching
 * "set ... \" block and buffers its lines until a line ending in "]". It then replays them through
 * createMenuBlock. createMenuBlock sends each line by its prefix to a MenuAdmin setter or to the
 * helpers that add, remove and order children, all of which act on the one child list of the
 * current menu.
 */
package com.lanvebex.enovia.uielements.factory.generatexmls;

import com.lanvebex.enovia.uielements.GenerateXML;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.ChildAdmin;
import com.lanvebex.enovia.uielements.xml.ChildsAdmin;
import com.lanvebex.enovia.uielements.xml.MenuAdmin;
import com.lanvebex.enovia.uielements.xml.SettingAdmin;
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

public class GenerateMenuXML extends GenerateXML {

	public GenerateMenuXML() {
		super(Helper.UIElement.MENU);
	}

	/**
	 * The file is opened twice because the two Helper scans consume the first reader, and the
	 * second reader must start again from the top. Any exception from either pass, including index
	 * errors on badly formed lines, is rethrown as an InstallerException carrying the file path
	 * and the original message.
	 */
	@Override
	protected void readTCLAndGenrateXML(File tclFile, File tempXML, PrintStream output) throws InstallerException {
		String data;
		try {
			try (FileInputStream inputStream1 = new FileInputStream(tclFile);
				BufferedReader reader1 = new BufferedReader(new InputStreamReader(inputStream1))){
				String bindArgument = null;
				// Maps each element name to install to how many times its block header has been
				// seen.
				Map<String, Integer> elementsToInstall = new HashMap<>();
				bindArgument = Helper.extractingArgumentName(reader1, tclFile);
				elementsToInstall = Helper.extractingListOfUIElementsToInstall(reader1, elementsToInstall, bindArgument, tclFile);
				
				try (FileInputStream inputStream = new FileInputStream(tclFile);
						BufferedReader tclReader = new BufferedReader(new InputStreamReader(inputStream))){
					String members[] = null;
					MenuAdmin menuAdmin = new MenuAdmin();
					SettingsAdmin settingsAdmin = null;
					List<SettingAdmin> settingAdmins = null;
					ChildsAdmin childsAdmin = null;
					List<ChildAdmin> childAdmins = null;

					while ((data = tclReader.readLine()) != null) {
						data = Helper.trim(data);

						// A block opens only on a trimmed line starting with "set" and ending in a
						// backslash; the token after "set" is cut at any backslash, so both "set
						// myMenu \" and "set myMenu\" give "myMenu".
						if(data.startsWith("set") && data.endsWith("\\")){
							String elementName = null;
							members = data.split(" ");
							int i;
							for(i = 0; i< members.length; i++){
								if(members[i].equals("set")){
									elementName = members[i+1];
									if(elementName.contains("\\")){
										elementName = elementName.substring(0, elementName.indexOf("\\")).trim();
									}
									if(elementsToInstall.containsKey(elementName)){
										int k =elementsToInstall.get(elementName) ;
										// This first sighting is counted without a warning; later
										// headers met inside the inner loop warn once the count
										// passes 1.
										k++;
										elementsToInstall.put(elementName, k);
										List<String> dataList = new ArrayList<>();
										String tempData = null;
										// Reads the block body from the same reader, so lines
										// consumed here are never seen by the outer loop.
										while ((tempData = tclReader.readLine()) != null){
											tempData = Helper.trim(tempData);
											// The property line picks the target menu, registering
											// a new one when the shared tree lacks it, and is
											// itself not buffered.
											if(tempData.startsWith("{property=")&&elementsToInstall.containsKey(elementName)){
												String value = Helper.getValue(tempData);
												menuAdmin = getMenu(value, output);
												menuAdmin.setSymbolicName(value);
												continue;
											}else if(tempData.endsWith("]") && menuAdmin != null){
												settingsAdmin = menuAdmin.getSettings();
												settingAdmins = settingsAdmin.getSetting();
												childsAdmin = menuAdmin.getChilds();
												childAdmins = childsAdmin.getChild();

												if(elementsToInstall.containsKey(elementName)){
													for(String temp :dataList){
														createMenuBlock(temp, menuAdmin, settingsAdmin, settingAdmins, childsAdmin , childAdmins, output);
													}

													// Without a name, fall back to the part of the symbolic name after the first underscore
													if(menuAdmin.getName() == null || menuAdmin.getName().isEmpty()){
														// For "menu_Tools" the '_' is at index 4, so the
														// name becomes "Tools"; with no underscore the index
														// is -1 and the whole symbolic name is used.
														String nameSymbolic= menuAdmin.getSymbolicName().substring(menuAdmin.getSymbolicName().indexOf('_')+1, menuAdmin.getSymbolicName().length());
														menuAdmin.setName(nameSymbolic);
														output.println("ERROR : Name for "+ menuAdmin.getSymbolicName() + " is not present in file "+tclFile.getCanonicalPath());
													}

													menuAdmin.setSettings(settingsAdmin);
													menuAdmin.setChilds(childsAdmin);
												}

												// With menuAdmin nulled, a later "]" can flush only
												// after a new property line, so the same buffer is
												// never replayed onto the previous menu.
												dataList.clear();
												menuAdmin = null;
												childsAdmin = null;
												settingAdmins = null;
												childAdmins = null;
												settingsAdmin = null;

											}else if (tempData.startsWith("set") && tempData.endsWith("\\") && !tempData.startsWith("set "+bindArgument)){
												members = tempData.split(" ");
												for(int j = 0; j< members.length; j++){
													if(members[j].equals("set")){
														elementName = members[j+1];
														if(elementName.contains("\\")){
															elementName = elementName.substring(0, elementName.indexOf("\\")).trim();
														}
														if(elementsToInstall.containsKey(elementName)){
															int count = elementsToInstall.get(elementName);
															if(++count>1)
																output.println("Menu block for the element " + elementName +" came more than one time");
															elementsToInstall.put(elementName, count);
															break;
														}
													}
												}
											}else if(tempData.startsWith("set "+bindArgument)){break;}
											else if(elementsToInstall.containsKey(elementName)){
												dataList.add(tempData);
											}
										}
									}
								}
							}
						}
					}
					// Called once after the whole file is scanned, so every block is applied to
					// the shared tree before the menu XML is written.
					Helper.genrateXMLFile(tempXML, Helper.UIElement.MENU);
				}
			}
		}catch (Exception e) {
			String errorMessage = "Error in processing file: " + tclFile.getPath();
			throw new InstallerException(errorMessage + "\n" + e.getMessage());
		}
	}

	/**
	 * Adds the value as a child of type Menu unless a child of either type already has that
	 * symbolic name, compared case-insensitively; childAdmins is the list held by childsAdmin, so
	 * children added by earlier lines count.
	 */
	private void addMenuInXML (String data,ChildsAdmin childsAdmin,List<ChildAdmin> childAdmins) throws InstallerException{
		try {
			ChildAdmin childAdmin = new ChildAdmin();
			String value = Helper.getValue(data);

			if(null!= childAdmins && !childAdmins.isEmpty()){
				Boolean notPresent = true;
				for(ChildAdmin adminItem : childAdmins){
					if(value.equalsIgnoreCase(adminItem.getSymbolicName()))
						notPresent = false;
				}
				if(notPresent){
					childAdmin.setSymbolicName(value);
					childAdmin.setType("Menu");
					childsAdmin.setChild(childAdmin);
				}
			}else{
				childAdmin.setSymbolicName(value);
				childAdmin.setType("Menu");
				childsAdmin.setChild(childAdmin);
			}

		} catch (Exception e) {
			String errorMessage = "Error in processing line: " + data;
			throw new InstallerException(errorMessage + "\n" + e.getMessage());
		}
	}
	/**
	 * Removes the first child whose symbolic name matches case-insensitively, whatever its type,
	 * so a "remove menu" line can also drop a command of that name; the loop stops right after
	 * removing, so the for-each never advances over the changed list.
	 */
	private void removeChildFromXML(String data,List<ChildAdmin> childAdmins, PrintStream output){
		data = Helper.getValue(data);
		if(null!= childAdmins && !childAdmins.isEmpty()){
			for(ChildAdmin adminItem : childAdmins){
				if(data.equalsIgnoreCase(adminItem.getSymbolicName())){
					output.format("%-10s %-20s%-20s\n", "WARNING:", "Removing child:",adminItem.getSymbolicName());
					childAdmins.remove(adminItem);
					break;
				}
			}
		}
	}
	/**
	 * Same rule as addMenuInXML with type Command: an existing child of either type with that name
	 * blocks the add.
	 */
	private void setCommand(String data,ChildsAdmin childsAdmin,List<ChildAdmin> childAdmins) throws InstallerException{
		try {
			ChildAdmin childAdmin = new ChildAdmin();
			String value = Helper.getValue(data);
			if(null!= childAdmins && !childAdmins.isEmpty()){
				Boolean notPresent = true;
				for(ChildAdmin adminItem : childAdmins){
					if(value.equalsIgnoreCase(adminItem.getSymbolicName()))
						notPresent = false;
				}
				if(notPresent){
					childAdmin.setSymbolicName(value);
					childAdmin.setType("Command");
					childsAdmin.setChild(childAdmin);
				}
			}else{
				childAdmin.setSymbolicName(value);
				childAdmin.setType("Command");
				childsAdmin.setChild(childAdmin);
			}
		} catch (Exception e) {
			String errorMessage = "Error in processing line: " + data;
			throw new InstallerException(errorMessage + "\n" + e.getMessage());
		}
	}
	/**
	 * Returns the menu already registered under this name in the shared tree, or registers a new
	 * MenuAdmin there; an empty name returns null before any lookup.
	 */
	private MenuAdmin getMenu(String symbolicName, PrintStream output) {
		MenuAdmin menuAdmin;

		Uielement uielement = Installer.UIElement_2;
		if (symbolicName.equalsIgnoreCase("")) {
			return null;
		}
		menuAdmin = uielement.getMenu(symbolicName);
		if (null == menuAdmin) {
			menuAdmin = new MenuAdmin();
			uielement.setMenu(menuAdmin);
		}

		output.format("%-10s %-20s%-20s\n", "INFO:", "Processing Menu:", symbolicName);

		return menuAdmin;
	}
	/**
	 * For "{{command=Cmd} {set order=3}}" the name runs from index 10, just after "{command=", to
	 * the first '}' at 13, giving "Cmd". The order runs from index 26, after "} {set order=", to
	 * the first "}}" at 27, giving "3". Every child matching case-insensitively gets that order,
	 * and a line without these markers throws and is wrapped.
	 */
	private void setCommandOrder(String data,List<ChildAdmin> childAdmins) throws InstallerException{
		try {
			String commandNameTemp = "{command=";
			String orderTemp = "} {set order=";

			String commandName = data.substring(data.indexOf(commandNameTemp)+commandNameTemp.length(), data.indexOf('}', 0));
			String order = data.substring(data.indexOf(orderTemp)+orderTemp.length(), data.indexOf("}}", 0));

			if(null!= childAdmins && !childAdmins.isEmpty() && !order.isEmpty() && !commandName.isEmpty()){
				for(ChildAdmin adminItem : childAdmins){
					if(commandName.equalsIgnoreCase(adminItem.getSymbolicName())){
						adminItem.setOrder(order);
					}
				}
			}

		} catch (Exception e) {
			String errorMessage = "Error in processing line: " + data;
			throw new InstallerException(errorMessage + "\n" + e.getMessage());
		}
	}
	/**
	 * Parses like setCommandOrder with "{menu=" as the name marker, and matches children of either
	 * type.
	 */
	private void setMenuOrder(String data,List<ChildAdmin> childAdmins) throws InstallerException{
		try {
			String commandNameTemp = "{menu=";
			String orderTemp = "} {set order=";

			String menuName = data.substring(data.indexOf(commandNameTemp)+commandNameTemp.length(), data.indexOf('}', 0));
			String order = data.substring(data.indexOf(orderTemp)+orderTemp.length(), data.indexOf("}}", 0));

			if(null!= childAdmins && !childAdmins.isEmpty() && !order.isEmpty() && !menuName.isEmpty()){
				for(ChildAdmin adminItem : childAdmins){
					if(menuName.equalsIgnoreCase(adminItem.getSymbolicName())){
						adminItem.setOrder(order);
					}
				}
			}

		} catch (Exception e) {
			String errorMessage = "Error in processing line: " + data;
			throw new InstallerException(errorMessage + "\n" + e.getMessage());
		}
	}
	/**
	 * Prefixes are tested in this order and the first match wins, so "{remove command" is never
	 * taken as "{command"; ordering lines start with "{{" and so skip the "{command" and "{menu"
	 * checks.
	 */
	private void createMenuBlock(String data, MenuAdmin menuAdmin, SettingsAdmin settingsAdmin,List<SettingAdmin> settingAdmins, ChildsAdmin childsAdmin,List<ChildAdmin> childAdmins, PrintStream output) throws InstallerException {
		try {
			if (data.startsWith("{name=")) {
				String name = Helper.getValue(data);
				String prvName = menuAdmin.getName();
				// A repeated name line overwrites the earlier name, and the old one is printed
				// only when it differs.
				if(prvName !=null){
					if(!name.equals(prvName)){
						output.format("%-10s %-20s%-20s\n", "INFO:", "Earlier Name:", prvName);
					}
				}
				menuAdmin.setName(name);
			} else if (data.startsWith("{description=")) {
				menuAdmin.setDescription(Helper.clean(Helper.getValue(data)));
			} else if (data.startsWith("{label=")) {
				menuAdmin.setLabel(Helper.clean(Helper.getValue(data)));
			} else if (data.startsWith("{href=")) {
				menuAdmin.setHref(Helper.clean(Helper.getValue(data)));
			} else if (data.startsWith("{alt=")) {
				menuAdmin.setAlt(Helper.clean(Helper.getValue(data)));
			} else if (data.startsWith("{setting[")) {
				Helper.setSettingInXML(data, settingsAdmin, settingAdmins);
			} else if (data.startsWith("{remove setting")) {
				Helper.removeSetting(data, settingAdmins, output);
			}else if(data.startsWith("{command")||data.startsWith("{add command")){
				setCommand(data, childsAdmin , childAdmins);
			}else if (data.startsWith("{remove command")||data.startsWith("{remove menu")){
				removeChildFromXML(data, childAdmins,output);
			}else if (data.startsWith("{menu")||data.startsWith("{add menu")){
				addMenuInXML(data, childsAdmin, childAdmins);
			} else if (data.startsWith("{{command=") && data.contains("{set order=")){
				setCommandOrder(data, childAdmins);
			}else if (data.startsWith("{{menu=") && data.contains("{set order=")){
				setMenuOrder(data, childAdmins);
			}
			else {
				Helper.printUnprocessedLine(data, output);
			}

		} catch (Exception e) {
			String errorMessage = "Error in processing menu: " + menuAdmin.getSymbolicName();
			throw new InstallerException(errorMessage + "\n" + e.getMessage());
		}
	}
	
	
}
