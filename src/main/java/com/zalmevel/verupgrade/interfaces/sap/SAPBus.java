/*
 * Builds a block of browser script that fills form fields from one SAP function call. getCommJS
 * reads a configuration map of input parameters, structures and tables and of output parameters,
 * structures and tables. It gathers the input values from the submitted field values and passes
 * name lists and value maps to getTableParameterListFromJCOFunction. That method connects conn,
 * fills and executes the function, writes simple and structure outputs back into the maps it was
 * given, and returns output tables as lists of row maps, which getCommJS turns into jQuery
 * statements. conn must come from initConn or setConn first, getCommJS hands it back through
 * releaseC, and getCommJS sets isdetail and detailrowindex before the call reads them.
 */
package com.zalmevel.verupgrade.interfaces.sap;

import com.sap.mw.jco.JCO;
import com.zalmevel.verupgrade.general.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 执行SAP业务类，实现业务与连接分离 
 * Prototype scope: each caller takes its own instance, with its own connection and flags.
 */
@Component
@Scope("prototype")
public class SAPBus {
	
	
	private static final Logger log = LoggerFactory.getLogger(SAPBus.class);
	/**
	 * The injected SAPConn supplies the connection in initConn, builds the function in
	 * getTableParameterListFromJCOFunction and takes the connection back in releaseC.
	 */
	@Autowired
	private SAPConn sapconn;
	
	/**
	 * Stays null until initConn or setConn runs; getTableParameterListFromJCOFunction calls
	 * connect and execute on it, so one of them must run before getCommJS.
	 */
	private JCO.Client conn;
	
	/**
	 * Set to true as soon as any table, structure or simple input value of the current call is
	 * empty. It is checked before execution together with isdetail and detailrowindex.
	 */
	private boolean haveempty=false;

	/**
	 * True when fieldValueMap's isdetail is "1". Input tables then carry only the firing row,
	 * output tables use only their first SAP row, and the main form is neither cleared nor given
	 * totals.
	 */
	private boolean isdetail = false;
	
	/**
	 * Row number (as listed in indexrownum) of the detail row that fired the request, or -1 when
	 * the request carries no rowindex.
	 */
	private int detailrowindex = 0;
	
	public SAPConn getSapconn() {
		return sapconn;
	}


	public void setSapconn(SAPConn sapconn) {
		this.sapconn = sapconn;
	}


	public JCO.Client getConn() {
		return conn;
	}


	/**
	 * Takes a connection obtained elsewhere instead of through initConn; releaseC still hands it
	 * to sapconn.
	 */
	public void setConn(JCO.Client conn) {
		this.conn = conn;
	}


	/**
	 * Sets the source on its own SAPConn and then takes a connection from it. Returns this so a
	 * call can follow directly.
	 */
	public SAPBus initConn(String sources){
		sapconn.setSources(sources);
		// No connect happens here; getTableParameterListFromJCOFunction calls conn.connect()
		// before building the function. Returning this lets a caller chain
		// initConn(...).getCommJS(...).
		conn =sapconn.getConnection();
		
		return this;
	}
	
	/**
	 * getCommJS calls this after its early empty return, after the script is built, and in its
	 * exception path.
	 */
	public void releaseC(){
		sapconn.releaseC(conn);
	}
	

    /**
     * Pads srcStr with fillChar up to length, on the left or the right, and never shortens it. For
     * example, fillStr("ab", '0', 5, true) gives "000ab", while a srcStr already 5 or more long
     * comes back unchanged.
     */
    public static String fillStr(String srcStr, char fillChar, int length,
            boolean fillLeft) {
        // 用于保存填充后的字符串
        StringBuilder formatStr = new StringBuilder("");

        // The count starts from the byte length in the platform default charset, not the character
        // count, so a character that encodes to several bytes uses up several fill positions.
        for (int i = srcStr.getBytes().length; i < length; i++) {
            formatStr.append(fillChar);
        }

        if (fillLeft) {
            return formatStr.toString() + srcStr;
        } else {
            return srcStr + formatStr.toString();
        }
    }

    
    /**
     * Maps null to "" and trims anything else, so callers can compare the result with "" without a
     * null check.
     */
    public static String nTrim(String str) {
        if (str == null)
            return "";
        else
            return str.trim();
    }
    
