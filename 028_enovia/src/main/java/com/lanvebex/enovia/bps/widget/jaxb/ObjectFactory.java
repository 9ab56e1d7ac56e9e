package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.lanvebex.enovia.bps.widget.jaxb package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups.  Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


  /**
   * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.lanvebex.enovia.bps.widget.jaxb
   * 
   */
  public ObjectFactory() {
  }

  /**
   * Create an instance of {@link BpsFieldJpo }
   * 
   */
  public BpsFieldJpo createBpsFieldJpo() {
    return new BpsFieldJpo();
  }

  /**
   * Create an instance of {@link Range }
   * 
   */
  public Range createRange() {
    return new Range();
  }

  /**
   * Create an instance of {@link Widgets }
   * 
   */
  public Widgets createWidgets() {
    return new Widgets();
  }

  /**
   * Create an instance of {@link ImportWidgets }
   * 
   */
  public ImportWidgets createImportWidgets() {
    return new ImportWidgets();
  }

  /**
   * Create an instance of {@link Field }
   * 
   */
  public Field createField() {
    return new Field();
  }

  /**
   * Create an instance of {@link Fieldgroup }
   * 
   */
  public Fieldgroup createFieldgroup() {
    return new Fieldgroup();
  }

  /**
   * Create an instance of {@link Experience }
   * 
   */
  public Experience createExperience() {
    return new Experience();
  }

  /**
   * Create an instance of {@link View }
   * 
   */
  public View createView() {
    return new View();
  }

  /**
   * Create an instance of {@link Channellist }
   * 
   */
  public Channellist createChannellist() {
    return new Channellist();
  }

  /**
   * Create an instance of {@link Simplelist }
   * 
   */
  public Simplelist createSimplelist() {
    return new Simplelist();
  }

  /**
   * Create an instance of {@link Form }
   * 
   */
  public Form createForm() {
    return new Form();
  }

  /**
   * Create an instance of {@link Table }
   * 
   */
  public Table createTable() {
    return new Table();
  }

  /**
   * Create an instance of {@link Location }
   * 
   */
  public Location createLocation() {
    return new Location();
  }

  /**
   * Create an instance of {@link BaseData }
   * 
   */
  public BaseData createBaseData() {
    return new BaseData();
  }

  /**
   * Create an instance of {@link AvailableViews }
   * 
   */
  public AvailableViews createAvailableViews() {
    return new AvailableViews();
  }

  /**
   * Create an instance of {@link RefField }
   * 
   */
  public RefField createRefField() {
    return new RefField();
  }

  /**
   * Create an instance of {@link BpsContainerJpo }
   * 
   */
  public BpsContainerJpo createBpsContainerJpo() {
    return new BpsContainerJpo();
  }

  /**
   * Create an instance of {@link ChartGroup }
   * 
   */
  public ChartGroup createChartGroup() {
    return new ChartGroup();
  }

  /**
   * Create an instance of {@link Calculation }
   * 
   */
  public Calculation createCalculation() {
    return new Calculation();
  }

  /**
   * Create an instance of {@link RefForm }
   * 
   */
  public RefForm createRefForm() {
    return new RefForm();
  }

  /**
   * Create an instance of {@link Value }
   * 
   */
  public Value createValue() {
    return new Value();
  }

  /**
   * Create an instance of {@link BpsGetInfoJpo }
   * 
   */
  public BpsGetInfoJpo createBpsGetInfoJpo() {
    return new BpsGetInfoJpo();
  }

  /**
   * Create an instance of {@link Custom }
   * 
   */
  public Custom createCustom() {
    return new Custom();
  }

  /**
   * Create an instance of {@link Iftrue }
   * 
   */
  public Iftrue createIftrue() {
    return new Iftrue();
  }

  /**
   * Create an instance of {@link Image }
   * 
   */
  public Image createImage() {
    return new Image();
  }

  /**
   * Create an instance of {@link Label }
   * 
   */
  public Label createLabel() {
    return new Label();
  }

  /**
   * Create an instance of {@link BaseReference }
   * 
   */
  public BaseReference createBaseReference() {
    return new BaseReference();
  }

  /**
   * Create an instance of {@link Url }
   * 
   */
  public Url createUrl() {
    return new Url();
  }

  /**
   * Create an instance of {@link RefTable }
   * 
   */
  public RefTable createRefTable() {
    return new RefTable();
  }

  /**
   * Create an instance of {@link Datagroup }
   * 
   */
  public Datagroup createDatagroup() {
    return new Datagroup();
  }

  /**
   * Create an instance of {@link RefExperience }
   * 
   */
  public RefExperience createRefExperience() {
    return new RefExperience();
  }

  /**
   * Create an instance of {@link Sort }
   * 
   */
  public Sort createSort() {
    return new Sort();
  }

  /**
   * Create an instance of {@link BaseContainer }
   * 
   */
  public BaseContainer createBaseContainer() {
    return new BaseContainer();
  }

  /**
   * Create an instance of {@link BpsQueryJpo }
   * 
   */
  public BpsQueryJpo createBpsQueryJpo() {
    return new BpsQueryJpo();
  }

  /**
   * Create an instance of {@link Iffalse }
   * 
   */
  public Iffalse createIffalse() {
    return new Iffalse();
  }

  /**
   * Create an instance of {@link Style }
   * 
   */
  public Style createStyle() {
    return new Style();
  }

  /**
   * Create an instance of {@link Dataelements }
   * 
   */
  public Dataelements createDataelements() {
    return new Dataelements();
  }

  /**
   * Create an instance of {@link BpsExpandJpo }
   * 
   */
  public BpsExpandJpo createBpsExpandJpo() {
    return new BpsExpandJpo();
  }

  /**
   * Create an instance of {@link JPOContainer }
   * 
   */
  public JPOContainer createJPOContainer() {
    return new JPOContainer();
  }

  /**
   * Create an instance of {@link Dataelement }
   * 
   */
  public Dataelement createDataelement() {
    return new Dataelement();
  }

  /**
   * Create an instance of {@link License }
   * 
   */
  public License createLicense() {
    return new License();
  }

  /**
   * Create an instance of {@link Widget }
   * 
   */
  public Widget createWidget() {
    return new Widget();
  }

  /**
   * Create an instance of {@link Ui }
   * 
   */
  public Ui createUi() {
    return new Ui();
  }

  /**
   * Create an instance of {@link RelatedDatarecords }
   * 
   */
  public RelatedDatarecords createRelatedDatarecords() {
    return new RelatedDatarecords();
  }

  /**
   * Create an instance of {@link RefList }
   * 
   */
  public RefList createRefList() {
    return new RefList();
  }

  /**
   * Create an instance of {@link Ifcondition }
   * 
   */
  public Ifcondition createIfcondition() {
    return new Ifcondition();
  }

  /**
   * Create an instance of {@link RefView }
   * 
   */
  public RefView createRefView() {
    return new RefView();
  }

  /**
   * Create an instance of {@link BaseFieldgroup }
   * 
   */
  public BaseFieldgroup createBaseFieldgroup() {
    return new BaseFieldgroup();
  }

  /**
   * Create an instance of {@link BpsWidgetJpo }
   * 
   */
  public BpsWidgetJpo createBpsWidgetJpo() {
    return new BpsWidgetJpo();
  }

  /**
   * Create an instance of {@link Selectable }
   * 
   */
  public Selectable createSelectable() {
    return new Selectable();
  }

  /**
   * Create an instance of {@link Chart }
   * 
   */
  public Chart createChart() {
    return new Chart();
  }

  /**
   * Create an instance of {@link RefGroup }
   * 
   */
  public RefGroup createRefGroup() {
    return new RefGroup();
  }

  /**
   * Create an instance of {@link Datarecord }
   * 
   */
  public Datarecord createDatarecord() {
    return new Datarecord();
  }

  /**
   * Create an instance of {@link RefChannel }
   * 
   */
  public RefChannel createRefChannel() {
    return new RefChannel();
  }

  /**
   * Create an instance of {@link BpsFieldJpo.Arg }
   * 
   */
  public BpsFieldJpo.Arg createBpsFieldJpoArg() {
    // The nested classes Arg and Item need their own factory methods so JAXB can build the
    // anonymous complex types held inside BpsFieldJpo and Range.
    return new BpsFieldJpo.Arg();
  }

  /**
   * Create an instance of {@link Range.Item }
   * 
   */
  public Range.Item createRangeItem() {
    return new Range.Item();
  }

}
