/*
 * Exercises the document layer against a started platform: each test builds folders and documents
 * through the folder client service or the manager beans, then checks the result through
 * DocClientService, DocShareClientService or a cache bean. Every test shares employee 1 of tenant
 * t1 as the current user and the one DocClientService, both set in start before any test runs.
 * Folder settings such as default shares must be saved before the documents or share operations
 * that read them. Several assertions also depend on the order in which the services return rows.
 */
package com.zalmevel.verupgrade.docs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.odoc.api.entity.standard.OdocReceiveUnit;
import com.zalmevel.odoc.api.rest.receiveUnit.OdocReceiveUnitRemoteService;
import com.zalmevel.teams.client.doc.domain.DocType;
import com.zalmevel.teams.client.doc.domain.Document;
import com.zalmevel.teams.client.doc.domain.DocumentLog;
import com.zalmevel.teams.client.doc.domain.DocumentLogParameter;
import com.zalmevel.teams.client.doc.domain.DocumentTmp;
import com.zalmevel.teams.client.doc.domain.FolderCreation;
import com.zalmevel.teams.client.doc.remote.DocClientService;
import com.zalmevel.teams.client.doc.remote.DocShareClientService;
import com.zalmevel.teams.client.doc.remote.DocTemplateClientService;
import com.zalmevel.teams.client.doc.remote.FolderClientService;
import com.zalmevel.teams.client.doc.remote.FolderSettingsClientService;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.docs.category.SecCategoryComInfo;
import com.zalmevel.verupgrade.docs.change.FtpClientUtil;
import com.zalmevel.verupgrade.docs.docs.DocComInfo;
import com.zalmevel.verupgrade.docs.docs.DocExtUtil;
import com.zalmevel.verupgrade.docs.docs.DocImageManager;
import com.zalmevel.verupgrade.docs.docs.DocManager;
import com.zalmevel.verupgrade.docs.docs.DocManagerNoRequest;
import com.zalmevel.verupgrade.docs.docs.ImageFileIdUpdate;
import com.zalmevel.verupgrade.docs.docs.ShareManageDocOperation;
import com.zalmevel.verupgrade.docs.mould.MouldManager;
import com.zalmevel.verupgrade.docs.senddoc.DocReceiveUnitComInfo;
import com.zalmevel.verupgrade.docs.webservices.DocAttachment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

public class DocsTest {
    /**
     * Employee 1 of tenant t1, set as the current user in start and passed as the acting user to
     * settings, template and property updates.
     */
    static SimpleEmployee me;
    static DocClientService docs;

    @BeforeAll
    static void start() {
        // Runs before any bean lookup: startAs starts the platform and sets the current user whose
        // employee id the uploads in DocFixture.file read.
        me = DocFixture.startAs(1L);
        docs = I18nContextUtil.getBean(DocClientService.class);
    }

    static <T> T bean(Class<T> type) {
        return I18nContextUtil.getBean(type);
    }

    /**
     * Creates a folder as employee 1 in tenant t1 and returns its id; a null parent gives a
     * top-level folder, as the Lib/Dir/Sub path read in secCategoryComInfoReadsFolderSettings
     * shows.
     */
    static long folder(String name, Long parent) {
        FolderCreation creation = new FolderCreation();
        creation.setName(name);
        creation.setParentFolderId(parent);
        return bean(FolderClientService.class).createFolder(creation, 1L, "t1").getData().getId();
    }

    /**
     * Minimal document: the id is taken from getNextDocId and set before AddDocInfo stores the
     * manager's fields under it; only subject, folder and creator are given.
     */
    static long newDoc(String subject, long folderId, long creator) throws Exception {
        DocManager manager = bean(DocManager.class);
        long id = manager.getNextDocId();
        manager.setId(id);
        manager.setSeccategory(folderId);
        manager.setDocsubject(subject);
        manager.setDoccreaterid(creator);
        manager.AddDocInfo();
        return id;
    }

