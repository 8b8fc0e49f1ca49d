/*
 * Declares the integer, double and char constants and the enums shared across the package: status,
 * callback, error and parameter codes, plus parameter and attribute names. Most constants are
 * plain compile-time values. The status, callback and error codes appear twice, once as flat GRB
 * fields and once in the nested Status, Callback and Error classes, with identical numbers. The
 * only executable code is checkattrsize. It asks GurobiJni for a three-int record about a named
 * attribute and turns a size mismatch into an error code.
 */
package gurobi;

/**
 * Holds no instance state; every member is static, an enum, or a nested class whose constants are
 * reached as GRB.X or GRB.Status.X without creating a GRB object.
 */
public class GRB {

    // Bounds and related constants

    static final boolean debug = false;
    /**
     * Any bound at or beyond this magnitude is meant to read as unbounded, so bounds are doubles
     * and 1.0e100 sits far above ordinary data.
     */
    public static final double  INFINITY = 1.0e100;
    /**
     * Set ten times larger than INFINITY, so an undefined marker never compares equal to an
     * infinite bound.
     */
    public static final double  UNDEFINED = 1.0e101;
    /**
     * An int port number; it falls inside the 0 to 65535 range a TCP port can take.
     */
    public static final int    DEFAULT_CS_PORT = 61000;

    // Optimization status codes

    public static final int     LOADED = 1;
    /**
     * The status codes run consecutively from LOADED = 1 to USER_OBJ_LIMIT = 15, and GRB.Status
     * repeats the same numbers, so GRB.OPTIMAL == GRB.Status.OPTIMAL == 2.
     */
    public static final int     OPTIMAL = 2;
    public static final int     INFEASIBLE = 3;
    public static final int     INF_OR_UNBD = 4;
    public static final int     UNBOUNDED = 5;
    public static final int     CUTOFF = 6;
    public static final int     ITERATION_LIMIT = 7;
    public static final int     NODE_LIMIT = 8;
    public static final int     TIME_LIMIT = 9;
    public static final int     SOLUTION_LIMIT = 10;
    public static final int     INTERRUPTED = 11;
    public static final int     NUMERIC = 12;
    public static final int     SUBOPTIMAL = 13;
    public static final int     INPROGRESS = 14;
    public static final int     USER_OBJ_LIMIT = 15;

    // Callback codes that cannot be queried with getCallbackInfo

    public static final int     CB_POLLING = 0;
    /**
     * The nine callback codes are numbered 0 to 8, so each fits in a small int and none collides
     * with the queryable codes, which start at 1000.
     */
    public static final int     CB_PRESOLVE = 1;
    public static final int     CB_SIMPLEX = 2;
    public static final int     CB_MIP = 3;
    public static final int     CB_MIPSOL = 4;
    public static final int     CB_MIPNODE = 5;
    public static final int     CB_MESSAGE = 6;
    public static final int     CB_BARRIER = 7;
    public static final int     CB_MULTIOBJ = 8;

    // Callback codes that can be queried with getCallbackInfo

    public static final int     CB_PRE_COLDEL = 1000;
    public static final int     CB_PRE_ROWDEL = 1001;
    public static final int     CB_PRE_SENCHG = 1002;
    public static final int     CB_PRE_BNDCHG = 1003;
    public static final int     CB_PRE_COECHG = 1004;

    /**
     * Like the presolve block, the simplex block starts at an exact multiple of 1000, 2000 to
     * 2004.
     */
    public static final int     CB_SPX_ITRCNT = 2000;
    public static final int     CB_SPX_OBJVAL = 2001;
    public static final int     CB_SPX_PRIMINF = 2002;
    public static final int     CB_SPX_DUALINF = 2003;
    public static final int     CB_SPX_ISPERT = 2004;

    public static final int     CB_MIP_OBJBST = 3000;
    public static final int     CB_MIP_OBJBND = 3001;
    public static final int     CB_MIP_NODCNT = 3002;
    public static final int     CB_MIP_SOLCNT = 3003;
    public static final int     CB_MIP_CUTCNT = 3004;
    public static final int     CB_MIP_NODLFT = 3005;
    public static final int     CB_MIP_ITRCNT = 3006;

