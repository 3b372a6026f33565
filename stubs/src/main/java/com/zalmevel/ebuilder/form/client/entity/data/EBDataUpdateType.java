// Stand-in for the platform class com.zalmevel.ebuilder.form.client.entity.data.EBDataUpdateType: how records to update are found (ids: by their id).
package com.zalmevel.ebuilder.form.client.entity.data;

public enum EBDataUpdateType {
    ids
}
