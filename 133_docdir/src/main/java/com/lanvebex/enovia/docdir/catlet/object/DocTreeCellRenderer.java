package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;

/**
 * This renderer formats the DocumentDirector. Each element of the tree is
 * assigned an icon representing the type of the
 * element.
 */
public class DocTreeCellRenderer extends MultiIconTreeCellRenderer {
	/**
	 * Icon to use for 'expanded' folders.
	 */
	private static final String OPENED_FOLDER = "Resources/16x16_Folder_open_wd.gif";

	/**
	 * Icon to use for 'collapsed' folders.
	 */
	private static final String CLOSED_FOLDER = "Resources/16x16_Folder_closed_wc.gif";

	/**
	 * Icon to use for Iterations.
	 */
	private static final String ITERATION = "Resources/16x16_Iteration.gif";

	/**
	 * Icon to use for latest Iterations.
	 */
	private static final String ITERATION_PREF = "Resources/16x16_PrefIteration.gif";

	/**
	 * Icon to use for checked in Revisions.
	 */
	private static final String NEW_REVISION_IN = "Resources/16x16_CheckedInDoc.gif";

	/**
	 * Icon to use for checked out Revisions.
	 */
	private static final String NEW_REVISION_OUT = "Resources/16x16_CheckedOutDoc.gif";

	/**
	 * Icon for preferred Format.
	 */
	private static final String PREF_FORMAT = "Resources/16x16_Doc_PrefFormat.gif";

	/**
	 * Icon for Format.
	 */
	private static final String FORMAT = "Resources/16x16_DocFormat.gif";

	/**
	 * Icon to use for Tables of Contents.
	 */
	private static final String TABLE = "Resources/16x16_TOC.gif";

	/**
	 * Icon for preferred CATIA Format.
	 */
	private static final String PREF_FORMAT_CATIA = "Resources/16x16_CATIA_PrefFormat.gif";

	/**
	 * Icon for CATIA Format.
	 */
	private static final String FORMAT_CATIA = "Resources/16x16_CATIA.gif";

	/**
	 * Icon for preferred HTML Format.
	 */
	private static final String PREF_FORMAT_HTML = "Resources/16x16_HTML_PrefFormat.gif";

	/**
	 * Icon for HTML Format.
	 */
	private static final String FORMAT_HTML = "Resources/16x16_HTML.gif";

	/**
	 * Icon for preferred document Format.
	 */
	private static final String PREF_FORMAT_DOC = "Resources/16x16_Doc_PrefFormat.gif";

	/**
	 * Icon for document Format.
	 */
	private static final String FORMAT_DOC = "Resources/16x16_DocFormat.gif";

	/**
	 * Icon to use for locked objects.
	 */
	private static final String LOCKED = "Resources/16x16_GrayLock.gif";

	/**
	 * Icon to use for unlocked objects.
	 */
	private static final String UNLOCKED = "Resources/16x16_Unlocked.gif";

	/**
	 * Icon to use for objects locked by the user.
	 */
	private static final String MYLOCK = "Resources/16x16_GreenLock.gif";

	/**
	 * Icon to use for objects locked by someone else.
	 */
	private static final String OTHERLOCK = "Resources/16x16_RedLock.gif";

	/**
	 * Large icon to use for unlocked objects.
	 */
	private static final String BIG_UNLOCKED = "Resources/20x32UnLocked.gif";

	/**
	 * Large icon to use for objects locked by the user.
	 */
	private static final String BIG_MYLOCK = "Resources/20x32GreenLock.gif";

	/**
	 * Large icon to use for objects locked by someone else.
	 */
	private static final String BIG_OTHERLOCK = "Resources/20x32RedLock.gif";

	/**
	 * Icon to use for VPMPart.
	 */
	private static final String VPMPART = "Resources/16x16_Part.gif";

	/**
	 * Icon to use for Part Root.
	 */
	private static final String PART_ROOT = "Resources/StandardParts.gif";

	/**
	 * Icon to use for Catalog Root.
	 */
	private static final String CATALOG_ROOT = "Resources/CatalogEditor.gif";

	/**
	 * Icon to use for Catalog.
	 */
	private static final String CATALOG = "Resources/16x16_Catalog.gif";

