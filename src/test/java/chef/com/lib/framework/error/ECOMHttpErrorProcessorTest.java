/*
 * Tests that ECOMHttpErrorProcessor.handle turns error replies and IO failures into HttpException
 * with a code and message, and returns other bodies unchanged. The assertThrows helper sends a
 * String or an IOException to the matching handle overload. It fails unless an HttpException with
 * exactly the given code and message is thrown.
 */
package chef.com.lib.framework.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.common.httplibrary.error.HttpException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ECOMHttpErrorProcessorTest {
    private final ECOMHttpErrorProcessor processor = new ECOMHttpErrorProcessor();

    @Test
    public void errorBodiesThrowOthersPass() throws IOException {
        // An empty body gives code -1.
        assertThrows("", -1, "服务器返回信息为空");
        assertThrows("{\"status\":400,\"error\":\"Bad Request\",\"message\":\"Required parameter 'code' is not present\"}",
                400, "Required parameter 'code' is not present");
        // A message field holding the text "null" is replaced by the generic network-failure
        // message, while errorCode supplies the code.
        assertThrows("{\"errorCode\":7,\"message\":\"null\"}", 7, "网络连接失败,请稍后再试!");
        // A message that is itself escaped JSON is parsed, and its code and errorMessage are used.
        assertThrows("{\"message\":\"{\\\"code\\\":9,\\\"errorMessage\\\":\\\"bad\\\"}\"}", 9, "bad");
        // Bodies in the app's code/msg/data form, a body with status 200 and plain text all come
        // back unchanged.
        for (String body : new String[]{"{\"code\":3,\"msg\":\"m\",\"data\":null}", "{\"status\":200,\"message\":\"ok\"}", "plain"}) {
            assertEquals(body, processor.handle(body));
        }
    }

    @Test
    public void ioErrorsBecomeMessages() {
        // A timeout maps to 408. An unknown host and other IO errors both map to 0, each with its
        // own message.
        assertThrows(new SocketTimeoutException(), 408, HttpException.TIMEOUT_MSG);
        assertThrows(new UnknownHostException(), 0, HttpException.NETWORK_NOT_NORMAL);
        assertThrows(new IOException("unexpected end of stream on x"), 0, HttpException.REQUEST_FAILURE);
    }

    private void assertThrows(Object input, int code, String message) {
        try {
            if (input instanceof String) {
                processor.handle((String) input);
            } else {
                processor.handle((IOException) input);
            }
            fail("no HttpException for " + input);
        } catch (HttpException e) {
            assertEquals(code, e.getExceptionCode());
            assertEquals(message, e.getMessage());
        }
    }
}
