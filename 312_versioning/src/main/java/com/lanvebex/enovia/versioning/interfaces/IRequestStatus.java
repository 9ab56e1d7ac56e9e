package com.lanvebex.enovia.versioning.interfaces;

import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import java.util.Map;
import java.util.Set;

/**
 * Base of every versioning request: reason, reference type, options, status and published
 * attributes.
 */
public interface IRequestStatus {

    /**
     * Reason codes returned by getReason. BY_REQUEST shares 'R' with TYPE_REL, so a char alone
     * does not show which set it belongs to.
     */
    public static final char BY_REQUEST = 'R';
    public static final char BY_COMPLETION = 'C';
    public static final char BY_SYSTEM = 'S';
    public static final char BY_ENGINE = 'E';
    public static final char BY_SEARCH = 'Q';
    /**
     * Reference type codes returned by getType; TYPE_UNKNOWN marks a type not yet known.
     */
    public static final char TYPE_BO = 'B';
    public static final char TYPE_REL = 'R';
    public static final char TYPE_PATH = 'P';
    public static final char TYPE_MIB = 'M';
    public static final char TYPE_UNKNOWN = '?';
    /**
     * Version mode values, NOT_YET_DEFINED through LINEAR_MODE, and version levels, NONE_LEVEL
     * through BOTH_LEVEL, share one numbering with no overlap; the baseline values restart at 0,
     * so they collide with these.
     */
    public static final short NOT_YET_DEFINED = 0;
    public static final short NONE_MODE = 1;
    public static final short GRAPH_MODE = 2;
    public static final short SPECIFIC_MODE= 3;
    public static final short LINEAR_MODE = 4;
    public static final short NONE_LEVEL = 5;
    public static final short PRIMARY_LEVEL = 6;
    public static final short BOTH_LEVEL = 7;
    public static final short BASELINE_NONE = 0;
    public static final short BASELINE_ITEM = 1;
    public static final short BASELINE_VERSION = 2;

    /**
     * Operation codes for edit requests such as getOperation; NONE at 0 means no operation.
     */
    public static final int NONE = 0;
    public static final int ADD = 1;
    public static final int REMOVE = 2;
    public static final int UPDATE = 3;
    public static final int ACTIVATE = 4;
    public static final int INACTIVATE = 5;
    public static final int SET = 6;
    public static final int RESET = 7;
    public static final int GET = 8;

    /**
     * Options are kept on the request and read back through getOptions.
     */
    void setOptions(ENOVersioningOptions options);

    ENOVersioningOptions getOptions();

    /**
     * One of the BY_ reason codes above.
     */
    char getReason();

    /**
     * The reference type of this element
     * 
     * @return
     */
    public char getType();

    /**
     * set the reference type of this element
     * 
     * @param type
     */
    public void setType(Character type);

    /**
     * Get the service completion status.
     * 
     * @return true if the service succeeded. False otherwise.
     */
    boolean isOKStatus();

    /**
     * Get the error message detail in case of service failure.
     * 
     * @return
     */
    String getErrorMessage();

    /**
     * Get the error number in case of service failure.
     * 
     * @return
     */
    String getErrorNumber();

    /**
     * Get logical attribute names that will be published by the Versioning Service <br>
     * Examples of attributes in attributes names: "Title", "ID", "Quantity", "Version_Id"... <br>
     * 
     * @return the attributes names to publish
     */
    Set<String> getAttributesToPublish();

    /**
     * Add logical attribute names that will be published by the Versioning Service <br>
     * Examples of attributes in attributes names: "Title", "ID", "Quantity", "Version_Id"... <br>
     * 
     * @param attributeName An attribute name to publish
     */
    void addAttributeToPublish(String attributeName);

    /**
     * Remove previously published attributes <br>
     * 
     * @param attributeName An attribute name to remove for publication
     */
    void removeAttributeToPublish(String attributeName);

    /**
     * Get logical interface names that will be published by the Versioning Service
     * 
     * @return the interfaces names to publish.
     */
    Set<String> getInterfacesOnObject();

    /**
     * Add logical interface names that will be published by the Versioning Service
     * 
     * @param interfaceNames A list of interfaces names to publish.
     */
    void addInterfacesToPublish(Set<String> interfaceNames);

    /**
     * Remove previously published interface name
     * 
     * @param interfaceName
     */
    void removeInterfaceToPublish(String interfaceName);

    /**
     * Get attributes published.
     * 
     * @return a mapping between the attribute names and the values associated to it.
     */
    Map<String, ENOVersioningAttribute> getAttributeValuesPublished();

    /**
     * Redeclared so that every implementation overrides toString; Object already supplies a
     * default.
     */
    @Override
    String toString();
}
