package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the
 * com.lanvebex.enovia.e6wv2.foundation.jaxb package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.lanvebex.enovia.e6wv2.foundation.jaxb
     * 
     */
    public ObjectFactory() {
    }
    /**
     * Create an instance of {@link Range }
     * 
     */
    public Range createRange() {
        // Each create method returns a new, empty instance; list getters on it start empty and
        // scalar defaults come from the getters.
        return new Range();
    }

    /**
     * Create an instance of {@link Services }
     * 
     */
    public Services createServices() {
        return new Services();
    }

    /**
     * Create an instance of {@link ImportServices }
     * 
     */
    public ImportServices createImportServices() {
        return new ImportServices();
    }

    /**
     * Create an instance of {@link Servicedata }
     * 
     */
    public Servicedata createServicedata() {
        return new Servicedata();
    }

    /**
     * Create an instance of {@link Field }
     * 
     */
    public Field createField() {
        return new Field();
    }

    /**
     * Create an instance of {@link Service }
     * 
     */
    public Service createService() {
        return new Service();
    }

    /**
     * Create an instance of {@link ProxyDataRequirement }
     * 
     */
    public ProxyDataRequirement createProxyDataRequirement() {
        return new ProxyDataRequirement();
    }

    /**
     * Create an instance of {@link JpoData }
     * 
     */
    public JpoData createJpoData() {
        // JpoData and JpoUpdatedata are also reachable through Jpo's @XmlSeeAlso; both need
        // entries here for registry-based contexts.
        return new JpoData();
    }

    /**
     * Create an instance of {@link Selectable }
     * 
     */
    public Selectable createSelectable() {
        return new Selectable();
    }

    /**
     * Create an instance of {@link Dataobject }
     * 
     */
    public Dataobject createDataobject() {
        return new Dataobject();
    }

    /**
     * Create an instance of {@link Relateddata }
     * 
     */
    public Relateddata createRelateddata() {
        return new Relateddata();
    }

    /**
     * Create an instance of {@link Argcollection }
     * 
     */
    public Argcollection createArgcollection() {
        return new Argcollection();
    }

    /**
     * Create an instance of {@link JpoUpdatedata }
     * 
     */
    public JpoUpdatedata createJpoUpdatedata() {
        return new JpoUpdatedata();
    }

    /**
     * Create an instance of {@link RefService }
     * 
     */
    public RefService createRefService() {
        return new RefService();
    }

    /**
     * Create an instance of {@link Jsonldcontext }
     * 
     */
    public Jsonldcontext createJsonldcontext() {
        return new Jsonldcontext();
    }

    /**
     * Create an instance of {@link Image }
     * 
     */
    public Image createImage() {
        return new Image();
    }

    /**
     * Create an instance of {@link Datafunctions }
     * 
     */
    public Datafunctions createDatafunctions() {
        return new Datafunctions();
    }

    /**
     * Create an instance of {@link Sort }
     * 
     */
    public Sort createSort() {
        return new Sort();
    }

    /**
     * Create an instance of {@link DataobjectDefinition }
     * 
     */
    public DataobjectDefinition createDataobjectDefinition() {
        return new DataobjectDefinition();
    }

    /**
     * Create an instance of {@link License }
     * 
     */
    public License createLicense() {
        return new License();
    }

    /**
     * Create an instance of {@link PrintData }
     * 
     */
    public PrintData createPrintData() {
        return new PrintData();
    }

    /**
     * Create an instance of {@link DataobjectBasics }
     * 
     */
    public DataobjectBasics createDataobjectBasics() {
        return new DataobjectBasics();
    }

    /**
     * Create an instance of {@link ServiceParameters }
     * 
     */
    public ServiceParameters createServiceParameters() {
        return new ServiceParameters();
    }

    /**
     * Create an instance of {@link QueryData }
     * 
     */
    public QueryData createQueryData() {
        return new QueryData();
    }

    /**
     * Create an instance of {@link CustomAttributes }
     * 
     */
    public CustomAttributes createCustomAttributes() {
        return new CustomAttributes();
    }

    /**
     * Create an instance of {@link BaseReference }
     * 
     */
    public BaseReference createBaseReference() {
        return new BaseReference();
    }

    /**
     * Create an instance of {@link CSRFToken }
     * 
     */
    public CSRFToken createCSRFToken() {
        return new CSRFToken();
    }

    /**
     * Create an instance of {@link IndexQueryData }
     * 
     */
    public IndexQueryData createIndexQueryData() {
        return new IndexQueryData();
    }

    /**
     * Create an instance of {@link Datacollections }
     * 
     */
    public Datacollections createDatacollections() {
        return new Datacollections();
    }

    /**
     * Create an instance of {@link FilterArg }
     * 
     */
    public FilterArg createFilterArg() {
        return new FilterArg();
    }

    /**
     * Create an instance of {@link Arg }
     * 
     */
    public Arg createArg() {
        return new Arg();
    }

    /**
     * Create an instance of {@link ExpandData }
     * 
     */
    public ExpandData createExpandData() {
        return new ExpandData();
    }

    /**
     * Create an instance of {@link Alias }
     * 
     */
    public Alias createAlias() {
        return new Alias();
    }

    /**
     * Create an instance of {@link ServiceItem }
     * 
     */
    public ServiceItem createServiceItem() {
        return new ServiceItem();
    }

    /**
     * Create an instance of {@link Dataelements }
     * 
     */
    public Dataelements createDataelements() {
        return new Dataelements();
    }

    /**
     * Create an instance of {@link RefField }
     * 
     */
    public RefField createRefField() {
        return new RefField();
    }

    /**
     * Create an instance of {@link ExpandRelData }
     * 
     */
    public ExpandRelData createExpandRelData() {
        return new ExpandRelData();
    }

    /**
     * Create an instance of {@link Jpo }
     * 
     */
    public Jpo createJpo() {
        // Returns the base type; use createJpoData or createJpoUpdatedata for the extended forms.
        return new Jpo();
    }

    /**
     * Create an instance of {@link Label }
     * 
     */
    public Label createLabel() {
        return new Label();
    }

    /**
     * Create an instance of {@link Filters }
     * 
     */
    public Filters createFilters() {
        return new Filters();
    }

    /**
     * Create an instance of {@link Datacollection }
     * 
     */
    public Datacollection createDatacollection() {
        return new Datacollection();
    }

    /**
     * Create an instance of {@link Dataelement }
     * 
     */
    public Dataelement createDataelement() {
        return new Dataelement();
    }

    /**
     * Create an instance of {@link SampleDataobject }
     * 
     */
    public SampleDataobject createSampleDataobject() {
        return new SampleDataobject();
    }

    /**
     * Create an instance of {@link Range.Item }
     * 
     */
    public Range.Item createRangeItem() {
        // Range.Item is a nested type, so it needs its own factory method.
        return new Range.Item();
    }
}