    @Test
    void docManagerCreatesReadsSharesAndCopies() throws Exception {
        // The folder's default share, user 4101 at security level 2, is saved before the document
        // exists so that the later AddShareInfo has it to copy.
        long folderId = folder("docs-manager", null);
        Map<String, Object> share = new HashMap<>();
        share.put("objType", "user");
        share.put("objIds", Collections.singletonList(4101L));
        share.put("secLevel", 2);
        bean(FolderSettingsClientService.class).saveFolderSettings(me, folderId,
                Collections.singletonMap(FolderSettingsClientService.FOLDER_DEFAULT_SHARE, Collections.singletonList(share)));

        DocManager manager = bean(DocManager.class);
        long id = manager.getNextDocId();
        manager.setId(id);
        manager.setSeccategory(folderId);
        manager.setDocsubject("Plan");
        manager.setDoccontent("<p>body</p>");
        manager.setDocType(2);
        manager.setDocstatus("1");
        manager.setDoccreaterid(1);
        manager.setDoccreatedate("2024-01-02");
        manager.setDoccreatetime("08:30:00");
        manager.setKeyword("k1");
        manager.setDocCode("C-1");
        manager.setOrderable("1");
        manager.AddDocInfo();
        // AddShareInfo gives the new document the folder's default shares; resetParameter then
        // clears the manager's fields, folder included, so the second document, which gets no
        // folder, is expected to lack user 4101.
        manager.AddShareInfo();
        manager.resetParameter();
        long next = manager.getNextDocId();
        manager.setId(next);
        manager.setDocsubject("Next");
        manager.setDoccreaterid(1);
        manager.AddDocInfo();
        manager.AddShareInfo();
        // The tenant is expected to be t1 although the manager was never given one.
        assertEquals("t1", docs.getById(next).getTenantKey());
        assertTrue(bean(DocShareClientService.class).getDocShares(next).stream().noneMatch(s -> s.getObjId() == 4101L));

        DocManager reader = bean(DocManager.class);
        // Reading before any id is set is expected to pass without an exception; only after setId
        // does getDocInfoById load the stored subject and folder.
        reader.getDocInfoById();
        reader.setId(id);
        reader.getDocInfoById();
        assertEquals("Plan", reader.getDocsubject());
        // getSeccategory2 is expected to return the folder id the document was stored with.
        assertEquals(folderId, reader.getSeccategory2());
        Document stored = docs.getById(id);
        // Stored values differ from the manager's inputs: doc type 2 reads back as DocType.office,
        // status "1" as 2, and the separate date 2024-01-02 and time 08:30:00 become one
        // createTime, formatted here as 2024-01-02 08:30.
        assertEquals(DocType.office, stored.getType());
        assertEquals(2, stored.getDocStatus());
        assertEquals("C-1", stored.getDocumentCode());
        assertEquals("2024-01-02 08:30", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(stored.getCreateTime()));
        assertTrue(bean(DocShareClientService.class).getDocShares(id).stream()
                .anyMatch(s -> "user".equals(s.getObjType()) && s.getObjId() == 4101L && s.getSecLevel() == 2));

        // copyDoc returns the copy's new id and also points reader at it, so later calls on reader
        // act on the copy; subject and HTML content carry over to the copy.
        long copyId = reader.copyDoc();
        assertNotEquals(id, copyId);
        assertEquals(copyId, reader.getId());
        assertEquals("Plan", docs.getById(copyId).getName());
        assertEquals("<p>body</p>", docs.getById(copyId).getContent());
    }

    @Test
    void newIdsAreDistinct() throws Exception {
        // Five id sources are expected to give five distinct values in one run: a set of size 5
        // with every value above zero shows no two collide and none is zero or negative.
        Set<Long> ids = new HashSet<>(Arrays.asList(new DocIdUpdate().getDocNewId(), new VersionIdUpdate().getVersionNewId(),
                bean(ImageFileIdUpdate.class).getImageFileNewId(), bean(DocImageManager.class).getNextDocImageFileId(),
                bean(DocManager.class).getNextEditionId()));
        assertEquals(5, ids.size());
        assertTrue(ids.stream().allMatch(i -> i > 0));
    }

