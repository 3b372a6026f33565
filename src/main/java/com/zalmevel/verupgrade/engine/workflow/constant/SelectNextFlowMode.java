/*
 * Two ways of choosing the next node when flow is directed, each looked up from its integer type.
 */
package com.zalmevel.verupgrade.engine.workflow.constant;

/**
 * 当需要指定流转节点时候，选择流转的方式
 */
public enum SelectNextFlowMode {
    NODE_AND_OPERATOR(1),
    NODE_ONLY(2);

    int modeType;

    SelectNextFlowMode(int modeType){
        this.modeType = modeType;
    }

    /**
     * 根据类型获取相关的类型
     */
    public static SelectNextFlowMode getModeType(int modeType){
        for(SelectNextFlowMode mode: values()){
            if(mode.modeType == modeType){
                return mode;
            }
        }

        // Any type other than 1 or 2 yields null, so callers must check the result before using
        // it.
        return null;
    }
}
