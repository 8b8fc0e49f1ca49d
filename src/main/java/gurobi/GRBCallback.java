/*
 * Serves as the base class for optimization callbacks. setandcall stores the model handle, column
 * count, callback-data handle and phase code, then runs the subclass's callback(). The getters
 * read values through GurobiJni using cbdata and where. The solution and node-relaxation getters
 * fetch the full column vector once per invocation and cache it in x or relx. setSolution gathers
 * values in newx, which is submitted after callback() returns. Each phase-specific method checks
 * where first and throws GRB.ERROR_CALLBACK in the wrong phase. Each variable's column must lie in
 * [0, cols).
 */
package gurobi;

public abstract class GRBCallback {

  /**
   * Handle used only by abort; refreshed on every setandcall.
   */
  private long model;
  /**
   * Column count of the model; sizes the x, relx and newx vectors and bounds every valid column
   * index.
   */
  private int cols;
  private long cbdata;
  /**
   * Cached solution vector for the current invocation, fetched lazily by getSolution.
   */
  private double[] x;
  /**
   * Pending values from setSolution, or null when nothing is queued.
   */
  private double[] newx;
  /**
   * Cached node relaxation vector, fetched lazily by getNodeRel.
   */
  private double[] relx;
  protected int where;

  /* Callback method implemented in a derived class */
  protected abstract void callback();

  /**
   * Fields are assigned before callback() so every getter sees the current cbdata and phase.
   * Afterwards any queued values are submitted, and both caches are dropped so the next invocation
   * refetches fresh vectors.
   */
  void setandcall(long xmodel, int xcols, long xcbdata, int xwhere)
    throws GRBException
  {
    model     = xmodel;
    cols      = xcols;
    cbdata    = xcbdata;
    where     = xwhere;

    callback();

    // newx is only filled in the CB_MIPNODE phase, so useSolution's phase check passes here.
    if (newx != null)
      useSolution();

    x    = null;
    relx = null;
  }

  /**
   * This method does nothing
   **/

  protected void finalize() { }

  protected double getDoubleInfo(int what) throws GRBException
  {
    double[] val = new double[1];
    // A one-element array serves as the out-parameter for the native call.
    int error = GurobiJni.cbgetdblinfo(cbdata, where, what, val);
    if(error != 0) throw new GRBException(error);
    return val[0];
  }

  protected int getIntInfo(int what) throws GRBException
  {
    int[] val = new int[1];
    int error = GurobiJni.cbgetintinfo(cbdata, where, what, val);
    if(error != 0) throw new GRBException(error);
    return val[0];
  }

  protected String getStringInfo(int what) throws GRBException
  {
    // The assert only runs with assertions enabled; otherwise any what or where is passed through.
    assert(where == GRB.CB_MESSAGE && what == GRB.CB_MSG_STRING);
    return GurobiJni.cbgetstrinfo(cbdata, where, what);
  }

  protected double getSolution(GRBVar v) throws GRBException
  {
    if (where != GRB.CB_MIPSOL && where != GRB.CB_MULTIOBJ)
      throw new GRBException("where != GRB.CB_MIPSOL", GRB.ERROR_CALLBACK);

    // The whole vector is read once; later calls in the same invocation reuse it. For example,
    // with cols=100, three single-variable queries make one native read of 100 values.
    if (x == null) {
      x = new double[cols];

      int error;

      // The where code selects which solution info is read into x.
      if (where == GRB.CB_MIPSOL) {
        error = GurobiJni.cbgetdblinfo(cbdata, where, GRB.CB_MIPSOL_SOL, x);
      } else {
        error = GurobiJni.cbgetdblinfo(cbdata, where, GRB.CB_MULTIOBJ_SOL, x);
      }
      if(error != 0)
        throw new GRBException("Error in callback", error);
    }

    int col=v.getcolno();
    // An index outside [0, cols) throws; with cols=5, indices 5 and -1 both fail.
    if ((col < 0) || (col >= cols))
      throw new GRBException("Not in the model", GRB.ERROR_NOT_IN_MODEL);
    return x[col];
  }

  protected double[] getSolution(GRBVar[] xvars) throws GRBException
  {
    if (where != GRB.CB_MIPSOL && where != GRB.CB_MULTIOBJ)
      throw new GRBException("where != GRB.CB_MIPSOL", GRB.ERROR_CALLBACK);

    // Null or empty input returns null, not an empty array, and skips the native read.
    if (xvars==null || xvars.length==0) return null;

    if (x == null) {
      x = new double[cols];

      int error;

      if (where == GRB.CB_MIPSOL) {
        error = GurobiJni.cbgetdblinfo(cbdata, where, GRB.CB_MIPSOL_SOL, x);
      } else {
        error = GurobiJni.cbgetdblinfo(cbdata, where, GRB.CB_MULTIOBJ_SOL, x);
      }

      if(error != 0)
        throw new GRBException("Error in callback", error);
    }

    double[] sol=new double[xvars.length];
    for(int i=0; i<xvars.length; i++) {
      int col=xvars[i].getcolno();
      if ((col < 0) || (col >= cols))
	throw new GRBException("Not in the model", GRB.ERROR_NOT_IN_MODEL);
      sol[i]=x[col];
    }

    return sol;
  }

