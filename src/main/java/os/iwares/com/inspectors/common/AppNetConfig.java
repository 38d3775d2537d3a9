/*
 * Holds the fixed addresses the app's network calls use: a host name, a base URL, and endpoint
 * paths built by appending to that base. Editing BASEURL therefore moves every endpoint at once.
 * As compile-time constants these are inlined into callers, so callers must be recompiled after a
 * change.
 */
package os.iwares.com.inspectors.common;

public class  AppNetConfig {
    public static final String HOST = "apis.inspectors.example";
    /**
     * The trailing slash lets each path below be appended without its own leading slash.
     */
    public static final String BASEURL = "http://apis.inspectors.example/";
    public static final String CAPTCHAS_URL = BASEURL + "inspectors/euapi/captchas/";
    public static final String ACCOUNT_URL = BASEURL + "inspectors/euapi/account";
    public static final String LOGIN_URL = BASEURL + "inspectors/euapi/authorizations";
    public static final String INSPECT_LIST_URL = BASEURL + "inspectors/euapi/inspections";
    public static final String INSTITUTION_INSPECT_LIST_URL = BASEURL + "inspectors/euapi/institution/inspections";
    public static final String TASKS_URL = BASEURL + "inspectors/euapi/tasks";
    public static final String MESSAGE_LIST_URL = BASEURL + "inspectors/euapi/messages";
    public static final String INSPECT_TODAY_URL = BASEURL + "inspectors/euapi/inspections/today";
    public static final String TROUBLES_CATEGORIES_URL = BASEURL + "inspectors/euapi/troubles/categories";
    public static final String TROUBLES_URL = BASEURL + "inspectors/euapi/troubles";

}
