/*
 * Tests the Generator's behavior on abstract Generated classes. They check default accessors, the
 * @Create, @Setup, @Increment, @ImplementList, @ImplementSet, @ImplementMap, @Copy and @Global
 * processors, inject on a plain object, and custom functions and processors. Box carries most of
 * the annotations and is the main subject. Counters and @Global instances are kept across
 * Generators, so tests that use them compare against values that earlier creates may already have
 * moved.
 */
package in.kyle.api.generate;

import in.kyle.api.generate.api.Generated;
import in.kyle.api.generate.api.Generator;
import in.kyle.api.generate.api.GeneratorHandler;
import in.kyle.api.generate.api.Matcher;
import in.kyle.api.generate.processors.Global;
import in.kyle.api.generate.processors.Processor;
import in.kyle.api.generate.processors.collection.list.ImplementList;
import in.kyle.api.generate.processors.collection.set.ImplementSet;
import in.kyle.api.generate.processors.copy.Copy;
import in.kyle.api.generate.processors.create.Create;
import in.kyle.api.generate.processors.increment.Increment;
import in.kyle.api.generate.processors.map.ImplementMap;
import in.kyle.api.generate.processors.setup.Setup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class GeneratorTest {

    private final Generator generator = Generator.create();

    /**
     * Getter and setter pairs are expected to share one stored value. An unset boolean reads
     * false. has pairs with set the same way get does. set(name, value) writes the real field.
     * setSize(3, 4) stores its first argument under "Size", the method name minus "set". A
     * concrete method like describe runs its own body. A method with no function, explode, throws
     * NotImplementedException.
     */
    @Test
    void gettersAndSettersStoreValues() {
        Box box = generator.create(Box.class);
        box.setColor("red");
        assertEquals("red", box.getColor());
        assertFalse(box.isOpen());
        box.setLid(true);
        assertTrue(box.hasLid());
        box.set("label", "tools");
        assertEquals("tools", box.label);
        box.setSize(3, 4);
        assertEquals(3, box.getFields().get("Size"));
        assertEquals("red", box.getFields().get("Color"));
        assertSame(generator, box.getInternalGenerator());
        assertNotNull(box.getGenerationHandler());
        assertEquals("box tools", box.describe());
        assertThrows(NotImplementedException.class, box::explode);
    }

    @Test
    void createFillsFieldAndSetupRunsOnceAfterIt() {
        Box box = generator.create(Box.class);
        assertNotNull(box.inner);
        assertEquals(1, box.setupRuns);
        assertTrue(box.innerSeenBySetup);
    }

    /**
     * Counted.id starts at 5 and comes back as text because the field is a String. A second
     * Generator is expected to continue at 6. Inner's counter may already have moved in other
     * tests, so only the step of +1 is checked.
     */
    @Test
    void incrementCountsFromStart() {
        assertEquals("5", generator.create(Counted.class).id);
        assertEquals("6", Generator.create().create(Counted.class).id);
        int number = generator.create(Inner.class).number;
        assertEquals(number + 1, generator.create(Inner.class).number);
    }

    /**
     * The list keeps insertion order: after adding a, b and c and removing b, it holds [a, c]. The
     * set keeps one "x" when it is added twice.
     */
    @Test
    void collectionFunctionsWorkOnTheField() {
        Box box = generator.create(Box.class);
        box.addName("a");
        box.addNames(Arrays.asList("b", "c"));
        box.removeName("b");
        assertEquals(Arrays.asList("a", "c"), box.names);
        assertTrue(box.hasName("c"));
        box.addTag("x");
        box.addTag("x");
        assertEquals(1, box.tags.size());
    }

    /**
     * Removing the only key leaves the field's map empty, which also shows the functions write
     * into box.scores.
     */
    @Test
    void mapFunctionsWorkOnTheField() {
        Box box = generator.create(Box.class);
        box.putScore("a", 1);
        assertEquals(1, box.getScore("a"));
        assertTrue(box.hasScore("a"));
        box.removeScore("a");
        assertFalse(box.hasScore("a"));
        assertTrue(box.scores.isEmpty());
    }

    @Test
    void copyRunsTheSourceBodyOnTheInstanceValues() {
        Box box = generator.create(Box.class);
        box.count = 5;
        box.set("label", "big");
        assertTrue(box.isLoud());
        assertEquals("big:5", box.summary());
        assertEquals("x-big", box.summary("x-"));
        box.setCount(2);
        assertEquals(Arrays.asList("count 2"), box.names);
        assertNull(box.getFields().get("Count"));
    }

    @Test
    void globalIsOneInstanceAndFillsNullFields() {
        Single single = generator.create(Single.class);
        assertSame(single, Generator.create().create(Single.class));
        assertSame(single, generator.create(Inner.class).single);
    }

    /**
     * inject fills fields of Generated types on an object made with new, and leaves the String
     * field null.
     */
    @Test
    void injectFillsGeneratedFields() {
        Holder holder = new Holder();
        generator.inject(holder);
        assertNotNull(holder.box);
        assertNull(holder.text);
    }

    @Test
    void customFunctionsAndProcessorsAnswerCalls() {
        Box box = generator.create(Box.class);
        GeneratorHandler handler = box.getGenerationHandler();
        // A function added to the handler is expected to take the place of the default getter for
        // getColor.
        handler.createAndAddFunction(Matcher.builder().nameEquals("getColor").build(), invoke -> "custom");
        assertEquals("custom", box.getColor());

        // Registered after the first Box, so only later creates use it. Box.inner carries @Marked,
        // so the new Box gets an explode function and the call no longer throws.
        generator.addProcessor(Marked.class, new Processor<Field>() {
            @Override
            public <I extends Generated> void process(Class<I> clazz, I instance, Field field, GeneratorHandler h) throws Exception {
                h.createAndAddFunction(Matcher.builder().nameEquals("explode").build(), invoke -> null);
            }
        });
        generator.create(Box.class).explode();
    }

    /**
     * Runtime retention is required, or reflection can't see the annotation on Box.inner.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Marked {
    }

    public static class Source {
        String label;
        int count;
        List<String> names;

        public boolean isLoud() {
            return count > 3;
        }

        public String summary() {
            return label + ":" + count;
        }

        public String summary(String prefix) {
            return prefix + label;
        }

        public void setCount(int count) {
            names.add("count " + count);
        }
    }

    public abstract static class Box implements Generated {
        String label;
        int count;
        @Marked
        @Create
        Inner inner;
        @ImplementList(type = String.class)
        List<String> names;
        @ImplementSet(type = String.class)
        Set<String> tags;
        @ImplementMap(key = String.class, value = Integer.class)
        Map<String, Integer> scores;
        /**
         * Counts setup calls, so the test can prove there was exactly one.
         */
        int setupRuns;
        boolean innerSeenBySetup;

        @Setup
        public void setup() {
            setupRuns++;
            // Records whether @Create had already run when setup was called.
            innerSeenBySetup = inner != null;
        }

        public String describe() {
            return "box " + label;
        }

        public abstract String getColor();

        public abstract void setColor(String color);

        public abstract boolean isOpen();

        public abstract boolean hasLid();

        public abstract void setLid(boolean lid);

        public abstract void setSize(int width, int height);

        public abstract void explode();

        public abstract void addName(String name);

        public abstract void addNames(List<String> names);

        public abstract void removeName(String name);

        public abstract boolean hasName(String name);

        public abstract void addTag(String tag);

        public abstract void putScore(String key, Integer value);

        public abstract Integer getScore(String key);

        public abstract boolean hasScore(String key);

        public abstract void removeScore(String key);

        @Copy(Source.class)
        public abstract boolean isLoud();

        @Copy(Source.class)
        public abstract String summary();

        @Copy(Source.class)
        public abstract String summary(String prefix);

        @Copy(Source.class)
        public abstract void setCount(int count);
    }

    public abstract static class Counted implements Generated {
        @Increment(start = 5)
        String id;
    }

    public abstract static class Inner implements Generated {
        @Increment
        int number;
        Single single;
    }

    @Global
    public abstract static class Single implements Generated {
    }

    /**
     * Not a Generated type, so it is made with new and passed to inject.
     */
    static class Holder {
        Box box;
        String text;
    }
}
