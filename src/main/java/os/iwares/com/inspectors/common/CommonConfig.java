/*
 * Pairs HTTP header names with values a request can set, such as the app's User-Agent string and
 * the JSON content type.
 */
package os.iwares.com.inspectors.common;

public class CommonConfig {
    public static final String USER_AGENT = "User-Agent";
    public static final String USER_AGENT_VALUE = "InspectorApp(Android)";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String ETAG = "ETag";
    public static final String APPLICATION_JSON = "application/json";
}
