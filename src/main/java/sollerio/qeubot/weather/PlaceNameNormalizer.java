package sollerio.qeubot.weather;

/**
 * Makes a typed place name fit inside the double quotes of the weather query.
 */
public class PlaceNameNormalizer {
    public static String normalize(String placeName) {
        return placeName.replace("\"", "").replace("\\", "").trim();
    }
}
