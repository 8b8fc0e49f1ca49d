/*
 * The README's example.  Where the model layer and the solver would make a model and call the
 * callback, it plays that host's part through the stand-in's host-side members.
 */
package gurobi;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

/**
 * Each branch reads only codes that belong to its own call point, because the stub refuses a CB_*
 * code whose thousands name another point.
 */
public class Example {

    /** Reads the solver's progress, hands in a heuristic solution, adds a cut and a lazy
     *  constraint, and asks to stop. */
    static class Monitor extends GRBCallback {
        /**
         * The model's three columns; node and solution values read through this array come back in
         * the same order.
         */
        private GRBVar[] x;

        Monitor(GRBVar[] xvars) { x = xvars; }

        /**
         * This runs once for each call point that main plays, and the inherited where field tells
         * which point it is.
         */
        protected void callback() {
            try {
                if (where == GRB.CB_MIP) {
                    // At CB_MIP, main reports an infinite best objective, a bound of 2 and no
                    // solutions, so this line prints those three values.
                    System.out.println("  MIP: best " + getDoubleInfo(GRB.CB_MIP_OBJBST) + ", bound "
                                       + getDoubleInfo(GRB.CB_MIP_OBJBND) + ", solutions "
                                       + getIntInfo(GRB.CB_MIP_SOLCNT));
                } else if (where == GRB.CB_MIPNODE) {
                    System.out.println("  MIPNODE: relaxation " + Arrays.toString(getNodeRel(x)));
                    // The stub's cbsolution scores {1, 1, 0} as 1 + 2 = 3. It finds cover (2 >= 2)
                    // and balance (0 <= 2) satisfied, so 3 is reported, and the solution becomes
                    // the incumbent because 3 beats the starting INFINITY.
                    setSolution(x, new double[] {1, 1, 0});
                    System.out.println("  MIPNODE: heuristic solution's objective " + useSolution());
                    // x[1] is added twice. GRBLinExpr keeps both terms, and the cut printed at the
                    // end shows how they were combined.
                    GRBLinExpr cut = new GRBLinExpr();
                    cut.addTerm(1, x[0]);
                    cut.addTerm(1, x[1]);
                    cut.addTerm(1, x[1]);
                    addCut(cut, GRB.LESS_EQUAL, 3);
                } else if (where == GRB.CB_MIPSOL) {
                    System.out.println("  MIPSOL: solution " + Arrays.toString(getSolution(x))
                                       + ", objective " + getDoubleInfo(GRB.CB_MIPSOL_OBJ));
                    // Lazy constraint x1 + x2 >= 1; the stub records it in the model's lazies
                    // list.
                    GRBLinExpr lazy = new GRBLinExpr();
                    lazy.addTerm(1, x[1]);
                    lazy.addTerm(1, x[2]);
                    addLazy(lazy, GRB.GREATER_EQUAL, 1);
                    // Asks the solver to stop; main prints the model's terminated flag afterwards
                    // to show the request.
                    abort();
                }
            } catch (GRBException e) {
                System.out.println("  callback error " + e.getErrorCode() + ": " + e.getMessage());
            }
        }
    }

    /**
     * The host-side calls return 0 on success and a GRB error code otherwise, so main stops at the
     * first nonzero code.
     */
    static void check(int error) throws GRBException {
        if (error != 0) throw new GRBException(error);
    }

