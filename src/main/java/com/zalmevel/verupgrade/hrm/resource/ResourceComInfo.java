/*
 * Serves employee attributes for the current tenant in two ways: as a cursor over a snapshot of
 * all employees, and as lookups by an employee id string. The first next() fills the snapshot
 * through init(). init() takes every employee id of the tenant, reads each cached employee record
 * and fetches the matching passport users in one batch. The no-argument getters read the record
 * under the cursor, so next() must have returned true before they are called. Keyed getters read
 * the employee cache on every call, and a few methods call the passport, office-space or authority
 * services. Prototype scope gives each injection its own snapshot and cursor.
 */
package com.zalmevel.verupgrade.hrm.resource;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zalmevel.common.authority.service.AuthorityService;
import com.zalmevel.common.cache.tablecache.impl.ComInfoCache;
import com.zalmevel.common.hrm.cache.HrmEmployeeComInfo;
import com.zalmevel.common.hrm.dto.offspace.HrmOffspaceParam;
import com.zalmevel.common.hrm.dto.offspace.HrmOffspaceResDto;
import com.zalmevel.common.hrm.manage.HrmComInfoCacheHandler;
import com.zalmevel.common.hrm.remote.offspace.HrmOffspaceRemoteService;
import com.zalmevel.common.hrm.service.HrmCommonEmployeeService;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nLanguageUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.api.remote.RemotePassportService;
import com.zalmevel.teams.api.user.SimpleUser;
import com.zalmevel.verupgrade.general.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 获取人员信息
 */
@Component
@Scope("prototype")
public class ResourceComInfo {

    private static final Logger log = LoggerFactory.getLogger(ResourceComInfo.class);

    /**
     * Used for the batch user fetch in init() and for login-account lookups.
     */
    @RpcReference
    private RemotePassportService remotePassportService;

    /**
     * Used only by getCountryId to resolve an employee's location.
     */
    @RpcReference
    private HrmOffspaceRemoteService hrmOffspaceRemoteService;

    /**
     * Answers the admin checks in isAdmin.
     */
    @Autowired
    private AuthorityService authorityService;

    /**
     * Used only to evict employee records; reads go through hrmComInfoCacheHandler.
     */
    @Autowired
    private ComInfoCache comInfoCache;

    @Autowired
    private HrmComInfoCacheHandler hrmComInfoCacheHandler;

    /**
     * Supplies the tenant's employee ids and a key's manager chain.
     */
    @Autowired
    private HrmCommonEmployeeService hrmCommonEmployeeService;
    /**
     * The snapshot that init() fills; index points into it.
     */
    private List<HrmEmployeeComInfo> employeeComInfoList = new ArrayList<>();
    /**
     * Passport users for the snapshot, read only by getUserIdByLoginId. It stays empty if the
     * batch fetch fails.
     */
    private List<SimpleUser> simpleUserList = new ArrayList<>();
    /**
     * -1 means before the first row. A no-argument getter called in that state throws, because
     * List.get(-1) throws IndexOutOfBoundsException.
     */
    private int index = -1;


    public void init() {
        List<Long> employeeIds = hrmCommonEmployeeService.getAllEmployee(HrmContextUtil.getCurrentTenantKey());
        List<Long> userIds = new ArrayList<>();
        for (long employeeId : employeeIds) {
            try {
                // An employee whose lookup throws is skipped, and the exception is dropped.
                HrmEmployeeComInfo employeeComInfo = hrmComInfoCacheHandler.getCacheById(HrmEmployeeComInfo.class, employeeId);
                employeeComInfoList.add(employeeComInfo);
                userIds.add(employeeComInfo.getUser_id());
            } catch (Exception e) {
            }
        }
        try {
            // One batch call for all collected user ids. On failure simpleUserList keeps its
            // previous value.
            simpleUserList = remotePassportService.findByIds(userIds);
        } catch (Exception e) {
            log.error("---remotePassportService#findByIds---error---", e);
        }
    }

    public boolean next() {
        // Loads lazily on the first call. If the load yields nothing, every later call tries
        // again.
        if (employeeComInfoList.isEmpty()) {
            this.init();
        }
        if (employeeComInfoList.isEmpty()) {
            return false;
        }
        // With three records, index moves -1→0→1→2 and the fourth call returns false. The cursor
        // is never reset here.
        if (index < employeeComInfoList.size() - 1) {
            index++;
            return true;
        } else {
            return false;
        }
    }

    public void setTofirstRow() {
        // Sets the cursor to 0, not -1, so the next call to next() moves to the second row. Read
        // the first row through the getters right after this call.
        index = 0;
    }

    private HrmEmployeeComInfo getKeyEmployee(String key) {
        // The key is parsed to a long, and the cache is consulted on each call instead of the
        // snapshot.
        return hrmComInfoCacheHandler.getCacheById(HrmEmployeeComInfo.class, Util.getLongValue(key));
    }

