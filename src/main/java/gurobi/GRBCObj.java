package gurobi;

/**
 * Holder of a model's native handle.  Constraints and variables keep
 * it so that the model stays reachable for as long as they are.
 */

class GRBCObj {
    private long model;

    GRBCObj(long cmodel) { model = cmodel; }

    long get() { return model; }
}
