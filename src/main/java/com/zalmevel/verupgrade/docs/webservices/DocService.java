/*
 * Contract for the document web service: check a login, create a document from a DocInfo, and
 * delete one by id.
 */
package com.zalmevel.verupgrade.docs.webservices;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public interface DocService {

    String login(String loginid, String password, int logintype, String ipaddress);

    int deleteDoc(long docid, String userid);

    long createDoc(DocInfo doc, String userid);
}
