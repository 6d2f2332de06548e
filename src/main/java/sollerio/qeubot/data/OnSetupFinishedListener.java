package sollerio.qeubot.data;

public interface OnSetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
