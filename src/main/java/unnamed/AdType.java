/*
 * Declares four constant ad formats, with no fields or behaviour of their own.
 */
package unnamed;

/**
 * Ad types.
 */
public enum AdType {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    NATIVE
}
