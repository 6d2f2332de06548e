package android.support.v4.os;

/**
 * Plain stand-in for the support library's ResultReceiver, which o and t pass along; it holds
 * nothing.
 */
public class ResultReceiver {
}
