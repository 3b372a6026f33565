/*
 * Saves one customer through RemoteCustomerService, then checks that CustomerInfoComInfo reads the
 * name, the manager id as text and the email back by the customer id string. It then runs the
 * cache add, update and delete calls, but only the add result is asserted.
 */
package com.zalmevel.verupgrade.crm.Maint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.framework.boot.PlatformApplication;
import com.zalmevel.teams.domain.crm.RemoteCustomerService;
import com.zalmevel.teams.domain.crm.SimpleCustomer;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import org.junit.jupiter.api.Test;

class CustomerInfoComInfoTest {
    @Test
    void customerInfo() throws Exception {
        PlatformApplication.start();
        SimpleCustomer customer = new SimpleCustomer();
        customer.setId(31600L);
        customer.setName("ACME");
        // The manager is given as an employee object, and the lookup below returns only its id,
        // 31010, as a string.
        customer.setManager(new SimpleEmployee(31010L));
        customer.setEmail("acme@example.org");
        I18nContextUtil.getBean(RemoteCustomerService.class).save(customer);

        CustomerInfoComInfo info = I18nContextUtil.getBean(CustomerInfoComInfo.class);
        assertEquals("ACME", info.getCustomerInfoname("31600"));
        assertEquals("31010", info.getCustomerInfomanager("31600"));
        assertEquals("acme@example.org", info.getCustomerInfoEmail("31600"));
        assertTrue(info.addCustomerInfoCache("31600"));
        info.updateCustomerInfoCache("31600");
        info.deleteCustomerInfoCache("31600");
    }
}
