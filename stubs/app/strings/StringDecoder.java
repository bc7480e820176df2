// Stand-in for the hidden-string decoder, whose encoded strings are not part of this source: it decodes nothing.
// decode gives the system property app.strings.<id> when set, else the placeholder "#" + id.
package app.strings;

public class StringDecoder {
    public static String decode(byte[] data, int id) {
        return System.getProperty("app.strings." + id, "#" + id);
    }
}
