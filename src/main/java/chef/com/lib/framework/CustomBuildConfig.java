/*
 * Holds a debug switch, set true at class load, and unassigned API host settings.
 */
package chef.com.lib.framework;

public class CustomBuildConfig {
    public static boolean DEBUG = Boolean.parseBoolean("true");

    /**
     * api 参数
     */
    public static String API_HOST;
    public static String API_HOST_PORT;
}
