package android.support.v4.media;

/**
 * Plain stand-in for the media browser's connection callbacks; o only passes it along.
 */
interface l {
}
