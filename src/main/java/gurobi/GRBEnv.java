package gurobi;

/**
 * The environment class.  Each model is associated with an
 * environment.
 */

public class GRBEnv {
    /**
     * Native environment handle; it is 0 until a loader fills it.
     */
    private long env;
    /**
     * Count of live models using this environment. It is volatile and is changed only under the
     * instance lock.
     */
    private volatile int modcnt;
    /**
     * True when this object owns the handle and must free it. It is cleared once the handle is
     * freed, so the handle is freed at most once.
     */
    private boolean needfree;

    /**
     * Create an environment for a Gurobi Optimizer model.
     * @exception GRBException Exception thrown if an environment couldn't
     * be created.
     */

    public GRBEnv() throws GRBException {
        // Behaves like the constructor below with a null log file name.
        this(null);
    }

    /**
     * Create an environment for a Gurobi Optimizer model.
     * @param logFileName Name of the log file.
     * @exception GRBException Exception thrown if an environment couldn't
     * be created.
     */

    public GRBEnv(String logFileName) throws GRBException {
        env = 0;
        modcnt = 0;
        needfree = true;
        long [] jenv = new long[1];
        int error = GurobiJni.loadenv(jenv, logFileName, GRB.VERSION_MAJOR,
                                      GRB.VERSION_MINOR, GRB.VERSION_TECHNICAL, -1);
        // The handle is stored even when loading fails, so geterrormsg can read the failure text
        // from it.
        env = jenv[0];
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Create an environment for a Gurobi Optimizer model.
     * @param empty If true, create an empty environment object that
     *        must be started with <code>start()</code>.
     * @exception GRBException Exception thrown if an environment couldn't
     * be created.
     */

    public GRBEnv(boolean empty) throws GRBException {
        env = 0;
        modcnt = 0;
        needfree = true;
        long[] jenv = new long[1];
        int error;
        // An empty environment must be started with start() before use; otherwise it is loaded at
        // once.
        if(empty) {
            error = GurobiJni.createenv(jenv, GRB.VERSION_MAJOR, GRB.VERSION_MINOR,
                                          GRB.VERSION_TECHNICAL);
        } else {
            error = GurobiJni.loadenv(jenv, "", GRB.VERSION_MAJOR, GRB.VERSION_MINOR,
                                        GRB.VERSION_TECHNICAL, -1);
        }
        env = jenv[0];
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Create a client environment for a Gurobi compute server.
     * @exception GRBException Exception thrown if an environment couldn't
     * be created.
     */

    public GRBEnv(String logFileName, String computeServer,
                  String router, String password,
                  String group, int tlsInsecure,
                  int priority, double timeout)
        throws GRBException {
        env = 0;
        modcnt = 0;
        needfree = true;
        long [] jenv = new long[1];
        // Client for a compute server. The same order applies: store the handle, then check the
        // error.
        int error = GurobiJni.loadclientenv(jenv, logFileName,
                                            computeServer, router, password,
                                            group, tlsInsecure, priority,
                                            timeout,
                                            GRB.VERSION_MAJOR,
                                            GRB.VERSION_MINOR,
                                            GRB.VERSION_TECHNICAL);
        env = jenv[0];
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Create an environment that uses the cloud service identified
     * by 'accessID' and 'secretKey', with the pool given by 'pool'.
     * @exception GRBException Exception thrown if an environment couldn't
     * be created.
     */

    public GRBEnv(String logfilename, String accessID,
		  String secretKey, String pool, int priority)
	throws GRBException {
        env = 0;
        modcnt = 0;
        needfree = true;
        long [] jenv = new long[1];
        // Cloud environment; the handle is again stored before the error check so its message can
        // be read.
        int error = GurobiJni.loadcloudenv(jenv, logfilename, accessID,
                                           secretKey, pool, priority,
                                           GRB.VERSION_MAJOR,
                                           GRB.VERSION_MINOR,
                                           GRB.VERSION_TECHNICAL);
        env = jenv[0];
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Create an Instant Cloud Queue environment for a Gurobi Optimizer
     * model.
     * @exception GRBException Exception thrown if an environment couldn't
     * be created.
     */

    public GRBEnv(String logFileName, String server,
                  String password, int queueid, String group)
        throws GRBException {
        env = 0;
        modcnt = 0;
        needfree = true;
        long [] jenv = new long[1];
        // Queue environment; the handle is again stored before the error check so its message can
        // be read.
        int error = GurobiJni.isqp(jenv, logFileName, server,
                                   password, queueid, group);
        env = jenv[0];
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Wraps a handle owned elsewhere. needfree is false, so neither dispose nor finalize ever
     * frees it.
     */
    GRBEnv(long cenv) {
        env = cenv;
        modcnt = 0;
        needfree = false;
    }

    /**
     * Start an environment, e.g. one created using
     * <code>GRBEnv(true)</code>.
     * 
     * @exception GRBException Exception thrown if the environment couldn't
     * be started.
     */

    public void start() throws GRBException {
        // The error text is read from this environment's own handle.
        int error = GurobiJni.startenv(env);
        if ( error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /** Release the license held by this environment.
    */

    public void release() {
        // The license is released but the handle stays stored in this object.
        GurobiJni.releaselicense(env);
    }

    /** Close this environment.
        Calling this method is an alternative to waiting for the
        environment to be garbage collected.

        Note that an environment is not closed if model objects that
        use it are still live.
    */

    public void dispose() throws GRBException {
        // Freeing happens only when no model still counts this environment. Otherwise the call
        // does nothing and can be repeated once the models are gone.
        if(needfree && modelCntZero()) {
            // needfree is cleared before freeing so a later dispose or finalize cannot free the
            // handle twice.
            needfree=false;
            GurobiJni.freeenv(env);
        }
    }

    /** Close this environment when it is garbage collected.

        Note that an environment is not closed if model objects that
        use it are still live.
    */

    protected void finalize() throws GRBException {
        // Same rule as dispose; an environment that is already freed or not owned is skipped.
        if(needfree && modelCntZero()) {
            needfree=false;
            GurobiJni.freeenv(env);
        }
    }

    long get() { return env; }

    /**
     * Print a console message
     * @exception GRBException Exception thrown if an error occurs.
     */

    public void message(String message) throws GRBException {
        int error = GurobiJni.message(env, message);
        if(error != 0) throw new GRBException(GurobiJni.geterrormsg(env), error);
    }

    /**
     * Query an integer parameter value.
     * @param param Parameter to query.
     * @return The requested parameter value.
     * @exception GRBException Exception thrown if the retrieval
     *            fails, or if the parameter argument is incorrect.
     * @see gurobi.GRB.IntParam
     */

    public int get(GRB.IntParam param) throws GRBException {
        int [] value = new int[1];
        // Parameters are addressed by the enum's string form; the result arrives in a one-element
        // array.
        int error = GurobiJni.getintparam(env, param.toString(), value);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
        return value[0];
    }

    /**
     * Query a double parameter value.
     * @param param Parameter to query.
     * @return The requested parameter value.
     * @exception GRBException Exception thrown if the retrieval
     *            fails, or if the parameter argument is incorrect.
     * @see gurobi.GRB.DoubleParam
     */

    public double get(GRB.DoubleParam param) throws GRBException {
        double [] value = new double[1];
        int error = GurobiJni.getdblparam(env, param.toString(), value);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
        return value[0];
    }

    /**
     * Query a string parameter value.
     * @param param Parameter to query.
     * @return The requested parameter value.
     * @exception GRBException Exception thrown if the retrieval
     *            fails, or if the parameter argument is incorrect.
     * @see gurobi.GRB.StringParam
     */

    public String get(GRB.StringParam param) throws GRBException {
        String [] value = new String[1];
        int error = GurobiJni.getstrparam(env, param.toString(), value);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
        return value[0];
    }

    /**
     * Set the value of an integer parameter.
     * @param param Parameter to modify.
     * @param newval Desired parameter value.
     * @exception GRBException Exception thrown if the modification
     *            fails, or if the parameter or value argument is
     *            incorrect.
     * @see gurobi.GRB.IntParam
     */

    public void set(GRB.IntParam param, int newval) throws GRBException {
        int error = GurobiJni.setintparam(env, param.toString(), newval);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Set the value of a double parameter.
     * @param param Parameter to modify.
     * @param newval Desired parameter value.
     * @exception GRBException Exception thrown if the modification
     *            fails, or if the parameter or value argument is
     *            incorrect.
     * @see gurobi.GRB.DoubleParam
     */

    public void set(GRB.DoubleParam param, double newval)
        throws GRBException {
        int error = GurobiJni.setdblparam(env, param.toString(), newval);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Set the value of a string parameter.
     * @param param Parameter to modify.
     * @param newval Desired parameter value.
     * @exception GRBException Exception thrown if the modification
     *            fails, or if the parameter or value argument is
     *            incorrect.
     * @see gurobi.GRB.StringParam
     */

    public void set(GRB.StringParam param, String newval)
        throws GRBException {
        int error = GurobiJni.setstrparam(env, param.toString(), newval);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Set the value of a parameter by name.
     * @param param Name of the parameter to modify.
     * @param newval Desired parameter value.
     * @exception GRBException Exception thrown if the modification
     *            fails, or if the parameter or value argument is
     *            incorrect.
     */

    public void set(String param, String newval) throws GRBException {
      // Accepts any parameter by name, with the value given as text.
      int error = GurobiJni.setparam(env, param, newval);
      if (error != 0) {
        throw new GRBException(GurobiJni.geterrormsg(env), error);
      }
    }

    /**
     * Get information about an integer-valued parameter.
     * @param param Parameter to query information about.
     * @param info An array to hold the result.
     * @exception GRBException Exception thrown if the retrieval
     *            fails, or if the parameter name is incorrect.
     * @see gurobi.GRB.IntParam
     */

    public void getParamInfo(GRB.IntParam param, int[] info) throws GRBException {
        // info is filled by the native call, not allocated here.
        int error = GurobiJni.getintparaminfo(env, param.toString(), info);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Get information about a double-valued parameter.
     * @param param Parameter to query information about.
     * @param info An array to hold the result.
     * @exception GRBException Exception thrown if the retrieval
     *            fails, or if the parameter name is incorrect.
     * @see gurobi.GRB.DoubleParam
     */

    public void getParamInfo(GRB.DoubleParam param, double[] info) throws GRBException {
        int error = GurobiJni.getdblparaminfo(env, param.toString(), info);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Get information about a string-valued parameter.
     * @param param Parameter to query information about.
     * @param info An array to hold the result.
     * @exception GRBException Exception thrown if the retrieval
     *            fails, or if the parameter name is incorrect.
     * @see gurobi.GRB.StringParam
     */

    public void getParamInfo(GRB.StringParam param, String[] info) throws GRBException {
        int error = GurobiJni.getstrparaminfo(env, param.toString(), info);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /** Reset all parameters to the default values.
        @exception GRBException Exception thrown if the reset fails.
    */

    public void resetParams() throws GRBException {
        int error = GurobiJni.resetparams(env);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /** Write modified parameter settings to a file.
        @param paramFile the destination for the updated parameter settings.
        @exception GRBException Exception thrown if the write fails.
    */

    public void writeParams(String paramFile) throws GRBException {
        int error = GurobiJni.writeparams(env, paramFile);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /** Read modified parameter settings from a file.
        @param paramFile the parameter file to read.
        @exception GRBException Exception thrown if the read fails.
    */

    public void readParams(String paramFile) throws GRBException {
        int error = GurobiJni.readparams(env, paramFile);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /** Get the latest Gurobi error message string.
    */

    public String getErrorMsg() { return GurobiJni.geterrormsg(env); }

    /**
     * Both counters lock the instance, so concurrent increments and decrements are not lost.
     */
    protected void   modelCntIncrease() { synchronized(this) { modcnt++; } }
    protected void   modelCntDecrease() { synchronized(this) { modcnt--; } }
    /**
     * The count is read under the same lock, so the check sees the latest count.
     */
    protected boolean modelCntZero()          { synchronized(this) { return modcnt == 0; } }
}
