/*
 * Manages the attachment files of one document through the remote document and file services,
 * using a single current FileObj as a cursor. The caller first sets docid and the file fields with
 * the setters, then calls AddDocImageInfo to link the file to the document, or the delete methods.
 * To read attachments, the caller calls selectDocImageInfo once and then loops on next(), reading
 * each attachment through the getters. docid, document, fileObj and the iterator with its hasNext
 * flag are instance state shared by every method, which suits the prototype scope: each injection
 * gets its own cursor.
 */
package com.zalmevel.verupgrade.docs.docs;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.domain.Document;
import com.zalmevel.teams.client.doc.remote.DocClientService;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class DocImageManager {

    private static final Logger log = LoggerFactory.getLogger(DocImageManager.class);

    @RpcReference
    private DocClientService docClientService;
    @RpcReference
    private FileClientService fileClientService;

    /**
     * Holds only the id set by setDocid; reset replaces it with an empty Document, so the setters
     * never see null.
     */
    private Document document = null;
    private FileObj fileObj = null;
    private List<FileObj> fileObjs;

    private Iterator<FileObj> iterator = null;
    /**
     * Precomputed so next() can answer without touching the iterator when no list was selected.
     */
    private boolean hasNext = false;

    /**
     * -1 means no document; selectDocImageInfo and DeleteAllDocImageInfo do nothing while it is 0
     * or below.
     */
    private long docid = -1;

    public DocImageManager() {
        resetParameter();
    }

    /**
     * Gives fresh document and file objects so the setters can be called at once; the iterator and
     * attachment list from an earlier select are left as they are.
     */
    public void resetParameter() {
        docid = -1;
        fileObj = new FileObj();
        document = new Document();
    }

    public void setImagefilename(String imagefilename) {
        fileObj.setName(imagefilename);
    }

    /**
     * Links the current file id to the document id through updateAllRefId, so setDocid and
     * setImagefileid should come first; remote errors are logged, not thrown.
     */
    public void AddDocImageInfo() {
        try {
            if (fileObj == null || document == null) {
                log.info("AddDocImageInfo fail, fileObj or document is null");
                return;
            }

            // Wraps the single current file id in a one-element Long array for the remote call.
            List<Long> fileIds = Arrays.stream(new Long[]{fileObj.getId()}).collect(Collectors.toList());
            fileClientService.updateAllRefId(document.getId(), fileIds.stream().toArray(Long[]::new));
        } catch (Exception e) {
            log.error("AddDocImageInfo falil", e);
        }
    }

    public void setImagefileid(long imagefileid) {
        fileObj.setId(imagefileid);
    }

    public void setIsextfile(String isextfile) {

    }

    public void selectDocImageInfo() throws Exception {
        if (docid <= 0) {
            return;
        }
        WeaResult<List<FileObj>> attachmentsByDocId = docClientService.getAttachmentsByDocId(docid, HrmContextUtil.getCurrentTenantKey());
        // The list is taken only when the code is 200 and the result is not marked failed.
        // Otherwise the earlier iterator and hasNext stay.
        if (attachmentsByDocId.getCode() == 200 && !attachmentsByDocId.isFail()) {
            fileObjs = attachmentsByDocId.getData();
            // Resets the cursor to the start of the new list; the first next() then moves to its
            // first attachment.
            iterator = fileObjs.iterator();
            hasNext = iterator.hasNext();
        }
    }

    public String getImagefilename() {
        Optional<FileObj> optionalFileObj = Optional.ofNullable(fileObj);
        return optionalFileObj.map(FileObj::getName).orElse("");
    }

    /**
     * Replaces fileObj with the next attachment, so the getters read that item; before the first
     * call they read the object from the setters, and after the end this returns false without
     * changing fileObj.
     */
    public boolean next() throws Exception {
        if (hasNext) {
            fileObj = iterator.next();
            hasNext = iterator.hasNext();
            return true;
        }
        return false;
    }

    public String getImagefileid() throws Exception {
        Optional<FileObj> optionalFileObj = Optional.ofNullable(fileObj);
        // The id is returned as a decimal string; "" only when there is no current file.
        return optionalFileObj.map(file -> String.valueOf(file.getId())).orElse("");
    }

    public void setVersionDetail(String versionDetail) {

    }

    public void setVersionId(int versionId) {

    }

    @Deprecated
    public void setId(int id) {

    }

    /**
     * Delegates to IdGenerator under this instance's lock.
     */
    public synchronized long getNextDocImageFileId() throws Exception {
        return IdGenerator.generate();
    }

    public long getVersionId() {
        // Returns the document's version id, or 0 when no document is set; getVersionId2 returns
        // the same value.
        return Optional.ofNullable(document)
                .map(document -> document.getVersionId())
                .orElse(0L);
    }

    public long getVersionId2() {
        return Optional.ofNullable(document)
                .map(document -> document.getVersionId())
                .orElse(0L);
    }

    public void setImagefielsize(int imagefielsize) {
        fileObj.setSize(imagefielsize);
    }

    public int getImageFileSize(int imageFileId) {
        // The imageFileId argument is ignored; the current file's long size is narrowed to int, or
        // 0 when there is no current file.
        return Optional.ofNullable(fileObj)
                .map(fileobj -> (int) fileobj.getSize())
                .orElse(0);
    }

    public void DeleteAllDocImageInfo() {
        if (docid <= 0) {
            return;
        }
        try {
            String currentTenantKey = HrmContextUtil.getCurrentTenantKey();
            // Deletes every file object tied to docid under the current tenant; failures are
            // logged, not thrown.
            fileClientService.deleteFileObjsByDocIds(currentTenantKey, Collections.singletonList(docid), null);
        } catch (Exception e) {
            log.error("DeleteAllDocImageInfo fail", e);
        }
    }

    public void DeleteSingleDocImageInfo() {
        // An id of 0 means no file was set or selected, so nothing is deleted.
        if (fileObj == null || fileObj.getId() == 0) {
            return;
        }
        try {
            fileClientService.delete(fileObj.getId());
        } catch (Exception e) {
            log.error("DeleteSingleDocImageInfo fail", e);
        }
    }

    public void setDocid(long docid) {
        // Keeps docid and the document's id in step, which AddDocImageInfo and the delete methods
        // rely on.
        this.docid = docid;
        document.setId(docid);
    }

    public void setDocfiletype(String docfiletype) {
        if (fileObj != null) {
            String fileName = fileObj.getName();
            String filetype = "application/octet-stream";
            // docfiletype must not be null, since a switch on a null String throws
            // NullPointerException; codes other than "1" and "11" get application/octet-stream.
            switch (docfiletype) {
                case "1":
                    if (!fileName.equals("")) {
                        // Suffixes under "1" are case-sensitive and need no dot, so "photo.PNG"
                        // stays application/octet-stream.
                        if (fileName.endsWith("jpg")) {
                            filetype = "image/jpg";
                        } else if (fileName.endsWith("png")) {
                            filetype = "image/png";
                        } else if (fileName.endsWith("gif")) {
                            filetype = "image/gif";
                        } else if (fileName.endsWith("bmp")) {
                            filetype = "image/bmp";
                        } else if (fileName.endsWith("pjpeg")) {
                            filetype = "image/pjpeg";
                        } else if (fileName.endsWith("jpeg")) {
                            filetype = "image/jpeg";
                        } else if (fileName.endsWith("cap")) {
                            filetype = "image/cap";
                        } else if (fileName.endsWith("heic")) {
                            filetype = "image/heic";
                        } else if (fileName.endsWith("pict")) {
                            filetype = "image/pict";
                        }
                    }
                    fileObj.setType(filetype);
                    break;
                case "11":
                    if (!fileName.equals("")) {
                        // The name is lowercased here, so "clip.MOV" matches ".mov" and is typed
                        // video/mp4.
                        if (fileName.toLowerCase().endsWith(".mp4") || fileName.toLowerCase().endsWith(".mov")) {
                            filetype = "video/mp4";
                        } else if (fileName.toLowerCase().endsWith(".ogg")) {
                            filetype = "video/ogg";
                        } else if (fileName.toLowerCase().endsWith(".asf")) {
                            filetype = "video/x-ms-asf";
                        } else if (fileName.toLowerCase().endsWith(".mp3")) {
                            filetype = "audio/mp3";
                        } else if (fileName.toLowerCase().endsWith(".wav")) {
                            filetype = "audio/wav";
                        } else if (fileName.toLowerCase().endsWith(".wma")) {
                            filetype = "audio/x-ms-wma";
                        } else if (fileName.toLowerCase().endsWith(".au")) {
                            filetype = "audio/basic";
                        }
                    }
                    fileObj.setType(filetype);
                    break;
                default:
                    fileObj.setType(filetype);
            }
        }
    }

    @Deprecated
    public void setHasUsedTemplet(String hasUsedTemplet) {

    }
}
