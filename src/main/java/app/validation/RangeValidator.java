/*
 * Range predicates chosen by kind. Most kinds accept a Long of zero or more, kinds 4 and 5 require
 * 0 to 99, and kinds 24, 27 and 28 take a Double between 0 and 1 inclusive. invoke only casts its
 * listener to PlaybackListener.
 */
package app.validation;

public final class RangeValidator implements util.ListenerEvent, rules.Predicate {

    public final int kind;

    public RangeValidator(int kind) {
        this.kind = kind;
    }

    /**
     * positionUpdate and exception are accepted but not stored, and only kind is kept.
     */
    public RangeValidator(PositionUpdate positionUpdate, Exception exception, final int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        switch (kind) {
            case 0:
                ((PlaybackListener) listener).getClass();
                return;
            case 1:
                ((PlaybackListener) listener).getClass();
                return;
            case 2:
                ((PlaybackListener) listener).getClass();
                return;
            default:
                ((PlaybackListener) listener).getClass();
                return;
        }
    }

    /**
     * A null obj throws NullPointerException on unboxing. A Double given to a Long kind, or a Long
     * to a Double kind, throws ClassCastException.
     */
    @Override
    public boolean test(Object obj) {
        switch (kind) {
            case 0:
                return ((Long) obj) >= 0L;
            case 1:
                return ((Long) obj) >= 0L;
            case 2:
                return ((Long) obj) >= 0L;
            case 3:
                return ((Long) obj) >= 0L;
            case 4: {
                // The upper bound is exclusive, so 99 passes while 100 and -1 fail.
                long ts = (Long) obj;
                return ts >= 0 && ts < 100L;
            }
            case 5: {
                long l = (Long) obj;
                return l >= 0 && l < 100L;
            }
            case 6: {
                long v = (Long) obj;
                return v >= 0L;
            }
            case 7: {
                long count = (Long) obj;
                return count >= 0L;
            }
            case 8: {
                long size = (Long) obj;
                return size >= 0L;
            }
            case 9: {
                long spots = (Long) obj;
                return spots >= 0L;
            }
            case 10: {
                long pixels = (Long) obj;
                return pixels >= 0L;
            }
            case 11: {
                long cores = (Long) obj;
                return cores >= 0L;
            }
            case 12: {
                long duration = (Long) obj;
                return duration >= 0L;
            }
            case 13: {
                long val1 = (Long) obj;
                return val1 >= 0L;
            }
            case 14: {
                long val2 = (Long) obj;
                return val2 >= 0L;
            }
            case 15: {
                long val3 = (Long) obj;
                return val3 >= 0L;
            }
            case 16: {
                long val4 = (Long) obj;
                return val4 >= 0L;
            }
            case 17: {
                long val5 = (Long) obj;
                return val5 >= 0L;
            }
            case 18: {
                long val6 = (Long) obj;
                return val6 >= 0L;
            }
            case 19: {
                long val7 = (Long) obj;
                return val7 >= 0L;
            }
            case 20: {
                long val8 = (Long) obj;
                return val8 >= 0L;
            }
            case 21: {
                long val9 = (Long) obj;
                return val9 >= 0L;
            }
            case 22: {
                long val10 = (Long) obj;
                return val10 >= 0L;
            }
            case 23: {
                long val11 = (Long) obj;
                return val11 >= 0L;
            }
            case 24: {
                // Both bounds are inclusive, so 0.0 and 1.0 pass while 1.01 and NaN fail.
                double val12 = (Double) obj;
                return val12 >= 0 && val12 <= 1;
            }
            case 25: {
                long val13 = (Long) obj;
                return val13 >= 0L;
            }
            case 26: {
                long val14 = (Long) obj;
                return val14 >= 0L;
            }
            case 27: {
                double val15 = (Double) obj;
                return val15 >= 0 && val15 <= 1;
            }
            case 28: {
                double val16 = (Double) obj;
                return val16 >= 0 && val16 <= 1;
            }
            // Catches every kind above 28 and every negative kind.
            default: {
                long val17 = (Long) obj;
                return val17 >= 0L;
            }
        }
    }
}
