package com.zalmevel.verupgrade.soa.workflow.request;

import java.io.Serializable;
import java.util.Vector;

/**
 * Main-table fields of a request, kept in a Vector in the order given.
 */
public class MainTableInfo implements Serializable {

    private Vector _propertyList = new Vector();

    public MainTableInfo() {
    }

    /**
     * Returns a new array copy; an empty table gives a zero-length array.
     */
    public Property[] getProperty() {
        int size = _propertyList.size();
        Property[] mArray = new Property[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Property) _propertyList.elementAt(index);
        }
        return mArray;
    }

    /**
     * The table is cleared first, so a null array throws NullPointerException and leaves it empty.
     */
    public void setProperty(Property[] propertyArray) {
        _propertyList.removeAllElements();
        for (int i = 0; i < propertyArray.length; i++) {
            _propertyList.addElement(propertyArray[i]);
        }
    }
}
