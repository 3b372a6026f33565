package com.zalmevel.verupgrade.soa.workflow.request;

/**
 * One detail-row field: its name and its value as text, held like a main-table Property.
 */
public class Cell extends Property {

    public Cell() {
    }
}
