/* Stand-in for the VPM server interface's description of a document: its content type, its path and whether it is a URL. */
package com.lanvebex.vpm.idl_interfaces.VPM_Folder;

public class DocDesc {

    public String ContentType;
    public String Path;
    public boolean IsURL;

    public DocDesc(String ContentType, String Path, boolean IsURL) {
        this.ContentType = ContentType;
        this.Path = Path;
        this.IsURL = IsURL;
    }
}
