/*
 * Builds one document record step by step through setters and then hands it to the remote document
 * services. Each setter writes into the held Document, and some do a lookup first: folder ids go
 * through the folder service and user ids through the HR helper. Date and time strings are kept in
 * fields, so the pair becomes one timestamp whichever of them arrives first. AddDocInfo sends the
 * record for creation, copyDoc saves a copy and takes its id, and AddShareInfo needs both a
 * positive document id and a stored seccategory. resetParameter clears all state so the same
 * prototype instance can build the next document.
 */
package com.zalmevel.verupgrade.docs.docs;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.common.hrm.util.HrmCommonUtil;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.base.DocBaseDomainEntity;
import com.zalmevel.teams.client.doc.domain.DocType;
import com.zalmevel.teams.client.doc.domain.Document;
import com.zalmevel.teams.client.doc.domain.Folder;
import com.zalmevel.teams.client.doc.domain.VirtualFolder;
import com.zalmevel.teams.client.doc.remote.DocClientService;
import com.zalmevel.teams.client.doc.remote.DocShareClientService;
import com.zalmevel.teams.client.doc.remote.FolderClientService;
import com.zalmevel.teams.core.entity.IdEntity;
import com.zalmevel.teams.domain.user.SimpleEmployee;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * DOC：文档主要逻辑转换
 * 注意点：
 * 1. 不要再EM里面单例获取该类实例
 */
@Component
@Scope("prototype")
public class DocManager {

    private static final Logger log  = LoggerFactory.getLogger(DocManager.class);

    /**
     * 文档对象数据
     */
    private Document document = null;


    /**
     * 文档创建人 id
     */
    private long userid = -1;

    /**
     * 文档创建时间
     */
    private String doccreatedate = "";
    /**
     * Kept alongside doccreatedate so that whichever of the two setters runs second can build the
     * combined create timestamp; an empty string means not yet set.
     */
    private String doccreatetime = "";

    /**
     * 文档最后编辑时间
     */
    private String doclastmoddate = "";
    /**
     * Kept alongside doclastmoddate for the same reason, so the last-edit timestamp can be built
     * whichever of the pair is set last.
     */
    private String doclastmodtime = "";

    /**
     * 文档所属文件夹 id
     */
    private Long seccategory;


    @RpcReference
    private FileClientService fileClientService;

    @RpcReference
    private FolderClientService folderClientService;

    @RpcReference
    private DocShareClientService docShareClientService;

    @Autowired
    private HrmCommonUtil hrmCommonUtil;

    @RpcReference
    private DocClientService docClientService;

    /**
     * The tenant key is read from the current context when the object is constructed, so the
     * instance must be created while a tenant context is active; resetParameter repeats this for
     * each new record.
     */
    public DocManager() {
        document = new Document();
        document.setTenantKey(HrmContextUtil.getCurrentTenantKey());
    }

    /**
     * 初始id
     */
    public void setId(Long id) {
        // Has to run before AddShareInfo, which skips when the id is missing or not positive.
        Optional.ofNullable(document).ifPresent(doc -> doc.setId(id));
    }


    /**
     * Kept for callers of the old interface; the value is ignored, as with the other deprecated
     * setters that only return.
     */
    @Deprecated
    public void setUsertype(String usertype) {
        return;
    }

    /**
     * 给主文档共享目录数据
     *
     * @throws Exception
     */
    public void AddShareInfo() throws Exception {
        // Both checks below only log and return, so calling this before an id is set (setId,
        // copyDoc or getDocInfoById) and before setSeccategory leaves sharing untouched and raises
        // no exception.
        SimpleEmployee currentUser = HrmContextUtil.getCurrentUser();
        if (document.getId() == null || document.getId() <= 0) {
            log.info("AddShareInfo docId is invalid");
            return;
        }

        if(seccategory == null || seccategory <=0){
            log.info("AddShareInfo secId is invalid");
            return;
        }

        // Passes the folder id stored by setSeccategory, not the folder on the document, so a
        // folder set only through setMaincategory is not used here.
        WeaResult<Boolean> booleanWeaResult = docShareClientService.extendDefShare(document.getId(), seccategory, true, currentUser);
        // A failed result or false data only logs the error message; nothing is thrown to the
        // caller.
        if(booleanWeaResult.isFail() || !booleanWeaResult.getData()){
            log.info("AddShareInfo error {}", booleanWeaResult.getOutErrorCode().getErrorMessage());
        }
    }


    /**
     * 文档创建人 id
     */
    @Deprecated
    public void setUserid(long id) {
        userid = id;
    }

