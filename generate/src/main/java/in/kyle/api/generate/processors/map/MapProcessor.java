/*
 * Gives each @ImplementMap field four proxy functions: put, get, has and remove. Each function's
 * matcher checks the method name and the argument types declared in the annotation. All four close
 * over one map, which comes from the handler's value under the field's name, or a new HashMap when
 * there is none. So a call to any of them sees the entries the others left.
 */
package in.kyle.api.generate.processors.map;

import in.kyle.api.generate.api.Generated;
import in.kyle.api.generate.api.GeneratorHandler;
import in.kyle.api.generate.api.Matcher;
import in.kyle.api.generate.helper.CamelCaseHelper;
import in.kyle.api.generate.processors.Processor;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns an @ImplementMap field into put, get, has and remove functions named after the field, as
 * CollectionProcessor names its functions: a field "items" gives putItem, getItem and so on.
 */
public class MapProcessor implements Processor<Field> {

    @Override
    @SuppressWarnings("unchecked")
    public <I extends Generated> void process(Class<I> clazz, I instance, Field field, GeneratorHandler handler) throws Exception {
        ImplementMap annotation = field.getAnnotation(ImplementMap.class);
        String suffix = CamelCaseHelper.toUpperCamelCase(field.getName());
        // Drops the last character, taken as a plural "s": "scores" gives "Scores", then "Score".
        // A name with no trailing "s" still loses its last letter.
        suffix = suffix.substring(0, suffix.length() - 1);

        // Created once here and captured by all four lambdas, so they share it.
        Map<Object, Object> map = (Map<Object, Object>) handler.getValueOrDefault(field.getName(), new HashMap<>());

        // put matches the key and value types; get, has and remove match the key type alone. For
        // Box, putScore(String, Integer) matches key = String and value = Integer.
        Matcher putMatcher = Matcher.builder().args(annotation.key(), annotation.value()).nameEquals("put" + suffix).build();
        // Returns the previous value, as Map.put does; removeMatcher's function likewise returns
        // the removed value.
        handler.createAndAddFunction(putMatcher, invoke -> map.put(invoke.getArg(0), invoke.getArg(1)));
        Matcher getMatcher = Matcher.builder().args(annotation.key()).nameEquals("get" + suffix).build();
        handler.createAndAddFunction(getMatcher, invoke -> map.get(invoke.getArg(0)));
        Matcher hasMatcher = Matcher.builder().args(annotation.key()).nameEquals("has" + suffix).build();
        handler.createAndAddFunction(hasMatcher, invoke -> map.containsKey(invoke.getArg(0)));
        Matcher removeMatcher = Matcher.builder().args(annotation.key()).nameEquals("remove" + suffix).build();
        handler.createAndAddFunction(removeMatcher, invoke -> map.remove(invoke.getArg(0)));
    }
}
