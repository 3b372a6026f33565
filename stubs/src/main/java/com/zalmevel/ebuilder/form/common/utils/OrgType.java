// Stand-in for the platform class com.zalmevel.ebuilder.form.common.utils.OrgType: the kind of organisation a share goes to.
package com.zalmevel.ebuilder.form.common.utils;

public enum OrgType {
    employee
}
