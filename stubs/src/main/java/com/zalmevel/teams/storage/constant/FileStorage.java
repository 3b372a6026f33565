// Stand-in for the platform class com.zalmevel.teams.storage.constant.FileStorage: the kinds of file storage; here only the local store.
package com.zalmevel.teams.storage.constant;

public enum FileStorage {
    LOCAL_STORE("local");

    private final String storageKey;

    FileStorage(String storageKey) {
        this.storageKey = storageKey;
    }

    public String getStorageKey() {
        return storageKey;
    }
}
