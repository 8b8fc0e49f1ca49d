/*
 * Checks how GRBCallback reads solver information, hands in heuristic solutions, adds cuts and
 * lazy constraints, and aborts, with the stub playing the solver. Before each test, makeModel
 * builds a three-column model with one cover row. The run method then calls back at a given point
 * with a given report, passes the callback to the test's body, and returns what that body threw,
 * or null. Results that outlive the call (incumbent, cuts, lazies, stop flag) are read back from
 * the stub's Model.
 */
package gurobi;

import static gurobi.GRBEnvTest.code;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GRBCallbackTest {
    private long model;
    private GRBCObj cobj;
    private GRBVar[] x;

    /**
     * A callback body that may throw GRBException, so that tests can use the throwing callback
     * methods inside lambdas.
     */
    interface Body {
        void run(GRBCallback cb) throws GRBException;
    }

    /** As the model layer: minimize x0 + 2 x1 + 3 x2 subject to x0 + x1 + x2 >= 2. */
    @BeforeEach
    void makeModel() throws Exception {
        long[] handle = new long[1];
        assertEquals(0, GurobiJni.newmodel(new GRBEnv().get(), handle, "m", 3, new double[] {1, 2, 3}));
        model = handle[0];
        assertEquals(0, GurobiJni.addconstr(model, 3, new int[] {0, 1, 2}, new double[] {1, 1, 1},
                                            GRB.GREATER_EQUAL, 2, "cover"));
        cobj = new GRBCObj(model);
        x = new GRBVar[] {new GRBVar(cobj, 0), new GRBVar(cobj, 1), new GRBVar(cobj, 2)};
    }

    /** As the solver: calls back at where; returns what the callback's body threw. */
    private GRBException run(int where, Map<Integer, Object> info, Body body) throws GRBException {
        // A one-element array, because the inner class can't assign a local. It stays null when
        // the body throws nothing, which is why tests use assertNull.
        GRBException[] thrown = new GRBException[1];
        GurobiJni.callback(model, new GRBCallback() {
            protected void callback() {
                try {
                    body.run(this);
                } catch (GRBException ex) {
                    thrown[0] = ex;
                }
            }
        }, where, info);
        return thrown[0];
    }

    @Test
    void progressAndMessagesAreRead() throws Exception {
        // Keeps the callback after its call ends, to show below that it can no longer read
        // information.
        GRBCallback[] used = new GRBCallback[1];
        assertNull(run(GRB.CB_MIP, Map.of(GRB.CB_MIP_OBJBST, 7.5, GRB.CB_MIP_SOLCNT, 2), cb -> {
            assertEquals(7.5, cb.getDoubleInfo(GRB.CB_MIP_OBJBST));
            assertEquals(2, cb.getIntInfo(GRB.CB_MIP_SOLCNT));
            used[0] = cb;
        }));
        assertNull(run(GRB.CB_MESSAGE, Map.of(GRB.CB_MSG_STRING, "log line"),
                       cb -> assertEquals("log line", cb.getStringInfo(GRB.CB_MSG_STRING))));
        // CB_MIPSOL_SOLCNT belongs to another point than CB_MIP, so it is refused as an invalid
        // argument. CB_MIP_OBJBND does belong here but was not reported, so it gives data not
        // available.
        assertEquals(GRB.ERROR_INVALID_ARGUMENT,
                     run(GRB.CB_MIP, Map.of(), cb -> cb.getIntInfo(GRB.CB_MIPSOL_SOLCNT)).getErrorCode());
        assertEquals(GRB.ERROR_DATA_NOT_AVAILABLE,
                     run(GRB.CB_MIP, Map.of(), cb -> cb.getDoubleInfo(GRB.CB_MIP_OBJBND)).getErrorCode());
        // The stub removes the context when its call returns, so the kept callback fails even for
        // a code that was reported.
        assertEquals(GRB.ERROR_INVALID_ARGUMENT, code(() -> used[0].getIntInfo(GRB.CB_MIP_SOLCNT)));
    }

    @Test
    void solutionAndNodeRelaxationAreRead() throws Exception {
        double[] sol = {1, 0, 2};
        assertNull(run(GRB.CB_MIPSOL, Map.of(GRB.CB_MIPSOL_SOL, sol), cb -> {
            assertEquals(2.0, cb.getSolution(x[2]));
            assertArrayEquals(sol, cb.getSolution(x));
            // Each inner array is read on its own, so x[0] may appear twice and inner arrays may
            // differ in length: {x[2], x[0]} gives {2, 1}.
            assertArrayEquals(new double[][] {{1, 0}, {2, 1}},
                              cb.getSolution(new GRBVar[][] {{x[0], x[1]}, {x[2], x[0]}}));
            assertArrayEquals(new double[][] {{1, 0}, {2}}, cb.getSolution(new GRBVar[][] {{x[0], x[1]}, {x[2]}}));
            // A fourth column, past the model's three.
            assertEquals(GRB.ERROR_NOT_IN_MODEL, code(() -> cb.getSolution(new GRBVar(cobj, 3))));
        }));
        double[] rel = {0.5, 0.25, 1};
        assertNull(run(GRB.CB_MIPNODE, Map.of(GRB.CB_MIPNODE_REL, rel), cb -> {
            assertEquals(0.25, cb.getNodeRel(x[1]));
            assertArrayEquals(rel, cb.getNodeRel(x));
            assertArrayEquals(new double[][] {{0.5}, {1}}, cb.getNodeRel(new GRBVar[][] {{x[0]}, {x[2]}}));
            assertArrayEquals(new double[][] {{0.5}, {1, 0.25}}, cb.getNodeRel(new GRBVar[][] {{x[0]}, {x[2], x[1]}}));
            // A solution can be read only at CB_MIPSOL, so asking for one at a node fails with
            // ERROR_CALLBACK.
            assertEquals(GRB.ERROR_CALLBACK, code(() -> cb.getSolution(x[0])));
        }));
    }

    @Test
    void heuristicSolutionsAreHandedIn() throws Exception {
        assertNull(run(GRB.CB_MIPNODE, Map.of(), cb -> {
            // Only x[0] is set, so the other entries are undefined; the stub doesn't complete
            // partial solutions, so INFINITY comes back.
            cb.setSolution(x[0], 2.0);
            assertEquals(GRB.INFINITY, cb.useSolution());
            // This has objective 3, but cover gives 1 < 2, so it is refused too. The next
            // solution, {1, 1, 0}, also scores 1 + 2 = 3 and meets cover with 2.
            cb.setSolution(x, new double[] {0, 0, 1});
            assertEquals(GRB.INFINITY, cb.useSolution());
            cb.setSolution(x, new double[] {1, 1, 0});
            assertEquals(3.0, cb.useSolution());
        }));
        GurobiJni.Model m = GurobiJni.getmodel(model);
        assertArrayEquals(new double[] {1, 1, 0}, m.incumbent);
        // This solution is set but never used. The assertion needs it handed in once the callback
        // returns, and its objective of 2 beats 3.
        assertNull(run(GRB.CB_MIPNODE, Map.of(), cb -> cb.setSolution(x, new double[] {2, 0, 0})));
        assertEquals(2.0, m.incumbentobj);
    }

    @Test
    void cutsAndLazyConstraintsAreRecorded() throws Exception {
        // Merged, these terms give 2 x0 + 2 x1: the x2 terms cancel and drop out. The constant 1
        // moves to the right side, giving 5 - 1 = 4 for the cut and 1 - 1 = 0 for the lazy
        // constraint.
        GRBLinExpr expr = new GRBLinExpr();
        expr.addTerm(1, x[0]);
        expr.addTerm(2, x[1]);
        expr.addTerm(1, x[0]);
        expr.addTerm(1, x[2]);
        expr.addTerm(-1, x[2]);
        expr.addConstant(1);
        assertNull(run(GRB.CB_MIPNODE, Map.of(), cb -> cb.addCut(expr, GRB.LESS_EQUAL, 5)));
        assertNull(run(GRB.CB_MIPSOL, Map.of(), cb -> {
            cb.addLazy(expr, GRB.GREATER_EQUAL, 1);
            // An unknown sense is refused, and the single lazy row counted below shows that
            // nothing was recorded for it.
            assertEquals(GRB.ERROR_INVALID_ARGUMENT, code(() -> cb.addLazy(expr, '!', 1)));
        }));
        GurobiJni.Model m = GurobiJni.getmodel(model);
        assertEquals("2.0 x0 + 2.0 x1 <= 4.0", m.cuts.get(0).toString());
        assertEquals("2.0 x0 + 2.0 x1 >= 0.0", m.lazies.get(0).toString());
        assertEquals(1, m.lazies.size());

        // At CB_MIP, neither cuts nor lazy constraints may be added.
        assertNull(run(GRB.CB_MIP, Map.of(), cb -> {
            assertEquals(GRB.ERROR_CALLBACK, code(() -> cb.addCut(expr, GRB.LESS_EQUAL, 5)));
            assertEquals(GRB.ERROR_CALLBACK, code(() -> cb.addLazy(expr, GRB.LESS_EQUAL, 5)));
        }));
    }

    @Test
    void abortMarksTheModel() throws Exception {
        // abort takes only the callback, so it fits Body directly; the model's terminated flag
        // then records the request.
        assertNull(run(GRB.CB_MIP, Map.of(), GRBCallback::abort));
        assertTrue(GurobiJni.getmodel(model).terminated);
    }
}
