// Stand-in for the platform host that loads this library: starts a Spring context over com.zalmevel with fully qualified bean names, the settings, the H2 schema, the open-API stand-in and a current user. Its main is the README's example.
package com.zalmevel.framework.boot;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.ebuilder.datasource.api.service.DataSetService;
import com.zalmevel.framework.openapi.OpenApiServer;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.common.hrm.cache.HrmEmployeeComInfo;
import com.zalmevel.common.hrm.service.HrmCommonEmployeeService;
import com.zalmevel.teams.api.remote.RemotePassportService;
import com.zalmevel.teams.api.user.SimpleUser;
import com.zalmevel.teams.client.doc.domain.FolderCreation;
import com.zalmevel.teams.client.doc.remote.FolderClientService;
import com.zalmevel.verupgrade.conn.RecordSet;
import com.zalmevel.verupgrade.conn.RecordSetTrans;
import com.zalmevel.verupgrade.docs.docs.DocComInfo;
import com.zalmevel.verupgrade.docs.docs.DocManager;
import com.zalmevel.verupgrade.hrm.HrmUserVarify;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Properties;
import javax.sql.DataSource;
import org.h2.jdbcx.JdbcDataSource;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

public class PlatformApplication {
    private static AnnotationConfigApplicationContext context;

    @ComponentScan(basePackages = "com.zalmevel", nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
    @EnableAspectJAutoProxy(exposeProxy = true)
    public static class PlatformConfig {
        @Bean
        public DataSource platformDataSource() {
            JdbcDataSource dataSource = new JdbcDataSource();
            dataSource.setURL(DataSetService.PLATFORM_URL);
            return dataSource;
        }
    }

    public static synchronized ApplicationContext start() {
        if (context != null) {
            return context;
        }
        Properties settings = new Properties();
        try (InputStream in = PlatformApplication.class.getResourceAsStream("/application.properties")) {
            settings.load(in);
            String host = OpenApiServer.start(settings);
            AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext();
            ctx.setBeanNameGenerator(FullyQualifiedAnnotationBeanNameGenerator.INSTANCE);
            ctx.getEnvironment().getPropertySources().addFirst(new PropertiesPropertySource("application", settings));
            ctx.getEnvironment().getPropertySources().addFirst(new MapPropertySource("start", Collections.singletonMap("openApi.host", host)));
            ctx.register(PlatformConfig.class);
            SimpleEmployee user = new SimpleEmployee();
            user.setEmployeeId(Long.parseLong(settings.getProperty("platform.employeeId")));
            user.setUserId(user.getEmployeeId());
            user.setTenantKey(settings.getProperty("platform.tenantKey"));
            HrmContextUtil.setCurrentUser(user);
            try (Connection conn = DriverManager.getConnection(DataSetService.PLATFORM_URL)) {
                ScriptUtils.executeSqlScript(conn, new ClassPathResource("schema.sql"));
            }
            ctx.refresh();
            context = ctx;
            return ctx;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The README's example: starts the platform and runs a few jobs on sample data. */
    public static void main(String[] args) throws Exception {
        start();
        RecordSetTrans trans = context.getBean(RecordSetTrans.class);
        trans.setAutoCommit(false);
        trans.executeUpdate("insert into wfp_apply_set (overtime_workday, tenant_key) values (?, ?)", "", "3", "t1");
        System.out.println("transaction commit: " + trans.commit());
        RecordSet rs = context.getBean(RecordSet.class);
        rs.executeQuery("select overtime_workday from wfp_apply_set where tenant_key = ?", "", "t1");
        while (rs.next()) {
            System.out.println("wfp_apply_set row: overtime_workday=" + rs.getString("overtime_workday"));
        }
        System.out.println("database type: " + rs.getDBType());

        HrmEmployeeComInfo employee = new HrmEmployeeComInfo();
        employee.setId(HrmContextUtil.getCurrentEmployeeId());
        employee.setUser_id(1001L);
        employee.setUsername("Sample User");
        employee.setStatus("normal");
        employee.setTenant_key(HrmContextUtil.getCurrentTenantKey());
        context.getBean(HrmCommonEmployeeService.class).save(employee);
        SimpleUser account = new SimpleUser();
        account.setUserId(employee.getUser_id());
        account.setEmployeeId(employee.getId());
        account.setLoginAccount("sample");
        context.getBean(RemotePassportService.class).save(account);
        System.out.println("current user: " + HrmUserVarify.getUser().getLastname());

        FolderCreation folder = new FolderCreation();
        folder.setName("Sample folder");
        long folderId = context.getBean(FolderClientService.class)
                .createFolder(folder, employee.getId(), employee.getTenant_key()).getData().getId();
        DocManager doc = context.getBean(DocManager.class);
        doc.setId(doc.getNextDocId());
        doc.setSeccategory(folderId);
        doc.setDocsubject("Sample document");
        doc.setDoccreaterid(employee.getId());
        doc.AddDocInfo();
        System.out.println("document " + doc.getId() + ": " + context.getBean(DocComInfo.class).getDocname(String.valueOf(doc.getId())));
        context.close();
        OpenApiServer.stop();
    }
}