	/**
	 * Icon to use for ECO.
	 */
	private static final String EC_ICON = "Resources/16x16_ChangeOrder.gif";

	/**
	 * Icon to use for ECR.
	 */
	private static final String ECR_ICON = "Resources/16x16_ChangeRequest.gif";

	/**
	 * Icon to use for People.
	 */
	private static final String PEOPLE_ICON = "Resources/16x16_People.gif";

	/**
	 * Icon to use for Organization.
	 */
	private static final String ORG_ICON = "Resources/16x16_PeopleResponsible.gif";

	/**
	 * Icon to use for Action.
	 */
	private static final String ACTION_ICON = "Resources/16x16_Action.gif";

	/**
	 * Icon to use for Unknown Objects.
	 */
	private static final String UNKNOWN = "Resources/16x16_Attachment.gif";

	/**
	 * Icon to use for Part.
	 */
	private static final String PART = "Resources/16x16_StdParts.gif";

	/**
	 * Icon to use for Documents in a Catalog.
	 */
	private static final String CATALOG_DOC = "Resources/16x16_DocumentMan.gif";

	/**
	 * Icon to use for Associated Links.
	 */
	private static final String S_ASSOCIATED_LINKS = "Resources/16x16_AssocLink.gif";

	/**
	 * Icon to use for Hierarchical Links.
	 */
	private static final String HIERARCHICAL_LINKS = "Resources/attachdoc.gif";

	/**
	 * Icon to use for Small Hierarchical Links.
	 */
	private static final String S_HIERARCHICAL_LINKS = "Resources/16x16_HierarchicalLinks.gif";

	/**
	 * Icon to use for Small External Links.
	 */
	private static final String S_EXTERNAL_LINKS = "Resources/16x16_HierarchicalLinks.gif";

	/**
	 * Icon to use for objects shown in the default document view.
	 */
	private static final String DOC_DIR = "Resources/DocumentManagement.gif";

	/**
	 * Icon to use for Folder root.
	 */
	private static final String FOLDER_ROOT = "Resources/16x16_Folder_closed.gif";

	/**
	 * Icon to use for Folders.
	 */
	private static final String FOLDER = "Resources/16x16_Folder_closed.gif";

	/**
	 * Icon to use for Document root.
	 */
	private static final String DOC_ROOT = "Resources/ContentManagement.gif";

	/**
	 * Icon for Full Text Search.
	 */
	private static final String FULL_TEXT = "Resources/FullTextSearch_VT.gif";

	/**
	 * Icon for Search.
	 */
	private static final String SEARCH = "Resources/Open_HT.gif";

	/**
	 * Icon to use for Master Documents.
	 */
	private static final String MASTER = "Resources/master_document.gif";

	/**
	 * Icon to use for Associated Links.
	 */
	private static final String ASSOCIATED_LINKS = "Resources/attachdoc.gif";

	/**
	 * Icon to use for URL.
	 */
	private static final String URL = "Resources/url.gif";

	/**
	 * Icon for files in a vault.
	 */
	private static final String FILE_VAULT = "Resources/file_vault.gif";

	/**
	 * Icon for user files.
	 */
	private static final String FILE_USER = "Resources/file_user.gif";

	/**
	 * Icon for external files.
	 */
	private static final String FILE_EXT = "Resources/file_ext.gif";

	/**
	 * Icon for checked in document sheet.
	 */
	private static final String SHEET_IN = "Resources/sheet_in.gif";

	/**
	 * Icon for checked out document sheet.
	 */
	private static final String SHEET_OUT = "Resources/sheet_out.gif";

	/**
	 * Icon for revision history root.
	 */
	private static final String HISTORY_ROOT = "Resources/history_root.gif";

	/**
	 * Icon for revision history entries.
	 */
	private static final String HISTORY_DETAIL = "Resources/history_detail.gif";

	/**
	 * Color to use for selected nodes.
	 */
	static Color selectedBackgroundColor = new Color(5, 51, 128);

	/**
	 * selected foreground colors.
	 */
	static Color selectedForegroundColor = new Color(205, 205, 205);

	/**
	 * hash table to use for icons.
	 */
	private Hashtable imageBank;

	/**
	 * boolean to determine if an object is locked.
	 */
	private boolean bLock = false;

