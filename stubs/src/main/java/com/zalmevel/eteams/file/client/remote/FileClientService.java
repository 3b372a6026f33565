// Stand-in for the platform class com.zalmevel.eteams.file.client.remote.FileClientService: the records of the stored files, by id (the bytes lie in the local store, see FileUploadService).
package com.zalmevel.eteams.file.client.remote;

import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.eteams.file.client.param.CopyFileParam;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

@Component
public class FileClientService {
    private final Map<Long, FileObj> files = new ConcurrentHashMap<>();

    /** A copy of the file's record, or null for an unknown id. */
    public FileObj getById(Long id) {
        FileObj stored = id == null ? null : files.get(id);
        if (stored == null) {
            return null;
        }
        FileObj copy = new FileObj();
        BeanUtils.copyProperties(stored, copy);
        return copy;
    }

    /** Copies of the records of the known ids, in the order asked; unknown ids are left out. */
    public List<FileObj> getByIds(List<Long> ids) {
        List<FileObj> result = new java.util.ArrayList<>();
        for (Long id : ids) {
            FileObj file = getById(id);
            if (file != null) {
                result.add(file);
            }
        }
        return result;
    }

    /** The record of the file stored under this storage url, or null. */
    public FileObj getByUrl(String url) {
        for (FileObj stored : files.values()) {
            if (stored.getUrl().equals(url)) {
                return getById(stored.getId());
            }
        }
        return null;
    }

    /**
     * Copies the records of the given files under new ids bound to the param's module and refId (the
     * copies share the stored bytes). The answer maps each source id to its copy; null ids are skipped, an unknown id fails.
     */
    public WeaResult<Map<Long, FileObj>> copyFileByIds(List<Long> fileIds, CopyFileParam param) {
        Map<Long, FileObj> copies = new LinkedHashMap<>();
        for (Long fileId : fileIds) {
            if (fileId == null) {
                continue;
            }
            FileObj copy = getById(fileId);
            if (copy == null) {
                return WeaResult.fail("file " + fileId + " not found");
            }
            copy.setId(IdGenerator.generate());
            copy.setModule(param.getModule());
            copy.setRefId(param.getRefId());
            save(copy);
            copies.put(fileId, copy);
        }
        return WeaResult.success(copies);
    }

    /** Binds the files to the record refId (a document); an unknown file fails. */
    public WeaResult<Boolean> updateAllRefId(Long refId, Long... fileIds) {
        for (Long fileId : fileIds) {
            if (fileId == null || !files.containsKey(fileId)) {
                return WeaResult.fail("file " + fileId + " not found");
            }
        }
        for (Long fileId : fileIds) {
            files.get(fileId).setRefId(refId);
        }
        return WeaResult.success(true);
    }

    /** The files bound to the record refId (a document), oldest first. */
    public List<FileObj> getFileObjsByRefId(Long refId) {
        return files.values().stream().filter(f -> refId != null && refId.equals(f.getRefId()))
                .sorted(java.util.Comparator.comparing(FileObj::getId)).map(f -> getById(f.getId()))
                .collect(java.util.stream.Collectors.toList());
    }

    /** The tenant's files with the given ids, in the order asked; unknown ids are left out. */
    public List<FileObj> getFileObjs(String tenantKey, List<Long> ids, Long employeeId) {
        return ids.stream().map(this::getById).filter(f -> f != null && java.util.Objects.equals(tenantKey, f.getTenantKey()))
                .collect(java.util.stream.Collectors.toList());
    }

    /** Removes the records of the tenant's files bound to the documents. */
    public WeaResult<Boolean> deleteFileObjsByDocIds(String tenantKey, List<Long> docIds, Object extend) {
        files.values().removeIf(f -> docIds.contains(f.getRefId()) && java.util.Objects.equals(tenantKey, f.getTenantKey()));
        return WeaResult.success(true);
    }

    /** Removes the record of one file. */
    public WeaResult<Boolean> delete(Long fileId) {
        if (fileId == null || files.remove(fileId) == null) {
            return WeaResult.fail("file " + fileId + " not found");
        }
        return WeaResult.success(true);
    }

    /** Sets the secret level (and its validity) of the files. */
    public WeaResult<List<com.zalmevel.eteams.file.client.file.EditSecLevelResult>> editFileSecLevel(com.zalmevel.eteams.file.client.file.EditSecLevelParam param) {
        List<com.zalmevel.eteams.file.client.file.EditSecLevelResult> results = new java.util.ArrayList<>();
        for (Long fileId : param.getFileIds()) {
            if (fileId == null || !files.containsKey(fileId)) {
                return WeaResult.fail("file " + fileId + " not found");
            }
        }
        for (Long fileId : param.getFileIds()) {
            FileObj stored = files.get(fileId);
            stored.setSecretLevel(param.getSecretLevel());
            stored.setSecretLevelValidity(param.getSecretLevelValidity());
            com.zalmevel.eteams.file.client.file.EditSecLevelResult result = new com.zalmevel.eteams.file.client.file.EditSecLevelResult();
            result.setFileId(fileId);
            results.add(result);
        }
        return WeaResult.success(results);
    }

    /** Keeps the record of a newly stored file (called by the upload service). */
    public void save(FileObj fileObj) {
        FileObj copy = new FileObj();
        BeanUtils.copyProperties(fileObj, copy);
        files.put(copy.getId(), copy);
    }
}
