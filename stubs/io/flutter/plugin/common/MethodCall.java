// Stand-in for Flutter's MethodCall: the arguments of a call.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final Map<String, ?> arguments;

    /**
     * Unlike Flutter's, it takes no method name.
     */
    public MethodCall(Map<String, ?> arguments) {
        this.arguments = arguments;
    }

    public <T> T argument(String key) {
        return (T) arguments.get(key);
    }
}
