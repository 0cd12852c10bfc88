/*
 * Bridges a Flutter screen to a WeChat mini program payment page. Once the engine is configured,
 * each call on the channel logs a few arguments and answers Dart at once with a fixed string. It
 * then URL-encodes every argument in place, builds a query string from them, and asks WeChat to
 * open the release build of the mini program at its pay page with that query. The latest call's
 * reply handle is kept in a static field shared by all instances.
 */
package com.zendenex;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class MainActivity extends FlutterActivity {
    /**
     * Handler registration for the channel set up in configureFlutterEngine.
     */
    MethodChannel channel;
    /**
     * Replaced on every incoming call, so it only ever refers to the most recent call's reply
     * handle.
     */
    public static MethodChannel.Result myResult;
    /**
     * Dart must open a MethodChannel with this exact name for its calls to reach the handler.
     */
    private static final String CHANNEL_NATIVE = "com.test/name";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.e("MainActivity","onCreate");
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        Log.e("MainActivity","configureFlutterEngine");

        // Bound to this engine's messenger, so only Dart code running in this engine can call it.
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL_NATIVE);

        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            //函数名和参数
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                // These logs run before the encoding step below, so they show raw values.
                Log.e("MainActivity","" + call.argument("orgId"));
                Log.e("MainActivity","" + call.argument("orgName"));
                Log.e("MainActivity","" + call.argument("amount"));
                Log.e("MainActivity","" + call.argument("Identifier"));
                Log.e("MainActivity","" + call.argument("payType"));
                // Read before encoding, so the branch below tests the raw value.
                String payType = "" + call.argument("payType");
                myResult = result;
                // Dart gets "11111" before WeChat is contacted, so the reply does not reflect
                // whether the launch works.
                myResult.success("11111");

                String appId = "YOUR_WECHAT_APP_ID";

                final IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.this, appId);

                String query;
                ((Map<String, Object>) call.arguments).replaceAll((key, value) -> Uri.encode("" + value));
                // For payType "1" the query also carries gasOrderId. Any other value, including an
                // absent payType (read as "null"), takes the shorter query.
                if(payType.equals("1")){
                    // Values are URL-encoded, and an absent argument appears as null.
                    query = "Authorization=" + call.argument("Authorization")
                            + "&orgName=" + call.argument("orgName")
                            + "&orgId=" + call.argument("orgId")
                            + "&amount=" + call.argument("amount")
                            + "&Identifier=" + call.argument("Identifier")
                            + "&truckId=" + call.argument("truckId")
                            + "&payType=" + call.argument("payType")
                            + "&carNumber=" + call.argument("carNumber")
                            + "&gasOrderId=" + call.argument("gasOrderId");
                }else{
                    query = "Authorization=" + call.argument("Authorization")
                            + "&orgName=" + call.argument("orgName")
                            + "&orgId=" + call.argument("orgId")
                            + "&amount=" + call.argument("amount")
                            + "&Identifier=" + call.argument("Identifier")
                            + "&truckId=" + call.argument("truckId")
                            + "&payType=" + call.argument("payType")
                            + "&carNumber=" + call.argument("carNumber");
                }

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";

                // With Authorization "abc", the path begins
                // "pages/pay/index?Authorization=abc&orgName=…".
                req.path = "pages/pay/index?" + query;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

                api.sendReq(req);

            }
        });
    }

}
