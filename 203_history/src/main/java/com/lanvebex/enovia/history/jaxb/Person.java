/*
 * Binds a person XML element to a Java object through JAXB field access. Each of the forty-three
 * element fields maps to a child element named after the field, written in propOrder order, and id
 * maps to an attribute. Unmarshalling fills the fields and marshalling reads them, so JAXB does
 * not call the getters and setters; they exist for Java code. Every accessor pair reads or
 * replaces one field, with no checks and no copying.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "uid",
    "fullName",
    "address",
    "phone",
    "fax",
    "email",
    "wantsIconMail",
    "wantsEmail",
    "fullUser",
    "businessAdministrator",
    "systemAdministrator",
    "inactive",
    "applicationsOnly",
    "trusted",
    "internalUser",
    "passwordChangeRequired",
    "passwordNeverExpires",
    "homeVault",
    "homeSite",
    "access",
    "adminAccess",
    "defaultApplication",
    "assignmentList",
    "queryList",
    "webreportList",
    "dataObjectList",
    "channelList",
    "portalList",
    "cueList",
    "filterList",
    "tipList",
    "toolsetList",
    "password",
    "passwordModification",
    "setList",
    "mailList",
    "taskList",
    "tableList",
    "viewList",
    "productList",
    "casualHourList",
    "onlineInstanceList"
})
@XmlRootElement(name = "person")

public class Person {

    // This is the only element here marked required=true. The flag makes it mandatory in a
    // generated schema, but a null value still marshals, with the element omitted rather than
    // raising an error.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // The six fields from uid to email are plain text elements with no annotation. Field access
    // still maps each one, and a null leaves its element out of the output.
    protected String uid;
    protected String fullName;
    protected String address;
    protected String phone;
    protected String fax;
    protected String email;
    // From here to defaultApplication, each field holds an object of its own JAXB-bound class. Its
    // child element is written when the field is non-null and is absent when the field is null.
    protected WantsIconMail wantsIconMail;
    protected WantsEmail wantsEmail;
    protected FullUser fullUser;
    protected BusinessAdministrator businessAdministrator;
    protected SystemAdministrator systemAdministrator;
    protected Inactive inactive;
    protected ApplicationsOnly applicationsOnly;
    protected Trusted trusted;
    protected InternalUser internalUser;
    protected PasswordChangeRequired passwordChangeRequired;
    protected PasswordNeverExpires passwordNeverExpires;
    protected HomeVault homeVault;
    protected HomeSite homeSite;
    protected Access access;
    protected AdminAccess adminAccess;
    protected DefaultApplication defaultApplication;
    // The fields from assignmentList to toolsetList each hold a wrapper object for a nested list
    // element. Unlike the lazy list getters in the list classes of this package, their getters
    // return null when no such element was read and none was set.
    protected AssignmentList assignmentList;
    protected QueryList queryList;
    protected WebreportList webreportList;
    protected DataObjectList dataObjectList;
    protected ChannelList channelList;
    protected PortalList portalList;
    protected CueList cueList;
    protected FilterList filterList;
    protected TipList tipList;
    protected ToolsetList toolsetList;
    // Stored and marshalled as a plain text element exactly as given; this class applies no
    // transformation to it.
    protected String password;
    protected PasswordModification passwordModification;
    // The remaining list wrappers follow the same null-when-absent rule. They are written after
    // password and passwordModification, matching their position in propOrder.
    protected SetList setList;
    protected MailList mailList;
    protected TaskList taskList;
    protected TableList tableList;
    protected ViewList viewList;
    protected ProductList productList;
    protected CasualHourList casualHourList;
    protected OnlineInstanceList onlineInstanceList;
    // Mapped as an attribute of the person element rather than a child, so it is not in propOrder.
    // It is optional and is omitted from output when null.
    @XmlAttribute(name = "id")
    protected String id;

    // Returns the field directly. After unmarshalling input that lacks adminProperties this is
    // null despite the required flag, so callers cannot assume a non-null value.
    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    // Stores the given reference as is, so later changes to that object show up when this person
    // is marshalled. Passing null removes the element from output.
    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String value) {
        this.uid = value;
    }

    public String getFullName() {
        return fullName;
    }
    public void setFullName(String value) {
        this.fullName = value;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String value) {
        this.fax = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    // Returns the held object or null. Null means no wantsIconMail element was read or set, and
    // that is the only sign of absence this class gives.
    public WantsIconMail getWantsIconMail() {
        return wantsIconMail;
    }

    public void setWantsIconMail(WantsIconMail value) {
        this.wantsIconMail = value;
    }

    public WantsEmail getWantsEmail() {
        return wantsEmail;
    }

    public void setWantsEmail(WantsEmail value) {
        this.wantsEmail = value;
    }

    public FullUser getFullUser() {
        return fullUser;
    }

    public void setFullUser(FullUser value) {
        this.fullUser = value;
    }

    public BusinessAdministrator getBusinessAdministrator() {
        return businessAdministrator;
    }

    public void setBusinessAdministrator(BusinessAdministrator value) {
        this.businessAdministrator = value;
    }

    public SystemAdministrator getSystemAdministrator() {
        return systemAdministrator;
    }

    public void setSystemAdministrator(SystemAdministrator value) {
        this.systemAdministrator = value;
    }

    public Inactive getInactive() {
        return inactive;
    }

    public void setInactive(Inactive value) {
        this.inactive = value;
    }

    public ApplicationsOnly getApplicationsOnly() {
        return applicationsOnly;
    }

    public void setApplicationsOnly(ApplicationsOnly value) {
        this.applicationsOnly = value;
    }

    public Trusted getTrusted() {
        return trusted;
    }

    public void setTrusted(Trusted value) {
        this.trusted = value;
    }

    public InternalUser getInternalUser() {
        return internalUser;
    }

    public void setInternalUser(InternalUser value) {
        this.internalUser = value;
    }

    public PasswordChangeRequired getPasswordChangeRequired() {
        return passwordChangeRequired;
    }

    public void setPasswordChangeRequired(PasswordChangeRequired value) {
        this.passwordChangeRequired = value;
    }

    public PasswordNeverExpires getPasswordNeverExpires() {
        return passwordNeverExpires;
    }

    public void setPasswordNeverExpires(PasswordNeverExpires value) {
        this.passwordNeverExpires = value;
    }

    public HomeVault getHomeVault() {
        return homeVault;
    }

    public void setHomeVault(HomeVault value) {
        this.homeVault = value;
    }

    public HomeSite getHomeSite() {
        return homeSite;
    }

    public void setHomeSite(HomeSite value) {
        this.homeSite = value;
    }

    public Access getAccess() {
        return access;
    }

    public void setAccess(Access value) {
        this.access = value;
    }

    public AdminAccess getAdminAccess() {
        return adminAccess;
    }

    public void setAdminAccess(AdminAccess value) {
        this.adminAccess = value;
    }

    public DefaultApplication getDefaultApplication() {
        return defaultApplication;
    }

    public void setDefaultApplication(DefaultApplication value) {
        this.defaultApplication = value;
    }

    // Returns the wrapper object or null. Unlike the list getters elsewhere in this package, it
    // never creates an instance on demand.
    public AssignmentList getAssignmentList() {
        return assignmentList;
    }

    public void setAssignmentList(AssignmentList value) {
        this.assignmentList = value;
    }

    public QueryList getQueryList() {
        return queryList;
    }

    public void setQueryList(QueryList value) {
        this.queryList = value;
    }

    public WebreportList getWebreportList() {
        return webreportList;
    }

    public void setWebreportList(WebreportList value) {
        this.webreportList = value;
    }

    public DataObjectList getDataObjectList() {
        return dataObjectList;
    }

    public void setDataObjectList(DataObjectList value) {
        this.dataObjectList = value;
    }

    public ChannelList getChannelList() {
        return channelList;
    }

    public void setChannelList(ChannelList value) {
        this.channelList = value;
    }

    public PortalList getPortalList() {
        return portalList;
    }

    public void setPortalList(PortalList value) {
        this.portalList = value;
    }

    public CueList getCueList() {
        return cueList;
    }

    public void setCueList(CueList value) {
        this.cueList = value;
    }

    public FilterList getFilterList() {
        return filterList;
    }

    public void setFilterList(FilterList value) {
        this.filterList = value;
    }

    public TipList getTipList() {
        return tipList;
    }

    public void setTipList(TipList value) {
        this.tipList = value;
    }

    public ToolsetList getToolsetList() {
        return toolsetList;
    }

    public void setToolsetList(ToolsetList value) {
        this.toolsetList = value;
    }

    // Returns the text as unmarshalled or last set, with no decoding or masking in this class.
    public String getPassword() {
        return password;
    }

    // Replaces the stored text; the new value is written verbatim at the password position on the
    // next marshal.
    public void setPassword(String value) {
        this.password = value;
    }

    public PasswordModification getPasswordModification() {
        return passwordModification;
    }

    public void setPasswordModification(PasswordModification value) {
        this.passwordModification = value;
    }

    public SetList getSetList() {
        return setList;
    }

    public void setSetList(SetList value) {
        this.setList = value;
    }

    public MailList getMailList() {
        return mailList;
    }

    public void setMailList(MailList value) {
        this.mailList = value;
    }

    public TaskList getTaskList() {
        return taskList;
    }

    public void setTaskList(TaskList value) {
        this.taskList = value;
    }

    public TableList getTableList() {
        return tableList;
    }

    public void setTableList(TableList value) {
        this.tableList = value;
    }

    public ViewList getViewList() {
        return viewList;
    }

    public void setViewList(ViewList value) {
        this.viewList = value;
    }

    public ProductList getProductList() {
        return productList;
    }

    public void setProductList(ProductList value) {
        this.productList = value;
    }

    public CasualHourList getCasualHourList() {
        return casualHourList;
    }

    public void setCasualHourList(CasualHourList value) {
        this.casualHourList = value;
    }

    public OnlineInstanceList getOnlineInstanceList() {
        return onlineInstanceList;
    }

    // onlineInstanceList is last in propOrder, so its element is written after every other child
    // of person.
    public void setOnlineInstanceList(OnlineInstanceList value) {
        this.onlineInstanceList = value;
    }

    // Returns the id attribute text, or null if the input had no id attribute; nothing here ties
    // it to uid.
    public String getId() {
        return id;
    }

    // Setting null drops the id attribute from the marshalled person element.
    public void setId(String value) {
        this.id = value;
    }
}