    /**
     * The MIPSOL, MIPNODE, MSG, BARRIER and MULTIOBJ blocks start at x001 rather than x000, so no
     * code here ends in 000 for those groups.
     */
    public static final int     CB_MIPSOL_SOL = 4001;
    public static final int     CB_MIPSOL_OBJ = 4002;
    public static final int     CB_MIPSOL_OBJBST = 4003;
    public static final int     CB_MIPSOL_OBJBND = 4004;
    public static final int     CB_MIPSOL_NODCNT = 4005;
    public static final int     CB_MIPSOL_SOLCNT = 4006;

    public static final int     CB_MIPNODE_STATUS = 5001;
    public static final int     CB_MIPNODE_REL = 5002;
    public static final int     CB_MIPNODE_OBJBST = 5003;
    public static final int     CB_MIPNODE_OBJBND = 5004;
    public static final int     CB_MIPNODE_NODCNT = 5005;
    public static final int     CB_MIPNODE_SOLCNT = 5006;
    public static final int     CB_MIPNODE_BRVAR = 5007;

    /**
     * The message block also holds CB_RUNTIME at 6002, so 6002 / 1000 = 6 = CB_MESSAGE even though
     * the name carries no MSG prefix.
     */
    public static final int     CB_MSG_STRING = 6001;
    public static final int     CB_RUNTIME = 6002;

    public static final int     CB_BARRIER_ITRCNT = 7001;
    public static final int     CB_BARRIER_PRIMOBJ = 7002;
    public static final int     CB_BARRIER_DUALOBJ = 7003;
    public static final int     CB_BARRIER_PRIMINF = 7004;
    public static final int     CB_BARRIER_DUALINF = 7005;
    public static final int     CB_BARRIER_COMPL = 7006;

    public static final int     CB_MULTIOBJ_OBJCNT = 8001;
    public static final int     CB_MULTIOBJ_SOLCNT = 8002;
    public static final int     CB_MULTIOBJ_SOL = 8003;

    // Gurobi Error Codes

    public static final int     ERROR_OUT_OF_MEMORY = 10001;
    /**
     * Error codes from ERROR_OUT_OF_MEMORY = 10001 through ERROR_TUNE_MODEL_TYPES = 10031 are
     * consecutive with no gaps, and GRB.Error mirrors them one for one.
     */
    public static final int     ERROR_NULL_ARGUMENT = 10002;
    public static final int     ERROR_INVALID_ARGUMENT = 10003;
    public static final int     ERROR_UNKNOWN_ATTRIBUTE = 10004;
    public static final int     ERROR_DATA_NOT_AVAILABLE = 10005;
    public static final int     ERROR_INDEX_OUT_OF_RANGE = 10006;
    public static final int     ERROR_UNKNOWN_PARAMETER = 10007;
    public static final int     ERROR_VALUE_OUT_OF_RANGE = 10008;
    public static final int     ERROR_NO_LICENSE = 10009;
    public static final int     ERROR_SIZE_LIMIT_EXCEEDED = 10010;
    public static final int     ERROR_CALLBACK = 10011;
    public static final int     ERROR_FILE_READ = 10012;
    public static final int     ERROR_FILE_WRITE = 10013;
    public static final int     ERROR_NUMERIC = 10014;
    public static final int     ERROR_IIS_NOT_INFEASIBLE = 10015;
    public static final int     ERROR_NOT_FOR_MIP = 10016;
    public static final int     ERROR_OPTIMIZATION_IN_PROGRESS = 10017;
    public static final int     ERROR_DUPLICATES = 10018;
    public static final int     ERROR_NODEFILE = 10019;
    public static final int     ERROR_Q_NOT_PSD = 10020;
    public static final int     ERROR_QCP_EQUALITY_CONSTRAINT = 10021;
    public static final int     ERROR_NETWORK = 10022;
    public static final int     ERROR_JOB_REJECTED = 10023;
    public static final int     ERROR_NOT_SUPPORTED = 10024;
    public static final int     ERROR_EXCEED_2B_NONZEROS = 10025;
    public static final int     ERROR_INVALID_PIECEWISE_OBJ = 10026;
    public static final int     ERROR_UPDATEMODE_CHANGE = 10027;
    public static final int     ERROR_CLOUD = 10028;
    public static final int     ERROR_MODEL_MODIFICATION = 10029;
    public static final int     ERROR_CSWORKER = 10030;
    public static final int     ERROR_TUNE_MODEL_TYPES = 10031;

    // Java Interface Error Codes

