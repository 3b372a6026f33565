/*
 * Adapts a remote Document to a flat bean of setters and getters that take numeric ids, integer
 * codes and separate date and time strings. Setters turn these into the Document's folder,
 * employees, enum type, status and Date fields, looking folders and employees up remotely, and
 * getters turn them back, with -1 or an empty string when a value is absent. Date and time strings
 * are also kept in fields, so the two halves of a timestamp can be set in either order.
 * Attachments are cached; when none are set they are loaded by document id and paired with storage
 * info found by URL.
 */
package com.zalmevel.verupgrade.docs.webservices;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmCommonUtil;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.param.storage.info.FileStorageInfo;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.file.ud.rpc.storage.match.FileStoRuleMatchClient;
import com.zalmevel.file.ud.storage.match.StoRuleMatchDto;
import com.zalmevel.file.ud.storage.match.StoRuleMatchParam;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.domain.DocType;
import com.zalmevel.teams.client.doc.domain.Document;
import com.zalmevel.teams.client.doc.domain.Folder;
import com.zalmevel.teams.client.doc.domain.field.DocCustomField;
import com.zalmevel.teams.client.doc.remote.DocClientService;
import com.zalmevel.teams.client.doc.remote.FolderClientService;
import com.zalmevel.teams.core.entity.IdEntity;
import com.zalmevel.teams.domain.user.SimpleEmployee;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class DocInfo implements Serializable  {
    private static final Logger log = LoggerFactory.getLogger(DocInfo.class);

    /**
     * Every setter writes into this Document and every getter reads from it; the constructor
     * starts it empty so setters work before any setDocument call.
     */
    private Document document = null;
    /**
     * Raw date and time strings are kept so a later date or time setter can combine with the other
     * half; getters return them only when the Document has no matching timestamp.
     */
    private String doccreatedate = "";
    private String doccreatetime = "";
    private String doclastmoddate = "";
    private String doclastmodtime = "";
    /**
     * Cache read by getAttachments; a null or empty array makes the next getAttachments call load
     * from the remote service.
     */
    private DocAttachment[] attachments;

    /**
     * The remote clients and the HR utility are injected, so methods that use them need a
     * container-managed instance; a plain constructor call leaves them null.
     */
    @RpcReference
    private FileClientService fileClientService;
    @RpcReference
    private FileStoRuleMatchClient fileStoRuleMatchClient;
    @RpcReference
    private FolderClientService folderClientService;
    @RpcReference
    private DocClientService docClientService ;
    @Autowired
    private HrmCommonUtil hrmCommonUtil;

    public DocInfo() {
        document = new Document();
    }

    public Document getDocument() {
        return document;
    }

    /**
     * Replacing the Document discards anything earlier setters wrote into the old one, but the
     * cached attachments array is kept.
     */
    public void setDocument(Document document) {
        this.document = document;
    }

    public void setDocSubject(String docSubject) {
        document.setName(docSubject);
    }

    /**
     * Looks the folder up by id and stores it only when found; otherwise the current folder is
     * left as it was.
     */
    public void setSeccategory(long seccategory)  {
        Optional.ofNullable(folderClientService.getById(seccategory)).ifPresent(document::setFolder);

    }

    /**
     * Stores the files on the Document and caches the array; a null array throws from
     * Arrays.stream.
     */
    public void setAttachments( DocAttachment[]  attachments) {
        final List<FileObj> fileObjs = Arrays.stream(attachments).map(DocAttachment::getFileObj).collect(Collectors.toList());
        document.setAttachments(fileObjs);

        this.attachments = attachments;
    }

    /**
     * Returns the cache when it is non-empty; otherwise asks the document service for the files of
     * the current document id and tenant and builds one DocAttachment per file.
     */
    public DocAttachment[] getAttachments() {
        if(attachments != null && attachments.length > 0) {
            return attachments;
        }

        try {
            if(document != null) {
                final WeaResult<List<FileObj>> attachmentsByDocId = docClientService.getAttachmentsByDocId(document.getId(),
                        HrmContextUtil.getCurrentTenantKey());

                // Only a 200 code that is not flagged as failed is used; any other result leaves
                // the cache untouched.
                if(attachmentsByDocId.getCode() == 200 && !attachmentsByDocId.isFail()) {
                    List<FileObj> fileObjs = attachmentsByDocId.getData();
                    DocAttachment[] docAttachments = new DocAttachment[fileObjs.size()];
                    for (int i = 0; i < fileObjs.size(); i++) {
                        FileObj fileObj = fileObjs.get(i);
                        // Finds the storage rule by exact match on the file URL within the current
                        // tenant; with no match the attachment's storage info stays null.
                        StoRuleMatchParam stoRuleMatchParam = new StoRuleMatchParam.ExactMatchBuilder()
                            .setStorageUrl(fileObj.getUrl())
                            .setTenantKey(HrmContextUtil.getCurrentTenantKey())
                            .build();
                        final StoRuleMatchDto stoRuleMatchDto = Optional.ofNullable(fileStoRuleMatchClient.exactMatch(stoRuleMatchParam)).orElse(null);

                        FileStorageInfo fileStorageInfo = null;
                        if(stoRuleMatchDto != null) {
                            fileStorageInfo = stoRuleMatchDto.getFileStorageInfo();
                        }
                        // A new DocAttachment is obtained for each file, so the array entries are
                        // independent objects.
                        final DocAttachment da = I18nContextUtil.getBean(DocAttachment.class);

                        da.setFileObj(fileObj);
                        da.setFileStorageInfo(fileStorageInfo);

                        docAttachments[i] = da;
                    }

                    // The cache is replaced only after every file has been processed, so an
                    // exception part way through leaves the earlier value.
                    this.attachments = docAttachments;
                }
            }
        } catch (Exception e) {
            // Failures are logged, not thrown; the caller then gets the previous cache, which may
            // be null or an empty array.
            log.error("getAttachments fail", e);
        }

        return attachments;
    }

    public void setId(Long id) {
        document.setId(id);
    }

    /**
     * Writes the same folder field as setSeccategory, so whichever of the two is called last
     * decides the folder.
     */
    public void setMaincategory(long maincategory) {
        Optional.ofNullable(folderClientService.getById(maincategory)).ifPresent(document::setFolder);
    }


    @Deprecated
    public void setSubcategory(int subcategory) {

    }

    /**
     * Resolves the id to an employee through the HR utility and stores it as the creator.
     */
    public void setDoccreaterid(long doccreaterid) {
        SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(doccreaterid);
        document.setCreator(user);
    }

    /**
     * Translates the incoming status code into the Document's code, e.g. 3 becomes 7, 6 becomes 3
     * and -5 becomes 1; 2 and 5, and any value above 9, pass through unchanged.
     */
    public void setDocStatus(int docStatus) {
        if(docStatus <= 0) {
            docStatus = 1; //草拟
        } else if (docStatus == 1) {
            docStatus = 2; //待审
        } else if (docStatus == 2) {
            //已审核
        } else if (docStatus == 3) {
            docStatus = 7; //归档
        } else if (docStatus == 4) {
            docStatus = 1; //生效
        } else if (docStatus == 5) {
            //active 有效期中
        } else if (docStatus == 6) {
            docStatus = 3; //返稿
        } else if (docStatus == 7) {
            docStatus = 4; //作废
        } else if (docStatus == 8) {
            docStatus = 0; //删除
        } else if (docStatus == 9) {
            docStatus = 6; //退稿
        }

        document.setDocStatus(docStatus);
    }

    /**
     * Always marks the content as html, independent of the type chosen by setDocType.
     */
    public void setDoccontent(String doccontent)  {
        document.setContentType("html");
        document.setContent(doccontent);
    }

    /**
     * Only 1, 2 and 12 map to a specific type; any other code, e.g. 3, becomes other.
     */
    public void setDocType(int docType)  {
        if(docType == 1) {
            document.setType(DocType.html);      //html
        } else if(docType == 2) {
            document.setType(DocType.office);    //office文档
        } else if(docType == 12) {
            document.setType(DocType.pdf);       //pdf文档
        } else {
            document.setType(DocType.other);
        }
    }

    /**
     * The owner is stored as the Document's author, resolved through the HR utility.
     */
    public void setOwnerid(long ownerid)  {
        SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(ownerid);
        document.setAuthor(user);
    }

    public void setAccessorycount(int accessorycount) {
        document.setAttachCount(accessorycount);
    }

    /**
     * Returns the id of the Document's folder, the same value as getMaincategory, or -1 when no
     * folder is set; createDocByUser rejects values not above zero.
     */
    public long getSeccategory() {
        final Optional<Folder> folder = Optional.ofNullable(document.getFolder());

        return folder.map(IdEntity::getId).orElse(-1L);
    }

    @Deprecated
    public String getParentids() {
        return "";
    }

    public String getDocSubject() {
        return document.getName();
    }

    /**
     * Returns the folder name, or an empty string when no folder is set.
     */
    public String getMaincategoryStr() {
        final Optional<Folder> folder = Optional.ofNullable(document.getFolder());

        return folder.map(Folder::getName).orElse("");
    }

    @Deprecated
    public String getSubcategoryStr() {
        return "";
    }

    /**
     * Sets the create time from the date and any time already stored; e.g. a date with time
     * "14:30:00" stored gives 14:30:00 that day, and a date with no time gives midnight.
     */
    public void setDoccreatedate(String doccreatedate) {
        this.doccreatedate = doccreatedate;
        if(StringUtils.isNotBlank(this.doccreatedate)) {
            String dateTimeStr = "";
            if(StringUtils.isNotBlank(this.doccreatedate) && StringUtils.isNotBlank(this.doccreatetime)){
                dateTimeStr = this.doccreatedate + " " + this.doccreatetime;
            } else {
                dateTimeStr = this.doccreatedate + " 00:00:00";
            }

            //创建DateTimeFormatter对象来定义日期时间的格式
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

            //使用parse方法将String解析为LocalDateTime对象
            LocalDateTime dateTime = LocalDateTime.parse(dateTimeStr, formatter);

            //将LocalDateTime转换为传统的Date对象
            Date date = Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());

            // The combined string must match yyyy-MM-dd HH:mm:ss exactly; a time such as "9:05"
            // fails to parse and the exception reaches the caller after the raw string has already
            // been stored.
            document.setCreateTime(date);
        }
    }

    public void setKeyword(String keyword) {
        document.setKeywords(keyword);
    }

    /**
     * Always -1.
     */
    public int getSubcategory() {
        return -1;
    }

    public long getMaincategory() {
        final Optional<Folder> folder = Optional.ofNullable(document.getFolder());
        return folder.map(IdEntity::getId).orElse(-1L);
    }

    /**
     * Returns the creator's employee id, or -1 when no creator is set.
     */
    public long getDoccreaterid() {
        final Optional<SimpleEmployee> creator = Optional.ofNullable(document.getCreator());

        return creator.map(SimpleEmployee::getEmployeeId).orElse(-1L);
    }

    @Deprecated
    public int getReplydocid() {
        return 0;
    }

    /**
     * Never returns null; missing content comes back as an empty string.
     */
    public String getDoccontent() {
        String tempdoccontent = document.getContent();
        if(tempdoccontent == null) {
            tempdoccontent = "";
        }
        return tempdoccontent;
    }

    /**
     * Same combination rules as setDoccreatedate, but the result sets both the last-update time
     * and the order time to the same Date.
     */
    public void setDoclastmoddate(String doclastmoddate) {
        this.doclastmoddate = doclastmoddate;
        if(StringUtils.isNotBlank(this.doclastmoddate)) {
            String dateTimeStr = "";
            if(StringUtils.isNotBlank(this.doclastmoddate) && StringUtils.isNotBlank(this.doclastmodtime)){
                dateTimeStr = this.doclastmoddate + " " + this.doclastmodtime;
            } else {
                dateTimeStr = this.doclastmoddate + " 00:00:00";
            }

            //创建DateTimeFormatter对象来定义日期时间的格式
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

            //使用parse方法将String解析为LocalDateTime对象
            LocalDateTime dateTime = LocalDateTime.parse(dateTimeStr, formatter);

            //将LocalDateTime转换为传统的Date对象
            Date date = Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());

            document.setLastUpdateTime(date);
            document.setOrderTime(date);
        }
    }

    /**
     * Only recomputes the create time when a date is already stored; otherwise the time waits in
     * its field until setDoccreatedate combines it.
     */
    public void setDoccreatetime(String doccreatetime) {
        this.doccreatetime = doccreatetime;
        if(StringUtils.isNotBlank(this.doccreatedate) && StringUtils.isNotBlank(this.doccreatetime)) {
            //创建DateTimeFormatter对象来定义日期时间的格式
            String dateTimeStr = this.doccreatedate + " " + this.doccreatetime;
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            //使用parse方法将String解析为LocalDateTime对象
            LocalDateTime dateTime = LocalDateTime.parse(dateTimeStr, formatter);
            //将LocalDateTime转换为传统的Date对象
            Date date = Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());

            document.setCreateTime(date);
        }
    }

    /**
     * Formats the stored create time in the default zone, which is also the zone used when
     * parsing, so a value set as 14:30:00 reads back as 14:30:00.
     */
    public String getDoccreatetime() {
        if(document != null && document.getCreateTime() != null) {

            Date createTime = document.getCreateTime();
            //定义日期格式化器
            DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
            //格式化日期和时间
            String formattedTime = timeFormat.format(createTime);

            return formattedTime;
        }

        return doccreatetime;
    }

    public void setDoclastmodtime(String doclastmodtime) {
        this.doclastmodtime = doclastmodtime;
        if(StringUtils.isNotBlank(this.doclastmoddate) && StringUtils.isNotBlank(this.doclastmodtime)) {
            String dateTimeStr = this.doclastmoddate + " " + this.doclastmodtime;

            //创建DateTimeFormatter对象来定义日期时间的格式
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

            //使用parse方法将String解析为LocalDateTime对象
            LocalDateTime dateTime = LocalDateTime.parse(dateTimeStr, formatter);

            //将LocalDateTime转换为传统的Date对象
            Date date = Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());

            document.setLastUpdateTime(date);
            document.setOrderTime(date);
        }
    }

    /**
     * Returns the date part of the last-update time, falling back to the raw string when the
     * Document has no such time.
     */
    public String getDoclastmoddate() {
        if(document != null && document.getLastUpdateTime() != null) {
            //获取最后修改时间
            Date lastUpdateTime = document.getLastUpdateTime();
            //定义日期格式化器
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            //格式化日期和时间

            String formattedDate = dateFormat.format(lastUpdateTime);

            return formattedDate;
        }

        return doclastmoddate;
    }

    public String getDoclastmodtime() {
        if(document != null && document.getLastUpdateTime() != null) {
            //获取最后修改时间
            Date lastUpdateTime = document.getLastUpdateTime();
            //定义日期格式化器
            DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
            //格式化日期和时间
            String formattedTime = timeFormat.format(lastUpdateTime);

            return formattedTime;
        }

        return doclastmodtime;
    }

    public String getKeyword()  {
        return document.getKeywords();
    }

    public String getDocCode()  {
        return document.getDocumentCode();
    }

    /**
     * Returns the date part of the create time as yyyy-MM-dd, falling back to the raw string when
     * the Document has no create time.
     */
    public String getDoccreatedate() {
        if(document != null && document.getCreateTime() != null) {
            //获取创建时间
            final Date createTime = document.getCreateTime();
            //定义日期格式化器
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            //格式化日期和时间

            String formattedDate = dateFormat.format(createTime);

            return formattedDate;
        }

        return doccreatedate;
    }

    @Deprecated
    public String getIsreply() {
        return "0";
    }

    public void setDoclastmoduserid(long doclastmoduserid) {
        document.setLastUpdatePerson(doclastmoduserid);
    }

    public void setDocdepartmentid(long docdepartmentid) {
        document.setDepartmentId(docdepartmentid);
    }

    public DocCustomField[] getDoccustomfields()  {
        //这边暂时不做自定义字段的支持。
        return null;
    }

    @Deprecated
    public void setOwnertype(int ownertype) {

    }
    @Deprecated
    public void setDoccreatername(String doccreatername) {
    }
    @Deprecated
    public void setDoclastmodusertype(int doclastmodusertype) {

    }

    /**
     * Loads the cover picture file by its id and wraps it with its storage info as a single
     * attachment.
     */
    public DocAttachment[] getPictures() {
        Long coverPictureId = this.document.getCoverPictureId();

        FileObj coverPicture = fileClientService.getById(coverPictureId);
        // A missing file or one without a URL yields an empty array, not null.
        if(coverPicture != null && coverPicture.getUrl() != null) {
            StoRuleMatchParam stoRuleMatchParam = new StoRuleMatchParam.ExactMatchBuilder()
                    .setStorageUrl(coverPicture.getUrl())
                    .setTenantKey(HrmContextUtil.getCurrentTenantKey())
                    .build();
            final StoRuleMatchDto stoRuleMatchDto = Optional.ofNullable(fileStoRuleMatchClient.exactMatch(stoRuleMatchParam)).orElse(null);

            FileStorageInfo fileStorageInfo = null;
            if(stoRuleMatchDto != null) {
                fileStorageInfo = stoRuleMatchDto.getFileStorageInfo();
            }
            final DocAttachment da = I18nContextUtil.getBean(DocAttachment.class);

            da.setFileObj(coverPicture);
            da.setFileStorageInfo(fileStorageInfo);

            return Stream.of(da).toArray(DocAttachment[]::new);
        }

        return new DocAttachment[0];
    }

    public void setDocCode(String docCode) {
        this.document.setDocumentCode(docCode);
    }

    @Deprecated
    public void setIsreply(String isreply) {

    }


    /**
     * Same folder name as getMaincategoryStr, since both read the one folder field.
     */
    public String getSeccategoryStr() {
        final Optional<Folder> folder = Optional.ofNullable(document.getFolder());

        return folder.map(Folder::getName).orElse("");
    }


    @Deprecated
    public void setDoccreatertype(int doccreatertype)  {
    }

}
