/* Stand-in for the desktop framework's workshop of a catlet: its command headers, menu bar, toolbar and contextual
 * menus, read from its workshop file. The framework's own file form is not here; the stand-in reads this plain one.
 *
 * Where the file is: on the class path, at its root, under the name the catlet's getWorkshopFilename() gives (a
 * screen that does not say gives the framework's default, its class's simple name and ".workshop", e.g.
 * WICATlet.workshop); a screen ships it in its part's src/main/resources. A catlet whose file is not on the class
 * path has an empty workshop (no header, no menu).
 *
 * The form: a java.util.Properties file.
 *   package=PACKAGE                      the package of the classes named below without one
 *   header.NAME=HEADER_CLASS COMMAND_CLASS LABEL...
 *                                        a command header: NAME is its name in the workshop (the name the screen's
 *                                        code asks for where it asks for one, else its class's simple name), then
 *                                        its class, its command's class (started on a click), and the label of its
 *                                        entries (the rest of the line). One header object each, shared by all its
 *                                        entries.
 *   menubar=MENU...                      the menus of the menu bar, in order
 *   menu.MENU=ENTRY...                   a menu (its label: MENU, "_" shown as a blank): header names, "-" a separator
 *   toolbar=ENTRY...                     the toolbar, the same way
 *   ctxmenu=ENTRY...                     the primary contextual menu (the event names none)
 *   ctxmenu.NAME=ENTRY...                a contextual menu that the screen's code names (the name its contextual
 *                                        menu event carries, getCtxMenuName())
 * Entries are separated by blanks. Each header is built (its constructor without arguments) and its master catlet set,
 * so it subscribes to the screen's events as its code does. */
package com.lanvebex.catweb.base.catlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;

public class Workbench {

    private final String name;
    private final Properties file = new Properties();
    private final Map<String, CmdHeader> headers = new LinkedHashMap<>();
    private CmdContainer firstCtxMenu;

    public Workbench(String name) {
        this(name, null);
    }

    /** The workshop of that file, its headers built for the catlet. */
    public Workbench(String name, ICATlet catlet) {
        this.name = name;
        InputStream in = name == null ? null : Workbench.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            System.err.println("No workshop file '" + name + "' on the class path: the workshop is empty");
            return;
        }
        try (InputStream stream = in) {
            file.load(stream);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String pkg = file.getProperty("package", "");
        for (String key : new TreeSet<>(file.stringPropertyNames())) {
            if (key.startsWith("header.")) {
                String[] words = file.getProperty(key).trim().split("\\s+", 3);
                CmdHeader header = newInstance(pkg, words[0], CmdHeader.class);
                header.setWorkshopEntry(key.substring("header.".length()), classOf(pkg, words[1], Command.class),
                        words.length > 2 ? words[2] : key.substring("header.".length()));
                headers.put(key.substring("header.".length()), header);
            }
        }
        for (CmdHeader header : headers.values()) {
            if (catlet != null) {
                header.setMasterCATlet(catlet);
            }
        }
        CmdContainer next = null;
        List<String> ctxMenus = new ArrayList<>(new TreeSet<>(file.stringPropertyNames()).descendingSet());
        for (String key : ctxMenus) {
            if (key.equals("ctxmenu") || key.startsWith("ctxmenu.")) {
                next = new Menu(key.equals("ctxmenu") ? null : key.substring("ctxmenu.".length()), entries(key), next);
            }
        }
        firstCtxMenu = next;
    }

    private static <T> T newInstance(String pkg, String className, Class<T> type) {
        try {
            return classOf(pkg, className, type).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Workshop class " + className + " cannot be built", e);
        }
    }

    private static <T> Class<? extends T> classOf(String pkg, String className, Class<T> type) {
        try {
            return Class.forName(className.contains(".") ? className : pkg + "." + className).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Workshop class " + className + " is not in the build", e);
        }
    }

