/*
 * Stand-in for the optimizer's native library, which can't be had here.  Pure Java: it keeps
 * environments, their parameters, models with their constraints' attributes, and callback
 * contexts, behind handles of its own (positive longs; 0 names nothing).  A failing call returns
 * an error code from GRB and keeps a text that geterrormsg returns.
 *
 * Plain stand-ins: the solver (nothing is solved), the compute server and the cloud (nothing is
 * contacted) and the licence server (a token-server licence is always refused).  The members
 * marked "host side" play the model layer and the solver; only the example and the tests call
 * them.
 */
package gurobi;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

class GurobiJni {

    private static final Map<Long, Object> handles = new ConcurrentHashMap<>();
    private static final AtomicLong lasthandle = new AtomicLong();

    /**
     * Parameters of each type: name, minimum, maximum and default, for version 8.0.  "inf" is
     * GRB.INFINITY and "max" the optimizer's largest int, 2e9.  String parameters default to ""
     * unless a default follows the name.
     */
    private static final String INT_PARAMS =
        "SolutionLimit 1 max max, Method -1 4 -1, ScaleFlag -1 3 -1, SimplexPricing -1 3 -1,"
        + " Quad -1 1 -1, NormAdjust -1 3 -1, Sifting -1 2 -1, SiftMethod -1 2 -1,"
        + " SubMIPNodes -1 max 500, VarBranch -1 3 -1, Cuts -1 3 -1, CliqueCuts -1 2 -1,"
        + " CoverCuts -1 2 -1, FlowCoverCuts -1 2 -1, FlowPathCuts -1 2 -1,"
        + " GUBCoverCuts -1 2 -1, ImpliedCuts -1 2 -1, ProjImpliedCuts -1 2 -1,"
        + " MIPSepCuts -1 2 -1, MIRCuts -1 2 -1, StrongCGCuts -1 2 -1, ModKCuts -1 2 -1,"
        + " ZeroHalfCuts -1 2 -1, NetworkCuts -1 2 -1, SubMIPCuts -1 2 -1,"
        + " InfProofCuts -1 2 -1, CutAggPasses -1 max -1, CutPasses -1 max -1,"
        + " GomoryPasses -1 max -1, NodeMethod 0 2 1, Presolve -1 2 -1, Aggregate 0 1 1,"
        + " IISMethod -1 3 -1, DisplayInterval 1 max 5, OutputFlag 0 1 1, PreCrush 0 1 0,"
        + " PreDepRow -1 1 -1, PrePasses -1 max -1, Threads 0 1024 0,"
        + " BarIterLimit 0 max 1000, Crossover -1 4 -1, CrossoverBasis 0 1 0,"
        + " BarCorrectors -1 max -1, BarOrder -1 1 -1, PumpPasses -1 max -1, RINS -1 max -1,"
        + " Symmetry -1 2 -1, MIPFocus 0 3 0, NumericFocus 0 3 0, AggFill -1 max -1,"
        + " PreDual -1 2 -1, SolutionNumber 0 max 0, MinRelNodes -1 max -1,"
        + " ZeroObjNodes -1 max -1, BranchDir -1 1 0, DegenMoves -1 max -1,"
        + " InfUnbdInfo 0 1 0, DualReductions 0 1 1, BarHomogeneous -1 1 -1,"
        + " PreQLinearize -1 2 -1, MIQCPMethod -1 1 -1, QCPDual 0 1 0, LogToConsole 0 1 1,"
        + " PreSparsify -1 1 -1, PreMIQCPForm -1 2 -1, Seed 0 max 0, ConcurrentMIP 1 max 1,"
        + " ConcurrentJobs 0 max 0, DistributedMIPJobs 0 max 0, LazyConstraints 0 1 0,"
        + " TuneResults -1 max -1, TuneTrials 1 max 3, TuneOutput 0 3 2, TuneJobs 0 max 0,"
        + " TuneCriterion -1 3 -1, Disconnected -1 2 -1, NoRelHeuristic 0 1 0,"
        + " UpdateMode 0 1 1, Record 0 1 0, ObjNumber 0 max 0, MultiObjMethod -1 2 -1,"
        + " MultiObjPre -1 2 -1, PoolSolutions 1 max 10, PoolSearchMode 0 2 0,"
        + " StartNumber -1 max 0, StartNodeLimit -2 max -1, IgnoreNames 0 1 0,"
        + " PartitionPlace 0 31 15, CSPriority -100 100 0, CSTLSInsecure 0 1 0,"
        + " CSIdleTimeout -1 max -1, ServerTimeout 1 max 60, TSPort 0 max 41954";
    private static final String DBL_PARAMS =
        "Cutoff -inf inf inf, IterationLimit 0 inf inf, NodeLimit 0 inf inf,"
        + " TimeLimit 0 inf inf, FeasibilityTol 1e-9 1e-2 1e-6, IntFeasTol 1e-9 1e-1 1e-5,"
        + " MarkowitzTol 1e-4 0.999 0.0078125, MIPGap 0 inf 1e-4, MIPGapAbs 0 inf 1e-10,"
        + " OptimalityTol 1e-9 1e-2 1e-6, PerturbValue 0 inf 2e-4, Heuristics 0 1 0.05,"
        + " ObjScale -1 inf 0, NodefileStart 0 inf inf, BarConvTol 0 1 1e-8,"
        + " BarQCPConvTol 0 1 1e-6, PSDTol 0 inf 1e-6, ImproveStartGap 0 inf 0,"
        + " ImproveStartNodes 0 inf inf, ImproveStartTime 0 inf inf, FeasRelaxBigM 0 inf 1e6,"
        + " TuneTimeLimit -1 inf -1, PreSOS1BigM -1 inf -1, PreSOS2BigM -1 inf 0,"
        + " PoolGap 0 inf inf, BestObjStop -inf inf -inf, BestBdStop -inf inf inf";
    private static final String STR_PARAMS =
        "LogFile, NodefileDir ., ResultFile, WorkerPool, WorkerPassword, ComputeServer,"
        + " ServerPassword, CSRouter, TokenServer, CloudAccessID, CloudSecretKey, CloudPool,"
        + " CloudHost, Dummy";

