/*
 * Checks that GRBConstr and GRBGenConstr read and change the attributes the stub keeps for rows
 * and general constraints. It also checks that wrong attributes, indices and values are refused
 * with the expected codes. Before each test, makeModel builds a two-column model with rows c0 and
 * c1 and one MAX constraint g0, and the wrappers name these by position.
 */
package gurobi;

import static gurobi.GRBEnvTest.code;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GRBConstrTest {
    private GRBCObj cobj;

    /** As the model layer: x0 + 2 x1 <= 4, x0 - x1 >= 0 and a MAX constraint. */
    @BeforeEach
    void makeModel() throws Exception {
        long[] model = new long[1];
        // A null objective makes the stub give both columns an objective coefficient of 0.
        assertEquals(0, GurobiJni.newmodel(new GRBEnv().get(), model, "m", 2, null));
        assertEquals(0, GurobiJni.addconstr(model[0], 2, new int[] {0, 1}, new double[] {1, 2},
                                            GRB.LESS_EQUAL, 4, "c0"));
        assertEquals(0, GurobiJni.addconstr(model[0], 2, new int[] {0, 1}, new double[] {1, -1},
                                            GRB.GREATER_EQUAL, 0, "c1"));
        assertEquals(0, GurobiJni.addgenconstr(model[0], GRB.GENCONSTR_MAX, "g0"));
        cobj = new GRBCObj(model[0]);
    }

    @Test
    void constraintAttributesAreReadChangedAndCompared() throws Exception {
        GRBConstr c = new GRBConstr(cobj, 0);
        assertEquals(GRB.LESS_EQUAL, c.get(GRB.CharAttr.Sense));
        assertEquals(4.0, c.get(GRB.DoubleAttr.RHS));
        assertEquals("c0", c.get(GRB.StringAttr.ConstrName));

        c.set(GRB.DoubleAttr.RHS, 5.0);
        c.set(GRB.StringAttr.ConstrName, "cap");
        c.set(GRB.CharAttr.Sense, GRB.EQUAL);
        // Lazy can be set on a row; each row starts with Lazy 0.
        c.set(GRB.IntAttr.Lazy, 1);
        assertEquals(5.0, c.get(GRB.DoubleAttr.RHS));
        assertEquals("cap", c.get(GRB.StringAttr.ConstrName));
        assertEquals(GRB.EQUAL, c.get(GRB.CharAttr.Sense));
        assertEquals(1, c.get(GRB.IntAttr.Lazy));

        assertTrue(c.sameAs(new GRBConstr(cobj, 0)));
        assertFalse(c.sameAs(new GRBConstr(cobj, 1)));
    }

    @Test
    void generalConstraintIsReadAndRenamed() throws Exception {
        GRBGenConstr g = new GRBGenConstr(cobj, 0);
        assertEquals(GRB.GENCONSTR_MAX, g.get(GRB.IntAttr.GenConstrType));
        assertEquals("g0", g.get(GRB.StringAttr.GenConstrName));
        g.set(GRB.StringAttr.GenConstrName, "biggest");
        assertEquals("biggest", g.get(GRB.StringAttr.GenConstrName));
    }

    @Test
    void wrongAttributesElementsAndValuesAreRefused() throws Exception {
        GRBConstr c = new GRBConstr(cobj, 0);
        // LB belongs to variables and ConstrName to linear constraints, so each wrapper refuses
        // the other's attribute with a message of its own.
        GRBException ex = assertThrows(GRBException.class, () -> c.get(GRB.DoubleAttr.LB));
        assertEquals("Not constraint attribute", ex.getMessage());
        GRBGenConstr g = new GRBGenConstr(cobj, 0);
        ex = assertThrows(GRBException.class, () -> g.get(GRB.StringAttr.ConstrName));
        assertEquals("Not GenConstr attribute", ex.getMessage());

        assertEquals(GRB.ERROR_NOT_IN_MODEL, code(() -> new GRBConstr().get(GRB.DoubleAttr.RHS)));
        // Pi is a constraint attribute the stub never stores, so reading it finds no value, and
        // setting it fails because Pi is not settable.
        assertEquals(GRB.ERROR_DATA_NOT_AVAILABLE, code(() -> c.get(GRB.DoubleAttr.Pi)));
        assertEquals(GRB.ERROR_INVALID_ARGUMENT, code(() -> c.set(GRB.DoubleAttr.Pi, 1.0)));
        // Index 2 is past rows 0 and 1, and general constraint 1 is past the only one.
        assertEquals(GRB.ERROR_INDEX_OUT_OF_RANGE,
                     code(() -> new GRBConstr(cobj, 2).get(GRB.DoubleAttr.RHS)));
        assertEquals(GRB.ERROR_INDEX_OUT_OF_RANGE,
                     code(() -> new GRBGenConstr(cobj, 1).get(GRB.IntAttr.GenConstrType)));
        // The sense is checked before it is stored, so the refused 'x' leaves <= in place.
        assertEquals(GRB.ERROR_INVALID_ARGUMENT, code(() -> c.set(GRB.CharAttr.Sense, 'x')));
        assertEquals(GRB.LESS_EQUAL, c.get(GRB.CharAttr.Sense));
    }
}
