package gurobi;

/**
 * Objects of this class represent a variable.
 */

public class GRBVar {
    /**
     * Holding Cmodel keeps that model object reachable for as long as this variable is.
     */
    private GRBCObj Cmodel = null;
    private int col_no;

    GRBVar(GRBCObj XCmodel, int col) {
        Cmodel = XCmodel;
        col_no = col;
    }

    int getcolno() { return col_no; }
}