    public static final int     ERROR_NOT_IN_MODEL = 20001;
    public static final int     ERROR_FAILED_TO_CREATE_MODEL = 20002;
    public static final int     ERROR_INTERNAL = 20003;

    // Constant for the Cuts parameter

    public static final int     CUTS_AUTO = -1;
    /**
     * Cuts uses -1 for automatic and then escalates from 0 (off) to 3 (very aggressive), so a
     * larger non-negative value means more aggressive cut generation.
     */
    public static final int     CUTS_OFF = 0;
    public static final int     CUTS_CONSERVATIVE = 1;
    public static final int     CUTS_AGGRESSIVE = 2;
    public static final int     CUTS_VERYAGGRESSIVE = 3;

    // Constants for the Method parameter

    public static final int     METHOD_AUTO = -1;
    /**
     * As with Cuts, -1 selects automatic and the explicit choices count up from 0, ending at 4 for
     * deterministic concurrent.
     */
    public static final int     METHOD_PRIMAL = 0;
    public static final int     METHOD_DUAL = 1;
    public static final int     METHOD_BARRIER = 2;
    public static final int     METHOD_CONCURRENT = 3;
    public static final int     METHOD_DETERMINISTIC_CONCURRENT = 4;

    // Constants for the BarOrder parameter

    public static final int     BARORDER_AUTOMATIC = -1;
    /**
     * Only -1, 0 and 1 are defined for BarOrder, again with -1 as the automatic choice.
     */
    public static final int     BARORDER_AMD = 0;
    public static final int     BARORDER_NESTEDDISSECTION = 1;

    // Constants for the FeasRelax function

    public static final int     FEASRELAX_LINEAR = 0;
    /**
     * Three FeasRelax modes are numbered 0 to 2, with linear as 0.
     */
    public static final int     FEASRELAX_QUADRATIC = 1;
    public static final int     FEASRELAX_CARDINALITY = 2;

    // Constraint senses

    public static final char    LESS_EQUAL = '<';
    public static final char    GREATER_EQUAL = '>';
    public static final char    EQUAL = '=';

    // Variable types

    public static final char    CONTINUOUS = 'C';
    /**
     * Variable types are also single chars, five in total: C, B, I, S and N, with SEMIINT using
     * 'N' rather than its initial.
     */
    public static final char    BINARY = 'B';
    public static final char    INTEGER = 'I';
    public static final char    SEMICONT = 'S';
    public static final char    SEMIINT = 'N';

    // Model sense

    public static final int     MINIMIZE = 1;
    public static final int     MAXIMIZE = -1;

    // Basis status codes

    public static final int     BASIC = 0;
    /**
     * BASIC is 0 and every non-basic state is negative, so a status below 0 means the entry is not
     * basic; for example NONBASIC_UPPER is -2.
     */
    public static final int     NONBASIC_LOWER = -1;
    public static final int     NONBASIC_UPPER = -2;
    public static final int     SUPERBASIC = -3;

    // SOS type constants

    public static final int     SOS_TYPE1 = 1;
    public static final int     SOS_TYPE2 = 2;

    // General constraint type constants

    public static final int     GENCONSTR_MAX = 0;
    public static final int     GENCONSTR_MIN = 1;
    public static final int     GENCONSTR_ABS = 2;
    public static final int     GENCONSTR_AND = 3;
    public static final int     GENCONSTR_OR = 4;
    public static final int     GENCONSTR_INDICATOR = 5;

    // Gurobi version numbers

    public static final int     VERSION_MAJOR = 8;
    public static final int     VERSION_MINOR = 0;
    public static final int     VERSION_TECHNICAL = 1;

    // Enums to access parameters in environments

    public enum DoubleParam {
        Cutoff, IterationLimit, NodeLimit, TimeLimit, FeasibilityTol, IntFeasTol,
        MarkowitzTol, MIPGap, MIPGapAbs, OptimalityTol, PerturbValue, Heuristics,
        ObjScale, NodefileStart, BarConvTol, BarQCPConvTol, PSDTol, ImproveStartGap,
        ImproveStartNodes, ImproveStartTime, FeasRelaxBigM, TuneTimeLimit,
        PreSOS1BigM, PreSOS2BigM, PoolGap, BestObjStop, BestBdStop
    }

