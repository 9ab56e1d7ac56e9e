package com.lanvebex.enovia.uielements.xml;

import com.lanvebex.enovia.uielements.InstallerException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for uielement complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "uielement", propOrder = {
    "release",
    "jpo",
    "command",
    "menu",
    "form",
    "table",
    "channel",
    "portal",
    "page",
    "appBus",
    "commandRemove",
    "menuRemove",
    "formRemove",
    "tableRemove",
    "channelRemove",
    "portalRemove"
})
@XmlRootElement
public class Uielement {

    protected List<ReleaseAdmin> release;
    protected List<JpoAdmin> jpo;
    // Marked required for the schema, but unmarshalling can still leave this list null, so it is
    // read only through its getter or after a null check.
    @XmlElement(required = true)
    protected List<CommandAdmin> command;
    @XmlElement(required = true)
    protected List<MenuAdmin> menu;
    @XmlElement(required = true)
    protected List<FormAdmin> form;
    @XmlElement(required = true)
    protected List<TableAdmin> table;
    @XmlElement(required = true)
    protected List<ChannelAdmin> channel;
    @XmlElement(required = true)
    protected List<PortalAdmin> portal;
    @XmlElement(required = true)
    protected List<PageAdmin> page;
    @XmlElement(required = true)
    protected List<AppBusAdmin> appBus;
    // The remove lists are only exposed through their getters. add() and remove() do not touch
    // these lists.
    protected List<CommandRemoveAdmin> commandRemove;
    protected List<MenuRemoveAdmin> menuRemove;
    protected List<FormRemoveAdmin> formRemove;
    protected List<TableRemoveAdmin> tableRemove;
    protected List<ChannelRemoveAdmin> channelRemove;
    protected List<PortalRemoveAdmin> portalRemove;

    /**
     * Gets the value of the release property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the release property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRelease().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ReleaseAdmin }
     * 
     * 
     */
    public List<ReleaseAdmin> getRelease() {
        // The field stays null when the XML has no such element, so it is created on first access.
        // This means the getter never returns null.
        if (release == null) {
            release = new ArrayList<ReleaseAdmin>();
        }
        return this.release;
    }

    /**
     * Gets the value of the jpo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getJpo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JpoAdmin }
     * 
     * 
     */
    public List<JpoAdmin> getJpo() {
        if (jpo == null) {
            jpo = new ArrayList<JpoAdmin>();
        }
        return this.jpo;
    }

    /**
     * Gets the value of the command property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCommand().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CommandAdmin }
     * 
     * 
     */
    public List<CommandAdmin> getCommand() {
        if (command == null) {
            command = new ArrayList<CommandAdmin>();
        }
        return this.command;
    }

    /**
     * Gets the value of the menu property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMenu().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MenuAdmin }
     * 
     * 
     */
    public List<MenuAdmin> getMenu() {
        if (menu == null) {
            menu = new ArrayList<MenuAdmin>();
        }
        return this.menu;
    }

    /**
     * Gets the value of the form property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getForm().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FormAdmin }
     * 
     * 
     */
    public List<FormAdmin> getForm() {
        if (form == null) {
            form = new ArrayList<FormAdmin>();
        }
        return this.form;
    }

    /**
     * Gets the value of the table property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTable().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TableAdmin }
     * 
     * 
     */
    public List<TableAdmin> getTable() {
        if (table == null) {
            table = new ArrayList<TableAdmin>();
        }
        return this.table;
    }

    /**
     * Gets the value of the channel property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getChannel().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ChannelAdmin }
     * 
     * 
     */
    public List<ChannelAdmin> getChannel() {
        if (channel == null) {
            channel = new ArrayList<ChannelAdmin>();
        }
        return this.channel;
    }

    /**
     * Gets the value of the portal property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPortal().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PortalAdmin }
     * 
     * 
     */
    public List<PortalAdmin> getPortal() {
        if (portal == null) {
            portal = new ArrayList<PortalAdmin>();
        }
        return this.portal;
    }