    @Test
    void docImageManagerLinksListsAndDeletesFiles() throws Exception {
        // Two text files are uploaded by employee 1 and each is linked to a fresh document by its
        // own manager instance, one AddDocImageInfo call per file.
        long docId = newDoc("with files", folder("docs-images", null), 1);
        long f1 = DocFixture.file("a.txt", "one");
        long f2 = DocFixture.file("b.txt", "two");
        for (long f : new long[] {f1, f2}) {
            DocImageManager manager = bean(DocImageManager.class);
            manager.setDocid(docId);
            manager.setImagefileid(f);
            // The same name a.txt is passed for both files, yet the listing below expects b.txt
            // for the second, so the listed name follows the uploaded file and not this setter.
            manager.setImagefilename("a.txt");
            manager.setDocfiletype("2");
            manager.AddDocImageInfo();
        }
        DocImageManager list = bean(DocImageManager.class);
        list.setDocid(docId);
        list.selectDocImageInfo();
        List<String> seen = new ArrayList<>();
        // selectDocImageInfo loads the rows and next advances a cursor over them; the rows are
        // expected in link order, f1 then f2.
        while (list.next()) {
            seen.add(list.getImagefileid() + ":" + list.getImagefilename());
        }
        assertEquals(Arrays.asList(f1 + ":a.txt", f2 + ":b.txt"), seen);
        // A second select on the same instance after a new setDocid must replace the earlier rows:
        // the document without files yields no row although the previous select had one.
        DocImageManager reused = bean(DocImageManager.class);
        reused.setDocid(docId);
        reused.selectDocImageInfo();
        assertTrue(reused.next());
        reused.setDocid(newDoc("no files", folder("docs-images-none", null), 1));
        reused.selectDocImageInfo();
        assertFalse(reused.next());

        // After the loop the cursor of list has passed both rows; DeleteSingleDocImageInfo is
        // expected to remove exactly one of the two attachments and DeleteAllDocImageInfo the
        // remaining one.
        list.DeleteSingleDocImageInfo();
        assertEquals(1, docs.getAttachmentsByDocId(docId, "t1").getData().size());
        list.DeleteAllDocImageInfo();
        assertTrue(docs.getAttachmentsByDocId(docId, "t1").getData().isEmpty());
    }

    @Test
    void pjpegNamesGetTheirOwnType() {
        DocAttachment attachment = bean(DocAttachment.class);
        attachment.setFilename("photo.pjpeg");
        attachment.setDocfiletype("1");
        // The MIME type comes from the file name: a .pjpeg name gives image/pjpeg and a .jpeg name
        // image/jpeg, and an explicit setFiletype value such as x does not override either.
        assertEquals("image/pjpeg", attachment.getFiletype());
        attachment.setFiletype("x");
        assertEquals("image/pjpeg", attachment.getFiletype());
        attachment.setFilename("photo.jpeg");
        attachment.setFiletype("x");
        assertEquals("image/jpeg", attachment.getFiletype());
    }

    @Test
    void docComInfoCachesByDocumentId() throws Exception {
        long id = newDoc("cached name", folder("docs-cache", null), 1);
        String key = String.valueOf(id);
        DocComInfo info = bean(DocComInfo.class);
        // An empty key yields an empty name instead of a failure.
        assertEquals("", info.getDocname(""));
        assertEquals("cached name", info.getDocname(key));
        // The no-argument getDocCreaterid is also expected to give creator 1 here, and a new
        // document starts with status "0".
        assertEquals("1", info.getDocCreaterid());
        assertEquals("1", info.getDocCreaterid(key));
        assertEquals("0", info.getDocStatus(key));

        // Renaming through the service does not refresh this cache: the old name still comes back,
        // looked up with an equal but distinct String to show keys match by value, until
        // updateDocInfoCache reloads that entry.
        docs.updateDocumentProperty(id, Collections.singletonMap("name", "renamed"), me);
        assertEquals("cached name", info.getDocname(new String(key)));
        info.updateDocInfoCache(key);
        assertEquals("renamed", info.getDocname(key));
    }