    /**
     * IntParam is the longest parameter enum; its constants range from solver switches such as
     * Method and Cuts to connection settings such as ServerTimeout and TSPort.
     */
    public enum IntParam {
        SolutionLimit, Method, ScaleFlag, SimplexPricing, Quad, NormAdjust, 
        Sifting, SiftMethod, SubMIPNodes, VarBranch, Cuts, CliqueCuts, CoverCuts, FlowCoverCuts,
        FlowPathCuts, GUBCoverCuts, ImpliedCuts, ProjImpliedCuts, MIPSepCuts, 
        MIRCuts, StrongCGCuts, ModKCuts, ZeroHalfCuts, NetworkCuts, SubMIPCuts, 
        InfProofCuts, CutAggPasses, CutPasses, GomoryPasses, NodeMethod, Presolve, Aggregate, 
        IISMethod, DisplayInterval, OutputFlag, PreCrush, PreDepRow, 
        PrePasses, Threads, BarIterLimit, Crossover, 
        CrossoverBasis, BarCorrectors, BarOrder, PumpPasses, 
        RINS, Symmetry, MIPFocus, NumericFocus, AggFill, PreDual, 
        SolutionNumber, MinRelNodes, ZeroObjNodes, BranchDir, DegenMoves, 
        InfUnbdInfo, DualReductions, BarHomogeneous, PreQLinearize, MIQCPMethod, 
        QCPDual, LogToConsole, PreSparsify, PreMIQCPForm, Seed, ConcurrentMIP,
        ConcurrentJobs, DistributedMIPJobs, LazyConstraints, TuneResults,
        TuneTrials, TuneOutput, TuneJobs, TuneCriterion, 
        Disconnected, NoRelHeuristic, UpdateMode, Record, ObjNumber, MultiObjMethod, 
        MultiObjPre, PoolSolutions, PoolSearchMode, StartNumber, StartNodeLimit, 
        IgnoreNames, PartitionPlace, CSPriority, CSTLSInsecure, CSIdleTimeout,
        ServerTimeout, TSPort
    }

    /**
     * String parameters cover file paths, server and cloud settings, and the final constant Dummy.
     */
    public enum StringParam {
        LogFile, NodefileDir, ResultFile, WorkerPool, WorkerPassword, ComputeServer,
        ServerPassword, CSRouter, TokenServer, CloudAccessID, CloudSecretKey,
        CloudPool, CloudHost, Dummy
    }

    // Various enum used during model retrieval

    public enum IntAttr {
        /**
         * IntAttr mixes model-wide counts such as NumVars with per-element attributes such as
         * VBasis and IISLB in one enum, grouped only by their int value type.
         */
        NumConstrs, NumVars, NumSOS, NumQConstrs, NumGenConstrs, NumNZs,
        NumQNZs, NumQCNZs, NumIntVars, NumBinVars, NumPWLObjVars, 
        ModelSense, IsMIP, IsQP, IsQCP, IsMultiObj, Status, SolCount, 
        BarIterCount, VBasis, CBasis, PWLObjCvx, BranchPriority, 
        VarPreStat, BoundVioIndex, BoundSVioIndex, ConstrVioIndex, 
        ConstrSVioIndex, ConstrResidualIndex, ConstrSResidualIndex, 
        DualVioIndex, DualSVioIndex, DualResidualIndex, 
        DualSResidualIndex, ComplVioIndex, IntVioIndex,
        IISMinimal, IISLB, IISUB, IISConstr, IISSOS, IISQConstr, IISGenConstr,
        TuneResultCount, Lazy, VarHintPri, ObjNPriority, NumObj, GenConstrType, NumStart,
        Partition, LicenseExpiration
    }

    /**
     * Only three attributes are char-valued, matching the char-coded variable types and senses
     * defined above.
     */
    public enum CharAttr {
        VType, Sense, QCSense
    }