    public void removeResourceCache() {
        // Evicts the list cache of employee records. The snapshot already held by this object is
        // unaffected.
        comInfoCache.removeListCache(HrmEmployeeComInfo.class);
    }

    public void removeCache() {
        comInfoCache.removeListCache(HrmEmployeeComInfo.class);
    }

    public void updateResourceInfoCache(String key) {
        // Evicts one record by id, so the next keyed read reloads it.
        comInfoCache.removeCacheById(HrmEmployeeComInfo.class, key);
    }

    public void updateCache(String key) {
        comInfoCache.removeCacheById(HrmEmployeeComInfo.class, key);
    }


    public String getLastname(String key) {
        // Returns the record's username field.
        return getKeyEmployee(key).getUsername();
    }

    public String getDepartmentID() {
        // Util.null2String turns null into "". Most getters below do the same.
        return Util.null2String(employeeComInfoList.get(index).getDepartment());
    }

    public String getDepartmentID(String key) {
        return Util.null2String(getKeyEmployee(key).getDepartment());
    }

    public String getSubCompanyID() {
        return Util.null2String(employeeComInfoList.get(index).getSubcompanyId());
    }

    public String getSubCompanyID(String key) {
        return Util.null2String(getKeyEmployee(key).getSubcompanyId());
    }


    public String getPWD() {
        return Util.null2String(employeeComInfoList.get(index).getPassword());
    }

    public String getPWD(String key) {
        return Util.null2String(getKeyEmployee(key).getPassword());
    }

    public String getTelephone() {
        return Util.null2String(employeeComInfoList.get(index).getTelephone());
    }

    public String getTelephone(String key) {
        return Util.null2String(getKeyEmployee(key).getTelephone());
    }


    public String getMobileCall() {
        return Util.null2String(employeeComInfoList.get(index).getMobile());
    }

    public String getMobileCall(String key) {
        return Util.null2String(getKeyEmployee(key).getMobile());
    }


    public String getSex() {
        return Util.null2String(employeeComInfoList.get(index).getSex());
    }

    public String getSex(String key) {
        return Util.null2String(getKeyEmployee(key).getSex());
    }

    public String getEmail() {
        return Util.null2String(employeeComInfoList.get(index).getEmail());
    }

    public String getEmail(String key) {
        return Util.null2String(getKeyEmployee(key).getEmail());
    }

    public String getResourcename() {
        // Unlike most getters, this returns the raw value, which may be null. getWorkcode and
        // getMobile do the same.
        return employeeComInfoList.get(index).getUsername();
    }

    public String getResourcename(String key) {
        return getKeyEmployee(key).getUsername();
    }


    public String getLoginID() {
        // The login account is not in the cached record, so each call does a remote lookup by
        // employee id. Any failure yields "".
        Long id = employeeComInfoList.get(index).getId();
        try {
            return Util.null2String(remotePassportService.findByEmployee(id).getLoginAccount());
        } catch (Exception e) {
            log.error("=====getLoginID=====", e);
            return "";
        }
    }

    public String getLoginID(String key) {
        try {
            return Util.null2String(remotePassportService.findByEmployee(Util.getLongValue(key)).getLoginAccount());
        } catch (Exception e) {
            log.error("=====getLoginID=====", e);
            return "";
        }
    }


    public String getWorkcode() {
        return employeeComInfoList.get(index).getJob_num();
    }

    public String getWorkcode(String key) {
        return getKeyEmployee(key).getJob_num();
    }


    public String getManagerID() {
        return Util.null2String(employeeComInfoList.get(index).getSuperior());
    }

    public String getManagerID(String key) {
        return Util.null2String(getKeyEmployee(key).getSuperior());
    }


    public String getMobile() {
        return employeeComInfoList.get(index).getMobile();
    }

    public String getMobile(String key) {
        return getKeyEmployee(key).getMobile();
    }

    public String getJobTitle() {
        return Util.null2String(employeeComInfoList.get(index).getPosition());
    }

    public String getJobTitle(String key) {
        return Util.null2String(getKeyEmployee(key).getPosition());
    }

    public String getStatus() {
        return Util.null2String(employeeComInfoList.get(index).getStatus());
    }

    public String getStatus(String key) {
        return Util.null2String(getKeyEmployee(key).getStatus());
    }


    public String getSeclevel() {
        // The security level is boxed and then turned into a string.
        return Util.null2String(Integer.valueOf(employeeComInfoList.get(index).getSec_level()));
    }

    public String getSeclevel(String key) {
        return Util.null2String(Integer.valueOf(getKeyEmployee(key).getSec_level()));
    }

    public String getLocationid(String key) {
        return Util.null2String(getKeyEmployee(key).getLocation());
    }

    public String getResourcetype() {
        return "";
    }

    public String getResourcetype(String key) {
        return "";
    }

    public String getSexs(String key) {
        return Util.null2String(getKeyEmployee(key).getSex());
    }

