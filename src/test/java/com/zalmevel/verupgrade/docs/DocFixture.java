package com.zalmevel.verupgrade.docs;

import com.zalmevel.common.hrm.cache.HrmEmployeeComInfo;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.eteams.file.client.param.RemoteUploadParam;
import com.zalmevel.file.ud.api.FileDownloadService;
import com.zalmevel.file.ud.api.FileUploadService;
import com.zalmevel.framework.boot.PlatformApplication;
import com.zalmevel.teams.api.remote.RemotePassportService;
import com.zalmevel.teams.api.user.SimpleUser;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.hrm.HrmSeed;
import java.nio.charset.StandardCharsets;

/** The document and file tests' start: the platform with a current employee, employees with login accounts, files uploaded and read back. */
public final class DocFixture {
    private DocFixture() {
    }

    /** Starts the platform and makes the employee the current user of tenant t1. */
    public static SimpleEmployee startAs(long employeeId) {
        PlatformApplication.start();
        return use(employeeId);
    }

    public static SimpleEmployee use(long employeeId) {
        SimpleEmployee current = new SimpleEmployee(employeeId);
        current.setTenantKey(HrmSeed.TENANT);
        HrmContextUtil.setCurrentUser(current);
        return current;
    }

    /** An employee (HrmSeed.employee) with a login account of that name. */
    public static HrmEmployeeComInfo employee(long id, String login, Long department) {
        HrmEmployeeComInfo employee = HrmSeed.employee(id, login, department, null, null, null);
        SimpleUser account = new SimpleUser();
        account.setUserId(employee.getUser_id());
        account.setEmployeeId(id);
        account.setLoginAccount(login);
        I18nContextUtil.getBean(RemotePassportService.class).save(account);
        return employee;
    }

    /** A text file uploaded by the current user. */
    public static long file(String name, String content) {
        return I18nContextUtil.getBean(FileUploadService.class).uploadLocalFile(content.getBytes(StandardCharsets.UTF_8),
                HrmContextUtil.getCurrentUser().getEmployeeId(), "text/plain", new RemoteUploadParam(name, "", "document")).getId();
    }

    public static String read(long fileId) throws Exception {
        return new String(I18nContextUtil.getBean(FileDownloadService.class).downloadFile(fileId).getInputStream().readAllBytes(),
                StandardCharsets.UTF_8);
    }
}
