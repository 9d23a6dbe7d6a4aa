package unnamed;

/**
 * One step of the bit-sliced permutation over a shared KeccakState.
 */
interface BlockProcessor {
    /**
     * Works through the fields of a shared KeccakState, so two calls must not overlap on one
     * state.
     */
    void permuteBlock(byte[] input, byte[] output);
}
