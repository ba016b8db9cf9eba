/*
 * The four methods here are answered by DefaultFunctions rules whenever a proxy leaves them
 * abstract.
 */
package in.kyle.api.generate.api;

import java.util.Map;

public interface Generated {
    Map<String, Object> getFields();
    void set(String name, Object value);
    GeneratorHandler getGenerationHandler();
    Generator getInternalGenerator();
}
