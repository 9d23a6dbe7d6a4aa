/*
 * Runs one fixed, branch-free network of AND, OR, XOR and AND-NOT steps over the integer words of
 * a KeccakState and updates many of them in place. The constructor captures the state object. Each
 * permuteBlock call replays the whole network once against whatever values the words hold at
 * entry, and the two byte arrays play no part in it. Every operator is bitwise, so each bit
 * position of the words is computed independently by the same boolean formula, and a one-bit trace
 * predicts every lane. Most fields double as scratch: a word is written, read a few steps later
 * and then overwritten, so the statement order itself carries the computation and no step may be
 * moved, dropped or split across calls.
 */
package unnamed;

/**
 * Keeps no data of its own beyond the state reference, and nothing here locks that state, so
 * permuteBlock calls on instances that share one KeccakState must not overlap in time.
 */
final class RoundPermutation implements BlockProcessor{
    /**
     * This is the object passed to the constructor, not a copy, so every update permuteBlock makes
     * lands in it and is visible through any other reference to the same KeccakState.
     */
    private final KeccakState state;

    /**
     * Accepts the state without a check; a null argument is stored as is and first fails as a
     * NullPointerException when permuteBlock reads a field.
     */
    RoundPermutation(KeccakState state){
        this.state = state;
    }

