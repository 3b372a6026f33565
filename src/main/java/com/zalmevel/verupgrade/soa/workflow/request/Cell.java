package com.zalmevel.verupgrade.soa.workflow.request;

import java.io.Serializable;

/**
 * One detail-row field: its name and its value as text.
 */
public class Cell implements Serializable {

    private String _name;

    private String _value;

    public Cell() {
    }

    public String getName() {
        return _name;
    }

    public String getValue() {
        return _value;
    }

    public void setName(String name) {
        this._name = name;
    }

    public void setValue(String value) {
        this._value = value;
    }
}
