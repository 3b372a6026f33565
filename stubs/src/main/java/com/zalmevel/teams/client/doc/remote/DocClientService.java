// Stand-in for the platform class com.zalmevel.teams.client.doc.remote.DocClientService: the documents and their operation logs, kept in memory; a document's files are the file stand-in's files that refer to it.
package com.zalmevel.teams.client.doc.remote;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.common.form.dto.data.FormDataDto;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.param.CopyFileParam;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.teams.client.doc.domain.DocDelParam;
import com.zalmevel.teams.client.doc.domain.DocDelResult;
import com.zalmevel.teams.client.doc.domain.DocType;
import com.zalmevel.teams.client.doc.domain.Document;
import com.zalmevel.teams.client.doc.domain.DocumentLogParameter;
import com.zalmevel.teams.client.doc.domain.Folder;
import com.zalmevel.teams.client.doc.domain.field.DocBaseField;
import com.zalmevel.teams.client.doc.domain.field.DocFileDto;
import com.zalmevel.teams.domain.EntityType;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.teams.security.context.TenantContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class DocClientService {
    /** Status of a document in the recycle bin. */
    private static final int STATUS_DELETED = 0;
    /** Status of a new document whose status was not given. */
    private static final int STATUS_DEFAULT = 1;

    private final Map<Long, Document> documents = new ConcurrentHashMap<>();
    private final List<DocumentLogParameter> logs = new CopyOnWriteArrayList<>();

    @Autowired
    @Lazy
    private FolderClientService folderClientService;

    @Autowired
    @Lazy
    private FileClientService fileClientService;

    /** Stores a new document (of the caller's tenant when it names none) and gives it back with its id; the attachments that carry a file id are linked to it. */
    public Document create(Document document) {
        Document stored = copy(document);
        if (stored.getId() == null || stored.getId() <= 0 || documents.containsKey(stored.getId())) {
            stored.setId(IdGenerator.generate());
        }
        Date now = new Date();
        if (stored.getTenantKey() == null) {
            stored.setTenantKey(TenantContext.getCurrentTenantKey());
        }
        if (stored.getCreateTime() == null) {
            stored.setCreateTime(now);
        }
        if (stored.getLastUpdateTime() == null) {
            stored.setLastUpdateTime(stored.getCreateTime());
        }
        if (stored.getDocStatus() == null) {
            stored.setDocStatus(STATUS_DEFAULT);
        }
        if (stored.getType() == null) {
            stored.setType(DocType.html);
        }
        List<Long> fileIds = stored.getAttachments() == null ? new ArrayList<>() : stored.getAttachments().stream()
                .map(FileObj::getId).filter(id -> id != null && id > 0).collect(Collectors.toList());
        stored.setAttachments(null);
        documents.put(stored.getId(), stored);
        if (!fileIds.isEmpty()) {
            fileClientService.updateAllRefId(stored.getId(), fileIds.toArray(new Long[0]));
        }
        return getById(stored.getId());
    }

    public Document getById(Long id) {
        Document stored = id == null ? null : documents.get(id);
        if (stored == null) {
            return null;
        }
        Document document = copy(stored);
        if (stored.getFolder() != null && stored.getFolder().getId() != null) {
            Folder folder = folderClientService.getById(stored.getFolder().getId());
            if (folder != null) {
                document.setFolder(folder);
            }
        }
        return document;
    }

    /** Saves a copy of the stored document with document's id (or of document itself when none is stored), with copies of its files, as the employee's new document. */
    public Document copySaveDocument(Document document, SimpleEmployee employee) {
        Document source = document.getId() == null ? null : documents.get(document.getId());
        Document copy = copy(source == null ? document : source);
        copy.setId(null);
        copy.setCreator(employee);
        copy.setCreateTime(null);
        copy.setLastUpdateTime(null);
        copy.setAttachments(null);
        Document created = create(copy);
        if (source != null) {
            List<Long> fileIds = fileClientService.getFileObjsByRefId(source.getId()).stream().map(FileObj::getId).collect(Collectors.toList());
            CopyFileParam param = new CopyFileParam();
            param.setModule("document");
            param.setRefId(created.getId());
            fileClientService.copyFileByIds(fileIds, param);
        }
        return created;
    }

    public WeaResult<Boolean> addLog(DocumentLogParameter parameter) {
        if (parameter == null || parameter.getDocumentLog() == null) {
            return WeaResult.fail("log type is empty");
        }
        DocumentLogParameter entry = new DocumentLogParameter();
        BeanUtils.copyProperties(parameter, entry);
        logs.add(entry);
        return WeaResult.success(true);
    }

    /** The operation log of a document, oldest first. */
    public List<DocumentLogParameter> getLogs(long docId) {
        return logs.stream().filter(l -> Objects.equals(docId, l.getTargetId())).collect(Collectors.toList());
    }

    /** Moves the documents to the recycle bin. */
    public WeaResult<List<DocDelResult>> delete(String tenantKey, long employeeId, List<Long> docIds) {
        DocDelParam param = new DocDelParam();
        param.setType(DocDelParam.DELETE_TYPE_DELETE);
        param.setDocIds(docIds);
        return deleteOrDestory(tenantKey, employeeId, param);
    }

    public WeaResult<List<DocDelResult>> deleteOrDestory(String tenantKey, Long employeeId, DocDelParam param) {
        if (!DocDelParam.DELETE_TYPE_DELETE.equals(param.getType())) {
            return WeaResult.fail("unknown delete type " + param.getType());
        }
        if (param.getDocIds() == null || param.getDocIds().isEmpty()) {
            return WeaResult.fail("no document to delete");
        }
        for (Long docId : param.getDocIds()) {
            Document stored = docId == null ? null : documents.get(docId);
            if (stored == null || !Objects.equals(tenantKey, stored.getTenantKey()) || stored.getDocStatus() == STATUS_DELETED) {
                return WeaResult.fail("document " + docId + " does not exist");
            }
        }
        List<DocDelResult> results = new ArrayList<>();
        for (Long docId : param.getDocIds()) {
            Document stored = documents.get(docId);
            stored.setDocStatus(STATUS_DELETED);
            stored.setLastUpdateTime(new Date());
            stored.setLastUpdatePerson(employeeId);
            DocDelResult result = new DocDelResult();
            result.setDocId(docId);
            results.add(result);
        }
        return WeaResult.success(results);
    }

    public WeaResult<List<FileObj>> getAttachmentsByDocId(Long docId, String tenantKey) {
        Document stored = docId == null ? null : documents.get(docId);
        if (stored == null || !Objects.equals(tenantKey, stored.getTenantKey())) {
            return WeaResult.fail("document " + docId + " does not exist");
        }
        return WeaResult.success(fileClientService.getFileObjsByRefId(docId));
    }

    /** A new document in the folder holding the uploaded file; gives its id, or -1 when the file or the folder is unknown. */
    public long fileCreateDoc(long fileId, long folderId, long employeeId, EntityType module, String tenantKey) {
        FileObj file = fileClientService.getById(fileId);
        Folder folder = folderClientService.getById(folderId);
        if (file == null || folder == null) {
            return -1;
        }
        String name = file.getName() == null ? "" : file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        SimpleEmployee creator = new SimpleEmployee(employeeId);
        creator.setTenantKey(tenantKey);
        Document document = new Document();
        document.setName(dot < 0 ? name : name.substring(0, dot));
        document.setTenantKey(tenantKey);
        document.setFolder(folder);
        document.setCreator(creator);
        document.setAuthor(creator);
        document.setType("pdf".equals(ext) ? DocType.pdf : ext.matches("docx?|xlsx?|pptx?|wps|et|dps") ? DocType.office : DocType.other);
        document.setAttachCount(1);
        FileObj attachment = new FileObj();
        attachment.setId(fileId);
        document.setAttachments(java.util.Collections.singletonList(attachment));
        return create(document).getId();
    }

    /** A new document from its base fields; the folder must exist and the name must be given. */
    public WeaResult<Document> createDocument(DocBaseField field, FormDataDto commFieldData, FormDataDto folderFieldData, Long employeeId, String tenantKey) {
        if (field.getName() == null || field.getName().trim().isEmpty()) {
            return WeaResult.fail("document name is empty");
        }
        Folder folder = field.getFolder() == null || field.getFolder().getId() == null ? null : folderClientService.getById(field.getFolder().getId());
        if (folder == null) {
            return WeaResult.fail("folder does not exist");
        }
        List<FileObj> attachments = new ArrayList<>();
        if (field.getDocFileList() != null) {
            for (DocFileDto dto : field.getDocFileList()) {
                long fileId = dto.getFileObj() == null ? 0 : dto.getFileObj().getFileid();
                if (fileClientService.getById(fileId) == null) {
                    return WeaResult.fail("file " + fileId + " does not exist");
                }
                FileObj attachment = new FileObj();
                attachment.setId(fileId);
                attachments.add(attachment);
            }
        }
        SimpleEmployee creator = field.getOperator() != null ? field.getOperator() : new SimpleEmployee(employeeId);
        Document document = new Document();
        document.setName(field.getName());
        document.setContent(field.getContent());
        document.setContentType("html");
        document.setKeywords(field.getKeywords());
        document.setFolder(folder);
        document.setTenantKey(tenantKey);
        document.setCreator(creator);
        document.setAuthor(field.getAuthor() != null ? field.getAuthor() : creator);
        document.setSecLevel(field.getSecLevel());
        document.setValidity(field.getValidity());
        document.setAttachCount(attachments.size());
        document.setAttachments(attachments);
        return WeaResult.success(create(document));
    }

    /** Changes the properties named in values (secLevel, validity, name, keywords). */
    public WeaResult<Boolean> updateDocumentProperty(long docId, Map<String, String> values, SimpleEmployee operator) {
        Document stored = documents.get(docId);
        if (stored == null) {
            return WeaResult.fail("document " + docId + " does not exist");
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            switch (entry.getKey()) {
                case "secLevel":
                    try {
                        stored.setSecLevel(Integer.valueOf(entry.getValue()));
                    } catch (NumberFormatException e) {
                        return WeaResult.fail("invalid secLevel " + entry.getValue());
                    }
                    break;
                case "validity":
                    stored.setValidity(entry.getValue());
                    break;
                case "name":
                    stored.setName(entry.getValue());
                    break;
                case "keywords":
                    stored.setKeywords(entry.getValue());
                    break;
                default:
                    return WeaResult.fail("unknown property " + entry.getKey());
            }
        }
        stored.setLastUpdateTime(new Date());
        stored.setLastUpdatePerson(operator == null ? null : operator.getEmployeeId());
        return WeaResult.success(true);
    }

    /** The documents in a folder that are not in the recycle bin. */
    public List<Long> getDocIdsInFolder(long folderId) {
        return documents.values().stream()
                .filter(d -> d.getFolder() != null && Objects.equals(folderId, d.getFolder().getId()) && d.getDocStatus() != STATUS_DELETED)
                .map(Document::getId).collect(Collectors.toList());
    }

    /** Why the documents cannot go to the target folder (it is unknown, none is given, or one is unknown); null when they can. */
    String checkTransfer(List<Long> docIds, Folder target, Long targetFolderId) {
        if (target == null) {
            return "target folder " + targetFolderId + " does not exist";
        }
        if (docIds == null || docIds.isEmpty()) {
            return "no document given";
        }
        for (Long docId : docIds) {
            if (getById(docId) == null) {
                return "document " + docId + " does not exist";
            }
        }
        return null;
    }

    void moveToFolder(long docId, Folder folder) {
        Document stored = documents.get(docId);
        if (stored != null) {
            stored.setFolder(folder);
            stored.setLastUpdateTime(new Date());
        }
    }

    private Document copy(Document document) {
        Document copy = new Document();
        BeanUtils.copyProperties(document, copy);
        return copy;
    }
}
