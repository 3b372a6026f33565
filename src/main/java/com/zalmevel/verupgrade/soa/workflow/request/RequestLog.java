package com.zalmevel.verupgrade.soa.workflow.request;

import java.io.Serializable;
import java.util.Vector;

/**
 * Comments of a request as Log entries, in the order added.
 */
public class RequestLog implements Serializable {

    private Vector _logList = new Vector();

    public RequestLog() {
    }

    public void addLog(Log vLog) {
        _logList.addElement(vLog);
    }

    public Log[] getLog() {
        Log[] mArray = new Log[_logList.size()];
        _logList.copyInto(mArray);
        return mArray;
    }
}