    /**
     * Gets the value of the page property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPage().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PageAdmin }
     * 
     * 
     */
    public List<PageAdmin> getPage() {
        if (page == null) {
            page = new ArrayList<PageAdmin>();
        }
        return this.page;
    }

    /**
     * Gets the value of the appBus property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAppBus().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AppBusAdmin }
     * 
     * 
     */
    public List<AppBusAdmin> getAppBus() {
        if (appBus == null) {
            appBus = new ArrayList<AppBusAdmin>();
        }
        return this.appBus;
    }

    /**
     * Gets the value of the commandRemove property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the commandRemove property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCommandRemove().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CommandRemoveAdmin }
     * 
     * 
     */
    public List<CommandRemoveAdmin> getCommandRemove() {
        if (commandRemove == null) {
            commandRemove = new ArrayList<CommandRemoveAdmin>();
        }
        return this.commandRemove;
    }

    /**
     * Gets the value of the menuRemove property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the menuRemove property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMenuRemove().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MenuRemoveAdmin }
     * 
     * 
     */
    public List<MenuRemoveAdmin> getMenuRemove() {
        if (menuRemove == null) {
            menuRemove = new ArrayList<MenuRemoveAdmin>();
        }
        return this.menuRemove;
    }

    /**
     * Gets the value of the formRemove property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the formRemove property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFormRemove().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FormRemoveAdmin }
     * 
     * 
     */
    public List<FormRemoveAdmin> getFormRemove() {
        if (formRemove == null) {
            formRemove = new ArrayList<FormRemoveAdmin>();
        }
        return this.formRemove;
    }

    /**
     * Gets the value of the tableRemove property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tableRemove property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTableRemove().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TableRemoveAdmin }
     * 
     * 
     */
    public List<TableRemoveAdmin> getTableRemove() {
        if (tableRemove == null) {
            tableRemove = new ArrayList<TableRemoveAdmin>();
        }
        return this.tableRemove;
    }

    /**
     * Gets the value of the channelRemove property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the channelRemove property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getChannelRemove().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ChannelRemoveAdmin }
     * 
     * 
     */
    public List<ChannelRemoveAdmin> getChannelRemove() {
        if (channelRemove == null) {
            channelRemove = new ArrayList<ChannelRemoveAdmin>();
        }
        return this.channelRemove;
    }

    /**
     * Gets the value of the portalRemove property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the portalRemove property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPortalRemove().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PortalRemoveAdmin }
     * 
     * 
     */
    public List<PortalRemoveAdmin> getPortalRemove() {
        if (portalRemove == null) {
            portalRemove = new ArrayList<PortalRemoveAdmin>();
        }
        return this.portalRemove;
    }

    /**
     * 
     * @param symbolicName
     *            the symbolic name of the Table to match
     * @return returns the Table corresponding to the symbolic Name else null.
     */
    public TableAdmin getTable(String symbolicName)
    {
        if (table == null) {
            table = new ArrayList<TableAdmin>();
        }

        for (TableAdmin comobj : table) {

            // The entry's name is checked for null before equalsIgnoreCase is called on it, so
            // entries without a symbolic name are skipped instead of failing.
            if (null != symbolicName && null != comobj.getSymbolicName()) {
                if (comobj.getSymbolicName().equalsIgnoreCase(symbolicName)) {
                    return comobj;
                }
            }

        }
        return null;
    }

    /**
     * @param jpoAdm
     *            the jpo to add to the jpo list
     */
    public void setJpo(JpoAdmin jpoAdm)
    {
        if (jpo == null) {
            jpo = new ArrayList<JpoAdmin>();
        }
        jpo.add(jpoAdm);
    }

    /**
     * @param name
     *            name of the jpo to match
     * @return returns the jpo corresponding to the name.
     */

    public JpoAdmin getJpo(String name)
    {
        if (jpo == null) {
            jpo = new ArrayList<JpoAdmin>();
        }

        for (JpoAdmin comobj : jpo) {
            if (null != name && null != comobj.getName()) {
                if (comobj.getName().equalsIgnoreCase(name)) {
                    return comobj;
                }
            }

        }
        return null;
    }

