/*
 * Stand-in for the SAP Java connector (a commercial library no registry serves). There is no SAP system
 * here: a client connects to nothing and is never alive, a repository knows no function, and executing a
 * call does nothing. A record keeps the values set on it.
 */
package com.sap.mw.jco;

import java.util.HashMap;
import java.util.Map;

public class JCO {

    public static Client createClient(String client, String user, String password, String language,
            String host, String systemNumber) {
        return new Client();
    }

    public static class Client {

        private int sapGui;

        public void setSapGui(int sapGui) {
            this.sapGui = sapGui;
        }

        public void connect() {
        }

        public void disconnect() {
        }

        /**
         * Always false in this stub, even after connect; in JCo an open connection answers true.
         */
        public boolean isAlive() {
            return false;
        }

        /**
         * Runs nothing in this stub; JCo calls the remote function.
         */
        public void execute(Function function) {
        }
    }

    public static class BasicRepository {

        public IFunctionTemplate getFunctionTemplate(String name) {
            return null;
        }
    }

    public static class Repository extends BasicRepository {

        public Repository(String name, Client client) {
        }
    }

    public static class Function {

        private final ParameterList importParameters = new ParameterList();
        private final ParameterList exportParameters = new ParameterList();

        public ParameterList getImportParameterList() {
            return importParameters;
        }

        public ParameterList getExportParameterList() {
            return exportParameters;
        }
    }

    public static class Record {

        private final Map<String, Object> values = new HashMap<>();

        public void setValue(String value, String name) {
            values.put(name, value);
        }

        public String getString(String name) {
            Object value = values.get(name);
            return value == null ? null : value.toString();
        }

        public Structure getStructure(String name) {
            Object value = values.get(name);
            return value instanceof Structure ? (Structure) value : null;
        }
    }

    public static class ParameterList extends Record {
    }

    public static class Structure extends Record {
    }
}
