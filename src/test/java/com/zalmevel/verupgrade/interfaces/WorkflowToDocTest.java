/*
 * Creates a request with the SOA fixture and checks that WorkflowToDoc archives it to a document
 * only after the workflow has a target folder. Before that, both execute and saveDocDetail report
 * failure, and an unknown request id also fails.
 */
package com.zalmevel.verupgrade.interfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.verupgrade.interfaces.workflow.action.Action;
import com.zalmevel.verupgrade.interfaces.workflow.action.WorkflowToDoc;
import com.zalmevel.verupgrade.soa.SoaFixture;
import com.zalmevel.verupgrade.soa.workflow.request.RequestInfo;
import com.zalmevel.verupgrade.soa.workflow.request.RequestService;
import com.zalmevel.verupgrade.workflow.WorkflowFixture;
import com.zalmevel.workflow.core.api.rest.todoc.WfcTodocRest;
import java.util.LinkedHashMap;
import org.junit.jupiter.api.Test;

class WorkflowToDocTest {
    @Test
    void requestIsArchivedToADocumentOrReportsFailure() {
        SoaFixture f = new SoaFixture();
        // The request carries the fixture's form data under the title "Archive me" and stays at
        // the create node.
        String requestId = I18nContextUtil.getBean(RequestService.class).createRequest(f.request(new RequestInfo(), "Archive me"));
        WorkflowToDoc toDoc = I18nContextUtil.getBean(WorkflowToDoc.class);
        RequestInfo request = new RequestInfo();
        request.setRequestid(requestId);

        // The archive runs as the current user: the creator here, whatever an earlier test set.
        WorkflowFixture.as(SoaFixture.CREATOR, () -> {
            // No folder is set for the workflow yet, so both the action and the direct save are
            // expected to fail.
            assertEquals(Action.FAILURE_AND_CONTINUE, toDoc.execute(request));
            assertFalse(toDoc.saveDocDetail("Archive me", f.workflowId, Long.parseLong(requestId), "", SoaFixture.CREATOR, new LinkedHashMap<>(), null));

            // Gives the workflow a newly generated folder id. After this, the same two calls
            // succeed.
            I18nContextUtil.getBean(WfcTodocRest.class).setFolderId(f.workflowId, IdGenerator.generate());
            assertEquals(Action.SUCCESS, toDoc.execute(request));
            assertTrue(toDoc.saveDocDetail("Archive me", f.workflowId, Long.parseLong(requestId), "", SoaFixture.CREATOR, new LinkedHashMap<>(), null));
            // -5 matches no request, so the action reports FAILURE_AND_CONTINUE.
            request.setRequestid("-5");
            assertEquals(Action.FAILURE_AND_CONTINUE, toDoc.execute(request));
        });
    }
}
