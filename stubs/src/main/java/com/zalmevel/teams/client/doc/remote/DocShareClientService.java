// Stand-in for the platform class com.zalmevel.teams.client.doc.remote.DocShareClientService: the shares of documents (who may do what), kept in memory; permissions are answered from them.
package com.zalmevel.teams.client.doc.remote;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.cache.HrmEmployeeComInfo;
import com.zalmevel.common.hrm.service.HrmCommonEmployeeService;
import com.zalmevel.teams.client.doc.domain.Document;
import com.zalmevel.teams.domain.EntityType;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import lombok.Data;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class DocShareClientService {
    public static final String USER = "user";
    public static final String SUBCOMPANY = "subcompany";
    public static final String DEPARTMENT = "department";
    public static final String ROLE = "role";
    public static final String GROUP = "group";
    public static final String ALL = "all";

    /** One share of a document with one object: a user, subcompany, department, role, group, or all. */
    @Data
    public static class DocShare {
        private long docId;
        private String objType;
        private Long objId;
        private int secLevel;
        private boolean download;
        private int fromLevel;
        private int toLevel;
    }

    private final List<DocShare> shares = new CopyOnWriteArrayList<>();

    @Autowired
    @Lazy
    private DocClientService docClientService;

    @Autowired
    @Lazy
    private FolderSettingsClientService folderSettingsClientService;

    @Autowired
    private HrmCommonEmployeeService hrmCommonEmployeeService;

    public WeaResult<Boolean> addUserShareForModule(List<Long> docIds, List<Long> fileIds, List<Long> userIds, int secLevel, boolean download,
            EntityType module, Object extend, long operatorId, String tenantKey) {
        return add(docIds, USER, userIds, secLevel, download, 0, 100);
    }

    public WeaResult<Boolean> addCompShareForModule(List<Long> docIds, List<Long> fileIds, List<Long> compIds, int secLevel, boolean download,
            boolean containsSub, boolean containsSubAll, int fromLevel, int toLevel, EntityType module, Object extend, long operatorId, String tenantKey) {
        return add(docIds, SUBCOMPANY, compIds, secLevel, download, fromLevel, toLevel);
    }

    public WeaResult<Boolean> addDeptShareForModule(List<Long> docIds, List<Long> fileIds, List<Long> deptIds, int secLevel, boolean download,
            boolean containsSub, boolean containsSubAll, int fromLevel, int toLevel, EntityType module, Object extend, long operatorId, String tenantKey) {
        return add(docIds, DEPARTMENT, deptIds, secLevel, download, fromLevel, toLevel);
    }

    public WeaResult<Boolean> addRoleShareForModule(List<Long> docIds, List<Long> fileIds, List<Long> roleIds, int roleLevel, int secLevel,
            boolean download, int fromLevel, int toLevel, EntityType module, Object extend, long operatorId, String tenantKey) {
        return add(docIds, ROLE, roleIds, secLevel, download, fromLevel, toLevel);
    }

    public WeaResult<Boolean> addGroupShareForModule(List<Long> docIds, List<Long> fileIds, List<Long> groupIds, int secLevel, boolean download,
            EntityType module, Object extend, long operatorId, String tenantKey) {
        return add(docIds, GROUP, groupIds, secLevel, download, 0, 100);
    }

    public WeaResult<Boolean> addAllShareForModule(List<Long> docIds, List<Long> fileIds, int secLevel, boolean download, int fromLevel, int toLevel,
            EntityType module, Object extend, long operatorId, String tenantKey) {
        return add(docIds, ALL, Collections.singletonList(null), secLevel, download, fromLevel, toLevel);
    }

    /** Gives the document the default share of its folder (folderId). */
    public WeaResult<Boolean> extendDefShare(Long docId, Long folderId, boolean keepOld, SimpleEmployee operator) {
        if (docId == null || docClientService.getById(docId) == null) {
            return WeaResult.fail("document " + docId + " does not exist");
        }
        if (folderId == null || !folderSettingsClientService.folderExists(folderId)) {
            return WeaResult.fail("folder " + folderId + " does not exist");
        }
        applyDefaultShare(docId, folderId, keepOld);
        return WeaResult.success(true);
    }

    /** The permissions of an employee on a document: READ, EDIT, DELETE, SHARE, LOG, DOWNLOAD, CONSOLE (only READ when onlyRead). */
    public WeaResult<Map<String, Boolean>> getCurrentPersonDocPermission(long docId, Long employeeId, String tenantKey, boolean onlyRead) {
        Document document = docClientService.getById(docId);
        if (document == null) {
            return WeaResult.fail("document " + docId + " does not exist");
        }
        int level = 0;
        boolean download = false;
        if (document.getCreator() != null && employeeId != null && employeeId.equals(document.getCreator().getEmployeeId())) {
            level = 3;
        }
        for (DocShare share : shares) {
            if (share.getDocId() == docId && matches(share, employeeId)) {
                level = Math.max(level, share.getSecLevel());
                download |= share.isDownload();
            }
        }
        Map<String, Boolean> permission = new HashMap<>();
        permission.put("READ", level >= 1);
        if (!onlyRead) {
            permission.put("EDIT", level >= 2);
            permission.put("DELETE", level >= 3);
            permission.put("SHARE", level >= 3);
            permission.put("LOG", level >= 3);
            permission.put("DOWNLOAD", level >= 2 || (level >= 1 && download));
            permission.put("CONSOLE", level >= 3);
        }
        return WeaResult.success(permission);
    }

    /** The shares a document holds. */
    public List<DocShare> getDocShares(long docId) {
        return shares.stream().filter(s -> s.getDocId() == docId).collect(Collectors.toList());
    }

    /** Applies a folder's default share to each document in it; answers how many documents were changed. */
    int applyFolderDefaultShare(long folderId, boolean keepOld) {
        int count = 0;
        for (Long docId : docClientService.getDocIdsInFolder(folderId)) {
            count += applyDefaultShare(docId, folderId, keepOld) ? 1 : 0;
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    private boolean applyDefaultShare(long docId, long folderId, boolean keepOld) {
        Object value = folderSettingsClientService.getSetting(folderId, FolderSettingsClientService.FOLDER_DEFAULT_SHARE);
        List<Map<String, Object>> defaults = value == null ? Collections.emptyList() : (List<Map<String, Object>>) value;
        if (!keepOld) {
            shares.removeIf(s -> s.getDocId() == docId);
        }
        boolean changed = false;
        for (Map<String, Object> def : defaults) {
            String objType = String.valueOf(def.get("objType"));
            List<Long> objIds = ALL.equals(objType) ? Collections.singletonList(null) : toLongs(def.get("objIds"));
            int secLevel = def.get("secLevel") == null ? 1 : Integer.parseInt(String.valueOf(def.get("secLevel")));
            boolean download = Boolean.parseBoolean(String.valueOf(def.get("download")));
            for (Long objId : objIds) {
                boolean present = shares.stream().anyMatch(s -> s.getDocId() == docId && objType.equals(s.getObjType())
                        && java.util.Objects.equals(objId, s.getObjId()) && s.getSecLevel() >= secLevel);
                if (!present) {
                    add(Collections.singletonList(docId), objType, Collections.singletonList(objId), secLevel, download, 0, 100);
                    changed = true;
                }
            }
        }
        return changed;
    }

    private static List<Long> toLongs(Object value) {
        List<Long> ids = new ArrayList<>();
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                ids.add(Long.parseLong(String.valueOf(o)));
            }
        }
        return ids;
    }

    private WeaResult<Boolean> add(List<Long> docIds, String objType, List<Long> objIds, int secLevel, boolean download, int fromLevel, int toLevel) {
        if (docIds == null || docIds.isEmpty() || objIds == null || objIds.isEmpty()) {
            return WeaResult.fail("no document or no share object");
        }
        for (Long docId : docIds) {
            if (docId == null || docClientService.getById(docId) == null) {
                return WeaResult.fail("document " + docId + " does not exist");
            }
        }
        for (Long docId : docIds) {
            for (Long objId : objIds) {
                DocShare share = new DocShare();
                share.setDocId(docId);
                share.setObjType(objType);
                share.setObjId(objId);
                share.setSecLevel(secLevel);
                share.setDownload(download);
                share.setFromLevel(fromLevel);
                share.setToLevel(toLevel);
                shares.add(share);
            }
        }
        return WeaResult.success(true);
    }

    /** A user share names the employee; the others need the employee's security level in their range and, for a department or subcompany, the employee's own one (role and group members are not held here). */
    private boolean matches(DocShare share, Long employeeId) {
        if (USER.equals(share.getObjType())) {
            return share.getObjId() != null && share.getObjId().equals(employeeId);
        }
        HrmEmployeeComInfo employee = employeeId == null ? null : hrmCommonEmployeeService.findById(employeeId);
        int secLevel = employee == null ? 0 : employee.getSec_level();
        if (secLevel < share.getFromLevel() || secLevel > share.getToLevel()) {
            return false;
        }
        if (ALL.equals(share.getObjType())) {
            return true;
        }
        if (DEPARTMENT.equals(share.getObjType())) {
            return employee != null && share.getObjId().equals(employee.getDepartment());
        }
        if (SUBCOMPANY.equals(share.getObjType())) {
            return employee != null && share.getObjId().equals(employee.getSubcompanyId());
        }
        return false;
    }
}
