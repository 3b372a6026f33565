/*
 * Serializable, ordered list of DetailTable objects kept in a Vector. It offers add, insert, get,
 * replace and remove by 0-based position, plus a whole-array read and replace.
 */
package com.zalmevel.verupgrade.soa.workflow.request;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 功能说明：明细表信息
 */
public class DetailTableInfo implements Serializable {
    private Vector _detailTableList = new Vector();

    public void addDetailTable(DetailTable vDetailTable)
            throws IndexOutOfBoundsException
    {
        _detailTableList.addElement(vDetailTable);
    }
    /**
     * Inserts at index and shifts later tables up. Indexes 0 through the current size are
     * accepted.
     */
    public void addDetailTable(int index, DetailTable vDetailTable)
            throws IndexOutOfBoundsException
    {
        _detailTableList.insertElementAt(vDetailTable, index);
    }
    public Enumeration enumerateDetailTable()
    {
        return _detailTableList.elements();
    }
    public DetailTable getDetailTable(int index)
            throws IndexOutOfBoundsException
    {
        // Negative indexes fail here. An index at or beyond the size fails in Vector.elementAt,
        // which also throws an IndexOutOfBoundsException.
        if (index < 0 || index > _detailTableList.size()) {
            throw new IndexOutOfBoundsException();
        }
        return (DetailTable) _detailTableList.elementAt(index);
    }
    /**
     * Builds a new array in list order, so resizing it leaves the list alone, while the
     * DetailTable objects are shared.
     */
    public DetailTable[] getDetailTable()
    {
        int size = _detailTableList.size();
        DetailTable[] mArray = new DetailTable[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (DetailTable) _detailTableList.elementAt(index);
        }
        return mArray;
    }

    public int getDetailTableCount()
    {
        return _detailTableList.size();
    }

    public void removeAllDetailTable()
    {
        _detailTableList.removeAllElements();
    }

    /**
     * elementAt runs before removal, so a bad index throws and nothing is removed.
     */
    public DetailTable removeDetailTable(int index)
    {
        Object obj = _detailTableList.elementAt(index);
        _detailTableList.removeElementAt(index);
        return (DetailTable) obj;
    }
    public void setDetailTable(int index, DetailTable vDetailTable)
            throws IndexOutOfBoundsException
    {
        if (index < 0 || index > _detailTableList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _detailTableList.setElementAt(vDetailTable, index);
    }
    /**
     * Replaces the whole list in array order. The clear happens before the loop, so a null array
     * throws only after the list has been emptied.
     */
    public void setDetailTable(DetailTable[] detailTableArray)
    {
        _detailTableList.removeAllElements();
        for (int i = 0; i < detailTableArray.length; i++) {
            _detailTableList.addElement(detailTableArray[i]);
        }
    }
}
