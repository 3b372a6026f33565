// Stand-in for the platform class com.sap.mw.jco.JCO: an in-process SAP landscape (systems holding function modules and their data) with client pools, clients, repositories, functions, parameter lists, structures and tables.
package com.sap.mw.jco;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SAP side is a set of systems, each reached by its application host and system number and
 * guarded by client, user and password. A system holds function templates; each template holds the
 * records (rows of field values) that its function answers from. Executing a function selects the
 * records that match every non-empty import value (simple parameters, import structure fields and
 * the rows of the tables the caller filled, a row matching when all its non-empty fields match)
 * and returns them: every table the caller left empty gets the matching records as rows, export
 * parameters and export structure fields take the values of the first match.
 */
public class JCO {

    private static final Map<String, SapSystem> SYSTEMS = new ConcurrentHashMap<>();

    private static final PoolManager POOL_MANAGER = new PoolManager();

    private JCO() {
    }

    /** Registers an SAP system reachable at ashost/sysnr with one logon (client, user, password). */
    public static SapSystem addSystem(String ashost, String sysnr, String client, String user, String passwd) {
        SapSystem system = new SapSystem(ashost, sysnr, client, user, passwd);
        SYSTEMS.put(ashost + "|" + sysnr, system);
        return system;
    }

    public static PoolManager getClientPoolManager() {
        return POOL_MANAGER;
    }

    public static void addClientPool(String name, int maxConnections, String client, String user, String passwd,
                                     String lang, String host, String sysnr) {
        Properties properties = new Properties();
        String[][] pairs = {{"jco.client.client", client}, {"jco.client.user", user}, {"jco.client.passwd", passwd},
                {"jco.client.lang", lang}, {"jco.client.ashost", host}, {"jco.client.sysnr", sysnr}};
        for (String[] pair : pairs) {
            if (pair[1] != null) {
                properties.setProperty(pair[0], pair[1]);
            }
        }
        addClientPool(name, maxConnections, properties);
    }

    public static void addClientPool(String name, int maxConnections, Properties properties) {
        if (POOL_MANAGER.pools.containsKey(name)) {
            throw new Exception("pool " + name + " is already registered");
        }
        POOL_MANAGER.pools.put(name, new Pool(maxConnections, properties));
    }

    public static Client getClient(String poolName) {
        Pool pool = POOL_MANAGER.getPool(poolName);
        if (pool == null) {
            throw new Exception("no pool named " + poolName);
        }
        synchronized (pool) {
            if (pool.used >= pool.maxConnections) {
                throw new Exception("every client of pool " + poolName + " is in use");
            }
            pool.used++;
        }
        return new Client(pool.properties, pool);
    }

    public static void releaseClient(Client client) {
        if (client == null || client.pool == null || client.released) {
            return;
        }
        client.released = true;
        client.connected = false;
        synchronized (client.pool) {
            client.pool.used--;
        }
    }

    /** Error raised by the SAP side or by the connector. */
    public static class Exception extends RuntimeException {
        public Exception(String message) {
            super(message);
        }
    }

    /** One SAP system of the landscape. */
    public static class SapSystem {
        private final String ashost;
        private final String sysnr;
        private final String client;
        private final String user;
        private final String passwd;
        private final Map<String, FunctionTemplate> functions = new ConcurrentHashMap<>();

        SapSystem(String ashost, String sysnr, String client, String user, String passwd) {
            this.ashost = ashost;
            this.sysnr = sysnr;
            this.client = client;
            this.user = user;
            this.passwd = passwd;
        }

        public SapSystem addFunction(FunctionTemplate template) {
            functions.put(template.getName(), template);
            return this;
        }

        FunctionTemplate getFunction(String name) {
            return functions.get(name);
        }
    }

    /** Metadata of a function module, with the records its function answers from. */
    public static class FunctionTemplate implements IFunctionTemplate {
        private final String name;
        private final List<String> importParams = new ArrayList<>();
        private final Map<String, List<String>> importStructures = new LinkedHashMap<>();
        private final List<String> exportParams = new ArrayList<>();
        private final Map<String, List<String>> exportStructures = new LinkedHashMap<>();
        private final Map<String, List<String>> tables = new LinkedHashMap<>();
        private final List<Map<String, String>> records = new ArrayList<>();

        public FunctionTemplate(String name) {
            this.name = name;
        }

        public FunctionTemplate importParameter(String... names) {
            importParams.addAll(List.of(names));
            return this;
        }

        public FunctionTemplate importStructure(String structName, String... fields) {
            importStructures.put(structName, List.of(fields));
            return this;
        }

        public FunctionTemplate exportParameter(String... names) {
            exportParams.addAll(List.of(names));
            return this;
        }