    /**
     * DoubleAttr holds both scalar results such as ObjVal and per-element values such as X, RC and
     * Pi in a single enum, grouped only by their double value type.
     */
    public enum DoubleAttr {
        Runtime, ObjCon, LB, UB, Obj, Start, PreFixVal, RHS, QCRHS, MaxCoeff,
        MinCoeff, MaxBound, MinBound, MaxObjCoeff, MinObjCoeff, MaxRHS,
        MinRHS, MaxQCRHS, MinQCRHS, MaxQCCoeff, MinQCCoeff, MaxQCLCoeff,
        MinQCLCoeff, MaxQObjCoeff, MinQObjCoeff, ObjVal, ObjBound, ObjBoundC,
        MIPGap, IterCount, NodeCount, X, RC, Pi, QCPi, Slack, QCSlack, BoundVio,
        BoundSVio, BoundVioSum, BoundSVioSum, ConstrVio, ConstrSVio,
        ConstrVioSum, ConstrSVioSum, ConstrResidual, ConstrSResidual,
        ConstrResidualSum, ConstrSResidualSum, DualVio, DualSVio, DualVioSum,
        DualSVioSum, DualResidual, DualSResidual, DualResidualSum,
        DualSResidualSum, ComplVio, ComplVioSum, IntVio, IntVioSum, Kappa,
        KappaExact, SAObjLow, SAObjUp, SALBLow, SALBUp, SARHSLow, SAUBLow,
        SAUBUp, SARHSUp, Xn, FarkasProof, FarkasDual, UnbdRay, PStart,
        DStart, BarX, VarHintVal, ObjN, ObjNCon, ObjNWeight, ObjNRelTol, ObjNAbsTol,
        ObjNVal, PoolObjBound, PoolObjVal
    }

    /**
     * String attributes name the model and its elements, plus the Server and JobID strings.
     */
    public enum StringAttr {
        ModelName, VarName, ConstrName, QCName, GenConstrName, ObjNName,
        Server, JobID
    }

    // Optimization status codes, grouped

    public class Status {
        /**
         * These are inner classes, but their fields are static final compile-time constants, which
         * Java allows, so GRB.Status.OPTIMAL is read without any GRB instance.
         */
        public static final int     LOADED = 1;
        public static final int     OPTIMAL = 2;
        public static final int     INFEASIBLE = 3;
        public static final int     INF_OR_UNBD = 4;
        public static final int     UNBOUNDED = 5;
        public static final int     CUTOFF = 6;
        public static final int     ITERATION_LIMIT = 7;
        public static final int     NODE_LIMIT = 8;
        public static final int     TIME_LIMIT = 9;
        public static final int     SOLUTION_LIMIT = 10;
        public static final int     INTERRUPTED = 11;
        public static final int     NUMERIC = 12;
        public static final int     SUBOPTIMAL = 13;
        public static final int     INPROGRESS = 14;
        public static final int     USER_OBJ_LIMIT = 15;
    }

    // Callback codes, grouped

    public class Callback {
        /**
         * Callback merges the two flat callback groups into one class with the CB_ prefix dropped,
         * keeping the same values, so Callback.MIPSOL_OBJ is 4002 just like CB_MIPSOL_OBJ.
         */
        public static final int     POLLING = 0;
        public static final int     PRESOLVE = 1;
        public static final int     SIMPLEX = 2;
        public static final int     MIP = 3;
        public static final int     MIPSOL = 4;
        public static final int     MIPNODE = 5;
        public static final int     MESSAGE = 6;
        public static final int     BARRIER = 7;
        public static final int     MULTIOBJ = 8;
        public static final int     PRE_COLDEL = 1000;
        public static final int     PRE_ROWDEL = 1001;
        public static final int     PRE_SENCHG = 1002;
        public static final int     PRE_BNDCHG = 1003;
        public static final int     PRE_COECHG = 1004;
        public static final int     SPX_ITRCNT = 2000;
        public static final int     SPX_OBJVAL = 2001;
        public static final int     SPX_PRIMINF = 2002;
        public static final int     SPX_DUALINF = 2003;
        public static final int     SPX_ISPERT = 2004;
        public static final int     MIP_OBJBST = 3000;
        public static final int     MIP_OBJBND = 3001;
        public static final int     MIP_NODCNT = 3002;
        public static final int     MIP_SOLCNT = 3003;
        public static final int     MIP_CUTCNT = 3004;
        public static final int     MIP_NODLFT = 3005;
        public static final int     MIP_ITRCNT = 3006;
        public static final int     MIPSOL_SOL = 4001;
        public static final int     MIPSOL_OBJ = 4002;
        public static final int     MIPSOL_OBJBST = 4003;
        public static final int     MIPSOL_OBJBND = 4004;
        public static final int     MIPSOL_NODCNT = 4005;
        public static final int     MIPSOL_SOLCNT = 4006;
        public static final int     MIPNODE_STATUS = 5001;
        public static final int     MIPNODE_REL = 5002;
        public static final int     MIPNODE_OBJBST = 5003;
        public static final int     MIPNODE_OBJBND = 5004;
        public static final int     MIPNODE_NODCNT = 5005;
        public static final int     MIPNODE_SOLCNT = 5006;
        public static final int     MIPNODE_BRVAR = 5007;
        public static final int     MSG_STRING = 6001;
        public static final int     RUNTIME = 6002;
        public static final int     BARRIER_ITRCNT = 7001;
        public static final int     BARRIER_PRIMOBJ = 7002;
        public static final int     BARRIER_DUALOBJ = 7003;
        public static final int     BARRIER_PRIMINF = 7004;
        public static final int     BARRIER_DUALINF = 7005;
        public static final int     BARRIER_COMPL = 7006;
        public static final int     MULTIOBJ_OBJCNT = 8001;
        public static final int     MULTIOBJ_SOLCNT = 8002;
        public static final int     MULTIOBJ_SOL = 8003;
    }

