/*
 * Holds every working word of the permutation as a separate long field of one mutable object. The
 * step classes pass values to each other by writing and reading these fields instead of using
 * arrays or return values. Nothing here copies, resets or guards the fields: each starts at zero
 * when the object is built and keeps the last value written. So one instance serves one
 * computation at a time, and a fresh start needs a new instance.
 */
package unnamed;

/**
 * The state words that KeccakPermutation, KeccakRoundFunction and RoundPermutation read and
 * rewrite in place. Each file uses its own set of fields.
 */
final class KeccakState {
    // KeccakPermutation
    long A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z, a, b;
    /**
     * The names carry on from the line above. All fields are package-private, so any class in the
     * package can read or write them.
     */
    long c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z, aA, aB, aC;
    long aD, aE, aF, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY;
    long aZ, aa, ab, ac, ad, ae, af, ag, ah, ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at;
    long au, av, aw, ax, ay, az, bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO;
    long bP, bQ, bR, bS, bT, bU, bV, bW, bX, bY, bZ, ba, bb, bc, bd, be, bf, bg, bh, bi, bj;
    long bk, bl, bm, bn, bo, bp, bq, br, bs, bt, bu, bv, bw, bx, by, bz, ca, cb, cc, cd, ce;
    long cf, cg, ch, ci, cj, ck, cl, cm, cn, co, cp;
    // KeccakRoundFunction
    long t0, t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15, t16, t17, t18;
    /**
     * The numbered temporaries continue here. The state has no indexed storage, so another
     * temporary would mean another field declared in this run.
     */
    long t19, t20, t21, t22, t23, t24, t25, t26, t27, t28, t29, t30, t31, t32, t33, t34, t35;
    long t36, t37, t38, t39, t40, t41, t42, t43, t44, t45, t46, t47, t48, t49, t50, t51, t52;
    long t53, t54, t55, t56, t57, t58, t59, t60, t61, t62, t63, t64, t65, t66, t67, t68, t69;
    long t70, t71, t72, t73, t74, t75, t76, t77, t78, t79, t80, t81, t82, t83, t84, t85, t86;
    long t87, t88, t89, t90, t91, t92, t93, t94, t95, t96, t97, t98, t99, t100, t101, t102;
    long t103, t104, t105, t106, t107, t108, t109, t110, t111, t112, t113, t114, t115, t116;
    long t117, t118, t119, t120, t121, t122, t123, t124, t125, t126, t127, t128, t129, t130;
    long t131, t132, t133, t134, t135, t136, t137, t138, t139, t140, t141, t142, t143, t144;
    long t145, t146, t147, t148, t149, t150, t151, t152, t153, t154, t155, t156, t157, t158;
    long t159, t160, t161, t162, t163, t164, t165, t166, t167, t168, t169, t170, t171, t172;
    long t173, t174;
    // RoundPermutation
    long word0, word1, word2, word3, word4, word5, word6, word7, word8, word9, word10, word11;
    /**
     * Like the groups above, these words live as long as the KeccakState that holds them. A value
     * left by one call is still there when the next call begins.
     */
    long word13, word14, word15, word16, word17, word18, word19, word20, word21, word22, word23;
    long word24, word25, word26, word27, word28, word29, word31, word32, word33, word34, word35;
    long word36, word37, word38, word39, word40, word41, word42, word44, word45, word47, word48;
    long word49, word50, word52, word53, word54, word56, word57, word58, word59, word60, word61;
    long word62, word63, word64, word65, word66, word67, word68, word69, word70, word71, word72;
    long word73, word74, word75, word76, word77, word78, word79, word80, word81, word82, word84;
    long word85, word86, word87, word88, word89, word91, word92, word93, word94, word95, word96;
    long word97, word98, word99, word100, word101, word102, word103, word104, word105, word106;
    long word107, word108, word110, word111, word112, word113, word114, word115, word116, word117;
    long word118, word119, word120, word121, word122, word123, word124, word125, word126, word127;
    long word128, word129, word130, word131, word132, word133, word134, word135, word136, word137;
    long word138, word139, word140, word141, word142, word143, word144, word145, word146, word147;
    long word149, word150, word151, word152, word153, word154, word155, word157, word158, word159;
    long word160, word161, word162, word163, word164;
}
