/*
 * Checks that the SAP data sources hand out JCo clients from pools built from ESB RFC resources.
 * Setup registers the SAP system under a plain host and under a routed host. It then saves three
 * resources for the current tenant, with a null router, a router prefix and an empty router. The
 * test fetches clients by resource id from SAPInterationDateSourceImpl and SAPInterationOutUtil.
 */
package com.zalmevel.verupgrade.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.mw.jco.JCO;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.esb.api.dto.EsbRFCResourceInfoDTO;
import com.zalmevel.esb.api.rest.EsbConnectorRest;
import com.zalmevel.framework.boot.PlatformApplication;
import com.zalmevel.verupgrade.integration.datesource.SAPInterationDateSourceImpl;
import com.zalmevel.verupgrade.integration.datesource.SAPInterationOutUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SapDataSourceTest {
    @BeforeAll
    static void start() {
        PlatformApplication.start();
        JCO.addSystem("sap-ds", "01", "300", "DS_USER", "ds-pw");
        // The routed system is registered under the router string followed by the host, the host
        // that the client for resource 6202 must report.
        JCO.addSystem("/H/router/H/sap-ds", "01", "300", "DS_USER", "ds-pw");
        EsbConnectorRest esb = I18nContextUtil.getBean(EsbConnectorRest.class);
        // The three resources differ only in the router, so any difference in the client host
        // comes from the router handling.
        esb.saveRfcResource(HrmContextUtil.getCurrentTenantKey(), 6201, resource(null));
        esb.saveRfcResource(HrmContextUtil.getCurrentTenantKey(), 6202, resource("/H/router/H/"));
        esb.saveRfcResource(HrmContextUtil.getCurrentTenantKey(), 6203, resource(""));
    }

    private static EsbRFCResourceInfoDTO resource(String router) {
        EsbRFCResourceInfoDTO resource = new EsbRFCResourceInfoDTO();
        resource.setClientId("300");
        resource.setUsername("DS_USER");
        resource.setUserPassword("ds-pw");
        resource.setHostName("sap-ds");
        resource.setSystemNum("01");
        resource.setSysLanguage("DE");
        resource.setSapRouter(router);
        return resource;
    }

    @Test
    void connectionsComeFromPoolsBuiltFromEsbResources() {
        SAPInterationDateSourceImpl dataSource = I18nContextUtil.getBean(SAPInterationDateSourceImpl.class);
        // Each pool is named after its resource id, as the getPool lookups below show.
        JCO.Client noRouter = (JCO.Client) dataSource.getConnection("6201");
        assertEquals("sap-ds", noRouter.getASHost());
        noRouter.connect();
        assertTrue(noRouter.isAlive());
        JCO.Client routed = (JCO.Client) dataSource.getConnection("6202");
        assertEquals("/H/router/H/sap-ds", routed.getASHost());
        routed.connect();
        // Both clients are still held, so together the two pools count two in use; releasing them
        // afterwards returns them to their pools.
        assertEquals(2, JCO.getClientPoolManager().getPool("6201").getNumUsed() + JCO.getClientPoolManager().getPool("6202").getNumUsed());
        JCO.releaseClient(noRouter);
        JCO.releaseClient(routed);

        JCO.Client out = (JCO.Client) I18nContextUtil.getBean(SAPInterationOutUtil.class).getConnection("6203");
        // An empty router is treated like none, leaving the plain host.
        assertEquals("sap-ds", out.getASHost());
        out.connect();
        JCO.releaseClient(out);
    }
}
