/*
 * Builds one share request for a single workflow request and sends it to the remote share service.
 * The operator id is resolved to an employee. The request and workflow ids form the only share
 * source. permissiontype selects which id array becomes share targets, usually one target per id.
 * Every exception, including failed number parsing, is caught and logged, and a false result from
 * the remote service is only logged, so the void method gives the caller no failure signal.
 */
package com.zalmevel.verupgrade.api.workflow.service;

import com.zalmevel.common.hrm.util.HrmCommonUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.workflow.common.constant.right.RequestSharePermissionTargetTypeEnum;
import com.zalmevel.workflow.common.dto.right.RequestAddShareDto;
import com.zalmevel.workflow.common.entity.right.RequestShareSourceEntity;
import com.zalmevel.workflow.common.entity.right.RequestShareTargetEntity;
import com.zalmevel.workflow.list.api.rest.right.WflRequestShareRest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WorkflowShareService {

    // 组织架构工具类
    @Autowired
    private HrmCommonUtil hrmCommonUtil;

    /**
     * Remote share service in the "workflow" group; addRequestShare reports whether the share was
     * added.
     */
    @RpcReference(group = "workflow")
    WflRequestShareRest wflRequestShareRest;

    private static Logger logger = LoggerFactory.getLogger(WorkflowShareService.class);


    /**
     * 流程分享中
     *
     * @param permissiontype    分享类型 可通过com.weaver.workflow.common.constant.right.RequestSharePermissionTargetTypeEnum来获取
     * @param departmentid      部门id
     * @param rt_showlevel      人员信息
     *                          permissiontype=1 0：部门-仅本人所在部门 1：部门-本人所在分部 permissiontype=6 0：仅本人所在分部下的人员
     *                          1：仅本人和直属下级
     *                          permissiontype=7 0：岗位-岗位所在部门 1：岗位-岗位所在分部
     * @param rt_showlevel2     用户秘密级别
     * @param rt_rolelevel      角色级别
     *                          0：部门-本人所在部门 1：部门-仅本人所在分部 2：全部（无关）
     * @param roleid            角色ID
     * @param userids           用户ID
     * @param subcompanyids     分部ID
     * @param jobid             岗位id
     * @param jobobj            岗位级别
     *                          0:仅本人所在部门下的岗位 1:仅本人所在分部下的岗位
     * @param currentnodeid     "" : 流程 数字 当前节点id
     * @param requestid         流程的ID
     * @param wfid              流程模板的ID
     * @param iscanread         流程共享的权限类型 可通过com.weaver.workflow.common.constant.right.RequestSharePermissionTypeEnum来获取
     * @param operator          操作人
     * @param currentid         操作的流程节点
     */
    public void saveShareInfo(String permissiontype, String[] departmentid, int rt_showlevel, int rt_showlevel2, int rt_rolelevel, String[] roleid, String[] userids,
                              String[] subcompanyids, String[] jobid, String jobobj, String currentnodeid, String requestid, String wfid, int iscanread, String operator, int currentid) {

        // Parsing, lookup and remote errors all end in the catch below; nothing is rethrown.
        try {
            // operator must parse as a long, or a NumberFormatException is caught and logged
            // below.
            SimpleEmployee simpleEmployee = hrmCommonUtil.getSimpleEmployee(Long.parseLong(operator));

            RequestAddShareDto addShareDto = new RequestAddShareDto();
            RequestShareSourceEntity shareSourceEntity = new RequestShareSourceEntity();
            shareSourceEntity.setRequestid(Long.parseLong(requestid));
            shareSourceEntity.setWorkflowid(Long.parseLong(wfid));
            // The share has exactly one source: this request within workflow wfid.
            addShareDto.setShareSourceList(Arrays.asList(shareSourceEntity));

            // The list is still sent when permissiontype matches none of "1", "2", "3", "5", "6"
            // or "7", or when the chosen id array is empty. A null array for the chosen type
            // throws inside the try and is only logged.
            List<RequestShareTargetEntity> shareTargetList = new ArrayList<>();

            // 权限类型判断
            if (iscanread == 1) {
                //只读
                iscanread = 1;
            } else {
                //可操作
                iscanread = 0;
            }
            // Only the array that matches permissiontype is read; the other id arrays are ignored.
            if ("1".equals(permissiontype)) {
                //部门 0：部门-仅本人所在部门 1：部门-本人所在分部 
                if (departmentid.length > 0) {
                    // Each department id becomes one HRM_DEPARTMENT target with security levels
                    // rt_showlevel to rt_showlevel2.
                    for (String did : departmentid) {
                        RequestShareTargetEntity shareTargetEntity = new RequestShareTargetEntity();
                        // 类型为部门
                        shareTargetEntity.setShareType(RequestSharePermissionTargetTypeEnum.HRM_DEPARTMENT.getTypeid());
                        shareTargetEntity.setShareObjId(Long.parseLong(did));

                        // 秘密等级
                        shareTargetEntity.setMinSeclevel(rt_showlevel);
                        shareTargetEntity.setMaxSeclevel(rt_showlevel2);

                        // A one-element permission list: 1 when iscanread was 1, otherwise 0, so
                        // an input of 2 is sent as 0.
                        shareTargetEntity.setPermissionTypeList(Arrays.asList(iscanread));
                        shareTargetList.add(shareTargetEntity);
                    }
                }
            } else if ("2".equals(permissiontype)) {
                //角色 
                if (roleid.length > 0) {
                    for (String did : roleid) {
                        RequestShareTargetEntity shareTargetEntity = new RequestShareTargetEntity();
                        // rt_rolelevel 0 picks the department role type, 1 the subcompany role
                        // type, and any other value the all-roles type.
                        if (rt_rolelevel == 0) {
                            //角色（本部门）
                            shareTargetEntity.setShareType(RequestSharePermissionTargetTypeEnum.HRM_ROLE_DEPARTMENT.getTypeid());
                        } else if (rt_rolelevel == 1) {
                            //角色（本分部）
                            shareTargetEntity.setShareType(RequestSharePermissionTargetTypeEnum.HRM_ROLE_SUBCOMPONY.getTypeid());
                        } else {
                            //角色（全部）
                            shareTargetEntity.setShareType(RequestSharePermissionTargetTypeEnum.HRM_ROLE_ALL.getTypeid());
                        }
                        shareTargetEntity.setShareObjId(Long.parseLong(did));
                        // The raw rt_rolelevel is also stored, so an input of 5 gives HRM_ROLE_ALL
                        // with a stored value of 5.
                        shareTargetEntity.setShareTragetType(rt_rolelevel);

                        // 秘密等级
                        shareTargetEntity.setMinSeclevel(rt_showlevel);
                        shareTargetEntity.setMaxSeclevel(rt_showlevel2);
                        shareTargetEntity.setPermissionTypeList(Arrays.asList(iscanread));
                        shareTargetList.add(shareTargetEntity);
                    }
                }
            } else if ("3".equals(permissiontype)) {
                //全部
                RequestShareTargetEntity shareTargetEntity = new RequestShareTargetEntity();
                //全部（所有人）
                shareTargetEntity.setShareType(RequestSharePermissionTargetTypeEnum.HRM_ALL.getTypeid());
                //全所有（id为-1）
                shareTargetEntity.setShareObjId(-1L);

                // 秘密等级
                shareTargetEntity.setMinSeclevel(rt_showlevel);
                shareTargetEntity.setMaxSeclevel(rt_showlevel2);
                shareTargetEntity.setPermissionTypeList(Arrays.asList(iscanread));
                shareTargetList.add(shareTargetEntity);
            } else if ("5".equals(permissiontype)) {
                //人员
                if (userids.length > 0) {
                    // Each user id becomes one HRM_RESOURCE target that holds only its type and
                    // object id.
                    for (String uid : userids) {
                        RequestShareTargetEntity shareTargetEntity = new RequestShareTargetEntity();
                        shareTargetEntity.setShareType(RequestSharePermissionTargetTypeEnum.HRM_RESOURCE.getTypeid());
                        shareTargetEntity.setShareObjId(Long.parseLong(uid));
                        shareTargetList.add(shareTargetEntity);
                    }
                }
            } else if ("6".equals(permissiontype)) {
                //分部 0：仅本人所在分部下的人员 1：仅本人和直属下级
                if (subcompanyids.length > 0) {
                    // Each subcompany id becomes one HRM_SUBCOMPANY target with the same security
                    // range and permission list as departments.
                    for (String sid : subcompanyids) {
                        RequestShareTargetEntity shareTargetEntity = new RequestShareTargetEntity();
                        shareTargetEntity.setShareType(RequestSharePermissionTargetTypeEnum.HRM_SUBCOMPANY.getTypeid());
                        shareTargetEntity.setShareObjId(Long.parseLong(sid));

                        // 秘密等级
                        shareTargetEntity.setMinSeclevel(rt_showlevel);
                        shareTargetEntity.setMaxSeclevel(rt_showlevel2);
                        shareTargetEntity.setPermissionTypeList(Arrays.asList(iscanread));
                        shareTargetList.add(shareTargetEntity);
                    }
                }
            } else if ("7".equals(permissiontype)) {
                //岗位 0：岗位-岗位所在部门 1：岗位-岗位所在分部
                if (jobid.length > 0) {
                    for (String sid : jobid) {
                        RequestShareTargetEntity shareTargetEntity = new RequestShareTargetEntity();
                        // The job scope comes from rt_showlevel: 0 gives the department type, 1
                        // the subcompany type, and any other value the all-jobs type. jobobj is
                        // attached as the station id only for 0 and 1.
                        if (rt_showlevel == 0) {
                            //岗位（本部门）
                            shareTargetEntity.setShareType(RequestSharePermissionTargetTypeEnum.HRM_JOB_DEPARTMENT.getTypeid());
                            // 岗位级别需要设置对应的是哪些部门
                            shareTargetEntity.setTargetStationBsId(jobobj);
                        } else if (rt_showlevel == 1) {
                            //岗位（本分部）
                            shareTargetEntity.setShareType(RequestSharePermissionTargetTypeEnum.HRM_JOB_SUBCOMPANY.getTypeid());
                            // 岗位级别需要设置对应的是哪些部门
                            shareTargetEntity.setTargetStationBsId(jobobj);
                        } else {
                            //岗位（全部）
                            shareTargetEntity.setShareType(RequestSharePermissionTargetTypeEnum.HRM_JOB_ALL.getTypeid());
                        }
                        // Each job id must parse as a long; one bad id stops the whole share,
                        // because the exception leaves the try.
                        shareTargetEntity.setShareObjId(Long.parseLong(sid));
                        shareTargetList.add(shareTargetEntity);
                    }
                }
            }
            // 设置共享对象
            addShareDto.setShareTargetList(shareTargetList);
            // The operator's employee id from the HR lookup is sent with the DTO; a null lookup
            // result throws and is only logged.
            boolean flag = wflRequestShareRest.addRequestShare(addShareDto, simpleEmployee.getId());
            if (!flag) {
                // A rejected share is logged at info level only, and the method returns normally.
                logger.info("saveShareInfo添加失败");

            }
        } catch (Exception e) {
            // Any failure above ends here, so no partial share list is sent after an exception.
            logger.error("saveShareInfo>>>>>", e);
        }
    }
}
