/* Stand-in for the PLM platform's PLMID: the identifier of a PLM object (its type and physical ids), with a text form. */
package com.calnera.plmql.cmd;

public class PLMID {

    private final String typeName;
    private final String pid;
    private final String lid;
    private final String mid;

    public PLMID(String typeName, String pid, String lid, String mid) {
        this.typeName = typeName;
        this.pid = pid;
        this.lid = lid;
        this.mid = mid;
    }

    /** Reads the text form that toPLMQLFormat writes: type|pid|lid|mid. */
    public static PLMID buildFromString(String text) {
        String[] parts = (text == null ? "" : text).split("\\|", -1);
        return new PLMID(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "",
                parts.length > 3 ? parts[3] : "");
    }

    public String toPLMQLFormat() {
        return typeName + "|" + pid + "|" + lid + "|" + mid;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPid() {
        return pid;
    }


    public String getLid() {
        return lid;
    }

    public String getMid() {
        return mid;
    }
}
