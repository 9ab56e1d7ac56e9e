package com.lanvebex.enovia.uielements.factory;

import com.lanvebex.enovia.uielements.GenerateXML;
import com.lanvebex.enovia.uielements.Install;
import com.lanvebex.enovia.uielements.InstallerException;
import com.lanvebex.enovia.uielements.factory.generatexmls.GenerateAppBusXML;
import com.lanvebex.enovia.uielements.factory.generatexmls.GenerateChannelXML;
import com.lanvebex.enovia.uielements.factory.generatexmls.GenerateCommandXML;
import com.lanvebex.enovia.uielements.factory.generatexmls.GenerateFormXML;
import com.lanvebex.enovia.uielements.factory.generatexmls.GenerateJPOXML;
import com.lanvebex.enovia.uielements.factory.generatexmls.GenerateMenuXML;
import com.lanvebex.enovia.uielements.factory.generatexmls.GeneratePortalXML;
import com.lanvebex.enovia.uielements.factory.generatexmls.GenerateTableXML;
import com.lanvebex.enovia.uielements.factory.installuielements.AppBusInstall;
import com.lanvebex.enovia.uielements.factory.installuielements.ChannelInstall;
import com.lanvebex.enovia.uielements.factory.installuielements.CommandInstall;
import com.lanvebex.enovia.uielements.factory.installuielements.FormInstall;
import com.lanvebex.enovia.uielements.factory.installuielements.JPOInstall;
import com.lanvebex.enovia.uielements.factory.installuielements.MenuInstall;
import com.lanvebex.enovia.uielements.factory.installuielements.PageInstall;
import com.lanvebex.enovia.uielements.factory.installuielements.PortalInstall;
import com.lanvebex.enovia.uielements.factory.installuielements.PreInstallChannel;
import com.lanvebex.enovia.uielements.factory.installuielements.PreInstallCommand;
import com.lanvebex.enovia.uielements.factory.installuielements.PreInstallForm;
import com.lanvebex.enovia.uielements.factory.installuielements.PreInstallMenu;
import com.lanvebex.enovia.uielements.factory.installuielements.PreInstallPortal;
import com.lanvebex.enovia.uielements.factory.installuielements.PreInstallTable;
import com.lanvebex.enovia.uielements.factory.installuielements.TableInstall;
import com.lanvebex.enovia.uielements.util.Helper;

/**
 * Factory class to create different UI elements as per the object name passed
 * 
 *
 */
public final class UIElementFactory {

	private UIElementFactory() {
		// Creating this private constructor to prevent class from instantiating externally
	}
	
	/**
	 * Factory method to install UI element
	 * @param UIElement as an enum
	 * @return Install object
	 * @throws InstallerException
	 */
	public static Install installElement(final Helper.UIElement obj) throws InstallerException {
		 Install installableObject = null;
		 
		 // Every constant is mapped to a fresh instance, so callers never share installer state; a
		 // constant without a case reaches the default and throws instead of returning null.
		 switch (obj) {
		 
		 	//Case JPO- Just install the JPO
		 	case JPO:
		 		installableObject = new JPOInstall();
		 		break;
		 		
		 	// Case Preinstall command- Any preliminary changes needed by command should be done here
		 	case PREINSTALLCOMMAND:
		 		installableObject = new PreInstallCommand();
		 		break;
		 		
		 	// Case Preinstall menu- Any preliminary changes needed by menu should be done here
		 	case PREINSTALLMENU:
		 		installableObject = new PreInstallMenu();
		 		break;
		 		
		 	// Case Preinstall form- Any preliminary changes needed by form should be done here
		 	case PREINSTALLFORM:
		 		installableObject = new PreInstallForm();
		 		break;
		 		
		 	// Case Preinstall channel
		 	case PREINSTALLCHANNEL:
		 		installableObject = new PreInstallChannel();
		 		break;
		 		
		 	// Case Preinstall portal
		 	case PREINSTALLPORTAL:
		 		installableObject = new PreInstallPortal();
		 		break;
		 		
		 	// Case Preinstall table
		 	case PREINSTALLTABLE:
		 		installableObject = new PreInstallTable();
		 		break;
		 		
		 	// Case install command
		 	case COMMAND:
		 		installableObject = new CommandInstall();
		 		break;
		 		
		 	// Case install menu
		 	case MENU:
		 		installableObject = new MenuInstall();
		 		break;
		 		
		 	// Case install form
		 	case FORM:
		 		installableObject = new FormInstall();
		 		break;
		 		
		 	// Case install channel
		 	case CHANNEL:
		 		installableObject = new ChannelInstall();
		 		break;
		 		
		 	// Case install portal
		 	case PORTAL:
		 		installableObject = new PortalInstall();
		 		break;
		 		
		 	//Case Tabel install 
		 	case TABLE:
		 		installableObject = new TableInstall();
		 		break;
		 	// Case Page install
            case PAGE:
                installableObject = new PageInstall();
                break;
            // Case AppBus install
            case APPBUS:
                installableObject = new AppBusInstall();
                break;
		 	// Reached by any enum constant without a case above, including any added to
		 	// Helper.UIElement later, so a new element must get a case here before it can be
		 	// installed.
		 	default:
		 		throw new InstallerException(obj.getUIElement() + " is not supported.");
		 
		 }
		 
		 // Never null here, since every path either assigns an instance or throws.
		 return installableObject;
		
	}
	
	/**
	 * Factory method to create the XML generator for a UI element
	 * @param UIElement as an enum
	 * @return GenerateXML object, or null if the element is not supported
	 */
	public static GenerateXML generateXMLFromTCL(final Helper.UIElement obj) {
		
		GenerateXML generateObject = null;
		
		// Unlike installElement, an unsupported element does not throw; PAGE and the pre-install
		// constants fall through and yield null, so callers must check the result.
		switch (obj) {
		
			case JPO:
				generateObject = new GenerateJPOXML();
				break;
				
			case COMMAND:
				generateObject = new GenerateCommandXML();
				break;
				
			case MENU:
				generateObject = new GenerateMenuXML();
				break;
				
			case FORM:
				generateObject = new GenerateFormXML();
				break;
				
			case CHANNEL:
				generateObject = new GenerateChannelXML();
				break;
				
			case PORTAL:
				generateObject = new GeneratePortalXML();
				break;
				
			case TABLE:
				generateObject = new GenerateTableXML();
				break;
	        case APPBUS:
                generateObject = new GenerateAppBusXML();
                break;	
			// Leaves generateObject null on purpose; the contract is a null return rather than an
			// exception.
			default:
				
		
		}
		
		return generateObject;
		
	}

	
}
