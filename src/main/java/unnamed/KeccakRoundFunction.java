/*
 * Runs a long fixed sequence of bitwise steps over the numbered fields of one KeccakState object
 * each time permuteBlock is called, and leaves the results in those same fields. Each step
 * combines fields with XOR, AND, AND-NOT or OR and writes one field, so the fields serve both as
 * lasting values and as scratch space within a call. Some fields are folded in by XOR rather than
 * replaced, and later steps of the same call read those updated values, so statement order decides
 * the outcome. Anything holding the same state object sees the changes, and repeated calls keep
 * transforming the same fields.
 */
package unnamed;

/**
 * Keeps no values of its own besides the state reference: every intermediate result lives in a
 * field of the shared object, so calls on one state object must not overlap, or one call would
 * read another's scratch values.
 */
final class KeccakRoundFunction implements BlockProcessor {
    /**
     * Fixed for this instance, while the contents of the referenced object change on every call.
     */
    private final KeccakState state;

    /**
     * The state is stored as given and never checked here. A null state fails only when
     * permuteBlock first touches a field.
     */
    KeccakRoundFunction(KeccakState state) {
        this.state = state;
    }

    // Mixes the shared state words in place; neither array is read or written.
    @Override
    public final void permuteBlock(byte[] block, byte[] output) {
        // Every operator here acts bit by bit with no carries, so each bit of a result depends
        // only on the same bit of the inputs, and one bit is enough to trace an example. This step
        // and the next give t0 = t2 & ~(t1 ^ t0): with t1=1, t0=1 and t2=1 the XOR is 0, its
        // complement 1, and t0 ends as 1.
        state.t0 = state.t1 ^ state.t0;
        state.t0 = state.t2 & ~state.t0;
        // This step and the two after it chain through t3, t5 and t6, so t6 ends as the XOR of the
        // entry values of t3, t4, t5 and t6; t3 keeps t4 ^ t3 only until it is replaced further
        // down.
        state.t3 = state.t4 ^ state.t3;
        state.t5 = state.t3 ^ state.t5;
        state.t6 = state.t5 ^ state.t6;
        // The masked t0 flows into t7 here and into t8 on the next step, so t8 ends as the XOR of
        // its entry value, the entry value of t7 and that t0.
        state.t0 = state.t6 ^ state.t0;
        state.t7 = state.t0 ^ state.t7;
        state.t8 = state.t7 ^ state.t8;
        // t0 can be reused because its masked value has already been passed into t7 and t8; from
        // here it holds t9 | t8 for the steps further down.
        state.t0 = state.t9 | state.t8;
        // t6 is replaced only after its chained value was read into t0 above; t11 then takes this
        // t6 and is cleared wherever t9 is set, so t11=1 with t9=1 becomes 0.
        state.t6 = state.t10 ^ state.t7;
        state.t11 = state.t6 ^ state.t11;
        state.t11 &= ~state.t9;
        // This and the next two steps reduce to t5 = t9 | (t12 & ~t6), because a ^ (b | a) equals
        // b & ~a bit by bit: for a=1 both sides are 0, for a=0 both are b. The same shape recurs
        // below with other fields.
        state.t5 = state.t12 | state.t6;
        state.t5 = state.t6 ^ state.t5;
        state.t5 = state.t9 | state.t5;
        // t3 now holds the bits of t10 outside t7, so it shares no bit with t7; the t1, t13 and
        // t14 steps below all start from it.
        state.t3 = state.t10 & ~state.t7;
        // Since t3 and t7 never overlap, this step and the next two act as a selector: where t12
        // is 0 the bit of t1 is the bit of t3, where t12 is 1 it is the bit of t7. With t10=1,
        // t7=0 and t12=0: t3=1, and t1 = ((1|0) & 1) ^ 0 = 1.
        state.t1 = state.t3 | state.t7;
        state.t1 &= ~state.t12;
        state.t1 = state.t7 ^ state.t1;
        // t13 must be folded into t5 before it is rebuilt on the following steps; swapping the
        // order would pass the rebuilt t13 instead.
        state.t13 = state.t3 ^ state.t13;
        state.t5 = state.t13 ^ state.t5;
        state.t13 = state.t12 | state.t3;
        state.t13 = state.t7 ^ state.t13;
        state.t13 = state.t9 & state.t13;
        // t14 becomes t6 ^ (t3 & ~t12); t6 is then replaced by t9 | t14, and t13 and t11 take this
        // t14 as well.
        state.t14 = state.t3 & ~state.t12;
        state.t14 = state.t6 ^ state.t14;
        state.t6 = state.t9 | state.t14;
        state.t13 = state.t14 ^ state.t13;
        state.t11 = state.t14 ^ state.t11;
        // Keeps only the bits of t15 outside the combined t11, then folds in t5. The next two
        // steps split the result against t16, t5 taking the AND and t11 the OR, and the AND must
        // be read before t11 is overwritten.
        state.t11 = state.t15 & ~state.t11;
        state.t11 = state.t5 ^ state.t11;
        state.t5 = state.t16 & state.t11;
        state.t11 = state.t16 | state.t11;
        // t14 is reused for t10 | t7; t17 builds on it through t9, t8 and an AND-NOT with t15,
        // picks up t13, and keeps this value until it feeds t20 and t21 below.
        state.t14 = state.t10 | state.t7;
        state.t17 = state.t9 | state.t14;
        state.t17 = state.t8 ^ state.t17;
        state.t17 = state.t15 & ~state.t17;
        state.t17 = state.t13 ^ state.t17;
        // t13 is rebuilt as t14 ^ t12 and folded into t6, which still holds t9 | t14 from above;
        // t18 also takes the same t14.
        state.t13 = state.t14 ^ state.t12;
        state.t6 = state.t13 ^ state.t6;
        state.t18 = state.t14 ^ state.t18;
        state.t18 &= ~state.t9;
        // t14 is reused for the bits of t7 outside t10; the next step keeps in t13 the part
        // outside t12, and then t3 is folded in.
        state.t14 = state.t7 & ~state.t10;
        state.t13 = state.t14 & ~state.t12;
        state.t13 = state.t3 ^ state.t13;
        // t0 combines this t13 with the t9 | t8 held since above and is then restricted to the
        // bits inside t15.
        state.t0 = state.t13 ^ state.t0;
        state.t0 = state.t15 & state.t0;
        // t7 & ~(t7 & ~t10) equals t7 & t10: with t7=1 and t10=1 the inner value is 0 and the
        // result 1, with t10=0 the inner value is 1 and the result 0. The OR with t12 follows.
        state.t14 = state.t7 & ~state.t14;
        state.t14 = state.t12 | state.t14;
        state.t18 = state.t14 ^ state.t18;
        state.t18 = state.t15 & state.t18;
        // t18 is final for this group and is XORed into both t5 and t11; t5 also picks up t2,
        // whose entry value is still intact at this point.
        state.t18 = state.t6 ^ state.t18;
        state.t5 = state.t18 ^ state.t5;
        state.t5 ^= state.t2;
        state.t11 = state.t18 ^ state.t11;
        // t19 is XORed with the new value instead of replaced, so its previous bits survive
        // wherever that value is 0. t20 and t21 below are updated the same way and are the lasting
        // results of this group.
        state.t19 = state.t11 ^ state.t19;
        // Reduces to t9 | (t12 & ~t7) by the a ^ (b | a) identity before t1 is folded in.
        state.t11 = state.t12 | state.t7;
        state.t11 = state.t7 ^ state.t11;
        state.t11 = state.t9 | state.t11;
        state.t11 = state.t1 ^ state.t11;
        state.t0 = state.t11 ^ state.t0;
        // This step and the OR form three steps later both read the same t0, so the AND must come
        // first. The two values folded into t20 and t21 differ exactly where t16 ^ t0 is 1: with
        // t16=0 and t0=1 the AND gives 0 and the OR gives 1.
        state.t11 = state.t16 & state.t0;
        state.t11 = state.t17 ^ state.t11;
        state.t20 = state.t11 ^ state.t20;
        state.t0 = state.t16 | state.t0;
        state.t0 = state.t17 ^ state.t0;
        state.t21 = state.t0 ^ state.t21;
        // A second group begins, reading mostly fields not touched above. t4, only read so far, is
        // cleared where t22 is set and combined with t23, and t23 is replaced only on the next
        // step, after this read.
        state.t4 &= ~state.t22;
        state.t4 = state.t23 ^ state.t4;
        state.t23 = state.t24 & state.t25;
        // t26 and then t27 pick up t23; t27 is restricted to t28, combined with t4 and finally
        // restricted to the bits inside t2.
        state.t26 = state.t23 ^ state.t26;
        state.t27 = state.t26 ^ state.t27;
        state.t27 = state.t28 & state.t27;
        state.t27 = state.t4 ^ state.t27;
        state.t27 &= state.t2;
        // t4 and t29 are reused as scratch: t4 reads the entry t29 before t29 is rebuilt from t22
        // & t23, t30 and an AND-NOT with t28, and the combined t29 goes into t31 and then t32.
        state.t4 = state.t22 & ~state.t23;
        state.t4 = state.t29 ^ state.t4;
        state.t29 = state.t22 & state.t23;
        state.t29 = state.t30 ^ state.t29;
        state.t29 = state.t28 & ~state.t29;
        state.t29 = state.t4 ^ state.t29;
        state.t31 = state.t29 ^ state.t31;
        state.t32 = state.t31 ^ state.t32;
        // The fresh t32 is applied to four fields in one shape, x = (t32 & ~x) ^ y, once with a
        // plain AND; three of the results are folded into t35, t38 and t41, and the last also
        // takes t24.
        state.t33 = state.t32 & ~state.t33;
        state.t33 = state.t34 ^ state.t33;
        state.t35 = state.t33 ^ state.t35;
        state.t36 = state.t32 & state.t36;
        state.t36 = state.t37 ^ state.t36;
        state.t38 = state.t36 ^ state.t38;
        state.t39 = state.t32 & ~state.t39;
        state.t39 = state.t40 ^ state.t39;
        state.t41 = state.t39 ^ state.t41;
        state.t42 = state.t32 & ~state.t42;
        state.t42 = state.t43 ^ state.t42;
        state.t42 ^= state.t24;
        // t23 is rebuilt from t22 and t44, passed through an AND-NOT with t28 and combined with
        // t45; together with t27 it is folded into t46, one of this group's lasting results.
        state.t23 = state.t22 & ~state.t23;
        state.t23 = state.t44 ^ state.t23;
        state.t23 = state.t28 & ~state.t23;
        state.t23 = state.t45 ^ state.t23;
        state.t27 = state.t23 ^ state.t27;
        state.t46 = state.t27 ^ state.t46;
        // From here t47 ^ t46 sits in t27. The next steps use a ^ (b & a) = a & ~b and a ^ (b &
        // ~a) = a | b, so t44 ends as t27 & ~t48 and t43 as t27 | t48: with t27=1 and t48=1, t44
        // is 0 and t43 is 1.
        state.t27 = state.t47 ^ state.t46;
        state.t45 = state.t48 & ~state.t27;
        state.t44 = state.t48 & state.t27;
        state.t44 = state.t27 ^ state.t44;
        state.t43 = state.t48 & ~state.t27;
        state.t43 = state.t27 ^ state.t43;
        // t27 is reused for the bits of t49 outside t43, read before t43 itself takes t49 by XOR.
        state.t27 = state.t49 & ~state.t43;
        state.t43 ^= state.t49;
        // t39 holds the bits of t46 outside t47 and is folded into t50; t36 is then set and read
        // for t37 before being narrowed again, so the two t36 assignments must keep their order.
        state.t39 = state.t46 & ~state.t47;
        state.t50 = state.t39 ^ state.t50;
        state.t40 = state.t49 & ~state.t50;
        state.t36 = state.t46 & ~state.t39;
        state.t37 = state.t48 & ~state.t36;
        state.t37 = state.t46 ^ state.t37;
        state.t36 = state.t48 & ~state.t36;
        // t33, t34 and t31 all start as t48 & ~t46 here and below; each is later combined with
        // different fields, so they cannot share one slot.
        state.t33 = state.t48 & ~state.t46;
        state.t34 = state.t48 & ~state.t46;
        state.t34 = state.t47 ^ state.t34;
        state.t34 = state.t49 | state.t34;
        state.t31 = state.t48 & ~state.t46;
        // t29 is the overlap of t47 and t46; t4 takes the part of it outside t49, folds in t45 and
        // is ORed with t51.
        state.t29 = state.t47 & state.t46;
        state.t4 = state.t29 & ~state.t49;
        state.t4 = state.t45 ^ state.t4;
        state.t4 = state.t51 | state.t4;
        // t33 and then t30 fold in t29; t30 is cleared where t49 and t51 are set, while t33 is
        // narrowed to t49, combined with t52, cleared where t51 is set, combined with t40 and
        // restricted to t53.
        state.t33 = state.t29 ^ state.t33;
        state.t30 = state.t33 & ~state.t49;
        state.t30 = state.t50 ^ state.t30;
        state.t30 &= ~state.t51;
        state.t33 &= state.t49;
        state.t33 = state.t52 ^ state.t33;
        state.t33 &= ~state.t51;
        state.t33 = state.t40 ^ state.t33;
        state.t33 = state.t53 & state.t33;
        // t52 and t40 both become t40 & t49; t40 is changed again further down while t52 keeps
        // this value until t36 is folded into it.
        state.t40 = state.t48 & state.t29;
        state.t40 = state.t47 ^ state.t40;
        state.t52 = state.t40 & state.t49;
        state.t40 &= state.t49;
        state.t29 = state.t48 & state.t29;
        // t50 is rebuilt as t47 & ~t46; t26 and then t27 collect it, and the result goes into t54
        // and, through t33, into t55.
        state.t50 = state.t47 & ~state.t46;
        state.t26 = state.t49 & ~state.t50;
        state.t26 = state.t44 ^ state.t26;
        state.t4 = state.t26 ^ state.t4;
        state.t26 = state.t48 & ~state.t50;
        state.t26 = state.t39 ^ state.t26;
        state.t27 = state.t26 ^ state.t27;
        state.t54 = state.t27 ^ state.t54;
        state.t33 = state.t54 ^ state.t33;
        state.t55 = state.t33 ^ state.t55;
        // t33 is reused for t46 | t47, the base for the t36, t56, t29 and t31 steps below.
        state.t50 = state.t48 & state.t50;
        state.t33 = state.t46 | state.t47;
        state.t36 = state.t33 ^ state.t36;
        state.t34 = state.t36 ^ state.t34;
        state.t34 = state.t51 | state.t34;
        state.t34 = state.t43 ^ state.t34;
        state.t52 = state.t36 ^ state.t52;
        // t30 gathers t36, passes through an AND-NOT with t53, takes t4 and the entry value of
        // t22, and t4 becomes the part of t30 outside t42.
        state.t36 = state.t48 & ~state.t33;
        state.t36 &= state.t49;
        state.t36 = state.t50 ^ state.t36;
        state.t30 = state.t36 ^ state.t30;
        state.t30 = state.t53 & ~state.t30;
        state.t30 = state.t4 ^ state.t30;
        state.t30 ^= state.t22;
        state.t4 = state.t30 & ~state.t42;
        // t56 is XOR-updated with t33, passes that into t40, and is reused as scratch on the step
        // after.
        state.t56 = state.t33 ^ state.t56;
        state.t40 = state.t56 ^ state.t40;
        state.t56 = state.t48 & ~state.t33;
        state.t56 = state.t39 ^ state.t56;
        // t29 becomes the bits of t49 outside t33 ^ t29, combined with t45, and is read into t33
        // on the following steps.
        state.t29 = state.t33 ^ state.t29;
        state.t29 = state.t49 & ~state.t29;
        state.t29 = state.t45 ^ state.t29;
        // t31 is read twice without changing in between, once into t33 and once into a fresh t31,
        // so the t49 & ~t31 expression appears twice with the same input.
        state.t31 = state.t33 ^ state.t31;
        state.t33 = state.t49 & ~state.t31;
        state.t33 = state.t37 ^ state.t33;
        state.t33 = state.t51 | state.t33;
        state.t33 = state.t29 ^ state.t33;
        state.t33 = state.t53 & state.t33;
        state.t31 = state.t49 & ~state.t31;
        state.t31 = state.t56 ^ state.t31;
        state.t31 &= ~state.t51;
        state.t31 = state.t40 ^ state.t31;
        // The combined t31 passes through an AND-NOT with t53 and is folded with t34 into t57.
        state.t31 = state.t53 & ~state.t31;
        state.t31 = state.t34 ^ state.t31;
        state.t57 = state.t31 ^ state.t57;
        // t31 is reused again; ORed with t51 and combined with t52, it joins the t53-restricted
        // t33 and goes into t58.
        state.t31 = state.t49 & state.t46;
        state.t31 = state.t44 ^ state.t31;
        state.t31 = state.t51 | state.t31;
        state.t31 = state.t52 ^ state.t31;
        state.t33 = state.t31 ^ state.t33;
        state.t58 = state.t33 ^ state.t58;
        // A third group starts from t24, t59 and t60; t62 is XOR-updated here and then masks most
        // of the steps down to the update of t25.
        state.t59 = state.t24 | state.t59;
        state.t59 = state.t60 ^ state.t59;
        state.t61 = state.t59 ^ state.t61;
        state.t62 = state.t61 ^ state.t62;
        // This and the next three steps reduce to t61 = t62 & ~(t64 & ~t63): t63 ^ (t62 | t63) is
        // t62 & ~t63, and t62 ^ (t62 & x) is t62 & ~x. With t62=1, t64=1 and t63=0 the inner mask
        // is 1 and t61 is 0.
        state.t61 = state.t62 | state.t63;
        state.t61 = state.t63 ^ state.t61;
        state.t61 = state.t64 & state.t61;
        state.t61 = state.t62 ^ state.t61;
        // t60 was read at the start of this group before being replaced with t65 ^ (t9 & ~t62);
        // the next two steps split t67 by it, the part inside going to t33 and the part outside to
        // t31.
        state.t59 = state.t65 & ~state.t62;
        state.t59 = state.t66 ^ state.t59;
        state.t60 = state.t9 & ~state.t62;
        state.t60 = state.t65 ^ state.t60;
        state.t33 = state.t67 & state.t60;
        state.t31 = state.t67 & ~state.t60;
        // t52 ends as t63 & ~(t65 & ~t62 & ~t67), the bits of t63 where that three-way mask is 0.
        state.t52 = state.t65 & ~state.t62;
        state.t52 &= ~state.t67;
        state.t52 = state.t63 & ~state.t52;
        state.t44 = state.t47 & ~state.t62;
        state.t44 &= ~state.t46;
        state.t34 = state.t62 | state.t68;
        state.t34 = state.t69 ^ state.t34;
        state.t40 = state.t70 & ~state.t62;
        state.t40 = state.t71 ^ state.t40;
        state.t40 = state.t64 & ~state.t40;
        state.t56 = state.t66 & ~state.t62;
        state.t56 = state.t10 ^ state.t56;
        state.t56 = state.t67 & ~state.t56;
        state.t56 = state.t59 ^ state.t56;
        state.t56 = state.t63 & state.t56;
        // t59 is rebuilt twice in this stretch: first as t72 ^ (t62 | t10), folded into t33, then
        // as an AND-NOT with t67 that waits until t61 is combined with it.
        state.t59 = state.t62 | state.t10;
        state.t59 = state.t72 ^ state.t59;
        state.t33 = state.t59 ^ state.t33;
        state.t59 = state.t65 & ~state.t62;
        state.t59 = state.t10 ^ state.t59;
        state.t59 = state.t67 & ~state.t59;
        state.t29 = state.t47 & ~state.t62;
        state.t29 = state.t70 ^ state.t29;
        state.t29 &= state.t64;
        state.t29 = state.t73 ^ state.t29;
        // t37 reads t70 before t70 is cleared wherever t64 is set, so the OR with t64 sees the
        // unmasked value.
        state.t70 = state.t62 | state.t69;
        state.t70 = state.t63 ^ state.t70;
        state.t37 = state.t64 | state.t70;
        state.t37 = state.t73 ^ state.t37;
        state.t37 &= ~state.t46;
        state.t70 &= ~state.t64;
        state.t68 &= ~state.t62;
        state.t68 = state.t47 ^ state.t68;
        state.t68 = state.t64 & ~state.t68;
        state.t68 = state.t34 ^ state.t68;
        state.t68 = state.t46 | state.t68;
        // t34 and then t74 both read the entry value of t74 ORed with t62; t74 is replaced only
        // after both reads, and t75 is updated in the same shape.
        state.t34 = state.t62 | state.t74;
        state.t34 = state.t65 ^ state.t34;
        state.t45 = state.t10 ^ state.t62;
        state.t75 = state.t62 | state.t75;
        state.t75 = state.t63 ^ state.t75;
        state.t74 = state.t62 | state.t74;
        state.t74 = state.t66 ^ state.t74;
        state.t31 = state.t74 ^ state.t31;
        // t73 ^ (t73 & ~t62) equals t73 & t62: with t73=1 and t62=0 the inner value is 1 and the
        // result 0. The AND-NOT with t64 and the OR with t46 follow.
        state.t74 = state.t73 & ~state.t62;
        state.t74 = state.t73 ^ state.t74;
        state.t74 &= ~state.t64;
        state.t74 = state.t46 | state.t74;
        state.t39 = state.t9 & ~state.t62;
        state.t39 = state.t76 ^ state.t39;
        state.t39 = state.t67 & ~state.t39;
        // t76 keeps t9 ^ t62 for the t45 step below and is folded into t77 and then t56 right
        // away.
        state.t76 = state.t9 ^ state.t62;
        state.t77 = state.t76 ^ state.t77;
        state.t56 = state.t77 ^ state.t56;
        // t73 is built up through t78, t46, t75 and t79 and, after t40 and t68 join it, is folded
        // into t81, which the fan-out below reads many times.
        state.t73 = state.t62 | state.t73;
        state.t73 = state.t78 ^ state.t73;
        state.t73 = state.t46 | state.t73;
        state.t73 = state.t75 ^ state.t73;
        state.t73 = state.t79 | state.t73;
        state.t80 &= ~state.t62;
        state.t80 = state.t10 ^ state.t80;
        state.t80 = state.t67 & ~state.t80;
        state.t80 = state.t45 ^ state.t80;
        state.t71 ^= state.t62;
        state.t40 = state.t71 ^ state.t40;
        state.t68 = state.t40 ^ state.t68;
        state.t73 = state.t68 ^ state.t73;
        state.t81 = state.t73 ^ state.t81;
        // t73, t68 and t40 all start as t81 | t21 and are each changed differently below; t71
        // takes the part of t21 outside t81.
        state.t73 = state.t81 | state.t21;
        state.t68 = state.t81 | state.t21;
        state.t40 = state.t81 | state.t21;
        state.t71 = state.t21 & ~state.t81;
        // t82 takes t62 by XOR and is read twice into t45, which is recomputed because the first
        // t45 has already been overwritten; the two results merge in t34 and go into t84.
        state.t82 ^= state.t62;
        state.t45 = state.t67 & state.t82;
        state.t45 = state.t34 ^ state.t45;
        state.t34 = state.t63 & ~state.t45;
        state.t34 = state.t45 ^ state.t34;
        state.t34 &= ~state.t83;
        state.t45 = state.t67 & state.t82;
        state.t45 = state.t76 ^ state.t45;
        state.t45 = state.t63 & state.t45;
        state.t45 = state.t80 ^ state.t45;
        state.t34 = state.t45 ^ state.t34;
        state.t84 = state.t34 ^ state.t84;
        // t82 becomes the bits of t63 outside t82 | t67 and waits until t66 is combined with it.
        state.t82 |= state.t67;
        state.t82 = state.t63 & ~state.t82;
        state.t34 = state.t62 | state.t69;
        state.t34 &= ~state.t46;
        state.t34 = state.t61 ^ state.t34;
        state.t34 &= ~state.t79;
        state.t61 = state.t62 | state.t65;
        state.t61 = state.t9 ^ state.t61;
        state.t59 = state.t61 ^ state.t59;
        state.t52 = state.t59 ^ state.t52;
        state.t85 = state.t61 ^ state.t85;
        state.t85 = state.t63 & ~state.t85;
        state.t85 = state.t31 ^ state.t85;
        // By the a ^ (b | a) identity t31 is t62 & ~t69 here; with t62=1 and t69=0 the bit is 1.
        state.t31 = state.t62 | state.t69;
        state.t31 = state.t69 ^ state.t31;
        state.t44 = state.t31 ^ state.t44;
        state.t44 |= state.t79;
        // t31 is rebuilt from t62 | t9 through t67, t66, t63, t10, t83 and t56, and the result
        // goes into t86 by XOR.
        state.t31 = state.t62 | state.t9;
        state.t31 = state.t67 & ~state.t31;
        state.t31 = state.t66 ^ state.t31;
        state.t31 = state.t63 & ~state.t31;
        state.t31 = state.t10 ^ state.t31;
        state.t31 |= state.t83;
        state.t31 = state.t56 ^ state.t31;
        state.t86 = state.t31 ^ state.t86;
        // t31 is reused for t41 & ~t86, a value it keeps until the t125 step in the t144 fan-out.
        state.t31 = state.t41 & ~state.t86;
        state.t56 = state.t86 ^ state.t41;
        // t66 and then t82 collect t60 and the masked t82 before the result, ORed with t83 and
        // combined with t52, is folded into t87.
        state.t66 = state.t67 & ~state.t62;
        state.t66 = state.t60 ^ state.t66;
        state.t82 = state.t66 ^ state.t82;
        state.t82 = state.t83 | state.t82;
        state.t82 = state.t52 ^ state.t82;
        state.t87 = state.t82 ^ state.t87;
        // From here t87, t81 and t21 are combined in many forms, each into its own field; several
        // fields start from the same expression because each is changed differently later. For
        // example t59 becomes t81 & ~t87 by the a ^ (b | a) identity.
        state.t82 = state.t87 & ~state.t81;
        state.t52 = state.t87 & ~state.t21;
        state.t66 = state.t52 & ~state.t81;
        state.t60 = state.t52 & ~state.t81;
        state.t61 = state.t52 & ~state.t81;
        state.t59 = state.t81 | state.t87;
        state.t59 = state.t87 ^ state.t59;
        state.t45 = state.t21 ^ state.t87;
        state.t80 = state.t45 & ~state.t81;
        state.t82 = state.t45 ^ state.t82;
        state.t76 = state.t45 & ~state.t81;
        state.t45 = state.t81 | state.t45;
        state.t45 = state.t21 ^ state.t45;
        state.t40 = state.t87 ^ state.t40;
        state.t78 = state.t81 | state.t87;
        state.t78 = state.t52 ^ state.t78;
        state.t77 = state.t87 ^ state.t81;
        state.t36 = state.t87 & ~state.t81;
        state.t50 = state.t87 & ~state.t81;
        // t43 holds t21 | t87; t52 briefly holds t43 & ~t87, which equals t21 & ~t87, before being
        // replaced by t81 | t43.
        state.t43 = state.t21 | state.t87;
        state.t71 = state.t43 ^ state.t71;
        state.t54 = state.t81 | state.t43;
        state.t54 = state.t52 ^ state.t54;
        state.t61 = state.t43 ^ state.t61;
        state.t50 = state.t43 ^ state.t50;
        state.t52 = state.t43 & ~state.t87;
        state.t73 = state.t52 ^ state.t73;
        state.t52 = state.t81 | state.t43;
        state.t27 = state.t81 | state.t87;
        state.t26 = state.t21 & ~state.t87;
        state.t0 = state.t26 & ~state.t81;
        state.t0 = state.t21 ^ state.t0;
        state.t36 = state.t26 ^ state.t36;
        state.t17 = state.t26 & ~state.t81;
        state.t17 = state.t43 ^ state.t17;
        state.t76 = state.t26 ^ state.t76;
        // t26 first holds t21 & t87 for three XORs and the t11 OR, then becomes t87 & ~t26, that
        // is t87 & ~t21: with t87=1 and t21=1 the result is 0.
        state.t26 = state.t21 & state.t87;
        state.t80 = state.t26 ^ state.t80;
        state.t68 = state.t26 ^ state.t68;
        state.t60 = state.t26 ^ state.t60;
        state.t11 = state.t81 | state.t26;
        state.t11 = state.t21 ^ state.t11;
        state.t26 = state.t87 & ~state.t26;
        // t1 is rebuilt from t69 and t47 and feeds both t88 and t70; t88 is held until t74 joins
        // it.
        state.t1 = state.t69 & ~state.t62;
        state.t1 = state.t47 ^ state.t1;
        state.t88 = state.t1 ^ state.t88;
        state.t88 &= ~state.t46;
        state.t88 = state.t29 ^ state.t88;
        state.t88 = state.t79 | state.t88;
        // t70, t37 and t44 chain together into t89, which then masks t87 and t55.
        state.t70 = state.t1 ^ state.t70;
        state.t37 = state.t70 ^ state.t37;
        state.t44 = state.t37 ^ state.t44;
        state.t89 = state.t44 ^ state.t89;
        state.t44 = state.t87 & ~state.t89;
        state.t37 = state.t55 & ~state.t89;
        // t72 is rebuilt and joins t39, which passes through t63, t33, t83 and t85 before taking
        // t90 by XOR; t90 still holds its entry value here.
        state.t72 &= ~state.t62;
        state.t72 = state.t65 ^ state.t72;
        state.t39 = state.t72 ^ state.t39;
        state.t39 = state.t63 & state.t39;
        state.t39 = state.t33 ^ state.t39;
        state.t39 = state.t83 | state.t39;
        state.t39 = state.t85 ^ state.t39;
        state.t39 ^= state.t90;
        // The new t39 is split against t42 and t30: t85 and t72 hold ORs, t33 the bits of t39
        // outside t42.
        state.t85 = state.t42 | state.t39;
        state.t33 = state.t39 & ~state.t42;
        state.t72 = state.t30 | state.t39;
        // t69 is cleared where t62 or t64 is set, combined with t62 and t91, and through t34
        // folded into t25, whose entry value was read once near the top.
        state.t69 &= ~state.t62;
        state.t69 &= ~state.t64;
        state.t69 = state.t62 ^ state.t69;
        state.t69 = state.t46 | state.t69;
        state.t69 = state.t91 ^ state.t69;
        state.t34 = state.t69 ^ state.t34;
        state.t25 = state.t34 ^ state.t25;
        // t34 is reused; with t75 and t74 it feeds t88 and then t92, and t88 is finally replaced
        // by t92 | t5.
        state.t34 = state.t47 & ~state.t62;
        state.t34 = state.t63 ^ state.t34;
        state.t34 &= ~state.t64;
        state.t34 = state.t75 ^ state.t34;
        state.t74 = state.t34 ^ state.t74;
        state.t88 = state.t74 ^ state.t88;
        state.t92 = state.t88 ^ state.t92;
        state.t88 = state.t92 | state.t5;
        // A fourth group starts: t93 loses the bits set in t24, takes t94, is restricted to t2
        // and, with t95, goes into t96.
        state.t93 &= ~state.t24;
        state.t93 = state.t94 ^ state.t93;
        state.t93 = state.t2 & state.t93;
        state.t93 = state.t95 ^ state.t93;
        state.t96 = state.t93 ^ state.t96;
        // t95 first holds t96 & ~t98; t94 keeps its part inside t53 before t95 is rebuilt from the
        // bits of t53 outside it, combined with t99 and restricted to t100.
        state.t93 = state.t97 ^ state.t96;
        state.t95 = state.t96 & ~state.t98;
        state.t94 = state.t53 & state.t95;
        state.t95 = state.t53 & ~state.t95;
        state.t95 = state.t99 ^ state.t95;
        state.t95 = state.t100 & state.t95;
        state.t74 = state.t96 & ~state.t101;
        state.t74 = state.t98 ^ state.t74;
        state.t74 = state.t53 & state.t74;
        state.t34 = state.t96 & ~state.t98;
        state.t34 = state.t101 ^ state.t34;
        state.t75 = state.t53 & state.t34;
        state.t75 = state.t93 ^ state.t75;
        state.t95 = state.t75 ^ state.t95;
        state.t75 = state.t53 | state.t34;
        state.t75 = state.t100 & state.t75;
        // t69 and t93 receive the same value here; t93 is extended further down while t69 waits
        // until t97 joins it.
        state.t93 = state.t96 & state.t98;
        state.t93 = state.t102 ^ state.t93;
        state.t69 = state.t53 & state.t93;
        state.t93 = state.t53 & state.t93;
        state.t91 = state.t96 & state.t98;
        state.t91 = state.t101 ^ state.t91;
        state.t91 = state.t53 & ~state.t91;
        state.t65 = state.t96 & ~state.t98;
        state.t65 = state.t102 ^ state.t65;
        state.t93 = state.t65 ^ state.t93;
        state.t93 = state.t100 & ~state.t93;
        state.t65 = state.t96 & ~state.t98;
        state.t65 = state.t99 ^ state.t65;
        state.t65 = state.t53 & state.t65;
        state.t65 = state.t100 & ~state.t65;
        // t102 is reused three times in this stretch: as t99 ^ t96 for t74, then its part outside
        // t53, then combined with t103 and t100 and ORed with t51 before t65 joins it.
        state.t102 = state.t99 ^ state.t96;
        state.t74 = state.t102 ^ state.t74;
        state.t102 &= ~state.t53;
        state.t103 = state.t96 & ~state.t103;
        state.t103 = state.t99 ^ state.t103;
        state.t102 = state.t103 ^ state.t102;
        state.t102 = state.t100 & state.t102;
        state.t102 = state.t74 ^ state.t102;
        state.t102 = state.t51 | state.t102;
        // t74 is rebuilt from t98 ^ t96 inside t53 plus t103 and waits until it is read into t69.
        state.t74 = state.t98 ^ state.t96;
        state.t74 = state.t53 & state.t74;
        state.t74 = state.t103 ^ state.t74;
        state.t103 = state.t96 & ~state.t104;
        state.t94 = state.t103 ^ state.t94;
        state.t93 = state.t94 ^ state.t93;
        state.t93 &= state.t51;
        state.t97 = state.t96 & ~state.t97;
        state.t97 = state.t104 ^ state.t97;
        // t105 gathers t97, passes through AND-NOT steps with t100 and t51, takes t95 and is
        // folded into t106.
        state.t105 = state.t97 ^ state.t105;
        state.t105 = state.t100 & ~state.t105;
        state.t105 = state.t51 & ~state.t105;
        state.t105 = state.t95 ^ state.t105;
        state.t106 = state.t105 ^ state.t106;
        // t69 collects t97, t100, t74, t51 and t65 and is folded into t107, which the fan-out
        // below reads with t86, t41 and t5.
        state.t69 = state.t97 ^ state.t69;
        state.t69 = state.t100 & state.t69;
        state.t69 = state.t74 ^ state.t69;
        state.t69 &= state.t51;
        state.t74 = state.t96 & state.t98;
        state.t74 = state.t98 ^ state.t74;
        state.t74 = state.t53 & ~state.t74;
        state.t74 = state.t34 ^ state.t74;
        state.t65 = state.t74 ^ state.t65;
        state.t69 = state.t65 ^ state.t69;
        state.t107 = state.t69 ^ state.t107;
        // t107 & ~(t107 & ~t86) equals t107 & t86, so t74 holds that overlap before taking t41;
        // with t107=1 and t86=1 the inner value is 0 and the result 1.
        state.t69 = state.t107 & ~state.t86;
        state.t74 = state.t107 & ~state.t69;
        state.t74 ^= state.t41;
        state.t34 = state.t5 | state.t107;
        state.t97 = state.t92 | state.t34;
        // By the same identity t95 becomes t107 & t5, the value t111 also takes further down.
        state.t105 = state.t107 & ~state.t5;
        state.t95 = state.t107 & ~state.t105;
        state.t104 = state.t41 & ~state.t107;
        state.t94 = state.t107 & state.t86;
        state.t104 = state.t94 ^ state.t104;
        state.t103 = state.t41 & state.t94;
        state.t99 = state.t5 ^ state.t107;
        state.t70 = state.t41 & state.t107;
        state.t70 = state.t69 ^ state.t70;
        state.t1 = state.t41 & state.t107;
        state.t1 = state.t94 ^ state.t1;
        // t94 | t107 with t94 = t86 & ~t107 equals t86 | t107, which t29 keeps before taking t41.
        state.t94 = state.t86 & ~state.t107;
        state.t29 = state.t94 | state.t107;
        state.t29 ^= state.t41;
        state.t103 = state.t94 ^ state.t103;
        state.t18 = state.t41 & state.t107;
        state.t18 = state.t94 ^ state.t18;
        state.t94 = state.t41 & ~state.t107;
        state.t94 = state.t69 ^ state.t94;
        state.t6 = state.t41 & ~state.t107;
        state.t14 = state.t5 & ~state.t107;
        state.t13 = state.t107 | state.t14;
        // t3 holds t86 ^ t107. t8 becomes t3 | t41 via t3 ^ (t41 & ~t3), and t108 becomes t3 &
        // ~t41 via t3 ^ (t41 & t3); with t3=0 and t41=1, t8 is 1 and t108 is 0.
        state.t3 = state.t86 ^ state.t107;
        state.t8 = state.t41 & ~state.t3;
        state.t8 = state.t3 ^ state.t8;
        state.t108 = state.t41 & state.t3;
        state.t108 = state.t3 ^ state.t108;
        state.t6 = state.t3 ^ state.t6;
        state.t109 = state.t41 & state.t3;
        state.t109 = state.t107 ^ state.t109;
        state.t110 = state.t41 & state.t107;
        state.t110 = state.t86 ^ state.t110;
        state.t111 = state.t5 & state.t107;
        // t102 and t65 go into t112, and t113, t91, t75 and t93 chain into t114; t44 then keeps
        // the bits of t114 outside t87 & ~t89.
        state.t102 = state.t65 ^ state.t102;
        state.t112 = state.t102 ^ state.t112;
        state.t113 = state.t96 & state.t113;
        state.t113 = state.t98 ^ state.t113;
        state.t91 = state.t113 ^ state.t91;
        state.t75 = state.t91 ^ state.t75;
        state.t93 = state.t75 ^ state.t93;
        state.t114 = state.t93 ^ state.t114;
        state.t44 = state.t114 & ~state.t44;
        // t90 is narrowed in place to the bits inside t24 rather than replaced, and t116 is
        // cleared where t2 is set; the result goes into t117, the first of two updates it gets in
        // this call.
        state.t90 &= state.t24;
        state.t90 = state.t115 ^ state.t90;
        state.t90 = state.t22 | state.t90;
        state.t116 = state.t90 ^ state.t116;
        state.t116 &= ~state.t2;
        state.t116 = state.t23 ^ state.t116;
        state.t117 = state.t116 ^ state.t117;
        // t23 and t116 end with the same value, t119 | (t117 & ~t118), since t116 is read before
        // it is overwritten with the identical expression.
        state.t116 = state.t117 & ~state.t118;
        state.t23 = state.t119 | state.t116;
        state.t116 = state.t119 | state.t116;
        // From here most steps mask a field by t117, combine it with a partner and then apply t122
        // or t16; t137 and t141 collect the results.
        state.t120 = state.t117 & state.t120;
        state.t120 = state.t121 ^ state.t120;
        state.t120 = state.t122 & ~state.t120;
        state.t123 = state.t117 & ~state.t123;
        state.t123 = state.t124 ^ state.t123;
        state.t124 = state.t117 & ~state.t118;
        state.t124 = state.t118 ^ state.t124;
        state.t124 = state.t119 & state.t124;
        state.t125 = state.t117 & ~state.t125;
        state.t125 = state.t126 ^ state.t125;
        state.t125 = state.t122 & ~state.t125;
        state.t127 &= ~state.t117;
        state.t126 = state.t117 & ~state.t119;
        state.t121 = state.t117 & state.t118;
        state.t90 = state.t117 & ~state.t128;
        state.t90 = state.t129 ^ state.t90;
        state.t22 = state.t117 & state.t130;
        state.t22 = state.t131 ^ state.t22;
        state.t22 = state.t122 & ~state.t22;
        state.t132 = state.t117 & ~state.t132;
        state.t132 = state.t133 ^ state.t132;
        state.t132 = state.t122 & ~state.t132;
        state.t132 = state.t123 ^ state.t132;
        state.t123 = state.t117 & state.t118;
        state.t123 = state.t118 ^ state.t123;
        state.t123 &= ~state.t119;
        state.t133 = state.t134 | state.t117;
        state.t133 = state.t129 ^ state.t133;
        state.t22 = state.t133 ^ state.t22;
        state.t133 = state.t117 & state.t129;
        state.t133 = state.t135 ^ state.t133;
        state.t133 = state.t122 & state.t133;
        state.t133 = state.t136 ^ state.t133;
        state.t133 = state.t16 & ~state.t133;
        state.t133 = state.t132 ^ state.t133;
        state.t137 = state.t133 ^ state.t137;
        // t138 is built here but used only once t125 is complete, where it joins the t16 mask.
        state.t138 = state.t117 & ~state.t138;
        state.t138 = state.t134 ^ state.t138;
        state.t138 = state.t122 & state.t138;
        state.t138 = state.t90 ^ state.t138;
        state.t139 = state.t117 & ~state.t139;
        state.t139 = state.t135 ^ state.t139;
        state.t120 = state.t139 ^ state.t120;
        state.t130 = state.t117 & state.t130;
        state.t130 = state.t140 ^ state.t130;
        state.t130 = state.t16 & ~state.t130;
        state.t130 = state.t120 ^ state.t130;
        state.t141 = state.t130 ^ state.t141;
        // t141, t87, t89 and t114 are combined in many forms below; t140 holds t141 ^ t87 while it
        // is read and is reused once those reads are done.
        state.t130 = state.t141 | state.t87;
        state.t120 = state.t141 & ~state.t89;
        state.t140 = state.t141 ^ state.t87;
        state.t139 = state.t140 & ~state.t89;
        state.t139 = state.t141 ^ state.t139;
        state.t139 = state.t114 & ~state.t139;
        state.t135 = state.t140 & ~state.t89;
        state.t135 = state.t130 ^ state.t135;
        state.t135 = state.t114 & ~state.t135;
        state.t130 = state.t140 & ~state.t89;
        state.t130 = state.t87 ^ state.t130;
        state.t44 = state.t130 ^ state.t44;
        state.t120 = state.t140 ^ state.t120;
        state.t120 = state.t114 & state.t120;
        state.t130 = state.t89 | state.t140;
        state.t130 = state.t141 ^ state.t130;
        state.t135 = state.t130 ^ state.t135;
        // t140 ^ (t89 | t140) is t89 & ~t140; the next two steps split it by t114, t140 taking the
        // part inside and t130 the part outside, so each set bit lands in exactly one of them.
        state.t130 = state.t89 | state.t140;
        state.t130 = state.t140 ^ state.t130;
        state.t140 = state.t130 & state.t114;
        state.t130 &= ~state.t114;
        state.t90 = state.t87 & ~state.t141;
        state.t134 = state.t89 | state.t90;
        state.t133 = state.t114 & ~state.t90;
        state.t140 = state.t90 ^ state.t140;
        state.t140 = state.t35 | state.t140;
        state.t132 = state.t90 & ~state.t89;
        state.t136 = state.t89 | state.t141;
        state.t131 = state.t87 & state.t141;
        state.t136 = state.t131 ^ state.t136;
        state.t120 = state.t136 ^ state.t120;
        state.t140 = state.t120 ^ state.t140;
        state.t120 = state.t141 & ~state.t87;
        state.t136 = state.t120 & ~state.t89;
        state.t136 = state.t90 ^ state.t136;
        state.t133 = state.t136 ^ state.t133;
        state.t133 = state.t35 | state.t133;
        state.t133 = state.t135 ^ state.t133;
        // t135 gets the bits of t58 outside t133 and t133 keeps its own bits outside t58; each is
        // combined with the same t130 below, one for t67 and one for t51.
        state.t135 = state.t58 & ~state.t133;
        state.t133 &= ~state.t58;
        state.t136 = state.t114 & ~state.t120;
        state.t136 = state.t132 ^ state.t136;
        state.t136 &= ~state.t35;
        state.t134 = state.t120 ^ state.t134;
        state.t139 = state.t134 ^ state.t139;
        state.t136 = state.t139 ^ state.t136;
        // t142 takes the OR form with t58 while t136 is still intact; t136 is then narrowed to
        // t58, combined with t140 and XORed with t122, and this t136 is read by the t115 steps
        // much further down.
        state.t139 = state.t58 | state.t136;
        state.t139 = state.t140 ^ state.t139;
        state.t142 = state.t139 ^ state.t142;
        state.t136 &= state.t58;
        state.t136 = state.t140 ^ state.t136;
        state.t136 ^= state.t122;
        state.t130 = state.t120 ^ state.t130;
        state.t130 = state.t35 | state.t130;
        state.t130 = state.t44 ^ state.t130;
        state.t133 = state.t130 ^ state.t133;
        // t67 and t51, used as masks in earlier groups, receive their updates only here; later
        // reads of t51, such as the split of t47 by t51, see the new value.
        state.t67 = state.t133 ^ state.t67;
        state.t135 = state.t130 ^ state.t135;
        state.t51 = state.t135 ^ state.t51;
        // t129 is replaced only here, after the steps above that read it, and passes through t125
        // into t144.
        state.t129 = state.t117 & ~state.t129;
        state.t129 = state.t143 ^ state.t129;
        state.t125 = state.t129 ^ state.t125;
        state.t125 = state.t16 & ~state.t125;
        state.t125 = state.t138 ^ state.t125;
        state.t144 = state.t125 ^ state.t144;
        // t125 joins t144 with the t31 held since the t86 fan-out; t138 and t129 both start as
        // t144 & ~t89, and t143 and t129 then both become that value inside t55.
        state.t125 = state.t144 | state.t31;
        state.t138 = state.t144 & ~state.t89;
        state.t129 = state.t144 & ~state.t89;
        state.t143 = state.t129 & state.t55;
        state.t129 &= state.t55;
        state.t135 = state.t55 | state.t144;
        state.t135 &= ~state.t35;
        state.t130 = state.t89 | state.t144;
        state.t133 = state.t55 & ~state.t130;
        state.t130 = state.t55 & state.t130;
        // t128 goes through t145, t122, t127, t16 and t22 and is folded into t146; the fan-out
        // that follows reads t146 with t84, t112, t21, t38 and t57.
        state.t128 = state.t117 & state.t128;
        state.t128 = state.t145 ^ state.t128;
        state.t128 = state.t122 & ~state.t128;
        state.t128 = state.t127 ^ state.t128;
        state.t128 = state.t16 & ~state.t128;
        state.t128 = state.t22 ^ state.t128;
        state.t146 = state.t128 ^ state.t146;
        state.t128 = state.t146 & ~state.t84;
        state.t128 &= ~state.t20;
        state.t22 = state.t146 | state.t112;
        // t22 ^ (t84 | t22) equals t84 & ~t22, so t127 holds the bits of t84 outside t22 before
        // being restricted to t21.
        state.t127 = state.t84 | state.t22;
        state.t127 = state.t22 ^ state.t127;
        state.t127 = state.t21 & state.t127;
        state.t145 = state.t22 & ~state.t84;
        state.t145 = state.t146 ^ state.t145;
        state.t44 = state.t21 & state.t145;
        state.t145 &= ~state.t21;
        state.t120 = state.t22 & ~state.t84;
        state.t140 = state.t22 & ~state.t84;
        state.t139 = state.t22 & ~state.t112;
        state.t134 = state.t84 | state.t139;
        state.t134 = state.t146 ^ state.t134;
        state.t139 = state.t84 | state.t139;
        state.t139 |= state.t21;
        state.t132 = state.t146 & ~state.t112;
        state.t90 = state.t132 & ~state.t84;
        state.t90 = state.t112 ^ state.t90;
        state.t132 &= ~state.t84;
        state.t131 = state.t146 & ~state.t84;
        state.t115 = state.t146 ^ state.t112;
        state.t93 = state.t115 & ~state.t84;
        state.t75 = state.t21 | state.t93;
        state.t75 = state.t134 ^ state.t75;
        state.t93 &= ~state.t21;
        state.t93 = state.t90 ^ state.t93;
        state.t140 = state.t115 ^ state.t140;
        state.t140 &= ~state.t21;
        state.t140 = state.t134 ^ state.t140;
        state.t140 |= state.t38;
        state.t145 = state.t115 ^ state.t145;
        state.t132 = state.t115 ^ state.t132;
        state.t90 = state.t21 & state.t132;
        state.t90 = state.t38 | state.t90;
        state.t90 = state.t75 ^ state.t90;
        state.t132 = state.t21 & ~state.t132;
        state.t132 = state.t134 ^ state.t132;
        state.t140 = state.t132 ^ state.t140;
        // t146 ^ (t146 & ~t84) equals t146 & t84; with t146=1 and t84=0 the inner value is 1 and
        // t132 ends as 0.
        state.t132 = state.t146 & ~state.t84;
        state.t132 = state.t146 ^ state.t132;
        state.t134 = state.t132 & ~state.t21;
        state.t127 = state.t132 ^ state.t127;
        state.t75 = state.t84 | state.t146;
        state.t75 = state.t22 ^ state.t75;
        state.t75 |= state.t21;
        state.t75 = state.t84 ^ state.t75;
        state.t75 = state.t38 | state.t75;
        state.t75 = state.t145 ^ state.t75;
        // t22 becomes t112 & ~t146 here, because t145 is exactly the overlap of t146 and t112; it
        // is then ORed with t84.
        state.t145 = state.t146 & state.t112;
        state.t22 = state.t112 & ~state.t145;
        state.t22 = state.t84 | state.t22;
        state.t91 = state.t145 ^ state.t84;
        state.t44 = state.t91 ^ state.t44;
        state.t44 &= ~state.t38;
        state.t134 = state.t145 ^ state.t134;
        state.t134 &= ~state.t38;
        state.t145 = state.t112 & ~state.t146;
        state.t113 = state.t145 & ~state.t21;
        state.t113 = state.t132 ^ state.t113;
        state.t113 &= ~state.t38;
        state.t113 = state.t127 ^ state.t113;
        state.t113 = state.t57 & ~state.t113;
        state.t127 = state.t145 & ~state.t84;
        state.t139 = state.t127 ^ state.t139;
        state.t139 = state.t57 & state.t139;
        state.t139 = state.t140 ^ state.t139;
        // t83 takes the t57-restricted result by XOR, and the next steps prepare the value folded
        // into t47.
        state.t83 = state.t139 ^ state.t83;
        state.t22 = state.t145 ^ state.t22;
        state.t22 = state.t21 & ~state.t22;
        state.t22 = state.t115 ^ state.t22;
        state.t44 = state.t22 ^ state.t44;
        state.t113 = state.t44 ^ state.t113;
        // After t47 is updated, t113 keeps its bits inside t51, t44 those outside, and t22 becomes
        // t51 | t47 through t51 ^ (t47 & ~t51).
        state.t47 = state.t113 ^ state.t47;
        state.t113 = state.t47 & state.t51;
        state.t44 = state.t47 & ~state.t51;
        state.t22 = state.t47 & ~state.t51;
        state.t22 = state.t51 ^ state.t22;
        state.t120 = state.t145 ^ state.t120;
        state.t120 &= ~state.t21;
        state.t120 = state.t91 ^ state.t120;
        state.t134 = state.t120 ^ state.t134;
        state.t134 = state.t57 & ~state.t134;
        state.t134 = state.t75 ^ state.t134;
        state.t147 = state.t134 ^ state.t147;
        // t145 is narrowed step by step with t84, t21, t38, t93, t57 and t90 and ends in t98 by
        // XOR.
        state.t145 ^= state.t84;
        state.t145 = state.t21 & ~state.t145;
        state.t145 = state.t84 ^ state.t145;
        state.t145 |= state.t38;
        state.t145 = state.t93 ^ state.t145;
        state.t145 = state.t57 & state.t145;
        state.t145 = state.t90 ^ state.t145;
        state.t98 = state.t145 ^ state.t98;
        // This is the last read of the value t24 had on entry; from here t24 is scratch. The new
        // value runs through t149, t2 and t150 and is folded into t151.
        state.t24 = state.t148 & ~state.t24;
        state.t24 = state.t149 ^ state.t24;
        state.t24 = state.t2 & ~state.t24;
        state.t24 = state.t150 ^ state.t24;
        state.t151 = state.t24 ^ state.t151;
        state.t121 = state.t151 ^ state.t121;
        state.t121 |= state.t119;
        state.t24 = state.t117 & state.t151;
        state.t150 = state.t118 & state.t151;
        // t2 is reused from here, every read of its entry value being above. It starts as t151 &
        // ~t118, since t150 is t118 & t151.
        state.t2 = state.t151 & ~state.t150;
        state.t149 = state.t117 & ~state.t2;
        state.t149 = state.t2 ^ state.t149;
        state.t149 |= state.t119;
        state.t2 = state.t117 & ~state.t150;
        state.t2 = state.t150 ^ state.t2;
        state.t2 &= ~state.t119;
        state.t148 = state.t119 & ~state.t150;
        state.t145 = state.t117 & ~state.t150;
        state.t90 = state.t119 & state.t150;
        state.t93 = state.t117 & ~state.t150;
        state.t134 = state.t117 & state.t150;
        state.t134 = state.t151 ^ state.t134;
        // t116 from the t117 group joins t134 here, is restricted to t152 and waits until t123 is
        // combined into it.
        state.t116 = state.t134 ^ state.t116;
        state.t116 = state.t152 & state.t116;
        state.t2 = state.t134 ^ state.t2;
        state.t75 = state.t151 & ~state.t118;
        state.t120 = state.t117 & state.t75;
        state.t120 = state.t75 ^ state.t120;
        state.t148 = state.t120 ^ state.t148;
        state.t148 = state.t152 & ~state.t148;
        state.t120 &= ~state.t119;
        state.t91 = state.t117 & state.t75;
        state.t91 = state.t118 ^ state.t91;
        state.t23 = state.t91 ^ state.t23;
        state.t23 = state.t152 & ~state.t23;
        state.t23 = state.t120 ^ state.t23;
        state.t23 = state.t122 & ~state.t23;
        state.t24 = state.t75 ^ state.t24;
        state.t121 = state.t24 ^ state.t121;
        state.t121 = state.t152 & ~state.t121;
        state.t24 = state.t117 & state.t75;
        state.t24 = state.t150 ^ state.t24;
        state.t90 = state.t24 ^ state.t90;
        state.t90 = state.t152 & ~state.t90;
        state.t90 = state.t2 ^ state.t90;
        state.t2 = state.t119 & ~state.t24;
        state.t2 = state.t134 ^ state.t2;
        state.t121 = state.t2 ^ state.t121;
        state.t121 = state.t122 & state.t121;
        state.t2 = state.t151 & ~state.t119;
        // t134 holds t118 ^ t151; t150 takes the bits of t117 outside it, and t120 is rebuilt from
        // t134 ^ t117 before feeding t149.
        state.t134 = state.t118 ^ state.t151;
        state.t150 = state.t117 & ~state.t134;
        state.t120 = state.t134 ^ state.t117;
        state.t149 = state.t120 ^ state.t149;
        state.t120 = state.t117 & ~state.t134;
        state.t120 = state.t75 ^ state.t120;
        state.t120 ^= state.t119;
        state.t145 = state.t134 ^ state.t145;
        state.t123 = state.t145 ^ state.t123;
        state.t116 = state.t123 ^ state.t116;
        state.t116 = state.t122 & ~state.t116;
        state.t123 = state.t119 & ~state.t151;
        state.t123 = state.t24 ^ state.t123;
        state.t123 = state.t152 & state.t123;
        // t24 | t118 gathers the last terms; t93, t2, t123 and t121 chain together into t28 by
        // XOR.
        state.t24 = state.t151 | state.t118;
        state.t93 = state.t24 ^ state.t93;
        state.t2 = state.t93 ^ state.t2;
        state.t123 = state.t2 ^ state.t123;
        state.t121 = state.t123 ^ state.t121;
        state.t28 = state.t121 ^ state.t28;
        // t28 ^ (t28 & ~t30) equals t28 & t30, so t121 becomes t42 | (t28 & t30): with t28=1,
        // t30=1 and t42=0 the result is 1.
        state.t121 = state.t28 & ~state.t30;
        state.t121 = state.t28 ^ state.t121;
        state.t121 = state.t42 | state.t121;
        // t123 holds t28 ^ t84 and, with t28, t84, t146 and t20, feeds many masks below, most of
        // them then restricted by t106 or ORed with t25.
        state.t123 = state.t28 ^ state.t84;
        state.t2 = state.t146 & state.t123;
        state.t2 = state.t84 ^ state.t2;
        state.t93 = state.t123 ^ state.t146;
        state.t145 = state.t20 | state.t123;
        state.t134 = state.t146 & state.t123;
        state.t75 = state.t146 & state.t28;
        state.t91 = state.t84 | state.t28;
        state.t91 = state.t146 & ~state.t91;
        state.t91 &= ~state.t20;
        state.t115 = state.t28 & state.t84;
        state.t139 = state.t146 & state.t115;
        state.t139 = state.t115 ^ state.t139;
        state.t145 = state.t139 ^ state.t145;
        state.t145 = state.t106 & ~state.t145;
        state.t145 = state.t25 | state.t145;
        state.t139 &= ~state.t20;
        state.t140 = state.t20 | state.t115;
        state.t140 = state.t93 ^ state.t140;
        state.t115 &= ~state.t20;
        state.t115 = state.t2 ^ state.t115;
        state.t115 = state.t106 & ~state.t115;
        // t93 keeps the bits of t28 outside t39, and t153 keeps (t39 | t93) ^ t30, read once more
        // right after and then only at the final step.
        state.t93 = state.t28 & ~state.t39;
        state.t127 = state.t93 ^ state.t30;
        state.t127 &= ~state.t42;
        state.t132 = state.t30 | state.t93;
        state.t132 = state.t93 ^ state.t132;
        state.t127 = state.t132 ^ state.t127;
        state.t132 = state.t93 & ~state.t30;
        state.t102 = state.t39 | state.t93;
        state.t65 = state.t102 & ~state.t30;
        state.t153 = state.t102 ^ state.t30;
        state.t154 = state.t42 | state.t153;
        state.t154 = state.t65 ^ state.t154;
        state.t154 &= ~state.t25;
        state.t102 &= ~state.t30;
        // t155 and t157 start with the same value, t28 & ~t30, and then go separate ways.
        state.t155 = state.t28 & ~state.t30;
        state.t156 = state.t30 | state.t28;
        state.t157 = state.t28 & ~state.t30;
        state.t158 = state.t84 & ~state.t28;
        state.t91 = state.t158 ^ state.t91;
        state.t115 = state.t91 ^ state.t115;
        state.t115 &= ~state.t25;
        state.t91 = state.t146 & state.t158;
        state.t91 &= ~state.t20;
        state.t159 = state.t20 & state.t158;
        state.t158 = state.t84 & ~state.t158;
        state.t134 = state.t158 ^ state.t134;
        state.t160 = state.t146 & ~state.t158;
        state.t160 = state.t123 ^ state.t160;
        state.t160 = state.t20 | state.t160;
        state.t75 = state.t158 ^ state.t75;
        state.t158 = state.t146 & ~state.t28;
        state.t139 = state.t158 ^ state.t139;
        state.t139 = state.t106 & ~state.t139;
        state.t139 = state.t140 ^ state.t139;
        state.t115 = state.t139 ^ state.t115;
        // t115 takes t119 by XOR and then, together with t136 and t117, drives a fan-out in which
        // several fields start from the same expression.
        state.t115 ^= state.t119;
        state.t139 = state.t115 & ~state.t136;
        state.t140 = state.t115 & state.t136;
        state.t140 = state.t136 ^ state.t140;
        state.t158 = state.t115 & state.t136;
        state.t161 = state.t115 & ~state.t136;
        state.t161 = state.t136 ^ state.t161;
        state.t162 = state.t115 & state.t136;
        state.t163 = state.t28 ^ state.t39;
        state.t157 = state.t163 ^ state.t157;
        state.t164 = state.t157 & ~state.t42;
        state.t164 = state.t25 | state.t164;
        state.t163 ^= state.t30;
        state.t33 = state.t163 ^ state.t33;
        state.t163 = state.t39 & ~state.t28;
        state.t165 = state.t30 | state.t163;
        state.t85 = state.t165 ^ state.t85;
        state.t165 = state.t85 & ~state.t25;
        state.t165 = state.t85 ^ state.t165;
        state.t165 = state.t5 & ~state.t165;
        state.t155 = state.t163 ^ state.t155;
        state.t121 = state.t155 ^ state.t121;
        state.t121 = state.t25 | state.t121;
        state.t121 = state.t33 ^ state.t121;
        state.t165 = state.t121 ^ state.t165;
        // t32 is XORed with the combined t165, its second change in this call; the t33 to t42
        // masks near the top read its first update.
        state.t32 = state.t165 ^ state.t32;
        state.t155 = state.t42 & ~state.t155;
        state.t155 = state.t25 | state.t155;
        state.t102 = state.t163 ^ state.t102;
        state.t165 = state.t163 ^ state.t30;
        state.t165 = state.t42 & ~state.t165;
        state.t165 = state.t157 ^ state.t165;
        state.t155 = state.t165 ^ state.t155;
        state.t132 = state.t163 ^ state.t132;
        state.t4 = state.t132 ^ state.t4;
        state.t164 = state.t4 ^ state.t164;
        state.t163 = state.t39 & ~state.t163;
        state.t72 = state.t163 ^ state.t72;
        state.t72 = state.t42 & state.t72;
        state.t72 = state.t65 ^ state.t72;
        state.t154 = state.t72 ^ state.t154;
        state.t154 &= ~state.t5;
        state.t154 = state.t155 ^ state.t154;
        // t117 is updated a second time; steps between its two updates saw only the first, and
        // every step from here on sees both.
        state.t117 = state.t154 ^ state.t117;
        state.t154 = state.t136 & ~state.t117;
        state.t158 = state.t154 ^ state.t158;
        state.t154 = state.t117 ^ state.t136;
        state.t72 = state.t115 & state.t154;
        state.t72 = state.t117 ^ state.t72;
        state.t65 = state.t115 & state.t154;
        state.t65 = state.t136 ^ state.t65;
        state.t4 = state.t115 & state.t154;
        state.t132 = state.t147 & ~state.t117;
        state.t165 = state.t117 & state.t136;
        state.t157 = state.t115 & ~state.t165;
        state.t121 = state.t136 & ~state.t165;
        state.t121 = state.t115 & ~state.t121;
        state.t33 = state.t147 & state.t117;
        state.t85 = state.t117 | state.t136;
        state.t166 = state.t115 & state.t85;
        state.t166 = state.t154 ^ state.t166;
        state.t162 = state.t85 ^ state.t162;
        state.t167 = state.t115 & ~state.t85;
        state.t168 = state.t115 & state.t85;
        state.t168 = state.t136 ^ state.t168;
        state.t169 = state.t85 ^ state.t115;
        state.t157 = state.t85 ^ state.t157;
        state.t170 = state.t85 & ~state.t136;
        state.t170 = state.t115 & ~state.t170;
        state.t171 = state.t115 & ~state.t85;
        state.t171 = state.t117 ^ state.t171;
        state.t172 = state.t117 & ~state.t136;
        state.t4 = state.t172 ^ state.t4;
        state.t173 = state.t115 & state.t172;
        state.t121 = state.t172 ^ state.t121;
        state.t172 = state.t115 & state.t172;
        state.t172 = state.t85 ^ state.t172;
        state.t156 = state.t163 ^ state.t156;
        state.t163 = state.t156 & ~state.t42;
        state.t163 = state.t102 ^ state.t163;
        state.t163 = state.t25 | state.t163;
        state.t156 &= ~state.t42;
        state.t156 = state.t30 ^ state.t156;
        state.t156 = state.t25 | state.t156;
        state.t156 = state.t127 ^ state.t156;
        state.t156 = state.t5 & state.t156;
        state.t156 = state.t164 ^ state.t156;
        // t7, read near the top of the method, now takes the combined t156 chain by XOR as a
        // lasting result.
        state.t7 = state.t156 ^ state.t7;
        // t156 holds t28 & ~t84 for the last group, whose chain is folded into t64.
        state.t156 = state.t28 & ~state.t84;
        state.t164 = state.t146 & state.t156;
        state.t164 = state.t156 ^ state.t164;
        state.t127 = state.t106 & ~state.t164;
        state.t102 = state.t20 | state.t156;
        state.t102 = state.t75 ^ state.t102;
        state.t102 = state.t106 & state.t102;
        state.t102 = state.t164 ^ state.t102;
        state.t102 = state.t25 | state.t102;
        state.t164 = state.t146 & ~state.t156;
        state.t75 = state.t84 | state.t156;
        state.t174 = state.t75 ^ state.t146;
        state.t91 = state.t174 ^ state.t91;
        state.t91 = state.t106 & state.t91;
        state.t164 = state.t75 ^ state.t164;
        state.t164 &= ~state.t20;
        state.t164 = state.t134 ^ state.t164;
        state.t128 = state.t75 ^ state.t128;
        state.t75 = state.t146 & ~state.t156;
        state.t75 = state.t156 ^ state.t75;
        state.t75 &= state.t20;
        state.t75 = state.t123 ^ state.t75;
        state.t127 = state.t75 ^ state.t127;
        state.t102 = state.t127 ^ state.t102;
        // t64, used as a mask in the third group, is updated only now, so those earlier masks saw
        // its entry value.
        state.t64 = state.t102 ^ state.t64;
        // The method ends by rebuilding t102 from t28, t30, t93, t42 and t153; nothing later in
        // the call reads it, so it simply stays in the state object.
        state.t102 = state.t28 & ~state.t30;
        state.t102 = state.t93 ^ state.t102;
        state.t102 = state.t42 | state.t102;
        state.t102 = state.t153 ^ state.t102;
    }

}