    /**
     * Wraps a SAP value in single quotes as a script string literal. Backslash and both quote
     * kinds are escaped, line breaks become \n and \r, and < and > become \x3c and \x3e, so no
     * literal angle bracket reaches the generated script; for example, O'Neil becomes 'O\'Neil'.
     */
    private static String toJsString(String value) {
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            switch (ch) {
            case '\\': sb.append("\\\\"); break;
            case '\'': sb.append("\\'"); break;
            case '"': sb.append("\\\""); break;
            case '\n': sb.append("\\n"); break;
            case '\r': sb.append("\\r"); break;
            case '<': sb.append("\\x3c"); break;
            case '>': sb.append("\\x3e"); break;
            default: sb.append(ch);
            }
        }
        return sb.append("'").toString();
    }

    /**
     * Creates a new SimpleDateFormat on each call, so no formatter is shared between threads;
     * fmtStr is a SimpleDateFormat pattern.
     */
    public static String formatDate(Date date, String fmtStr) {
        SimpleDateFormat fmt = new SimpleDateFormat(fmtStr);
        return fmt.format(date);
    }
	
	
	
	/**
	 * 获取接口数据
	 * 
	 * @param bapiName
	 *            接口名
	 * @param outputTableNames
	 *            输出表名
	 * @param inputParamMap
	 *            简单类型输入参数（参数名=参数值）
	 * @param outputParamMap
	 *            简单类型输出参数，执行后填入返回值
	 * @param inputParaTableNames
	 *            输入表名
	 * @param inputParaTableValues
	 *            输入表数据（表名=行列表）
	 * @param outputStructNames
	 *            输出结构名
	 * @param outputStructValues
	 *            输出结构字段，执行后填入返回值
	 * @param inputStructNames
	 *            输入结构名
	 * @param inputStructValues
	 *            输入结构数据（结构名=字段值）
	 * @return 输出表数据（表名=行列表）；明细触发且存在空输入值时返回null
	 */
	public Map getTableParameterListFromJCOFunction(String bapiName, List outputTableNames, Map inputParamMap,
			Map outputParamMap, List inputParaTableNames, Map inputParaTableValues, List outputStructNames,
			Map outputStructValues, List inputStructNames, Map inputStructValues) throws Exception {

		log.info("JCO.Function function = excuteBapi(\"" + bapiName + "\");");

		// Map<String, List<Map<String, String>>>
		Map returnMap = new HashMap();
		// The flag is an instance field, so it is cleared at the start of each call rather than
		// keeping a value from an earlier call on the same instance.
		haveempty = false;
		conn.connect(); // 连接到SAP系统
		// All inputs below are written into this function object, which conn.execute later runs
		// and whose export and table lists are read afterwards.
		JCO.Function function = sapconn.excuteBapi(bapiName,conn);

		/**********************************
		 * 填充输入数据
		 ***************************************************/
		log.info("输入参数");
		
		// Each listed input table is fetched from the function's table list. A name the function
		// does not know is only logged and skipped, and a table without an entry in
		// inputParaTableValues stays empty.
		if (inputParaTableNames != null) {
			int inputParaTableNamesLength = inputParaTableNames.size();
			log.info("inputParaTableNamesLength：" + inputParaTableNamesLength);
			for (int i = 0; i < inputParaTableNamesLength; i++) {
				String inputParaTableName = inputParaTableNames.get(i).toString();
				log.info("inputParaTableName：" + inputParaTableName);
				JCO.Table input_table = null;
				try {
					input_table = function.getTableParameterList().getTable(inputParaTableName);
				} catch (Exception e) {
					log.info("inputParaTableNames\ttable：" + inputParaTableName + "\t不存在");
				}
				if (input_table != null) {
					List rows = (List) inputParaTableValues.get(inputParaTableName);
					if (rows != null) {
						int rownum = rows.size();
						log.info("rownum：" + rownum);
						for (int j = 0; j < rownum; j++) {
							// appendRow adds an empty row and makes it current, so the setValue
							// calls that follow fill this new row; each row map becomes one SAP
							// row, in list order.
							input_table.appendRow();
							Map onerow = (Map) rows.get(j);
							Set keyset = onerow.keySet();
							Iterator it = keyset.iterator();
							while (it.hasNext()) {
								String key = it.next().toString();
								String value = Util.null2String((String) onerow.get(key));
								log.info("key：" + key + "\tvalue:" + value);
								try {
									// The empty check comes before setValue, so an empty value
									// still sets haveempty even when the table has no such column
									// and setValue throws.
									if(value.equals("")) haveempty=true;
									input_table.setValue(value, key);
								} catch (Exception e) {
									log.info("inputParaTableNames\ttable：" + inputParaTableName + "\t\t中字段\t" + key + "\t不存在");
								}
							}
						}
					}
				}
			}
		}

		if (inputStructNames != null) {
			int len = inputStructNames.size();
			log.info("inputStructNames.size()：" + inputStructNames.size());
			for (int i = 0; i < len; i++) {
				String structname = inputStructNames.get(i).toString();
				log.info("inputStructNames\tstructname：" + structname);

				JCO.Structure struct = null;
				try {
					// Input structures are looked up in the import parameter list, not the table
					// list.
					struct = function.getImportParameterList().getStructure(structname);
				} catch (Exception e) {
					log.info("inputStructNames\tstructname：" + structname + "\t不存在");
				}
				if (struct != null) {
					// Every name in inputStructNames needs a map here; getCommJS puts one,
					// possibly empty, for each name it lists.
					Map tempmap = (Map) inputStructValues.get(structname);
					Set keyset = tempmap.keySet();
					Iterator it = keyset.iterator();
					while (it.hasNext()) {
						String fieldname = it.next().toString();
						try {
							// As with tables, the empty test runs before setValue; the raw map
							// value, not its null2String form, is what goes into the structure.
							if(Util.null2String((String) tempmap.get(fieldname)).equals("")) haveempty=true;
							struct.setValue(tempmap.get(fieldname), fieldname);
						} catch (Exception e) {
							log.info("inputStructNames\tStructure：" + structname + "\t中字段\t" + fieldname + "\t不存在");
						}
					}
				}
			}
		}

		// Simple inputs are set by name on the import parameter list. A null value throws inside
		// the try and is logged like a missing parameter, so it is neither set nor counted in
		// haveempty.
		if (inputParamMap != null) {
			Set entrySet = inputParamMap.entrySet();
			log.info("inputParamMap\tentrySet.size()：" + entrySet.size());
			Iterator it = entrySet.iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				log.info("inputParamMap\tkey：" + key + "\t\tvalue：" + value);
				try {
					if(value.equals("")) haveempty=true;
					function.getImportParameterList().setValue(value, key);
				} catch (Exception e) {
					log.info("inputParamMap\t" + key + "\t不存在");
				}
			}
		}

		// 明细触发时不允许输入参数为空
		if(haveempty && isdetail && detailrowindex>-1){
			
			//日志打印
			log.info("************************************************************************");
			log.info("\t明细触发，不允许输入参数的值为空，自动带出数据失败");
			log.info("************************************************************************");
			
			// Returning null here skips execute entirely. It happens only when a detail row fired
			// the request with a rowindex and some input is empty; a whole-form request, or one
			// whose detailrowindex is -1, runs even with empty inputs. getCommJS answers null with
			// an empty script.
			return null;
		}	
		
		
		try {
			log.info("sapconnection.execute(function)");
			// execute sends all the filled inputs at once; the export and table lists read below
			// hold SAP results only after this call.
			conn.execute(function);

			/**********************************
			 * 解析返回值
			 **************************************************************************/
			log.info("解析返回值：");

			// outputParamMap is both request and result: its keys name the export values to read,
			// and each value is overwritten in place with the returned string, or with "" when the
			// export list has no such field or returns null.
			if (outputParamMap != null) {
				Set keyset = outputParamMap.keySet();
				log.info("outputParamMap keyset.size()：" + keyset.size());
				Iterator it = keyset.iterator();
				while (it.hasNext()) {
					String key = it.next().toString();
					Object tmpval = null;
					try {
						tmpval = function.getExportParameterList().getValue(key);
					} catch (Exception e) {
						log.info("outputParamMap 字段：" + key + "\t\t不存在");
					}
					log.info("outputParamMap\t\tkey:" + key + "\ttmpval:" + (tmpval == null ? "" : Util.null2String(tmpval.toString())));
					if (tmpval != null) {
						outputParamMap.put(key, tmpval.toString());
					} else {
						outputParamMap.put(key, "");
					}
				}
			}

			if (outputStructNames != null) {
				int len = outputStructNames.size();
				log.info("outputStructNames outputStructNames.size()：" + outputStructNames.size());
				for (int i = 0; i < len; i++) {
					String structname = outputStructNames.get(i).toString();
					log.info("outputStructNames\tstructname：" + structname);

					JCO.Structure struct = null;
					try {
						// Output structures come from the export parameter list; when one is
						// missing it is logged, and its value map in outputStructValues keeps the
						// values it had.
						struct = function.getExportParameterList().getStructure(structname);
					} catch (Exception e) {
						log.info("outputStructNames\tstructname：" + structname + "\t不存在");
					}
					if (struct != null) {
						// The caller's field map for this structure is filled in place, with each
						// listed field set to its returned string or to "" when reading fails, so
						// getCommJS reads the results from the same map object it registered.
						Map tempmap = (Map) outputStructValues.get(structname);
						Set keyset = tempmap.keySet();
						Iterator it = keyset.iterator();
						while (it.hasNext()) {
							String fieldname = it.next().toString();
							String fieldvalue = "";
							try {
								fieldvalue = Util.null2String(struct.getString(fieldname));
							} catch (Exception e) {
								log.info("outputStructNames\tstructname：" + structname + "\t 中字段\t" + fieldname + "\t不存在");
							}
							tempmap.put(fieldname, fieldvalue);
						}
					}
				}
			}

			// Every listed table name gets an entry in returnMap, an empty list when the function
			// has no such table, so the caller can take size() of each listed table without a null
			// check.
			if (outputTableNames != null) {
				int tblen = outputTableNames.size();
				log.info("outputTableNames outputTableNames.size()：" + tblen);
				for (int i = 0; i < tblen; i++) {
					String tableName = outputTableNames.get(i).toString();
					log.info("outputTableNames\ttableName：" + tableName);
					JCO.Table tbData = null;
					try {
						tbData = function.getTableParameterList().getTable(tableName);
					} catch (Exception e) {
						log.info("outputTableNames\ttableName：" + tableName + "\t不存在");
					}
					List tbDataList = new ArrayList();
					if (tbData != null) {
						int rows = tbData.getNumRows();
						int cols = tbData.getNumColumns();
						log.info("outputTableNames\ttableName：" + tableName + "\tgetNumRows:" + rows + "\tgetNumColumns:"
								+ cols);
						for (int r = 0; r < rows; r++) {
							// setRow moves the table cursor, and getField then reads column c of
							// row r; each row becomes a map from column name to string value.
							tbData.setRow(r);
							Map onerowmap = new HashMap();
							tbDataList.add(onerowmap);
							for (int c = 0; c < cols; c++) {
								onerowmap.put(Util.null2String(tbData.getField(c).getName()),
										Util.null2String(tbData.getField(c).getString()));
							}
						}
					}
					returnMap.put(tableName, tbDataList);
				}
			}
		}catch (Exception e) {
			throw e;
		}
		
		// Returns only the output tables; simple and structure outputs have already been written
		// into outputParamMap and outputStructValues.
		return returnMap;
	}

	/**
	 * 获取字段所在明细表的索引，非明细字段返回-1
	 */
	public int getDetailTableIndex(Map map, String fieldid){
		// Example: if fieldInfo[3] is "x_dt2", the text after "dt" is "2" and the result is 1, a
		// zero-based detail table index; a field with no detail table, or with no entry in map,
		// gives -1.
		int index = -1;
		// Field ids may arrive wrapped as "$15$"; the map is keyed by the bare id, so every "$" is
		// removed before the lookup.
		fieldid = fieldid.replace("$", "");
		String[] fieldInfo = (String[])map.get(fieldid);
		if(fieldInfo!=null){
			// Index 3 of the field info array holds the detail table name; it is lowercased so
			// that a "DT" in the name is also found.
			String detailtable = Util.null2String(fieldInfo[3]).toLowerCase();
			// 取出明细表数
			if(!detailtable.equals("")){
				index = detailtable.indexOf("dt");
				index = Util.getIntValue(detailtable.substring(index+2),-1) -1;
			}
		}
		return index;
	}
	
	/**
	 * Returns the script as one string. Each step below appends to jsbuff, so a failure part way
	 * through returns only the statements built up to that point.
	 */
	public String getCommJS(Map sapConfigInfoMap, Map formfieldInfoMap, Map fieldValueMap) {
		StringBuffer jsbuff = new StringBuffer();
		// Later statements that mark an empty field refer to this script variable ismandStr, so it
		// has to come first in the output.
		jsbuff.append("var ismandStr = \"<img src='/images/BacoError_wev8.gif' align='absmiddle'>\";\n");
		//针对运算公式的解析正则
		String simpleFormulaReg = "[\\\\*\\(\\)\\+-/]";
		log.info("------------getCommJS-------------------");
		try {
			// The request flags come from fieldValueMap and are stored on the instance, because
			// getTableParameterListFromJCOFunction reads isdetail and detailrowindex without
			// receiving them as arguments.
			isdetail = Util.null2String((String)fieldValueMap.get("isdetail")).equals("1");
			String attrid	= Util.null2String((String)fieldValueMap.get("attrid"));
			String rowindex	= Util.null2String((String)fieldValueMap.get("rowindex"));
			// A non-empty rowindex is rewritten to String.valueOf(detailrowindex), so the field
			// keys and ids built below use the same text as the number compared later; an empty
			// rowindex stays "".
			detailrowindex=Util.getIntValue(rowindex, -1);
			if (!rowindex.equals("")) {
				rowindex = String.valueOf(detailrowindex);
			}
			log.info("isdetail:"+isdetail+"\tattrid:"+attrid+"\trowindex:"+rowindex);

			log.info("------------输入参数-------start-----------");

			// FunctionName is required: a missing entry throws here, which ends the build before
			// any SAP call.
			String bapiName = sapConfigInfoMap.get("FunctionName").toString();

			log.info("bapiName:" + bapiName);

			// 输出表名
			List outputTableNames = new ArrayList();

			// 输入：简单类型参数（参数名=参数值）
			Map inputParamMap = new HashMap();

			// 输出：简单类型参数（参数名=返回值）
			Map outputParamMap = new HashMap();

			List inputParaTableNames = new ArrayList(); // 输入表名
			Map inputParaTableValues = new HashMap(); // 输入表数据

			List outputStructNames = new ArrayList(); // 输出结构名
			Map outputStructValues = new HashMap(); // 输出结构数据

			List inputStructNames = new ArrayList(); // 输入结构名
			Map inputStructValues = new HashMap(); // 输入结构数据

			// 接口输入参数
			List InputParams = (List) sapConfigInfoMap.get("InputParams"); 

			// Missing configuration lists are replaced by empty ones, so that section adds
			// nothing.
			if (InputParams == null) {
				InputParams = new ArrayList();
			}
			log.info("----------------------------------------InputParams.size()------------------------------------------------");
			if (InputParams != null && InputParams.size() > 0) {
				for (int i = 0; i < InputParams.size(); i++) {
					Map oneparam = (Map) InputParams.get(i);
					// Only a FromOAField written as "$id$" is read. Any other form sends nothing
					// for that SAP parameter, and a field id with no entry in formfieldInfoMap is
					// skipped too.
					String SAPFieldName = (String) oneparam.get("SAPParamName");
					String fromoafield = (String) oneparam.get("FromOAField");
					log.info("InputParams\t\tSAPFieldName:" + SAPFieldName + "\tfromoafield:" + fromoafield);
					
					if (fromoafield.startsWith("$") && fromoafield.endsWith("$")) {
						fromoafield = fromoafield.replaceAll("\\$", "");
						String[] tmpfieldinfo = (String[]) formfieldInfoMap.get(fromoafield);// 动态获取字段属性信息
						
						getDetailTableIndex(formfieldInfoMap, fromoafield);
						if (tmpfieldinfo != null) {
							String viewtype = tmpfieldinfo[2];
							String key = fromoafield;
							// Index 2 of the field info is its view type. "1" marks a detail field
							// whose submitted value is keyed id_row, so field 15 on row 2 is read
							// from "15_2"; when the request has no rowindex, the key becomes
							// "15_".
							if(viewtype.equals("1")){
								key += "_"+rowindex;
							}
							String value = Util.null2String((String) fieldValueMap.get(key));
							// The value read here is what getTableParameterListFromJCOFunction
							// later tests for "" when it decides haveempty.
							inputParamMap.put(SAPFieldName, value); 
							log.info("InputParams\t\tSAPFieldName:" + SAPFieldName + "\tfromoafield:" + fromoafield + "\t\tvalue:" + value);
						}
					}
				}
			}

			// 接口输入结构
			List InputStructs = (List) sapConfigInfoMap.get("InputStructs");

			if (InputStructs == null) {
				InputStructs = new ArrayList();
			}
			log.info("----------------------------------------InputStructs.size()------------------------------------------------");
			if (InputStructs != null && InputStructs.size() > 0) {
				for (int i = 0; i < InputStructs.size(); i++) {
					Map structinfo = (Map) InputStructs.get(i);
					// Structure fields are read the same way as simple parameters, including the
					// id_row key for detail fields, and are collected per structure in
					// structFieldKV.
					String structname = structinfo.get("StructName").toString();
					List fields = (List) structinfo.get("Fields");
					Map structFieldKV = new HashMap();
					if (fields != null && fields.size() > 0) {
						for (int j = 0; j < fields.size(); j++) {
							Map oneparam = (Map) fields.get(j);
							String SAPFieldName = (String) oneparam.get("SAPFieldName");
							String fromoafield = (String) oneparam.get("FromOAField");
							log.info("InputStructs\tstructname:" + structname + "\tSAPFieldName:" + SAPFieldName
									+ "\tfromoafield:" + fromoafield);
							if (fromoafield.startsWith("$") && fromoafield.endsWith("$")) {
								fromoafield = fromoafield.replaceAll("\\$", "");
								String[] tmpfieldinfo = (String[]) formfieldInfoMap.get(fromoafield);// 动态获取字段属性信息
								getDetailTableIndex(formfieldInfoMap, fromoafield);
								if (tmpfieldinfo != null) {
									String viewtype = tmpfieldinfo[2];

									String key = fromoafield;
									if(viewtype.equals("1")){
										key += "_"+rowindex;
									}
									String value = Util.null2String((String) fieldValueMap.get(key));
									structFieldKV.put(SAPFieldName, value);
									log.info("InputStruct@\tInputStructName:" + structname + "\t\tfieldName:" + SAPFieldName
											+ "\t\tvalue:" + value);
								}
							}
						}
					}
					// Each configured structure gets its name and an entry, even an empty one, because
					// getTableParameterListFromJCOFunction reads one map per structure name.
					inputStructNames.add(structname);
					inputStructValues.put(structname, structFieldKV);
				}
			}

			// 接口输入表
			List InputTables = (List) sapConfigInfoMap.get("InputTables");

			if (InputTables == null) {
				InputTables = new ArrayList();
			}

			log.info("----------------------------------------InputTables.size()------------------------------------------------");
			log.info("InputTables.size():" + InputTables.size());
			if (InputTables != null && InputTables.size() > 0) {
				for (int i = 0; i < InputTables.size(); i++) {
					Map tableinfo = (Map) InputTables.get(i);
					// One SAP input table is fed from one detail table, and its rows follow that
					// detail table's row list.
					String tablename = tableinfo.get("TableName").toString();

					// 一个输入表只对应一个明细
					inputParaTableNames.add(tablename); // 表名
					log.info("tablename:" + tablename);
					List fields = (List) tableinfo.get("Fields");
					if (fields == null) {
						fields = new ArrayList();
					}
					log.info("fields.size():" + fields.size());
					List tableFieldList = new ArrayList(); // 同表多行

					if (fields != null && fields.size() > 0) {
						// First pass: the first "$id$" field that belongs to a detail table fixes
						// detailtableindex; if no field does, it stays -1.
						int detailtableindex = -1;
						// 获取输入表对应的明细表序号（预判断）
						for (int j = 0; j < fields.size(); j++) {
							Map oneparam = (Map) fields.get(j);
							String SAPFieldName = (String) oneparam.get("SAPFieldName");
							String fromoafield = (String) oneparam.get("FromOAField");
							log.info("InputTables\t\ttablename:" + tablename + "\t\tSAPFieldName:" + SAPFieldName
									+ "\tfromoafield:" + fromoafield);
							if (fromoafield.startsWith("$") && fromoafield.endsWith("$")) {
								fromoafield = fromoafield.replaceAll("\\$", "");
								detailtableindex = getDetailTableIndex(formfieldInfoMap, fromoafield);

								if (detailtableindex > -1) {
									break;
								}
							}
						}
						// 找出对应的明细数据
						String detailtablerowno = Util.null2String((String) fieldValueMap
								.get("indexrownum" + detailtableindex));
						log.info("detailtableindex:" + detailtableindex + "\tdetailtablerowno:" + detailtablerowno);
						// 明细对应的顺序
						ArrayList detailtablerowlist = Util.TokenizerString(detailtablerowno, ",");
						log.info("detailtablerowlist.size():" + detailtablerowlist.size());
						
						// Each entry of the indexrownum<index> list becomes one SAP row. For
						// example, "0,2,5" in indexrownum0 gives three rows, read from keys such
						// as "15_0", "15_2" and "15_5"; blank entries are skipped, and with no
						// detail field the list is read from "indexrownum-1".
						for (int rowno = 0; rowno < detailtablerowlist.size(); rowno++) {
							// 明细触发时只处理当前行
							if(isdetail && Util.getIntValue((String) detailtablerowlist.get(rowno), -1)!=detailrowindex) continue; 
							log.info("rowno:" + rowno);
							
							// In a detail request, the check above keeps only entries equal to
							// detailrowindex, so the table carries just the firing row.
							String no = Util.null2String((String) detailtablerowlist.get(rowno));
							if (no.equals("")) {
								continue;
							}
							Map tableFieldKV = new HashMap();
							for (int j = 0; j < fields.size(); j++) {
								Map oneparam = (Map) fields.get(j);
								String SAPFieldName = (String) oneparam.get("SAPFieldName");
								String fromoafield = (String) oneparam.get("FromOAField");
								log.info("InputTables\t\ttablename:" + tablename + "\t\tSAPFieldName:" + SAPFieldName
										+ "\tfromoafield:" + fromoafield);

								// 确认是否为明细
								detailtableindex = getDetailTableIndex(formfieldInfoMap, fromoafield);
								if (fromoafield.startsWith("$") && fromoafield.endsWith("$")) {
									fromoafield = fromoafield.replaceAll("\\$", "");

									String value = "";
									String key = fromoafield;
									if (detailtableindex > -1) {
										key = fromoafield + "_" + no;
									}
									value = Util.null2String((String) fieldValueMap.get(key));
									tableFieldKV.put(SAPFieldName, value);
									log.info("InputTable\tInputTableName:" + tablename + "\tno:" + no + "\tkey:" + key+ "\t\tSAPFieldName:" + SAPFieldName + "\t\tvalue:" + value);
								}
							}
							// Each kept row number adds one map. The list goes into
							// inputParaTableValues even when empty, so the SAP table is still
							// named but gets no rows.
							tableFieldList.add(tableFieldKV);
						}
					}
					inputParaTableValues.put(tablename, tableFieldList);
				}
			}

			log.info("--------------------------------------------------------------------------");

			log.info("------------输入参数-----------end--------");
		
			// 输出参数（简单字段）
			List outputParamList = (List) sapConfigInfoMap.get("OutputParams");
			if (outputParamList != null) {
				for (int i = 0; i < outputParamList.size(); i++) {
					Map oneparam = (Map) outputParamList.get(i);

					String tmpsapparamname = Util.null2String((String)oneparam.get("SAPParamName"));
					// SAPParamName may be a small formula. Splitting on the characters of
					// simpleFormulaReg, such as * + - / ( ) and backslash, yields its operand
					// names, so "A*B" gives A and B; each operand is registered with "" so that
					// getTableParameterListFromJCOFunction reads it from the export list.
					String[]sarr = tmpsapparamname.split(simpleFormulaReg);
					for(int k=0;k<sarr.length;k++){
					String tmpstr = sarr[k].trim();
					if("".equals(tmpstr))
						continue;
					outputParamMap.put(tmpstr, "");
					}
				}
			}
			List outputStructList = (List) sapConfigInfoMap.get("OutputStructs");
			if (outputStructList != null) {
				for (int i = 0; i < outputStructList.size(); i++) {
					Map structInfo = (Map) outputStructList.get(i);
					String structName = structInfo.get("StructName").toString();
					// Output structure names and their field maps are registered the same way,
					// with the operands of every SAPFieldName as keys.
					outputStructNames.add(structName);
					// This map is registered before it is filled and is later filled in place by
					// the SAP call; the output-structure mapping after the call reads this same object.
					Map valueMap = new HashMap();
					outputStructValues.put(structName, valueMap);

					List structFieldList = (List) structInfo.get("Fields");
					if (structFieldList != null) {
						for (int j = 0; j < structFieldList.size(); j++) {
							Map onefield = (Map) structFieldList.get(j);
							String tmpsapfieldname = Util.null2String((String)onefield.get("SAPFieldName"));
							String[]sarr = tmpsapfieldname.split(simpleFormulaReg);
							for(int k=0;k<sarr.length;k++){
								String tmpstr = sarr[k].trim();
								if("".equals(tmpstr))
									continue;
								valueMap.put(tmpstr, "");
									
							}
							
							
						}
					}
				}
			}

			// 输出参数（表）
			List outputTableList = (List) sapConfigInfoMap.get("OutputTables");

			if (outputTableList != null) {
				for (int i = 0; i < outputTableList.size(); i++) {
					Map tableInfo = (Map) outputTableList.get(i);
					// Only names are needed for output tables, because
					// getTableParameterListFromJCOFunction returns every column of each one.
					outputTableNames.add(tableInfo.get("TableName"));
				}
			}
			// After this call, outputParamMap and the maps inside outputStructValues hold SAP
			// strings, and outputTableMap maps each table name to its rows.
			Map outputTableMap = getTableParameterListFromJCOFunction(bapiName, outputTableNames, inputParamMap, outputParamMap, inputParaTableNames, inputParaTableValues, outputStructNames, outputStructValues, inputStructNames, inputStructValues);

			// null means a detail row fired the request with an empty input, so nothing on the
			// page is changed and the connection is returned before leaving.
			if (outputTableMap == null) {
				releaseC();
				return "";
			}

			// 输出参数（简单字段）
			if (outputParamList != null) {
				for (int i = 0; i < outputParamList.size(); i++) {
					Map oneparam = (Map) outputParamList.get(i);
					// TOOAField names the form field to write, again only in "$id$" form; index 1
					// of its field info is the html type and index 4 is the field type.
					String tooafield = Util.null2String((String) oneparam.get("TOOAField"));
					String fieldvalue = "";
					if (tooafield.startsWith("$") && tooafield.endsWith("$")) {
						tooafield = tooafield.replaceAll("\\$", "");
						String[] fieldInfo = (String[]) formfieldInfoMap.get(tooafield);// 动态获取字段属性信息
						if (fieldInfo == null) {
							continue;
						} else {
							String tooafieldhtmltype = Util.null2String(fieldInfo[1]);
							String tooafieldtype = Util.null2String(fieldInfo[4]);
							String tooafieldviewtype = Util.null2String(fieldInfo[2]);
							String tmpsapparamname = Util.null2String((String)oneparam.get("SAPParamName")); 
							String[]sarr = tmpsapparamname.split(simpleFormulaReg);
							for(int k=0;k<sarr.length;k++){
								String tmpstr = sarr[k].trim();
								if("".equals(tmpstr))
									continue;
								String tmpfieldvalue = (String) outputParamMap.get(tmpstr);
								
								// For html type "1", values for type "2" become integers and
								// values for types "3", "4" and "5" become doubles, so "12"
								// becomes "12.0" for type 3.
								if (tooafieldhtmltype.equals("1") && tooafieldtype.equals("2")) {
									if(tmpfieldvalue !=null){
										tmpfieldvalue=String.valueOf(Util.getIntValue(tmpfieldvalue, 0));
									}
								} else if (tooafieldhtmltype.equals("1") && (tooafieldtype.equals("3") || tooafieldtype.equals("4") || tooafieldtype.equals("5"))) {
									if(tmpfieldvalue !=null){
										tmpfieldvalue=String.valueOf(Util.getDoubleValue(tmpfieldvalue, 0.00));
									}
								}
								// Types "2" and "3" get bare numbers, so the formula stays a
								// script expression the browser evaluates: with type 3, "A*B" with
								// A=2 and B=3.5 becomes 2.0*3.5, which sets the value 7. Every
								// other type gets each operand as a quoted string from toJsString,
								// so a type 4 value of 12 becomes '12.0'.
								if(tooafieldhtmltype.equals("1") && (tooafieldtype.equals("2") || tooafieldtype.equals("3"))){
									if(tmpfieldvalue!=null) tmpsapparamname = tmpsapparamname.replace(tmpstr, tmpfieldvalue);
								} else {
									if(tmpfieldvalue==null) {
										tmpsapparamname = tmpsapparamname.replace(tmpstr,tmpstr.replaceAll("\"", "'"));
									}else{
										tmpsapparamname =tmpsapparamname.replace(tmpstr, toJsString(tmpfieldvalue));
									}
								}
							}
							fieldvalue =tmpsapparamname;
							// An empty result becomes '', so the value attribute and the
							// comparison with '' in the script stay valid.
							if (fieldvalue.equals("")) {
								fieldvalue = "''";
							}
							// A detail request writes only detail fields, addressed as
							// field<id>_<rowindex>, while a whole-form request writes field<id>.
							// The script sets the value, shows ismandStr in the span when viewtype
							// is '1' and the value is empty, shows the value as span text for
							// hidden inputs, and clears the span otherwise.
							if (isdetail) {
								if (tooafieldviewtype.equals("1")) {
									jsbuff.append("var field").append(tooafield).append("_").append(rowindex)
											.append("=jQuery('#field").append(tooafield).append("_").append(rowindex).append("');\n")
											.append("if(").append("field").append(tooafield).append("_").append(rowindex).append(".length > 0){\n")
											.append("\t").append("field").append(tooafield).append("_").append(rowindex).append(".attr({'value':" + fieldvalue + "});\n")
											.append("\t").append("var viewtype=").append("field").append(tooafield).append("_").append(rowindex).append(".attr('viewtype');\n")
											.append("\tif(viewtype == '1' && " + fieldvalue + " == ''){\n")
											.append("\t\t").append("jQuery('#field").append(tooafield).append("_").append(rowindex).append("span').html(ismandStr);\n")
											.append("\t}else{\n")
											.append("\t\t").append("if(").append("field").append(tooafield).append("_").append(rowindex).append(".attr('type') == 'hidden'){\n")
											.append("\t\t\t").append("jQuery('#field").append(tooafield).append("_").append(rowindex).append("span').text(").append(fieldvalue).append(");\n")
											.append("\t\t}else{")
											.append("\t\t\t").append("jQuery('#field").append(tooafield).append("_").append(rowindex).append("span').html('');\n")
											.append("\t\t}\n")
											.append("\t}\n")
											.append("}\n\n");
								}
							} else {
								jsbuff.append("var field").append(tooafield).append("=jQuery('#field").append(tooafield).append("');\n")
										.append("if(").append("field").append(tooafield).append(".length > 0){\n")
										.append("\t").append("field").append(tooafield).append(".attr({'value':" + fieldvalue + "});\n")
										.append("\t").append("var viewtype=").append("field").append(tooafield).append(".attr('viewtype');\n")
										.append("\tif(viewtype == '1' && " + fieldvalue + " == ''){\n")
										.append("\t\t").append("jQuery('#field").append(tooafield).append("span').html(ismandStr);\n")
										.append("\t}else{\n")
										.append("\t\t").append("if(").append("field").append(tooafield).append(".attr('type') == 'hidden'){\n")
										.append("\t\t\t").append("jQuery('#field").append(tooafield).append("span').text(").append(fieldvalue).append(");\n")
										.append("\t\t}else{")
										.append("\t\t\t").append("jQuery('#field").append(tooafield).append("span').html('');\n")
										.append("\t\t}\n")
										.append("\t}\n")
										.append("}\n\n");
							}
						}
					}
				}
			}

			// 输出参数（结构）
			if (outputStructList != null) {
				for (int i = 0; i < outputStructList.size(); i++) {
					Map structInfo = (Map) outputStructList.get(i);
					// Structure outputs follow the same conversion and script rules as simple
					// outputs, with values taken from the map registered for structName and filled
					// in place by the SAP call.
					String structName = structInfo.get("StructName").toString();
					List structFieldList = (List) structInfo.get("Fields");
					if (structFieldList != null) {
						for (int j = 0; j < structFieldList.size(); j++) {
							Map onefield = (Map) structFieldList.get(j);
							String tooafield = Util.null2String((String) onefield.get("TOOAField"));
							String fieldvalue = "";
							if (tooafield.startsWith("$") && tooafield.endsWith("$")) {
								tooafield = tooafield.replaceAll("\\$", "");
								String[] fieldInfo = (String[]) formfieldInfoMap.get(tooafield);// 动态获取字段属性信息
								if (fieldInfo == null) {
									continue;
								} else {
									String tooafieldhtmltype = Util.null2String(fieldInfo[1]);
									String tooafieldtype = Util.null2String(fieldInfo[4]);
									String tooafieldviewtype = Util.null2String(fieldInfo[2]);
									String tmpsapfieldname = Util.null2String((String)onefield.get("SAPFieldName"));
									String[]sarr = tmpsapfieldname.split(simpleFormulaReg);
									for(int k=0;k<sarr.length;k++){
										String tmpstr = sarr[k].trim();
										if("".equals(tmpstr))
											continue;
										// Each operand is looked up in this structure's own map,
										// so equal field names in different structures do not
										// collide.
										String tmpfieldvalue =  (String)((Map)(outputStructValues.get(structName))).get(tmpstr);
										
										if (tooafieldhtmltype.equals("1") && tooafieldtype.equals("2")) {
											if(tmpfieldvalue!=null){
												tmpfieldvalue=String.valueOf(Util.getIntValue(tmpfieldvalue, 0));
											}
										} else if (tooafieldhtmltype.equals("1") && (tooafieldtype.equals("3") || tooafieldtype.equals("4") || tooafieldtype.equals("5"))) {
											if(tmpfieldvalue!=null){
												tmpfieldvalue=String.valueOf(Util.getDoubleValue(tmpfieldvalue, 0.00));
											}
										}
										if(tooafieldhtmltype.equals("1") && (tooafieldtype.equals("2") || tooafieldtype.equals("3"))){
											if(tmpfieldvalue!=null) tmpsapfieldname = tmpsapfieldname.replace(tmpstr, tmpfieldvalue);
										} else {
											if(tmpfieldvalue==null) {
												tmpsapfieldname = tmpsapfieldname.replace(tmpstr,tmpstr.replaceAll("\"", "'"));
											}else{
												tmpsapfieldname =tmpsapfieldname.replace(tmpstr, toJsString(tmpfieldvalue));
											}
										}
									}
									fieldvalue = tmpsapfieldname;
									if (fieldvalue.equals("")) {
										fieldvalue = "''";
									}
									if (isdetail) {
										if (tooafieldviewtype.equals("1")) {
											jsbuff.append("var field").append(tooafield).append("_").append(rowindex)
													.append("=jQuery('#field").append(tooafield).append("_").append(rowindex).append("');\n")
													.append("if(").append("field").append(tooafield).append("_").append(rowindex).append(".length > 0){\n")
													.append("\t").append("field").append(tooafield).append("_").append(rowindex).append(".attr({'value':" + fieldvalue + "});\n")
													.append("\t").append("var viewtype=").append("field").append(tooafield).append("_").append(rowindex).append(".attr('viewtype');\n")
													.append("\tif(viewtype == '1' && " + fieldvalue + " == ''){\n")
													.append("\t\t").append("jQuery('#field").append(tooafield).append("_").append(rowindex).append("span').html(ismandStr);\n")
													.append("\t}else{\n")
													.append("\t\t").append("if(").append("field").append(tooafield).append("_").append(rowindex).append(".attr('type') == 'hidden'){\n")
													.append("\t\t\t").append("jQuery('#field").append(tooafield).append("_").append(rowindex).append("span').text(").append(fieldvalue).append(");\n")
													.append("\t\t}else{")
													.append("\t\t\t").append("jQuery('#field").append(tooafield).append("_").append(rowindex).append("span').html('');\n")
													.append("\t\t}\n")
													.append("\t}\n")
													.append("}\n\n");
										}
									} else {
										jsbuff.append("var field").append(tooafield).append("=jQuery('#field").append(tooafield).append("');\n")
												.append("if(").append("field").append(tooafield).append(".length > 0){\n")
												.append("\t").append("field").append(tooafield).append(".attr({'value':" + fieldvalue + "});\n")
												.append("\t").append("var viewtype=").append("field").append(tooafield).append(".attr('viewtype');\n")
												.append("\tif(viewtype == '1' && " + fieldvalue + " == ''){\n")
												.append("\t\t").append("jQuery('#field").append(tooafield).append("span').html(ismandStr);\n")
												.append("\t}else{\n")
												.append("\t\t").append("if(").append("field").append(tooafield).append(".attr('type') == 'hidden'){\n")
												.append("\t\t\t").append("jQuery('#field").append(tooafield).append("span').text(").append(fieldvalue).append(");\n")
												.append("\t\t}else{")
												.append("\t\t\t").append("jQuery('#field").append(tooafield).append("span').html('');\n")
												.append("\t\t}\n")
												.append("\t}\n")
												.append("}\n\n");
									}
								}
							}
						}
					}
				}
			}
			/*******************/
			// 初始化数据(清除明细记录，明细字段)
			// 输出参数（表）
			if (outputTableList != null) {
				for (int i = 0; i < outputTableList.size(); i++) {
					Map tableInfo = (Map) outputTableList.get(i);
					String tableName = (String) tableInfo.get("TableName");

					List tableFieldList = (List) tableInfo.get("Fields");
					// 已清除记录的明细表
					Map deletedRowFlagMap = new HashMap();
					if (tableFieldList != null) {
						for (int j = 0; j < tableFieldList.size(); j++) {
							Map onefield = (Map) tableFieldList.get(j);
							String tooafield = Util.null2String((String) onefield.get("TOOAField"));
							if (tooafield.startsWith("$") && tooafield.endsWith("$")) {
								tooafield = tooafield.replaceAll("\\$", "");
								// 动态获取字段属性信息
								String[] fieldInfo = (String[]) formfieldInfoMap.get(tooafield);
								if (fieldInfo != null) {
									Util.null2String(fieldInfo[1]);
									Util.null2String(fieldInfo[4]);
									String tooafielddetailtable = Util.null2String(fieldInfo[3]);
									String tooafieldviewtype = Util.null2String(fieldInfo[2]);

									int detailtableindex = -2;
									if (tooafieldviewtype.equals("1") && tooafielddetailtable.length() > 0) {
										// deletedRowFlagMap limits clearing to once per detail
										// table for each output table, however many of its fields
										// are mapped.
										if (!deletedRowFlagMap.containsKey(tooafielddetailtable)) {
											// Existing detail rows are removed only in a
											// whole-form request whose detailrowindex is -1 or 0.
											if(!isdetail && detailrowindex<=0) {
											// 清除明细记录
											detailtableindex = Util.getIntValue(tooafielddetailtable
													.substring(tooafielddetailtable.lastIndexOf("_") + 3), -2) - 1;
											// The index is the number found three characters after
											// the last "_", minus one: "x_dt2" gives 1, so the
											// script ticks every check_node_1 box and then calls
											// deleteRow1(1,true).
											jsbuff.append("jQuery(\"input[type='checkbox'][name='check_node_" + detailtableindex + "']\").each(function(){\n")
													.append("\tjQuery(this).attr({'checked':'checked'});\n")
													.append("});\n")
													.append("deleteRow" + detailtableindex + "(" + detailtableindex + ",true);\n\n");
											// The table is recorded only after its script is
											// emitted, so the tick-and-delete block appears once
											// per detail table.
											deletedRowFlagMap.put(tooafielddetailtable, "1");
											}
										}
									} else if (!isdetail) {
										// 初始化字段数据; a detail trigger leaves main-form fields as they are
										jsbuff.append("var field").append(tooafield).append("=jQuery('#field").append(tooafield).append("');\n")
												.append("if(").append("field").append(tooafield).append(".length > 0){\n")
												.append("\t").append("field").append(tooafield).append(".attr({'value':''});\n")
												.append("\t").append("var viewtype=").append("field").append(tooafield).append(".attr('viewtype');\n")
												.append("\tif(viewtype == '1'){\n")
												.append("\t\t").append("jQuery('#field").append(tooafield).append("span').html(ismandStr);\n")
												.append("\t}else{\n")
												.append("\t\t").append("jQuery('#field").append(tooafield).append("span').html('');\n")
												.append("\t}\n").append("}\n\n");
									}
								}
							}
						}
					}
					// 处理明细数据
					List onesaptable = (List) outputTableMap.get(tableName);
					// The SAP call put a list for every configured table name, so this lookup is
					// not null for names taken from the same configuration.
					int rowsize = onesaptable.size();
					Map sumFieldMap = new HashMap(); // 需要累计字段，字段ID,
														// 返回字段累计值记录
					// SAP多行表中数据转多行记录到明细表
					Map addedRowFlagMap = new HashMap();

					log.info("tableName:" + tableName + "\t\trowsize:" + rowsize);
					// SAP rows are mapped to the form in order; in a detail request the loop stops
					// after row 0.
					for (int index = 0; index < rowsize; index++) {
						// 明细触发时只取第一行
						if(isdetail && index==1) break; 
						Map onerowmap = (Map) onesaptable.get(index);
						if (tableFieldList != null) {
							for (int j = 0; j < tableFieldList.size(); j++) {
								Map onefield = (Map) tableFieldList.get(j);
								String tooafield = Util.null2String((String) onefield.get("TOOAField"));
								String fieldvalue = "";
								boolean issumfield = false;
								if (tooafield.startsWith("$") && tooafield.endsWith("$")) {
									tooafield = tooafield.replaceAll("\\$", "");
									String[] fieldInfo = (String[]) formfieldInfoMap.get(tooafield);// 动态获取字段属性信息
									if (fieldInfo == null) {
										continue;
									} else {
										String tooafieldhtmltype = Util.null2String(fieldInfo[1]);
										String tooafieldtype = Util.null2String(fieldInfo[4]);
										String tooafielddetailtable = Util.null2String(fieldInfo[3]);
										String tooafieldviewtype = Util.null2String(fieldInfo[2]);
										// 是否明细表
										int detailtableindex = -2; // 默认主表
										// -2 stands for a main-form target; a detail target gets
										// the zero-based number taken from its table name, as in
										// the clearing pass.
										if (tooafieldviewtype.equals("1") && tooafielddetailtable.length() > 0) {
											detailtableindex = Util.getIntValue(tooafielddetailtable.substring(tooafielddetailtable
															.lastIndexOf("_") + 3), -2) - 1;
										}

										String tmpsapfieldname = Util.null2String((String)onefield.get("SAPFieldName"));
										// A SAPFieldName such as "SUM(QTY)" on an integer or float
										// target (type 2 or 3) becomes a total. The text between
										// the first "(" and the last ")" is the expression, and
										// sumFieldMap keys it with "fieldid=0" as the running
										// value, for example "20=0" for target 20.
										if(tmpsapfieldname.toUpperCase().startsWith("SUM") 
												&& tmpsapfieldname.indexOf("(")>0 
												&& tmpsapfieldname.indexOf(")")>0
												&& tooafieldhtmltype.equals("1") 
												&& (tooafieldtype.equals("2") || tooafieldtype.equals("3"))){
											//process sum handler
											tmpsapfieldname = tmpsapfieldname.substring(tmpsapfieldname.indexOf("(")+1,tmpsapfieldname.lastIndexOf(")")).trim();
											if(!sumFieldMap.containsKey(tmpsapfieldname)){
												sumFieldMap.put(tmpsapfieldname, tooafield+"=0");
											}
											issumfield=true;
										}
										// sumkey is the bare inner expression, the same key
										// sumFieldMap uses, so only sum fields find their entry
										// below.
										String sumkey = tmpsapfieldname;
										String[]sarr = tmpsapfieldname.split(simpleFormulaReg);
										for(int k=0;k<sarr.length;k++){
											String tmpstr = sarr[k].trim();
											if("".equals(tmpstr))
												continue;
											String tmpfieldvalue = (String) onerowmap	.get(tmpstr);
											//处理单双精度字段
											if (tooafieldhtmltype.equals("1") && tooafieldtype.equals("2")) {
												if(tmpfieldvalue!=null){
													tmpfieldvalue=String.valueOf(Util.getIntValue(tmpfieldvalue, 0));
												}
											} else if (tooafieldhtmltype.equals("1") && (tooafieldtype.equals("3") || tooafieldtype.equals("4") || tooafieldtype.equals("5"))) {
												if(tmpfieldvalue!=null){
													tmpfieldvalue=String.valueOf(Util.getDoubleValue(tmpfieldvalue, 0.00));
												}
											}
											// Each operand's value is added to the total on its
											// own, whatever operator joins the operands. For a
											// type 3 target, rows with QTY "2" and "3.5" move
											// "20=0" to "20=2.0" and then to "20=5.5".
											if(issumfield && sumFieldMap.containsKey(sumkey)){
												String keyValue = (String)sumFieldMap.get(sumkey);
												String tmpfield = keyValue.substring(0, keyValue.indexOf("="));
												String tmpval = keyValue.substring(keyValue.indexOf("=")+1);
												sumFieldMap.put(sumkey, tmpfield + "="+ (Util.getDoubleValue(tmpfieldvalue, 0.0)+ Util.getDoubleValue(tmpval, 0.0)));
											}
											if(tooafieldhtmltype.equals("1") && (tooafieldtype.equals("2") || tooafieldtype.equals("3"))){
												if(tmpfieldvalue!=null) tmpsapfieldname = tmpsapfieldname.replace(tmpstr, tmpfieldvalue);
											} else {
												if(tmpfieldvalue==null) {
													tmpsapfieldname = tmpsapfieldname.replace(tmpstr,tmpstr.replaceAll("\"", "'"));
												}else{
													tmpsapfieldname =tmpsapfieldname.replace(tmpstr, toJsString(tmpfieldvalue));
												}
											}
										}
										fieldvalue = tmpsapfieldname;
										if (fieldvalue.equals("")) {
											fieldvalue = "''";
										}
										if (isdetail) {
											if (tooafieldviewtype.equals("1")) {
												jsbuff.append("var field").append(tooafield).append("_").append(rowindex)
														.append("=jQuery('#field").append(tooafield).append("_").append(rowindex).append("');\n")
														.append("if(").append("field").append(tooafield).append("_").append(rowindex).append(".length > 0){\n")
														.append("\t").append("field").append(tooafield).append("_").append(rowindex).append(".attr({'value':" + fieldvalue + "});\n")
														.append("\t").append("var viewtype=").append("field").append(tooafield).append("_").append(rowindex).append(".attr('viewtype');\n")
														.append("\tif(viewtype == '1' && " + fieldvalue + " == ''){\n")
														.append("\t\t").append("jQuery('#field").append(tooafield).append("_").append(rowindex).append("span').html(ismandStr);\n")
														.append("\t}else{\n")
														.append("\t\t").append("if(").append("field").append(tooafield).append("_").append(rowindex).append(".attr('type') == 'hidden'){\n")
														.append("\t\t\t").append("jQuery('#field").append(tooafield).append("_").append(rowindex).append("span').text(").append(fieldvalue).append(");\n")
														.append("\t\t}else{")
														.append("\t\t\t").append("jQuery('#field").append(tooafield).append("_").append(rowindex).append("span').html('');\n")
														.append("\t\t}\n")
														.append("\t}\n")
														.append("}\n\n");
											}
										} else {
											// In a whole-form request, each SAP row adds one new
											// detail row. addedRowFlagMap remembers, per detail
											// table, the last SAP row index added, so the first
											// field of a row emits addRow<idx>(idx) and the other
											// fields of that row reuse it.
											if (tooafieldviewtype.equals("1")) {
												// 若明细表新增记录处理
												String rowflag = Util.null2String((String) addedRowFlagMap.get(tooafielddetailtable));
												if (!rowflag.equals("" + index)) {
													// 执行新增记录
													addedRowFlagMap.put(tooafielddetailtable, index + "");
													// After addRow, the script stores indexnum<idx>
													// minus one in rowindex_<idx>_<index> as the new
													// row's number, and the field ids are built from it,
													// for example 'field15_'+rowindex_0_1 for SAP row 1
													// of table 0.
													jsbuff.append("addRow").append(detailtableindex).append("(").append(detailtableindex).append(");\n");
													// 获取当前行序号
													jsbuff.append("var rowindex_").append(detailtableindex).append("_").append(index).append("=(jQuery('#indexnum")
															.append(detailtableindex).append("').val()-1);\n");
												}
												// 处理字段
												jsbuff.append("var field").append(tooafield).append("_").append(index).append("=jQuery('#field").append(tooafield)
														.append("_'+rowindex_").append(detailtableindex).append("_").append(index).append(");\n")
														.append("if(").append("field").append(tooafield).append("_").append(index).append(".length > 0){\n")
														.append("\t").append("field").append(tooafield).append("_").append(index).append(".attr({'value':" + fieldvalue + "});\n")
														.append("\t").append("var viewtype=").append("field").append(tooafield).append("_").append(index).append(".attr('viewtype');\n")
														.append("\tif(viewtype == '1' && " + fieldvalue + " == ''){\n")
														.append("\t\t").append("jQuery('#field").append(tooafield).append("_'+rowindex_").append(detailtableindex).append("_").append(index).append("+'span')").append(".html(ismandStr);\n")
														.append("\t}else{\n")
														.append("\t\t").append("if(").append("field").append(tooafield).append("_").append(index).append(".attr('type') == 'hidden'){\n")
														.append("\t\t\t").append("jQuery('#field").append(tooafield).append("_'+rowindex_").append(detailtableindex).append("_").append(index).append("+'span')").append(".text(")
														.append(fieldvalue).append(");\n")
														.append("\t\t").append("}else{\n")
														.append("\t\t\t").append("jQuery('#field").append(tooafield).append("_'+rowindex_").append(detailtableindex).append("_").append(index).append("+'span')")
														.append(".html('');\n")
														.append("\t\t}\n")
														.append("\t}\n")
														.append("}\n\n");
											} else {
												// A main-form target takes only SAP row 0 and skips
												// sum fields, whose totals are written after the
												// loop. The script reuses the field<id> variable
												// declared by the clearing pass above, which runs
												// under the same whole-form, main-field conditions.
												if (index == 0 && !issumfield) {
													// 不累加
													jsbuff.append("if(").append("field").append(tooafield).append(".length > 0){\n")
															.append("\t").append("field").append(tooafield).append(".attr({'value':" + fieldvalue + "});\n")
															.append("\t").append("var viewtype=").append("field").append(tooafield).append(".attr('viewtype');\n")
															.append("\tif(viewtype == '1' && " + fieldvalue + " == ''){\n")
															.append("\t\t").append("jQuery('#field").append(tooafield).append("span').html(ismandStr);\n")
															.append("\t}else{\n")
															.append("\t\t").append("if(").append("field").append(tooafield).append(".attr('type') == 'hidden'){\n")
															.append("\t\t\t").append("jQuery('#field").append(tooafield).append("span').text(").append(fieldvalue).append(");\n")
															.append("\t\t").append("}else{\n")
															.append("\t\t\t").append("jQuery('#field").append(tooafield).append("span').html('');\n")
															.append("\t\t}\n")
															.append("\t}\n")
															.append("}\n\n");
												}
											}
										}
									}
								}
							}
						}
					}

					// 处理累加; a detail trigger takes one row only and writes no main-form total
					Set sumfieldkeyset = sumFieldMap.keySet();
					Iterator it = sumfieldkeyset.iterator();
					// Totals are written only in a whole-form request; each sumFieldMap value is
					// split at its first "=" into the target field id and the total.
					while (!isdetail && it.hasNext()) {
						String key = (String) it.next();
						String fieldid_value = (String) sumFieldMap.get(key);
						String fieldid = fieldid_value.substring(0, fieldid_value.indexOf("="));
						String fieldvalue = fieldid_value.substring(fieldid_value.indexOf("=") + 1);
						String[] fieldInfo = (String[]) formfieldInfoMap.get(fieldid);// 动态获取字段属性信息
						String tooafieldtype = Util.null2String(fieldInfo[4]);
						// For integer fields (type 2) the decimal part of the total is cut off, so
						// "12.0" is written as 12 and "1.0E7" as 10000000.
						if(tooafieldtype.equals("2") && fieldvalue.indexOf(".")>0){
							fieldvalue = String.valueOf((long) Util.getDoubleValue(fieldvalue, 0.0));
						}
						// The total goes into the value and, for hidden inputs, into the span as
						// html; an empty total shows ismandStr when viewtype is '1'.
						jsbuff.append("if(").append("field").append(fieldid).append(".length > 0){\n").append("\t").append("field").append(fieldid)
								.append(".attr({'value':" + fieldvalue + "});\n").append("\t").append("var viewtype=").append("field").append(fieldid).append(".attr('viewtype');\n")
								.append("\tif(viewtype == '1' && " + fieldvalue + " == ''){\n")
								.append("\t\t").append("jQuery('#field").append(fieldid).append("span').html(ismandStr);\n").append("\t}else{\n").append("\t\t")
								.append("if(").append("field").append(fieldid).append(".attr('type') == 'hidden'){\n").append("\t\t\t")
								.append("jQuery('#field").append(fieldid).append("span').html(").append(fieldvalue).append(");\n").append("\t\t}else{\n")
								.append("\t\t\t").append("jQuery('#field").append(fieldid).append("span').html('');\n").append("\t\t}\n").append("\t}\n")
								.append("}\n\n");
					}
				}
			}

			/*******************/
			releaseC();
		} catch (Exception e) {
			// Any exception ends the build. Only its message is logged, the connection is returned
			// and the script built so far is returned.
			log.info(e.getMessage());
			releaseC();
		}
		// The same buffer is returned after a normal build and after an exception; only the null
		// answer from the SAP call returns "".
		return jsbuff.toString();
	}
}
