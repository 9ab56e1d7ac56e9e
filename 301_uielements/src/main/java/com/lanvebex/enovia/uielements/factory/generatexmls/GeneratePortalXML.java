/*
 * Reads a TCL file of portal definitions, applies each requested block to a PortalAdmin in the
 * shared Installer.UIElement_2 tree, then writes the portal XML. The scan uses two passes. One
 * reader yields the bind argument and the names to install. The second buffers each block's lines
 * until a line ending in "]" and replays them through createPortalBlock. Channels are kept as one
 * order string in which '|' separates groups and ',' separates channels. That string is edited in
 * a StringBuilder seeded from the portal's current order and stored back after the replay.
 */
package com.lanvebex.enovia.uielements.factory.generatexmls;

import com.lanvebex.enovia.uielements.GenerateXML;
import com.lanvebex.enovia.uielements.Installer;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.util.Helper;
import com.lanvebex.enovia.uielements.xml.ChannelorderAdmin;
import com.lanvebex.enovia.uielements.xml.PortalAdmin;
import com.lanvebex.enovia.uielements.xml.SettingAdmin;
import com.lanvebex.enovia.uielements.xml.SettingsAdmin;
import com.lanvebex.enovia.uielements.xml.Uielement;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.util.StringList;

public class GeneratePortalXML extends GenerateXML {

	private static final String CHANNEL = "{channel";
	private static final String ADD_CHANNEL = "{add channel";
	private static final String REMOVE_CHANNEL = "{remove channel";
	
	public GeneratePortalXML() {
		super(Helper.UIElement.PORTAL);
	}
	
