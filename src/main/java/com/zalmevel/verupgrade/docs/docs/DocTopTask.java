/*
 * Prototype-scoped component that holds a document service reference and a logger; its synDocToTop
 * method has an empty body and does nothing when called.
 */
package com.zalmevel.verupgrade.docs.docs;

import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.remote.DocClientService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 同步置顶数据
 */
@Component
@Scope("prototype")
public class DocTopTask {

    private static Logger logger = LoggerFactory.getLogger(DocTopTask.class);

    @RpcReference
    private DocClientService docClientService;

    public void synDocToTop() {
    }
}
