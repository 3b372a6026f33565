/*
 * Delegates to the given RequestManager's flowNextNode and returns its result unchanged, as an
 * injectable Spring component.
 */
package com.zalmevel.verupgrade.engine.workflow.service;

import com.zalmevel.verupgrade.workflow.request.RequestManager;

import org.springframework.stereotype.Component;

/**
 * 包一层 RequestManager 的流转方法
 */
@Component
public class RequestManagerService {

    public boolean flowNextNode(RequestManager requestManager) {
        return requestManager.flowNextNode();
    }
}
