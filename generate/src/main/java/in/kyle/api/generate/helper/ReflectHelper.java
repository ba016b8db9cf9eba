/*
 * Reflection lookups over a class and its superclasses, all built on getHierarchy. Lists run from
 * the most derived class up, and fields come before methods. Only superclasses are walked, not
 * interfaces.
 */
package in.kyle.api.generate.helper;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ReflectHelper {

    private ReflectHelper() {
    }

    /**
     * The class and its superclasses, most derived first; java.* classes are left out, since JDK 17
     * refuses to open them.
     */
    private static List<Class<?>> getHierarchy(Class<?> clazz) {
        List<Class<?>> classes = new ArrayList<>();
        // Stops at null, past Object or for an interface, or at the first java.* class. For
        // example, BoundedArrayList yields only itself, since its superclass is
        // java.util.AbstractList.
        for (Class<?> c = clazz; c != null && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            classes.add(c);
        }
        return classes;
    }

    public static List<Field> getFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        getHierarchy(clazz).forEach(c -> fields.addAll(Arrays.asList(c.getDeclaredFields())));
        return fields;
    }

    /**
     * The nearest field of that name in the hierarchy, made accessible, or null.
     */
    public static Field getAccessibleField(Class<?> clazz, String name) {
        // Most derived first, so a subclass field hides a same-named field in a superclass.
        for (Field field : getFields(clazz)) {
            if (field.getName().equals(name)) {
                // Made accessible here so callers can read and write private fields directly.
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    public static List<AnnotatedElement> getAnnotatedElements(Class<?> clazz) {
        List<AnnotatedElement> elements = new ArrayList<>(getFields(clazz));
        getHierarchy(clazz).forEach(c -> elements.addAll(Arrays.asList(c.getDeclaredMethods())));
        return elements;
    }

    public static List<Member> getMembers(Class<?> clazz) {
        List<Member> members = new ArrayList<>(getFields(clazz));
        getHierarchy(clazz).forEach(c -> {
            members.addAll(Arrays.asList(c.getDeclaredMethods()));
            members.addAll(Arrays.asList(c.getDeclaredConstructors()));
        });
        return members;
    }
}
