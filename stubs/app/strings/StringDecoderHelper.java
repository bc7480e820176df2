// Stand-in for the second hidden-string decoder: it hands on to the StringDecoder stand-in.
package app.strings;

public class StringDecoderHelper {
    public static String decode(byte[] data, int id) {
        return StringDecoder.decode(data, id);
    }
}
