package com.lanvebex.enovia.webapps.common.rest.sbtagdata;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB uses this registry to build the schema classes of this package while unmarshalling.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.lanvebex.enovia.webapps.common.rest.sbtagdata
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link MxRoot }
     * 
     */
    public MxRoot createMxRoot() {
        return new MxRoot();
    }

    /**
     * Create an instance of {@link MxRoot.Rows }
     * 
     */
    public MxRoot.Rows createMxRootRows() {
        return new MxRoot.Rows();
    }

    /**
     * Create an instance of {@link MxRoot.Columns }
     * 
     */
    public MxRoot.Columns createMxRootColumns() {
        return new MxRoot.Columns();
    }

    /**
     * Create an instance of {@link MxRoot.Columns.Column }
     * 
     */
    public MxRoot.Columns.Column createMxRootColumnsColumn() {
        return new MxRoot.Columns.Column();
    }

    /**
     * Create an instance of {@link MxRoot.Columns.Column.Settings }
     * 
     */
    public MxRoot.Columns.Column.Settings createMxRootColumnsColumnSettings() {
        return new MxRoot.Columns.Column.Settings();
    }

    /**
     * Create an instance of {@link MxRoot.Rows.R }
     * 
     */
    public MxRoot.Rows.R createMxRootRowsR() {
        return new MxRoot.Rows.R();
    }

    /**
     * Create an instance of {@link MxRoot.Columns.Column.Settings.Setting }
     * 
     */
    public MxRoot.Columns.Column.Settings.Setting createMxRootColumnsColumnSettingsSetting() {
        return new MxRoot.Columns.Column.Settings.Setting();
    }

}
