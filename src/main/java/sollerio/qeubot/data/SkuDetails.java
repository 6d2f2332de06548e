/*
 * Parses a product's JSON text into fields at construction and keeps the raw text for toString.
 */
package sollerio.qeubot.data;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String itemType;
    String productId;
    String type;
    String price;
    String title;
    String description;
    String json;

    /**
     * Malformed JSON throws JSONException out of the constructor, while missing keys become empty
     * strings through optString.
     */
    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        json = jsonSkuDetails;
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
