/*
 * Animation variant that carries a NamedAnimation as its value.
 */
package app.style;

public final class AnimationNamed extends AnimationValue {
    public final NamedAnimation value;

    public AnimationNamed(NamedAnimation value) {
        this.value = value;
    }
}
