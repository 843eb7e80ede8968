/*
 * Animation variant that carries a DirectAnimation as its value.
 */
package app.style;

public final class AnimationDirect extends AnimationValue {
    public final DirectAnimation value;

    public AnimationDirect(DirectAnimation value) {
        this.value = value;
    }
}
