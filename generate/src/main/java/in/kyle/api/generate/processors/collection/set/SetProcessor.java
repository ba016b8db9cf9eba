/*
 * Binds the collection processor to ImplementSet. The default is a HashSet, so adding an equal
 * item twice stores it once, and has or remove match through equals and hashCode.
 */
package in.kyle.api.generate.processors.collection.set;

import in.kyle.api.generate.processors.CollectionProcessor;

import java.util.HashSet;
import java.util.Set;

public class SetProcessor extends CollectionProcessor<ImplementSet, Set<Object>> {

    public SetProcessor() {
        super(ImplementSet.class);
    }

    @Override
    protected Class<?> getType(ImplementSet annotation) {
        return annotation.type();
    }

    @Override
    protected Set<Object> createDefaultCollection() {
        return new HashSet<>();
    }

}