    // Error codes, grouped

    public class Error {
        /**
         * Error holds both the 10000-range and the 20000-range codes with the ERROR_ prefix
         * dropped.
         */
        public static final int     OUT_OF_MEMORY = 10001;
        public static final int     NULL_ARGUMENT = 10002;
        public static final int     INVALID_ARGUMENT = 10003;
        public static final int     UNKNOWN_ATTRIBUTE = 10004;
        public static final int     DATA_NOT_AVAILABLE = 10005;
        public static final int     INDEX_OUT_OF_RANGE = 10006;
        public static final int     UNKNOWN_PARAMETER = 10007;
        public static final int     VALUE_OUT_OF_RANGE = 10008;
        public static final int     NO_LICENSE = 10009;
        public static final int     SIZE_LIMIT_EXCEEDED = 10010;
        public static final int     CALLBACK = 10011;
        public static final int     FILE_READ = 10012;
        public static final int     FILE_WRITE = 10013;
        public static final int     NUMERIC = 10014;
        public static final int     IIS_NOT_INFEASIBLE = 10015;
        public static final int     NOT_FOR_MIP = 10016;
        public static final int     OPTIMIZATION_IN_PROGRESS = 10017;
        public static final int     DUPLICATES = 10018;
        public static final int     NODEFILE = 10019;
        /**
         * Unlike its neighbours, this name keeps the ERROR_ prefix, so it is referenced as
         * GRB.Error.ERROR_Q_NOT_PSD, with the same value 10020 as the flat field.
         */
        public static final int     ERROR_Q_NOT_PSD = 10020;
        public static final int     QCP_EQUALITY_CONSTRAINT = 10021;
        public static final int     NETWORK = 10022;
        public static final int     JOB_REJECTED = 10023;
        public static final int     NOT_SUPPORTED = 10024;
        public static final int     EXCEED_2B_NONZEROS = 10025;
        public static final int     INVALID_PIECEWISE_OBJ = 10026;
        public static final int     UPDATEMODE_CHANGE = 10027;
        public static final int     CLOUD = 10028;
        public static final int     MODEL_MODIFICATION = 10029;
        public static final int     CSWORKER = 10030;
        public static final int     TUNE_MODEL_TYPES = 10031;
        public static final int     NOT_IN_MODEL = 20001;
        public static final int     FAILED_TO_CREATE_MODEL = 20002;
        public static final int     INTERNAL = 20003;
    }

    // Size check utility function

    static int checkattrsize(long model, String attrname, int size) {
        // A fresh three-element array receives the attribute record, and only its second slot is
        // read below.
        int []attrinfo = new int[3];

        // getattrinfo gets the model handle and attribute name, fills attrinfo, and returns an int
        // code that this method treats as success only when it equals 0.
        int error = GurobiJni.getattrinfo(model, attrname, attrinfo);
        // The size comparison runs only when the lookup succeeded, so a nonzero lookup error is
        // returned unchanged and attrinfo is ignored.
        if (error == 0 && size != attrinfo[1]) {
            // For example, if the lookup returns 0 with attrinfo[1] = 1 and the caller passes size
            // 2, the method returns ERROR_INVALID_ARGUMENT, which is 10003.
            error = ERROR_INVALID_ARGUMENT;
        }
        // Returns 0 only when the lookup succeeded and size matched attrinfo[1]; any other result
        // is an error code that the caller must check.
        return error;
    }
}
