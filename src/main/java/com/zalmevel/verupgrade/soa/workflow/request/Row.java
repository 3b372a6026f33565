/*
 * Holds one row as an id plus an ordered, growable list of Cell objects, backed by a Vector and
 * serializable together with its cells. Callers add, insert, replace, read and remove cells by
 * position, or swap the whole list through an array.
 */
package com.zalmevel.verupgrade.soa.workflow.request;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class Row implements Serializable {

    private String _id;

    /**
     * Cells stay in insertion order, and positions shift when cells are inserted or removed, so an
     * index is only valid until the next structural change.
     */
    private Vector _cellList = new Vector();

    public Row() {
    }

    public void addCell(Cell vCell)
            throws java.lang.IndexOutOfBoundsException {
        _cellList.addElement(vCell);
    }

    public void addCell(int index, Cell vCell)
            throws java.lang.IndexOutOfBoundsException {
        _cellList.insertElementAt(vCell, index);
    }

    public Enumeration enumerateCell() {
        return _cellList.elements();
    }

    public Cell getCell(int index)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _cellList.size()) {
            throw new IndexOutOfBoundsException();
        }

        return (Cell) _cellList.elementAt(index);
    }


    /**
     * Builds a new array on each call, so changing the array afterwards does not alter the row's
     * list, though the Cell objects themselves are shared.
     */
    public Cell[] getCell() {
        int size = _cellList.size();
        Cell[] mArray = new Cell[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Cell) _cellList.elementAt(index);
        }
        return mArray;
    }

    public int getCellCount() {
        return _cellList.size();
    }


    public String getId() {
        return _id;
    }


    public void removeAllCell() {
        _cellList.removeAllElements();
    }

    public Cell removeCell(int index) {
        Object obj = _cellList.elementAt(index);
        _cellList.removeElementAt(index);
        return (Cell) obj;
    }

    public void setCell(int index, Cell vCell)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _cellList.size()) {
            throw new IndexOutOfBoundsException();
        }

        _cellList.setElementAt(vCell, index);
    }

    /**
     * The list is cleared first, so a null array throws only after the row has already been
     * emptied.
     */
    public void setCell(Cell[] cellArray) {
        _cellList.removeAllElements();
        for (int i = 0; i < cellArray.length; i++) {
            _cellList.addElement(cellArray[i]);
        }
    }

    public void setId(String id) {
        this._id = id;
    }
}
