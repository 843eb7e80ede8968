package media;

/** How a decoder took a format change: whether it could be reused for the new format. */
public class SampleReader {
}