  protected double[][] getSolution(GRBVar[][] xvars) throws GRBException
  {
    if (where != GRB.CB_MIPSOL && where != GRB.CB_MULTIOBJ)
      throw new GRBException("where != GRB.CB_MIPSOL", GRB.ERROR_CALLBACK);

    if (xvars==null || xvars.length==0) return null;

    if (x == null) {
      x = new double[cols];

      int error;

      if (where == GRB.CB_MIPSOL) {
        error = GurobiJni.cbgetdblinfo(cbdata, where, GRB.CB_MIPSOL_SOL, x);
      } else {
        error = GurobiJni.cbgetdblinfo(cbdata, where, GRB.CB_MULTIOBJ_SOL, x);
      }

      if(error != 0)
        throw new GRBException("Error in callback", error);
    }

    double[][] sol=new double[xvars.length][];
    for(int i=0; i<xvars.length; i++) {
      // Each row is sized by its own length, so ragged input yields a ragged result.
      sol[i]=new double[xvars[i].length];
      for(int j=0; j<xvars[i].length; j++) {
        int col=xvars[i][j].getcolno();
        if ((col < 0) || (col >= cols))
          throw new GRBException("Not in the model", GRB.ERROR_NOT_IN_MODEL);
        sol[i][j]=x[col];
      }
    }

    return sol;
  }

  protected double getNodeRel(GRBVar v) throws GRBException
  {
    if (where != GRB.CB_MIPNODE)
      throw new GRBException("where != GRB.CB_MIPNODE", GRB.ERROR_CALLBACK);

    // relx is cached apart from x, so the two vectors never overwrite each other.
    if (relx == null)
      {
        relx = new double[cols];

        int error = GurobiJni.cbgetdblinfo(cbdata, where,
                                           GRB.CB_MIPNODE_REL, relx);
        if(error != 0) throw new GRBException("Error in callback", error);
      }

    int col=v.getcolno();
    if ((col < 0) || (col >= cols))
      throw new GRBException("Not in the model", GRB.ERROR_NOT_IN_MODEL);
    return relx[col];
  }

  protected double[] getNodeRel(GRBVar[] xvars) throws GRBException
  {
    if (where != GRB.CB_MIPNODE)
      throw new GRBException("where != GRB.CB_MIPNODE", GRB.ERROR_CALLBACK);

    if (xvars==null || xvars.length==0) return null;

    if (relx == null)
      {
        relx = new double[cols];

        int error = GurobiJni.cbgetdblinfo(cbdata, where,
                                           GRB.CB_MIPNODE_REL, relx);
        if(error != 0) throw new GRBException("Error in callback", error);
      }

    double[] sol=new double[xvars.length];
    for(int i=0; i<xvars.length; i++) {
      int col=xvars[i].getcolno();
      if ((col < 0) || (col >= cols))
	throw new GRBException("Not in the model", GRB.ERROR_NOT_IN_MODEL);
      sol[i]=relx[col];
    }

    return sol;
  }

  protected double[][] getNodeRel(GRBVar[][] xvars) throws GRBException
  {
    if (where != GRB.CB_MIPNODE)
      throw new GRBException("where != GRB.CB_MIPNODE", GRB.ERROR_CALLBACK);

    if (xvars==null || xvars.length==0) return null;

    if (relx == null)
      {
        relx = new double[cols];

        int error = GurobiJni.cbgetdblinfo(cbdata, where,
                                           GRB.CB_MIPNODE_REL, relx);
        if(error != 0) throw new GRBException("Error in callback", error);
      }

    double[][] sol=new double[xvars.length][];
    for(int i=0; i<xvars.length; i++) {
      sol[i]=new double[xvars[i].length];
      for(int j=0; j<xvars[i].length; j++) {
	int col=xvars[i][j].getcolno();
	if ((col < 0) || (col >= cols))
	  throw new GRBException("Not in the model", GRB.ERROR_NOT_IN_MODEL);
	sol[i][j]=relx[col];
      }
    }

    return sol;
  }

