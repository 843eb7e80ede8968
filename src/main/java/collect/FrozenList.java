package collect;

import java.util.AbstractList;

/** A read-only list. */
public abstract class FrozenList extends AbstractList<Object> {
}