    /**
     * 文档所属文件夹 id
     */
    public void setSeccategory(long seccategory) {
        // Zero or negative ids are logged and ignored, leaving both the stored id and the
        // document's folder as they were.
        if (seccategory <= 0) {
            log.info("set setSeccategory fail :" + seccategory);
            return;
        }
        this.seccategory = seccategory;
        // If the folder service returns null the document keeps its previous folder, while the
        // stored id has already changed for AddShareInfo.
        Optional.ofNullable(folderClientService.getById(seccategory)).ifPresent(document::setFolder);
    }

    /**
     * 文档最后编辑日期
     */
    public void setDoclastmoddate(String doclastmoddate) {
        this.doclastmoddate = doclastmoddate;
        // Blank input stores the value but leaves the timestamps alone. With no time stored yet
        // the date is taken as midnight, so date D becomes "D 00:00:00"; a later setDoclastmodtime
        // call replaces it with the full time.
        if (StringUtils.isNotBlank(doclastmoddate)) {
            String dateTimeStr = "";
            if (StringUtils.isNotBlank(doclastmoddate) && StringUtils.isNotBlank(doclastmodtime)) {
                dateTimeStr = doclastmoddate + " " + doclastmodtime;
            } else {
                dateTimeStr = doclastmoddate + " 00:00:00";
            }
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            // Throws DateTimeParseException unless the combined text matches yyyy-MM-dd HH:mm:ss
            // exactly, for example when the time has no seconds.
            LocalDateTime dateTime = LocalDateTime.parse(dateTimeStr, formatter);
            // The local date-time is read in the server's default time zone.
            Date date = Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
            document.setLastUpdateTime(date);
            // The last edit time also becomes the document's sort time.
            document.setOrderTime(date);
        }
    }

    /**
     * 文档创建时间
     */
    public void setDoccreatedate(String doccreatedate) {
        this.doccreatedate = doccreatedate;
        // Follows the same combining rule as setDoclastmoddate, but writes only the create time.
        if (StringUtils.isNotBlank(doccreatedate)) {
            String dateTimeStr = "";
            if (StringUtils.isNotBlank(doccreatedate) && StringUtils.isNotBlank(doccreatetime)) {
                dateTimeStr = doccreatedate + " " + doccreatetime;
            } else {
                dateTimeStr = doccreatedate + " 00:00:00";
            }
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            LocalDateTime dateTime = LocalDateTime.parse(dateTimeStr, formatter);
            Date date = Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
            document.setCreateTime(date);
        }
    }

    /**
     * 文档创建人 id
     */
    public void setDoccreaterid(long doccreaterid) {
        // Looks the employee up through the HR helper; whatever it returns replaces the creator.
        SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(doccreaterid);
        document.setCreator(user);
    }

    /**
     * 文档所属部门 id
     */
    public void setDocdepartmentid(long docdepartmentid) {
        Optional.ofNullable(document).ifPresent(doc -> doc.setDepartmentId(docdepartmentid));
    }

    /**
     * 文档最后编辑时间
     */
    public void setDoclastmodtime(String doclastmodtime) {
        this.doclastmodtime = doclastmodtime;
        // Acts only once a date is present; if the date arrives later, setDoclastmoddate reads
        // this stored time instead.
        if (StringUtils.isNotBlank(doclastmoddate) && StringUtils.isNotBlank(doclastmodtime)) {
            String dateTimeStr = doclastmoddate + " " + doclastmodtime;
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            LocalDateTime dateTime = LocalDateTime.parse(dateTimeStr, formatter);
            Date date = Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
            document.setLastUpdateTime(date);
            document.setOrderTime(date);
        }
    }

    /**
     * 文档最后编辑者
     */
    public void setDoclastmoduserid(long doclastmoduserid) {
        // Stores the raw user id, whereas creator and author are resolved to employee objects.
        Optional.ofNullable(document).ifPresent(doc -> doc.setLastUpdatePerson(doclastmoduserid));
    }

    /**
     * 文档作者
     */
    public void setOwnerid(long ownerid) {
        SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(ownerid);
        Optional.ofNullable(document).ifPresent(doc -> doc.setAuthor(user));
    }


    /**
     * 是否回复
     */
    @Deprecated
    public void setIsreply(String isreply) {
    }

    /**
     * 文档创建时间
     */
    public void setDoccreatetime(String doccreatetime) {
        this.doccreatetime = doccreatetime;
        // Recomputes only when a create date is already stored; otherwise setDoccreatedate picks
        // this time up later.
        if (StringUtils.isNotBlank(doccreatedate) && StringUtils.isNotBlank(doccreatetime)) {
            String dateTimeStr = doccreatedate + " " + doccreatetime;
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            LocalDateTime dateTime = LocalDateTime.parse(dateTimeStr, formatter);
            Date date = Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
            document.setCreateTime(date);
        }
    }


