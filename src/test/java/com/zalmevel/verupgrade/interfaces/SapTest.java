/*
 * Starts the platform once, registers a simulated SAP system through JCo that offers function
 * Z_MATERIAL with five material records, and saves RFC resource 6101 pointing at that system. The
 * tests then call SAPBus and SAPConn through that resource. They check the maps a BAPI call
 * returns, the JavaScript that getCommJS builds to fill form fields from main or detail rows, and
 * the string helpers. Most tests end by checking that the JCo pool for the resource shows no
 * client in use, which proves each path gives its client back.
 */
package com.zalmevel.verupgrade.interfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.mw.jco.JCO;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.esb.api.dto.EsbRFCResourceInfoDTO;
import com.zalmevel.esb.api.rest.EsbConnectorRest;
import com.zalmevel.framework.boot.PlatformApplication;
import com.zalmevel.verupgrade.interfaces.sap.SAPBus;
import com.zalmevel.verupgrade.interfaces.sap.SAPConn;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SapTest {
    /**
     * This id is both the saved resource key and the name under which the JCo client pool is
     * looked up, so the pool assertions depend on it.
     */
    static final String RESOURCE = "6101";

    @BeforeAll
    static void start() {
        PlatformApplication.start();
        // Z_MATERIAL takes MATNR as an import parameter or inside the HEAD structure, exports
        // MAKTX and a RETURN structure, and has an ITEMS table. The records give M1 two plant rows
        // with MENGE 5 and 7, M2 one row with MENGE 9, and M3 rows with MENGE 9999999 and 1. The
        // sum tests depend on these numbers.
        JCO.addSystem("sap-app", "00", "800", "RFC_APP", "secret").addFunction(new JCO.FunctionTemplate("Z_MATERIAL")
                .importParameter("MATNR").importStructure("HEAD", "MATNR").exportParameter("MAKTX").exportStructure("RETURN", "TYPE", "MESSAGE")
                .table("ITEMS", "MATNR", "WERKS", "MENGE")
                .record(Map.of("MATNR", "M1", "MAKTX", "Bolt", "WERKS", "1000", "MENGE", "5", "TYPE", "S", "MESSAGE", "found"))
                .record(Map.of("MATNR", "M1", "MAKTX", "Bolt", "WERKS", "2000", "MENGE", "7", "TYPE", "S", "MESSAGE", "found"))
                .record(Map.of("MATNR", "M2", "MAKTX", "Nut", "WERKS", "1000", "MENGE", "9", "TYPE", "S", "MESSAGE", "found"))
                .record(Map.of("MATNR", "M3", "MAKTX", "Rod", "WERKS", "1000", "MENGE", "9999999", "TYPE", "S", "MESSAGE", "found"))
                .record(Map.of("MATNR", "M3", "MAKTX", "Rod", "WERKS", "2000", "MENGE", "1", "TYPE", "S", "MESSAGE", "found")));
        // The client, user, host and system number repeat the addSystem arguments. That match is
        // what links resource 6101 to the simulated system.
        EsbRFCResourceInfoDTO resource = new EsbRFCResourceInfoDTO();
        resource.setClientId("800");
        resource.setUsername("RFC_APP");
        resource.setUserPassword("secret");
        resource.setHostName("sap-app");
        resource.setSystemNum("00");
        resource.setSysLanguage("EN");
        I18nContextUtil.getBean(EsbConnectorRest.class).saveRfcResource(HrmContextUtil.getCurrentTenantKey(), Long.parseLong(RESOURCE), resource);
    }

    @Test
    void bapiCallReturnsTablesExportsAndStructures() throws Exception {
        // initConn returns the bus bound to the resource. The client it takes stays in use until
        // releaseC.
        SAPBus bus = I18nContextUtil.getBean(SAPBus.class).initConn(RESOURCE);
        // Both maps are mutable because the call writes the export values and structure fields
        // into them in place.
        Map<String, String> outParams = new HashMap<>(Map.of("MAKTX", ""));
        Map<String, Object> outStructs = new HashMap<>(Map.of("RETURN", new HashMap<>(Map.of("TYPE", "", "MESSAGE", ""))));
        // Asks for ITEMS and also for a table the function does not have. For M1 this should give
        // two ITEMS rows and an empty list for NOSUCH, not an error.
        Map result = bus.getTableParameterListFromJCOFunction("Z_MATERIAL", List.of("ITEMS", "NOSUCH"), Map.of("MATNR", "M1"),
                outParams, null, null, List.of("RETURN"), outStructs, null, null);
        List<Map<String, String>> items = (List<Map<String, String>>) result.get("ITEMS");
        assertEquals(2, items.size());
        assertEquals("2000", items.get(1).get("WERKS"));
        assertEquals(List.of(), result.get("NOSUCH"));
        assertEquals("Bolt", outParams.get("MAKTX"));
        assertEquals("found", ((Map) outStructs.get("RETURN")).get("MESSAGE"));
        // One client is in use after the call, and releaseC brings the count back to zero.
        assertEquals(1, JCO.getClientPoolManager().getPool(RESOURCE).getNumUsed());
        bus.releaseC();
        assertEquals(0, JCO.getClientPoolManager().getPool(RESOURCE).getNumUsed());

        SAPConn conn = I18nContextUtil.getBean(SAPConn.class);
        conn.setSources(RESOURCE);
        JCO.Client client = conn.getConnection();
        // On the same client, an unknown function name gives null and a known one gives an object.
        assertNull(conn.excuteBapi("Z_UNKNOWN", client));
        assertNotNull(conn.excuteBapi("Z_MATERIAL", client));
        conn.releaseC(client);
    }

    /**
     * Maps form field $101$ to the SAP import MATNR and the export MAKTX to form field $102$. The
     * numbers inside the dollar signs are the keys of the fields map.
     */
    private static Map<String, Object> config() {
        Map<String, Object> config = new HashMap<>();
        config.put("FunctionName", "Z_MATERIAL");
        config.put("InputParams", List.of(Map.of("SAPParamName", "MATNR", "FromOAField", "$101$")));
        config.put("OutputParams", List.of(Map.of("SAPParamName", "MAKTX", "TOOAField", "$102$")));
        return config;
    }

    @Test
    void commJsFillsFormFieldsAndAnEmptyDetailTriggerDoesNotBlockLaterOnes() {
        // Main fields carry "0" in the third slot and an empty fourth slot. The detail fields
        // later carry "1" there and a detail table name.
        Map<String, String[]> fields = new HashMap<>();
        fields.put("101", new String[]{"101", "1", "0", "", "1"});
        fields.put("102", new String[]{"102", "1", "0", "", "1"});
        SAPBus bus = I18nContextUtil.getBean(SAPBus.class);
        // With field 101 set to M2, the lookup returns MAKTX "Nut", which is written into
        // field102.
        String js = bus.initConn(RESOURCE).getCommJS(config(), fields, new HashMap<>(Map.of("101", "M2")));
        assertTrue(js.contains("field102.attr({'value':'Nut'})"), js);

        Map<String, String[]> detailFields = new HashMap<>();
        detailFields.put("101", new String[]{"101", "1", "1", "formtable_main_9_dt1", "1"});
        detailFields.put("102", new String[]{"102", "1", "1", "formtable_main_9_dt1", "1"});
        // A detail trigger uses isdetail "1", rowindex, and a value keyed as field id plus "_"
        // plus the row. Row 0 has an empty value, so no JavaScript at all is expected.
        Map<String, String> emptyRow = new HashMap<>(Map.of("isdetail", "1", "rowindex", "0", "101_0", ""));
        assertEquals("", bus.initConn(RESOURCE).getCommJS(config(), detailFields, emptyRow));
        // Row 1 with M1 must still produce output, here field102_1 set to "Bolt", even after the
        // empty row's call just before.
        Map<String, String> filledRow = new HashMap<>(Map.of("isdetail", "1", "rowindex", "1", "101_1", "M1"));
        js = bus.initConn(RESOURCE).getCommJS(config(), detailFields, filledRow);
        assertTrue(js.contains("field102_1.attr({'value':'Bolt'})"), js);
        // getCommJS gives its own client back, so none stays in use after three calls.
        assertEquals(0, JCO.getClientPoolManager().getPool(RESOURCE).getNumUsed());
    }

    @Test
    void inputStructuresAndTheTriggeringDetailRowReachSap() {
        // Runs the same lookup, but MATNR is supplied through the HEAD import structure instead of
        // an import parameter.
        Map<String, Object> byStruct = config();
        byStruct.remove("InputParams");
        byStruct.put("InputStructs", List.of(Map.of("StructName", "HEAD", "Fields", List.of(Map.of("SAPFieldName", "MATNR", "FromOAField", "$101$")))));
        Map<String, String[]> fields = new HashMap<>();
        fields.put("101", new String[]{"101", "1", "0", "", "1"});
        fields.put("102", new String[]{"102", "1", "0", "", "1"});
        SAPBus bus = I18nContextUtil.getBean(SAPBus.class);
        String js = bus.initConn(RESOURCE).getCommJS(byStruct, fields, new HashMap<>(Map.of("101", "M2")));
        assertTrue(js.contains("field102.attr({'value':'Nut'})"), js);

        // This time MATNR is supplied as an ITEMS input table field. indexrownum0 lists detail
        // rows 0 and 2 (M1, M2), and rowindex 2 is the trigger. "Nut" is expected on field102_2,
        // so the triggering row's value is the one that reaches SAP.
        Map<String, Object> byTable = config();
        byTable.remove("InputParams");
        byTable.put("InputTables", List.of(Map.of("TableName", "ITEMS", "Fields", List.of(Map.of("SAPFieldName", "MATNR", "FromOAField", "$101$")))));
        Map<String, String[]> detailFields = new HashMap<>();
        detailFields.put("101", new String[]{"101", "1", "1", "formtable_main_9_dt1", "1"});
        detailFields.put("102", new String[]{"102", "1", "1", "formtable_main_9_dt1", "1"});
        Map<String, String> rowTwo = new HashMap<>(Map.of("isdetail", "1", "rowindex", "2", "indexrownum0", "0,2", "101_0", "M1", "101_2", "M2"));
        js = bus.initConn(RESOURCE).getCommJS(byTable, detailFields, rowTwo);
        assertTrue(js.contains("field102_2.attr({'value':'Nut'})"), js);
    }

    @Test
    void eachCallerKeepsItsOwnConnectionAndGivesItBack() {
        Map<String, String[]> fields = new HashMap<>();
        fields.put("101", new String[]{"101", "1", "0", "", "1"});
        fields.put("102", new String[]{"102", "1", "0", "", "1"});
        // Two bus instances, each with its own initConn. Each lookup must return its own material,
        // "Bolt" for M1 and "Nut" for M2.
        SAPBus first = I18nContextUtil.getBean(SAPBus.class).initConn(RESOURCE);
        SAPBus second = I18nContextUtil.getBean(SAPBus.class).initConn(RESOURCE);
        String js = first.getCommJS(config(), fields, new HashMap<>(Map.of("101", "M1")));
        assertTrue(js.contains("field102.attr({'value':'Bolt'})"), js);
        js = second.getCommJS(config(), fields, new HashMap<>(Map.of("101", "M2")));
        assertTrue(js.contains("field102.attr({'value':'Nut'})"), js);
        assertEquals(0, JCO.getClientPoolManager().getPool(RESOURCE).getNumUsed());

        // Even when the function name is unknown, the client must go back to the pool.
        Map<String, Object> unknown = config();
        unknown.put("FunctionName", "Z_UNKNOWN");
        I18nContextUtil.getBean(SAPBus.class).initConn(RESOURCE).getCommJS(unknown, fields, new HashMap<>(Map.of("101", "M1")));
        assertEquals(0, JCO.getClientPoolManager().getPool(RESOURCE).getNumUsed());

        // Registers a second system as resource 6102. Setting qas to 6102 must not change app,
        // whose client is still expected to reach host sap-app.
        JCO.addSystem("sap-qas", "02", "810", "RFC_QAS", "secret-q");
        EsbRFCResourceInfoDTO other = new EsbRFCResourceInfoDTO();
        other.setClientId("810");
        other.setUsername("RFC_QAS");
        other.setUserPassword("secret-q");
        other.setHostName("sap-qas");
        other.setSystemNum("02");
        other.setSysLanguage("EN");
        I18nContextUtil.getBean(EsbConnectorRest.class).saveRfcResource(HrmContextUtil.getCurrentTenantKey(), 6102L, other);
        SAPConn app = I18nContextUtil.getBean(SAPConn.class);
        app.setSources(RESOURCE);
        SAPConn qas = I18nContextUtil.getBean(SAPConn.class);
        qas.setSources("6102");
        JCO.Client appClient = app.getConnection();
        assertEquals("sap-app", appClient.getASHost());
        app.releaseC(appClient);
        SAPConn missing = I18nContextUtil.getBean(SAPConn.class);
        missing.setSources("6199");
        // A resource id that was never saved gives a null connection instead of an exception.
        assertNull(missing.getConnection());
    }

    @Test
    void outputTableSumsAndDetailTriggers() {
        // Fields 103 to 105 carry "2" in the last slot and 101 and 106 carry "1". Field 103 is the
        // only detail field here.
        Map<String, String[]> fields = new HashMap<>();
        fields.put("101", new String[]{"101", "1", "0", "", "1"});
        fields.put("103", new String[]{"103", "1", "1", "formtable_main_9_dt1", "2"});
        fields.put("104", new String[]{"104", "1", "0", "", "2"});
        fields.put("105", new String[]{"105", "1", "0", "", "2"});
        fields.put("106", new String[]{"106", "1", "0", "", "1"});
        Map<String, Object> sums = config();
        sums.remove("OutputParams");
        // SUM(...) fields add a column over all returned rows. For M1, SUM(MENGE) is 5+7=12, and
        // SUM(MENGE+WERKS) is (5+1000)+(7+2000)=3012.
        sums.put("OutputTables", List.of(Map.of("TableName", "ITEMS", "Fields", List.of(
                Map.of("SAPFieldName", "MENGE", "TOOAField", "$103$"),
                Map.of("SAPFieldName", "SUM(MENGE)", "TOOAField", "$104$"),
                Map.of("SAPFieldName", "SUM(MENGE+WERKS)", "TOOAField", "$105$")))));
        SAPBus bus = I18nContextUtil.getBean(SAPBus.class);
        String js = bus.initConn(RESOURCE).getCommJS(sums, fields, new HashMap<>(Map.of("101", "M1")));
        assertTrue(js.contains("field104.attr({'value':12})"), js);
        assertTrue(js.contains("field105.attr({'value':3012})"), js);
        // For M3 the sum is 9999999+1=10000000. The assertion expects it written as that exact
        // integer.
        js = bus.initConn(RESOURCE).getCommJS(sums, fields, new HashMap<>(Map.of("101", "M3")));
        assertTrue(js.contains("field104.attr({'value':10000000})"), js);

        Map<String, Object> detail = config();
        detail.remove("OutputParams");
        detail.put("OutputTables", List.of(Map.of("TableName", "ITEMS", "Fields", List.of(
                Map.of("SAPFieldName", "WERKS", "TOOAField", "$106$"),
                Map.of("SAPFieldName", "MENGE", "TOOAField", "$103$"),
                Map.of("SAPFieldName", "SUM(MENGE)", "TOOAField", "$104$")))));
        // Field 101 now becomes a detail field, so the call below is a detail-row trigger on row 0
        // with M2.
        fields.put("101", new String[]{"101", "1", "1", "formtable_main_9_dt1", "1"});
        js = bus.initConn(RESOURCE).getCommJS(detail, fields, new HashMap<>(Map.of("isdetail", "1", "rowindex", "0", "101_0", "M2")));
        // Only the detail column is filled for the triggering row: MENGE 9 goes into field103_0.
        // The main field 106 and the main sum field 104 are expected to be left out.
        assertTrue(js.contains("field103_0.attr({'value':9})"), js);
        assertFalse(js.contains("field106"), js);
        assertFalse(js.contains("field104"), js);
        assertEquals(0, JCO.getClientPoolManager().getPool(RESOURCE).getNumUsed());
    }

    @Test
    void stringAndDateHelpers() {
        // fillStr pads to the given length with the given char, on the left when the flag is true
        // and on the right when it is false. A string already longer than the length comes back
        // unchanged.
        assertEquals("000ab", SAPBus.fillStr("ab", '0', 5, true));
        assertEquals("ab   ", SAPBus.fillStr("ab", ' ', 5, false));
        assertEquals("abcdef", SAPBus.fillStr("abcdef", '0', 3, true));
        // nTrim turns null into "" and trims surrounding spaces only.
        assertEquals("", SAPBus.nTrim(null));
        assertEquals("x y", SAPBus.nTrim("  x y "));
        // Noon UTC on the epoch day keeps the formatted date at 1970-01-01 in any zone within
        // twelve hours of UTC.
        assertEquals("1970-01-01", SAPBus.formatDate(new Date(12 * 3600 * 1000L), "yyyy-MM-dd"));
    }
}