    @Test
    void secCategoryComInfoReadsFolderSettings() {
        // Three nested folders; settings are saved on Sub only, so Dir shows the defaults.
        long lib = folder("Lib", null);
        long dir = folder("Dir", lib);
        long sub = folder("Sub", dir);
        Map<String, Object> settings = new HashMap<>();
        settings.put("interactiveSettingInfo", Collections.singletonMap("folderDocIsSubscribe", true));
        settings.put("basicFunctionsInfo", Collections.singletonMap("enableWaitToPublish", true));
        settings.put("basicInfo", Collections.singletonMap("defaultVirtualFolderList",
                Arrays.asList(Collections.singletonMap("id", "12"), Collections.singletonMap("id", "34"))));
        settings.put("openDocumentVersion", true);
        settings.put("enableApprovalWorkflow", true);
        settings.put("normalWorkflow", "wf-1");
        bean(FolderSettingsClientService.class).saveFolderSettings(me, sub, settings);

        SecCategoryComInfo info = bean(SecCategoryComInfo.class);
        // Each getter reads one saved setting of Sub: the subscription flag shows as orderable 1,
        // the wait-to-publish flag turns on needPubOperation, the virtual folder ids are joined
        // with commas, the version flag opens editions and the approval workflow makes needApprove
        // true, while needApprove with the extra argument 2 is expected false.
        assertEquals(1, info.getSecOrderable(sub));
        assertEquals(0, info.getSecOrderable(dir));
        assertTrue(info.needPubOperation(sub));
        assertEquals("12,34", info.getDummycata(sub));
        assertTrue(info.isEditionOpen(sub));
        assertFalse(info.isEditionOpen(dir));
        assertTrue(info.needApprove(sub));
        assertFalse(info.needApprove(sub, 2));
        // The path joins folder names with slashes from the top-level folder down; the boolean
        // decides whether Sub itself ends the path.
        assertEquals("Lib/Dir/Sub", info.getAllParentName(String.valueOf(sub), true));
        assertEquals("Lib/Dir", info.getAllParentName(String.valueOf(sub), false));
    }

    @Test
    void docDetailLogWritesOperationLog() throws Exception {
        long id = newDoc("logged", folder("docs-log", null), 1);
        // Two log writes on one DocDetailLog: resetParameter clears the fields between them, so
        // the document id is set again for the second write.
        DocDetailLog log = bean(DocDetailLog.class);
        log.setDocId(id);
        log.setDocSubject("logged");
        log.setClientAddress("127.0.0.1");
        log.setOperateUserid(1);
        log.setOperateType("22");
        log.setDocLogInfo();
        log.resetParameter();
        log.setDocId(id);
        log.setOperateType("1");
        log.setDocLogInfo();
        // getLogs is expected to return entries in the order written: the first, with type 22 and
        // the client address, maps to downloadAttachment, and the second, with type 1, to create
        // and carries tenant t1.
        List<DocumentLogParameter> entries = docs.getLogs(id);
        assertEquals(Arrays.asList(DocumentLog.downloadAttachment, DocumentLog.create),
                entries.stream().map(DocumentLogParameter::getDocumentLog).collect(Collectors.toList()));
        assertEquals("127.0.0.1", entries.get(0).getIp());
        assertEquals("t1", entries.get(1).getTenant_key());
    }

    @Test
    void receiveUnitNameAndDefaultTemplate() throws Exception {
        OdocReceiveUnit unit = new OdocReceiveUnit();
        unit.setReceiveUnitName("City Office");
        unit.setTenantKey("t1");
        long unitId = bean(OdocReceiveUnitRemoteService.class).saveReceiveUnit(unit);
        DocReceiveUnitComInfo units = bean(DocReceiveUnitComInfo.class);
        // The unit name is looked up by its id as a string; an empty id gives an empty name.
        assertEquals("City Office", units.getReceiveUnitName(String.valueOf(unitId)));
        assertEquals("", units.getReceiveUnitName(""));

        DocumentTmp template = new DocumentTmp();
        template.setName("red head");
        // A template saved with the last argument true is expected to be the one MouldManager
        // reports as default.
        long templateId = bean(DocTemplateClientService.class).saveTemplate(me, template, 0, true).getData().getId();
        assertEquals(templateId, bean(MouldManager.class).getDefaultMouldId());
    }

    @Test
    void folderDefaultShareIsSynchronisedToItsDocuments() throws Exception {
        long folderId = folder("docs-sync", null);
        long d1 = newDoc("s1", folderId, 1);
        long d2 = newDoc("s2", folderId, 1);
        Map<String, Object> share = new HashMap<>();
        share.put("objType", "all");
        share.put("secLevel", 1);
        // The default share is saved after both documents exist, so it reaches them only when
        // DoSynchronousDocShareBySec copies the folder's default shares onto the documents of the
        // folder named by its id string.
        bean(FolderSettingsClientService.class).saveFolderSettings(me, folderId,
                Collections.singletonMap(FolderSettingsClientService.FOLDER_DEFAULT_SHARE, Collections.singletonList(share)));
        ShareManageDocOperation operation = bean(ShareManageDocOperation.class);
        operation.setUserid(1);
        operation.DoSynchronousDocShareBySec(String.valueOf(folderId));
        for (long d : new long[] {d1, d2}) {
            assertTrue(bean(DocShareClientService.class).getDocShares(d).stream().anyMatch(s -> "all".equals(s.getObjType())));
        }
    }

