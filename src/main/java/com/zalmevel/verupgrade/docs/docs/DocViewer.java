/*
 * Prototype-scoped component with a document share service reference; setDocShareByDoc is
 * deprecated and has an empty body, so calling it changes nothing.
 */
package com.zalmevel.verupgrade.docs.docs;

import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.remote.DocShareClientService;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class DocViewer {
    
    @RpcReference
    private DocShareClientService docShareClientService;

    @Deprecated
	public void setDocShareByDoc(String docid) throws Exception
	{
	}
}
