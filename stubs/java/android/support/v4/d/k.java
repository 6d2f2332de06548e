package android.support.v4.d;

/**
 * Plain stand-in for the support library type that o and t pass along; it holds nothing.
 */
public class k {
}
