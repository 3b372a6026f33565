/*
 * Treats any node id below -1 as free, so -2 is free and -1 is not.
 */
package com.zalmevel.verupgrade.engine.workflow.biz.freeNode;

/**
 * @Description 判断是否是自由节点
 */
public class FreeNodeBiz {
    public static boolean isFreeNode(long nodeid) {
        return nodeid < -1;
    }
}
