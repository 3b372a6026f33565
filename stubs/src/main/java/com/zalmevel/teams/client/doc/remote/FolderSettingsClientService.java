// Stand-in for the platform class com.zalmevel.teams.client.doc.remote.FolderSettingsClientService: the named settings of each folder (basic, workflow approval, default share, ...), kept in memory.
package com.zalmevel.teams.client.doc.remote;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.teams.client.doc.domain.foldersetting.SyncSettingParam;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class FolderSettingsClientService {
    /** The key under which a folder keeps its default share: a list of {objType, objIds, secLevel, download}. */
    public static final String FOLDER_DEFAULT_SHARE = "folderDefaultShare";
    private static final List<String> BASIC_KEYS = Arrays.asList("basicInfo", "basicFunctionsInfo", "interactiveSettingInfo");
    private static final Map<String, Object> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("openDocumentVersion", false);
        DEFAULTS.put("enableApprovalWorkflow", false);
    }

    private final Map<Long, Map<String, Object>> settings = new ConcurrentHashMap<>();

    @Autowired
    @Lazy
    private FolderClientService folderClientService;

    @Autowired
    @Lazy
    private DocShareClientService docShareClientService;

    /** An approval workflow of a folder (normalWorkflow, invalidationWorkflow), held by its id. */
    public static class ApprovalWorkflow {
        private final String id;

        ApprovalWorkflow(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /** Stores (replaces) the given settings of a folder; an approval workflow's value is held as its id. */
    public WeaResult<Boolean> saveFolderSettings(SimpleEmployee user, long folderId, Map<String, Object> values) {
        if (folderClientService.getById(folderId) == null) {
            return WeaResult.fail("folder " + folderId + " does not exist");
        }
        Map<String, Object> held = new HashMap<>(values);
        for (String key : Arrays.asList("normalWorkflow", "invalidationWorkflow")) {
            if (held.get(key) != null) {
                held.put(key, new ApprovalWorkflow(String.valueOf(held.get(key))));
            }
        }
        settings.computeIfAbsent(folderId, k -> new ConcurrentHashMap<>()).putAll(held);
        return WeaResult.success(true);
    }

    public WeaResult<Map<String, Object>> getFolderBasicSetting(SimpleEmployee user, long folderId, boolean containsDefault) {
        return read(folderId, BASIC_KEYS);
    }

    public WeaResult<Map<String, Object>> getFolderWorkflowApproachSetting(SimpleEmployee user, long folderId) {
        return read(folderId, Arrays.asList("enableApprovalWorkflow", "normalWorkflow", "invalidationWorkflow"));
    }

    public WeaResult<Map<String, Object>> getFolderSettings(SimpleEmployee user, long folderId, String key) {
        return read(folderId, Arrays.asList(key.split(",")));
    }

    /** Pushes a folder setting down to the folder's documents; the folder default share is the one setting that can be pushed. */
    public WeaResult<Map<String, Object>> synChildrenSetting(SimpleEmployee user, SyncSettingParam param) {
        long folderId;
        try {
            folderId = Long.parseLong(param.getId());
        } catch (NumberFormatException e) {
            return WeaResult.fail("invalid folder id " + param.getId());
        }
        if (folderClientService.getById(folderId) == null) {
            return WeaResult.fail("folder " + folderId + " does not exist");
        }
        if (!FOLDER_DEFAULT_SHARE.equals(param.getType())) {
            return WeaResult.fail("setting type " + param.getType() + " cannot be synchronised");
        }
        List<Long> folderIds = param.isSyncToAllSubFolderDocs() ? folderClientService.getSubFolderIds(folderId) : Arrays.asList(folderId);
        int count = 0;
        if (param.isSyncToFolderDocs() || param.isSyncToAllSubFolderDocs()) {
            for (Long id : folderIds) {
                count += docShareClientService.applyFolderDefaultShare(id, param.isKeepOldSettingForFolderDocs());
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("warningMessage", count == 0 ? "no document was changed" : "");
        data.put("count", count);
        return WeaResult.success(data);
    }

    Object getSetting(long folderId, String key) {
        return settings.getOrDefault(folderId, new HashMap<>()).getOrDefault(key, DEFAULTS.get(key));
    }

    boolean folderExists(long folderId) {
        return folderClientService.getById(folderId) != null;
    }

    void copySettings(long fromFolderId, long toFolderId) {
        Map<String, Object> from = settings.get(fromFolderId);
        if (from != null) {
            settings.computeIfAbsent(toFolderId, k -> new ConcurrentHashMap<>()).putAll(from);
        }
    }

    private WeaResult<Map<String, Object>> read(long folderId, List<String> keys) {
        if (folderClientService.getById(folderId) == null) {
            return WeaResult.fail("folder " + folderId + " does not exist");
        }
        Map<String, Object> data = new HashMap<>();
        for (String key : keys) {
            Object value = getSetting(folderId, key);
            if (value != null) {
                data.put(key, value);
            }
        }
        return WeaResult.success(data);
    }
}
