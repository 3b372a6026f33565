/*
 * Serializable detail table: an id, a database table name, a delete-ids string and a declared row
 * count string. It also holds an ordered Vector of Row objects that every row method works on.
 * Rows are addressed by 0-based position.
 */
package com.zalmevel.verupgrade.soa.workflow.request;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 功能说明：明细表
 */
public class DetailTable implements Serializable {
    private String _id;

    private String deleteIds;
    private String tableDBName;
    /**
     * This value is stored separately from the Vector. setRowcount never changes the rows, and
     * getRowCount ignores this value.
     */
    private String rowcount;
  
    private Vector _rowList = new Vector();
    public void addRow(Row vRow)
            throws IndexOutOfBoundsException
    {
        _rowList.addElement(vRow);
    }
    /**
     * Inserts at position index and shifts later rows up by one. Valid positions run from 0 to the
     * current size.
     */
    public void addRow(int index, Row vRow)
            throws IndexOutOfBoundsException
    {
        _rowList.insertElementAt(vRow, index);
    }
    public Enumeration enumerateRow()
    {
        return _rowList.elements();
    }
    public String getId()
    {
        return this._id;
    }
    public Row getRow(int index)
            throws IndexOutOfBoundsException
    {
        // Any index outside 0 to size-1 ends in an IndexOutOfBoundsException, raised by this check
        // or by Vector.elementAt.
        if (index < 0 || index > _rowList.size()) {
            throw new IndexOutOfBoundsException();
        }
        return (Row) _rowList.elementAt(index);
    }
    /**
     * Returns a new array in list order. Replacing its slots does not change the list, but the Row
     * objects themselves are shared.
     */
    public Row[] getRow()
    {
        int size = _rowList.size();
        Row[] mArray = new Row[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Row) _rowList.elementAt(index);
        }
        return mArray;
    }
    public int getRowCount()
    {
        return _rowList.size();
    }

    public void removeAllRow()
    {
        _rowList.removeAllElements();
    }
    /**
     * A bad index throws in elementAt before anything is removed, so the list is left unchanged.
     */
    public Row removeRow(int index)
    {
        Object obj = _rowList.elementAt(index);
        _rowList.removeElementAt(index);
        return (Row) obj;
    }
    public void setId(String id)
    {
        this._id = id;
    }
    public void setRow(int index, Row vRow)
            throws IndexOutOfBoundsException
    {
        if (index < 0 || index > _rowList.size()) {
            throw new IndexOutOfBoundsException();
        }
        _rowList.setElementAt(vRow, index);
    }
    /**
     * Clears the list first and then appends in array order. A null array throws only after the
     * clear, which leaves the table empty.
     */
    public void setRow(Row[] rowArray)
    {
        //-- copy array
        _rowList.removeAllElements();
        for (int i = 0; i < rowArray.length; i++) {
            _rowList.addElement(rowArray[i]);
        }
    }

    public String getDeleteIds()
    {
        return deleteIds;
    }

    public void setDeleteIds(String deleteIds)
    {
        this.deleteIds = deleteIds;
    }

    public String getTableDBName()
    {
        return tableDBName;
    }

    public void setTableDBName(String tableDBName)
    {
        this.tableDBName = tableDBName;
    }

    public String getRowcount()
    {
        return rowcount;
    }

    public void setRowcount(String rowcount)
    {
        this.rowcount = rowcount;
    }
    
   
}
