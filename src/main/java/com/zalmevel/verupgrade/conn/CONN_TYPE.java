/*
 * Lists the named database pools, each pairing a lowercase key with a Chinese display label; the
 * seven keys are the same strings that RecordSet.executeSql compares pool names against.
 */
package com.zalmevel.verupgrade.conn;

public enum CONN_TYPE {
    workflow("workflow", "流程库"),
    ebuilder("ebuilder", "建模库"),
    document("document", "文档库"),
    hrm("hrm", "人员库"),
    meeting("meeting", "会议库"),
    blog("blog", "微博库"),
    fna("fna","财务库");
    private final String type;
    private final String name;

    private CONN_TYPE(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }
}
