/*
 * Drives the document API services end to end: saving documents from a file or from a
 * request-style parameter map, granting shares of each target kind and reading back permission
 * flags, deleting, base64 upload and secret-level changes, download id handling, and copy and move
 * with folder ancestry. A shared author user and DocClientService are set up once in start, and
 * the folder and doc helpers build fresh folders and documents so each test works on its own data.
 * Tests that act as the reader switch with DocFixture.use and switch back in finally, so later
 * calls run as the author again even if an assertion fails.
 */
package com.zalmevel.verupgrade.api.doc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.teams.client.doc.domain.Document;
import com.zalmevel.teams.client.doc.domain.FolderCreation;
import com.zalmevel.teams.client.doc.remote.DocClientService;
import com.zalmevel.teams.client.doc.remote.DocShareClientService;
import com.zalmevel.teams.client.doc.remote.FolderClientService;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.api.doc.detail.service.DocAccService;
import com.zalmevel.verupgrade.api.doc.detail.service.DocSaveService;
import com.zalmevel.verupgrade.api.doc.detail.service.DocViewPermission;
import com.zalmevel.verupgrade.api.doc.detail.util.DocDownloadCheckUtil;
import com.zalmevel.verupgrade.api.doc.detail.util.DocSecretLevelUtil;
import com.zalmevel.verupgrade.api.doc.mobile.systemDoc.util.SystemDocUtil;
import com.zalmevel.verupgrade.api.doc.multi.service.DocCopyMoveService;
import com.zalmevel.verupgrade.api.doc.search.service.DocShareService;
import com.zalmevel.verupgrade.api.doc.search.service.OperateService;
import com.zalmevel.verupgrade.api.doc.search.util.CategoryTree;
import com.zalmevel.verupgrade.api.doc.search.util.DocShareUtil;
import com.zalmevel.verupgrade.docs.DocFixture;
import com.zalmevel.verupgrade.hrm.User;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ApiDocTest {
    /**
     * Both ids serve as employee ids and as user ids; READER is registered with 942 as its third
     * argument, the same id the department share targets later.
     */
    static final long AUTHOR = 9411L;
    static final long READER = 9412L;
    static DocClientService docs;
    static User author;

    @BeforeAll
    static void start() {
        // Starts the fixture as AUTHOR, the identity that the finally blocks return to.
        DocFixture.startAs(AUTHOR);
        DocFixture.employee(AUTHOR, "api." + AUTHOR, 941L);
        DocFixture.employee(READER, "api." + READER, 942L);
        docs = I18nContextUtil.getBean(DocClientService.class);
        author = new User(AUTHOR);
    }

    static long folder(String name, Long parent) {
        FolderCreation creation = new FolderCreation();
        creation.setName(name);
        creation.setParentFolderId(parent);
        // A null parent makes a top-level folder; getData().getId() assumes the creation call
        // returned data.
        return I18nContextUtil.getBean(FolderClientService.class).createFolder(creation, AUTHOR, "t1").getData().getId();
    }

    static long doc(String name, long folderId) {
        Document document = new Document();
        document.setName(name);
        document.setCreator(new SimpleEmployee(AUTHOR));
        document.setFolder(I18nContextUtil.getBean(FolderClientService.class).getById(folderId));
        // The folder is set as the fetched folder object rather than an id; the new document id is
        // returned.
        return docs.create(document).getId();
    }

    @Test
    void savesDocumentsFromAFileAndFromParameters() throws Exception {
        long folderId = folder("api-save", null);
        DocSaveService save = I18nContextUtil.getBean(DocSaveService.class);
        long fileId = DocFixture.file("report.pdf", "pdf bytes");
        // The document is named after the file without its extension (report.pdf gives report),
        // and that file becomes its first attachment.
        long fromFile = save.accForDoc(folderId, fileId, author);
        assertEquals("report", docs.getById(fromFile).getName());
        assertEquals(fileId, docs.getAttachmentsByDocId(fromFile, "t1").getData().get(0).getId());
        // Folder id 0 is refused with -1 instead of an exception.
        assertEquals(-1, save.accForDoc(0, fileId, author));

        Map<String, String> params = new HashMap<>();
        params.put("seccategory", String.valueOf(folderId));
        params.put("docSubject", "from params");
        params.put("keyword", "kw");
        params.put("secretLevel", "3");
        params.put("ownerid", String.valueOf(READER));
        params.put("doccontent", "<b>c</b>");
        params.put("fileids", String.valueOf(DocFixture.file("p.txt", "p")));
        // doSave takes the folder from seccategory and the file ids as a comma list; success is
        // status 1 with api_status true, and ownerid ends up as the document's author.
        Map<String, Object> saved = save.doSave(author, params, "127.0.0.1");
        assertEquals(1, saved.get("status"));
        assertEquals(true, saved.get("api_status"));
        Document created = docs.getById((Long) saved.get("docid"));
        assertEquals("from params", created.getName());
        assertEquals(3, created.getSecLevel());
        assertEquals(READER, created.getAuthor().getEmployeeId());
        assertEquals(1, docs.getAttachmentsByDocId(created.getId(), "t1").getData().size());

        // docid is removed again before the last call, so the -1 there comes from the missing
        // seccategory alone.
        params.put("docid", String.valueOf(created.getId()));
        assertEquals(false, save.doSave(author, params, "127.0.0.1").get("api_status"));
        params.remove("docid");
        params.remove("seccategory");
        assertEquals(-1, save.doSave(author, params, "127.0.0.1").get("status"));
    }

    @Test
    void addsSharesOfEachKindAndAnswersPermissions() throws Exception {
        long folderId = folder("api-share", null);
        long d1 = doc("shared 1", folderId);
        long d2 = doc("shared 2", folderId);
        DocViewPermission permission = I18nContextUtil.getBean(DocViewPermission.class);
        DocFixture.use(READER);
        try {
            // Before any share the reader cannot read d1, so the true values below come from the
            // share added next.
            assertFalse(permission.getShareLevel(d1, null, false).get("read"));
            // The fully qualified name avoids a clash with the imported search.util DocShareUtil;
            // both doc ids go in one comma list, and the expected flags show this share grants
            // read, edit and download but not delete or control.
            com.zalmevel.verupgrade.docs.share.DocShareUtil.addDocShare(author, d1 + "," + d2, "1", String.valueOf(READER), "0", "2");
            Map<String, Boolean> level = permission.getShareLevel(d1, null, false);
            assertTrue(level.get("read") && level.get("edit") && level.get("download"));
            assertFalse(level.get("delete") || level.get("control"));
            // d2 was in the same comma list, so it is shared as well.
            assertTrue(permission.getShareLevel(d2, null, true).get("read"));
        } finally {
            DocFixture.use(AUTHOR);
        }

        Map<String, String> dept = new HashMap<>();
        dept.put(DocShareService.OBJ_TYPE, "3");
        dept.put(DocShareService.OBJ_ID, "942");
        dept.put(DocShareService.SEC_LEVEL, "3");
        // The department share is built from the service's key constants; docSave answers 1 on
        // success.
        assertEquals(1, DocShareUtil.docSave(author, d1, dept, true));
        DocShareService shares = I18nContextUtil.getBean(DocShareService.class);
        // The subcompany ids 5,6 are a comma list, and each becomes its own share, as the expected
        // set below shows.
        shares.addShareForSubCompany(author, d1, "5,6", 1, 0, 100, true, false);
        shares.addShareForRole(author, d1, "7", 1, 2, 0, 100, false);
        shares.addShareForGroup(author, d1, "8", 1, 0, 100, false);
        shares.addShareForAll(author, d1, 1, 0, 100, false);
        // Shares are reduced to type:id strings in a set, so order and duplicates don't matter;
        // the all-users share has no object id and shows as all:null.
        Set<String> kinds = I18nContextUtil.getBean(DocShareClientService.class).getDocShares(d1).stream()
                .map(s -> s.getObjType() + ":" + s.getObjId()).collect(Collectors.toSet());
        assertEquals(new HashSet<>(List.of("user:" + READER, "department:942", "subcompany:5", "subcompany:6", "role:7", "group:8", "all:null")), kinds);
        DocFixture.use(READER);
        try {
            // After the extra shares the reader also has control on d1, which the user share alone
            // did not give.
            assertTrue(permission.getShareLevel(d1, null, false).get("control"));
        } finally {
            DocFixture.use(AUTHOR);
        }
    }

    @Test
    void deletesDocuments() throws Exception {
        long folderId = folder("api-delete", null);
        String ids = doc("del 1", folderId) + "," + doc("del 2", folderId);
        OperateService operate = I18nContextUtil.getBean(OperateService.class);
        // Deleting the same ids twice: the second call finds them already gone and answers -1.
        assertEquals(1, operate.deleteDoc(author, ids, "127.0.0.1").get("status"));
        assertEquals(-1, operate.deleteDoc(author, ids, "127.0.0.1").get("status"));

        SystemDocUtil system = I18nContextUtil.getBean(SystemDocUtil.class);
        assertEquals(true, system.deleteDoc(String.valueOf(doc("del 3", folderId)), author).get("api_status"));
        // A non-numeric id gives api_status false rather than throwing.
        assertEquals(false, system.deleteDoc("not a number", author).get("api_status"));
    }

    @Test
    void uploadsBase64AndChangesSecretLevels() throws Exception {
        // The text is base64-encoded here so the round trip can be checked by reading the stored
        // bytes back.
        long fileId = I18nContextUtil.getBean(DocAccService.class)
                .getFileByBase64(Base64.getEncoder().encodeToString("base64 text".getBytes(StandardCharsets.UTF_8)), "b.txt");
        assertEquals("base64 text", DocFixture.read(fileId));

        // Level and validity go in as strings and come back from the file record as an int and a
        // string.
        assertTrue(DocSecretLevelUtil.modifyFileSecretLevel(String.valueOf(fileId), "2", "2030-01-01"));
        FileObj file = I18nContextUtil.getBean(FileClientService.class).getById(fileId);
        assertEquals(2, file.getSecretLevel());
        assertEquals("2030-01-01", file.getSecretLevelValidity());
        // File id 1 was not created by this test, and with an empty validity the call returns
        // false.
        assertFalse(DocSecretLevelUtil.modifyFileSecretLevel("1", "2", ""));

        long docId = doc("secret", folder("api-secret", null));
        assertTrue(DocSecretLevelUtil.modifyDocSecretLevel(String.valueOf(docId), "4", "2031-01-01"));
        assertEquals(4, docs.getById(docId).getSecLevel());
    }

    @Test
    void encodesDownloadFileIds() {
        // For a plain id both checkPermission overloads hand the id back unchanged, the second
        // even with a null request; getDownloadfileidstr keeps a comma list as it is.
        assertEquals("123", DocDownloadCheckUtil.checkPermission("123", author));
        assertEquals("123", DocDownloadCheckUtil.checkPermission("123", (javax.servlet.http.HttpServletRequest) null, null));
        assertEquals("1,2", DocDownloadCheckUtil.getDownloadfileidstr("1,2"));
    }

    @Test
    void copiesAndMovesDocumentsAndFindsTheFolderAncestor() throws Exception {
        long lib = folder("api-lib", null);
        long source = folder("api-source", lib);
        long target = folder("api-target", source);
        long d1 = doc("copy me", source);
        long d2 = doc("move me", source);
        String[] one = {String.valueOf(d1)};
        // Target is a new empty folder, so after the copy it holds exactly one document, named
        // like the source.
        assertEquals(1, DocCopyMoveService.doCopyOrMove(author, one, source, target, null, "127.0.0.1", "copy").get("status"));
        List<String> inTarget = docs.getDocIdsInFolder(target).stream().map(id -> docs.getById(id).getName()).collect(Collectors.toList());
        assertEquals(List.of("copy me"), inTarget);
        // The move changes d2's folder to target; an empty client address string is accepted.
        assertEquals(1, DocCopyMoveService.doCopyOrMove(author, new String[] {String.valueOf(d2)}, source, target, null, "", "move").get("status"));
        assertEquals(target, docs.getById(d2).getFolder().getId());
        // A negative target folder id makes the move fail with -1.
        assertEquals(-1, DocCopyMoveService.doCopyOrMove(author, one, source, -5, null, "", "move").get("status"));

        List<Long> ancestors = new ArrayList<>();
        // getAncestryIdById fills the list it is given rather than returning one; for target,
        // whose parent is source, which sits under lib, the list holds only source.
        CategoryTree.getAncestryIdById(target, ancestors);
        assertEquals(List.of(source), ancestors);
    }
}
