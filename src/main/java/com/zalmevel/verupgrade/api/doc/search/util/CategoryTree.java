/*
 * Keeps a static folder client so static code can ask for a folder's parents over RPC. The RPC
 * client is injected into an instance field, and init copies it into the static field when Spring
 * starts the bean. getAncestryIdById then uses only that static field, so any call made before
 * init has run finds a null client.
 */
package com.zalmevel.verupgrade.api.doc.search.util;

import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.domain.Folder;
import com.zalmevel.teams.client.doc.remote.FolderClientService;

import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class CategoryTree {

  @PostConstruct
  public void init() {
    folderClientService = folderClientService_temp;
  }

  @RpcReference
  private FolderClientService folderClientService_temp;

  private static FolderClientService folderClientService;


  /**
   *获取目录树的第一个节点ID
   * @param secid
   * @param datalist
   */
  public static void getAncestryIdById(long secid,List<Long> datalist){
    Folder folder = new Folder();
    folder.setId(secid);
    List<Folder> parents = folderClientService.getParents(folder);//返回父目录数据
    // If the list is null, has fewer than two entries, or has null at index 1, datalist is left
    // unchanged.
    if (parents != null && parents.size() > 1 && parents.get(1) != null) {
      datalist.add(parents.get(1).getId());
    }
  }
}
