/*
 * Background variant that carries a SolidBackground as its value.
 */
package app.style;

public final class BackgroundSolid extends BackgroundValue {
    public final SolidBackground value;

    public BackgroundSolid(SolidBackground value) {
        this.value = value;
    }
}