    /**
     * Attributes that belong to an element other than the model, by kind: 1 variable, 2 linear
     * constraint, 3 SOS, 4 quadratic constraint, 5 general constraint.  Every other attribute is a
     * model attribute (kind 0).  A star marks one that a user may set.
     */
    private static final String[] ATTRS = {
        "ModelSense* ObjCon* ModelName* NumStart* NumObj* ObjNPriority* ObjNWeight* ObjNRelTol*"
        + " ObjNAbsTol* ObjNCon* ObjNName*",
        "VBasis* PWLObjCvx BranchPriority* VarPreStat IISLB IISUB VarHintPri* Partition* VType*"
        + " LB* UB* Obj* Start* PreFixVal X RC Xn BarX UnbdRay SAObjLow SAObjUp SALBLow SALBUp"
        + " SAUBLow SAUBUp VarHintVal* PStart* ObjN* VarName*",
        "CBasis* IISConstr Lazy* Sense* RHS* Pi Slack SARHSLow SARHSUp FarkasDual DStart*"
        + " ConstrName*",
        "IISSOS",
        "IISQConstr QCSense* QCRHS* QCPi QCSlack QCName*",
        "IISGenConstr GenConstrType GenConstrName*"
    };

    private static final class Param {
        String name;
        char type;
        double min, max;
        Object def;
    }

    /** Every parameter, by its name in lower case: names are matched without regard to case. */
    private static final Map<String, Param> params = new LinkedHashMap<>();

    static {
        define('i', INT_PARAMS);
        define('d', DBL_PARAMS);
        define('s', STR_PARAMS);
    }

