/*
 * Holds one spreadsheet row as three parallel lists: typed cell values, style names and column
 * spans, all indexed by cell position. Every add call appends to all three together, and
 * removeValue drops the same index from all three, which keeps their sizes equal. Values are
 * stored as text tagged with a type prefix (n_, s_, i_, f_, d_, o_) for a reader to decode, and
 * spans are stored as text read back through getSpan. The bean is prototype-scoped, so each
 * injection gets a new row. It also carries a row height and a separate list of style maps.
 */
package com.zalmevel.verupgrade.file;

import com.zalmevel.verupgrade.general.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")

public class ExcelRow implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(ExcelRow.class);
    private static final long serialVersionUID = 7985091513354089670L;
    /**
     * The default height is 255, kept as a short.
     */
    private short rowhight = 255;
	private java.util.ArrayList rowvalues = new java.util.ArrayList();
	private java.util.ArrayList rowstyles = new java.util.ArrayList();
	private java.util.ArrayList rowspans = new java.util.ArrayList();
    /**
     * This list is separate from rowstyles, and setStyleList replaces the reference rather than
     * copying entries.
     */
    private ArrayList<Map<String,Object>> styleList = new ArrayList<Map<String,Object>>();

    public void setStyleList(ArrayList<Map<String, Object>> styleList) {
        this.styleList = styleList;
    }

    public ArrayList<Map<String, Object>> getStyleList() {
        return this.styleList;
    }

    public ExcelRow() {

	}

	public int size() {
		return this.rowvalues.size();
	}
    public int stylesize() {
		return this.rowstyles.size();
	}
    public int spansize() {
		return this.rowspans.size();
	}

	/**
	 * The shorter overloads pass an empty style name and a span of 1.
	 */
	public void addValue(String value) {
		this.addValue(value, "", 1);
	}
	public void addStringValue(String value) {
		this.addStringValue(value, "", 1);
	}
	public void addValue(int value) {
		this.addValue(value, "", 1);
	}
	public void addValue(float value) {
		this.addValue(value, "", 1);
	}
	public void addValue(double value) {
		this.addValue(value, "", 1);
	}
	public void addFormula(String value) {
		this.addFormula(value, "", 1);
	}
	public void addValue(String value,String stylename) {
        this.addValue(value,stylename,1);
	}
	public void addStringValue(String value,String stylename) {
        this.addStringValue(value,stylename,1);
	}
	public void addValue(int value,String stylename) {
        this.addValue(value,stylename,1);
	}
	public void addValue(float value,String stylename) {
        this.addValue(value,stylename,1);
	}
	public void addValue(double value,String stylename) {
        this.addValue(value,stylename,1);
	}
	public void addFormula(String value,String stylename) {
        this.addFormula(value,stylename,1);
	}

	/**
	 * This overload stores span as given, with no lower bound. The n_ prefix tags the cell as a
	 * plain value.
	 */
	public void addValue(String value,String stylename,int span) {
		this.rowvalues.add("n_" + value);
		this.rowstyles.add(Util.null2String(stylename));
		this.rowspans.add(""+span);
	}
	public void addStringValue(String value,String stylename,int span) {
		// A span below 1 is raised to 1, so addStringValue("x","",0) stores "s_x" with span "1".
		if(span<1) span=1;
		this.rowvalues.add("s_" + value);
		this.rowstyles.add(Util.null2String(stylename));
		this.rowspans.add(""+span);
	}
	public void addValue(int value,String stylename,int span) {
		if(span<1) span=1;
		// For example, addValue(42,"b",2) appends "i_42" to the values, "b" to the styles and "2"
		// to the spans.
		this.rowvalues.add("i_" + value);
		this.rowstyles.add(Util.null2String(stylename));
		this.rowspans.add(""+span);
	}
	public void addValue(float value,String stylename,int span) {
		if(span<1) span=1;
		this.rowvalues.add("f_" + value);
		this.rowstyles.add(Util.null2String(stylename));
		this.rowspans.add(""+span);

	}
	public void addValue(double value,String stylename,int span) {
		if(span<1) span=1;
		this.rowvalues.add("d_" + value);
		this.rowstyles.add(Util.null2String(stylename));
		this.rowspans.add(""+span);
	}
	public void addFormula(String value,String stylename,int span) {
		if(span<1) span=1;
		this.rowvalues.add("o_" + value);
		this.rowstyles.add(Util.null2String(stylename));
		this.rowspans.add(""+span);
	}
    /**
	 * remove the value as special position
     * @param valueindex
     */
    public void removeValue(int valueindex){
        // An out-of-range index throws from the first list before the other two are touched.
        this.rowvalues.remove(valueindex);
        this.rowstyles.remove(valueindex);
        this.rowspans.remove(valueindex);
    }
	/**
	 * set row hight
	 * @param hight
	 */
	public void setHight(int hight){
		// The int is narrowed to short, so values above 32767 wrap around.
		this.rowhight=(short)hight;
	}
	/**
	 * get row hight
	 */
	public short getHight(){
		return this.rowhight;
	}


	public String getValue(int valueindex) {
		// Returns the tagged text, such as "d_1.5". The caller must strip the two-character
		// prefix.
		return (String)this.rowvalues.get(valueindex);
	}
	public String getStyle(int valueindex) {
		return (String)this.rowstyles.get(valueindex);
	}
	public int getSpan(int valueindex) {
		// The stored span text is parsed back to an int, with 1 as the fallback passed to
		// Util.getIntValue.
		return Util.getIntValue((String)this.rowspans.get(valueindex),1);
	}

}
