/*
 * Deletes and saves form records on the remote form platform and reports every outcome as a small
 * XML reply: ROOT/return with id, returnnode (0 or -1) and returnmessage. deleteModeDataById
 * builds a nested map request for the dataset service. saveModeData parses request XML, which may
 * be prefixed and URL-encoded, and checks its required nodes. It then maps main-table fields and
 * detail rows into one EBDataChangeReqDto and sends it through updateFormData. Both methods build
 * their reply through getReturnElements and createXml. saveModeData turns every failure into a -1
 * reply instead of throwing.
 */
package com.zalmevel.verupgrade.formmode.webservices;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmCommonUtil;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormObj;
import com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormSubForm;
import com.zalmevel.ebuilder.form.client.ebform.obj.EbFormObjDubboService;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataChangeReqDto;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataChangeResult;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataReqDetailDto;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataReqDto;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataReqHeader;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataReqOperation;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataReqOperationInfo;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataUpdateType;
import com.zalmevel.ebuilder.form.client.entity.field.enums.FieldOperationTypeEnum;
import com.zalmevel.ebuilder.form.client.service.data.RemoteSimpleDataService;
import com.zalmevel.ebuilder.form.client.service.emobile.IEtFormDatasetService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.formmode.webservices.exception.ModeDataServiceException;
import com.zalmevel.verupgrade.formmode.webservices.exception.enums.ModeDataExceptionEnum;
import com.zalmevel.verupgrade.formmode.webservices.util.DataUtil;
import com.zalmevel.verupgrade.general.Util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.compress.utils.Lists;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ModeDataServiceImpl implements ModeDateService {
    public static Logger logger = LoggerFactory.getLogger(ModeDataServiceImpl.class);
    /**
     * When a request starts with this prefix, the rest is URL-decoded before parsing, and the
     * reply is Base64-encoded before it is returned.
     */
    public static final String base64Flag = "Base64_";

    @RpcReference(group = "ebuilderform")
    private EbFormObjDubboService ebFormObjDubboService;
    @RpcReference(group = "ebuilderform")
    private RemoteSimpleDataService remoteSimpleDataService;

    @RpcReference(group = "ebuilderform")
    IEtFormDatasetService iEtFormDatasetService;

    @Autowired
    HrmCommonUtil hrmCommonUtil;

    @Override
    public String deleteModeDataById(long modeId, long Id, long userId, String right) {
        Map<String,Object> datajson=new HashMap<>();
        // Only an exact "Y" turns on the right check; "y", null or anything else sends "n".
        // doAction is always "y".
        final String checkRight = "Y".equals(right) ? "y" : "n";final String doAction = "y";
        final String tenantKey = HrmContextUtil.getCurrentTenantKey();
        // Each double-brace initializer is an anonymous HashMap subclass. The nesting
        // datas.operationinfo, datas.mainTable.id and header.objId/operator/tenantKey is the shape
        // passed to deleteData.
        datajson.put("datas",new HashMap<String,Object>(){{
            put("operationinfo",new HashMap<String,String>(){{
                put("checkRight",checkRight);
                put("doAction",doAction);
            }});
            put("mainTable",new HashMap<String,Object>(){{
                put("id",Id);
            }});
        }});
        datajson.put("header",new HashMap<String,Object>(){{
            put("objId",modeId);
            put("operator",userId);
            put("tenantKey",tenantKey);
        }});
        WeaResult<Map<String, Object>> deletedData = iEtFormDatasetService.deleteData(datajson);
        // A transport code other than 200 yields a -1 reply carrying the service message.
        if (deletedData.getCode() != 200) {
            return getReturnElements(Id, -1, deletedData.getMsg());
        }
        Map<String, Object> data = deletedData.getData();
        String msg = Util.null2String(data.get("msg"));
        String isSuccess = Util.null2String(data.get("isSuccess"));
        // Only the exact string "true" counts as success; "TRUE", an empty string or a missing key
        // all give -1.
        int code = isSuccess.equals("true") ? 0 : -1;
        return getReturnElements(Id, code, msg);
    }

    @Override
    public String saveModeData(String paramXml) {
        String returnxml = "";
        String errorMsg = "";
        // Stays -1 in the reply when the request fails before the header id is read.
        long id = -1l;
        boolean isBase64String = false;
        try {
            // The decoded text replaces paramXml, so the later error log records the decoded XML.
            if (DataUtil.isNotEmpty(paramXml)
                    && paramXml.startsWith(ModeDataServiceImpl.base64Flag)) {
                paramXml = paramXml.replace(ModeDataServiceImpl.base64Flag, "");
                paramXml = DataUtil.urlDecode(paramXml);
                isBase64String = true;
            }
            Document doc;
            try {
                // 禁止解析外部实体
                SAXReader reader = new SAXReader();
                // These three features stop the parser from resolving external entities or loading
                // an external DTD named in the request.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                doc = reader.read(new StringReader(paramXml));
            } catch (Exception e) {
                logger.error("saveModeData xml analysis ex:", e);
                // Thrown here, caught by the outer catch, and its message becomes the reply text
                // with code -1.
                throw new ModeDataServiceException(ModeDataExceptionEnum.PARSE_XML_FAILURE.toStringWithExp(e.getMessage()));
            }
            Element root = doc.getRootElement();


            //region 获取HEADER节点(存储头部信息)
            Element headerElement = root.element("header");
            // The nodes are checked in this order: header, modeid, userid, search, data,
            // maintable. The reply names only the first one missing, each with its own enum
            // message.
            if (headerElement == null) {
                throw new ModeDataServiceException(ModeDataExceptionEnum.HEADER_NODE_NOT_FOUND.toString());
            }

            Long userId = DataUtil.getLongValue(DataUtil.getChildElementDataStr(headerElement, "userid"));
            Long objId = DataUtil.getLongValue(DataUtil.getChildElementDataStr(headerElement, "modeid"));
            String doPageexpandInterface = DataUtil.null2String(DataUtil.getChildElementDataStr(headerElement, "doPageexpandInterface"));
            boolean doAction = DataUtil.checkResult(doPageexpandInterface);
            // A missing header id defaults to -1. The value is sent as the main-table "id" entry
            // and is echoed in the reply unless the save returns a new id.
            id = DataUtil.getLongValue(DataUtil.getChildElementDataStr(headerElement, "id"), -1);

            if (objId == -1) {
                throw new ModeDataServiceException(ModeDataExceptionEnum.FORMID_NOT_FOUND.toString());
            }
            //endregion

            if (userId == -1) {
                throw new ModeDataServiceException(ModeDataExceptionEnum.USERID_NOT_FOUND.toString());
            }

            //region 获取search节点(存储查询模块)
            Element searchElement = DataUtil.getChildElement(root, "search");
            if (searchElement == null) {
                throw new ModeDataServiceException(ModeDataExceptionEnum.SEARCH_NODE_NOT_FOUND.toString());
            }
            //endregion

            //region 获取data节点(存储单据主子表信息)
            Element dataElement = DataUtil.getChildElement(root, "data");
            if (dataElement == null) {
                throw new ModeDataServiceException(ModeDataExceptionEnum.DATA_NODE_NOT_FOUND.toString());
            }
            //endregion

            //region 获取maintable节点(存储主表字段信息)
            Element maintableElement = DataUtil.getChildElement(dataElement, "maintable");
            if (maintableElement == null) {
                throw new ModeDataServiceException(ModeDataExceptionEnum.MAINTABLE_NODE_NOT_FOUND.toString());
            }
            //endregion


            SimpleEmployee user = this.hrmCommonUtil.getSimpleEmployee(userId);

            //获取表单的明细表Id
            EbFormObj obj = this.ebFormObjDubboService.getByObjId(objId, user);
            List<EbFormSubForm> subForms = obj.getSubForms();
            Map<String, Long> subformmap = new HashMap<>();
            if (subForms != null) {
                for (EbFormSubForm subForm : subForms) {
                    // Keys are lower-cased, so a detailtable id of "DT_1" or "dt_1" finds the same
                    // sub-form. If two table names differ only in case, the later one wins.
                    subformmap.put(subForm.getTableName().toLowerCase(), subForm.getId());
                }
            }


            EBDataChangeReqDto ebDataChangeReqDto = new EBDataChangeReqDto();
            // objId and userId go into the header as strings.
            ebDataChangeReqDto.setHeader(new EBDataReqHeader(Util.null2String(objId), Util.null2String(userId), user.getTenantKey()));
            EBDataReqOperation ebDataReqOperation = new EBDataReqOperation();
            // Fields are addressed by data key, which matches the filedname values set below.
            // needAdd is set on the main data, and doAction comes from doPageexpandInterface
            // through DataUtil.checkResult.
            ebDataReqOperation.setUpdateType(EBDataUpdateType.ids);
            ebDataReqOperation.setReqType(FieldOperationTypeEnum.dataKey);
            ebDataReqOperation.setDoActoin(doAction);
            EBDataReqOperationInfo ebDataReqOperationInfo = new EBDataReqOperationInfo();
            ebDataReqOperationInfo.setNeedAdd(true);
            ebDataReqOperation.setMainData(ebDataReqOperationInfo);
            ebDataChangeReqDto.setOperation(ebDataReqOperation);

            List<EBDataReqDto> datas = Lists.newArrayList();
            EBDataReqDto mainDataReqDto = new EBDataReqDto();
            List<EBDataReqDetailDto> mainDatas = Lists.newArrayList();
            Map<Long, List<List<EBDataReqDetailDto>>> detailDatas = new HashMap<>();
            // The lists are attached before they are filled, so the entries added later reach the
            // request through these same references.
            mainDataReqDto.setMainDatas(mainDatas);
            mainDataReqDto.setDetailDatas(detailDatas);
            datas.add(mainDataReqDto);
            ebDataChangeReqDto.setDatas(datas);

            //主字段
            List<Element> fieldElements = DataUtil.emptyOr(maintableElement.elements("field"), Collections.<Element>emptyList());
            for (Element fieldElement : fieldElements) {
                String filedname = DataUtil.getChildElementDataStr(fieldElement, "filedname");
                String filedvalue = DataUtil.getChildElementDataStr(fieldElement, "filedvalue");
                if (DataUtil.isEmpty(filedname)) {
                    continue;
                }
                EBDataReqDetailDto ebDataReqDetailDto = new EBDataReqDetailDto();
                ebDataReqDetailDto.setDataKey(filedname);
                ebDataReqDetailDto.setContent(filedvalue);

                mainDatas.add(ebDataReqDetailDto);
            }


            //主表id
            mainDatas.add(new EBDataReqDetailDto("id", DataUtil.null2String(id)));


            //明细子表
            Element detailElement = DataUtil.getChildElement(dataElement, "detail");
            // The detail node is optional; without it only main-table data is sent.
            if (DataUtil.isNotEmpty(detailElement)) {
                List<Element> detailtables = DataUtil.emptyOr(detailElement.elements("detailtable"), Collections.<Element>emptyList());
                for (Element detailtable : detailtables) {
                    String detailTableName = DataUtil.getAttrStr(detailtable, "id");
                    //子表数据标识id
                    Long subFormTableSign = subformmap.get(detailTableName.toLowerCase());
                    // A table whose name matches no sub-form of the form is skipped without error.
                    if (subFormTableSign == null) continue;

                    List<Element> rowList = DataUtil.emptyOr(detailtable.elements("row"), Collections.<Element>emptyList());
                    List<List<EBDataReqDetailDto>> detaildata = new ArrayList<>();
                    for (Element rowElement : rowList) {
                        // The action decides each row: update adds an "id" entry taken from the
                        // row's id attribute, delete drops the row so nothing is sent for it, and
                        // add or any other action sends the fields alone.
                        String rowid = DataUtil.getAttrStr(rowElement, "id");
                        String action = DataUtil.getAttrStr(rowElement, "action");
                        List<Element> detailFieldList = DataUtil.emptyOr(rowElement.elements("field"), Collections.<Element>emptyList());

                        List<EBDataReqDetailDto> data = new ArrayList<>();
                        for (Element detailFieldElement : detailFieldList) {
                            String dtfiledname = DataUtil.null2String(DataUtil.getChildElementDataStr(detailFieldElement, "filedname"));
                            String dtfiledvalue = DataUtil.null2String(DataUtil.getChildElementDataStr(detailFieldElement, "filedvalue"));
                            // Unlike main-table values, detail values pass through DataUtil.toHtml
                            // before they are sent.
                            dtfiledvalue = DataUtil.toHtml(dtfiledvalue);
                            if (DataUtil.isEmpty(dtfiledname)) {
                                continue;
                            }

                            EBDataReqDetailDto ebDataReqDetailDto = new EBDataReqDetailDto();
                            ebDataReqDetailDto.setDataKey(dtfiledname);
                            ebDataReqDetailDto.setContent(dtfiledvalue);
                            data.add(ebDataReqDetailDto);
                        }
                        if ("add".equalsIgnoreCase(action))  {
                            //新增
                        }else if ("update".equalsIgnoreCase(action)) {
                            //修改
                            data.add(new EBDataReqDetailDto("id", rowid));
                        }else if ("delete".equalsIgnoreCase(action)) {
                            //删除
                            continue;
                        }
                        // A row left with no entries is dropped, and a table left with no rows
                        // gets no entry in detailDatas.
                        if (DataUtil.isNotEmpty(data)) {
                            detaildata.add(data);
                        }
                    }
                    if (DataUtil.isNotEmpty(detaildata)) {
                        detailDatas.put(subFormTableSign, detaildata);
                    }
                }

            }

            EBDataChangeResult ebDataChangeResult = remoteSimpleDataService.updateFormData(ebDataChangeReqDto);
            boolean resultStatus = ebDataChangeResult.getStatus();
            if (resultStatus) {
                List<String> dataIds = ebDataChangeResult.getDataIds();
                // On success the first returned id replaces the header id. For example, dataIds
                // ["1024"] gives a reply id of 1024, while an empty list keeps the header value.
                id = DataUtil.isNotEmpty(dataIds) ? DataUtil.getLongValue(dataIds.get(0)) : id;
            } else {
                logger.error("saveModeData {}. exec err:", paramXml);
                // An empty service message falls back to the OTHER_EXCEPRION text.
                errorMsg = DataUtil.emptyOr(ebDataChangeResult.getMessage(), ModeDataExceptionEnum.OTHER_EXCEPRION.toString());
            }
        } catch (Exception exception) {
            logger.error("saveModeData ex:", exception);
            // Uses the exception's own message, or, when that is empty, OTHER_EXCEPRION with the
            // exception's toString appended.
            errorMsg = DataUtil.emptyOr(exception.getMessage(), ModeDataExceptionEnum.OTHER_EXCEPRION.toStringWithExp(exception.toString()));
        }
        // An empty errorMsg is the only success signal. It gives code 0 with the fixed text
        // "操作成功", which means the operation succeeded; any other value gives -1.
        if (DataUtil.isEmpty(errorMsg)) {
            returnxml = getReturnElements(id, 0, "操作成功");
        } else {
            returnxml = getReturnElements(id, -1, errorMsg);
        }
        if (isBase64String) {
            returnxml = DataUtil.base64Encode(returnxml);
        }
        return returnxml;
    }

    /**
     * 构造返回节点
     */
    public static String getReturnElements(long id, int code, String message) {
        // For id 5, code 0 and message "ok", it produces ROOT/return with children id "5",
        // returnnode "0" and returnmessage "ok", in that order. createXml then pretty-prints the
        // document.
        Document document = DocumentHelper.createDocument();

        // ROOT 节点
        Element root = document.addElement("ROOT");

        // return 节点
        Element returnElement = root.addElement("return");

        Element idElement = returnElement.addElement("id");
        idElement.addText(Util.null2String(id));

        Element codeElement = returnElement.addElement("returnnode");
        codeElement.addText(Util.null2String(code));

        Element messageElement = returnElement.addElement("returnmessage");
        messageElement.addText(Util.null2String(message));

        return createXml(document);
    }

    /**
     * dom4j对象转换为xml串
     */
    public static String createXml(Document document) {
        // 使缩进文本更易读的
        OutputFormat format = OutputFormat.createPrettyPrint();
        // Output goes to a StringWriter, so this encoding is only written into the XML
        // declaration.
        format.setEncoding("UTF-8");
        StringWriter out = new StringWriter(); // 创建一个新的字符串编写器
        XMLWriter writer = new XMLWriter(out, format);
        // If the write fails, the error is logged and the method returns null. A failure while
        // closing the writer is rethrown unchecked.
        try {

            writer.write(document);
            return out.toString();
        } catch (Exception ex) {
            logger.error("createXml ex", ex);
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }
}
