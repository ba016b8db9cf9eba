/*
 * Turns a collection field marked with a subclass-chosen annotation into generated functions on
 * the handler: add one item, add one item with a boolean, add a whole collection, test membership
 * and remove. Subclasses pass the annotation class to the constructor. They also supply the
 * element type read from that annotation and an empty collection used when the handler has no
 * value for the field. All five functions close over the same collection object, so changes made
 * through one are seen by the others.
 */
package in.kyle.api.generate.processors;

import in.kyle.api.generate.api.Generated;
import in.kyle.api.generate.api.GeneratorHandler;
import in.kyle.api.generate.api.Matcher;
import in.kyle.api.generate.helper.CamelCaseHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Collection;

public abstract class CollectionProcessor<A extends Annotation, B extends Collection<Object>> implements Processor<Field> {

    /**
     * The annotation read from each processed field; if the field lacks it, getType receives null.
     */
    private final Class<A> annotationClass;

    @SuppressWarnings("unchecked")
    @Override
    public <I extends Generated> void process(Class<I> clazz, I instance, Field field, GeneratorHandler handler) throws Exception {
        A annotation = field.getAnnotation(annotationClass);
        String methodSuffix = CamelCaseHelper.toUpperCamelCase(field.getName());
        // Drops the last character to make a singular form: field "friends" becomes "Friends",
        // then "Friend", giving addFriend, addFriends, hasFriend and removeFriend.
        methodSuffix = methodSuffix.substring(0, methodSuffix.length() - 1);

        // Use a default collection if the field has no value
        B value = (B) handler.getValueOrDefault(field.getName(), createDefaultCollection());
        // Only the single-item matchers require this element type; the bulk add accepts any
        // Collection.
        Class<?> type = getType(annotation);

        // Add <obj> to list
        Matcher addMatcher = Matcher.builder().args(type).nameEquals("add" + methodSuffix).build();
        handler.createAndAddFunction(addMatcher, invoke -> value.add(invoke.getArg(0)));
        // Add <obj> to list (boolean argument ignored)
        Matcher addForceMatcher = Matcher.builder().args(type, boolean.class).nameEquals("add" + methodSuffix).build();
        handler.createAndAddFunction(addForceMatcher, invoke -> value.add(invoke.getArg(0)));
        // Add Collection
        Matcher addPluralMatcher = Matcher.builder().args(Collection.class).nameEquals("add" + methodSuffix + "s").build();
        // The argument is cast to a raw Collection, so its elements are added as they are, without
        // checking against the element type.
        handler.createAndAddFunction(addPluralMatcher, invoke -> value.addAll((Collection) invoke.getArg(0)));
        // Has <obj> in list?
        Matcher hasMatcher = Matcher.builder().args(type).nameEquals("has" + methodSuffix).build();
        handler.createAndAddFunction(hasMatcher, invoke -> value.contains(invoke.getArg(0)));
        // remove <obj>
        Matcher removeMatcher = Matcher.builder().args(type).nameEquals("remove" + methodSuffix).build();
        handler.createAndAddFunction(removeMatcher, invoke -> value.remove(invoke.getArg(0)));
    }

    protected abstract Class<?> getType(A annotation);

    protected abstract B createDefaultCollection();

    public CollectionProcessor(Class<A> annotationClass) {
        this.annotationClass = annotationClass;
    }
}