    /** The entries of that list of the file, linked in order. */
    private CmdAccess entries(String key) {
        String[] names = file.getProperty(key, "").trim().split("\\s+");
        CmdAccess next = null;
        for (int i = names.length - 1; i >= 0; i--) {
            if (names[i].equals("-")) {
                next = new Separator(next);
            } else if (!names[i].isEmpty()) {
                CmdHeader header = headers.get(names[i]);
                if (header == null) {
                    throw new IllegalStateException("Workshop " + name + ": " + key + " names no header '" + names[i] + "'");
                }
                next = new Entry(names[i], header, next);
            }
        }
        return next;
    }

    public String getName() {
        return name;
    }

    /** The command headers of the workshop. */
    public CmdHeader[] getHeaderList() {
        return headers.values().toArray(new CmdHeader[0]);
    }

    /** The first contextual menu of the workshop (the next ones follow it); null: none. */
    public CmdContainer getCtxMenu() {
        return firstCtxMenu;
    }

    /** The menu bar of the workshop: each menu with its headers' menu entries. */
    public JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        for (String menuName : file.getProperty("menubar", "").trim().split("\\s+")) {
            if (!menuName.isEmpty()) {
                JMenu menu = new JMenu(menuName.replace('_', ' '));
                for (CmdAccess entry = entries("menu." + menuName); entry != null; entry = entry.getNext()) {
                    if (entry instanceof CmdStarter) {
                        ((CmdStarter) entry).getCmdHeader().createMenuRep(menu.getPopupMenu());
                    } else {
                        menu.addSeparator();
                    }
                }
                bar.add(menu);
            }
        }
        return bar;
    }

    /** The toolbar of the workshop: its headers' toolbar entries. */
    public JToolBar createToolBar() {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        for (CmdAccess entry = entries("toolbar"); entry != null; entry = entry.getNext()) {
            if (entry instanceof CmdStarter) {
                ((CmdStarter) entry).getCmdHeader().createToolbarRep(bar);
            } else {
                bar.addSeparator();
            }
        }
        return bar;
    }

    /** Fills the popup with the entries of the contextual menu of that name (null: the primary one). */
    public void fillContextualMenu(JPopupMenu popup, String menuName) {
        CmdContainer menu = firstCtxMenu;
        while (menu != null && !java.util.Objects.equals(menuName, menu.getName())) {
            menu = (CmdContainer) menu.getNext();
        }
        for (CmdAccess entry = menu == null ? null : menu.getChild(); entry != null; entry = entry.getNext()) {
            if (entry instanceof CmdStarter) {
                ((CmdStarter) entry).getCmdHeader().createCtxMenuRep(popup);
            } else {
                popup.addSeparator();
            }
        }
    }

    /** A separator between the entries of a menu. */
    private static final class Separator implements CmdAccess {
        private final CmdAccess next;

        Separator(CmdAccess next) {
            this.next = next;
        }

        @Override
        public String getName() {
            return "-";
        }

        @Override
        public CmdAccess getNext() {
            return next;
        }
    }

    /** A header's entry of a menu (it starts the header's command). */
    private static final class Entry implements CmdStarter {
        private final String name;
        private final CmdHeader header;
        private final CmdAccess next;

        Entry(String name, CmdHeader header, CmdAccess next) {
            this.name = name;
            this.header = header;
            this.next = next;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public CmdAccess getNext() {
            return next;
        }

        @Override
        public CmdHeader getCmdHeader() {
            return header;
        }
    }

    /** A contextual menu: its name and first entry. */
    private static final class Menu implements CmdContainer {
        private final String name;
        private final CmdAccess child;
        private final CmdAccess next;

        Menu(String name, CmdAccess child, CmdAccess next) {
            this.name = name;
            this.child = child;
            this.next = next;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public CmdAccess getNext() {
            return next;
        }

        @Override
        public CmdAccess getChild() {
            return child;
        }
    }
}
