package app.style;

/**
 * A transition's easing curve, by name (such as "ease_in_out").
 */
public final class EasingSpec {
    public final String name;

    public EasingSpec(String name) {
        this.name = name;
    }

    /**
     * The class's hash plus the name's hash.
     */
    public int hash() {
        // A null name throws NullPointerException here.
        return EasingSpec.class.hashCode() + name.hashCode();
    }
}
