/*
 * Tests how DefaultGsonHttpListener.onSuccess sorts a JSON reply by its code field. Code 0 reaches
 * onSuccessData, 202 ends the session, other codes reach onFail, and unparsable text reaches
 * onFailure. An anonymous subclass records each callback in calls, and the test class subscribes
 * itself to EventBus to catch the posted MessageEvent. Toasts are checked only after idling the
 * main looper, because they are shown through it.
 */
package chef.com.lib.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import chef.com.lib.framework.bean.MessageEvent;

import com.common.util.UtilLibrary;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultGsonHttpListenerTest {
    private final List<String> calls = new ArrayList<>();
    private MessageEvent event;
    private final DefaultGsonHttpListener listener = new DefaultGsonHttpListener(true) {
        @Override
        public void onSuccessData(String result) {
            calls.add("data:" + result);
        }

        @Override
        public void onFail(int code, String msg) {
            // Keeps the base onFail, whose toast the third test checks.
            super.onFail(code, msg);
            calls.add("fail:" + code + ":" + msg);
        }

        @Override
        public void onFailure(IOException e) {
            calls.add("failure:" + e.getMessage());
        }
    };

    @Before
    public void setUp() {
        // Runs before each test so the utility library has the Robolectric application.
        UtilLibrary.init(RuntimeEnvironment.getApplication(), true);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        this.event = event;
    }

    @Test
    public void codeZeroGivesDataOrElseMsg() {
        // When data is present, onSuccessData gets it as raw JSON text. When data is absent or
        // null, it gets msg instead, giving "ok" for both of the last two replies.
        listener.onSuccess("{\"code\":0,\"msg\":\"ok\",\"data\":{\"a\":1}}");
        listener.onSuccess("{\"code\":0,\"msg\":\"ok\"}");
        listener.onSuccess("{\"code\":0,\"msg\":\"ok\",\"data\":null}");
        assertEquals(Arrays.asList("data:{\"a\":1}", "data:ok", "data:ok"), calls);
    }

    @Test
    public void code202TipsAndPostsSessionEnd() {
        // The test is registered only around the call, so the event must be posted synchronously
        // inside onSuccess.
        EventBus.getDefault().register(this);
        listener.onSuccess("{\"code\":202,\"msg\":\"expired\"}");
        EventBus.getDefault().unregister(this);
        assertEquals(202, event.code);
        // A 202 reply reaches none of the recorded callbacks.
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherCodesFailAndBadJsonIsFailure() {
        listener.onSuccess("{\"code\":500,\"msg\":\"boom\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("boom", ShadowToast.getTextOfLatestToast());
        // A non-JSON body goes to onFailure with a fixed message, not to onFail.
        listener.onSuccess("<html>");
        assertEquals(Arrays.asList("fail:500:boom", "failure:返回数据出错"), calls);
    }
}
