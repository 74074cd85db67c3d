/*
 * A String-to-String parameter map whose put overloads turn numbers, booleans, chars and char
 * arrays into strings with String.valueOf. Callers can therefore pass values without converting
 * them first.
 */
package chef.com.lib.framework.bean;

import java.util.HashMap;

public class ListRequestParams extends HashMap<String, String> {


    public ListRequestParams() {
        super();
    }

    /**
     * Seeds the map with the given page number and a page size of 10, both as strings, so 3 gives
     * pageNumber "3".
     */
    public ListRequestParams(int pageNumber) {
        put("pageNumber", pageNumber);
        put("pageSize", "10");
    }

    public String put(String key, int i) {
        return put(key, String.valueOf(i));
    }

    public String put(String key, long i) {
        return put(key, String.valueOf(i));
    }

    public String put(String key, double i) {
        return put(key, String.valueOf(i));
    }

    public String put(String key, float i) {
        return put(key, String.valueOf(i));
    }

    public String put(String key, boolean i) {
        return put(key, String.valueOf(i));
    }

    public String put(String key, char i) {
        return put(key, String.valueOf(i));
    }

    public String put(String key, char[] i) {
        return put(key, String.valueOf(i));
    }

}