	/**
	 * The Helper scans consume the first reader, so a second one reads the file from the top; any
	 * failure is rethrown as an InstallerException naming the file.
	 */
	@Override
	protected void readTCLAndGenrateXML(File tclFile, File tempXML, PrintStream output) throws InstallerException {
		String data;
		try {
			try (FileInputStream inputStream1 = new FileInputStream(tclFile);
					BufferedReader reader1 = new BufferedReader(new InputStreamReader(inputStream1))){
					String bindArgument = null;
					Map<String, Integer> elementsToInstall = new HashMap<>();
					bindArgument = Helper.extractingArgumentName(reader1, tclFile);
					elementsToInstall = Helper.extractingListOfUIElementsToInstall(reader1, elementsToInstall, bindArgument, tclFile);
					try (FileInputStream inputStream = new FileInputStream(tclFile);
							BufferedReader tclReader = new BufferedReader(new InputStreamReader(inputStream))){
					String members[] = null;
					PortalAdmin portalAdmin = new PortalAdmin();
					SettingsAdmin settingsAdmin = null;
					List<SettingAdmin> settingAdmins = null;
					ChannelorderAdmin channelorderAdmin = null;
						StringBuilder order = null;
						
					while ((data = tclReader.readLine()) != null) {
						data = Helper.trim(data);
						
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
										k++;
										elementsToInstall.put(elementName, k);
										List<String> dataList = new ArrayList<>();
										String tempData = null;
										while ((tempData = tclReader.readLine()) != null){
											tempData = Helper.trim(tempData);
											if(tempData.startsWith("{property=")&&elementsToInstall.containsKey(elementName)){
												String value = Helper.getValue(tempData);
												portalAdmin = getPortal(value, output);
												portalAdmin.setSymbolicName(value);
												continue;
											}else if(tempData.endsWith("]") && portalAdmin != null){
												// The builder is rebuilt from the stored channel
												// order at each closing "]", so channel lines edit
												// the existing order rather than replacing it.
												order = new StringBuilder();
												settingsAdmin = portalAdmin.getSettings();
												settingAdmins = settingsAdmin.getSetting();
												channelorderAdmin = portalAdmin.getChannelorder();
												
												order.append(channelorderAdmin.getOrder());
												

												if(elementsToInstall.containsKey(elementName)){
													for(String temp :dataList){
														createPortalBlock(temp, portalAdmin, settingsAdmin, settingAdmins, order, output);
													}
											
													portalAdmin.setSettings(settingsAdmin);
													// Stored only after every buffered line has run,
													// because add and remove lines change just the
													// builder.
													channelorderAdmin.setOrder(order.toString());
													}

												// With portalAdmin nulled, a stray "]" cannot replay
												// the block onto the same portal again.
												dataList.clear();
												portalAdmin = null;
												settingAdmins = null;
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
																output.println("Portal block for the element " + elementName +" came more than one time");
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
					// Written once, after all blocks in the file have been applied.
					Helper.genrateXMLFile(tempXML, Helper.UIElement.PORTAL);
				}
			}
		}catch (Exception e) {
			String errorMessage = "Error in processing file: " + tclFile.getPath();
			throw new InstallerException(errorMessage + "\n" + e.getMessage());
		}
		
	}
	
	/**
	 * Looks the name up in the shared tree and registers a new PortalAdmin when absent; an empty
	 * name returns null, and each portal processed prints an info line.
	 */
	private PortalAdmin getPortal(String symbolicName, PrintStream output) {
		PortalAdmin portalAdmin;

		Uielement uielement = Installer.UIElement_2;
		if (symbolicName.equalsIgnoreCase("")) {
			return null;
		}
		portalAdmin = uielement.getPortal(symbolicName);
		if (null == portalAdmin) {
			portalAdmin = new PortalAdmin();
			uielement.setPortal(portalAdmin);
		}

		output.format("%-10s %-20s%-20s\n", "INFO:", "Processing Portal:", symbolicName);

		return portalAdmin;
	}
	
	
	/**
	 * Sends one buffered line by its prefix, first match winning, and reports unknown lines; the
	 * order builder belongs to the caller, which reads it after all lines.
	 */
	private void createPortalBlock(String data, PortalAdmin portalAdmin, SettingsAdmin settingsAdmin, List<SettingAdmin> settingAdmins, StringBuilder order, PrintStream output) throws InstallerException {
		try {
			if (data.startsWith("{name=")) {
				portalAdmin.setName(Helper.getValue(data));
			} else if (data.startsWith("{description=")) {
				portalAdmin.setDescription(Helper.clean(Helper.getValue(data)));
			} else if (data.startsWith("{label=")) {
				portalAdmin.setLabel(Helper.clean(Helper.getValue(data)));
			} else if (data.startsWith("{href=")) {
				portalAdmin.setHref(Helper.clean(Helper.getValue(data)));
			} else if (data.startsWith("{alt=")) {
				portalAdmin.setAlt(Helper.clean(Helper.getValue(data)));
			} else if (data.startsWith("{setting[")) {
				Helper.setSettingInXML(data, settingsAdmin, settingAdmins);
			} else if (data.startsWith("{remove setting")) {
				Helper.removeSetting(data, settingAdmins, output);
			} else if(data.startsWith(CHANNEL)||data.startsWith(ADD_CHANNEL)){
				// Each added channel becomes a new '|' group: "A" then "B" gives "A|B". A
				// channel is skipped only when the same name is already in the order.
				if(order.toString() !=null && order.length()>0){
					if(!Arrays.asList(order.toString().split("[|,]")).contains(Helper.getValue(data)))
						order.append('|').append(Helper.getValue(data));
				} else {
					// An empty order takes the channel as its first group, with no leading '|'.
					order.append(Helper.getValue(data));
				}
			} else if (data.startsWith(REMOVE_CHANNEL)){
				String channelName = Helper.getValue(data);
				String orderdata = order.toString();
				// The substring test only gates the rebuild, and the loop keeps all but exact
				// matches: with "A,B|C", removing "B" gives "A|C", and removing "C" empties its
				// group, which is dropped, giving "A,B".
				if(orderdata !=null && order.length()>0 && orderdata.contains(channelName)){
					output.format("%-10s %-20s%-20s\n", "WARNING:", "Remove Removing Channel:",channelName);
					
					// Groups are separated by '|', channels within a group by ','
					List<String> orderList = (List<String>)FrameworkUtil.split(orderdata, "|");
				
					StringList channelToReuse = null;
					StringList channelList = new StringList();
					StringList remainingGroups = new StringList();
					for(String channel : orderList){
						channelToReuse =  FrameworkUtil.split(channel, ",");
						for(Iterator<?> itr =channelToReuse.iterator(); itr.hasNext();){
							String channelToCheck = (String)itr.next();
							if(!channelToCheck.toString().equals(channelName)){
								channelList.add(channelToCheck);
							}
						}
						if(channelList.size()>0){
							remainingGroups.add(FrameworkUtil.join(channelList, ","));
						}
						// A fresh list per group keeps the channels of one group out of the next.
						channelList = new StringList();
						
					}
					// Rewritten in place, since the caller holds this builder and stores its final
					// text.
					order.delete(0, order.length());
					order.append(FrameworkUtil.join(remainingGroups, "|"));
				}
			}
			else {
				Helper.printUnprocessedLine(data, output);
			}

		} catch (Exception e) {
			String errorMessage = "Error in processing portal: " + portalAdmin.getSymbolicName();
			throw new InstallerException(errorMessage + "\n" + e.getMessage());
		}
	}
}
