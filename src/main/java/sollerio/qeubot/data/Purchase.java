package sollerio.qeubot.data;

/**
 * An owned in-app item.
 */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase:" + sku;
    }
}
