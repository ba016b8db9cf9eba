/*
 * Binds the collection processor to ImplementList, taking the element type from the annotation.
 * When the handler holds no value, a new ArrayList keeps items in insertion order and allows
 * duplicates.
 */
package in.kyle.api.generate.processors.collection.list;

import in.kyle.api.generate.processors.CollectionProcessor;

import java.util.ArrayList;
import java.util.List;

public class ListProcessor extends CollectionProcessor<ImplementList, List<Object>> {

    public ListProcessor() {
        super(ImplementList.class);
    }

    @Override
    protected Class<?> getType(ImplementList annotation) {
        return annotation.type();
    }

    @Override
    protected List<Object> createDefaultCollection() {
        // A new list on each call, so no two fields share a default.
        return new ArrayList<>();
    }
}