    /**
     * 添加文档信息，需要在执行完所有的操作之后，在调用
     */
    public void AddDocInfo() throws Exception {
        // A null document is only logged, so nothing is created and no error reaches the caller.
        if (this.document == null) {
            log.info("AddDocInfo --- document对应为空");
            return;
        }

        // setDocType is optional; without it the record is created as html.
        if (this.document.getType() == null) {
            this.document.setType(DocType.html);
        }

        docClientService.create(this.document);
    }


    /**
     * 文档状态
     */
    public void setDocstatus(String docStatusStr) {
        // Integer.valueOf throws NumberFormatException for blank or non-numeric text. Old codes
        // map as 0 or below to 1, 1 and 2 to 2, 3 to 7, 4 to 1, 6 to 3, 7 to 4, 8 to 0 and 9 to 6;
        // 5 and any code above 9 pass through unchanged.
        Integer docStatus = Integer.valueOf(docStatusStr);
        if (docStatus <= 0) {
            docStatus = 1;
        } else if (docStatus == 1) {
            docStatus = 2;
        } else if (docStatus == 2) {
            docStatus = 2;
        } else if (docStatus == 3) {
            docStatus = 7;
        } else if (docStatus == 4) {
            docStatus = 1;
        } else if (docStatus == 5) {

        } else if (docStatus == 6) {
            docStatus = 3;
        } else if (docStatus == 7) {
            docStatus = 4;
        } else if (docStatus == 8) {
            docStatus = 0;
        } else if (docStatus == 9) {
            docStatus = 6;
        }

        document.setDocStatus(docStatus);
    }


    @Deprecated
    public void setDoclangurage(int doclangurage) {
        return;
    }


    /**
     * 文档标题
     */
    public void setDocsubject(String docSubject) {
        Optional.ofNullable(document).ifPresent(doc -> doc.setName(docSubject));
    }

    public String getDocsubject() throws Exception {
        // Returns an empty string when either the document or its name is null, because a null
        // from map leaves the Optional empty.
        return Optional.ofNullable(document).map(DocBaseDomainEntity::getName).orElse("");
    }

    /**
     * 文档拥有者类型
     */
    @Deprecated
    public void setOwnerType(String ownertype) {
    }


    /**
     * 附件数量
     */
    public void setAccessorycount(int accessorycount) {
        Optional.ofNullable(document).ifPresent(doc -> doc.setAttachCount(accessorycount));
    }


    /**
     * 父结点
     */
    @Deprecated
    public void setParentids(String parentids) {
    }

    /**
     * 子目录
     */
    @Deprecated
    public void setSubcategory(int subcategory) {
    }


    /**
     * 文档内容
     */
    public void setDoccontent(String doccontent) {
        Optional.ofNullable(document).ifPresent(doc -> {
            // Content is always marked as html, whatever type setDocType chose.
            doc.setContentType("html");
            doc.setContent(doccontent);
        });
    }


    /**
     * 是否可订阅
     */
    public void setOrderable(String orderable) {
        // Only the exact string "1" enables subscription; a null argument throws
        // NullPointerException.
        boolean canSubscribe = orderable.equals("1");
        Optional.ofNullable(document).ifPresent(doc -> doc.setCanSubscribe(canSubscribe));

    }


    /**
     * 获取下一个文档 ID
     */
    public long getNextDocId() throws Exception {
        // Draws a fresh id from the distributed generator; the id is only returned, so pass it to
        // setId if the document should use it.
        return IdGenerator.generate();
    }


    /**
     * 文档所属目录 id
     */
    public void setMaincategory(long maincategory) {
        // Unlike setSeccategory, this neither checks the id nor stores seccategory, so
        // AddShareInfo still needs setSeccategory.
        Optional.ofNullable(folderClientService.getById(maincategory)).ifPresent(document::setFolder);
    }


    @Deprecated
    public void setLanguageid(int id) {
        return;
    }


    @Deprecated
    public void setDocreplyable(String docreplyable) {
        return;
    }

    /**
     * 文档编号
     */
    public void setDocCode(String docCode) {
        Optional.ofNullable(document).ifPresent(doc -> doc.setDocumentCode(docCode));
    }

    @Deprecated
    public void setDocCreaterType(String docCreaterType) {
        return;
    }


    /**
     * 关键字
     */
    public void setKeyword(String keyword) {
        Optional.ofNullable(document).ifPresent(doc -> doc.setKeywords(keyword));
    }


    @Deprecated
    public void setIsapprover(String isapprover) {
    }


    @Deprecated
    public void setDoclastmodusertype(int doclastmodusertype) {
        return;
    }


    @Deprecated
    public void setClientAddress(String ip) {
        return;
    }


