// Plain stand-in for the Flutter engine (a host program that no registry here serves): a call from
// Dart, its method and arguments.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {

    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }

    /** True when the arguments are a map holding that key. */
    public boolean hasArgument(String key) {
        // Arguments that are not a map give false here, whereas Flutter throws ClassCastException.
        return arguments instanceof Map && ((Map<?, ?>) arguments).containsKey(key);
    }
}
