package com.lanvebex.enovia.snapshot.services.data;

import com.lanvebex.enovia.snapshot.services.Helper;
import com.lanvebex.enovia.snapshot.services.SnapshotException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * <p>
 * Java class for fileListInfo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="fileListInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="file" type="{}fileInfo" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fileListInfo", propOrder = { "file" })
public class FileListInfo {

    @XmlElement(required = true)
    protected List<FileInfo> file;

    /**
     * Gets the value of the file property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the file property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getFile().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FileInfo }
     * 
     * 
     */
    public List<FileInfo> getFile() {
        if (file == null) {
            file = new ArrayList<FileInfo>();
        }
        return this.file;
    }

    // Returns null when the map is null or empty. A String under "format.file.format" means a
    // single file. Any other value is treated as parallel StringLists, one index per file. The key
    // must be present, or getClass() throws.
    public FileListInfo getFileListInfo(Context cntx, Map<?, ?> mapParam) throws SnapshotException {

        if (Helper.isNullOrEmpty(mapParam)) {
            return null;
        }
        FileListInfo flInfo = new FileListInfo();
        List fileInfoList = flInfo.getFile();

        if (String.class.equals(mapParam.get("format.file.format")
                .getClass())) {
            String name = (String) mapParam.get("format.file.name");
            String format = (String) mapParam.get("format.file.format");
            String size = (String) mapParam.get("format.file.size");
            String sFileId = (String) mapParam
                    .get("from[relationship_ActiveVersion].to.id");
            String sRev = (String) mapParam
                    .get("from[relationship_ActiveVersion].to.revision");
            String sOriginated = (String) mapParam
                    .get("from[relationship_ActiveVersion].to.originated");
            String sOwner = (String) mapParam
                    .get("from[relationship_ActiveVersion].to.owner");
            String sPolicy = (String) mapParam
                    .get("from[relationship_ActiveVersion].to.policy");
            String sPackaged = (String) mapParam.get("packaged");
            // A missing or empty "packaged" value counts as false. Otherwise Boolean.parseBoolean
            // accepts only "true", ignoring case.
            boolean bPackaged = false;
            if (!Helper.isNullOrEmpty(sPackaged)) {
                bPackaged = Boolean.parseBoolean(sPackaged);
            }
            String sExportName = (String) mapParam.get("exportName");

            FileInfo fileObj = new FileInfo();
            fileObj.setName(name);
            fileObj.setFormat(format);
            fileObj.setSize(size);
            fileObj.setRevision(sRev);
            fileObj.setOwner(sOwner);
            fileObj.setOriginated(sOriginated);
            fileObj.setFileId(sFileId);
            fileObj.setPolicy(sPolicy);
            fileObj.setPackaged(bPackaged);
            fileObj.setExportName(sExportName);

            fileInfoList.add(fileObj);
        } else {
            StringList slName = (StringList) mapParam.get("format.file.name");
            StringList slFormat = (StringList) mapParam
                    .get("format.file.format");
            StringList slSize = (StringList) mapParam.get("format.file.size");
            StringList slRev = (StringList) mapParam
                    .get("from[relationship_ActiveVersion].to.revision");
            StringList slOriginated = (StringList) mapParam
                    .get("from[relationship_ActiveVersion].to.originated");
            StringList slOwner = (StringList) mapParam
                    .get("from[relationship_ActiveVersion].to.owner");
            StringList slFileId = (StringList) mapParam
                    .get("from[relationship_ActiveVersion].to.id");
            StringList slPolicy = (StringList) mapParam
                    .get("from[relationship_ActiveVersion].to.policy");
            StringList slPackaged = (StringList) mapParam.get("packaged");
            StringList slExportName = (StringList) mapParam.get("exportName");

            // This flag is declared outside the loop. When slPackaged is empty it keeps its last
            // value, which is false at the start.
            boolean bPackaged = false;
            // Walks the lists from the last index to the first, so files come out in reverse
            // order. For example, lists of size 3 give indexes 2, 1 and 0. Every list other than
            // exportName and packaged must be at least as long as slName.
            for (int s = slName.size() - 1; s >= 0; s--) {
                FileInfo fileObj = new FileInfo();
                fileObj.setName((String) slName.get(s));
                fileObj.setFormat((String) slFormat.get(s));
                fileObj.setSize((String) slSize.get(s));
                fileObj.setRevision((String) slRev.get(s));
                fileObj.setOwner((String) slOwner.get(s));
                fileObj.setOriginated((String) slOriginated.get(s));
                fileObj.setFileId((String) slFileId.get(s));
                fileObj.setPolicy((String) slPolicy.get(s));
                if (!Helper.isNullOrEmpty(slPackaged)) {
                    bPackaged = Boolean.parseBoolean((String) slPackaged.get(s));
                }
                fileObj.setPackaged(bPackaged);
                // exportName may be absent as a whole, and then every file gets null for it.
                String exportName = null == slExportName ? null : (String) slExportName
                        .get(s);
                fileObj.setExportName(exportName);
                fileInfoList.add(fileObj);
            }
        }
        return flInfo;
    }
}