    // Appends the command to the list; any existing commands are kept.
    public void setCommand(CommandAdmin comObj)
    {
        if (command == null) {
            command = new ArrayList<CommandAdmin>();
        }
        command.add(comObj);
    }

    /**
     * @param symbolicName
     *            the symbolic name of the command to match
     * @return returns the command corresponding to the symbolic Name else null.
     */
    public CommandAdmin getCommand(String symbolicName)
    {
        if (command == null) {
            command = new ArrayList<CommandAdmin>();
        }

        for (CommandAdmin comobj : command) {

            if (null != symbolicName && null != comobj.getSymbolicName()) {
                if (comobj.getSymbolicName().equalsIgnoreCase(symbolicName)) {
                    return comobj;
                }
            }

        }
        return null;
    }

    /**
     * @param symbolicName
     *            the symbolic name of the Menu to match
     * @return returns the menu corresponding to the symbolic Name else null.
     */
    public MenuAdmin getMenu(String symbolicName)
    {
        if (menu == null) {
            menu = new ArrayList<MenuAdmin>();
        }

        for (MenuAdmin comobj : menu) {

            if (null != symbolicName && null != comobj.getSymbolicName()) {
                if (comobj.getSymbolicName().equalsIgnoreCase(symbolicName)) {
                    return comobj;
                }
            }

        }
        return null;
    }

    // Appends the menu to the list; existing entries are kept.
    public void setMenu(MenuAdmin comObj)
    {
        if (menu == null) {
            menu = new ArrayList<MenuAdmin>();
        }
        menu.add(comObj);
    }

    /**
     * @param symbolicName
     *            the symbolic name of the Form to match
     * @return returns the form corresponding to the symbolic Name else null.
     */
    public FormAdmin getForm(String symbolicName)
    {
        if (form == null) {
            form = new ArrayList<FormAdmin>();
        }

        for (FormAdmin comobj : form) {

            if (null != symbolicName && null != comobj.getSymbolicName()) {
                if (comobj.getSymbolicName().equalsIgnoreCase(symbolicName)) {
                    return comobj;
                }
            }

        }
        return null;
    }

    // Appends the form to the list; existing entries are kept.
    public void setForm(FormAdmin comObj)
    {
        if (form == null) {
            form = new ArrayList<FormAdmin>();
        }
        form.add(comObj);
    }

    // Appends the table to the list; existing entries are kept.
    public void setTable(TableAdmin comObj)
    {
        if (table == null) {
            table = new ArrayList<TableAdmin>();
        }
        table.add(comObj);
    }

    /**
     * @param symbolicName
     *            the symbolic name of the Channel to match
     * @return returns the channel corresponding to the symbolic Name else null.
     */
    public ChannelAdmin getChannel(String symbolicName)
    {
        if (channel == null) {
            channel = new ArrayList<ChannelAdmin>();
        }

        for (ChannelAdmin comobj : channel) {

            if (null != symbolicName && null != comobj.getSymbolicName()) {
                if (comobj.getSymbolicName().equalsIgnoreCase(symbolicName)) {
                    return comobj;
                }

            }
        }
        return null;
    }

    // Appends the channel to the list; existing entries are kept.
    public void setChannel(ChannelAdmin comObj)
    {
        if (channel == null) {
            channel = new ArrayList<ChannelAdmin>();
        }
        channel.add(comObj);
    }

    /**
     * @param symbolicName
     *            the symbolic name of the Portal to match
     * @return returns the portal corresponding to the symbolic Name else null.
     */
    public PortalAdmin getPortal(String symbolicName)
    {
        if (portal == null) {
            portal = new ArrayList<PortalAdmin>();
        }

        for (PortalAdmin comobj : portal) {

            if (null != symbolicName && null != comobj.getSymbolicName()) {
                if (comobj.getSymbolicName().equalsIgnoreCase(symbolicName)) {
                    return comobj;
                }
            }
        }
        return null;
    }

