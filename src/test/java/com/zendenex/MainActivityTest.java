/*
 * Checks that a call on the channel com.test/name makes MainActivity open a WeChat mini program at
 * a pay page whose query string is built from the call's arguments, and that the call is answered
 * with 11111. Each test fills the shared arguments map, and pay then sends it and returns the
 * captured request.
 */
package com.zendenex;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.*;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import io.flutter.plugin.common.MethodCall;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Map<String, String> arguments = new HashMap<>();
    private Object reply;

    private WXLaunchMiniProgram.Req pay() {
        IWXAPI api = mock(IWXAPI.class);
        // createWXAPI stays mocked only inside this block, so the call must be sent before the
        // block closes.
        try (MockedStatic<WXAPIFactory> factory = mockStatic(WXAPIFactory.class)) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The stub is set only after setup, so the mock API is returned only if the activity
            // asks for it while handling the call.
            factory.when(() -> WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")).thenReturn(api);
            activity.getFlutterEngine().getDartExecutor().getBinaryMessenger()
                    .send("com.test/name", new MethodCall(arguments), result -> reply = result);
        }
        ArgumentCaptor<WXLaunchMiniProgram.Req> req = ArgumentCaptor.forClass(WXLaunchMiniProgram.Req.class);
        verify(api).sendReq(req.capture());
        assertEquals("11111", reply);
        return req.getValue();
    }

    @Test
    public void paymentCallOpensThePayPage() {
        String[] keys = "Authorization orgName orgId amount Identifier truckId carNumber gasOrderId".split(" ");
        for (int i = 0; i < keys.length; i++) {
            // Each key gets its index as its value; for example, truckId becomes 5.
            arguments.put(keys[i], "" + i);
        }
        arguments.put("payType", "1");
        arguments.put("orgName", "A&B 中");
        WXLaunchMiniProgram.Req req = pay();
        assertEquals("YOUR_MINI_PROGRAM_ID", req.userName);
        assertEquals(WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE, req.miniprogramType);
        // payType sits between truckId and carNumber, whatever the map's order. In orgName, the &
        // and the space become %26 and %20, and the Chinese character becomes its UTF-8 bytes.
        assertEquals("pages/pay/index?Authorization=0&orgName=A%26B%20%E4%B8%AD&orgId=2&amount=3&Identifier=4"
                + "&truckId=5&payType=1&carNumber=6&gasOrderId=7", req.path);
    }

    @Test
    public void callWithoutPayTypeLeavesOutGasOrderId() {
        // Without payType, unset keys print as null, and gasOrderId is left out even though it is
        // set.
        arguments.put("gasOrderId", "9");
        assertEquals("pages/pay/index?Authorization=null&orgName=null&orgId=null&amount=null"
                + "&Identifier=null&truckId=null&payType=null&carNumber=null", pay().path);
    }
}
