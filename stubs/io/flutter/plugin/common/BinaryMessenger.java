// Stand-in for Flutter's BinaryMessenger: hands a call sent on a name to the handler set under it.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    /**
     * Carries a MethodCall, not Flutter's encoded ByteBuffer.
     */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        handlers.getOrDefault(channel, (unheard, noReply) -> { }).onMethodCall(call, result);
    }
}