  protected void setSolution(GRBVar v, double val) throws GRBException
  {
    if (where != GRB.CB_MIPNODE)
      throw new GRBException("where != GRB.CB_MIPNODE", GRB.ERROR_CALLBACK);

    // Columns never set stay GRB.UNDEFINED. Repeated calls accumulate in the same vector, and a
    // later value for a column replaces an earlier one.
    if (newx==null) {
      newx = new double[cols];
      for (int j=0; j<cols; j++)
        newx[j]=GRB.UNDEFINED;
    }

    int col=v.getcolno();
    if ((col < 0) || (col >= cols))
      throw new GRBException("Not in the model", GRB.ERROR_NOT_IN_MODEL);
    newx[col]=val;
  }

  protected void setSolution(GRBVar[] xvars, double[] sol)
    throws GRBException
  {
    if (where != GRB.CB_MIPNODE)
      throw new GRBException("where != GRB.CB_MIPNODE", GRB.ERROR_CALLBACK);

    if (xvars==null || xvars.length==0) return;
    int len = xvars.length;
    // Only the shorter length is copied: with 4 variables and 3 values, the fourth variable keeps
    // its previous entry.
    if( sol.length < len ) len=sol.length;

    if (newx==null) {
      newx = new double[cols];
      for (int j=0; j<cols; j++)
        newx[j]=GRB.UNDEFINED;
    }

    // Entries written before an out-of-range column is found stay in newx.
    for(int i=0; i<len; i++) {
      int col=xvars[i].getcolno();
      if ((col < 0) || (col >= cols))
	throw new GRBException("Not in the model", GRB.ERROR_NOT_IN_MODEL);
      newx[col]=sol[i];
    }
  }

  protected double useSolution() throws GRBException
  {
    if (where != GRB.CB_MIPNODE)
      throw new GRBException("where != GRB.CB_MIPNODE", GRB.ERROR_CALLBACK);

    // GRB.INFINITY is returned unchanged when nothing is pending.
    double[] obj = { GRB.INFINITY };

    if (newx != null)
      {
        // newx is cleared before the native call, so setandcall will not resubmit these values
        // even if the call fails.
        double[] tmpx = newx;
        newx = null;

        int error = GurobiJni.cbsolution(cbdata, tmpx, obj);
        if (error != 0) throw new GRBException("Error in Callback", error);
      }

    return obj[0];
  }

  protected void addCut(GRBLinExpr expr, char sense, double rhs)
    throws GRBException
  {
    // iscut=1 marks a cut and 0 a lazy constraint; addCutOrLazy forwards it to the native call.
    addCutOrLazy(expr, sense, rhs, 1);
  }

  protected void addLazy(GRBLinExpr expr, char sense, double rhs)
    throws GRBException
  {
    addCutOrLazy(expr, sense, rhs, 0);
  }
    
  private void addCutOrLazy(GRBLinExpr expr, char sense, double rhs, int iscut)
    throws GRBException
  {
    if (where != GRB.CB_MIPNODE && where != GRB.CB_MIPSOL)
      throw new GRBException("where != GRB.CB_MIPNODE && where != GRB.CB_MIPSOL",
                             GRB.ERROR_CALLBACK);
    
    int nz = expr.size();
    // The expression's constant moves to the right side: for 2x + 3 <= 10, xrhs is 7.
    double xrhs = rhs - expr.getConstant();
    
    int[] ind = new int[nz];
    double[] val = new double[nz];
    
    int i, k;
    
    // Every column is validated before any index is copied, so a bad variable throws before the
    // native call.
    for (i = 0; i < nz; i++)
      {
        GRBVar v = expr.getVar(i);
        k = v.getcolno();
        if ((k < 0) || (k >= cols))
          throw new GRBException("Not in the model", GRB.ERROR_NOT_IN_MODEL);
      }
    
    // The second pass rebuilds the count while filling ind and val in expression order.
    nz = 0;
    
    for (i = 0; i < expr.size(); i++)
      {
        GRBVar v = expr.getVar(i);
        k = v.getcolno();
        ind[nz] = k;
        val[nz] = expr.getCoeff(i);
        nz++;
      }
    
    int[] tmp = new int[1];
    tmp[0] = nz;
    // The count goes in and comes back through tmp, so clean2 can update it along with ind and val
    // in place.
    GurobiJni.clean2(tmp, ind, val);
    nz = tmp[0];
    
    int error = GurobiJni.cbcutorlazy(cbdata, nz, xrhs, ind, val, sense, iscut);
    if (error != 0)
      {
        // The message names the public method that failed.
        if (iscut == 1)
          throw new GRBException("In addCut", error);
        else
          throw new GRBException("In addLazy", error);
      }
  }

  /** Request termination of the optimization of this model.
   **/

  protected void abort() {
    // Termination uses the model handle rather than cbdata, so abort works in any phase.
    GurobiJni.terminate(model);
  }
}