    private static void define(char type, String table) {
        for (String entry : table.split(",")) {
            String[] f = entry.trim().split(" ");
            Param p = new Param();
            p.name = f[0];
            p.type = type;
            if (type == 's') {
                p.def = f.length > 1 ? f[1] : "";
            } else {
                p.min = number(f[1]);
                p.max = number(f[2]);
                p.def = type == 'i' ? (Object) (int) number(f[3]) : (Object) number(f[3]);
            }
            params.put(p.name.toLowerCase(), p);
        }
    }

    private static double number(String text) {
        switch (text) {
        case "inf":  return GRB.INFINITY;
        case "-inf": return -GRB.INFINITY;
        case "max":  return 2e9;
        default:     return Double.parseDouble(text);
        }
    }

    private static final class Env {
        final Map<Param, Object> values = new HashMap<>();
        /** True once started, until the licence is released. */
        boolean licensed;
        String error = "";

        Env() { reset(); }

        void reset() {
            for (Param p : params.values()) values.put(p, p.def);
        }

        Object value(String name) { return values.get(params.get(name.toLowerCase())); }
    }

    /** A model: its columns' objective, its rows and general constraints, and what callbacks
     *  handed in. */
    static final class Model {
        final Env env;
        final double[] obj;
        final List<Row> rows = new ArrayList<>();
        final List<Row> genconstrs = new ArrayList<>();
        final List<Row> cuts = new ArrayList<>();
        final List<Row> lazies = new ArrayList<>();
        double[] incumbent;
        double incumbentobj = GRB.INFINITY;
        boolean terminated;

        Model(Env e, double[] o) { env = e; obj = o; }
    }

    /** A row (a constraint, a cut, a lazy constraint; a general constraint has no terms): its
     *  terms and its attributes by name. */
    static final class Row {
        final int[] ind;
        final double[] val;
        final Map<String, Object> attrs = new HashMap<>();

        Row(int nz, int[] xind, double[] xval) {
            ind = Arrays.copyOf(xind, nz);
            val = Arrays.copyOf(xval, nz);
        }

        boolean holds(double[] x) {
            double lhs = 0.0;
            for (int i = 0; i < ind.length; i++) lhs += val[i] * x[ind[i]];
            double rhs = (Double) attrs.get("RHS");
            switch ((Character) attrs.get("Sense")) {
            case GRB.LESS_EQUAL:    return lhs <= rhs + 1e-6;
            case GRB.GREATER_EQUAL: return lhs >= rhs - 1e-6;
            default:                return Math.abs(lhs - rhs) <= 1e-6;
            }
        }