    // Appends the portal to the list; existing entries are kept.
    public void setPortal(PortalAdmin comObj)
    {
        if (portal == null) {
            portal = new ArrayList<PortalAdmin>();
        }
        portal.add(comObj);
    }

    // Appends the page to the list; existing entries are kept.
    public void setPage(PageAdmin pageAdm)
    {
        if (page == null) {
            page = new ArrayList<PageAdmin>();
        }
        page.add(pageAdm);
    }

    /**
     * @param name
     *            name of the page to match
     * @return returns the page corresponding to the name.
     */

    public PageAdmin getPage(String name)
    {
        if (page == null) {
            page = new ArrayList<PageAdmin>();
        }

        for (PageAdmin comobj : page) {
            if (null != name && null != comobj.getName()) {
                if (comobj.getName().equalsIgnoreCase(name)) {
                    return comobj;
                }
            }

        }
        return null;
    }

    // Appends the business object to the list. getAppBus(type, name, rev) and getIndex both return
    // the first matching entry, so a later duplicate is never found by them.
    public void setAppBus(AppBusAdmin busObj)
    {
        if (appBus == null) {
            appBus = new ArrayList<AppBusAdmin>();
        }
        appBus.add(busObj);
    }

    /**
     * @param type
     *            type of the business object to match
     * @param name
     *            name of the business object to match
     * @param rev
     *            revision of the business object to match
     * @return returns the business object matching type, name and revision else null.
     */
    public AppBusAdmin getAppBus(String type, String name, String rev)
    {
        if (appBus == null) {
            appBus = new ArrayList<AppBusAdmin>();
        }
        for (AppBusAdmin comobj : appBus) {

            if (null != type && null != comobj.getType()) {
                if (comobj.getType().equalsIgnoreCase(type)) {
                    if (null != name && null != comobj.getName()) {
                        if (comobj.getName().equalsIgnoreCase(name)) {
                            if (null != rev && null != comobj.getRev()) {
                                if (comobj.getRev().equalsIgnoreCase(rev)) {
                                    return comobj;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    // Adds an element to the list matching its exact runtime class. Class equality is used rather
    // than instanceof, so a subclass of any admin type is rejected. ReleaseAdmin, PageAdmin and
    // the remove types are not accepted here and raise InstallerException("Invalid Type"). A null
    // element throws NullPointerException before any list changes.
    public <T> void add(final T element) throws InstallerException
    {
        // Every list that one of the branches below may touch has to exist before the add.
        initialzeElements();
        if (element.getClass().equals(JpoAdmin.class)) {
            jpo.add((JpoAdmin) element);
        }
        else if (element.getClass().equals(CommandAdmin.class))
            command.add((CommandAdmin) element);
        else if (element.getClass().equals(MenuAdmin.class))
            menu.add((MenuAdmin) element);
        else if (element.getClass().equals(FormAdmin.class))
            form.add((FormAdmin) element);
        else if (element.getClass().equals(TableAdmin.class))
            table.add((TableAdmin) element);
        else if (element.getClass().equals(ChannelAdmin.class))
            channel.add((ChannelAdmin) element);
        else if (element.getClass().equals(PortalAdmin.class))
            portal.add((PortalAdmin) element);
        else if (element.getClass().equals(AppBusAdmin.class))
            appBus.add((AppBusAdmin) element);
        else
            throw new InstallerException("Invalid Type");
    }

    // Removes the given object from its list by identity (==), not by equals, so an equal but
    // distinct copy is left in place. Only CommandAdmin, MenuAdmin, FormAdmin, TableAdmin,
    // ChannelAdmin and PortalAdmin are handled. Any other type is silently ignored, and nothing is
    // thrown when there is no match.
    public <T> void remove(final T element)
    {
        if (element.getClass().equals(CommandAdmin.class)) {
            for (Iterator iterator = command.iterator(); iterator.hasNext();) {
                CommandAdmin comm = (CommandAdmin) iterator.next();
                if (comm == element) {
                    command.remove(comm);
                    // The loop must stop right after the list is changed. Calling next() on this
                    // iterator after a structural change to the list would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
        else if (element.getClass().equals(MenuAdmin.class)) {
            for (Iterator iterator = menu.iterator(); iterator.hasNext();) {
                MenuAdmin comm = (MenuAdmin) iterator.next();
                if (comm == element) {
                    menu.remove(comm);
                    break;
                }
            }
        }
        else if (element.getClass().equals(FormAdmin.class)) {
            for (Iterator iterator = form.iterator(); iterator.hasNext();) {
                FormAdmin comm = (FormAdmin) iterator.next();
                if (comm == element) {
                    form.remove(comm);
                    break;
                }
            }
        }
        else if (element.getClass().equals(TableAdmin.class)) {
            for (Iterator iterator = table.iterator(); iterator.hasNext();) {
                TableAdmin comm = (TableAdmin) iterator.next();
                if (comm == element) {
                    table.remove(comm);
                    break;
                }
            }
        }
        else if (element.getClass().equals(ChannelAdmin.class)) {
            for (Iterator iterator = channel.iterator(); iterator.hasNext();) {
                ChannelAdmin comm = (ChannelAdmin) iterator.next();
                if (comm == element) {
                    channel.remove(comm);
                    break;
                }
            }
        }
        else if (element.getClass().equals(PortalAdmin.class)) {
            for (Iterator iterator = portal.iterator(); iterator.hasNext();) {
                PortalAdmin comm = (PortalAdmin) iterator.next();
                if (comm == element) {
                    portal.remove(comm);
                    break;
                }
            }
        }

    }

    // Creates each list used by add() if it is still null. The release list and the remove lists
    // are not created here.
    private void initialzeElements()
    {

        if (jpo == null) {
            jpo = new ArrayList<JpoAdmin>();
        }
        if (command == null) {
            command = new ArrayList<CommandAdmin>();
        }
        if (menu == null) {
            menu = new ArrayList<MenuAdmin>();
        }
        if (form == null) {
            form = new ArrayList<FormAdmin>();
        }
        if (table == null) {
            table = new ArrayList<TableAdmin>();
        }
        if (channel == null) {
            channel = new ArrayList<ChannelAdmin>();
        }
        if (portal == null) {
            portal = new ArrayList<PortalAdmin>();
        }

        if (appBus == null) {
            appBus = new ArrayList<AppBusAdmin>();
        }

    }

    /**
     * @param id
     *            physical id of the business object to match
     * @return returns the business object with that physical id else null.
     */
    public AppBusAdmin getAppBus(String id)
    {
        if (appBus == null) {
            appBus = new ArrayList<AppBusAdmin>();
        }
        for (AppBusAdmin comobj : appBus) {

            if (null != id && null != comobj.getPhysicalId()) {
                if (comobj.getPhysicalId().equalsIgnoreCase(id)) {
                    return comobj;
                }
            }
        }
        return null;
    }

    /**
     * Returns the 1-based position of the business object matching type, name
     * and revision, or -1 if there is none.
     */
    public static int getIndex(Uielement uiElements, String type, String name,
            String revision)
    {
        // getAppBus() creates the list if it is missing, so the scan below never starts from a
        // null list.
        List<AppBusAdmin> allAppBus = uiElements.getAppBus();
        int surIndex = 1;
        // surIndex is advanced in the loop header together with each next(), so it always holds
        // the position of the entry being tested.
        for (Iterator iterator = allAppBus.iterator(); iterator.hasNext(); surIndex++) {
            AppBusAdmin appBusAdmin = (AppBusAdmin) iterator.next();
            if (appBusAdmin.getType().equalsIgnoreCase(type)
                    && appBusAdmin.getName().equalsIgnoreCase(name)
                    && appBusAdmin.getRev().equalsIgnoreCase(revision))
                return surIndex;
        }
        return -1;
    }

}
