/*
 * Grants sharing rights on one document to users, sub-companies, departments, roles, project
 * groups or everyone by calling the remote share service. Each grant method wraps the document id
 * in a single-element list and passes an empty file id list and the document module. Where there
 * are targets, it parses comma-separated target ids into longs, then reads the tenant key from the
 * current HRM context and sends the acting user's UID. The class also publishes parameter key
 * names and numeric codes for share object types, permission levels, role ranges and post ranges.
 * The client is an injected instance field, so these are instance methods on a prototype-scoped
 * bean.
 */
package com.zalmevel.verupgrade.api.doc.search.service;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.remote.DocShareClientService;
import com.zalmevel.teams.domain.EntityType;
import com.zalmevel.verupgrade.hrm.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 文档共享 封装类
 */
@Component
@Scope("prototype")
public class DocShareService {
    private static Logger logger = LoggerFactory.getLogger(DocShareService.class);

    @RpcReference
    private  DocShareClientService  docShareClientService;

    /**
     * Parameter key names for share settings. Their spellings differ in case and separator, such
     * as objType against obj_id, so they must be used exactly as written.
     */
    public static String OBJ_TYPE = "objType";
    public static String OBJ_ID = "obj_id";
    public static String SEC_LEVEL = "seclevel";
    public static String DOWNLOAD = "download";
    public static String HAS_SUB = "has_sub";
    public static String FROM_LEVEL = "from_Level";
    public static String TO_LEVEL = "to_Level";
    public static String POST_LEVEL = "post_Level";
    public static String TARGET_OBJECT_ID = "target_object_id";
    public static String ROLE_LEVEL = "role_level";
    public static String CREATER_ORGID = "creater_orgid";

    /**
     * Share object type codes. The creator types 80 and 81 each have a negative twin, -80 and -81,
     * labelled with the same meaning.
     */
    public static final int OBJ_TYPE_CUSTOMER_TYPE = -1; // 自定义共享

    public static final int OBJ_TYPE_USER = 1; // 用户

    public static final int OBJ_TYPE_SUB_COMPANY = 2; // 分部
    public static final int OBJ_TYPE_DEPARTMENT = 3; // 部门
    public static final int OBJ_TYPE_ROLE = 4; // 角色
    public static final int OBJ_TYPE_ALL = 5; // 所有人
    public static final int OBJ_TYPE_GROUP = 6; // 项目组
    public static final int OBJ_TYPE_CUSTOMER = 9; // 自定义
    public static final int OBJ_TYPE_POST = 10; // 岗位

    public static final int OBJ_TYPE_CREATER_SELF = 80;//创建人
    public static final int OBJ_TYPE_CREATER_SELF_2 = -80;//创建人
    public static final int OBJ_TYPE_CREATER_MANAGER = 81;//创建人直接上级
    public static final int OBJ_TYPE_CREATER_MANAGER_2 = -81;//创建人直接上级
    public static final int OBJ_TYPE_CREATER_ALL_MANAGER = 82;//创建人所有上级
    public static final int OBJ_TYPE_CREATER_SUB_COMPANY = 84;//创建人分部
    public static final int OBJ_TYPE_CREATER_DEPARTMENT = 85;//创建人部门

    /**
     * Each group's default constant aliases one of its members, so changing that member's value
     * also changes the default.
     */
    public static final int OBJ_TYPE_DEFAULT = OBJ_TYPE_USER;

    /**
     * Permission levels. SEC_LEVEL_Log is 8, outside the run of 1 to 3 used by the others.
     */
    public static final int SEC_LEVEL_VIEW = 1; // 只读
    public static final int SEC_LEVEL_EDIT = 2; // 编辑
    public static final int SEC_LEVEL_ALL = 3; // 全部
    public static final int SEC_LEVEL_Log = 8; // 日志
    public static final int SEC_LEVEL_DEFAULT = SEC_LEVEL_VIEW;

    /**
     * Role range codes start at 0 while post range codes start at 1, so the same number means
     * different ranges in the two groups. For example, 1 is sub-company for roles but the whole
     * company for posts.
     */
    public static final int ROLE_LEVEL_DEPARTMENT = 0; // 本部门
    public static final int ROLE_LEVEL_SUB_COMPANY = 1; // 本分部
    public static final int ROLE_LEVEL_ALL = 2; // 全公司
    public static final int ROLE_LEVEL_DEFAULT = ROLE_LEVEL_DEPARTMENT;

    public static final int POST_LEVEL_ALL = 1; // 全公司
    public static final int POST_LEVEL_SUB_COMPANY = 2; // 总部及分部
    public static final int POST_LEVEL_DEPARTMENT = 3; // 总部及分部及同级下属
    public static final int POST_LEVEL_DEFAULT = POST_LEVEL_ALL;


    /**
     * 添加人员共享
     * @param user
     * @param docid
     * @param userids
     * @param seclevel
     * @param download
     */
    public void addShareForUser(User user, Long docid, String userids, int seclevel, boolean download){
        // Only this method guards against empty ids. In the other grant methods an empty string
        // reaches Long.parseLong and throws NumberFormatException.
        if (userids == null || userids.isEmpty()){
            logger.error("user or userids is empty {}",userids);
            return;
        }
        List<Long> docIds = Collections.singletonList(docid);
        List<Long> fileIds = new ArrayList<>();
        EntityType module = EntityType.document;
        // Splitting drops trailing empty parts, so "12,34," gives [12, 34]. By contrast, ",12" or
        // "12, 34" throws NumberFormatException on the empty or space-led part.
        List<Long> userIds =
                Arrays.stream(userids.split(",")).map(Long::parseLong).collect(Collectors.toList());
        String tenantKey = HrmContextUtil.getCurrentTenantKey();
        // user must be non-null, since its UID is the operator sent to the share service.
        docShareClientService.addUserShareForModule(docIds, fileIds, userIds, seclevel,
                download, module, null, user.getUID(), tenantKey);
    }

