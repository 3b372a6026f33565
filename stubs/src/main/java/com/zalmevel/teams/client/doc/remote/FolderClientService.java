// Stand-in for the platform class com.zalmevel.teams.client.doc.remote.FolderClientService: the document folders (secCategories), kept in memory.
package com.zalmevel.teams.client.doc.remote;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.teams.client.doc.domain.Folder;
import com.zalmevel.teams.client.doc.domain.FolderCreation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class FolderClientService {
    private final Map<Long, Folder> folders = new ConcurrentHashMap<>();

    @Autowired
    @Lazy
    private FolderSettingsClientService folderSettingsClientService;

    /** A folder under parentFolderId (none, when it is 0 or less: a library root); it may take over the parent's settings. */
    public WeaResult<Folder> createFolder(FolderCreation creation, long employeeId, String tenantKey) {
        if (creation == null || creation.getName() == null || creation.getName().trim().isEmpty()) {
            return WeaResult.fail("folder name is empty");
        }
        Long parentId = creation.getParentFolderId() == null || creation.getParentFolderId() <= 0 ? null : creation.getParentFolderId();
        if (parentId != null && !folders.containsKey(parentId)) {
            return WeaResult.fail("parent folder " + parentId + " does not exist");
        }
        Folder folder = new Folder();
        folder.setId(IdGenerator.generate());
        folder.setName(creation.getName());
        folder.setParentId(parentId);
        folder.setSequence(creation.getSequence());
        folder.setTenantKey(tenantKey);
        folders.put(folder.getId(), folder);
        if (parentId != null && creation.isInheritParentFolderSetUp()) {
            folderSettingsClientService.copySettings(parentId, folder.getId());
        }
        return WeaResult.success(copy(folder));
    }

    public Folder getById(long id) {
        Folder folder = folders.get(id);
        return folder == null ? null : copy(folder);
    }

    /** The names from the library root down to the folder, joined by "/"; "" for an unknown folder. */
    public String getPathsName(Long id) {
        return chain(id).stream().map(Folder::getName).collect(Collectors.joining("/"));
    }

    /** The folder's line from the library root down to the folder itself. */
    public List<Folder> getParents(Folder folder) {
        return chain(folder == null ? null : folder.getId()).stream().map(this::copy).collect(Collectors.toList());
    }

    /** The folder and the folders below it, at any depth. */
    List<Long> getSubFolderIds(long id) {
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        for (int i = 0; i < ids.size(); i++) {
            Long parent = ids.get(i);
            folders.values().stream().filter(f -> parent.equals(f.getParentId())).forEach(f -> ids.add(f.getId()));
        }
        return ids;
    }

    private List<Folder> chain(Long id) {
        List<Folder> chain = new ArrayList<>();
        Folder folder = id == null ? null : folders.get(id);
        while (folder != null && chain.size() <= folders.size()) {
            chain.add(folder);
            folder = folder.getParentId() == null ? null : folders.get(folder.getParentId());
        }
        Collections.reverse(chain);
        return chain;
    }

    private Folder copy(Folder folder) {
        Folder copy = new Folder();
        BeanUtils.copyProperties(folder, copy);
        return copy;
    }
}