    @Deprecated
    public void setDocEdition(int docEdition) {
        return;
    }


    @Deprecated
    public void setDocEditionId(long docEditionId) {
        return;
    }


    @Deprecated
    public void setDocextendname(String docextendname) {
        return;
    }


    /**
     * 下一个文档编辑版本
     */
    public synchronized long getNextEditionId() throws Exception {
        // Uses the same generator as getNextDocId; the result is only returned.
        return IdGenerator.generate();
    }


    /**
     * 文档类型 (1,html_2,office_12,pdf)
     */
    public void setDocType(int docType) {
        // Old type codes map as 1 to html, 2 to office and 12 to pdf; any other code, including 0,
        // becomes other.
        if (docType == 1) {
            document.setType(DocType.html);
        } else if (docType == 2) {
            document.setType(DocType.office);
        } else if (docType == 12) {
            document.setType(DocType.pdf);
        } else {
            document.setType(DocType.other);
        }
    }


    @Deprecated
    public void setDocValidUserType(String docValidUserType) {
        return;
    }


    @Deprecated
    public void setDocValidDate(String docValidDate) {
        return;
    }


    @Deprecated
    public void setApproveType(int approveType) {
        return;
    }


    @Deprecated
    public void setDocValidUserId(long docValidUserId) {
        return;
    }


    @Deprecated
    public void setDocValidTime(String docValidTime) {
        return;
    }


    /**
     * 重置所有参数
     */
    public void resetParameter() {
        // Clears every field the setters write so values from the previous record cannot carry
        // into the next one; a fresh Document replaces the old one and takes the tenant key of the
        // current context.
        seccategory = null;
        document = new Document();
        document.setTenantKey(HrmContextUtil.getCurrentTenantKey());
        userid = -1;
        doccreatedate = "";
        doccreatetime = "";
        doclastmoddate = "";
        doclastmodtime = "";
    }


    /**
     * 获取文件扩展名
     */
    public String getFileExt(String file) {
        // Examples: "a.txt" gives "txt" and "a.b.c" gives "c", while "a", "a." and blank input
        // give an empty string.
        if (file == null || file.trim().equals("")) {
            return "";
        }
        int idx = file.lastIndexOf(".");
        if (idx == -1) {
            return "";
        }
        if (idx + 1 >= file.length()) {
            return "";
        }
        return file.substring(idx + 1);

    }


    /**
     * 获取文档所属文件夹 id
     */
    public long getSeccategory2() throws Exception {
        // Returns -1 when no folder is set or the folder has no id.
        Optional<Folder> folder = Optional.ofNullable(document.getFolder());
        return folder.map(IdEntity::getId).orElse(-1L);
    }


    @Deprecated
    public void setReplydocid(int replydocid) {
        return;
    }

    /**
     * 虚拟目录
     */
    public void setDummycata(String dummycata) {
        // Long.valueOf throws NumberFormatException for non-numeric input. The new list replaces
        // any virtual folders set earlier, so only the folder from the last call remains.
        VirtualFolder virtualFolder = new VirtualFolder();
        virtualFolder.setId(Long.valueOf(dummycata));
        virtualFolder.setTenantKey(HrmContextUtil.getCurrentTenantKey());
        ArrayList<VirtualFolder> virtualFolders = new ArrayList<>();
        virtualFolders.add(virtualFolder);
        Optional.ofNullable(document).ifPresent(doc -> doc.setVirtualFolders(virtualFolders));

    }


    @Deprecated
    public void setMainDoc(long mainDoc) {
        // Overwrites the document id, with the same effect as setId.
        document.setId(mainDoc);
    }


    @Deprecated
    public void setToPage(String topage) {
        return;
    }


    @Deprecated
    public long getId() {
        // Unboxing throws NullPointerException when no id has been set.
        return document.getId();
    }


    public long copyDoc() throws Exception {
        // Copies the document as built so far, under the current user, then switches this instance
        // to the copy's id so later AddShareInfo or getDocInfoById calls act on the copy.
        SimpleEmployee currentUser = HrmContextUtil.getCurrentUser();
        Document newDocument = docClientService.copySaveDocument(document, currentUser);
        setId(newDocument.getId());
        return newDocument.getId();
    }

    public void getDocInfoById() throws Exception {
        // Needs a positive id from setId, setMainDoc or copyDoc; otherwise it only logs.
        if (this.document == null || this.document.getId() == null || this.document.getId() <= 0) {
            log.info("未设置对应的文档ID");
            return;
        }
        Long id = this.document.getId();
        Document document = docClientService.getById(id);
        // When the service finds nothing, the local record stays as it is; when a record is found
        // it replaces the local one, and any values set locally before are dropped.
        if (document != null) {
            this.document = document;
        }
    }
}