    @Test
    void docExtUtilDeletesADocument() throws Exception {
        long id = newDoc("to delete", folder("docs-delete", null), 1);
        bean(DocExtUtil.class).deleteDoc(id);
        // After deleteDoc the cached status of the document is expected to read "8".
        assertEquals("8", bean(DocComInfo.class).getDocStatus(String.valueOf(id)));
    }

    @Test
    void docManagerNoRequestCreatesWithAndWithoutFiles() throws Exception {
        long folderId = folder("docs-norequest", null);
        Map<String, String> data = new HashMap<>();
        data.put("docsubject", "no request");
        data.put("doccreaterid", "1");
        data.put("docCreaterType", "1");
        data.put("seccategory", String.valueOf(folderId));
        DocManagerNoRequest manager = bean(DocManagerNoRequest.class);
        // UploadDocNoRequest takes each field as a string from the map and leaves the new
        // document's id on the manager.
        manager.UploadDocNoRequest(data);
        assertTrue(manager.getId() > 0);
        assertEquals("no request", docs.getById(manager.getId()).getName());

        long f1 = DocFixture.file("n1.txt", "n1");
        long f2 = DocFixture.file("n2.txt", "n2");
        // The same map gets a comma-separated list of file ids and goes to a new manager; the
        // attachments are expected back in the listed order.
        data.put("fileids", f1 + "," + f2);
        DocManagerNoRequest withFiles = bean(DocManagerNoRequest.class);
        withFiles.UploadDocNoRequest(data);
        WeaResult<List<FileObj>> files = docs.getAttachmentsByDocId(withFiles.getId(), "t1");
        assertEquals(Arrays.asList(f1, f2), files.getData().stream().map(FileObj::getId).collect(Collectors.toList()));
    }

    @Test
    void ftpClientListsTheFilesOfADirectory() throws Exception {
        FakeFtpServer server = new FakeFtpServer();
        // Port 0 lets the fake server pick a free port; getServerControlPort gives the real one
        // after start.
        server.setServerControlPort(0);
        server.addUserAccount(new UserAccount("demo", "secret", "/"));
        UnixFakeFileSystem fileSystem = new UnixFakeFileSystem();
        // The subdirectory old and the top-level top.txt must not appear in the listing of
        // /image/images, which is expected to hold just the two files.
        fileSystem.add(new DirectoryEntry("/image/images/old"));
        fileSystem.add(new FileEntry("/image/images/a.png", "a"));
        fileSystem.add(new FileEntry("/image/images/b.png", "b"));
        fileSystem.add(new FileEntry("/top.txt", "t"));
        server.setFileSystem(fileSystem);
        server.start();
        try {
            FtpClientUtil ftp = bean(FtpClientUtil.class);
            ftp.setServer("127.0.0.1");
            ftp.setPort(server.getServerControlPort());
            ftp.setUserName("demo");
            ftp.setUserPassword("secret");
            assertEquals(new HashSet<>(Arrays.asList("a.png", "b.png")), new HashSet<>(ftp.getFileNameList("/image/images")));
            // A missing directory gives an empty list rather than an exception.
            assertTrue(ftp.getFileNameList("/image/missing").isEmpty());
            // A raw socket opens one new session; polling up to 250 times 20 ms, about five
            // seconds, until exactly one session exists checks that the earlier listings left no
            // session open.
            try (java.net.Socket probe = new java.net.Socket("127.0.0.1", server.getServerControlPort())) {
                for (int i = 0; i < 250 && server.numberOfSessions() != 1; i++) {
                    Thread.sleep(20);
                }
                assertEquals(1, server.numberOfSessions());
            }

            // Bad credentials also give an empty list; the server is stopped in finally so its
            // port is released even when an assertion fails.
            FtpClientUtil wrong = bean(FtpClientUtil.class);
            wrong.setServer("127.0.0.1");
            wrong.setPort(server.getServerControlPort());
            wrong.setUserName("demo");
            wrong.setUserPassword("bad");
            assertTrue(wrong.getFileNameList("/image/images").isEmpty());
        } finally {
            server.stop();
        }
    }
}