	/**
	 * boolean to determine if an object is locked by user.
	 */
	private boolean mLock = true;

	/**
	 * Bold font.
	 */
	private Font boldFont;

	/**
	 * default font.
	 */
	private Font defaultFont;

	/**
	 * italic font.
	 */
	private Font italicFont;

	/**
	 * no argument constructor for DocTreeCellRenderer.
	 */
	public DocTreeCellRenderer() {
		imageBank = new Hashtable();
		initFonts();
	}

	/**
	 * initialize the fonts.
	 */
	private void initFonts() {
		defaultFont = new Font("Helvetica", Font.PLAIN, 12);
		boldFont = new Font("Helvetica", Font.BOLD, 12);
		italicFont = new Font("Helvetica", Font.ITALIC, 12);

	}

	/**
	 * get the icon for a path.
	 * @param imagePath 
	 * 			the location of image
	 * @return the cached icon, or null if it could not be loaded.
	 */
	private ImageIcon getImageIcon(String imagePath) {
		// Icons are cached per path for the life of the renderer. A path that fails to load is not
		// cached, so it is tried again, and logged again, on each paint.
		ImageIcon img = null;
		img = (ImageIcon) imageBank.get(imagePath);
		if (img != null) {
			return img;
		} else {
			try {
				String pathName = imagePath;
				Image image = null;

				try {
					// UnsatisfiedLinkError is caught here so that image stays null and the failure
					// is reported below. The outer catch only sees errors thrown after this point.
					image = ImageLoader.loadImagefromClassRoot(pathName);
				} catch (java.lang.UnsatisfiedLinkError ule) {
					DocDirUtil.trace.println("UnsatisfiedLinkError");
				}

				if (image == null) {
					System.out.println("ERROR! DocTreeCellRenderer::getImageIcon");
					System.out.println("   Failed to load image " + pathName);
					return null;
				} else {
					Object imgSource = image.getSource();

					// An image whose source is null is neither cached nor wrapped, so the caller
					// gets null. The caller's setIcon then appends null to the icon list.
					if (imgSource == null) {
						return null;
					}
				}
				img = new ImageIcon(image);
				imageBank.put(imagePath, img);
				return img;
			} catch (java.lang.UnsatisfiedLinkError ule) {
				DocDirUtil.trace.println("UnsatisfiedLinkError");
			} catch (java.lang.NullPointerException npe) {
				DocDirUtil.trace.println("NullPointerException");
			} catch (Exception e) {
				System.out.println("ERROR! DocTreeCellRenderer::getImageIcon");
				System.out.println("   Failed to load image " + imagePath);
				e.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * Draws the type icon and then the lock icon; with the appending setIcon both are shown. Every
	 * node property read must be non-null, because equals is called on the returned value.
	 */
	private void setRevisionView(DocumentNode value) {

		bLock = ((EnovigatorNode) value).getStringValue("is_locked")
				.equals("1");
		mLock = ((EnovigatorNode) value).getStringValue("my_lock").equals("1");

		// set the Associated Links Icon
		if (value.isHierarchicalLink()) {
			setIcon(getImageIcon(S_HIERARCHICAL_LINKS));
		}
		setText(value.getLongName());
		setFont(defaultFont);

		// change icons based on Revisions status
		if (((EnovigatorNode) value).getStringValue("V_IsCheckedIn").equals("TRUE")) {
			setIcon(getImageIcon(NEW_REVISION_IN));
			setToolTipText(EnoviaLanguage.DocumentDirectorRB.getString("ciToolTipTag"));
		} else {
			setIcon(getImageIcon(NEW_REVISION_OUT));
			setToolTipText(EnoviaLanguage.DocumentDirectorRB.getString("coToolTipTag"));
			// A checked-out revision is always treated as locked. Whether the lock shows as mine
			// or another's still depends on my_lock.
			bLock = true;
		}

		// set the Lock Icon
		if (bLock) {
			setFont(defaultFont);
			ImageIcon lock = null;
			if (mLock) {
				lock = getImageIcon(MYLOCK);
			} else {
				lock = getImageIcon(OTHERLOCK);
			}
			if (lock != null) {
				setIcon(lock);
				setToolTipText(EnoviaLanguage.DocumentDirectorRB.getString("lockToolTipTag"));
			} else {
				System.out.println("Lock Icon is null");
			}
		} else {
			setFont(defaultFont);
			setIcon(getImageIcon(UNLOCKED));
			setToolTipText(EnoviaLanguage.DocumentDirectorRB.getString("unlockToolTipTag"));
		}
	}

	private void setTOCView(DocumentNode value) {
		// Assumes the XNode has at least two child nodes: index 0 for the document and index 1 for
		// the table of contents. A shorter array throws ArrayIndexOutOfBoundsException during
		// painting.
		XNode node = value.getXNode();
		DocumentNode docNode = new DocumentNode(node, node.Nodes[0], "", "");
		EnovigatorNode tocNode = new DocumentNode(node, node.Nodes[1], "", "");

		// Both references come straight from constructors, so this test is always true.
		if ((docNode != null) && (tocNode != null)) {
			String val = node.Nodes[1].Name;
			// Falls back to the document id and version when the TOC has no name. For example, id
			// "D100" and version "B" give "D100 B".
			if ((val == null) || (val.length() == 0)) {
				String docVal = docNode.getValue("V_ID");
				String fVal = tocNode.getValue("V_version");
				val = docVal + " " + fVal;
			}
			setText(val);
		}

		setFont(defaultFont);
		// When the node is a hierarchical link, the link icon is shown before the table icon,
		// because icons accumulate.
		if (value.isHierarchicalLink()) {
			setIcon(getImageIcon(S_HIERARCHICAL_LINKS));
		}
		setIcon(getImageIcon(TABLE));

		bLock = ((EnovigatorNode) value).getStringValue("is_locked")
				.equals("1");
		mLock = ((EnovigatorNode) value).getStringValue("my_lock").equals("1");

		// set the Lock Icon
		if (bLock) {
			setFont(defaultFont);
			ImageIcon lock = null;
			if (mLock) {
				lock = getImageIcon(MYLOCK);
			} else {
				lock = getImageIcon(OTHERLOCK);
			}
			if (lock != null) {
				setIcon(lock);
				setToolTipText("Locked");
			} else {
				System.out.println("Lock Icon is null");
			}
		} else {
			setFont(defaultFont);
			setIcon(getImageIcon(UNLOCKED));
			setToolTipText("Unlocked");
		}

	}

	private void setFolderView(DocumentNode value) {
		setFont(defaultFont);
		setIcon(getImageIcon(FOLDER));

		bLock = ((EnovigatorNode) value).getStringValue("is_locked")
				.equals("1");
		mLock = ((EnovigatorNode) value).getStringValue("my_lock").equals("1");

		// Put the lock on the folder
		if (bLock) {

			setFont(defaultFont);
			ImageIcon lock = null;
			if (mLock) {
				lock = getImageIcon(MYLOCK);
			} else {
				lock = getImageIcon(OTHERLOCK);
			}
			if (lock != null) {
				setIcon(lock);
				setToolTipText("Locked");
			} else {
				System.out.println("Lock Icon is null");
			}
		} else {
			setFont(defaultFont);
			setIcon(getImageIcon(UNLOCKED));
			setToolTipText("Unlocked");
		}
	}

	/**
	 * The label is the localized sheet prefix, then the sheet number, then ": " and the version.
	 * Sheet 3, version "A" gives prefix + "3: A".
	 */
	private void setSheetView(DocumentNode value) {
		setText(EnoviaLanguage.DocumentDirectorRB.getString("sheetToolTipTag")
				+ ((EnovigatorNode) value).getValue("V507_SheetNum")
				+ ": " + ((EnovigatorNode) value).getValue("V_version"));
		setFont(defaultFont);
		if (((EnovigatorNode) value).getBooleanValue("V_IsCheckedIn")) {
			setIcon(getImageIcon(SHEET_IN));
		} else {
			setIcon(getImageIcon(SHEET_OUT));
		}
	}

	private void setIterationView(DocumentNode value) {
		setText(EnoviaLanguage.DocumentDirectorRB.getString("iterToolTipTag") + ":"
				+ ((EnovigatorNode) value).getStringValue("V_doc_iter_num"));
		// Only the latest iteration skips setFont, so it keeps whatever font the label already had
		// rather than the default font.
		if (((EnovigatorNode) value).getStringValue("V505_IsLatest").equals("TRUE")) {
			setIcon(getImageIcon(ITERATION_PREF));
		} else {
			setFont(defaultFont);
			setIcon(getImageIcon(ITERATION));
		}
	}

	/**
	 * Assumes the XNode has at least five child nodes. Index 4 holds the file name used for the
	 * label, and indexes 1 and 3 are built but not read here.
	 */
	private void setFormatView(DocumentNode value) {
		XNode node = value.getXNode();
		DocumentNode iterNode = new DocumentNode(node, node.Nodes[1], "", "");
		DocumentNode fileNode = new DocumentNode(node, node.Nodes[3], "", "");
		DocumentNode formatNode = new DocumentNode(node, node.Nodes[4], "", "");

		String fileName = ((EnovigatorNode) formatNode).getValue("V_last_ci_name");
		String format = ((EnovigatorNode) value).getStringValue("V_format_type");
		boolean prefFormat = ((EnovigatorNode) value).getStringValue("V505_IsPrimary").equals("TRUE");

		// When there is no '.', lastIndexOf returns -1 and the whole file name becomes the
		// extension. For example, "report.pdf" gives "pdf", and "README" gives "README".
		int index = fileName.lastIndexOf(".");
		String ext = fileName.substring(index + 1);

		setFont(defaultFont);

		// Only OS type 2 looks up the icon from the registry by extension. On this path, if the
		// extension is empty or no registry icon is found, the method sets neither icon nor text.
		// The format-based icons below apply only to other OS types.
		if (BrowserServices.get().getOSTypeID() == 2) {
			if ((ext != null) && (ext.length() > 0)) {
				String imageName = PortalRegistry.getIconPathForExtension(ext);
				if ((imageName != null) && (imageName.length() > 0)) {
					try {
						ImageIcon icon = getImageIcon(imageName);
						if (icon != null) {
							setIcon(icon);
						}
						setText("   " + fileName);
						return;
					} catch (Exception e) {
						System.out.println("NT service pack less than SP6");
					}
				}
			}
		} else {
			if (format != null) {
				if (DocDirUtil.isCADModel(value)) {
					// Preferred formats get their own icon and a bold font so the primary format
					// stands out among the alternatives.
					if (prefFormat) {
						setIcon(getImageIcon(PREF_FORMAT_CATIA));
						setFont(boldFont);
					} else {
						setIcon(getImageIcon(FORMAT_CATIA));
					}
				} else if (format.equals("text/html")) {
					if (prefFormat) {
						setIcon(getImageIcon(PREF_FORMAT_HTML));
						setFont(boldFont);
					} else {
						setIcon(getImageIcon(FORMAT_HTML));
					}
				} else if (prefFormat) {
					setIcon(getImageIcon(PREF_FORMAT_DOC));
					setFont(boldFont);
				} else {
					setIcon(getImageIcon(FORMAT_DOC));
				}
				setText("   " + fileName);
			} else {
				String text = ((EnovigatorNode) value).getValue("V_format_type")
						+ "   " + fileName;
				setText(text);
			}
		}
	}

	private void setFileView(DocumentNode value) {
		setText("File: " + ((EnovigatorNode) value).getName());

		// An empty vault name means a user file; any other value means a vault file. A null value
		// throws NullPointerException.
		if (((EnovigatorNode) value).getStringValue("V_VaultName").equals("")) {
			setIcon(getImageIcon(FILE_USER));
		} else {
			setIcon(getImageIcon(FILE_VAULT));
		}
	}

	private void setMasterView(DocumentNode value) {
		if (isURLType(value)) {
			setIcon(getImageIcon(URL));
		} else {
			setIcon(getImageIcon(MASTER));
		}
	}

	private void setRevHistRoot(DocumentNode value) {
		setIcon(getImageIcon(HISTORY_ROOT));
	}

	private void setRevHistType(DocumentNode value) {
		setIcon(getImageIcon(HISTORY_DETAIL));
	}

	private void setCatalogRootType(DocumentNode value) {
		setIcon(getImageIcon(CATALOG_ROOT));
	}

	private void setCatalogType(DocumentNode value) {
		boolean imageSet = false;
		ImageIcon icon = null;
		String type = ((EnovigatorNode) value).getStringValue("SubTyp_65");

		XNode xNode = value.getXNode();
		// Any node with at least one child is classified by its SubTyp_65 type string. The order
		// of the tests matters: the specific ENOVIA types come before the generic ENOVIA_/VPM
		// prefix test, and everything else is treated as a catalog.
		if (xNode.Nodes.length >= 1) {
			if (type.equals("ENOVIA_VPMDocumentRevision")
					|| type.equals("ENOVIA_VPMDocFile")
					|| type.equals("ENOVIA_VPMTPDocumentMaster")
					|| type.equals("ENOVIA_VPMDocumentIteration")
					|| type.equals("ENOVIA_VPMDocSecuredFile")
					|| type.equals("ENOVIA_VPMDocumentIterationFormat")) {
				setIcon(getImageIcon(CATALOG_DOC));
			} else if (type.equals("ENOVIA_ENOVStdPartVersion")) {
				setIcon(getImageIcon(PART));
			} else if (type.equals("ENOVIA_ECO")) {
				setIcon(getImageIcon(EC_ICON));
			} else if (type.equals("ENOVIA_ECR")) {
				setIcon(getImageIcon(ECR_ICON));
			} else if (type.equals("ENOVIA_AFLAction")) {
				setIcon(getImageIcon(ACTION_ICON));
			} else if (type.equals("ENOVIA_RscPerson")) {
				setIcon(getImageIcon(PEOPLE_ICON));
			} else if (type.equals("ENOVIA_RscOrg")) {
				setIcon(getImageIcon(ORG_ICON));
			} else if (type.equals("ENOVIA_VPMPartVersion")) {
				setIcon(getImageIcon(VPMPART));
			} else if (type.equals("ENOVIA_VPMTPFolderVersion")
					|| type.equals("ENOVIA_VPMTPFolderMaster")) {
				setIcon(getImageIcon(FOLDER));
			} else if (type.equals("ENOVIA_VPMTOCVersion")
					|| type.equals("ENOVIA_VPMTOCMaster")) {
				setIcon(getImageIcon(TABLE));
			} else if (type.startsWith("ENOVIA_") || type.startsWith("VPM")) {
				setIcon(getImageIcon(UNKNOWN));
			} else {
				// Marks that the catalog branch has already added its lock icon, so the shared
				// lock step below does not add a second one.
				setIcon(getImageIcon(CATALOG));
				imageSet = true;

				// set the Lock Icon
				String lock_Status = ((EnovigatorNode) value).getStringValue("is_locked");
				// In is_locked here, "1" means locked by me and "2" means locked by another. Any
				// other value shows as unlocked. This differs from the revision views, which
				// combine is_locked with my_lock.
				if (lock_Status.equals("1")) {
					setIcon(getImageIcon(MYLOCK));
				} else if (lock_Status.equals("2")) {
					setIcon(getImageIcon(OTHERLOCK));
				} else {
					setIcon(getImageIcon(UNLOCKED));
				}
			}

			if (!imageSet) {
				// set the Lock Icon
				String lock_Status = ((EnovigatorNode) value).getStringValue("is_locked");
				if (lock_Status.equals("1")) {
					setIcon(getImageIcon(MYLOCK));
				} else if (lock_Status.equals("2")) {
					setIcon(getImageIcon(OTHERLOCK));
				} else {
					setIcon(getImageIcon(UNLOCKED));
				}
			}
		} else {
			setIcon(getImageIcon(CATALOG));
			// set the Lock Icon
			String lock_Status = ((EnovigatorNode) value).getStringValue("is_locked");
			if (lock_Status.equals("1")) {
				setIcon(getImageIcon(MYLOCK));
			} else if (lock_Status.equals("2")) {
				setIcon(getImageIcon(OTHERLOCK));
			} else {
				setIcon(getImageIcon(UNLOCKED));
			}

		}
	}

	private void setPartRootType(DocumentNode value) {
		setIcon(getImageIcon(PART_ROOT));
	}

	/**
	 * Lock states are 0 unlocked, 1 mine and 2 other's. Any other value leaves only the part icon.
	 */
	private void setPartType(DocumentNode value) {
		int state_id = 0;

		setIcon(getImageIcon(PART));

		// set the Lock Icon
		state_id = value.getStdPartLockStatus();
		if (state_id == 0) {
			setIcon(getImageIcon(UNLOCKED));
		} else if (state_id == 1) {
			setIcon(getImageIcon(MYLOCK));
		} else if (state_id == 2) {
			setIcon(getImageIcon(OTHERLOCK));
		}
	}

	private void setFullTextType(DocumentNode value) {
		setIcon(getImageIcon(FULL_TEXT));
	}

	private void setSearchType(DocumentNode value) {
		setIcon(getImageIcon(SEARCH));
	}

	private void setAssociatedLinksType(DocumentNode value) {
		setText(EnoviaLanguage.DocumentDirectorRB.getString("assocType"));
		setIcon(getImageIcon(S_ASSOCIATED_LINKS));
		setToolTipText(EnoviaLanguage.DocumentDirectorRB.getString("assocType"));
	}

	private void setHierarchicalLinksType(DocumentNode value) {
		setText(EnoviaLanguage.DocumentDirectorRB.getString("hierType"));
		setIcon(getImageIcon(S_HIERARCHICAL_LINKS));
		setToolTipText(EnoviaLanguage.DocumentDirectorRB.getString("hierType"));
	}

	private void setExternalLinksType(DocumentNode value) {
		setText(EnoviaLanguage.DocumentDirectorRB.getString("externalType"));
		setIcon(getImageIcon(S_EXTERNAL_LINKS));
		setToolTipText(EnoviaLanguage.DocumentDirectorRB.getString("externalType"));
	}

	private void setFolderRootType(DocumentNode value) {
		setText(EnoviaLanguage.DocumentDirectorRB.getString("folderToolTipTag"));
		setIcon(getImageIcon(FOLDER_ROOT));
		setToolTipText(EnoviaLanguage.DocumentDirectorRB
				.getString("folderToolTipTag"));
		getToolTipText();
	}

	private void setFolderType(DocumentNode value) {
		XNode node = value.getXNode();
		// A folder whose second child is a TOC version is drawn as a table of contents. The length
		// check guards the [1] index.
		if ((node.Nodes.length > 1) && node.Nodes[1].DerivedType.equals("ENOVIA_VPMTOCVersion")) {
			setTOCView(value);
		} else {
			setFolderView(value);
		}
	}

	private void setDefaultDocView(DocumentNode value) {
		setFont(defaultFont);
		setText(((EnovigatorNode) value).getName());
		// Both branches add the same icon, so the expanded state makes no visible difference.
		if (((VpmNode) value).isExpanded()) {
			setIcon(getImageIcon(DOC_DIR));
		} else {
			setIcon(getImageIcon(DOC_DIR));
		}

	}

	/**
	 * Routes a node to its view. Display node types are checked first and return early; only nodes
	 * without one of those display types fall through to the object type. A null object type
	 * leaves the cell with no icon and whatever text super set.
	 */
	private void setDocView(DocumentNode value) {
		// The renderer is shared across all rows, so icons left from the previous row must be
		// cleared before this row's icons are added.
		removeIcons();

		// Check if we have a TreeFilter node...
		String nodeType = value.getDisplayNodeType();

		if (nodeType != null) {
			// Special TreeFilter node...Document Root
			if (nodeType.equals("displaytypenoderoot")) {
				setFont(defaultFont);
				setIcon(getImageIcon(DOC_ROOT));
				return;
			}
			if (nodeType.equals("displaytypenodecatalogroot")) {
				setFont(defaultFont);
				setCatalogRootType(value);
				return;
			}

			if (nodeType.equals("displaytypenodecatalog")) {
				setFont(defaultFont);
				setCatalogType(value);
				return;
			}

			if (nodeType.equals("displaytypenodefulltextsearch")) {
				setFont(defaultFont);
				setFullTextType(value);
				return;
			}

			if (nodeType.equals("displaytypenodesearch")) {
				setFont(defaultFont);
				setSearchType(value);
				return;
			}
			if (nodeType.equals("displaytypenodepartroot")) {
				setPartRootType(value);
				return;
			}
			if (nodeType.equals("displaytypenodepart")) {
				setPartType(value);
				return;
			}
		}

		String type = ((EnovigatorNode) value).getType();

		// In case this is an object that is not allowed to display
		// in this tree filter...
		if (type == null) {
			return;
		}

		if (type.equals("ENOVIA_VPMDocumentRevision")) {
			setRevisionView(value);
		} else if (type.equals("ENOVIA_VPMTOCVersion")) {
			setTOCView(value);
		} else if (type.equals("DOCUMENT_SHEET")) {
			setSheetView(value);
		} else if (type.equals("ENOVIA_VPMDocumentIteration")) {
			setIterationView(value);
		} else if (type.equals("ENOVIA_VPMDocumentIterationFormat")) {
			setFormatView(value);
		} else if (type.equals("ENOVIA_VPMDocFile")) {
			setFileView(value);
		} else if (type.equals("ENOVIA_VPMTPDocumentMaster")) {
			setMasterView(value);
		} else if (type.equals("DOC_REV_HISTORY_ROOT")) {
			setRevHistRoot(value);
		} else if (type.equals("REVISION_HISTORY")) {
			setRevHistType(value);
		} else if (type.equals("displaytypenodeassociateddocs")) {
			setAssociatedLinksType(value);
		} else if (type.equals("displaytypenodehierarchicaldocs")) {
			setHierarchicalLinksType(value);
		} else if (type.equals("displaytypenodeexternaldocs")) {
			setExternalLinksType(value);
		} else if (type.equals("ENOVIA_VPMTPFolderVersion")) {
			setFolderType(value);
		} else if (type.equals("displaytypenodefolderroot")) {
			setFolderRootType(value);
		} else if (type.equals("displaytypenodepart")) {
			setRevHistType(value);
		} else if (type.equals("displaytypenodedocument")) {
			setRevHistType(value);
		} else {
			setDefaultDocView(value);
		}
	}

	// Send the TreeTable GUI tree node, and get the cached renderer
	// back..ensures "changeable" label to set appropriate icon.
	public Component
			getTreeCellRendererComponent(
					JTree tree,
					Object value,
					boolean selected,
					boolean expanded,
					boolean leaf,
					int row,
					boolean hasFocus) {
		// Replaces the static default colour on every paint with the look and feel's selection
		// colour. This affects every instance, and the value may be null if the key is absent.
		selectedBackgroundColor = UIManager.getColor("Tree.backgroundSelectionColor");
		setText(value.toString());
		super.getTreeCellRendererComponent(
				tree, value, selected, expanded, leaf, row, hasFocus);

		// Clears icons that super.getTreeCellRendererComponent may have added through setIcon,
		// because that call goes through the override and appends. Without this the default leaf
		// or folder icon would stay in front of the document icons.
		removeIcons();

		if (value instanceof DocumentNode) {
			int specialIndent = 0;
			// specialIndent is computed but not used. Document nodes are not given the open or
			// closed folder icons.
			if (expanded || selected) {
				specialIndent = 1;
			}
			setDocView((DocumentNode) value);

		} else { // Not a document node
			// Nodes that are not documents show an open folder when expanded or selected, and a
			// closed folder otherwise.
			if (expanded || selected) { // Assign open folder icon...
				setIcon(getImageIcon(OPENED_FOLDER));
			} else { // Assign closed folder icon...
				setIcon(getImageIcon(CLOSED_FOLDER));
			}
		}
		return (this);
	}

	/**
	 * A document is a URL when its V_type equals the localized text for "DocType.0", so the result
	 * depends on the active resource bundle.
	 */
	public boolean isURLType(DocumentNode doc) {
		String docType = ((EnovigatorNode) doc).getStringValue("V_type");
		String urlType = EnoviaLanguage.DocumentDirectorRB.getString("DocType.0");
		if (docType.equals(urlType)) {
			return (true);
		}
		return (false);
	}

	/**
	 * Overrides the label's single icon with addIcon, so each setIcon call adds another icon to
	 * the list instead of replacing the last. This is why every view clears the list with
	 * removeIcons first, and why a later setIcon for a lock state shows next to the type icon
	 * rather than over it.
	 */
	public void setIcon(ImageIcon icon) {
		addIcon(icon);
	}
}