    public String getResourceid() {
        return Util.null2String(employeeComInfoList.get(index).getId());
    }

    public String getJoblevel() {
        return Util.null2String(employeeComInfoList.get(index).getGrade());
    }

    public String getJoblevel(String key) {
        return Util.null2String(getKeyEmployee(key).getGrade());
    }

    public String getFirstname() {
        return "";
    }

    public String getFirstname(String key) {
        return "";
    }

    public String getAssistantID(String key) {
        return Util.null2String(getKeyEmployee(key).getAssistant());
    }

    /**
     * Loads the users the way next() does when none are loaded yet. On several matches it returns
     * the employee id of the first one.
     */
    public String getUserIdByLoginId(String loginId) {
        if (employeeComInfoList.isEmpty()) {
            this.init();
        }
        // Exact, case-sensitive match on the login account against the users loaded by init().
        List<SimpleUser> userList = simpleUserList.stream()
            .filter(user -> user.getLoginAccount().equals(loginId)).collect(Collectors.toList());
        if (userList.size() > 0) {
            return Util.null2String(userList.get(0).getEmployeeId());
        }
        return "";
    }

    public String getLastnames(String userids) {
        String returnStr = "";
        // Splits the key list on commas and keeps only ids whose status is "normal". For example,
        // "1,2,3" where 2 is not normal gives "name1,name3".
        String arr[] = Util.TokenizerString2(userids, ",");
        for (int i = 0; i < arr.length; i++) {
            String status = getStatus(arr[i]);
            if ("normal".equals(status)) {
                returnStr += getLastname(arr[i]) + ",";
            }
        }
        // The trailing comma is removed only when at least one name was added.
        if (!"".equals(returnStr))
            returnStr = returnStr.substring(0, returnStr.length() - 1);
        return returnStr ;
    }

    public String getSystemLanguage(String key) {
        // The language id is looked up by the numeric key through I18nLanguageUtil.
        return Util.null2String(Integer.valueOf(I18nLanguageUtil.getLangId(Util.getLongValue(key).longValue())));
    }

    public String getAccountType(String key) {
        return Util.null2String(getKeyEmployee(key).getAccounttype());
    }

    public String getManagersIDs(String key) {
        // Manager ids are joined with ", " (comma and space), unlike the plain comma in
        // getLastnames.
        List<Long> allManager = hrmCommonEmployeeService.getAllManager(HrmContextUtil.getCurrentTenantKey(), Util.getLongValue(key));
        return allManager.stream().map(Object::toString).collect(Collectors.joining(", "));
    }

    public boolean isAdmin() {
        // Checks admin rights using the id and tenant key of the record under the cursor.
        return authorityService.isAdminByE10(employeeComInfoList.get(index).getId(), employeeComInfoList.get(index).getTenant_key());
    }

    public boolean isAdmin(String key) {
        return authorityService.isAdminByE10(Util.getLongValue(key), getKeyEmployee(key).getTenant_key());
    }

    public String getCountryId() {
        // Resolves the current row's location through the office-space service and returns the
        // city name of the first record found.
        HrmEmployeeComInfo employeeComInfo = employeeComInfoList.get(index);
        Long location = employeeComInfo.getLocation();
        List<Long> ids = new ArrayList<>();
        ids.add(location);

        HrmOffspaceParam hrmOffspaceParam = new HrmOffspaceParam();
        hrmOffspaceParam.setTenantKey(employeeComInfo.getTenant_key());
        hrmOffspaceParam.setIds(ids);
        Page<HrmOffspaceResDto> offspacePage = hrmOffspaceRemoteService.getOffspacePage(hrmOffspaceParam);
        // An empty page yields "".
        if (offspacePage.getRecords().size() > 0) {
            return offspacePage.getRecords().get(0).getCityName();
        }
        return "";
    }

    public String getCountryId(String key) {
        // Same lookup as the cursor form, but for the record read by key.
        HrmEmployeeComInfo employeeComInfo = getKeyEmployee(key);
        Long location = employeeComInfo.getLocation();
        List<Long> ids = new ArrayList<>();
        ids.add(location);

        HrmOffspaceParam hrmOffspaceParam = new HrmOffspaceParam();
        hrmOffspaceParam.setTenantKey(employeeComInfo.getTenant_key());
        hrmOffspaceParam.setIds(ids);
        Page<HrmOffspaceResDto> offspacePage = hrmOffspaceRemoteService.getOffspacePage(hrmOffspaceParam);
        if (offspacePage.getRecords().size() > 0) {
            return offspacePage.getRecords().get(0).getCityName();
        }
        return "";
    }

    public String getStartDate() {
        return "";
    }

    public String getStartDate(String key) {
        return "";
    }

    public String getEndDate() {
        return "";
    }

    public String getEndDate(String key) {
        return "";
    }

    public String getTenantKey(String key) {
        return Util.null2String(getKeyEmployee(key).getTenant_key());
    }

}
