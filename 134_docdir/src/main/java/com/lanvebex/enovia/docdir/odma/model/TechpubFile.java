/*
 * Carries one document's identity, file location, descriptive attributes and check-in options as
 * plain mutable fields. The constructor fills most fields from the values passed in, with the
 * second argument serving as both the revision and the name. setTechpubFile then refreshes the id,
 * name, description, keywords, owner and format from a document master node and leaves the rest
 * alone. The check-in fields (iteration summary, generate-iteration flag, vault storage and vault
 * name) are set only through their setters.
 */
package com.lanvebex.enovia.docdir.odma.model;

import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * The document that the ODMA dialogs hand back to the CATlet: its ids, its file on disk and what a check-in
 * of it stores (iteration summary, vault).
 */
public class TechpubFile {
	private String id;
	private String revNum;
	private String filename;
	private String creationUser;
	private String docLocation;
	private String description;
	private Object creationDate;
	private Object modificationDate;
	private String type;
	private String format;
	private String name;
	private String keyWords;
	private String iterSummary;
	private boolean genIter;
	private boolean storeInVault;
	private String vaultName;

	/**
	 * Leaves keyWords, iterSummary and vaultName null and genIter and storeInVault false; the two
	 * dates are kept as untyped objects exactly as passed.
	 */
	public TechpubFile(String id, String revNum, String filename, String creationUser, String docLocation,
			String description, Object creationDate, Object modificationDate, String type, String format) {
		this.id = id;
		this.revNum = revNum;
		// the dialogs pass the name or the revision second: it stands for both until set apart
		this.name = revNum;
		this.filename = filename;
		this.creationUser = creationUser;
		this.docLocation = docLocation;
		this.description = description;
		this.creationDate = creationDate;
		this.modificationDate = modificationDate;
		this.type = type;
		this.format = format;
	}

	/** Takes the id, name, description, keywords, owner and format of the given document master. */
	public void setTechpubFile(Node masterNode) {
		// An empty XNode and empty strings accompany the master node; the wrapper serves here just
		// to read the node's attributes by name through getStringValue.
		EnovigatorNode node = new DocumentNode(new XNode(), masterNode, "", "");
		// Overwrites the name taken from revNum in the constructor, so afterwards getName and
		// getRevNum can differ; revNum, filename, location, type and dates keep their values.
		id = node.getStringValue("V_ID");
		name = node.getStringValue("V_name");
		description = node.getStringValue("V_description");
		keyWords = node.getStringValue("V_keywords");
		creationUser = node.getStringValue("V_user");
		format = node.getStringValue("V_format_type");
	}

	public String getID() { return id; }
	public String getRevNum() { return revNum; }
	public void setRevNum(String revNum) { this.revNum = revNum; }
	public String getName() { return name; }
	public String getType() { return type; }
	public String getCreationUser() { return creationUser; }
	public String getFilename() { return filename; }
	public void setFilename(String filename) { this.filename = filename; }
	public String getDocLocation() { return docLocation; }
	public void setLocation(String location) { this.docLocation = location; }
	public String getDescription() { return description; }
	public String getFormat() { return format; }
	public String getKeyWords() { return keyWords; }
	public void setKeyWords(String keyWords) { this.keyWords = keyWords; }
	public String getIterSummary() { return iterSummary; }
	public void setIterSummary(String iterSummary) { this.iterSummary = iterSummary; }
	public boolean getGenIter() { return genIter; }
	public void setGenIter(boolean genIter) { this.genIter = genIter; }
	public void setStoreInVault(boolean storeInVault) { this.storeInVault = storeInVault; }
	public String getVaultName() { return vaultName; }
	public void setVaultName(String vaultName) { this.vaultName = vaultName; }
}
