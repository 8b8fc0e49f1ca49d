package gurobi;

/**
 * Objects of this class represent a constraint.
 */

public class GRBConstr {
    /**
     * Holding Cmodel keeps that model object reachable for as long as this constraint is; model
     * caches its native handle.
     */
    private GRBCObj Cmodel = null;
    private long model;
    private int row_no;

    /**
     * A row of -2 and a handle of 0 mark a constraint attached to no model; every get and set then
     * throws GRB.ERROR_NOT_IN_MODEL.
     */
    GRBConstr() {
        row_no = -2;
        model  = 0;
    }

    GRBConstr(GRBCObj XCmodel, int row) {
        Cmodel = XCmodel;
        model = XCmodel.get();
        row_no = row;
    }

    /**
     * This method does nothing
     */

    protected void finalize() { }

    /**
     * The row index may be reassigned after creation; sameAs and all accessors read the current
     * value.
     */
    void setrowno(int row) { row_no = row; }
    int getrowno()      { return row_no; }

    /**
     * Equality is by model handle and row index, not object identity. Two wrappers of one row
     * match, and so do two unattached constraints. otherConstr must not be null.
     */
    public boolean sameAs(GRBConstr otherConstr) {
      return ((model == otherConstr.model) && (row_no == otherConstr.row_no));
    }

    /**
     * Query a constraint attribute.
     * @param attr Attribute to query.  It should be a
     *        constraint-specific attribute.
     * @return The requested constraint attribute value.
     * @exception GRBException Exception thrown if the constraint is
     *            not in a model, if the attribute is not a constraint
     *            attribute, or if the query fails.
     * @see gurobi.GRB.IntAttr
     */

    public int get(GRB.IntAttr attr)
        throws GRBException {
        // A negative row or a zero handle means the constraint is not in a model. This guard comes
        // first in every accessor of this class.
        if (row_no >= 0 && model != 0) {
          // The attribute kind is checked before the query, so a wrong attribute gets its own
          // message rather than the generic query error.
          int error = GRB.checkattrsize(model, attr.toString(), 2);
          if (error != 0) {
            throw new GRBException("Not constraint attribute", error);
          }

	  // The result comes back through a one-element array, the way the native call returns a
	  // value.
	  int [] ind = new int[1];
	  int [] value = new int[1];
	  error = GurobiJni.getintattrlist(model,attr.toString(), row_no, 0,
                                           ind, value);
	  if (error != 0)
	    throw new GRBException("Error at GRBConstr.get",error);
	  return value[0];
	} else {
	    throw new GRBException(GRB.ERROR_NOT_IN_MODEL);
	}
    }

    /**
     * Query a constraint attribute.
     * @param attr Attribute to query.  It should be a
     *        constraint-specific attribute.
     * @return The requested constraint attribute value.
     * @exception GRBException Exception thrown if the constraint is
     *            not in a model, if the attribute is not a constraint
     *            attribute, or if the query fails.
     * @see gurobi.GRB.CharAttr
     */

    public char get(GRB.CharAttr attr)
        throws GRBException {
        if (row_no >= 0 && model != 0) {
          int error = GRB.checkattrsize(model, attr.toString(), 2);
          if (error != 0) {
            throw new GRBException("Not constraint attribute", error);
          }

	  int [] ind = new int[1];
	  char [] value = new char[1];
	  error = GurobiJni.getcharattrlist(model,attr.toString(), row_no, 0,
                                           ind, value);
	  if (error != 0)
	    throw new GRBException("Error at GRBConstr.get",error);
	  return value[0];
	} else {
	    throw new GRBException(GRB.ERROR_NOT_IN_MODEL);
	}
    }

    /**
     * Query a constraint attribute.
     * @param attr Attribute to query.  It should be a
     *        constraint-specific attribute.
     * @return The requested constraint attribute value.
     * @exception GRBException Exception thrown if the constraint is
     *            not in a model, if the attribute is not a constraint
     *            attribute, or if the query fails.
     * @see gurobi.GRB.DoubleAttr
     */

    public double get(GRB.DoubleAttr attr)
        throws GRBException {
        if (row_no >= 0 && model != 0) {
          int error = GRB.checkattrsize(model, attr.toString(), 2);
          if (error != 0) {
            throw new GRBException("Not constraint attribute", error);
          }

	  int [] ind = new int[1];
	  double [] value = new double[1];
	  error = GurobiJni.getdblattrlist(model,attr.toString(), row_no, 0,
                                           ind, value);
	  if (error != 0)
	    throw new GRBException("Error at GRBConstr.get",error);
	  return value[0];
	} else {
	    throw new GRBException(GRB.ERROR_NOT_IN_MODEL);
	}
    }

    /**
     * Query a constraint attribute.
     * @param attr Attribute to query.  It should be a
     *        constraint-specific attribute.
     * @return The requested constraint attribute value.
     * @exception GRBException Exception thrown if the constraint is
     *            not in a model, if the attribute is not a constraint
     *            attribute, or if the query fails.
     * @see gurobi.GRB.StringAttr
     */

