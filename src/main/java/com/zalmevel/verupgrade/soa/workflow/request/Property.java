/*
 * Serializable name-value pair of text. Both fields are null until set, and the setters store
 * values without checks.
 */
package com.zalmevel.verupgrade.soa.workflow.request;

import java.io.Serializable;

/**
 * One main-table field: its name and its value as text.
 */
public class Property implements Serializable {

    private String _name;

    private String _value;

    public Property() {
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
