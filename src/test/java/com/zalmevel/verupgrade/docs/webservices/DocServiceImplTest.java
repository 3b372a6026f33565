/*
 * Tests DocServiceImpl end to end: creating a document with a file attachment, reading it back for
 * a user, deleting it, refusing attachments outside the system file folder, and logging in. start
 * runs once before all tests, starting the platform as employee 1 and seeding employee 9402 with a
 * login account and password; the create, read and delete calls name 9402 as the acting user.
 */
package com.zalmevel.verupgrade.docs.webservices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.hrm.cache.HrmEmployeeComInfo;
import com.zalmevel.common.hrm.service.HrmCommonEmployeeService;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.teams.client.doc.domain.FolderCreation;
import com.zalmevel.teams.client.doc.remote.DocClientService;
import com.zalmevel.teams.client.doc.remote.FolderClientService;
import com.zalmevel.verupgrade.docs.DocFixture;
import com.zalmevel.verupgrade.general.GCONST;
import com.zalmevel.verupgrade.hrm.User;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DocServiceImplTest {
    @BeforeAll
    static void start() {
        DocFixture.startAs(1L);
        seedEmployee(9402L, "ws.author", "pw-9402");
    }

    /**
     * Adds an employee with a login account through DocFixture, then saves the password on the
     * employee record so login can check it.
     */
    static void seedEmployee(long id, String login, String password) {
        HrmEmployeeComInfo employee = DocFixture.employee(id, login, null);
        employee.setPassword(password);
        I18nContextUtil.getBean(HrmCommonEmployeeService.class).save(employee);
    }

    @Test
    void createsWithAttachmentsAndReadsBack() throws Exception {
        FolderCreation creation = new FolderCreation();
        creation.setName("ws folder");
        long folderId = I18nContextUtil.getBean(FolderClientService.class).createFolder(creation, 1L, "t1").getData().getId();
        // The attachment must lie inside GCONST.getSysFilePath, so that folder is created if
        // absent and the temp file is written there.
        Path local = Files.createTempFile(Files.createDirectories(Path.of(GCONST.getSysFilePath())), "ws-attachment", ".txt");
        Files.write(local, "attached text".getBytes(StandardCharsets.UTF_8));

        DocInfo info = I18nContextUtil.getBean(DocInfo.class);
        info.setDocSubject("ws doc");
        info.setSeccategory(folderId);
        info.setDoccontent("<p>ws</p>");
        info.setDoccreatedate("2024-03-04");
        info.setDoccreatetime("10:11:12");
        DocAttachment attachment = I18nContextUtil.getBean(DocAttachment.class);
        attachment.setFilename("notes.txt");
        attachment.setFilerealpath(local.toString());
        attachment.setDocfiletype("2");
        info.setAttachments(new DocAttachment[] {attachment});
        DocServiceImpl service = I18nContextUtil.getBean(DocServiceImpl.class);
        // createDoc returns the new id and is expected to fill the stored file id into the
        // attachment object it was given.
        long docId = service.createDoc(info, "9402");
        assertTrue(docId > 0);
        assertTrue(attachment.getImagefileid() > 0);

        // Reading back gives the folder's name beside its id, the create date and time as given,
        // and a last-modified date equal to the create date.
        DocInfo read = service.getDocByUser(docId, new User(9402), "");
        assertEquals("ws doc", read.getDocSubject());
        assertEquals("<p>ws</p>", read.getDoccontent());
        assertEquals(folderId, read.getSeccategory());
        assertEquals("ws folder", read.getSeccategoryStr());
        assertEquals("2024-03-04", read.getDoccreatedate());
        assertEquals("10:11:12", read.getDoccreatetime());
        assertEquals("2024-03-04", read.getDoclastmoddate());
        DocAttachment[] attachments = read.getAttachments();
        assertEquals(1, attachments.length);
        assertEquals("notes.txt", attachments[0].getFilename());
        assertEquals(attachment.getImagefileid(), attachments[0].getImagefileid());
        // The attachment comes back with its content as Base64 and a real path that exists on
        // disk; no pictures come back.
        assertEquals("attached text", new String(Base64.getDecoder().decode(attachments[0].getFileContent()), StandardCharsets.UTF_8));
        assertTrue(Files.exists(Path.of(attachments[0].getFilerealpath())));
        assertEquals(0, read.getPictures().length);

        // deleteDoc returns 1 on the first delete and 0 on a repeat or for a user id that is not a
        // number; afterwards getById is expected to report status 0.
        assertEquals(1, service.deleteDoc(docId, "9402"));
        assertEquals(0, service.deleteDoc(docId, "9402"));
        assertEquals(0, service.deleteDoc(docId, "x"));
        assertEquals(0, I18nContextUtil.getBean(DocClientService.class).getById(docId).getDocStatus());
    }

    @Test
    void attachmentsAreOptionalAndComeFromTheFileFolderOnly() throws Exception {
        FolderCreation creation = new FolderCreation();
        creation.setName("ws outside");
        long folderId = I18nContextUtil.getBean(FolderClientService.class).createFolder(creation, 1L, "t1").getData().getId();
        DocServiceImpl service = I18nContextUtil.getBean(DocServiceImpl.class);
        DocInfo plain = I18nContextUtil.getBean(DocInfo.class);
        plain.setDocSubject("no files");
        plain.setSeccategory(folderId);
        long plainId = service.createDoc(plain, "9402");
        assertTrue(plainId > 0);

        // createTempFile without a directory uses the system temp folder, outside the system file
        // folder, so createDoc must return -1 and create nothing: the folder still lists only the
        // document without files.
        Path outside = Files.createTempFile("ws-outside", ".txt");
        DocInfo info = I18nContextUtil.getBean(DocInfo.class);
        info.setDocSubject("outside file");
        info.setSeccategory(folderId);
        DocAttachment attachment = I18nContextUtil.getBean(DocAttachment.class);
        attachment.setFilename("outside.txt");
        attachment.setFilerealpath(outside.toString());
        info.setAttachments(new DocAttachment[] {attachment});
        assertEquals(-1, service.createDoc(info, "9402"));
        assertEquals(List.of(plainId), I18nContextUtil.getBean(DocClientService.class).getDocIdsInFolder(folderId));
    }

    @Test
    void datesOfADocumentWithoutDatesAreEmpty() {
        DocInfo info = I18nContextUtil.getBean(DocInfo.class);
        // Dates never set read as empty strings, not null.
        assertEquals("", info.getDoccreatedate());
        assertEquals("", info.getDoccreatetime());
        assertEquals("", info.getDoclastmoddate());
        assertEquals("", info.getDoclastmodtime());
    }

    @Test
    void loginChecksTheAccountAtTheOpenApi() {
        seedEmployee(9401L, "ws.login", "pw-9401");
        DocServiceImpl service = I18nContextUtil.getBean(DocServiceImpl.class);
        // login returns the employee id as a string on success and "-1" on a wrong password.
        assertEquals("9401", service.login("ws.login", "pw-9401", 0, "127.0.0.1"));
        assertEquals("-1", service.login("ws.login", "wrong", 0, "127.0.0.1"));
    }
}
