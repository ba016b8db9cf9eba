package in.kyle.api.generate.api;

import java.lang.reflect.Method;

import lombok.Data;

/**
 * One call to a proxied method: the method, the proxy it was called on and its arguments.
 */
@Data
public class Invoke {
    private final Method method;
    private final Object proxy;
    private final Object[] args;

    public Object getArg(int index) {
        return args[index];
    }

    /**
     * The method's name with the prefix's length cut off, case kept: "setName" gives "Name".
     */
    public String removePrefix(String prefix) {
        return method.getName().substring(prefix.length());
    }
}
