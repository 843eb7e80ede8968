/*
 * Holds a record of gain, peak, input loudness and codec configuration bytes. Its four fields are
 * final and the constructor sets them once, and the class is marked Restorable.
 */
package media;

import player.Restorable;

/** Loudness values in millibels (-1 when unknown) and the codec configuration they came with. */
public final class LoudnessInfo implements Restorable {
    /**
     * The keys "0" to "3" follow the order of the constructor's parameters.
     */
    public static final String FIELD_GAIN_MDB = "0";
    public static final String FIELD_PEAK_MDB = "1";
    public static final String FIELD_INPUT_LOUDNESS_MDB = "2";
    public static final String FIELD_CODEC_CONFIGURATION = "3";

    public final int gainMdB;
    public final int peakMdB;
    public final int inputLoudnessMdB;
    public final byte[] codecConfiguration;

    public LoudnessInfo(int gainMdB, int peakMdB, int inputLoudnessMdB, byte[] codecConfiguration) {
        this.gainMdB = gainMdB;
        this.peakMdB = peakMdB;
        this.inputLoudnessMdB = inputLoudnessMdB;
        this.codecConfiguration = codecConfiguration;
    }
}