    /**
     * 分部共享
     * @param user
     * @param docid
     * @param companyids
     * @param seclevel
     * @param fromlevel
     * @param tolevel
     * @param containsSub
     * @param download
     */
    public void addShareForSubCompany(User user, long docid, String companyids, int seclevel, int fromlevel, int tolevel,
                                      boolean containsSub, boolean download) {
        List<Long> docIds = Collections.singletonList(docid);
        List<Long> fileIds = new ArrayList<>();
        EntityType module = EntityType.document;
        // companyids must be non-null. For example, "2,5" grants to sub-companies 2 and 5.
        List<Long> companyIds =
                Arrays.stream(companyids.split(",")).map(Long::parseLong).collect(Collectors.toList());
        String tenantKey = HrmContextUtil.getCurrentTenantKey();
        // The arguments go in the order containsSub, then a fixed false, then fromlevel and
        // tolevel. All are positional, so keep that order when editing.
        docShareClientService.addCompShareForModule(docIds, fileIds, companyIds, seclevel, download, containsSub, false, fromlevel, tolevel,
                                                    module, null, user.getUID(), tenantKey);
    }


    /**
     * 部门共享
     * @param user
     * @param docid
     * @param departmentids
     * @param seclevel
     * @param fromlevel
     * @param tolevel
     * @param containsSub
     * @param download
     */
    public void addShareForDepartment(User user, long docid, String departmentids, int seclevel,
                           int fromlevel, int tolevel, boolean containsSub, boolean download) {
        List<Long> docIds = Collections.singletonList(docid);
        List<Long> fileIds = new ArrayList<>();
        EntityType module = EntityType.document;
        // departmentids is parsed the same way as the other id lists, so "7" gives [7] and null
        // throws.
        List<Long> departmentIds =
                Arrays.stream(departmentids.split(",")).map(Long::parseLong).collect(Collectors.toList());
        String tenantKey = HrmContextUtil.getCurrentTenantKey();
        docShareClientService.addDeptShareForModule(docIds, fileIds, departmentIds, seclevel, download, containsSub, false, fromlevel, tolevel,
                module, null, user.getUID(), tenantKey);
    }

    /**
     * 岗位共享，当前不做处理
     * @param user
     * @param docid
     * @param postids
     * @param seclevel
     * @param level
     * @param tagetids
     * @param download
     */
    public void addShareForPost(User user, long docid, String postids, int seclevel, int level, String tagetids,boolean download){
    }

    /**
     * 角色共享
     * @param user
     * @param docid
     * @param roleids
     * @param seclevel
     * @param level //roleLevel即 0,1,2
     * @param fromlevel
     * @param tolevel
     * @param download
     */
    public void addShareForRole(User user, long docid, String roleids, int seclevel, int level,
                           int fromlevel, int tolevel, boolean download) {
        List<Long> docIds = Collections.singletonList(docid);
        List<Long> fileIds = new ArrayList<>();
        EntityType module = EntityType.document;
        List<Long> roleIds =
                Arrays.stream(roleids.split(",")).map(Long::parseLong).collect(Collectors.toList());
        String tenantKey = HrmContextUtil.getCurrentTenantKey();
        // Unlike the other grant calls, level goes before seclevel here. Both are ints, so
        // swapping them would grant the wrong permission without any error. level takes the
        // ROLE_LEVEL codes 0 to 2.
        docShareClientService.addRoleShareForModule(docIds, fileIds, roleIds, level, seclevel, download, fromlevel, tolevel, module, null,
                user.getUID(), tenantKey);
    }

    /**
     * 项目组共享
     * @param user
     * @param docid
     * @param groupids
     * @param seclevel
     * @param fromlevel
     * @param tolevel
     * @param download
     */
    public void addShareForGroup(User user, long docid, String groupids, int seclevel, int fromlevel,
                            int tolevel, boolean download) {
        List<Long> docIds = Collections.singletonList(docid);
        List<Long> fileIds = new ArrayList<>();
        EntityType module = EntityType.document;
        // groupids must be non-null and made of comma-separated numbers.
        List<Long> groupIds =
                Arrays.stream(groupids.split(",")).map(Long::parseLong).collect(Collectors.toList());
        String tenantKey = HrmContextUtil.getCurrentTenantKey();
        docShareClientService.addGroupShareForModule(docIds, fileIds, groupIds, seclevel, download, module, null, user.getUID(), tenantKey);
    }

    /**
     * 共享给所有人
     * @param user
     * @param docid
     * @param seclevel
     * @param fromlevel
     * @param tolevel
     * @param download
     */
    public void addShareForAll(User user, long docid, int seclevel, int fromlevel,
                          int tolevel, boolean download) {
        List<Long> docIds = Collections.singletonList(docid);
        List<Long> fileIds = new ArrayList<>();
        EntityType module = EntityType.document;
        String tenantKey = HrmContextUtil.getCurrentTenantKey();
        // No target ids are parsed, so this is the only grant method that cannot fail on id
        // parsing.
        docShareClientService.addAllShareForModule(docIds, fileIds, seclevel, download, fromlevel, tolevel, module, null, user.getUID(), tenantKey);
    }
}
