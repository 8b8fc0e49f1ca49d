package gurobi;

import java.util.ArrayList;

/**
 * A linear expression: a constant plus a list of terms, each a
 * coefficient times a variable.  Terms are kept as added, repeated
 * variables included.
 */

public class GRBLinExpr {
    private double constant;
    private ArrayList<Double> coeffs;
    private ArrayList<GRBVar> vars;

    /**
     * Create an empty linear expression.
     */

    public GRBLinExpr() {
        constant = 0.0;
        coeffs = new ArrayList<Double>();
        vars = new ArrayList<GRBVar>();
    }

    /**
     * Add a term to the expression.
     * @param coeff Coefficient of the new term.
     * @param var Variable of the new term.
     */

    public void addTerm(double coeff, GRBVar var) {
        coeffs.add(coeff);
        vars.add(var);
    }

    /**
     * Add a constant to the expression.
     * @param c Constant to add.
     */

    public void addConstant(double c) { constant += c; }

    /** @return The number of terms. */
    public int size() { return vars.size(); }

    /** @return The variable of term i. */
    public GRBVar getVar(int i) { return vars.get(i); }

    /** @return The coefficient of term i. */
    public double getCoeff(int i) { return coeffs.get(i); }

    /** @return The constant of the expression. */
    public double getConstant() { return constant; }
}
