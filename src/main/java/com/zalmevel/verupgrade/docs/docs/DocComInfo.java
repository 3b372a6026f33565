/*
 * Looks up documents through the remote DocClientService and keeps the last one fetched in a
 * one-entry cache keyed by its id string. addDocInfoCache fills the cache, and getDocname and the
 * no-argument getDocCreaterid read from it, while the id-taking getDocCreaterid and getDocStatus
 * fetch a fresh document each time and leave the cache alone. removeDocCache and
 * deleteDocInfoCache empty it. Keys are decimal strings: null or empty keys are logged and
 * skipped, and non-numeric keys make Long.parseLong throw NumberFormatException to the caller.
 */
package com.zalmevel.verupgrade.docs.docs;

import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.domain.Document;
import com.zalmevel.teams.client.doc.remote.DocClientService;
import com.zalmevel.teams.domain.user.SimpleEmployee;

import java.io.Serializable;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class DocComInfo implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(com.zalmevel.verupgrade.docs.docs.DocComInfo.class);
    private static Logger logger = LoggerFactory.getLogger(com.zalmevel.verupgrade.docs.docs.DocComInfo.class);
    /**
     * The cached document and the key it was loaded for; both are reset together to null and "".
     */
    private Document document = null;
    private String e10id = "";

    @RpcReference
    DocClientService docClientService;


    /**
     * Returns true whether or not anything was loaded; a valid key replaces the cache with the
     * fetched document.
     */
    public boolean addDocInfoCache(String key) {
        Optional<Long> optionalKey = Optional.ofNullable(key)
                .filter(s -> !s.isEmpty())
                .map(Long::parseLong);
        if (optionalKey.isPresent()){
            e10id = key;
            document = docClientService.getById(Long.parseLong(e10id));
        } else {
            logger.info("addDocInfoCache --- key is empty or null. ");
        }
        return true;
    }

    public String getDocname(String key) {
        String docname = "";

        // Reloads only when the key differs from the cached one or nothing is cached, so repeated
        // calls with "42" make one remote call.
        if (!e10id.equals(key) || document == null) {
            addDocInfoCache(key);
        }
        docname = document == null ? "" : document.getName();

        return docname;
    }

    /**
     * Reads the cached document, so a document must have been loaded first; a document without a
     * creator yields "-1".
     */
    public String getDocCreaterid() {
        Optional<SimpleEmployee> creator = Optional.ofNullable(document.getCreator());
        return creator.map(SimpleEmployee::getEmployeeId).orElse(-1L).toString();
    }

    /**
     * Fetches the document fresh without touching the cache; a null or empty id yields "-1".
     */
    public String getDocCreaterid(String docid) {
        Optional<Long> optionalKey = Optional.ofNullable(docid)
                .filter(s -> !s.isEmpty())
                .map(Long::parseLong);
        if (optionalKey.isPresent()){
            Document newDocument = docClientService.getById(Long.parseLong(docid));
            Optional<SimpleEmployee> creator = Optional.ofNullable(newDocument.getCreator());
            return creator.map(SimpleEmployee::getEmployeeId).orElse(-1L).toString();
        } else {
            logger.info("getDocCreaterid --- docId is empty or null. ");
        }
        return "-1";
    }

    public String getDocStatus(String docId) {
        Optional<Long> optionalKey = Optional.ofNullable(docId)
                .filter(s -> !s.isEmpty())
                .map(Long::parseLong);
        if (optionalKey.isPresent()){
            Document document = docClientService.getById(Long.parseLong(docId));
            // The remote status is translated by getE9DocStatus; a null or empty id yields "2".
            return getE9DocStatus(document.getDocStatus());
        } else {
            logger.info("getDocStatus --- docId is empty or null. ");
        }
        return "2";
    }

    // 将E10文档状态转换为E9状态码
    private String getE9DocStatus(int e10DocStatus) {
        // Maps each status 0 to 7 to a fixed code, for example 3 gives "6" and 7 gives "3"; any
        // other value falls through to "2", the same as status 2.
        switch (e10DocStatus) {
            case 0:
                return "8";
            case 1:
                return "0";
            case 2:
                return "2";
            case 3:
                return "6";
            case 4:
                return "7";
            case 5:
                return "5";
            case 6:
                return "9";
            case 7:
                return "3";
            default:
                break;
        }
        return "2";
    }

    public void updateDocInfoCache(String key) {
        addDocInfoCache(key);
    }

    public synchronized int getEdition(int docEditionId) {
        // Returns -1 whatever edition id is passed.
        return -1;
    }

    public void removeDocCache() {
        document = null;
        e10id = "";
    }

    public void deleteDocInfoCache(String key) {
        // The key must not be null, since equals is called on it; a key other than the cached one
        // leaves the cache and only logs.
        if (key.equals(e10id)) {
            document = null;
            e10id = "";
        } else {
            log.info("no find this docid :" + key);
        }
    }
}
