package b.b.d.o;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for a cloud database query result, under the short name the app calls: the matching
 * documents in query order.
 */
public class y implements Iterable<x> {

    private final List<x> documents;

    y(List<x> documents) {
        this.documents = documents;
    }

    /** The documents as a list. */
    public List<f> a() {
        return new ArrayList<>(documents);
    }

    public int size() {
        return documents.size();
    }

    @Override
    public Iterator<x> iterator() {
        return documents.iterator();
    }
}
