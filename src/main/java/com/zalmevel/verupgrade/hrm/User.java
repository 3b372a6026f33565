/*
 * Holds one employee's profile and session attributes, filled from the ResourceComInfo bean by the
 * long-id constructor or by getUser(long). Both paths copy the same fields, raise the stored
 * language to at least 7, and leave several fields as empty strings. When the readonly flag is
 * set, six identity setters log the attempted change and keep the old value. Static synchronized
 * helpers keep per-uid language maps shared by all instances, while getUserLang reads through
 * I18nLanguageUtil instead. A static helper derives short uppercase initials from a name.
 */
package com.zalmevel.verupgrade.hrm;

import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nLanguageUtil;
import com.zalmevel.verupgrade.general.BaseBean;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.resource.ResourceComInfo;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class User implements Serializable {

    private static final long serialVersionUID = -2076338128067456404L;
    /**
     * Looked up from the application context when the object is built. If the lookup returns null,
     * the long-id constructor leaves every profile field at its default and getUser returns a
     * blank User.
     */
    private ResourceComInfo rci;
    // 内部属性
    long uid;
    String loginid = ""; // 登录名
    String pwd = ""; // 密码
    String firstname = ""; // 名
    String lastname = ""; // 姓
    String aliasname = ""; // 别名
    String title = ""; // 头衔
    String titlelocation = ""; // 头衔国家
    String sex = ""; // 性别
    String telephone = ""; // 电话
    String mobile = ""; // 移动电话
    String mobilecall = ""; // 交换电话分机
    String email = ""; // 电子邮件
    String countryid = ""; // 国家
    String locationid = ""; // 工作地点
    String resourcetype = ""; // 资源类型
    String startdate = ""; // 受雇开始日期
    String enddate = ""; // 受雇结束日期
    String contractdate = ""; // 合同开始日期
    String jobtitle = ""; // 职务
    String jobgroup = ""; // 职务组
    String jobactivity = ""; // 职务活动
    String joblevel = ""; // 职务等级
    /**
     * Kept as a raw string; getSeclevel substitutes "0" when it is null or blank.
     */
    String seclevel = ""; // 安全等级
    /**
     * When loaded from the resource cache this is never below 7; see the floor in the constructor
     * and getUser.
     */
    int language; // 首选语言
    long subcompany1; // 分部
    long subcompany2; // 子分部
    long subcompany3; // 子分部
    long subcompany4; // 子分部
    long department; // 部门
    String costcenterid = ""; // 成本中心
    String managerid = ""; // 经理
    String assistantid = ""; // 助手
    String purchaselimit = ""; // 最大采购限制
    String currencyid = ""; // 货币
    String lastlogindate = ""; // 最后登录日期
    String receiveaddress = ""; // 接收地址
    String postcode = ""; // 邮编
    String remark = ""; // 说明
    private String loginip = "";
    int needusb = 0; // 是否需要usb认证
    String serial = ""; // usb认证码
    // CRM
    int province;
    int city;
    int agent;
    int type;
    int status;
    int parentid;
    String logintype;
    String account;
    String adReturnInfo;

    //多租户支持
    String tenantKey;

    public String getTenantKey() {
        return tenantKey;
    }

    public void setTenantKey(String tenantKey) {
        this.tenantKey = tenantKey;
    }

    /**
     * 设置用户信息是否只读
     */
    private boolean readonly;

    public boolean isReadonly() {
        return readonly;
    }

    /**
     * Only setUid, setLoginid, setPwd, setFirstname, setLastname and setLogintype check this flag.
     * Every other setter, including setIsAdmin and setTenantKey, still writes while it is true.
     */
    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    private boolean isAdmin = false;//标识是否是系统管理员

    private static ConcurrentHashMap<Integer, User> htUsers = new ConcurrentHashMap<Integer, User>();

    /**
     * Static and shared by every instance and thread. Among the shown methods, only setUserLang
     * and setUserLang2 write it, and both hold the class lock.
     */
    private static ConcurrentHashMap<Integer, Integer> userLang = new ConcurrentHashMap<Integer, Integer>();

    /**
     * Written only by setUserLang4cus, which stores without comparing against a previous value.
     */
    private static ConcurrentHashMap<Integer, Integer> userLang4cus = new ConcurrentHashMap<Integer, Integer>();

    private static boolean disableSyncLang = false;
    private boolean useAttrLanguage = false;

    /**
     * Synchronized on the class, so a change waits for any static language setter already running.
     */
    public static synchronized void changeSycnLangStat(boolean stat) {
        disableSyncLang = stat;
    }

    /**
     * Check-then-store under the class lock: an absent entry counts as -1. The new id is stored
     * only if it differs and its string form is in the active language list. Example: uid 5 holds
     * 8; calling with 8 changes nothing, and calling with 9 stores 9 only if "9" is active.
     */
    public synchronized static void setUserLang(int uid, int language) {
        //判断如果系统语言库人员语言则同步
        int langid = -1;
        if (userLang.get(uid) != null) {
            langid = userLang.get(uid);
        }
        if (langid != language) {
            List<String> activeLanguageIds = Util.getActiveLanguageIds();
            if (activeLanguageIds.contains(language + "")) {
                userLang.put(uid, language);
            }
        }
    }

    /**
     * Same logic as setUserLang: skip when the stored id already equals lang, otherwise store it
     * only if it is an active language.
     */
    public synchronized static void setUserLang2(int uid, int lang) {
        //判断如果系统语言库人员语言则同步
        int langid = -1;
        if (userLang.get(uid) != null) {
            langid = userLang.get(uid);
        }
        if (langid != lang) {
            List<String> activeLanguageIds = Util.getActiveLanguageIds();
            if (activeLanguageIds.contains(lang + "")) {
                userLang.put(uid, lang);
            }
        }
    }

    /**
     * Overwrites the entry whenever the language is active, even if it is unchanged.
     */
    public synchronized static void setUserLang4cus(int uid, int language) {
        //判断如果系统语言库人员语言则同步
        List<String> activeLanguageIds = Util.getActiveLanguageIds();
        if (activeLanguageIds.contains(language + "")) {
            userLang4cus.put(uid, language);
        }
    }

    /**
     * Does not read userLang or userLang4cus; the id comes entirely from I18nLanguageUtil for the
     * given uid.
     */
    public static int getUserLang(long uid) {
        return I18nLanguageUtil.getLangId(uid);
    }

    /**
     * Leaves every profile field at its declared default. getUser(long) uses this constructor and
     * then fills the new instance itself.
     */
    public User() {
        rci = I18nContextUtil.getBean(ResourceComInfo.class);
    }

    /**
     * userid init user
     *
     * @param userid
     */
    public User(long userid) {
        rci = I18nContextUtil.getBean(ResourceComInfo.class);
        // The resource cache is queried by string id, so 1024 becomes "1024" for every lookup
        // below.
        String tempuserid = userid + "";
        if (rci != null) {
            // A new instance has readonly false, so the guarded setters here always store their
            // values.
            setUid(userid);
            setLoginid(rci.getLoginID(tempuserid));
            setFirstname(rci.getFirstname(tempuserid));
            setLastname(rci.getLastname(tempuserid));
            // Alias, title and title location are not taken from the cache and are reset to empty
            // strings.
            setAliasname("");
            setTitle("");
            setTitlelocation("");
            setSex(rci.getSex(tempuserid));
            setPwd(rci.getPWD(tempuserid));
            // The cached system language is parsed with default 7 and raised to 7 if lower.
            // Example: "0" or an unparsable value gives 7, while "8" stays 8.
            int languageidweaver = Util.getIntValue(rci.getSystemLanguage(tempuserid), 7);//取用户的系统语言
            if (languageidweaver < 7) {//小于7时取7
                languageidweaver = 7;
            }
            setLanguage(languageidweaver);// 首选语言
            setTelephone(rci.getTelephone(tempuserid));
            setMobile(rci.getMobile(tempuserid));
            setMobilecall(rci.getMobileCall(tempuserid));
            setEmail(rci.getEmail(tempuserid));
            setCountryid(rci.getCountryId(tempuserid));
            setLocationid(rci.getLocationid(tempuserid));
            setResourcetype(rci.getResourcetype(tempuserid));
            setStartdate(rci.getStartDate(tempuserid));
            setEnddate(rci.getEndDate(tempuserid));
            setContractdate("");
            setJobtitle(rci.getJobTitle(tempuserid));
            setJobgroup("");
            setJobactivity("");
            setJoblevel(rci.getJoblevel(tempuserid));
            setSeclevel(rci.getSeclevel(tempuserid));
            // These ids are parsed as long with default 0. Subcompanies 2 to
            // 4 are never read from the cache here.
            setUserDepartment(Util.getLongValue(rci.getDepartmentID(tempuserid), 0L));
            setUserSubCompany1(Util.getLongValue(rci.getSubCompanyID(tempuserid), 0L));
            setUserSubCompany2(Util.getIntValue("", 0));
            setUserSubCompany3(Util.getIntValue("", 0));
            setUserSubCompany4(Util.getIntValue("", 0));
            setManagerid(rci.getManagerID(tempuserid));
            setAssistantid(rci.getAssistantID(tempuserid));
            setPurchaselimit("");
            setCurrencyid("");
            // The cache's account type becomes the login type, which is one of the
            // readonly-guarded fields.
            setLogintype(rci.getAccountType(tempuserid));//用户类型
            setAccount("");
            // Admin status and tenant key use unguarded setters and are copied exactly as the
            // cache reports them.
            setIsAdmin(rci.isAdmin(tempuserid));//是否系统管理员
            setTenantKey(rci.getTenantKey(tempuserid));
        }
    }

    /**
     * repalce init user method by getUser(userid)
     *
     * @param userid
     * @return
     */
    public User getUser(long userid) {
        // Lookups use this instance's rci, not the bean fetched by the new User. If this.rci is
        // null, the returned User has only its declared defaults. The field mapping, including the
        // language floor of 7, matches the long-id constructor.
        User user = new User();
        String tempuserid = userid + "";
        if (rci != null) {
            user.setUid(userid);
            user.setLoginid(rci.getLoginID(tempuserid));
            user.setFirstname(rci.getFirstname(tempuserid));
            user.setLastname(rci.getLastname(tempuserid));
            user.setAliasname("");
            user.setTitle("");
            user.setTitlelocation("");
            user.setSex(rci.getSex(tempuserid));
            user.setPwd(rci.getPWD(tempuserid));
            // Same parse-with-default-7 and floor-of-7 rule as the constructor, e.g. "3" becomes
            // 7.
            int languageidweaver = Util.getIntValue(rci.getSystemLanguage(tempuserid), 7);//取用户的系统语言
            if (languageidweaver < 7) {//小于7时取7
                languageidweaver = 7;
            }
            user.setLanguage(languageidweaver);// 首选语言
            user.setTelephone(rci.getTelephone(tempuserid));
            user.setMobile(rci.getMobile(tempuserid));
            user.setMobilecall(rci.getMobileCall(tempuserid));
            user.setEmail(rci.getEmail(tempuserid));
            user.setCountryid(rci.getCountryId(tempuserid));
            user.setLocationid(rci.getLocationid(tempuserid));
            user.setResourcetype(rci.getResourcetype(tempuserid));
            user.setStartdate(rci.getStartDate(tempuserid));
            user.setEnddate(rci.getEndDate(tempuserid));
            user.setContractdate("");
            user.setJobtitle(rci.getJobTitle(tempuserid));
            user.setJobgroup("");
            user.setJobactivity("");
            user.setJoblevel(rci.getJoblevel(tempuserid));
            user.setSeclevel(rci.getSeclevel(tempuserid));
            // As in the constructor, these ids are parsed as long with default 0L.
            user.setUserDepartment(Util.getLongValue(rci.getDepartmentID(tempuserid), 0L));
            user.setUserSubCompany1(Util.getLongValue(rci.getSubCompanyID(tempuserid), 0L));
            user.setUserSubCompany2(Util.getLongValue("", 0L));
            user.setUserSubCompany3(Util.getLongValue("", 0L));
            user.setUserSubCompany4(Util.getLongValue("", 0L));
            user.setManagerid(rci.getManagerID(tempuserid));
            user.setAssistantid(rci.getAssistantID(tempuserid));
            user.setPurchaselimit("");
            user.setCurrencyid("");
            user.setLogintype(rci.getAccountType(tempuserid));//用户类型
            user.setAccount("");
            user.setIsAdmin(rci.isAdmin(tempuserid));//是否系统管理员
            user.setTenantKey(rci.getTenantKey(tempuserid));
        }
        return user;
    }

    // set method
    public void setUid(long key) {
        // While readonly, uid is not changed; the attempt is only logged with the old and new ids.
        if (readonly) {
            printStackTrace("uid", uid, key);
        } else {
            uid = key;
        }
    }

    public void setLoginid(String key) {
        if (readonly) {
            // Fixed masks are logged in place of the values, so neither the old nor the new login
            // name reaches the log.
            printStackTrace("loginid", "***", "****");
        } else {
            loginid = key;
        }
    }

    public void setPwd(String pwd) {
        if (readonly) {
            // As with loginid, masks are logged so no password value is written.
            printStackTrace("pwd", "***", "****");
        } else {
            this.pwd = pwd;
        }
    }

    public void setFirstname(String key) {
        if (readonly) {
            printStackTrace("firstname", firstname, key);
        } else {
            firstname = key;
        }
    }

    public void setLastname(String key) {
        if (readonly) {
            printStackTrace("lastname", lastname, key);
        } else {
            lastname = key;
        }
    }

    /**
     * From here on, setters store directly and ignore readonly, unless they check it themselves.
     */
    public void setAliasname(String key) {
        aliasname = key;
    }

    public void setTitle(String key) {
        title = key;
    }

    public void setTitlelocation(String key) {
        titlelocation = key;
    }

    public void setSex(String key) {
        sex = key;
    }

    public void setEmail(String key) {
        email = key;
    }

    public void setLanguage(int key) {
        language = key;
    }

    public void setTelephone(String key) {
        telephone = key;
    }

    public void setMobile(String key) {
        mobile = key;
    }

    public void setMobilecall(String key) {
        mobilecall = key;
    }

    public void setCountryid(String key) {
        countryid = key;
    }

    public void setLocationid(String key) {
        locationid = key;
    }

    public void setResourcetype(String key) {
        resourcetype = key;
    }

    public void setStartdate(String key) {
        startdate = key;
    }

    public void setEnddate(String key) {
        enddate = key;
    }

    public void setContractdate(String key) {
        contractdate = key;
    }

    public void setJobtitle(String key) {
        jobtitle = key;
    }

    public void setJobgroup(String key) {
        jobgroup = key;
    }

    public void setJobactivity(String key) {
        jobactivity = key;
    }

    public void setJoblevel(String key) {
        joblevel = key;
    }

    public void setSeclevel(String key) {
        seclevel = key;
    }

    public void setUserSubCompany1(long key) {
        subcompany1 = key;
    }

    public void setUserSubCompany2(long key) {
        subcompany2 = key;
    }

    public void setUserSubCompany3(long key) {
        subcompany3 = key;
    }

    public void setUserSubCompany4(long key) {
        subcompany4 = key;
    }

    public void setUserDepartment(long key) {
        department = key;
    }

    public void setCostcenterid(String key) {
        costcenterid = key;
    }

    public void setManagerid(String key) {
        managerid = key;
    }

    public void setAssistantid(String key) {
        assistantid = key;
    }

    public void setPurchaselimit(String key) {
        purchaselimit = key;
    }

    public void setCurrencyid(String key) {
        currencyid = key;
    }

    public void setLastlogindate(String key) {
        lastlogindate = key;
    }

    public void setReceiveaddress(String key) {
        receiveaddress = key;
    }

    public void setPostcode(String key) {
        postcode = key;
    }

    public void setRemark(String key) {
        remark = key;
    }

    public void setProvince(int key) {
        province = key;
    }

    public void setCity(int key) {
        city = key;
    }

    public void setAgent(int key) {
        agent = key;
    }

    public void setType(int key) {
        type = key;
    }

    public void setStatus(int key) {
        status = key;
    }

    public void setParentid(int key) {
        parentid = key;
    }

    /**
     * Guarded like the identity fields; while readonly, the old login type is kept and the
     * rejected value is logged.
     */
    public void setLogintype(String key) {
        if (readonly) {
            printStackTrace("logintype", logintype, key);
        } else {
            logintype = key;
        }
    }

    // get method
    public long getUID() {
    return uid;
}

    /**
     * Joins with a space and trims, so a missing part leaves no stray space. Example: "" and "Lee"
     * give "Lee", and "Ann" and "Lee" give "Ann Lee".
     */
    public String getUsername() {
    return (firstname + " " + lastname).trim();
}

    public String getLoginid() {
    return loginid;
}

    public String getPwd() {
    return pwd;
}

    public String getFirstname() {
    return firstname;
}

    public String getLastname() {
    return lastname;
}

    public String getAliasname() {
    return aliasname;
}

    public String getTitle() {
    return title;
}

    public String getTitlelocation() {
    return titlelocation;
}

    public String getSex() {
    return sex;
}

    public String getEmail() {
    return email;
}

    public int getLanguage() {
    return language;
}

    public String getTelephone() {
    return telephone;
}

    public String getMobile() {
    return mobile;
}

    public String getMobilecall() {
    return mobilecall;
}

    public String getCountryid() {
    return countryid;
}

    public String getLocationid() {
    return locationid;
}

    public String getResourcetype() {
    return resourcetype;
}

    public String getStartdate() {
    return startdate;
}

    public String getEnddate() {
    return enddate;
}

    public String getContractdate() {
    return contractdate;
}

    public String getJobtitle() {
    return jobtitle;
}

    public String getJobgroup() {
    return jobgroup;
}

    public String getJobactivity() {
    return jobactivity;
}

    public String getJoblevel() {
    return joblevel;
}

    public String getSeclevel() {
    // Blank or null values read as "0". Example: "  " gives "0", while "10" is returned unchanged.
    String tempseclevel = seclevel;
    if (tempseclevel == null || tempseclevel.trim().equals("")) tempseclevel = "0";
    return tempseclevel;
}

    public long getUserSubCompany1() {
    return subcompany1;
}

    public long getUserSubCompany2() {
    return subcompany2;
}

    public long getUserSubCompany3() {
    return subcompany3;
}

    public long getUserSubCompany4() {
    return subcompany4;
}

    public long getUserDepartment() {
    return department;
}

    public String getCostcenterid() {
    return costcenterid;
}

    public String getManagerid() {
    return managerid;
}

    public String getAssistantid() {
    return assistantid;
}

    public String getPurchaselimit() {
    return purchaselimit;
}

    public String getCurrencyid() {
    return currencyid;
}

    public String getLastlogindate() {
    return lastlogindate;
}

    public String getReceiveaddress() {
    return receiveaddress;
}

    public String getPostcode() {
    return postcode;
}

    public String getRemark() {
    return remark;
}

    public int getProvince() {
    return province;
}

    public int getCity() {
    return city;
}

    public int getAgent() {
    return agent;
}

    public int getType() {
    return type;
}

    public int getStatus() {
    return status;
}

    public int getParentid() {
    return parentid;
}

    public String getLogintype() {
    return logintype;
}

    /**
     * A plain int flag with default 0. Both it and serial are set only through their own setters
     * and never from the resource cache.
     */
    public int getNeedusb() {
    return needusb;
}

    public void setNeedusb(int needusb) {
    this.needusb = needusb;
}

    public String getSerial() {
    return serial;
}

    public void setSerial(String serial) {
    this.serial = serial;
}

    public String getAccount() {
    return account;
}

    public void setUseAttrLanguage(boolean useAttrLanguage) {
    this.useAttrLanguage = useAttrLanguage;
}

    public boolean isUseAttrLanguage() {
    return useAttrLanguage;
}

    public void setAccount(String account) {
    this.account = account;
}

    public String getLoginip() {
    return loginip;
}

    public void setLoginip(String loginip) {
    this.loginip = loginip;
}

    public void setIsAdmin(boolean isAdmin) {
    this.isAdmin = isAdmin;
}

    public boolean isAdmin() {
    return isAdmin;
}

    /**
     * Set only by this setter; no shown loader fills it.
     */
    public void setADReturnInfo(String adReturnInfo) {
    this.adReturnInfo = adReturnInfo;
}

    public String getADReturnInfo() {
    return adReturnInfo;
}

    /**
     * Returns its argument unchanged, with no formatting.
     */
    public static String getLastname(String lastname) {
    return lastname;
}

    /**
     * Builds short uppercase initials. Format 1 takes the first character, format 3 takes up to
     * three word initials or the last two characters, and any other format yields "". Example with
     * format 3: "anna maria de souza" gives "AMD", and "john smith" gives "JS".
     */
    public static String getLastname(String lastname, int headformat) {
    String shortname = "";
    try {
        // Matches names made only of ASCII letters, digits, whitespace, underscores and dots; this
        // decides which format-3 branch runs.
        String regEx = "^[\\s_a-zA-Z0-9.]+$";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(lastname);
        // Names of length 1 or less leave shortname empty, so a one-letter name returns "". Longer
        // names keep their first character.
        if (headformat == 1) {
            if (lastname.length() > 1) {
                shortname = lastname.substring(0, 1);
                if (matcher.find()) shortname = shortname.toUpperCase();
            }
        } else if (headformat == 3) {
            // Only names matching the pattern are split on spaces into word initials.
            if (matcher.find()) {
                String[] names = Util.TokenizerString2(lastname, " ");
                int count = 0;
                for (String name : names) {
                    count++;
                    // The counter stops the loop after three tokens, so at most three initials are
                    // produced.
                    if (count > 3) break;
                    if (name.length() > 1) shortname += name.substring(0, 1).toUpperCase();
                    else shortname += name.toUpperCase();
                }
            } else {
                // Names that do not match the pattern keep their last two characters. Example: a
                // five-character name yields its fourth and fifth characters, and a two-character
                // name is returned whole.
                if (lastname.length() > 2) shortname = lastname.substring(lastname.length() - 2, lastname.length());
                else shortname = lastname;
            }
        }
    } catch (Exception e) {
        // Any exception is logged and the whole name is returned uppercased instead of initials.
        new BaseBean().writeLog(e);
        return lastname.toUpperCase();
    }

    // Uppercased again here, so format-1 results end up uppercase even when the pattern did not
    // match.
    return shortname.toUpperCase();
}

    /**
     * Writes one log line with the uid, field name, old value and new value. It neither throws nor
     * prints a stack trace, so the calling setter returns normally and leaves the field unchanged.
     */
    public void printStackTrace(String name, Object oldValue, Object newValue) {
    new BaseBean().writeLog("userId:" + uid + "非法修改只读属性：name:" + name + ", oldValue:" + oldValue + ", newValue:" + newValue);
}
}