        public String toString() {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < ind.length; i++)
                s.append(i > 0 ? " + " : "").append(val[i]).append(" x").append(ind[i]);
            char sense = (Character) attrs.get("Sense");
            return s + (sense == GRB.EQUAL ? " = " : " " + sense + "= ") + attrs.get("RHS");
        }
    }

    /** What the solver reports at one callback point. */
    private static final class Context {
        final Model model;
        final int where;
        final Map<Integer, Object> info;

        Context(Model m, int w, Map<Integer, Object> i) { model = m; where = w; info = i; }
    }

    private interface Call {
        void run() throws GRBException;
    }

    /**
     * Runs a call and turns its GRBException into an error code, keeping its text on the
     * environment that the handle names, or on the model's environment.
     */
    private static int call(long handle, Call c) {
        try {
            c.run();
            return 0;
        } catch (GRBException ex) {
            Object o = handles.get(handle);
            Env e = o instanceof Model m ? m.env : o instanceof Env x ? x : null;
            if (e != null) e.error = ex.getMessage();
            return ex.getErrorCode();
        }
    }

    private static long store(Object o) {
        long h = lasthandle.incrementAndGet();
        handles.put(h, o);
        return h;
    }

    private static <T> T find(long handle, Class<T> type) throws GRBException {
        Object o = handles.get(handle);
        if (!type.isInstance(o))
            throw new GRBException("No " + type.getSimpleName().toLowerCase() + " has handle "
                                   + handle, GRB.ERROR_INVALID_ARGUMENT);
        return type.cast(o);
    }

    // Environments

    static int loadenv(long[] jenv, String logfile, int major, int minor, int tech, int type) {
        return load(jenv, logfile, 0, null);
    }

    static int createenv(long[] jenv, int major, int minor, int tech) {
        jenv[0] = store(new Env());
        return 0;
    }

    /**
     * The native library connects to the compute server or router and fails if it can't reach
     * them. This stub contacts nothing and refuses only when both are empty, so any non-empty
     * address succeeds.
     */
    static int loadclientenv(long[] jenv, String logfile, String server, String router,
                             String password, String group, int tlsinsecure, int priority,
                             double timeout, int major, int minor, int tech) {
        boolean none = empty(server) && empty(router);
        return load(jenv, logfile, none ? GRB.ERROR_NETWORK : 0,
                    "No compute server or router given",
                    "ComputeServer", server, "CSRouter", router, "ServerPassword", password,
                    "CSTLSInsecure", tlsinsecure, "CSPriority", priority,
                    "ServerTimeout", (int) timeout);
    }

    /**
     * The native library signs in to the cloud service with these credentials. This stub refuses
     * only an empty access ID or secret key and otherwise succeeds.
     */
    static int loadcloudenv(long[] jenv, String logfile, String accessid, String secretkey,
                            String pool, int priority, int major, int minor, int tech) {
        boolean none = empty(accessid) || empty(secretkey);
        return load(jenv, logfile, none ? GRB.ERROR_CLOUD : 0,
                    "No cloud access ID or secret key given",
                    "CloudAccessID", accessid, "CloudSecretKey", secretkey, "CloudPool", pool,
                    "CSPriority", priority);
    }

    static int isqp(long[] jenv, String logfile, String server, String password, int queueid,
                    String group) {
        return load(jenv, logfile, empty(server) ? GRB.ERROR_NETWORK : 0, "No server given",
                    "ComputeServer", server, "ServerPassword", password);
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    /**
     * A new environment, its handle in jenv[0] even when loading fails: the log file and the
     * settings (name, value, ...) are set, a refusal other than 0 fails with its text, and the
     * environment is started.
     */
    private static int load(long[] jenv, String logfile, int refusal, String text,
                            Object... settings) {
        Env e = new Env();
        jenv[0] = store(e);
        return call(jenv[0], () -> {
            if (!empty(logfile)) set(e, param("LogFile", 's'), logfile);
            for (int i = 0; i < settings.length; i += 2)
                set(e, param((String) settings[i], '\0'),
                    settings[i + 1] == null ? "" : settings[i + 1]);
            if (refusal != 0) throw new GRBException(text, refusal);
            start(e);
        });
    }

    static int startenv(long env) {
        return call(env, () -> start(find(env, Env.class)));
    }

    private static void start(Env e) throws GRBException {
        if (!e.value("TokenServer").equals(""))
            throw new GRBException("No licence: token server " + e.value("TokenServer")
                                   + " refused the request", GRB.ERROR_NO_LICENSE);
        log(e, "");
        e.licensed = true;
    }

    /** Appends text to the environment's log file, if it names one. */
    private static void log(Env e, String text) throws GRBException {
        String file = (String) e.value("LogFile");
        if (file.isEmpty()) return;
        try {
            Files.writeString(Paths.get(file), text, StandardOpenOption.CREATE,
                              StandardOpenOption.APPEND);
        } catch (IOException | InvalidPathException ex) {
            throw new GRBException("Unable to write to log file " + file, GRB.ERROR_FILE_WRITE);
        }
    }

    static String geterrormsg(long env) {
        try {
            return find(env, Env.class).error;
        } catch (GRBException ex) {
            return ex.getMessage();
        }
    }

    static int message(long env, String text) {
        return call(env, () -> {
            Env e = find(env, Env.class);
            if ((Integer) e.value("OutputFlag") == 0) return;
            log(e, text + "\n");
            if ((Integer) e.value("LogToConsole") == 1) System.out.println(text);
        });
    }

    static void releaselicense(long env) {
        if (handles.get(env) instanceof Env e) e.licensed = false;
    }

    static void freeenv(long env) {
        if (handles.get(env) instanceof Env) handles.remove(env);
    }

    // Parameters

    /** The parameter of that name and type ('\0': any type). */
    private static Param param(String name, char type) throws GRBException {
        Param p = name == null ? null : params.get(name.toLowerCase());
        if (p == null || (type != '\0' && p.type != type))
            throw new GRBException("Unknown parameter '" + name + "'",
                                   GRB.ERROR_UNKNOWN_PARAMETER);
        return p;
    }

    private static void set(Env e, Param p, Object value) throws GRBException {
        if (value instanceof Number n && (n.doubleValue() < p.min || n.doubleValue() > p.max))
            throw new GRBException("Unable to set parameter " + p.name + " to "
                                   + value + " (out of range)", GRB.ERROR_VALUE_OUT_OF_RANGE);
        e.values.put(p, value);
    }

    /** The parameter's value read from text. */
    private static Object parse(Param p, String text) throws GRBException {
        try {
            switch (p.type) {
            case 'i': return Integer.valueOf(text.trim());
            case 'd': return Double.valueOf(text.trim());
            default:  return text;
            }
        } catch (NumberFormatException ex) {
            throw new GRBException("Invalid value '" + text + "' for parameter " + p.name,
                                   GRB.ERROR_INVALID_ARGUMENT);
        }
    }

    static int getintparam(long env, String name, int[] value) {
        return call(env, () -> {
            Env e = find(env, Env.class);
            value[0] = (Integer) e.values.get(param(name, 'i'));
        });
    }

    static int getdblparam(long env, String name, double[] value) {
        return call(env, () -> {
            Env e = find(env, Env.class);
            value[0] = (Double) e.values.get(param(name, 'd'));
        });
    }

    static int getstrparam(long env, String name, String[] value) {
        return call(env, () -> {
            Env e = find(env, Env.class);
            value[0] = (String) e.values.get(param(name, 's'));
        });
    }

    static int setintparam(long env, String name, int value) {
        return call(env, () -> set(find(env, Env.class), param(name, 'i'), value));
    }

    static int setdblparam(long env, String name, double value) {
        return call(env, () -> set(find(env, Env.class), param(name, 'd'), value));
    }

    static int setstrparam(long env, String name, String value) {
        return call(env, () -> set(find(env, Env.class), param(name, 's'), value));
    }

    static int setparam(long env, String name, String value) {
        return call(env, () -> {
            Env e = find(env, Env.class);
            Param p = param(name, '\0');
            set(e, p, parse(p, value));
        });
    }

    /** info = {current, minimum, maximum, default}. */
    static int getintparaminfo(long env, String name, int[] info) {
        return call(env, () -> {
            Env e = find(env, Env.class);
            Param p = param(name, 'i');
            info[0] = (Integer) e.values.get(p);
            info[1] = (int) p.min;
            info[2] = (int) p.max;
            info[3] = (Integer) p.def;
        });
    }

    /** info = {current, minimum, maximum, default}. */
    static int getdblparaminfo(long env, String name, double[] info) {
        return call(env, () -> {
            Env e = find(env, Env.class);
            Param p = param(name, 'd');
            info[0] = (Double) e.values.get(p);
            info[1] = p.min;
            info[2] = p.max;
            info[3] = (Double) p.def;
        });
    }

    /** info = {current, default}. */
    static int getstrparaminfo(long env, String name, String[] info) {
        return call(env, () -> {
            Env e = find(env, Env.class);
            Param p = param(name, 's');
            info[0] = (String) e.values.get(p);
            info[1] = (String) p.def;
        });
    }

    static int resetparams(long env) {
        return call(env, () -> find(env, Env.class).reset());
    }

    /** Writes a line "Name value" for each parameter that differs from its default. */
    static int writeparams(long env, String file) {
        return call(env, () -> {
            Env e = find(env, Env.class);
            StringBuilder text = new StringBuilder("# Parameter settings\n");
            for (Param p : params.values())
                if (!e.values.get(p).equals(p.def))
                    text.append(p.name).append(' ').append(e.values.get(p)).append('\n');
            try {
                Files.writeString(Paths.get(file), text);
            } catch (IOException | InvalidPathException ex) {
                throw new GRBException("Unable to write parameter file " + file,
                                       GRB.ERROR_FILE_WRITE);
            }
        });
    }

    static int readparams(long env, String file) {
        return call(env, () -> {
            Env e = find(env, Env.class);
            List<String> lines;
            try {
                lines = Files.readAllLines(Paths.get(file));
            } catch (IOException | InvalidPathException ex) {
                throw new GRBException("Unable to read parameter file " + file,
                                       GRB.ERROR_FILE_READ);
            }
            for (String line : lines) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\s+", 2);
                Param p = param(f[0], '\0');
                set(e, p, parse(p, f.length > 1 ? f[1] : ""));
            }
        });
    }

    // Models and their attributes

    /** Host side: a model of numvars columns with their objective (null: all 0). */
    static int newmodel(long env, long[] jmodel, String name, int numvars, double[] obj) {
        return call(env, () -> {
            Env e = find(env, Env.class);
            if (!e.licensed)
                throw new GRBException("The environment holds no licence", GRB.ERROR_NO_LICENSE);
            double[] o = obj == null ? new double[numvars] : Arrays.copyOf(obj, numvars);
            jmodel[0] = store(new Model(e, o));
        });
    }

    /** Host side: a linear constraint row. */
    static int addconstr(long model, int numnz, int[] ind, double[] val, char sense, double rhs,
                         String name) {
        return call(model, () -> {
            Model m = find(model, Model.class);
            for (int i = 0; i < numnz; i++)
                if (ind[i] < 0 || ind[i] >= m.obj.length)
                    throw new GRBException("Column " + ind[i] + " out of range",
                                           GRB.ERROR_INDEX_OUT_OF_RANGE);
            Row r = row(numnz, ind, val, sense, rhs);
            r.attrs.put("ConstrName", name);
            r.attrs.put("Lazy", 0);
            m.rows.add(r);
        });
    }

    private static Row row(int nz, int[] ind, double[] val, char sense, double rhs)
        throws GRBException {
        checksense(sense);
        Row r = new Row(nz, ind, val);
        r.attrs.put("Sense", sense);
        r.attrs.put("RHS", rhs);
        return r;
    }

    private static void checksense(char sense) throws GRBException {
        if (sense != GRB.LESS_EQUAL && sense != GRB.GREATER_EQUAL && sense != GRB.EQUAL)
            throw new GRBException("Invalid sense '" + sense + "'", GRB.ERROR_INVALID_ARGUMENT);
    }

    /** Host side: a general constraint of a GRB.GENCONSTR_* type. */
    static int addgenconstr(long model, int type, String name) {
        return call(model, () -> {
            Model m = find(model, Model.class);
            if (type < GRB.GENCONSTR_MAX || type > GRB.GENCONSTR_INDICATOR)
                throw new GRBException("Invalid general constraint type " + type,
                                       GRB.ERROR_INVALID_ARGUMENT);
            Row r = new Row(0, new int[0], new double[0]);
            r.attrs.put("GenConstrType", type);
            r.attrs.put("GenConstrName", name);
            m.genconstrs.add(r);
        });
    }

    /** Host side: the model a handle names, to read back what callbacks handed in. */
    static Model getmodel(long model) throws GRBException {
        return find(model, Model.class);
    }

    /** info = {type (0 char, 1 int, 2 double, 3 string), kind of element, 1 if settable}. */
    static int getattrinfo(long model, String name, int[] info) {
        return call(model, () -> {
            find(model, Model.class);
            attrinfo(name, info);
        });
    }

    private static void attrinfo(String name, int[] info) throws GRBException {
        Class<?>[] types = { GRB.CharAttr.class, GRB.IntAttr.class, GRB.DoubleAttr.class,
                             GRB.StringAttr.class };
        for (int t = 0; t < types.length; t++)
            for (Object a : types[t].getEnumConstants())
                if (a.toString().equals(name)) {
                    info[0] = t;
                    info[1] = 0;
                    info[2] = 0;
                    for (int k = 0; k < ATTRS.length; k++)
                        for (String s : ATTRS[k].split(" "))
                            if (s.equals(name) || s.equals(name + "*")) {
                                info[1] = k;
                                info[2] = s.endsWith("*") ? 1 : 0;
                            }
                    return;
                }
        throw new GRBException("Unknown attribute '" + name + "'", GRB.ERROR_UNKNOWN_ATTRIBUTE);
    }

    /**
     * Reads (newval null) or changes an attribute of one linear or general constraint; the stand-in
     * keeps no other element's attributes.
     */
    private static Object attr(long model, String name, int element, int type, Object newval)
        throws GRBException {
        Model m = find(model, Model.class);
        int[] info = new int[3];
        attrinfo(name, info);
        if (info[0] != type)
            throw new GRBException("Attribute " + name + " is of another type",
                                   GRB.ERROR_INVALID_ARGUMENT);
        List<Row> list = info[1] == 2 ? m.rows : info[1] == 5 ? m.genconstrs : null;
        if (list == null)
            throw new GRBException("The stand-in keeps no attribute " + name,
                                   GRB.ERROR_NOT_SUPPORTED);
        if (element < 0 || element >= list.size())
            throw new GRBException("Index " + element + " out of range",
                                   GRB.ERROR_INDEX_OUT_OF_RANGE);
        Map<String, Object> attrs = list.get(element).attrs;
        if (newval == null) {
            if (!attrs.containsKey(name))
                throw new GRBException("No value of attribute " + name,
                                       GRB.ERROR_DATA_NOT_AVAILABLE);
            return attrs.get(name);
        }
        if (info[2] == 0)
            throw new GRBException("Attribute " + name + " can't be set",
                                   GRB.ERROR_INVALID_ARGUMENT);
        if (name.equals("Sense")) checksense((Character) newval);
        attrs.put(name, newval);
        return null;
    }

    // The files pass one element and 0 for start; the value is values[0].

    static int getintattrlist(long model, String name, int element, int start, int[] ind,
                              int[] values) {
        return call(model, () -> values[0] = (Integer) attr(model, name, element, 1, null));
    }

    static int getcharattrlist(long model, String name, int element, int start, int[] ind,
                               char[] values) {
        return call(model, () -> values[0] = (Character) attr(model, name, element, 0, null));
    }

    static int getdblattrlist(long model, String name, int element, int start, int[] ind,
                              double[] values) {
        return call(model, () -> values[0] = (Double) attr(model, name, element, 2, null));
    }

    static int getstrattrlist(long model, String name, int element, int start, int[] ind,
                              String[] values) {
        return call(model, () -> values[0] = (String) attr(model, name, element, 3, null));
    }

    static int setintattrlist(long model, String name, int element, int start, int[] ind,
                              int[] values) {
        return call(model, () -> attr(model, name, element, 1, values[0]));
    }

    static int setcharattrlist(long model, String name, int element, int start, int[] ind,
                               char[] values) {
        return call(model, () -> attr(model, name, element, 0, values[0]));
    }

    static int setdblattrlist(long model, String name, int element, int start, int[] ind,
                              double[] values) {
        return call(model, () -> attr(model, name, element, 2, values[0]));
    }

    static int setstrattrlist(long model, String name, int element, int start, int[] ind,
                              String[] values) {
        return call(model, () -> attr(model, name, element, 3, values[0]));
    }

    // Callbacks

    /**
     * Host side: the solver reaching a callback point.  info holds what it reports there, by CB_*
     * code: an Integer, a Double, a double[] with one entry per column, or a String.  The context
     * lives only while the callback runs.
     */
    static void callback(long model, GRBCallback cb, int where, Map<Integer, Object> info)
        throws GRBException {
        Model m = find(model, Model.class);
        long cbdata = store(new Context(m, where, info));
        try {
            cb.setandcall(model, m.obj.length, cbdata, where);
        } finally {
            handles.remove(cbdata);
        }
    }

    /** What the solver reported for what; the thousands of a CB_* code name its where. */
    private static Object cbinfo(long cbdata, int what) throws GRBException {
        Context c = find(cbdata, Context.class);
        if (what / 1000 != c.where && what != GRB.CB_RUNTIME)
            throw new GRBException("Code " + what + " not available here",
                                   GRB.ERROR_INVALID_ARGUMENT);
        Object v = c.info.get(what);
        if (v == null)
            throw new GRBException("Code " + what + " not reported", GRB.ERROR_DATA_NOT_AVAILABLE);
        return v;
    }

    static int cbgetintinfo(long cbdata, int where, int what, int[] value) {
        return call(0, () -> value[0] = ((Number) cbinfo(cbdata, what)).intValue());
    }

    static int cbgetdblinfo(long cbdata, int where, int what, double[] value) {
        return call(0, () -> {
            Object v = cbinfo(cbdata, what);
            if (v instanceof double[] x)
                System.arraycopy(x, 0, value, 0, Math.min(x.length, value.length));
            else value[0] = ((Number) v).doubleValue();
        });
    }

    static String cbgetstrinfo(long cbdata, int where, int what) {
        try {
            return (String) cbinfo(cbdata, what);
        } catch (GRBException ex) {
            return null;
        }
    }

    /**
     * A heuristic solution.  Where every entry is set and every row holds, obj[0] becomes its
     * objective and it becomes the incumbent when it betters it; partial solutions are not
     * completed.
     */
    static int cbsolution(long cbdata, double[] x, double[] obj) {
        return call(0, () -> {
            Model m = find(cbdata, Context.class).model;
            double value = 0.0;
            for (int j = 0; j < m.obj.length; j++) {
                if (x[j] >= GRB.UNDEFINED) return;
                value += m.obj[j] * x[j];
            }
            for (Row r : m.rows)
                if (!r.holds(x)) return;
            obj[0] = value;
            if (value < m.incumbentobj) {
                m.incumbent = x.clone();
                m.incumbentobj = value;
            }
        });
    }

    /** Merges the terms of one index, drops zero terms and packs the rest; nz[0] is their count. */
    static void clean2(int[] nz, int[] ind, double[] val) {
        Map<Integer, Double> merged = new LinkedHashMap<>();
        for (int i = 0; i < nz[0]; i++) merged.merge(ind[i], val[i], Double::sum);
        nz[0] = 0;
        for (Map.Entry<Integer, Double> t : merged.entrySet())
            if (t.getValue() != 0.0) {
                ind[nz[0]] = t.getKey();
                val[nz[0]++] = t.getValue();
            }
    }

    /**
     * The native library passes a cut or lazy constraint to the running solver. This stub only
     * appends the row to the model's cuts or lazies list, where the host side reads it back.
     */
    static int cbcutorlazy(long cbdata, int nz, double rhs, int[] ind, double[] val, char sense,
                           int iscut) {
        return call(0, () -> {
            Model m = find(cbdata, Context.class).model;
            (iscut == 1 ? m.cuts : m.lazies).add(row(nz, ind, val, sense, rhs));
        });
    }

    /**
     * The native library asks a running optimization to stop. With nothing running, this stub only
     * sets the model's flag, and it ignores a handle that names no model.
     */
    static void terminate(long model) {
        if (handles.get(model) instanceof Model m) m.terminated = true;
    }
}
