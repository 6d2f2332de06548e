package sollerio.qeubot.data;

public interface InventoryListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