    // Fixed boolean network over the shared state words; the byte arrays are neither read nor written here.
    @Override
    public final void permuteBlock(byte[] input, byte[] output) {
        // Bits set in word29 and clear in word45 survive; with 4-bit samples word29 = 1100 and
        // word45 = 1010 the result is 0100. word118 carries this only until the next step XORs it
        // into word149.
        this.state.word118 = this.state.word29 & ~this.state.word45;
        this.state.word149 = this.state.word118 ^ this.state.word149;
        // word118 is reused at once for word103 XOR (word53 OR word45). That value must stay
        // untouched until it is AND-NOT-ed with word37 after word37's first update, and no step in
        // between writes word118.
        this.state.word118 = this.state.word53 | this.state.word45;
        this.state.word118 = this.state.word103 ^ this.state.word118;
        // word88 = word45 XOR word29 feeds word141 and word77 here and is next read when it is
        // OR-ed with word37, so it is not used as scratch in between.
        this.state.word88 = this.state.word45 ^ this.state.word29;
        this.state.word141 = this.state.word88 ^ this.state.word53;
        this.state.word77 = this.state.word88 & ~this.state.word53;
        // word139 = word45 AND word29 is the base for several derived terms just below. It keeps
        // this value until it is OR-ed with word37, so the expression word139 AND NOT word53,
        // formed twice below, yields equal results both times.
        this.state.word139 = this.state.word45 & this.state.word29;
        this.state.word140 = this.state.word139 & ~this.state.word53;
        // The two steps give word139 AND word53, because x XOR (x AND NOT y) keeps exactly the
        // bits of x that are also in y. With word139 = 1010 and word53 = 0110 the first step gives
        // 1000 and the XOR leaves 0010.
        this.state.word140 = this.state.word139 ^ this.state.word140;
        this.state.word159 = this.state.word53 | this.state.word139;
        this.state.word159 = this.state.word103 ^ this.state.word159;
        // word53 OR word139 was just used inside word159. It is formed again and kept raw in
        // word112, which is later OR-ed with word37 and mixed with word77.
        this.state.word112 = this.state.word53 | this.state.word139;
        // Since word139 is word45 AND word29, word29 AND NOT word139 equals word29 AND NOT word45.
        // word104 keeps this past word37's update and feeds word98 before it is rewritten from
        // word4 and word20.
        this.state.word104 = this.state.word29 & ~this.state.word139;
        this.state.word67 = this.state.word53 | this.state.word104;
        this.state.word67 = this.state.word103 ^ this.state.word67;
        this.state.word164 = this.state.word139 & ~this.state.word53;
        this.state.word164 = this.state.word45 ^ this.state.word164;
        // Repeats word139 AND NOT word53 from two steps above. One copy is XOR-ed with word45 into
        // word164, and this one is XOR-ed with word29 into word129.
        this.state.word129 = this.state.word139 & ~this.state.word53;
        this.state.word129 = this.state.word29 ^ this.state.word129;
        // A separate strand starts here. Bits of word82 that are set in word34 are cleared before
        // word99 is mixed in, and the strand ends by XOR-ing its result into word7.
        this.state.word82 &= ~this.state.word34;
        this.state.word82 = this.state.word99 ^ this.state.word82;
        // word72 is refined in four dependent steps: OR with word34, XOR with word100, then word50
        // AND NOT the running value, then XOR with word82. Only the last value reaches word7, so
        // any extra write to word72 between these steps would change word7.
        this.state.word72 = this.state.word34 | this.state.word72;
        this.state.word72 = this.state.word100 ^ this.state.word72;
        this.state.word72 = this.state.word50 & ~this.state.word72;
        this.state.word72 = this.state.word82 ^ this.state.word72;
        this.state.word7 = this.state.word72 ^ this.state.word7;
        // word72 becomes scratch again, now word2 XOR (word26 AND word34), and it starts the XOR
        // chain below.
        this.state.word72 = this.state.word26 & this.state.word34;
        this.state.word72 = this.state.word2 ^ this.state.word72;
        // Each of these four XORs reads the word updated just before it. So word25 ends as its old
        // value XOR word72 XOR the old word133, word73 and word85, while the intermediate words
        // keep their partial sums.
        this.state.word133 = this.state.word72 ^ this.state.word133;
        this.state.word73 = this.state.word133 ^ this.state.word73;
        this.state.word85 = this.state.word73 ^ this.state.word85;
        this.state.word25 = this.state.word85 ^ this.state.word25;
        // With word25 settled for this stretch, the partial sums left in word85, word73 and
        // word133 are dropped and the three words are refilled from word25 and word17.
        this.state.word85 = this.state.word17 & ~this.state.word25;
        this.state.word73 = this.state.word25 | this.state.word17;
        this.state.word133 = this.state.word25 | this.state.word17;
        // (word25 OR word17) XOR word17 equals word25 AND NOT word17. With word25 = 1100 and
        // word17 = 1010 the OR gives 1110 and the XOR leaves 0100.
        this.state.word133 = this.state.word17 ^ this.state.word133;
        // The previous word133 is the negated operand here, so the result is word33 AND NOT
        // (word25 AND NOT word17). The next step also clears bits set in word9, and this value
        // then waits until word73 is mixed in after word1 is updated.
        this.state.word133 = this.state.word33 & ~this.state.word133;
        this.state.word133 &= ~this.state.word9;
        // word106 picks up word25 now and a word155 term later, before it feeds word124 and
        // through it word0.
        this.state.word106 = this.state.word25 | this.state.word106;
        // word117, word132 and word57 form a three-link chain in which each XOR reads the link
        // just updated. word57 therefore ends as its old value XOR the old word132 XOR word155 XOR
        // (word117 AND NOT word34).
        this.state.word117 &= ~this.state.word34;
        this.state.word117 = this.state.word155 ^ this.state.word117;
        this.state.word132 = this.state.word117 ^ this.state.word132;
        this.state.word57 = this.state.word132 ^ this.state.word57;
        // word132 is reused as word57 AND word41 and is read several times below, including when
        // word155 is built for the third time.
        this.state.word132 = this.state.word57 & this.state.word41;
        this.state.word147 = this.state.word132 ^ this.state.word147;
        // The in-place OR sits between the two XORs, so word147 ends as word57 XOR ((word132 XOR
        // word147) OR word3). Moving the OR before the first XOR gives a different value.
        this.state.word147 |= this.state.word3;
        this.state.word147 = this.state.word57 ^ this.state.word147;
        this.state.word117 = this.state.word33 & this.state.word132;
        // word132 XOR (word33 AND word132) leaves word132 AND NOT word33, which is word57 AND
        // word41 with the bits of word33 removed. word102 then takes it in and is OR-ed with
        // word25.
        this.state.word117 = this.state.word132 ^ this.state.word117;
        this.state.word102 = this.state.word117 ^ this.state.word102;
        this.state.word102 = this.state.word25 | this.state.word102;
        this.state.word117 = this.state.word41 & ~this.state.word132;
        // word155 and word72 start from the same value, word33 AND NOT word117, but they diverge.
        // word72 is masked against word3 now, while word155 waits for word66 below, so word155
        // must not be written before then.
        this.state.word155 = this.state.word33 & ~this.state.word117;
        this.state.word72 = this.state.word33 & ~this.state.word117;
        this.state.word72 = this.state.word3 & ~this.state.word72;
        this.state.word82 = this.state.word117 ^ this.state.word33;
        // word100 ends as word33 AND word41 AND NOT word57, and word99 keeps the bits of word3
        // outside it. Both are read again further down.
        this.state.word100 = this.state.word41 & ~this.state.word57;
        this.state.word100 = this.state.word33 & this.state.word100;
        this.state.word99 = this.state.word3 & ~this.state.word100;
        this.state.word119 = this.state.word57 ^ this.state.word119;
        // word74 is built from the freshly updated word119 as word49 OR (word119 XOR (word25 OR
        // word119 OR word3)). It holds that value until word124 is XOR-ed in.
        this.state.word74 = this.state.word119 | this.state.word3;
        this.state.word74 = this.state.word25 | this.state.word74;
        this.state.word74 = this.state.word119 ^ this.state.word74;
        this.state.word74 = this.state.word49 | this.state.word74;
        // word119 is recycled as word33 AND word57. word56 keeps the bits of word119 outside
        // word3, and both words return inside the word81 chain.
        this.state.word119 = this.state.word33 & this.state.word57;
        this.state.word56 = this.state.word119 & ~this.state.word3;
        // word154 absorbs word57 AND NOT word41. word124 is then rebuilt from the updated word154
        // as word25 OR (word3 AND word154) and keeps that value until it is combined with word155.
        this.state.word124 = this.state.word57 & ~this.state.word41;
        this.state.word154 = this.state.word124 ^ this.state.word154;
        this.state.word124 = this.state.word3 & this.state.word154;
        this.state.word124 = this.state.word25 | this.state.word124;
        // word138 = word57 OR word41 is read by the word66 update, by word99 and by the second
        // build of word124.
        this.state.word138 = this.state.word57 | this.state.word41;
        this.state.word66 = this.state.word138 ^ this.state.word66;
        // word72 still holds word3 AND NOT (word33 AND NOT word117). Adding the updated word66 and
        // then folding the result into word102 carries that term forward before word72 is reset.
        this.state.word72 = this.state.word66 ^ this.state.word72;
        this.state.word102 = this.state.word72 ^ this.state.word102;
        this.state.word99 = this.state.word138 ^ this.state.word99;
        this.state.word99 &= ~this.state.word25;
        this.state.word72 = this.state.word3 & ~this.state.word57;
        // word66 is reset to word57 XOR word41 and is read seven times below, the last time by the
        // update of word144, so it stays fixed until then.
        this.state.word66 = this.state.word57 ^ this.state.word41;
        // word81 is built in eight dependent steps that alternate AND, AND-NOT, OR and XOR, each
        // taking the previous word81. Only the final value is folded into word105.
        this.state.word81 = this.state.word33 & this.state.word66;
        this.state.word81 = this.state.word117 ^ this.state.word81;
        this.state.word81 = this.state.word3 & ~this.state.word81;
        this.state.word81 = this.state.word119 ^ this.state.word81;
        this.state.word81 &= ~this.state.word25;
        this.state.word81 = this.state.word56 ^ this.state.word81;
        this.state.word81 = this.state.word49 | this.state.word81;
        this.state.word81 = this.state.word102 ^ this.state.word81;
        this.state.word105 = this.state.word81 ^ this.state.word105;
        // word143 takes in word66 and word3 through two XORs and stays fixed until it closes the
        // second build of word124.
        this.state.word143 = this.state.word66 ^ this.state.word143;
        this.state.word143 ^= this.state.word3;
        // word155 still holds word33 AND NOT word117 here. The result, ((word66 XOR word155) AND
        // NOT word3) XOR word82, is folded into word106.
        this.state.word155 = this.state.word66 ^ this.state.word155;
        this.state.word155 &= ~this.state.word3;
        this.state.word155 = this.state.word82 ^ this.state.word155;
        this.state.word106 = this.state.word155 ^ this.state.word106;
        // In its second reuse, word155 is (word3 AND word66) XOR word82, which lands in word99.
        // The third build below starts over from word33 AND word66.
        this.state.word155 = this.state.word3 & this.state.word66;
        this.state.word155 = this.state.word82 ^ this.state.word155;
        this.state.word99 = this.state.word155 ^ this.state.word99;
        this.state.word155 = this.state.word33 & this.state.word66;
        this.state.word155 = this.state.word132 ^ this.state.word155;
        this.state.word155 |= this.state.word3;
        this.state.word155 = this.state.word154 ^ this.state.word155;
        // word124 still holds word25 OR (word3 AND word154). Combining it with the third word155,
        // clearing the bits of word49 and XOR-ing with word106 yields the value folded into word0.
        this.state.word124 = this.state.word155 ^ this.state.word124;
        this.state.word124 &= ~this.state.word49;
        this.state.word124 = this.state.word106 ^ this.state.word124;
        this.state.word0 = this.state.word124 ^ this.state.word0;
        // word124 is rebuilt as a chain through word138, word3, word100, word25 and word143. Its
        // result flows through word74 into word14.
        this.state.word124 = this.state.word33 & ~this.state.word66;
        this.state.word124 = this.state.word138 ^ this.state.word124;
        this.state.word124 |= this.state.word3;
        this.state.word124 = this.state.word100 ^ this.state.word124;
        this.state.word124 &= ~this.state.word25;
        this.state.word124 = this.state.word143 ^ this.state.word124;
        this.state.word74 = this.state.word124 ^ this.state.word74;
        this.state.word14 = this.state.word74 ^ this.state.word14;
        this.state.word144 = this.state.word66 ^ this.state.word144;
        // word72 still carries word3 AND NOT word57. After the updated word144 is added, it is
        // OR-ed with word25, mixed with word147, OR-ed with word49 and closed by word99 before
        // reaching word36.
        this.state.word72 = this.state.word144 ^ this.state.word72;
        this.state.word72 = this.state.word25 | this.state.word72;
        this.state.word72 = this.state.word147 ^ this.state.word72;
        this.state.word72 |= this.state.word49;
        this.state.word72 = this.state.word99 ^ this.state.word72;
        this.state.word36 = this.state.word72 ^ this.state.word36;
        // word72 now holds word6 OR the new word36 and is not touched again until word59 is XOR-ed
        // into it after word44 is produced.
        this.state.word72 = this.state.word6 | this.state.word36;
        this.state.word59 = this.state.word130 | this.state.word59;
        this.state.word59 = this.state.word18 ^ this.state.word59;
        this.state.word48 = this.state.word59 ^ this.state.word48;
        // word48 was just updated from word59 and gates many strands, starting with word70,
        // word150, word131 and word93. It keeps this value until it is rebuilt from word78 and
        // word69.
        this.state.word70 &= this.state.word48;
        this.state.word70 = this.state.word123 ^ this.state.word70;
        // The old word150 is the negated side here, so bits survive where word48 is set and the
        // old word150 was clear. With word48 = 1110 and word150 = 0110 that gives 1000 before
        // word122 is mixed in.
        this.state.word150 = this.state.word48 & ~this.state.word150;
        this.state.word150 = this.state.word122 ^ this.state.word150;
        this.state.word150 &= ~this.state.word86;
        this.state.word131 = this.state.word48 & ~this.state.word131;
        this.state.word131 = this.state.word153 ^ this.state.word131;
        this.state.word93 = this.state.word48 & ~this.state.word93;
        this.state.word93 = this.state.word114 ^ this.state.word93;
        this.state.word93 = this.state.word86 | this.state.word93;
        this.state.word93 = this.state.word70 ^ this.state.word93;
        // word37 gets its first update of this call here and is read by a long run of later steps.
        // It is XOR-updated a second time after word40 is produced, so every read in between sees
        // this intermediate value.
        this.state.word37 = this.state.word93 ^ this.state.word37;
        this.state.word93 = this.state.word37 | this.state.word103;
        this.state.word93 = this.state.word157 ^ this.state.word93;
        this.state.word93 = this.state.word7 & ~this.state.word93;
        // word141 still holds word45 XOR word29 XOR word53. With the new word37 added, it is read
        // once more, inside the word140 chain, before being overwritten.
        this.state.word141 ^= this.state.word37;
        this.state.word157 = this.state.word37 & ~this.state.word146;
        this.state.word157 = this.state.word140 ^ this.state.word157;
        this.state.word70 = this.state.word157 & this.state.word7;
        this.state.word70 = this.state.word157 ^ this.state.word70;
        this.state.word70 = this.state.word61 & ~this.state.word70;
        this.state.word112 = this.state.word37 | this.state.word112;
        this.state.word112 = this.state.word77 ^ this.state.word112;
        this.state.word112 = this.state.word7 & this.state.word112;
        this.state.word159 &= ~this.state.word37;
        this.state.word159 = this.state.word89 ^ this.state.word159;
        this.state.word159 = this.state.word7 & ~this.state.word159;
        // word118 still holds word103 XOR (word53 OR word45) and is the negated side under word37.
        // word146 is then added and the result joins word159.
        this.state.word118 = this.state.word37 & ~this.state.word118;
        this.state.word118 = this.state.word146 ^ this.state.word118;
        this.state.word159 = this.state.word118 ^ this.state.word159;
        this.state.word158 &= ~this.state.word37;
        this.state.word158 = this.state.word53 ^ this.state.word158;
        this.state.word93 = this.state.word158 ^ this.state.word93;
        this.state.word93 = this.state.word61 & this.state.word93;
        this.state.word140 &= ~this.state.word37;
        this.state.word140 = this.state.word139 ^ this.state.word140;
        this.state.word140 = this.state.word7 & ~this.state.word140;
        this.state.word140 = this.state.word141 ^ this.state.word140;
        this.state.word93 = this.state.word140 ^ this.state.word93;
        this.state.word2 = this.state.word93 ^ this.state.word2;
        // word93, word140 and word158 all receive word135 OR word2. Each is later rebuilt along
        // its own path, so they are separate copies rather than one shared value.
        this.state.word93 = this.state.word135 | this.state.word2;
        this.state.word140 = this.state.word135 | this.state.word2;
        this.state.word141 = this.state.word135 & ~this.state.word2;
        this.state.word158 = this.state.word135 | this.state.word2;
        this.state.word118 = this.state.word2 | this.state.word135;
        // (word2 OR word135) XOR word135 equals word2 AND NOT word135, the mirror of word141 just
        // above. With word2 = 1100 and word135 = 1010 the OR is 1110 and the XOR leaves 0100.
        this.state.word118 = this.state.word135 ^ this.state.word118;
        // word103 has kept its entry value so far, so word37 OR word103 here equals the term
        // formed right after word37's first update. From now on word103 holds that result mixed
        // with word149.
        this.state.word103 = this.state.word37 | this.state.word103;
        this.state.word103 = this.state.word149 ^ this.state.word103;
        this.state.word67 = this.state.word37 | this.state.word67;
        this.state.word67 = this.state.word146 ^ this.state.word67;
        this.state.word112 = this.state.word67 ^ this.state.word112;
        this.state.word67 = this.state.word21 & ~this.state.word37;
        this.state.word146 &= ~this.state.word37;
        this.state.word146 = this.state.word164 ^ this.state.word146;
        this.state.word164 = this.state.word37 | this.state.word5;
        this.state.word149 = this.state.word21 & this.state.word164;
        this.state.word89 = this.state.word21 & this.state.word164;
        // word164 started as word37 OR word5, and both word149 and word89 read it before this
        // narrowing, which leaves word37 AND NOT word5. Swapping the order would change both of
        // them.
        this.state.word164 &= ~this.state.word5;
        this.state.word149 = this.state.word164 ^ this.state.word149;
        this.state.word149 = this.state.word29 & ~this.state.word149;
        this.state.word164 = this.state.word21 & ~this.state.word37;
        this.state.word157 = this.state.word21 & this.state.word37;
        this.state.word114 = this.state.word5 & ~this.state.word37;
        this.state.word89 = this.state.word114 ^ this.state.word89;
        this.state.word101 = this.state.word89 ^ this.state.word101;
        this.state.word101 = this.state.word84 & this.state.word101;
        this.state.word114 = this.state.word21 & this.state.word114;
        this.state.word114 = this.state.word5 ^ this.state.word114;
        this.state.word89 = this.state.word37 & this.state.word5;
        this.state.word157 = this.state.word89 ^ this.state.word157;
        this.state.word157 = this.state.word29 & ~this.state.word157;
        this.state.word157 = this.state.word114 ^ this.state.word157;
        this.state.word153 = this.state.word21 & this.state.word89;
        this.state.word153 = this.state.word29 & ~this.state.word153;
        this.state.word153 = this.state.word120 ^ this.state.word153;
        this.state.word101 = this.state.word153 ^ this.state.word101;
        // word153 must read word101 before the next step narrows it to word121 AND word101;
        // swapping the two steps changes word153.
        this.state.word153 = this.state.word101 | this.state.word121;
        this.state.word101 = this.state.word121 & this.state.word101;
        this.state.word120 = this.state.word21 & ~this.state.word89;
        this.state.word120 = this.state.word29 & ~this.state.word120;
        this.state.word122 = this.state.word21 & ~this.state.word89;
        this.state.word122 = this.state.word37 ^ this.state.word122;
        this.state.word96 = this.state.word122 ^ this.state.word96;
        this.state.word96 = this.state.word84 & ~this.state.word96;
        this.state.word164 = this.state.word89 ^ this.state.word164;
        this.state.word122 = this.state.word29 & this.state.word164;
        this.state.word122 = this.state.word114 ^ this.state.word122;
        this.state.word122 = this.state.word84 & ~this.state.word122;
        this.state.word164 = this.state.word29 & this.state.word164;
        // word89 was word37 AND word5, so word5 AND NOT word89 is word5 AND NOT word37. For word37
        // = 1100 and word5 = 1010, word89 was 1000 and the result is 0010.
        this.state.word89 = this.state.word5 & ~this.state.word89;
        this.state.word67 = this.state.word89 ^ this.state.word67;
        this.state.word164 = this.state.word67 ^ this.state.word164;
        this.state.word164 = this.state.word84 & ~this.state.word164;
        this.state.word164 = this.state.word157 ^ this.state.word164;
        // This step negates the new word89 under word21 and then adds word37, giving word37 XOR
        // (word21 AND NOT (word5 AND NOT word37)). That value feeds word149 and later word120.
        this.state.word89 = this.state.word21 & ~this.state.word89;
        this.state.word89 = this.state.word37 ^ this.state.word89;
        this.state.word149 = this.state.word89 ^ this.state.word149;
        this.state.word96 = this.state.word149 ^ this.state.word96;
        this.state.word149 = this.state.word96 | this.state.word121;
        this.state.word149 = this.state.word164 ^ this.state.word149;
        this.state.word149 ^= this.state.word48;
        this.state.word158 = this.state.word149 & ~this.state.word158;
        this.state.word96 = this.state.word121 & this.state.word96;
        this.state.word96 = this.state.word164 ^ this.state.word96;
        // word34 is updated here, after its reads in the opening strands. Later steps, such as the
        // terms built with word58, see the new value.
        this.state.word34 = this.state.word96 ^ this.state.word34;
        this.state.word96 = this.state.word118 & ~this.state.word34;
        this.state.word120 = this.state.word89 ^ this.state.word120;
        this.state.word122 = this.state.word120 ^ this.state.word122;
        this.state.word101 = this.state.word122 ^ this.state.word101;
        this.state.word52 = this.state.word101 ^ this.state.word52;
        this.state.word153 = this.state.word122 ^ this.state.word153;
        this.state.word62 = this.state.word153 ^ this.state.word62;
        this.state.word153 = this.state.word62 & ~this.state.word0;
        // (word62 AND NOT word0) XOR word0 is word62 OR word0. With word62 = 1010 and word0 = 0110
        // the AND-NOT gives 1000 and the XOR gives 1110.
        this.state.word153 = this.state.word0 ^ this.state.word153;
        this.state.word122 = this.state.word62 & this.state.word0;
        this.state.word88 = this.state.word37 | this.state.word88;
        this.state.word88 = this.state.word129 ^ this.state.word88;
        this.state.word88 = this.state.word7 & ~this.state.word88;
        this.state.word88 = this.state.word146 ^ this.state.word88;
        this.state.word70 = this.state.word88 ^ this.state.word70;
        this.state.word22 = this.state.word70 ^ this.state.word22;
        this.state.word98 = this.state.word37 | this.state.word98;
        this.state.word98 = this.state.word77 ^ this.state.word98;
        this.state.word98 = this.state.word7 & ~this.state.word98;
        this.state.word98 = this.state.word104 ^ this.state.word98;
        this.state.word98 = this.state.word61 & ~this.state.word98;
        this.state.word98 = this.state.word112 ^ this.state.word98;
        // word4 is updated once, and together with word20 it then yields a family of masks below:
        // AND, both AND-NOTs, XOR and OR.
        this.state.word4 = this.state.word98 ^ this.state.word4;
        this.state.word98 = this.state.word4 & this.state.word20;
        // word20 AND NOT (word4 AND word20) is word20 AND NOT word4, the same value that is formed
        // again for word70 three steps later.
        this.state.word112 = this.state.word20 & ~this.state.word98;
        this.state.word104 = this.state.word4 & ~this.state.word20;
        this.state.word77 = this.state.word104 & ~this.state.word36;
        this.state.word70 = this.state.word20 & ~this.state.word4;
        this.state.word88 = this.state.word36 & this.state.word70;
        this.state.word146 = this.state.word4 ^ this.state.word20;
        this.state.word129 = this.state.word20 | this.state.word4;
        // (word20 OR word4) AND NOT word20 reduces to word4 AND NOT word20, which equals the value
        // just stored in word104.
        this.state.word101 = this.state.word129 & ~this.state.word20;
        this.state.word139 = this.state.word37 | this.state.word139;
        this.state.word139 = this.state.word113 ^ this.state.word139;
        this.state.word139 &= this.state.word7;
        this.state.word139 = this.state.word103 ^ this.state.word139;
        this.state.word139 &= this.state.word61;
        this.state.word139 = this.state.word159 ^ this.state.word139;
        this.state.word16 = this.state.word139 ^ this.state.word16;
        this.state.word107 = this.state.word48 & ~this.state.word107;
        this.state.word107 = this.state.word13 ^ this.state.word107;
        this.state.word107 = this.state.word86 | this.state.word107;
        this.state.word111 = this.state.word48 & this.state.word111;
        this.state.word111 = this.state.word110 ^ this.state.word111;
        this.state.word150 = this.state.word111 ^ this.state.word150;
        this.state.word15 = this.state.word150 ^ this.state.word15;
        // word150 is reused as word15 XOR word39 and stays that way until word103 is built from
        // it. After that it is rebuilt from word61 and word103.
        this.state.word150 = this.state.word15 ^ this.state.word39;
        this.state.word111 = this.state.word150 & this.state.word31;
        this.state.word111 = this.state.word151 ^ this.state.word111;
        this.state.word71 = this.state.word111 ^ this.state.word71;
        this.state.word111 = this.state.word15 & ~this.state.word61;
        // word111 holds word15 AND NOT word61, so word61 OR word111 equals word61 OR word15, and
        // word151 ends as (word15 OR word61) AND NOT word39.
        this.state.word151 = this.state.word61 | this.state.word111;
        this.state.word151 &= ~this.state.word39;
        this.state.word110 = this.state.word111 & ~this.state.word39;
        // word111 XOR (word111 AND NOT word39) keeps word111 AND word39, so word110 is word15 AND
        // word39 AND NOT word61 before word31 masks it. With word111 = 0110 and word39 = 0011 the
        // AND-NOT gives 0100 and the XOR gives 0010.
        this.state.word110 = this.state.word111 ^ this.state.word110;
        this.state.word110 &= this.state.word31;
        this.state.word13 = this.state.word111 ^ this.state.word39;
        this.state.word13 = this.state.word31 & this.state.word13;
        this.state.word111 = this.state.word39 | this.state.word111;
        // word139 = word15 XOR word61 feeds word136, word159 and word150. It keeps that value
        // until word32 is updated and word139 is rebuilt from word150 and word0.
        this.state.word139 = this.state.word15 ^ this.state.word61;
        this.state.word136 = this.state.word139 ^ this.state.word136;
        this.state.word159 = this.state.word15 & ~this.state.word39;
        this.state.word68 = this.state.word159 ^ this.state.word68;
        this.state.word68 &= ~this.state.word23;
        // Recomputes word15 AND NOT word39 from unchanged inputs, because the previous value in
        // word159 was consumed by word68.
        this.state.word159 = this.state.word15 & ~this.state.word39;
        this.state.word159 = this.state.word139 ^ this.state.word159;
        this.state.word159 &= this.state.word31;
        this.state.word159 = this.state.word151 ^ this.state.word159;
        this.state.word159 = this.state.word23 | this.state.word159;
        this.state.word151 = this.state.word15 | this.state.word61;
        this.state.word103 = this.state.word31 & ~this.state.word151;
        this.state.word103 = this.state.word150 ^ this.state.word103;
        this.state.word79 = this.state.word103 ^ this.state.word79;
        this.state.word151 = this.state.word39 | this.state.word151;
        this.state.word151 = this.state.word15 ^ this.state.word151;
        this.state.word103 = this.state.word61 & ~this.state.word15;
        // word103 is word61 AND NOT word15, so word61 AND NOT word103 is word61 AND word15. For
        // word61 = 1100 and word15 = 1010, word103 is 0100 and the result is 1000.
        this.state.word150 = this.state.word61 & ~this.state.word103;
        this.state.word150 = this.state.word39 | this.state.word150;
        this.state.word150 = this.state.word103 ^ this.state.word150;
        this.state.word150 = this.state.word31 & this.state.word150;
        this.state.word150 = this.state.word139 ^ this.state.word150;
        this.state.word160 = this.state.word150 ^ this.state.word160;
        this.state.word76 = this.state.word103 ^ this.state.word76;
        this.state.word76 &= ~this.state.word23;
        this.state.word76 = this.state.word110 ^ this.state.word76;
        this.state.word76 = this.state.word7 & ~this.state.word76;
        this.state.word76 = this.state.word79 ^ this.state.word76;
        // word32 gets its update here. With word16 and word0 it seeds the masks below, many of
        // which are consumed only once word24 is ready.
        this.state.word32 = this.state.word76 ^ this.state.word32;
        this.state.word76 = this.state.word32 & ~this.state.word16;
        // word76 is word32 AND NOT word16, so word32 AND NOT word76 is word32 AND word16, the same
        // value that word150 receives two steps later.
        this.state.word79 = this.state.word32 & ~this.state.word76;
        this.state.word110 = this.state.word0 | this.state.word32;
        this.state.word150 = this.state.word32 & this.state.word16;
        this.state.word139 = this.state.word150 & this.state.word0;
        this.state.word113 = this.state.word16 | this.state.word32;
        this.state.word120 = this.state.word16 & ~this.state.word32;
        // word120 is word16 AND NOT word32, so OR-ing in word32 gives word16 OR word32, equal to
        // word113 just above.
        this.state.word89 = this.state.word120 | this.state.word32;
        this.state.word164 = this.state.word16 ^ this.state.word32;
        this.state.word157 = this.state.word0 | this.state.word164;
        // word103 still holds word61 AND NOT word15. OR-ing in word39 and mixing with word13 feeds
        // word142, which is gated by word7 and lands in word50.
        this.state.word103 = this.state.word39 | this.state.word103;
        this.state.word13 = this.state.word103 ^ this.state.word13;
        this.state.word142 = this.state.word13 ^ this.state.word142;
        this.state.word142 = this.state.word7 & this.state.word142;
        this.state.word142 = this.state.word160 ^ this.state.word142;
        this.state.word50 = this.state.word142 ^ this.state.word50;
        // word142 = word15 AND word61 is kept and narrowed by word39 in the next block. It is then
        // read once as a mask under word31 and once as the negated side under word31.
        this.state.word142 = this.state.word15 & this.state.word61;
        this.state.word111 = this.state.word142 ^ this.state.word111;
        this.state.word111 = this.state.word31 | this.state.word111;
        this.state.word111 = this.state.word128 ^ this.state.word111;
        this.state.word94 = this.state.word111 ^ this.state.word94;
        this.state.word94 &= this.state.word7;
        this.state.word94 = this.state.word71 ^ this.state.word94;
        this.state.word28 = this.state.word94 ^ this.state.word28;
        this.state.word94 = this.state.word28 | this.state.word6;
        this.state.word94 = this.state.word36 & ~this.state.word94;
        this.state.word71 = this.state.word28 | this.state.word36;
        this.state.word111 = this.state.word28 | this.state.word6;
        this.state.word128 = this.state.word6 & ~this.state.word28;
        this.state.word160 = this.state.word128 & ~this.state.word36;
        // word160 and word128 both end as word6 AND NOT word28 AND NOT word36. word160 is taken
        // before the in-place narrowing and word128 after it.
        this.state.word128 &= ~this.state.word36;
        this.state.word13 = this.state.word6 & ~this.state.word28;
        this.state.word142 &= ~this.state.word39;
        this.state.word103 = this.state.word142 & this.state.word31;
        this.state.word103 = this.state.word136 ^ this.state.word103;
        this.state.word68 = this.state.word103 ^ this.state.word68;
        this.state.word68 = this.state.word7 & ~this.state.word68;
        this.state.word142 = this.state.word31 & ~this.state.word142;
        this.state.word142 = this.state.word151 ^ this.state.word142;
        this.state.word159 = this.state.word142 ^ this.state.word159;
        this.state.word68 = this.state.word159 ^ this.state.word68;
        // word54 is updated once, and word68 then keeps the bits of word54 outside word0.
        this.state.word54 = this.state.word68 ^ this.state.word54;
        this.state.word68 = this.state.word54 & ~this.state.word0;
        this.state.word115 = this.state.word48 & ~this.state.word115;
        this.state.word115 = this.state.word95 ^ this.state.word115;
        this.state.word107 = this.state.word115 ^ this.state.word107;
        this.state.word19 = this.state.word107 ^ this.state.word19;
        // word134 is read here and in the next block before word19 narrows it, so these reads see
        // its earlier value. The result is masked by word11 and later XOR-ed with word134 AND
        // word19.
        this.state.word107 = this.state.word3 & ~this.state.word19;
        this.state.word107 = this.state.word134 ^ this.state.word107;
        this.state.word107 &= ~this.state.word11;
        this.state.word162 = this.state.word19 | this.state.word162;
        this.state.word162 = this.state.word91 ^ this.state.word162;
        this.state.word162 ^= this.state.word11;
        this.state.word115 = this.state.word92 & ~this.state.word19;
        this.state.word115 = this.state.word116 ^ this.state.word115;
        this.state.word95 = this.state.word19 | this.state.word91;
        this.state.word95 = this.state.word3 ^ this.state.word95;
        this.state.word108 = this.state.word95 ^ this.state.word108;
        this.state.word95 = this.state.word35 & ~this.state.word19;
        this.state.word95 = this.state.word92 ^ this.state.word95;
        this.state.word95 &= this.state.word11;
        this.state.word159 = this.state.word19 | this.state.word35;
        this.state.word159 = this.state.word91 ^ this.state.word159;
        this.state.word159 = this.state.word11 | this.state.word159;
        this.state.word142 = this.state.word19 | this.state.word35;
        this.state.word151 = this.state.word116 ^ this.state.word19;
        this.state.word151 = this.state.word11 & ~this.state.word151;
        this.state.word151 = this.state.word142 ^ this.state.word151;
        this.state.word151 = this.state.word57 | this.state.word151;
        this.state.word142 = this.state.word3 & ~this.state.word19;
        this.state.word142 = this.state.word11 | this.state.word142;
        this.state.word103 = this.state.word134 & ~this.state.word19;
        // word134 XOR (word134 AND NOT word19) is word134 AND word19. That value is then read four
        // times, by word126, word107, word95 and word161.
        this.state.word103 = this.state.word134 ^ this.state.word103;
        this.state.word126 = this.state.word103 ^ this.state.word126;
        this.state.word126 = this.state.word57 | this.state.word126;
        this.state.word107 = this.state.word103 ^ this.state.word107;
        this.state.word107 = this.state.word57 | this.state.word107;
        this.state.word95 = this.state.word103 ^ this.state.word95;
        this.state.word95 &= ~this.state.word57;
        this.state.word95 = this.state.word19 ^ this.state.word95;
        this.state.word95 = this.state.word27 & ~this.state.word95;
        this.state.word161 = this.state.word103 ^ this.state.word161;
        // word103 is reset to word11 OR word19 for the word151 chain, after all four reads of
        // word134 AND word19 are done.
        this.state.word103 = this.state.word11 | this.state.word19;
        this.state.word151 = this.state.word103 ^ this.state.word151;
        this.state.word151 = this.state.word27 & ~this.state.word151;
        this.state.word103 = this.state.word116 & ~this.state.word19;
        this.state.word103 = this.state.word35 ^ this.state.word103;
        this.state.word103 &= this.state.word11;
        // These four steps compute word35 XOR (word11 AND (word35 XOR t)) with t = word116 AND NOT
        // word19, which picks t where word11 is set and word35 elsewhere. With word11 = 1100,
        // word35 = 1010 and t = 0110, the steps give 1100, 1100 and then 0110.
        this.state.word103 = this.state.word35 ^ this.state.word103;
        this.state.word103 = this.state.word57 | this.state.word103;
        this.state.word136 = this.state.word19 | this.state.word91;
        // word134 is narrowed by word19 only now. The reads above rely on its earlier value, so
        // this step cannot move up.
        this.state.word134 &= ~this.state.word19;
        this.state.word134 = this.state.word92 ^ this.state.word134;
        this.state.word75 = this.state.word134 ^ this.state.word75;
        this.state.word75 &= ~this.state.word57;
        this.state.word75 = this.state.word162 ^ this.state.word75;
        this.state.word162 = this.state.word125 & ~this.state.word19;
        this.state.word162 = this.state.word3 ^ this.state.word162;
        this.state.word162 &= this.state.word11;
        this.state.word162 = this.state.word136 ^ this.state.word162;
        this.state.word126 = this.state.word162 ^ this.state.word126;
        // As with word134, word116 is narrowed by word19 only after its reads in the word115,
        // word151 and word103 steps, and the new value then feeds word91 and word142.
        this.state.word116 &= ~this.state.word19;
        this.state.word116 = this.state.word91 ^ this.state.word116;
        this.state.word91 = this.state.word11 & ~this.state.word116;
        this.state.word91 = this.state.word115 ^ this.state.word91;
        this.state.word103 = this.state.word91 ^ this.state.word103;
        this.state.word151 = this.state.word103 ^ this.state.word151;
        this.state.word42 = this.state.word151 ^ this.state.word42;
        this.state.word142 = this.state.word116 ^ this.state.word142;
        this.state.word107 = this.state.word142 ^ this.state.word107;
        this.state.word95 = this.state.word107 ^ this.state.word95;
        this.state.word38 = this.state.word95 ^ this.state.word38;
        // word163 joins word19 and word125 and, through word159, word161, word27 and word126,
        // produces the update of word24.
        this.state.word163 = this.state.word19 | this.state.word163;
        this.state.word163 = this.state.word125 ^ this.state.word163;
        this.state.word159 = this.state.word163 ^ this.state.word159;
        this.state.word159 &= ~this.state.word57;
        this.state.word159 = this.state.word161 ^ this.state.word159;
        this.state.word159 = this.state.word27 & ~this.state.word159;
        this.state.word159 = this.state.word126 ^ this.state.word159;
        this.state.word24 = this.state.word159 ^ this.state.word24;
        this.state.word159 = this.state.word2 | this.state.word24;
        this.state.word93 = this.state.word159 ^ this.state.word93;
        this.state.word158 = this.state.word93 ^ this.state.word158;
        this.state.word158 = this.state.word32 & ~this.state.word158;
        this.state.word159 = this.state.word135 | this.state.word159;
        // After three ORs, word159 is word149 OR word135 OR word2 OR word24.
        this.state.word159 = this.state.word149 | this.state.word159;
        this.state.word89 = this.state.word24 & this.state.word89;
        this.state.word89 = this.state.word32 ^ this.state.word89;
        this.state.word126 = this.state.word135 | this.state.word24;
        this.state.word161 = this.state.word24 & this.state.word120;
        this.state.word125 = this.state.word2 ^ this.state.word24;
        this.state.word95 = this.state.word149 | this.state.word125;
        this.state.word107 = this.state.word125 & ~this.state.word135;
        this.state.word107 = this.state.word2 ^ this.state.word107;
        this.state.word142 = this.state.word125 ^ this.state.word135;
        this.state.word116 = this.state.word125 & ~this.state.word135;
        this.state.word151 = this.state.word24 & this.state.word32;
        this.state.word151 = this.state.word0 | this.state.word151;
        this.state.word151 = this.state.word89 ^ this.state.word151;
        // word89 now holds word2 AND NOT word24. It seeds word103, word159 and word91 before
        // word149 narrows it.
        this.state.word89 = this.state.word2 & ~this.state.word24;
        this.state.word103 = this.state.word89 & ~this.state.word135;
        this.state.word103 &= ~this.state.word149;
        this.state.word159 = this.state.word89 ^ this.state.word159;
        this.state.word159 = this.state.word32 & ~this.state.word159;
        this.state.word91 = this.state.word89 | this.state.word24;
        this.state.word115 = this.state.word91 ^ this.state.word135;
        this.state.word103 = this.state.word115 ^ this.state.word103;
        this.state.word89 &= ~this.state.word149;
        this.state.word89 = this.state.word93 ^ this.state.word89;
        this.state.word89 = this.state.word32 & this.state.word89;
        this.state.word89 = this.state.word103 ^ this.state.word89;
        this.state.word103 = this.state.word24 & this.state.word2;
        this.state.word93 = this.state.word103 & ~this.state.word149;
        this.state.word93 = this.state.word107 ^ this.state.word93;
        this.state.word93 = this.state.word32 & ~this.state.word93;
        this.state.word115 = this.state.word103 & ~this.state.word135;
        // word103 XOR (word103 AND NOT word135) keeps word103 AND word135, which is word24 AND
        // word2 AND word135.
        this.state.word115 = this.state.word103 ^ this.state.word115;
        this.state.word95 = this.state.word115 ^ this.state.word95;
        this.state.word95 = this.state.word32 & ~this.state.word95;
        this.state.word115 &= ~this.state.word149;
        this.state.word115 = this.state.word126 ^ this.state.word115;
        this.state.word93 = this.state.word115 ^ this.state.word93;
        this.state.word103 = this.state.word149 | this.state.word103;
        this.state.word103 = this.state.word142 ^ this.state.word103;
        this.state.word159 = this.state.word103 ^ this.state.word159;
        // word164 has held word16 XOR word32 since word32 was updated, so word103 becomes word16
        // XOR word32 XOR word24.
        this.state.word103 = this.state.word164 ^ this.state.word24;
        this.state.word142 = this.state.word24 & ~this.state.word120;
        this.state.word142 = this.state.word150 ^ this.state.word142;
        this.state.word115 = this.state.word24 & this.state.word150;
        this.state.word157 = this.state.word115 ^ this.state.word157;
        this.state.word115 = this.state.word24 & ~this.state.word135;
        // word140 still holds word135 OR word2 from the copies made after word2 was updated.
        // XOR-ing in word24 gives the base that word126 and word136 read next.
        this.state.word140 = this.state.word24 ^ this.state.word140;
        this.state.word126 = this.state.word149 & ~this.state.word140;
        this.state.word126 = this.state.word107 ^ this.state.word126;
        this.state.word95 = this.state.word126 ^ this.state.word95;
        this.state.word126 = this.state.word24 & ~this.state.word164;
        // word164 XOR (word24 AND NOT word164) is word164 OR word24. For word164 = 1100 and word24
        // = 1010 the AND-NOT gives 0010 and the XOR gives 1110.
        this.state.word126 = this.state.word164 ^ this.state.word126;
        this.state.word113 = this.state.word24 & ~this.state.word113;
        this.state.word113 = this.state.word120 ^ this.state.word113;
        this.state.word107 = this.state.word24 & ~this.state.word2;
        // word107 is word24 AND NOT word2, so word24 AND NOT word107 is word24 AND word2.
        this.state.word162 = this.state.word24 & ~this.state.word107;
        this.state.word136 = this.state.word135 | this.state.word162;
        this.state.word136 = this.state.word125 ^ this.state.word136;
        this.state.word136 &= ~this.state.word149;
        this.state.word136 = this.state.word140 ^ this.state.word136;
        this.state.word158 = this.state.word136 ^ this.state.word158;
        this.state.word116 = this.state.word162 ^ this.state.word116;
        this.state.word115 = this.state.word162 ^ this.state.word115;
        this.state.word162 = this.state.word107 & ~this.state.word135;
        // word107 XOR (word107 AND NOT word135) keeps word107 AND word135, which is word24 AND
        // word135 AND NOT word2.
        this.state.word162 = this.state.word107 ^ this.state.word162;
        this.state.word136 = this.state.word32 & ~this.state.word162;
        this.state.word140 = this.state.word135 | this.state.word107;
        // (word135 OR word107) XOR word107 is word135 AND NOT word107. word149 then gates it as
        // the negated side.
        this.state.word140 = this.state.word107 ^ this.state.word140;
        this.state.word140 = this.state.word149 & ~this.state.word140;
        this.state.word140 = this.state.word125 ^ this.state.word140;
        this.state.word136 = this.state.word140 ^ this.state.word136;
        this.state.word140 = this.state.word149 | this.state.word107;
        this.state.word140 = this.state.word115 ^ this.state.word140;
        this.state.word140 = this.state.word32 & this.state.word140;
        this.state.word140 = this.state.word162 ^ this.state.word140;
        this.state.word107 = this.state.word135 | this.state.word107;
        this.state.word107 = this.state.word91 ^ this.state.word107;
        this.state.word107 = this.state.word149 | this.state.word107;
        this.state.word107 = this.state.word116 ^ this.state.word107;
        this.state.word107 ^= this.state.word32;
        // word76 still holds word32 AND NOT word16 and word79 holds word32 AND word16. This step
        // and its counterpart for word79 below each combine word24 with one of them, and each
        // result is then merged with word0.
        this.state.word116 = this.state.word24 & ~this.state.word76;
        this.state.word116 = this.state.word79 ^ this.state.word116;
        this.state.word91 = this.state.word0 | this.state.word116;
        this.state.word91 = this.state.word113 ^ this.state.word91;
        this.state.word116 = this.state.word0 | this.state.word116;
        this.state.word116 = this.state.word76 ^ this.state.word116;
        this.state.word113 = this.state.word24 & ~this.state.word32;
        this.state.word113 = this.state.word120 ^ this.state.word113;
        this.state.word113 = this.state.word0 | this.state.word113;
        this.state.word113 = this.state.word142 ^ this.state.word113;
        this.state.word79 = this.state.word24 & ~this.state.word79;
        this.state.word79 = this.state.word164 ^ this.state.word79;
        this.state.word79 = this.state.word0 | this.state.word79;
        this.state.word79 = this.state.word161 ^ this.state.word79;
        this.state.word161 = this.state.word24 & ~this.state.word32;
        // word32 XOR (word24 AND NOT word32) is word32 OR word24. The OR with word0 and the
        // AND-NOT with word0 below both start from it.
        this.state.word161 = this.state.word32 ^ this.state.word161;
        this.state.word164 = this.state.word161 & ~this.state.word0;
        this.state.word164 = this.state.word24 ^ this.state.word164;
        this.state.word161 = this.state.word0 | this.state.word161;
        this.state.word76 = this.state.word24 & this.state.word76;
        this.state.word76 = this.state.word32 ^ this.state.word76;
        this.state.word161 = this.state.word76 ^ this.state.word161;
        this.state.word142 = this.state.word0 | this.state.word76;
        this.state.word142 = this.state.word103 ^ this.state.word142;
        // word120 served as word16 AND NOT word32 for all its earlier reads. It is now reassigned
        // to word24 AND NOT word32 and merged with word0 and word126.
        this.state.word120 = this.state.word24 & ~this.state.word32;
        this.state.word120 = this.state.word0 | this.state.word120;
        this.state.word120 = this.state.word126 ^ this.state.word120;
        // word150 still holds word32 AND word16. Gating it by word24, adding word16 and masking by
        // word0 gives the term mixed with word103.
        this.state.word150 = this.state.word24 & this.state.word150;
        this.state.word150 = this.state.word16 ^ this.state.word150;
        this.state.word150 = this.state.word0 & this.state.word150;
        this.state.word150 = this.state.word103 ^ this.state.word150;
        this.state.word87 = this.state.word163 ^ this.state.word87;
        this.state.word87 = this.state.word57 | this.state.word87;
        this.state.word87 = this.state.word108 ^ this.state.word87;
        this.state.word87 &= this.state.word27;
        this.state.word87 = this.state.word75 ^ this.state.word87;
        this.state.word44 = this.state.word87 ^ this.state.word44;
        // word87 = word44 AND NOT word6 and word75 = word6 AND NOT word44 are the two one-sided
        // differences that many of the following terms build on.
        this.state.word87 = this.state.word44 & ~this.state.word6;
        this.state.word75 = this.state.word6 & ~this.state.word44;
        this.state.word108 = this.state.word75 & ~this.state.word28;
        // word75 XOR (word75 AND NOT word28) keeps word75 AND word28, so after the next step
        // word108 is word6 AND word28 AND NOT word44 AND NOT word36.
        this.state.word108 = this.state.word75 ^ this.state.word108;
        this.state.word108 &= ~this.state.word36;
        this.state.word75 &= ~this.state.word28;
        this.state.word75 = this.state.word87 ^ this.state.word75;
        this.state.word163 = this.state.word75 & ~this.state.word36;
        // word163 and word75 both end as (word87 XOR (word75 AND NOT word28)) AND NOT word36.
        // word163 is taken before the in-place narrowing and word75 after it.
        this.state.word75 &= ~this.state.word36;
        this.state.word103 = this.state.word44 ^ this.state.word6;
        this.state.word126 = this.state.word103 & ~this.state.word28;
        this.state.word162 = this.state.word44 & this.state.word6;
        // word6 AND NOT (word44 AND word6) is word6 AND NOT word44, the value word75 held before
        // it was narrowed by word28.
        this.state.word115 = this.state.word6 & ~this.state.word162;
        this.state.word71 = this.state.word115 ^ this.state.word71;
        this.state.word125 = this.state.word28 | this.state.word115;
        this.state.word125 = this.state.word87 ^ this.state.word125;
        this.state.word125 ^= this.state.word36;
        this.state.word111 = this.state.word115 ^ this.state.word111;
        this.state.word134 = this.state.word111 & ~this.state.word36;
        this.state.word75 = this.state.word111 ^ this.state.word75;
        this.state.word13 = this.state.word162 ^ this.state.word13;
        this.state.word160 = this.state.word13 ^ this.state.word160;
        this.state.word92 = this.state.word162 & ~this.state.word28;
        this.state.word92 &= ~this.state.word36;
        this.state.word92 = this.state.word115 ^ this.state.word92;
        this.state.word115 = this.state.word28 | this.state.word162;
        this.state.word67 = this.state.word6 | this.state.word44;
        this.state.word114 = this.state.word67 & ~this.state.word28;
        this.state.word123 = this.state.word28 | this.state.word67;
        // (word28 OR word67) XOR word67 is word28 AND NOT word67. Here word67 is word6 OR word44,
        // so the result is word28 AND NOT word6 AND NOT word44.
        this.state.word123 = this.state.word67 ^ this.state.word123;
        this.state.word123 ^= this.state.word36;
        this.state.word59 = this.state.word28 | this.state.word67;
        this.state.word59 = this.state.word87 ^ this.state.word59;
        this.state.word72 = this.state.word59 ^ this.state.word72;
        this.state.word59 = this.state.word67 & ~this.state.word28;
        this.state.word59 = this.state.word162 ^ this.state.word59;
        this.state.word59 &= ~this.state.word36;
        // word67 is still word6 OR word44, so this gives word44 AND NOT word6, the same value
        // word87 already held. The following steps read it with that meaning.
        this.state.word87 = this.state.word67 & ~this.state.word6;
        this.state.word163 = this.state.word87 ^ this.state.word163;
        this.state.word126 = this.state.word87 ^ this.state.word126;
        this.state.word128 = this.state.word126 ^ this.state.word128;
        this.state.word126 = this.state.word36 & ~this.state.word126;
        this.state.word126 = this.state.word111 ^ this.state.word126;
        this.state.word111 = this.state.word28 | this.state.word87;
        this.state.word111 = this.state.word162 ^ this.state.word111;
        this.state.word134 = this.state.word111 ^ this.state.word134;
        this.state.word114 = this.state.word87 ^ this.state.word114;
        this.state.word114 = this.state.word36 | this.state.word114;
        this.state.word114 = this.state.word13 ^ this.state.word114;
        this.state.word67 = this.state.word28 | this.state.word67;
        this.state.word67 = this.state.word103 ^ this.state.word67;
        this.state.word59 = this.state.word67 ^ this.state.word59;
        // word48 is rebuilt only now, so every read since the word59 update used that value. The
        // new value moves through word86 into word1.
        this.state.word48 = this.state.word78 & this.state.word48;
        this.state.word48 = this.state.word69 ^ this.state.word48;
        this.state.word86 = this.state.word48 | this.state.word86;
        this.state.word86 = this.state.word131 ^ this.state.word86;
        // word1 is updated here and then, with word17, word25, word33, word9 and word63, drives
        // the next block of derived terms.
        this.state.word1 = this.state.word86 ^ this.state.word1;
        this.state.word86 = this.state.word17 & this.state.word1;
        this.state.word131 = this.state.word17 & ~this.state.word86;
        this.state.word131 = this.state.word25 | this.state.word131;
        this.state.word131 = this.state.word33 & this.state.word131;
        this.state.word73 = this.state.word86 ^ this.state.word73;
        this.state.word73 = this.state.word33 & ~this.state.word73;
        this.state.word133 = this.state.word73 ^ this.state.word133;
        this.state.word133 = this.state.word63 | this.state.word133;
        this.state.word73 = this.state.word86 & ~this.state.word25;
        // word86 is word17 AND word1, and word86 XOR (word86 AND NOT word25) keeps word86 AND
        // word25. So word73 is word17 AND word1 AND word25 before word33 splits it into two
        // halves.
        this.state.word73 = this.state.word86 ^ this.state.word73;
        this.state.word86 = this.state.word33 & this.state.word73;
        this.state.word73 = this.state.word33 & ~this.state.word73;
        this.state.word48 = this.state.word1 ^ this.state.word17;
        this.state.word69 = this.state.word25 | this.state.word48;
        this.state.word78 = this.state.word25 | this.state.word48;
        // (word25 OR word48) XOR word48 is word25 AND NOT word48, where word48 is word1 XOR
        // word17. word69 keeps the plain OR for a later step.
        this.state.word78 = this.state.word48 ^ this.state.word78;
        this.state.word78 = this.state.word33 & ~this.state.word78;
        this.state.word67 = this.state.word48 & ~this.state.word25;
        // word48 XOR (word48 AND NOT word25) is word48 AND word25. That value is read by both
        // word86 and word131.
        this.state.word67 = this.state.word48 ^ this.state.word67;
        this.state.word86 = this.state.word67 ^ this.state.word86;
        this.state.word131 = this.state.word67 ^ this.state.word131;
        // word85 still holds word17 AND NOT word25 from the opening strand. Adding word48 (word1
        // XOR word17) gives the value that word78 and word131 read next.
        this.state.word85 = this.state.word48 ^ this.state.word85;
        this.state.word78 = this.state.word85 ^ this.state.word78;
        this.state.word78 = this.state.word9 | this.state.word78;
        this.state.word78 = this.state.word131 ^ this.state.word78;
        this.state.word78 = this.state.word63 | this.state.word78;
        this.state.word131 = this.state.word33 & this.state.word85;
        this.state.word85 &= ~this.state.word33;
        this.state.word48 = this.state.word25 | this.state.word48;
        this.state.word48 = this.state.word1 ^ this.state.word48;
        this.state.word67 = this.state.word1 & ~this.state.word17;
        this.state.word67 ^= this.state.word25;
        this.state.word85 = this.state.word67 ^ this.state.word85;
        this.state.word103 = this.state.word25 | this.state.word1;
        this.state.word103 = this.state.word33 & ~this.state.word103;
        this.state.word103 = this.state.word48 ^ this.state.word103;
        this.state.word103 &= ~this.state.word9;
        this.state.word48 = this.state.word1 | this.state.word17;
        this.state.word13 = this.state.word33 & this.state.word48;
        this.state.word13 = this.state.word67 ^ this.state.word13;
        this.state.word103 = this.state.word13 ^ this.state.word103;
        // Narrowing word1 OR word17 by word17 leaves word1 AND NOT word17, the value word67 held
        // before word25 was XOR-ed into it.
        this.state.word48 &= ~this.state.word17;
        this.state.word131 = this.state.word48 ^ this.state.word131;
        this.state.word131 = this.state.word9 | this.state.word131;
        this.state.word131 = this.state.word86 ^ this.state.word131;
        this.state.word131 = this.state.word63 & this.state.word131;
        this.state.word65 = this.state.word1 | this.state.word65;
        this.state.word65 = this.state.word97 ^ this.state.word65;
        this.state.word60 = this.state.word65 ^ this.state.word60;
        // word65 is reused as word38 OR word60 once word60 has absorbed the previous word65.
        this.state.word65 = this.state.word38 | this.state.word60;
        this.state.word128 = this.state.word60 & ~this.state.word128;
        this.state.word128 = this.state.word75 ^ this.state.word128;
        this.state.word71 = this.state.word60 & this.state.word71;
        this.state.word71 = this.state.word108 ^ this.state.word71;
        this.state.word71 |= this.state.word52;
        this.state.word108 = this.state.word60 & ~this.state.word22;
        this.state.word75 = this.state.word22 | this.state.word108;
        this.state.word94 = this.state.word60 & ~this.state.word94;
        this.state.word94 = this.state.word134 ^ this.state.word94;
        this.state.word115 = this.state.word60 & ~this.state.word115;
        this.state.word115 = this.state.word163 ^ this.state.word115;
        this.state.word115 = this.state.word52 | this.state.word115;
        this.state.word163 = this.state.word22 | this.state.word60;
        this.state.word92 = this.state.word60 & this.state.word92;
        this.state.word92 = this.state.word125 ^ this.state.word92;
        this.state.word71 = this.state.word92 ^ this.state.word71;
        this.state.word3 = this.state.word71 ^ this.state.word3;
        this.state.word59 = this.state.word60 & ~this.state.word59;
        this.state.word59 = this.state.word126 ^ this.state.word59;
        this.state.word115 = this.state.word59 ^ this.state.word115;
        this.state.word115 ^= this.state.word17;
        this.state.word59 = this.state.word60 & this.state.word22;
        this.state.word126 = this.state.word22 & ~this.state.word60;
        this.state.word71 = this.state.word38 & ~this.state.word126;
        this.state.word92 = this.state.word22 & ~this.state.word126;
        // word72 holds word59 XOR (word6 OR word36) from the word44 block. Gating it by word60 and
        // the steps after it produce the update of word23.
        this.state.word72 = this.state.word60 & this.state.word72;
        this.state.word72 = this.state.word123 ^ this.state.word72;
        this.state.word72 = this.state.word52 | this.state.word72;
        this.state.word72 = this.state.word94 ^ this.state.word72;
        this.state.word23 = this.state.word72 ^ this.state.word23;
        this.state.word160 = this.state.word60 & this.state.word160;
        this.state.word160 = this.state.word114 ^ this.state.word160;
        this.state.word160 &= ~this.state.word52;
        this.state.word160 = this.state.word128 ^ this.state.word160;
        // word160 ends as the term XOR-ed into word5 and is reused right after as word60 XOR
        // word22.
        this.state.word5 = this.state.word160 ^ this.state.word5;
        this.state.word160 = this.state.word60 ^ this.state.word22;
        this.state.word127 = this.state.word1 | this.state.word127;
        this.state.word127 = this.state.word80 ^ this.state.word127;
        this.state.word10 = this.state.word127 ^ this.state.word10;
        this.state.word127 = this.state.word1 & ~this.state.word25;
        this.state.word127 = this.state.word17 ^ this.state.word127;
        this.state.word73 = this.state.word127 ^ this.state.word73;
        this.state.word127 = this.state.word25 | this.state.word1;
        // (word25 OR word1) XOR word1 is word25 AND NOT word1. word80 then takes word33 AND NOT
        // that value and mixes it with word69, which still holds word25 OR (word1 XOR word17).
        this.state.word127 = this.state.word1 ^ this.state.word127;
        this.state.word80 = this.state.word33 & ~this.state.word127;
        this.state.word80 = this.state.word69 ^ this.state.word80;
        this.state.word80 = this.state.word9 | this.state.word80;
        this.state.word137 = this.state.word1 | this.state.word137;
        this.state.word137 = this.state.word152 ^ this.state.word137;
        this.state.word8 = this.state.word137 ^ this.state.word8;
        // word8 gates seven values prepared earlier (word151, word157, word76, word120, word161,
        // word164 and word110). Each is then mixed with a partner and combined with word62 before
        // reaching word41, word27, word31 or word84.
        this.state.word151 = this.state.word8 & this.state.word151;
        this.state.word151 = this.state.word116 ^ this.state.word151;
        this.state.word151 = this.state.word62 & this.state.word151;
        this.state.word157 = this.state.word8 & this.state.word157;
        this.state.word157 = this.state.word79 ^ this.state.word157;
        this.state.word157 |= this.state.word62;
        this.state.word76 = this.state.word8 & this.state.word76;
        this.state.word76 = this.state.word139 ^ this.state.word76;
        this.state.word76 = this.state.word62 | this.state.word76;
        this.state.word120 = this.state.word8 & this.state.word120;
        this.state.word120 = this.state.word91 ^ this.state.word120;
        this.state.word120 &= ~this.state.word62;
        this.state.word161 = this.state.word8 & this.state.word161;
        this.state.word161 = this.state.word113 ^ this.state.word161;
        this.state.word76 = this.state.word161 ^ this.state.word76;
        this.state.word41 = this.state.word76 ^ this.state.word41;
        this.state.word164 = this.state.word8 & ~this.state.word164;
        this.state.word164 = this.state.word142 ^ this.state.word164;
        this.state.word157 = this.state.word164 ^ this.state.word157;
        this.state.word27 = this.state.word157 ^ this.state.word27;
        this.state.word157 = this.state.word5 & ~this.state.word27;
        // word5 XOR (word5 AND NOT word27) is word5 AND word27. The OR, XOR and AND-NOT of the
        // same pair follow.
        this.state.word157 = this.state.word5 ^ this.state.word157;
        this.state.word142 = this.state.word27 | this.state.word5;
        this.state.word76 = this.state.word5 ^ this.state.word27;
        this.state.word161 = this.state.word5 & ~this.state.word27;
        this.state.word151 = this.state.word164 ^ this.state.word151;
        this.state.word31 = this.state.word151 ^ this.state.word31;
        this.state.word110 = this.state.word8 & this.state.word110;
        this.state.word110 = this.state.word150 ^ this.state.word110;
        this.state.word120 = this.state.word110 ^ this.state.word120;
        this.state.word84 = this.state.word120 ^ this.state.word84;
        this.state.word120 = this.state.word5 | this.state.word84;
        this.state.word110 = this.state.word5 & ~this.state.word84;
        // word64 loses the bits of word1, takes word145 and then updates word58. From here word64
        // is reused as word42 AND word58.
        this.state.word64 &= ~this.state.word1;
        this.state.word64 = this.state.word145 ^ this.state.word64;
        this.state.word58 = this.state.word64 ^ this.state.word58;
        this.state.word64 = this.state.word42 & this.state.word58;
        // word145 = word34 XOR word58 is read many times in the word26 block. It keeps this value
        // until it is rebuilt from word42 and word150.
        this.state.word145 = this.state.word34 ^ this.state.word58;
        this.state.word150 = this.state.word42 & this.state.word145;
        // word151 = word34 AND NOT word58 and word91 = word58 AND NOT word34 are the one-sided
        // differences. As a result word164 equals word58 OR word34 and word139 equals word58 AND
        // word34.
        this.state.word151 = this.state.word34 & ~this.state.word58;
        this.state.word164 = this.state.word58 | this.state.word151;
        this.state.word113 = this.state.word34 | this.state.word58;
        this.state.word91 = this.state.word58 & ~this.state.word34;
        this.state.word139 = this.state.word58 & ~this.state.word91;
        this.state.word79 = this.state.word50 & ~this.state.word91;
        this.state.word116 = this.state.word1 & ~this.state.word25;
        this.state.word137 = this.state.word116 & ~this.state.word33;
        this.state.word137 = this.state.word9 | this.state.word137;
        this.state.word137 = this.state.word85 ^ this.state.word137;
        this.state.word133 = this.state.word137 ^ this.state.word133;
        this.state.word40 = this.state.word133 ^ this.state.word40;
        this.state.word140 = this.state.word40 & ~this.state.word140;
        this.state.word140 = this.state.word136 ^ this.state.word140;
        this.state.word15 = this.state.word140 ^ this.state.word15;
        this.state.word140 = this.state.word15 & ~this.state.word23;
        this.state.word136 = this.state.word31 | this.state.word15;
        this.state.word133 = this.state.word15 & this.state.word23;
        this.state.word89 = this.state.word40 & ~this.state.word89;
        this.state.word89 = this.state.word158 ^ this.state.word89;
        this.state.word89 ^= this.state.word1;
        this.state.word158 = this.state.word89 & this.state.word115;
        this.state.word95 = this.state.word40 & ~this.state.word95;
        this.state.word95 = this.state.word107 ^ this.state.word95;
        // word37 gets its second and last update of this call. word95 and word107 are then rebuilt
        // from the new value.
        this.state.word37 = this.state.word95 ^ this.state.word37;
        this.state.word95 = this.state.word37 & ~this.state.word5;
        this.state.word107 = this.state.word5 | this.state.word37;
        this.state.word93 = this.state.word40 & this.state.word93;
        this.state.word93 = this.state.word159 ^ this.state.word93;
        this.state.word19 = this.state.word93 ^ this.state.word19;
        this.state.word93 = this.state.word19 & ~this.state.word27;
        this.state.word159 = this.state.word27 | this.state.word19;
        // word116 still holds word1 AND NOT word25. Gating it by word33 and the steps after it
        // produce the update of word26, which drives much of what follows.
        this.state.word116 = this.state.word33 & this.state.word116;
        this.state.word116 = this.state.word127 ^ this.state.word116;
        this.state.word116 = this.state.word9 | this.state.word116;
        this.state.word116 = this.state.word73 ^ this.state.word116;
        this.state.word131 = this.state.word116 ^ this.state.word131;
        this.state.word26 = this.state.word131 ^ this.state.word26;
        this.state.word131 = this.state.word26 & ~this.state.word113;
        this.state.word131 = this.state.word42 & this.state.word131;
        this.state.word73 = this.state.word26 & ~this.state.word58;
        this.state.word73 = this.state.word42 | this.state.word73;
        // word113 still holds word34 OR word58, so this leaves (word34 OR word58) XOR word26.
        this.state.word113 ^= this.state.word26;
        this.state.word131 = this.state.word113 ^ this.state.word131;
        this.state.word127 = this.state.word26 & this.state.word34;
        this.state.word127 = this.state.word58 ^ this.state.word127;
        this.state.word127 = this.state.word42 & this.state.word127;
        this.state.word137 = this.state.word26 & ~this.state.word91;
        this.state.word137 = this.state.word151 ^ this.state.word137;
        this.state.word85 = this.state.word42 & this.state.word137;
        this.state.word85 = this.state.word139 ^ this.state.word85;
        this.state.word152 = this.state.word26 & this.state.word164;
        this.state.word152 = this.state.word34 ^ this.state.word152;
        this.state.word64 = this.state.word152 ^ this.state.word64;
        this.state.word64 = this.state.word50 & this.state.word64;
        this.state.word152 = this.state.word135 | this.state.word26;
        this.state.word69 = this.state.word2 | this.state.word152;
        this.state.word152 = this.state.word2 | this.state.word152;
        // word2 OR word152 is word2 OR word135 OR word26, and XOR-ing word26 back out leaves
        // (word2 OR word135) AND NOT word26.
        this.state.word152 = this.state.word26 ^ this.state.word152;
        this.state.word128 = this.state.word26 & ~this.state.word34;
        this.state.word128 = this.state.word145 ^ this.state.word128;
        this.state.word114 = this.state.word42 & this.state.word128;
        this.state.word128 &= ~this.state.word42;
        this.state.word72 = this.state.word26 & ~this.state.word139;
        this.state.word72 = this.state.word58 ^ this.state.word72;
        this.state.word94 = this.state.word26 & this.state.word135;
        this.state.word123 = this.state.word94 & ~this.state.word34;
        this.state.word123 = this.state.word118 ^ this.state.word123;
        this.state.word123 &= ~this.state.word105;
        this.state.word125 = this.state.word94 & ~this.state.word2;
        this.state.word134 = this.state.word94 ^ this.state.word2;
        this.state.word134 |= this.state.word34;
        this.state.word134 = this.state.word94 ^ this.state.word134;
        this.state.word134 = this.state.word105 | this.state.word134;
        this.state.word97 = this.state.word26 & ~this.state.word91;
        // word91 XOR (word26 AND NOT word91) is word91 OR word26, where word91 is word58 AND NOT
        // word34.
        this.state.word97 = this.state.word91 ^ this.state.word97;
        this.state.word97 &= ~this.state.word42;
        this.state.word97 = this.state.word137 ^ this.state.word97;
        this.state.word79 = this.state.word97 ^ this.state.word79;
        // word97 is reassigned to word135 XOR word26 and reused by word69, word86, word48, word125
        // and the final word67 step.
        this.state.word97 = this.state.word135 ^ this.state.word26;
        this.state.word69 = this.state.word97 ^ this.state.word69;
        this.state.word137 = this.state.word34 & this.state.word69;
        this.state.word137 = this.state.word105 | this.state.word137;
        this.state.word69 = this.state.word34 & ~this.state.word69;
        this.state.word86 = this.state.word2 | this.state.word97;
        this.state.word48 = this.state.word86 | this.state.word34;
        this.state.word48 = this.state.word152 ^ this.state.word48;
        this.state.word134 = this.state.word48 ^ this.state.word134;
        this.state.word134 = this.state.word10 & this.state.word134;
        this.state.word86 &= ~this.state.word34;
        this.state.word48 = this.state.word26 & ~this.state.word135;
        this.state.word96 = this.state.word48 ^ this.state.word96;
        this.state.word96 &= ~this.state.word105;
        this.state.word152 = this.state.word48 ^ this.state.word2;
        this.state.word48 = this.state.word26 & ~this.state.word48;
        this.state.word48 = this.state.word2 | this.state.word48;
        this.state.word48 = this.state.word94 ^ this.state.word48;
        this.state.word48 = this.state.word34 & ~this.state.word48;
        this.state.word48 = this.state.word97 ^ this.state.word48;
        this.state.word13 = this.state.word26 & this.state.word91;
        // word91 XOR (word26 AND word91) keeps word91 AND NOT word26, so word13 is word58 AND NOT
        // word34 AND NOT word26 before word42 gates it.
        this.state.word13 = this.state.word91 ^ this.state.word13;
        this.state.word13 = this.state.word42 & ~this.state.word13;
        this.state.word13 = this.state.word113 ^ this.state.word13;
        this.state.word64 = this.state.word13 ^ this.state.word64;
        this.state.word13 = this.state.word26 & ~this.state.word34;
        this.state.word13 = this.state.word58 ^ this.state.word13;
        this.state.word128 = this.state.word13 ^ this.state.word128;
        this.state.word128 = this.state.word50 & ~this.state.word128;
        this.state.word113 = this.state.word42 & ~this.state.word13;
        this.state.word113 = this.state.word72 ^ this.state.word113;
        this.state.word113 = this.state.word50 & this.state.word113;
        this.state.word72 = this.state.word26 & ~this.state.word145;
        // word145 XOR (word26 AND NOT word145) is word145 OR word26. word150 takes it and word42
        // masks it as the negated side.
        this.state.word72 = this.state.word145 ^ this.state.word72;
        this.state.word150 = this.state.word72 ^ this.state.word150;
        this.state.word150 = this.state.word50 & ~this.state.word150;
        this.state.word150 = this.state.word85 ^ this.state.word150;
        this.state.word150 = this.state.word4 | this.state.word150;
        this.state.word72 = this.state.word42 & ~this.state.word72;
        this.state.word85 = this.state.word26 & ~this.state.word151;
        this.state.word85 = this.state.word145 ^ this.state.word85;
        this.state.word85 = this.state.word42 | this.state.word85;
        this.state.word85 = this.state.word13 ^ this.state.word85;
        this.state.word113 = this.state.word85 ^ this.state.word113;
        this.state.word150 = this.state.word113 ^ this.state.word150;
        this.state.word7 = this.state.word150 ^ this.state.word7;
        // word136 still holds word31 OR word15, so this AND-gates that pair with the just-updated
        // word7.
        this.state.word136 = this.state.word7 & this.state.word136;
        this.state.word150 = this.state.word26 & ~this.state.word34;
        this.state.word150 = this.state.word139 ^ this.state.word150;
        this.state.word139 = this.state.word42 & ~this.state.word150;
        // word150 XOR (word42 AND NOT word150) is word150 OR word42. For word150 = 0110 and word42
        // = 1100 the AND-NOT gives 1000 and the XOR gives 1110.
        this.state.word139 = this.state.word150 ^ this.state.word139;
        this.state.word150 = this.state.word26 & this.state.word58;
        this.state.word150 = this.state.word145 ^ this.state.word150;
        this.state.word145 = this.state.word42 & this.state.word150;
        this.state.word145 = this.state.word34 ^ this.state.word145;
        this.state.word145 = this.state.word50 & this.state.word145;
        this.state.word145 = this.state.word127 ^ this.state.word145;
        this.state.word145 = this.state.word4 | this.state.word145;
        this.state.word73 = this.state.word150 ^ this.state.word73;
        this.state.word128 = this.state.word73 ^ this.state.word128;
        this.state.word145 = this.state.word128 ^ this.state.word145;
        // word21 is updated here. With the new word37, word5 and word84 it yields the terms that
        // follow.
        this.state.word21 = this.state.word145 ^ this.state.word21;
        this.state.word145 = this.state.word37 & ~this.state.word21;
        // word145 is word37 AND NOT word21, so word37 AND NOT word145 is word37 AND word21.
        this.state.word128 = this.state.word37 & ~this.state.word145;
        this.state.word107 = this.state.word145 ^ this.state.word107;
        this.state.word107 &= ~this.state.word84;
        this.state.word107 = this.state.word21 ^ this.state.word107;
        this.state.word73 = this.state.word5 | this.state.word145;
        this.state.word73 = this.state.word37 ^ this.state.word73;
        this.state.word73 = this.state.word84 | this.state.word73;
        this.state.word150 = this.state.word5 | this.state.word145;
        this.state.word127 = this.state.word145 & ~this.state.word5;
        this.state.word113 = this.state.word21 & ~this.state.word37;
        this.state.word85 = this.state.word5 | this.state.word113;
        this.state.word13 = this.state.word5 | this.state.word113;
        this.state.word13 = this.state.word128 ^ this.state.word13;
        // word113 is word21 AND NOT word37, so word37 OR word113 is word37 OR word21. word85 and
        // word13, both word5 OR word113, read the older value first.
        this.state.word128 = this.state.word37 | this.state.word113;
        this.state.word85 = this.state.word128 ^ this.state.word85;
        this.state.word85 = this.state.word84 | this.state.word85;
        this.state.word128 &= ~this.state.word5;
        this.state.word128 = this.state.word21 ^ this.state.word128;
        this.state.word85 = this.state.word128 ^ this.state.word85;
        this.state.word113 &= ~this.state.word5;
        this.state.word113 = this.state.word145 ^ this.state.word113;
        this.state.word110 = this.state.word113 ^ this.state.word110;
        this.state.word113 = this.state.word37 | this.state.word21;
        // word95 still holds word37 AND NOT word5, taken after word37's second update. XOR with
        // word37 OR word21 gives the value that word84 masks.
        this.state.word95 = this.state.word113 ^ this.state.word95;
        this.state.word113 = this.state.word84 & ~this.state.word95;
        this.state.word113 = this.state.word21 ^ this.state.word113;
        this.state.word73 = this.state.word95 ^ this.state.word73;
        this.state.word95 = this.state.word21 ^ this.state.word5;
        this.state.word145 = this.state.word95 | this.state.word84;
        this.state.word145 = this.state.word127 ^ this.state.word145;
        this.state.word95 |= this.state.word84;
        this.state.word95 = this.state.word13 ^ this.state.word95;
        this.state.word13 = this.state.word21 ^ this.state.word37;
        this.state.word150 = this.state.word13 ^ this.state.word150;
        this.state.word120 = this.state.word150 ^ this.state.word120;
        this.state.word150 = this.state.word26 & this.state.word164;
        this.state.word72 = this.state.word150 ^ this.state.word72;
        this.state.word72 = this.state.word50 & this.state.word72;
        this.state.word72 = this.state.word131 ^ this.state.word72;
        this.state.word72 &= ~this.state.word4;
        this.state.word72 = this.state.word79 ^ this.state.word72;
        this.state.word57 = this.state.word72 ^ this.state.word57;
        // word72 and word79 both become word57 AND NOT word41, and word131, word150 and word128
        // all become word57 AND word41, so later readers of any of them see equal values.
        this.state.word72 = this.state.word57 & ~this.state.word41;
        this.state.word79 = this.state.word57 & ~this.state.word41;
        this.state.word131 = this.state.word57 & this.state.word41;
        this.state.word150 = this.state.word57 & this.state.word41;
        this.state.word13 = this.state.word57 & this.state.word3;
        this.state.word127 = this.state.word41 ^ this.state.word57;
        this.state.word127 = this.state.word3 & this.state.word127;
        this.state.word128 = this.state.word57 & this.state.word41;
        // word164 still holds word58 OR word34, so word26 AND word164 is the same value computed
        // for word150 a few steps earlier.
        this.state.word164 = this.state.word26 & this.state.word164;
        this.state.word164 = this.state.word151 ^ this.state.word164;
        this.state.word114 = this.state.word164 ^ this.state.word114;
        this.state.word114 = this.state.word50 & ~this.state.word114;
        this.state.word114 = this.state.word139 ^ this.state.word114;
        this.state.word114 &= ~this.state.word4;
        this.state.word114 = this.state.word64 ^ this.state.word114;
        this.state.word47 = this.state.word114 ^ this.state.word47;
        // word114 = word135 AND NOT word26 makes word64 equal word135 OR word26. Both feed the
        // closing terms that update word134 and word39.
        this.state.word114 = this.state.word135 & ~this.state.word26;
        this.state.word64 = this.state.word114 | this.state.word26;
        this.state.word139 = this.state.word64 & ~this.state.word2;
        this.state.word139 = this.state.word135 ^ this.state.word139;
        this.state.word86 = this.state.word139 ^ this.state.word86;
        this.state.word137 = this.state.word86 ^ this.state.word137;
        this.state.word134 = this.state.word137 ^ this.state.word134;
        this.state.word134 ^= this.state.word25;
        // word137 and word164 both become word115 OR word134, and word86 and word151 both become
        // word134 AND NOT word115.
        this.state.word137 = this.state.word115 | this.state.word134;
        this.state.word86 = this.state.word134 & ~this.state.word115;
        this.state.word164 = this.state.word115 | this.state.word134;
        this.state.word151 = this.state.word134 & ~this.state.word115;
        this.state.word69 = this.state.word139 ^ this.state.word69;
        this.state.word64 &= ~this.state.word2;
        this.state.word64 &= ~this.state.word34;
        this.state.word64 = this.state.word125 ^ this.state.word64;
        this.state.word64 = this.state.word10 & ~this.state.word64;
        // word141 still holds word135 AND NOT word2. The chain adds word114, ORs in word34, XORs
        // word2 and ORs word105 before word125's term is added.
        this.state.word141 = this.state.word114 ^ this.state.word141;
        this.state.word141 |= this.state.word34;
        this.state.word141 = this.state.word2 ^ this.state.word141;
        this.state.word141 = this.state.word105 | this.state.word141;
        // word2 OR word114 is formed here and again for word67 at the end. Neither input changes
        // in between, so both reads agree.
        this.state.word125 = this.state.word2 | this.state.word114;
        this.state.word125 = this.state.word135 ^ this.state.word125;
        this.state.word91 = this.state.word34 & this.state.word125;
        this.state.word91 = this.state.word152 ^ this.state.word91;
        this.state.word91 &= ~this.state.word105;
        this.state.word91 = this.state.word48 ^ this.state.word91;
        this.state.word125 &= ~this.state.word34;
        this.state.word125 = this.state.word97 ^ this.state.word125;
        this.state.word141 = this.state.word125 ^ this.state.word141;
        this.state.word125 = this.state.word114 & ~this.state.word2;
        // word114 XOR (word114 AND NOT word2) keeps word114 AND word2, which is word135 AND word2
        // AND NOT word26.
        this.state.word125 = this.state.word114 ^ this.state.word125;
        this.state.word125 = this.state.word34 & this.state.word125;
        this.state.word125 = this.state.word118 ^ this.state.word125;
        this.state.word123 = this.state.word125 ^ this.state.word123;
        this.state.word123 = this.state.word10 & ~this.state.word123;
        this.state.word123 = this.state.word91 ^ this.state.word123;
        this.state.word39 = this.state.word123 ^ this.state.word39;
        // word123 and word125 both become word39 AND NOT word31, and word118 and word48 both
        // become word39 AND word31, all read from the just-updated word39.
        this.state.word123 = this.state.word39 & ~this.state.word31;
        this.state.word91 = this.state.word31 ^ this.state.word39;
        this.state.word125 = this.state.word39 & ~this.state.word31;
        this.state.word118 = this.state.word39 & this.state.word31;
        this.state.word48 = this.state.word39 & this.state.word31;
        this.state.word67 = this.state.word2 | this.state.word114;
        // The last step leaves word67 as (word135 XOR word26) XOR (word2 OR (word135 AND NOT
        // word26)). No further step runs, so the state words hold their final values for this call
        // when the method returns.
        this.state.word67 = this.state.word97 ^ this.state.word67;
    }
}