        public FunctionTemplate exportStructure(String structName, String... fields) {
            exportStructures.put(structName, List.of(fields));
            return this;
        }

        public FunctionTemplate table(String tableName, String... columns) {
            tables.put(tableName, List.of(columns));
            return this;
        }

        public FunctionTemplate record(Map<String, String> record) {
            records.add(new LinkedHashMap<>(record));
            return this;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public ParameterList getImportParameterList() {
            ParameterList list = new ParameterList();
            for (String p : importParams) {
                list.addField(p);
            }
            importStructures.forEach((s, fields) -> list.addNested(s, new Structure(s, fields)));
            return list;
        }

        @Override
        public ParameterList getExportParameterList() {
            ParameterList list = new ParameterList();
            for (String p : exportParams) {
                list.addField(p);
            }
            exportStructures.forEach((s, fields) -> list.addNested(s, new Structure(s, fields)));
            return list;
        }

        @Override
        public ParameterList getTableParameterList() {
            ParameterList list = new ParameterList();
            tables.forEach((t, columns) -> list.addNested(t, new Table(t, columns)));
            return list;
        }
    }

    public static class PoolManager {
        private final Map<String, Pool> pools = new ConcurrentHashMap<>();

        public Pool getPool(String name) {
            return name == null ? null : pools.get(name);
        }
    }

    public static class Pool {
        private final int maxConnections;
        private final Properties properties;
        private int used;

        Pool(int maxConnections, Properties properties) {
            this.maxConnections = maxConnections;
            this.properties = properties;
        }

        public synchronized int getNumUsed() {
            return used;
        }
    }

    public static class Client {
        private final Properties properties;
        private final Pool pool;
        private boolean connected;
        private boolean released;

        Client(Properties properties, Pool pool) {
            this.properties = properties;
            this.pool = pool;
        }

        public String getASHost() {
            return properties.getProperty("jco.client.ashost");
        }

        /**
         * This only checks the logon against a system registered with addSystem. No network
         * connection is opened, whereas a real JCo client opens an RFC connection to the
         * application server.
         */
        public void connect() {
            if (released) {
                throw new Exception("this client went back to its pool");
            }
            system();
            connected = true;
        }

        public boolean isAlive() {
            return connected;
        }

        /** The system this client logs on to; an unknown host or a wrong logon is an error. */
        SapSystem system() {
            String host = properties.getProperty("jco.client.ashost");
            String sysnr = properties.getProperty("jco.client.sysnr");
            SapSystem system = SYSTEMS.get(host + "|" + sysnr);
            if (system == null) {
                throw new Exception("no system at host " + host + ", system number " + sysnr);
            }
            if (!system.client.equals(properties.getProperty("jco.client.client"))
                    || !system.user.equals(properties.getProperty("jco.client.user"))
                    || !system.passwd.equals(properties.getProperty("jco.client.passwd"))) {
                throw new Exception("logon refused: wrong client, user or password");
            }
            return system;
        }

        /**
         * The function is answered in process from the template's records instead of being sent as
         * an RFC call to SAP as in JCo. The client connects itself first if needed. Tables the
         * caller already filled are left as they were and act only as filters.
         */
        public void execute(Function function) {
            if (!connected) {
                connect();
            }
            FunctionTemplate template = system().getFunction(function.getName());
            if (template == null) {
                throw new Exception("no function module " + function.getName());
            }
            List<Map<String, String>> matches = new ArrayList<>();
            for (Map<String, String> record : template.records) {
                if (matches(record, function)) {
                    matches.add(record);
                }
            }
            Map<String, String> first = matches.isEmpty() ? null : matches.get(0);
            ParameterList exports = function.getExportParameterList();
            for (String name : exports.fieldNames()) {
                exports.setValue(first == null ? null : first.get(name), name);
            }
            for (Map.Entry<String, Record> e : exports.nested.entrySet()) {
                for (String f : e.getValue().columns) {
                    e.getValue().setValue(first == null ? null : first.get(f), f);
                }
            }
            for (Record r : function.getTableParameterList().nested.values()) {
                Table table = (Table) r;
                if (table.getNumRows() > 0) {
                    continue;
                }
                for (Map<String, String> record : matches) {
                    table.appendRow();
                    for (String column : table.columns) {
                        table.setValue(record.get(column), column);
                    }
                }
                table.firstRow();
            }
        }