    public String get(GRB.StringAttr attr)
        throws GRBException {
        if (row_no >= 0 && model != 0) {
          int error = GRB.checkattrsize(model, attr.toString(), 2);
          if (error != 0) {
            throw new GRBException("Not constraint attribute", error);
          }

	  int [] ind = new int[1];
	  String [] value = new String[1];
	  error = GurobiJni.getstrattrlist(model,attr.toString(), row_no, 0,
                                           ind, value);
	  if (error != 0)
	    throw new GRBException("Error at GRBConstr.get",error);
	  return value[0];
	} else {
	    throw new GRBException(GRB.ERROR_NOT_IN_MODEL);
	}
    }

    /**
     * Change a constraint attribute.
     * @param attr Attribute to modify.  It should be a
     *        constraint-specific attribute.
     * @param newval Requested new value for the constraint attribute.
     * @exception GRBException Exception thrown if the constraint is
     *            not in a model, if the attribute is not a constraint
     *            attribute, or if the modification fails.
     * @see gurobi.GRB.IntAttr
     */

    public void set(GRB.IntAttr attr, int newval)
        throws GRBException {
        if (row_no >= 0 && model != 0) {
          int error = GRB.checkattrsize(model, attr.toString(), 2);
          if (error != 0) {
            throw new GRBException("Not constraint attribute", error);
          }

	  // The new value is wrapped in a one-element array because the native setter takes arrays.
	  int [] ind = new int[1];
	  int [] tmp = new int[1];
	  tmp[0] = newval;
	  error = GurobiJni.setintattrlist(model,attr.toString(), row_no, 0,
                                           ind, tmp);
	  if (error != 0)
	    throw new GRBException("Error at GRBConstr.set",error);
	} else {
	    throw new GRBException(GRB.ERROR_NOT_IN_MODEL);
	}
    }

    /**
     * Change a constraint attribute.
     * @param attr Attribute to modify.  It should be a
     *        constraint-specific attribute.
     * @param newval Requested new value for the constraint attribute.
     * @exception GRBException Exception thrown if the constraint is
     *            not in a model, if the attribute is not a constraint
     *            attribute, or if the modification fails.
     * @see gurobi.GRB.CharAttr
     */

    public void set(GRB.CharAttr attr, char newval)
        throws GRBException {
        if (row_no >= 0 && model != 0) {
          int error = GRB.checkattrsize(model, attr.toString(), 2);
          if (error != 0) {
            throw new GRBException("Not constraint attribute", error);
          }

	  int [] ind = new int[1];
	  char [] tmp = new char[1];
	  tmp[0] = newval;
	  error = GurobiJni.setcharattrlist(model,attr.toString(), row_no, 0,
                                           ind, tmp);
	  if (error != 0)
	    throw new GRBException("Error at GRBConstr.set",error);
	} else {
	    throw new GRBException(GRB.ERROR_NOT_IN_MODEL);
	}
    }

    /**
     * Change a constraint attribute.
     * @param attr Attribute to modify.  It should be a
     *        constraint-specific attribute.
     * @param newval Requested new value for the constraint attribute.
     * @exception GRBException Exception thrown if the constraint is
     *            not in a model, if the attribute is not a constraint
     *            attribute, or if the modification fails.
     * @see gurobi.GRB.DoubleAttr
     */

    public void set(GRB.DoubleAttr attr, double newval)
        throws GRBException {
        if (row_no >= 0 && model != 0) {
          int error = GRB.checkattrsize(model, attr.toString(), 2);
          if (error != 0) {
            throw new GRBException("Not constraint attribute", error);
          }

	  int [] ind = new int[1];
	  double [] tmp = new double[1];
	  tmp[0] = newval;
	  error = GurobiJni.setdblattrlist(model,attr.toString(), row_no, 0,
                                           ind, tmp);
	  if (error != 0)
	    throw new GRBException("Error at GRBConstr.set",error);
	} else {
	    throw new GRBException(GRB.ERROR_NOT_IN_MODEL);
	}
    }

    /**
     * Change a constraint attribute.
     * @param attr Attribute to modify.  It should be a
     *        constraint-specific attribute.
     * @param newval Requested new value for the constraint attribute.
     * @exception GRBException Exception thrown if the constraint is
     *            not in a model, if the attribute is not a constraint
     *            attribute, or if the modification fails.
     * @see gurobi.GRB.StringAttr
     */

    public void set(GRB.StringAttr attr, String newval)
        throws GRBException {
        if (row_no >= 0 && model != 0) {
          int error = GRB.checkattrsize(model, attr.toString(), 2);
          if (error != 0) {
            throw new GRBException("Not constraint attribute", error);
          }

	  int [] ind = new int[1];
	  String [] tmp = new String[1];
	  tmp[0] = newval;
	  error = GurobiJni.setstrattrlist(model,attr.toString(), row_no, 0,
                                           ind, tmp);
	  if (error != 0)
	    throw new GRBException("Error at GRBConstr.set",error);
	} else {
	    throw new GRBException(GRB.ERROR_NOT_IN_MODEL);
	}
    }

}
