/*
 * Answers department lookups by id from the HrmDepartmentComInfo entries kept in ComInfoCache,
 * turning their fields into strings. "0" stands in for a missing parent or order, and a "1"/"0"
 * flag marks cancellation. Hierarchy queries take the tenant key from the cached entry and ask
 * HrmCommonDepartmentPlusService for parent or child ids, returning them comma-joined or added to
 * a caller's list. Evicting a single id or dropping the whole list cache is how changes are pushed
 * to later lookups.
 */
package com.zalmevel.verupgrade.hrm.company;

import com.zalmevel.common.cache.tablecache.impl.ComInfoCache;
import com.zalmevel.common.hrm.cache.HrmDepartmentComInfo;
import com.zalmevel.common.hrm.entity.department.HrmDepartment;
import com.zalmevel.common.hrm.service.HrmCommonDepartmentPlusService;
import com.zalmevel.common.i18n.label.SystemEnv;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 部门缓存信息类
 *
 */
@Component
public class DepartmentComInfo {

    @Autowired
    private ComInfoCache comInfoCache;

    @Autowired
    private HrmCommonDepartmentPlusService hrmCommonDepartmentPlusService;

    /**
     * 部门id
     *
     * @param key
     * @return
     */
    public String getDepartmentid(int key) {
        return null;
    }

    /**
     * 字段departmentcode
     * 传入部门id获取部门编号
     *
     * @param key
     * @return
     */
    public String getDepartmentCode(String key) {
        // The cached entry is dereferenced directly, unlike the hierarchy methods further down,
        // which check for null.
        HrmDepartmentComInfo departmentComInfo = comInfoCache.getCacheById(HrmDepartmentComInfo.class, key);
        return departmentComInfo.getCode();
    }

    /**
     * 通过ID获取行号
     *
     * @param key
     * @return
     */
    public int getIdIndexKey(String key) {
        return 0;
    }

    public String getDepartmentname(String key) {
        HrmDepartmentComInfo departmentComInfo = comInfoCache.getCacheById(HrmDepartmentComInfo.class, key);
        return departmentComInfo.getName();
    }

    public String getDepartmentnameToLink(String key) {
        return null;
    }

    /**
     * 部门全称
     *
     * @param key
     * @return
     */
    public String getDepartmentmark(String key) {
        HrmDepartmentComInfo departmentComInfo = comInfoCache.getCacheById(HrmDepartmentComInfo.class, key);
        return departmentComInfo.getFullname();
    }

    public String getDepartmentsupdepid(String key) {
        HrmDepartmentComInfo departmentComInfo = comInfoCache.getCacheById(HrmDepartmentComInfo.class, key);
        // A null parent is reported as "0", so top-level departments read as having parent id "0".
        return Objects.isNull(departmentComInfo.getParent()) ? "0" : String.valueOf(departmentComInfo.getParent());
    }

    public String getShoworder(String key) {
        HrmDepartmentComInfo departmentComInfo = comInfoCache.getCacheById(HrmDepartmentComInfo.class, key);
        Long disporder = departmentComInfo.getDisporder();
        // A null display order becomes "0", so callers always get a numeric string.
        return Objects.isNull(disporder) ? "0" : String.valueOf(disporder);
    }

    public String getSubcompanyid1(String key) {
        HrmDepartmentComInfo departmentComInfo = comInfoCache.getCacheById(HrmDepartmentComInfo.class, key);
        return String.valueOf(departmentComInfo.getSubcompanyid());
    }

    public String getDeparmentcanceled(String key) {
        HrmDepartmentComInfo departmentComInfo = comInfoCache.getCacheById(HrmDepartmentComInfo.class, key);
        // The values are inverted: status 0 gives "1" (canceled) and any other status gives "0".
        // getDepartmentName relies on "1".
        return (departmentComInfo.getStatus() == 0 ? "1" : "0");
    }

    /**
     * 清除所有部门缓存
     */
    public void removeCompanyCache() {
        comInfoCache.removeListCache(HrmDepartmentComInfo.class);
    }

    /**
     * 清除所有部门缓存
     */
    public void removeCache() {
        // Identical to removeCompanyCache; both drop the entire department list cache.
        comInfoCache.removeListCache(HrmDepartmentComInfo.class);
    }

    /**
     * 更新部门信息
     *
     * @param id
     */
    public void updateCache(String id) {
        // Evicts only this id's entry; other departments stay cached.
        comInfoCache.removeCacheById(HrmDepartmentComInfo.class, id);
    }

