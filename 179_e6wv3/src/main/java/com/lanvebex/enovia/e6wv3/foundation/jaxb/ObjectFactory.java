/*
 * Supplies one no-argument factory method per bound type of this package, each returning a new
 * instance with no property set. For the classes shown here, an instance made this way reports the
 * defaults coded in its getters until a value is assigned. JAXB uses the @XmlRegistry annotation
 * to find this class.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


    /**
     * A public no-argument constructor lets JAXB or a caller instantiate the registry
     * reflectively.
     */
    public ObjectFactory() {
    }

    public Range createRange() {
        return new Range();
    }

    public Services createServices() {
        return new Services();
    }

    public ImportServices createImportServices() {
        return new ImportServices();
    }

    public Field createField() {
        return new Field();
    }

    public Service createService() {
        return new Service();
    }

    public Arg createArg() {
        return new Arg();
    }

    public ProxyDataRequirement createProxyDataRequirement() {
        return new ProxyDataRequirement();
    }

    /**
     * This returns the plain base type. JpoData, JpoField and JpoUpdatedata each have their own
     * factory below, so a caller who needs one of them must pick that subtype here.
     */
    public Jpo createJpo() {
        return new Jpo();
    }


    public JpoData createJpoData() {
        return new JpoData();
    }


    public JpoField createJpoField() {
        return new JpoField();
    }


    /**
     * A fresh JpoUpdatedata has a null chunkSize, so getChunkSize reports 0 until it is set.
     */
    public JpoUpdatedata createJpoUpdatedata() {
        return new JpoUpdatedata();
    }

    public EditData createEditData() {
        return new EditData();
    }


    public ConnectData createConnectData() {
        return new ConnectData();
    }


    public EditConnectionData createEditConnectionData() {
        return new EditConnectionData();
    }

    public EditOperations createEditOperations() {
        return new EditOperations();
    }

    public ConnectOperations createConnectOperations() {
        return new ConnectOperations();
    }


    public PrintData createPrintData() {
        return new PrintData();
    }


    /**
     * A fresh QueryData returns "*" for every pattern, an empty where expression, limit 0, and
     * true for both expandType and clearClientTasks.
     */
    public QueryData createQueryData() {
        return new QueryData();
    }

    /**
     * A fresh IndexQueryData returns limit 50, skip 0, sortField "relevance" and sortDirection
     * "desc". Its two lists are created on the first call to their getters.
     */
    public IndexQueryData createIndexQueryData() {
        return new IndexQueryData();
    }


    public ExpandData createExpandData() {
        return new ExpandData();
    }


    public ExpandRelData createExpandRelData() {
        return new ExpandRelData();
    }


    public Datafunctions createDatafunctions() {
        return new Datafunctions();
    }


    public Label createLabel() {
        return new Label();
    }


    public License createLicense() {
        return new License();
    }

    public Selectable createSelectable() {
        return new Selectable();
    }

    public Image createImage() {
        return new Image();
    }

    public CustomAttributes createCustomAttributes() {
        return new CustomAttributes();
    }

    public Sort createSort() {
        return new Sort();
    }

    public ServiceItem createServiceItem() {
        return new ServiceItem();
    }

    public BaseReference createBaseReference() {
        return new BaseReference();
    }

    public RefField createRefField() {
        return new RefField();
    }

    public RefService createRefService() {
        return new RefService();
    }

    public DataobjectDefinition createDataobjectDefinition() {
        return new DataobjectDefinition();
    }

    public FilterArg createFilterArg() {
        return new FilterArg();
    }

    public Filters createFilters() {
        return new Filters();
    }

  

    public Argcollection createArgcollection() {
        return new Argcollection();
    }

    /**
     * `new Range.Item()` needs no enclosing Range, so Item is a static nested class.
     */
    public Range.Item createRangeItem() {
        return new Range.Item();
    }

}
