package chef.com.lib.framework.utils;

/**
 * The HTTP library's logger under the framework's name: {@code LogUtil.getInstance().e(msg)}.
 */
public class LogUtil extends com.common.httplibrary.http.LogUtil {
}
