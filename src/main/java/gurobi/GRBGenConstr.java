package gurobi;

/**
 * Objects of this class represent a general constraint.
 */

public class GRBGenConstr {
    /**
     * Holding Cmodel keeps that model object reachable for as long as this general constraint is.
     */
    private GRBCObj Cmodel = null;
    private long model;
    private int num;

    /**
     * An index of -2 and a handle of 0 mark a general constraint in no model; every accessor then
     * throws GRB.ERROR_NOT_IN_MODEL.
     */
    GRBGenConstr() {
        num    = -2;
        model  = 0;
    }

    GRBGenConstr(GRBCObj XCmodel, int genc) {
        Cmodel = XCmodel;
        model = XCmodel.get();
        num = genc;
    }

    /**
     * This method does nothing
     */

    protected void finalize() { }

    /**
     * The index may be reassigned after creation; accessors always read the current value.
     */
    void setindex(int genc) { num = genc; }
    int  getindex() { return num; }

    /**
     * Query a general constraint attribute.
     * @param attr Attribute to query.  It should be a
     *        general-constraint-specific attribute.
     * @return The requested constraint attribute value.
     * @exception GRBException Exception thrown if the constraint is
     *            not in a model, if the attribute is not a general
     *            constraint attribute, or if the query fails.
     * @see gurobi.GRB.IntAttr
     */

    public int get(GRB.IntAttr attr)
        throws GRBException {
        // Same guard as GRBConstr, but checkattrsize receives 5 where GRBConstr passes 2.
        if (num >= 0 && model != 0) {
          int error = GRB.checkattrsize(model, attr.toString(), 5);
          if (error != 0) {
            throw new GRBException("Not GenConstr attribute", error);
          }

	  // The result returns through a one-element array. Only integer and string queries and string
	  // updates are offered here.
	  int [] ind = new int[1];
	  int [] value = new int[1];
	  error = GurobiJni.getintattrlist(model,attr.toString(), num, 0,
                                           ind, value);
	  if (error != 0)
	    throw new GRBException("Error at GRBGenConstr.get",error);
	  return value[0];
	} else {
	    throw new GRBException(GRB.ERROR_NOT_IN_MODEL);
	}
    }

    /**
     * Query a general constraint attribute.
     * @param attr Attribute to query.  It should be a
     *        general-constraint-specific attribute.
     * @return The requested constraint attribute value.
     * @exception GRBException Exception thrown if the constraint is
     *            not in a model, if the attribute is not a general
     *            constraint attribute, or if the query fails.
     * @see gurobi.GRB.StringAttr
     */

    public String get(GRB.StringAttr attr)
        throws GRBException {
        if (num >= 0 && model != 0) {
          int error = GRB.checkattrsize(model, attr.toString(), 5);
          if (error != 0) {
            throw new GRBException("Not GenConstr attribute", error);
          }

	  int [] ind = new int[1];
	  String [] value = new String[1];
	  error = GurobiJni.getstrattrlist(model,attr.toString(), num, 0,
                                           ind, value);
	  if (error != 0)
	    throw new GRBException("Error at GRBGenConstr.get",error);
	  return value[0];
	} else {
	    throw new GRBException(GRB.ERROR_NOT_IN_MODEL);
	}
    }

    /**
     * Change a general constraint attribute.
     * @param attr Attribute to modify.  It should be a
     *        general-constraint-specific attribute.
     * @param newval Requested new value for the constraint attribute.
     * @exception GRBException Exception thrown if the constraint is
     *            not in a model, if the attribute is not a general
     *            constraint attribute, or if the modification fails.
     * @see gurobi.GRB.StringAttr
     */

    public void set(GRB.StringAttr attr, String newval)
        throws GRBException {
        if (num >= 0 && model != 0) {
          int error = GRB.checkattrsize(model, attr.toString(), 5);
          if (error != 0) {
            throw new GRBException("Not GenConstr attribute", error);
          }

	  int [] ind = new int[1];
	  String [] tmp = new String[1];
	  // The new value is wrapped in a one-element array because the native setter takes arrays.
	  tmp[0] = newval;
	  error = GurobiJni.setstrattrlist(model,attr.toString(), num, 0,
                                           ind, tmp);
	  if (error != 0)
	    throw new GRBException("Error at GRBGenConstr.set",error);
	} else {
	    throw new GRBException(GRB.ERROR_NOT_IN_MODEL);
	}
    }
}
