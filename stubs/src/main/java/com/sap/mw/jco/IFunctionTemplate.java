// Stand-in for the platform class com.sap.mw.jco.IFunctionTemplate: the interface of an SAP function module (name and fresh, empty parameter lists built from its metadata).
package com.sap.mw.jco;

public interface IFunctionTemplate {

    String getName();

    JCO.ParameterList getImportParameterList();

    JCO.ParameterList getExportParameterList();

    JCO.ParameterList getTableParameterList();
}
