/*
 * Runs two workflow API checks on requests built with WorkflowFixture. The approver of a submitted
 * request has view right, and getAuthInfo then describes the node that right comes from; saving a
 * person share makes the request visible to that person but not to others.
 */
package com.zalmevel.verupgrade.api.workflow;

import com.zalmevel.verupgrade.api.workflow.service.RequestAuthenticationService;
import com.zalmevel.verupgrade.api.workflow.service.WorkflowShareService;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.workflow.list.api.rest.right.WflRequestShareRest;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static com.zalmevel.verupgrade.workflow.WorkflowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

/** View right with its auth info, and sharing a request. */
class ApiWorkflowTest {

    @Test
    void viewRightAndAuthInfoOfTheCurrentCall() {
        Def d = define("Auth");
        long request = create(d, "Auth 1");
        submit(request, d.creator);
        RequestAuthenticationService auth = bean(RequestAuthenticationService.class);
        auth.setUser(new User(d.approver));
        // getRequestUserRight fills the auth info as a side effect, so getAuthInfo is read right
        // after it for the same user.
        assertTrue(auth.getRequestUserRight(null, request));
        Map<String, Object> info = auth.getAuthInfo();
        assertEquals(d.approveNode, info.get("nodeid"));
        assertEquals(1, info.get("nodetype"));
        assertEquals(0, info.get("preisremark"));
        assertTrue(info.containsKey("groupdetailid"));
        // person(null) makes a new person with no part in the request, so the right is refused.
        auth.setUser(new User(person(null)));
        assertFalse(auth.getRequestUserRight(null, request));
        assertTrue(auth.getAuthInfo().isEmpty(), "nothing is left from the earlier call");
    }

    @Test
    void shareARequestWithAPerson() {
        Def d = define("Share");
        long request = create(d, "Share 1");
        long reader = person(null);
        WflRequestShareRest shares = bean(WflRequestShareRest.class);
        assertFalse(shares.isSharedTo(request, reader));
        // Only the user-id array holds an id, and the other arrays are empty; the request id,
        // workflow id and creator are passed as strings.
        bean(WorkflowShareService.class).saveShareInfo("5", new String[0], 0, 100, 0, new String[0], new String[]{String.valueOf(reader)},
                new String[0], new String[0], "", "", String.valueOf(request), String.valueOf(d.workflowId), 1, String.valueOf(d.creator), 0);
        assertTrue(shares.isSharedTo(request, reader));
        // The approver is not in the share list, and this request was never submitted, so nothing
        // gives the approver a share.
        assertFalse(shares.isSharedTo(request, d.approver));
    }
}
