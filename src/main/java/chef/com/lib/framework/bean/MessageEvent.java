/*
 * Carries an int code and optional string data; the one-argument constructor leaves data null.
 */
package chef.com.lib.framework.bean;

public class MessageEvent {
    public int code;
    public String data;

    public MessageEvent(int code){
        this.code =code;
    }

    public MessageEvent(int code, String data) {
        this.code = code;
        this.data = data;
    }
}