    public static void main(String[] args) throws Exception {
        // The stub appends to the log, so the old log is deleted first and the final listing shows
        // only this run.
        String log = "target/example.log";
        String prm = "target/example.prm";
        Files.deleteIfExists(Paths.get(log));

        System.out.println("Environment and parameters");
        GRBEnv env = new GRBEnv(log);
        env.set(GRB.DoubleParam.TimeLimit, 60.0);
        env.set(GRB.IntParam.Threads, 2);
        // Set by name and as text: the stub matches the name without regard to case and parses "1"
        // by the parameter's type.
        env.set("MIPFocus", "1");
        System.out.println("  TimeLimit " + env.get(GRB.DoubleParam.TimeLimit) + ", Threads "
                           + env.get(GRB.IntParam.Threads) + ", MIPFocus "
                           + env.get(GRB.IntParam.MIPFocus));
        // Filled as {current, minimum, maximum, default}; the stub's table gives Cuts the range
        // -1..3 and the default -1.
        int[] info = new int[4];
        env.getParamInfo(GRB.IntParam.Cuts, info);
        System.out.println("  Cuts: value " + info[0] + ", range " + info[1] + ".." + info[2]
                           + ", default " + info[3]);
        // Only parameters that differ from their defaults are written, TimeLimit 60 and Threads 2
        // among them, and the second environment reads them back.
        env.writeParams(prm);
        GRBEnv second = new GRBEnv();
        second.readParams(prm);
        System.out.println("  " + prm + " read into a second environment: TimeLimit "
                           + second.get(GRB.DoubleParam.TimeLimit) + ", Threads "
                           + second.get(GRB.IntParam.Threads));
        try {
            // MIPGap's minimum is 0, so -1 is refused as out of range and the parameter keeps its
            // previous value.
            env.set(GRB.DoubleParam.MIPGap, -1.0);
        } catch (GRBException e) {
            System.out.println("  refused, error " + e.getErrorCode() + ": " + e.getMessage());
        }
        // The stub writes the text to the log and prints it while OutputFlag and LogToConsole are
        // 1, which are their defaults.
        env.message("  a message to the log and the console");

        System.out.println("Model: minimize x0 + 2 x1 + 3 x2, cover: x0 + x1 + x2 >= 2, "
                           + "balance: x0 - x1 <= 1, top: a MAX constraint");
        long[] handle = new long[1];
        check(GurobiJni.newmodel(env.get(), handle, "example", 3, new double[] {1, 2, 3}));
        long model = handle[0];
        // Rows are numbered in the order they are added: cover is row 0 and balance row 1, while
        // top is general constraint 0. The wrappers below refer to these indices.
        check(GurobiJni.addconstr(model, 3, new int[] {0, 1, 2}, new double[] {1, 1, 1},
                                  GRB.GREATER_EQUAL, 2, "cover"));
        check(GurobiJni.addconstr(model, 2, new int[] {0, 1}, new double[] {1, -1},
                                  GRB.LESS_EQUAL, 1, "balance"));
        check(GurobiJni.addgenconstr(model, GRB.GENCONSTR_MAX, "top"));
        GRBCObj cobj = new GRBCObj(model);
        GRBConstr balance = new GRBConstr(cobj, 1);
        GRBGenConstr top = new GRBGenConstr(cobj, 0);
        // Raises balance's right side from 1 to 2; the heuristic check in the callback tests this
        // changed row.
        balance.set(GRB.DoubleAttr.RHS, 2.0);
        top.set(GRB.StringAttr.GenConstrName, "largest");
        System.out.println("  " + balance.get(GRB.StringAttr.ConstrName) + ": sense "
                           + balance.get(GRB.CharAttr.Sense) + ", rhs now "
                           + balance.get(GRB.DoubleAttr.RHS));
        System.out.println("  general constraint of type " + top.get(GRB.IntAttr.GenConstrType)
                           + " renamed " + top.get(GRB.StringAttr.GenConstrName));

        System.out.println("Callback, called as the solver would");
        GRBVar[] x = {new GRBVar(cobj, 0), new GRBVar(cobj, 1), new GRBVar(cobj, 2)};
        Monitor cb = new Monitor(x);
        GurobiJni.callback(model, cb, GRB.CB_MIP,
                           Map.of(GRB.CB_MIP_OBJBST, GRB.INFINITY, GRB.CB_MIP_OBJBND, 2.0,
                                  GRB.CB_MIP_SOLCNT, 0));
        GurobiJni.callback(model, cb, GRB.CB_MIPNODE,
                           Map.of(GRB.CB_MIPNODE_REL, new double[] {1.5, 0.5, 0}));
        // The MIPSOL solution {2, 0, 0} is only reported to the callback and never handed in, so
        // the incumbent stays {1, 1, 0} with objective 3.
        GurobiJni.callback(model, cb, GRB.CB_MIPSOL,
                           Map.of(GRB.CB_MIPSOL_SOL, new double[] {2, 0, 0}, GRB.CB_MIPSOL_OBJ, 2.0));
        // Reads back what the callback handed in: the incumbent, the recorded cut and lazy rows,
        // and the stop flag.
        GurobiJni.Model m = GurobiJni.getmodel(model);
        System.out.println("  incumbent " + Arrays.toString(m.incumbent) + ", objective "
                           + m.incumbentobj);
        System.out.println("  cut: " + m.cuts.get(0) + "; lazy: " + m.lazies.get(0));
        System.out.println("  stop asked: " + m.terminated);

        System.out.println("Log file " + log + ":");
        for (String line : Files.readAllLines(Paths.get(log)))
            System.out.println("  | " + line);
    }
}
