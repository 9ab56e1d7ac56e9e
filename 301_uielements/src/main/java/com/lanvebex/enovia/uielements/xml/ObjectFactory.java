package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.lanvebex.enovia.uielements.xml
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

  private final static QName _Uielement_QNAME = new QName("",
      "uielement"); //$NON-NLS-1$  //$NON-NLS-2$

  /**
   * Create a new ObjectFactory that can be used to create new instances of
   * schema derived classes for package:
   * com.lanvebex.enovia.uielements.xml.
   * 
   */
  public ObjectFactory() {
  }

  /**
   * Create an instance of {@link Uielement }
   * 
   */
  public Uielement createUielement() {
    // JAXB finds the bound classes of this package through this @XmlRegistry class. A new bound
    // type needs a create method here so that a context built from the package can instantiate it.
    return new Uielement();
  }

  /**
   * Create an instance of {@link PageAdmin }
   * 
   */
  public PageAdmin createPageAdmin() {
    return new PageAdmin();
  }

  /**
   * Create an instance of {@link TableRemoveAdmin }
   * 
   */
  public TableRemoveAdmin createTableRemoveAdmin() {
    return new TableRemoveAdmin();
  }

  /**
   * Create an instance of {@link AccessAdmin }
   * 
   */
  public AccessAdmin createAccessAdmin() {
    return new AccessAdmin();
  }

  /**
   * Create an instance of {@link ChildAdmin }
   * 
   */
  public ChildAdmin createChildAdmin() {
    return new ChildAdmin();
  }

  /**
   * Create an instance of {@link JpoAdmin }
   * 
   */
  public JpoAdmin createJpoAdmin() {
    return new JpoAdmin();
  }

  /**
   * Create an instance of {@link FieldAdmin }
   * 
   */
  public FieldAdmin createFieldAdmin() {
    return new FieldAdmin();
  }

  /**
   * Create an instance of {@link TableAdmin }
   * 
   */
  public TableAdmin createTableAdmin() {
    return new TableAdmin();
  }

  /**
   * Create an instance of {@link PortalRemoveAdmin }
   * 
   */
  public PortalRemoveAdmin createPortalRemoveAdmin() {
    return new PortalRemoveAdmin();
  }

  /**
   * Create an instance of {@link FormRemoveAdmin }
   * 
   */
  public FormRemoveAdmin createFormRemoveAdmin() {
    return new FormRemoveAdmin();
  }

  /**
   * Create an instance of {@link ExecuteAdmin }
   * 
   */
  public ExecuteAdmin createExecuteAdmin() {
    return new ExecuteAdmin();
  }

  /**
   * Create an instance of {@link ColumnAdmin }
   * 
   */
  public ColumnAdmin createColumnAdmin() {
    return new ColumnAdmin();
  }

  /**
   * Create an instance of {@link ChannelRemoveAdmin }
   * 
   */
  public ChannelRemoveAdmin createChannelRemoveAdmin() {
    return new ChannelRemoveAdmin();
  }

  /**
   * Create an instance of {@link ChannelorderAdmin }
   * 
   */
  public ChannelorderAdmin createChannelorderAdmin() {
    return new ChannelorderAdmin();
  }

  /**
   * Create an instance of {@link ItemAdmin }
   * 
   */
  public ItemAdmin createItemAdmin() {
    return new ItemAdmin();
  }

  /**
   * Create an instance of {@link AttributesAdmin }
   * 
   */
  public AttributesAdmin createAttributesAdmin() {
    return new AttributesAdmin();
  }

  /**
   * Create an instance of {@link FormAdmin }
   * 
   */
  public FormAdmin createFormAdmin() {
    return new FormAdmin();
  }

  /**
   * Create an instance of {@link ColumnsAdmin }
   * 
   */
  public ColumnsAdmin createColumnsAdmin() {
    return new ColumnsAdmin();
  }

  /**
   * Create an instance of {@link MenuAdmin }
   * 
   */
  public MenuAdmin createMenuAdmin() {
    return new MenuAdmin();
  }

  /**
   * Create an instance of {@link ConnectAdmin }
   * 
   */
  public ConnectAdmin createConnectAdmin() {
    return new ConnectAdmin();
  }

  /**
   * Create an instance of {@link SettingsAdmin }
   * 
   */
  public SettingsAdmin createSettingsAdmin() {
    return new SettingsAdmin();
  }

  /**
   * Create an instance of {@link ReleaseAdmin }
   * 
   */
  public ReleaseAdmin createReleaseAdmin() {
    return new ReleaseAdmin();
  }

  /**
   * Create an instance of {@link CommandAdmin }
   * 
   */
  public CommandAdmin createCommandAdmin() {
    return new CommandAdmin();
  }

  /**
   * Create an instance of {@link MenuRemoveAdmin }
   * 
   */
  public MenuRemoveAdmin createMenuRemoveAdmin() {
    return new MenuRemoveAdmin();
  }

  /**
   * Create an instance of {@link ItemsAdmin }
   * 
   */
  public ItemsAdmin createItemsAdmin() {
    return new ItemsAdmin();
  }

  /**
   * Create an instance of {@link CommandRemoveAdmin }
   * 
   */
  public CommandRemoveAdmin createCommandRemoveAdmin() {
    return new CommandRemoveAdmin();
  }

  /**
   * Create an instance of {@link ChannelAdmin }
   * 
   */
  public ChannelAdmin createChannelAdmin() {
    return new ChannelAdmin();
  }

  /**
   * Create an instance of {@link AppBusAdmin }
   * 
   */
  public AppBusAdmin createAppBusAdmin() {
    return new AppBusAdmin();
  }

  /**
   * Create an instance of {@link PortalAdmin }
   * 
   */
  public PortalAdmin createPortalAdmin() {
    return new PortalAdmin();
  }

  /**
   * Create an instance of {@link AttributeAdmin }
   * 
   */
  public AttributeAdmin createAttributeAdmin() {
    return new AttributeAdmin();
  }

  /**
   * Create an instance of {@link FieldsAdmin }
   * 
   */
  public FieldsAdmin createFieldsAdmin() {
    return new FieldsAdmin();
  }

  /**
   * Create an instance of {@link SettingAdmin }
   * 
   */
  public SettingAdmin createSettingAdmin() {
    return new SettingAdmin();
  }

  /**
   * Create an instance of {@link ChildsAdmin }
   * 
   */
  public ChildsAdmin createChildsAdmin() {
    return new ChildsAdmin();
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Uielement }
   * {@code >}
   * 
   */
  @XmlElementDecl(namespace = "", name = "uielement")
  public JAXBElement<Uielement> createUielement(Uielement value) {
    // The null scope makes this a global element declaration rather than one local to an enclosing
    // type. Marshalling a Uielement wrapped this way writes it as a root uielement element.
    return new JAXBElement<Uielement>(_Uielement_QNAME, Uielement.class, null,
        value);
  }

}
