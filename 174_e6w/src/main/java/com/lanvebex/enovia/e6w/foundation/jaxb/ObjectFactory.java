package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in this package.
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
     * Create new instance of Range
     * 
     */
    public Range createRange() {
        // Every factory method returns a fresh, unpopulated instance. List properties such as
        // Range.item are created lazily by their getters, not here.
        return new Range();
    }

    /**
     * Create new instance of FieldData
     * 
     */
    public FieldData createFieldData() {
        return new FieldData();
    }

    /**
     * Create new instance of Services
     * 
     */
    public Services createServices() {
        return new Services();
    }

    /**
     * Create new instance of ImportServices
     * 
     */
    public ImportServices createImportServices() {
        return new ImportServices();
    }

    /**
     * Create new instance of Field
     * 
     */
    public Field createField() {
        return new Field();
    }

    /**
     * Create new instance of Fieldgroup
     * 
     */
    public Fieldgroup createFieldgroup() {
        return new Fieldgroup();
    }

    /**
     * Create new instance of Experience
     * 
     */
    public Experience createExperience() {
        return new Experience();
    }

    /**
     * Create new instance of View
     * 
     */
    public View createView() {
        return new View();
    }

    /**
     * Create new instance of Channellist
     * 
     */
    public Channellist createChannellist() {
        return new Channellist();
    }

    /**
     * Create new instance of Simplelist
     * 
     */
    public Simplelist createSimplelist() {
        return new Simplelist();
    }

    /**
     * Create new instance of Form
     * 
     */
    public Form createForm() {
        return new Form();
    }

    /**
     * Create new instance of Table
     * 
     */
    public Table createTable() {
        return new Table();
    }

    /**
     * Method createService
     * @return Service
     */
    public Service createService() {
        return new Service();
    }

    /**
     * Create new instance of ContainerData
     * 
     */
    public ContainerData createContainerData() {
        return new ContainerData();
    }

    /**
     * Create new instance of PrintData
     * 
     */
    public PrintData createPrintData() {
        return new PrintData();
    }

    /**
     * Create new instance of QueryData
     * 
     */
    public QueryData createQueryData() {
        return new QueryData();
    }

    /**
     * Create new instance of ExpandData
     * 
     */
    public ExpandData createExpandData() {
        return new ExpandData();
    }

    /**
     * Create new instance of WidgetData
     * 
     */
    public WidgetData createWidgetData() {
        return new WidgetData();
    }

    /**
     * Method createFieldValue
     * @return FieldValue
     */
    public FieldValue createFieldValue() {
        return new FieldValue();
    }

    /**
     * Create new instance of Label
     * 
     */
    public Label createLabel() {
        return new Label();
    }

    /**
     * Create new instance of License
     * 
     */
    public License createLicense() {
        return new License();
    }

    /**
     * Method createAlias
     * @return Alias
     */
    public Alias createAlias() {
        return new Alias();
    }

    /**
     * Method createContext
     * @return Context
     */
    public Context createContext() {
        return new Context();
    }

    /**
     * Create new instance of Custom
     * 
     */
    public Custom createCustom() {
        return new Custom();
    }

    /**
     * Method createUi
     * @return Ui
     */
    public Ui createUi() {
        return new Ui();
    }

    /**
     * Create new instance of Selectable
     * 
     */
    public Selectable createSelectable() {
        return new Selectable();
    }

    /**
     * Create new instance of Image
     * 
     */
    public Image createImage() {
        return new Image();
    }

    /**
     * Create new instance of Style
     * 
     */
    public Style createStyle() {
        return new Style();
    }

    /**
     * Create new instance of Sort
     * 
     */
    public Sort createSort() {
        return new Sort();
    }

    /**
     * Create new instance of Url
     * 
     */
    public Url createUrl() {
        return new Url();
    }

    /**
     * Method createAvailableViews
     * @return AvailableViews
     */
    public AvailableViews createAvailableViews() {
        return new AvailableViews();
    }

    /**
     * Create new instance of Calculation
     * 
     */
    public Calculation createCalculation() {
        return new Calculation();
    }

    /**
     * Create new instance of Chart
     * 
     */
    public Chart createChart() {
        return new Chart();
    }

    /**
     * Create new instance of ChartGroup
     * 
     */
    public ChartGroup createChartGroup() {
        return new ChartGroup();
    }

    /**
     * Create new instance of Widget
     * 
     */
    public Widget createWidget() {
        // Ifcondition, Iftrue and Iffalse each get their own factory, so the binding can create
        // the exact subtype for each element.
        return new Widget();
    }

    /**
     * Create new instance of base-container
     * 
     */
    public BaseContainer createBaseContainer() {
        return new BaseContainer();
    }

    /**
     * Create new instance of service-container
     * 
     */
    public ServiceContainer createServiceContainer() {
        return new ServiceContainer();
    }

    /**
     * Create new instance of data-container
     * 
     */
    public DataContainer createDataContainer() {
        return new DataContainer();
    }

    /**
     * Create new instance of base-data
     * 
     */
    public BaseData createBaseData() {
        return new BaseData();
    }

    /**
     * Method createBaseReference
     * @return BaseReference
     */
    public BaseReference createBaseReference() {
        return new BaseReference();
    }

    /**
     * Method createRefExperience
     * @return RefExperience
     */
    public RefExperience createRefExperience() {
        return new RefExperience();
    }

    /**
     * Method createRefField
     * @return RefField
     */
    public RefField createRefField() {
        return new RefField();
    }

    /**
     * Method createRefGroup
     * @return RefGroup
     */
    public RefGroup createRefGroup() {
        return new RefGroup();
    }

    /**
     * Method createRefList
     * @return RefList
     */
    public RefList createRefList() {
        return new RefList();
    }

    /**
     * Method createRefChannel
     * @return RefChannel
     */
    public RefChannel createRefChannel() {
        return new RefChannel();
    }

    /**
     * Method createRefForm
     * @return RefForm
     */
    public RefForm createRefForm() {
        return new RefForm();
    }

    /**
     * Method createRefTable
     * @return RefTable
     */
    public RefTable createRefTable() {
        return new RefTable();
    }

    /**
     * Method createRefView
     * @return RefView
     */
    public RefView createRefView() {
        return new RefView();
    }

    /**
     * Method createRefService
     * @return RefService
     */
    public RefService createRefService() {
        return new RefService();
    }

    /**
     * Create new instance of Location
     * 
     */
    public Location createLocation() {
        return new Location();
    }

    /**
     * Create new instance of BaseFieldgroup
     * 
     */
    public BaseFieldgroup createBaseFieldgroup() {
        return new BaseFieldgroup();
    }

    /**
     * Method createIfcondition
     * @return Ifcondition
     */
    public Ifcondition createIfcondition() {
        return new Ifcondition();
    }

    /**
     * Method createIftrue
     * @return Iftrue
     */
    public Iftrue createIftrue() {
        return new Iftrue();
    }

    /**
     * Method createIffalse
     * @return Iffalse
     */
    public Iffalse createIffalse() {
        return new Iffalse();
    }

    /**
     * Method createDatarecord
     * @return Datarecord
     */
    public Datarecord createDatarecord() {
        return new Datarecord();
    }

    /**
     * Create new instance of Datagroup
     * 
     */
    public Datagroup createDatagroup() {
        return new Datagroup();
    }

    /**
     * Create new instance of RelatedDatarecords
     * 
     */
    public RelatedDatarecords createRelatedDatarecords() {
        return new RelatedDatarecords();
    }

    /**
     * Method createDataelements
     * @return Dataelements
     */
    public Dataelements createDataelements() {
        return new Dataelements();
    }

    /**
     * Method createDataelement
     * @return Dataelement
     */
    public Dataelement createDataelement() {
        return new Dataelement();
    }

    /**
     * Method createCSRFToken
     * @return CSRFToken
     */
    public CSRFToken createCSRFToken() {
        return new CSRFToken();
    }

    /**
     * Create new instance of Range.Item
     * 
     */
    public Range.Item createRangeItem() {
        // Range.Item is a static nested type with an anonymous XML type, so it is created through
        // its own factory method.
        return new Range.Item();
    }

    /**
     * FieldData.Arg is a nested type and gets its own factory method, the same way as Range.Item.
     */
    public FieldData.Arg createFieldDataArg() {
        return new FieldData.Arg();
    }

}