    /**
     * 新增部门信息
     *
     * @param id
     */
    public void addCache(String id) {
        // Adding a department reuses the single-id eviction, so any stale entry under that id is
        // cleared.
        this.updateCache(id);
    }

    /**
     * 获取所有子部门
     *
     * @param childDept 包含部门列表
     * @param depId     获取哪个节点下包含的所有部门
     * @return
     */
    public ArrayList getAllChildDeptByDepId(ArrayList childDept, String depId) {
        HrmDepartmentComInfo departmentComInfo = comInfoCache.getCacheById(HrmDepartmentComInfo.class, depId);
        if (Objects.nonNull(departmentComInfo)) {
            String tenant_key = departmentComInfo.getTenant_key();
            // Child ids are looked up with the cached entry's own id and tenant key; the caller's
            // list is mutated in place and is also the return value. An id with no cache entry
            // leaves the list untouched.
            List<Long> child = hrmCommonDepartmentPlusService.findChildDepartmentByDepartId(departmentComInfo.getId(), false, tenant_key);
            child.stream().forEach(id -> childDept.add(id));
        }
        return childDept;
    }

    /**
     * 获取所有上级部门，包括自身
     *
     * @param depId 获取哪个节点下包含的所有部门
     * @return
     */
    public String getAllSupDepartment(String depId) throws Exception {
        HrmDepartmentComInfo departmentComInfo = comInfoCache.getCacheById(HrmDepartmentComInfo.class, depId);
        String tenant_key = departmentComInfo.getTenant_key();
        List<HrmDepartment> allSup = hrmCommonDepartmentPlusService.findAllSuperDepartmentByDepartmentId(departmentComInfo.getId(), tenant_key);
        List<Long> parent = allSup.stream().map(HrmDepartment::getId).collect(Collectors.toList());
        // The department's own id is appended after the ancestors returned by the service, so if
        // the service returns 1 and 5 for department 9, the result is "1,5,9".
        parent.add(departmentComInfo.getId());
        StringJoiner stringJoiner = new StringJoiner(",");
        parent.stream().forEach(id -> {
            stringJoiner.add(String.valueOf(id));
        });
        return stringJoiner.toString();


    }

    /**
     * 获取所有下级部门，不包括自身
     *
     * @param deptid 获取哪个节点下包含的所有部门
     * @param ids    将子级拼接
     * @return
     */
    public String getAllChildDepartId(String deptid, String ids) throws Exception {
    	ComInfoCache cache = I18nContextUtil.getBean(ComInfoCache.class);
        HrmDepartmentComInfo departmentComInfo = cache.getCacheById(HrmDepartmentComInfo.class, deptid);
        if (Objects.nonNull(departmentComInfo)) {
            String tenant_key = departmentComInfo.getTenant_key();
            List<Long> child = hrmCommonDepartmentPlusService.findChildDepartmentByDepartId(departmentComInfo.getId(), false, tenant_key);
            StringJoiner stringJoiner = new StringJoiner(",");
            child.stream().forEach(id -> {
                stringJoiner.add(String.valueOf(id));
            });
            if (StringUtils.isNotEmpty(stringJoiner.toString())) {
                // Children are appended after a comma, e.g. ids "3" with children 7 and 8 gives
                // "3,7,8". With no children the joiner is empty and ids is returned unchanged; an
                // empty ids gives a leading comma.
                ids += "," + stringJoiner;
            }
        }
        return ids;
    }

    /**
     * 批量根据部门id获取部门名称
     *
     * @param deptids
     * @return
     */
    public String getDepartmentNames(String deptids) {
        String returnStr = "";
        String[] arr = deptids.split(",");
        for (int i = 0; i < arr.length; i++) {
            // Each id triggers its own cache lookup, and every name is followed by a comma, so
            // "1,2" first builds "nameA,nameB," before the trailing comma is cut.
            returnStr += getDepartmentname(arr[i]) + ",";
        }
        if (!"".equals(returnStr)) {
            returnStr = returnStr.substring(0, returnStr.length() - 1);
        }
        return returnStr;
    }

    public String getDepartmentName(String id) throws Exception {
        String departmentmark = getDepartmentmark(id);
        String caceled = getDeparmentcanceled(id);
        if ("1".equals(caceled)) {
            // Canceled departments get the localized label 86228, with the given fallback text,
            // appended in parentheses after the full name; this takes two cache lookups for the
            // same id.
            departmentmark += "(" + SystemEnv.getHtmlLabelName(86228L, "已停用") + ")";
        }
        return departmentmark;
    }
}