        private static boolean matches(Map<String, String> record, Function function) {
            ParameterList imports = function.getImportParameterList();
            List<Map<String, Object>> criteria = new ArrayList<>();
            criteria.add(imports.values());
            for (Record s : imports.nested.values()) {
                criteria.add(s.values());
            }
            for (Map<String, Object> c : criteria) {
                if (!rowMatches(record, c)) {
                    return false;
                }
            }
            for (Record r : function.getTableParameterList().nested.values()) {
                Table table = (Table) r;
                if (table.getNumRows() == 0) {
                    continue;
                }
                boolean any = false;
                for (Map<String, Object> row : table.rows) {
                    any = any || rowMatches(record, row);
                }
                if (!any) {
                    return false;
                }
            }
            return true;
        }

        private static boolean rowMatches(Map<String, String> record, Map<String, Object> criteria) {
            for (Map.Entry<String, Object> c : criteria.entrySet()) {
                String value = c.getValue() == null ? "" : c.getValue().toString();
                if (!value.isEmpty() && record.containsKey(c.getKey()) && !value.equals(record.get(c.getKey()))) {
                    return false;
                }
            }
            return true;
        }
    }

    public static class Repository {
        private final String name;
        private final Client client;

        public Repository(String name, Client client) {
            this.name = name;
            this.client = client;
        }

        /** The template as the client's system knows it, or null for an unknown function. */
        public IFunctionTemplate getFunctionTemplate(String functionName) {
            return client.system().getFunction(functionName);
        }
    }

    public static class Function {
        private final String name;
        private final ParameterList importParameterList;
        private final ParameterList exportParameterList;
        private final ParameterList tableParameterList;

        public Function(IFunctionTemplate template) {
            this.name = template.getName();
            this.importParameterList = template.getImportParameterList();
            this.exportParameterList = template.getExportParameterList();
            this.tableParameterList = template.getTableParameterList();
        }

        public String getName() {
            return name;
        }

        public ParameterList getImportParameterList() {
            return importParameterList;
        }

        public ParameterList getExportParameterList() {
            return exportParameterList;
        }

        public ParameterList getTableParameterList() {
            return tableParameterList;
        }
    }

    /** Named fields of one row; unknown field names are an error, as in SAP. */
    public abstract static class Record {
        final String name;
        final List<String> columns = new ArrayList<>();
        Map<String, Object> current = new LinkedHashMap<>();

        Record(String name, List<String> columns) {
            this.name = name;
            this.columns.addAll(columns);
            for (String c : columns) {
                current.put(c, null);
            }
        }

        void addField(String field) {
            columns.add(field);
            current.put(field, null);
        }

        List<String> fieldNames() {
            return columns;
        }

        Map<String, Object> values() {
            return current;
        }

        private void check(String field) {
            if (current == null) {
                throw new Exception(name + ": no current row");
            }
            if (!columns.contains(field)) {
                throw new Exception(name + " has no field " + field);
            }
        }

        public void setValue(Object value, String field) {
            check(field);
            current.put(field, value);
        }

        public Object getValue(String field) {
            check(field);
            return current.get(field);
        }

        public String getString(String field) {
            Object value = getValue(field);
            return value == null ? "" : value.toString();
        }

        public int getNumColumns() {
            return columns.size();
        }

        public Field getField(int index) {
            return new Field(columns.get(index), current.get(columns.get(index)));
        }
    }

    public static class Structure extends Record {
        Structure(String name, List<String> fields) {
            super(name, fields);
        }
    }

    public static class Table extends Record {
        private final List<Map<String, Object>> rows = new ArrayList<>();

        Table(String name, List<String> columns) {
            super(name, columns);
            current = null;
        }

        public void appendRow() {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String c : columns) {
                row.put(c, null);
            }
            rows.add(row);
            current = row;
        }

        public int getNumRows() {
            return rows.size();
        }

        public void setRow(int index) {
            current = rows.get(index);
        }

        void firstRow() {
            current = rows.isEmpty() ? null : rows.get(0);
        }

        @Override
        Map<String, Object> values() {
            return current == null ? new LinkedHashMap<>() : current;
        }
    }

    /** Import or export parameters: simple fields plus named structures; or the tables of a function. */
    public static class ParameterList extends Record {
        private final Map<String, Record> nested = new LinkedHashMap<>();

        ParameterList() {
            super("PARAMETERS", List.of());
        }

        void addNested(String name, Record record) {
            nested.put(name, record);
        }

        public Structure getStructure(String name) {
            Record r = nested.get(name);
            if (!(r instanceof Structure)) {
                throw new Exception("no structure " + name + " in this list");
            }
            return (Structure) r;
        }

        public Table getTable(String name) {
            Record r = nested.get(name);
            if (!(r instanceof Table)) {
                throw new Exception("no table " + name + " in this list");
            }
            return (Table) r;
        }
    }

    public static class Field {
        private final String name;
        private final Object value;

        Field(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getString() {
            return value == null ? "" : value.toString();
        }
    }
}
