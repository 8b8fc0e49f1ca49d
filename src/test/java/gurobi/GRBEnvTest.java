/*
 * Checks GRBEnv against the stub: logging, typed and named parameters with their ranges and
 * defaults, and parameter files. It also covers empty, compute-server, cloud and queue
 * environments, licence release and disposal. Each test makes its own environments, with files
 * under a temporary directory. Failures are checked by their GRB error codes through code, which
 * the other test classes import as well.
 */
package gurobi;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class GRBEnvTest {
    @TempDir
    Path dir;

    /**
     * Fails the test unless the call throws a GRBException, and returns that exception's error
     * code.
     */
    static int code(Executable call) {
        return assertThrows(GRBException.class, call).getErrorCode();
    }

    @Test
    void logFileReceivesMessagesUnlessOutputIsOff() throws Exception {
        Path log = dir.resolve("env.log");
        GRBEnv env = new GRBEnv(log.toString());
        env.message("hello");
        // With output off, message writes nothing, so the log holds only "hello".
        env.set(GRB.IntParam.OutputFlag, 0);
        env.message("hidden");
        assertEquals(List.of("hello"), Files.readAllLines(log));
        // No call has failed, so the error text is empty.
        assertEquals("", env.getErrorMsg());

        // The folder doesn't exist, so the log can't be written, and creating the environment
        // fails with a message that names the file.
        GRBException ex = assertThrows(GRBException.class,
                                       () -> new GRBEnv(dir.resolve("no/such.log").toString()));
        assertEquals(GRB.ERROR_FILE_WRITE, ex.getErrorCode());
        assertTrue(ex.getMessage().contains("such.log"));
    }

    @Test
    void parametersAreSetQueriedAndReset() throws Exception {
        GRBEnv env = new GRBEnv();
        env.set(GRB.DoubleParam.TimeLimit, 10.0);
        env.set(GRB.IntParam.Method, GRB.METHOD_BARRIER);
        env.set(GRB.StringParam.NodefileDir, "nodes");
        // By name in lower case and as text: the stub matches names without regard to case and
        // reads "0.5" as a double.
        env.set("mipgap", "0.5");
        env.set(GRB.IntParam.BarOrder, GRB.BARORDER_NESTEDDISSECTION);
        assertEquals(10.0, env.get(GRB.DoubleParam.TimeLimit));
        assertEquals(GRB.METHOD_BARRIER, env.get(GRB.IntParam.Method));
        assertEquals(0.5, env.get(GRB.DoubleParam.MIPGap));

        int[] info = new int[4];
        env.getParamInfo(GRB.IntParam.Method, info);
        // Method is now barrier (2), within the range -1 to 4, with a default of -1.
        assertArrayEquals(new int[] {2, -1, 4, -1}, info);
        double[] dinfo = new double[4];
        env.getParamInfo(GRB.DoubleParam.TimeLimit, dinfo);
        // TimeLimit's range is 0 to INFINITY and its default is INFINITY.
        assertArrayEquals(new double[] {10.0, 0.0, GRB.INFINITY, GRB.INFINITY}, dinfo);
        String[] sinfo = new String[2];
        env.getParamInfo(GRB.StringParam.NodefileDir, sinfo);
        // String parameters give only {current, default}; NodefileDir defaults to ".".
        assertArrayEquals(new String[] {"nodes", "."}, sinfo);

        // Every parameter returns to its default, including BarOrder, which was set above.
        env.resetParams();
        assertEquals(GRB.INFINITY, env.get(GRB.DoubleParam.TimeLimit));
        assertEquals(GRB.METHOD_AUTO, env.get(GRB.IntParam.Method));
        assertEquals(GRB.BARORDER_AUTOMATIC, env.get(GRB.IntParam.BarOrder));
    }

    @Test
    void badValuesAndNamesAreRefused() throws Exception {
        GRBEnv env = new GRBEnv();
        // -1 is below TimeLimit's minimum of 0. The refusal leaves the previous INFINITY and keeps
        // a message that names the parameter.
        assertEquals(GRB.ERROR_VALUE_OUT_OF_RANGE, code(() -> env.set(GRB.DoubleParam.TimeLimit, -1.0)));
        assertTrue(env.getErrorMsg().contains("TimeLimit"));
        assertEquals(GRB.INFINITY, env.get(GRB.DoubleParam.TimeLimit));
        assertEquals(GRB.ERROR_UNKNOWN_PARAMETER, code(() -> env.set("NoSuchParam", "1")));
        assertTrue(env.getErrorMsg().contains("NoSuchParam"));
        // Threads exists, but "many" is not an int, so the text can't be parsed.
        assertEquals(GRB.ERROR_INVALID_ARGUMENT, code(() -> env.set("Threads", "many")));
    }

    @Test
    void paramFileCarriesChangedValues() throws Exception {
        String file = dir.resolve("changed.prm").toString();
        GRBEnv env = new GRBEnv();
        env.set(GRB.IntParam.Threads, 2);
        env.set(GRB.DoubleParam.MIPGap, 0.25);
        // The space in "node files" survives the round trip, because the stub splits each line
        // only once, into name and value.
        env.set(GRB.StringParam.NodefileDir, "node files");
        env.writeParams(file);

        // A fresh environment can get these values only from the file, which lists the parameters
        // that differ from their defaults.
        GRBEnv other = new GRBEnv();
        other.readParams(file);
        assertEquals(2, other.get(GRB.IntParam.Threads));
        assertEquals(0.25, other.get(GRB.DoubleParam.MIPGap));
        assertEquals("node files", other.get(GRB.StringParam.NodefileDir));
        assertEquals(GRB.ERROR_FILE_READ, code(() -> other.readParams(dir.resolve("none.prm").toString())));
    }

    @Test
    void emptyEnvironmentStartsButTokenServerIsRefused() throws Exception {
        // An empty environment accepts parameters before it is started.
        GRBEnv env = new GRBEnv(true);
        env.set(GRB.IntParam.Threads, 1);
        env.start();
        assertEquals(1, env.get(GRB.IntParam.Threads));

        GRBEnv tokens = new GRBEnv(true);
        // The stub refuses every token server, so start fails; the environment, never licensed,
        // also can't make a model.
        tokens.set(GRB.StringParam.TokenServer, "localhost");
        assertEquals(GRB.ERROR_NO_LICENSE, code(tokens::start));
        assertEquals(GRB.ERROR_NO_LICENSE, GurobiJni.newmodel(tokens.get(), new long[1], "m", 1, null));
    }

    @Test
    void remoteEnvironmentsHoldTheirArgumentsAndRefuseMissingServers() throws Exception {
        // The arguments are: no log file, server, no router, password, no group, TLS-insecure
        // flag, priority and timeout. Each lands in its own parameter.
        GRBEnv client = new GRBEnv(null, "localhost:61000", "", "secret", "", 1, 5, 30);
        assertEquals("localhost:61000", client.get(GRB.StringParam.ComputeServer));
        assertEquals("secret", client.get(GRB.StringParam.ServerPassword));
        assertEquals(1, client.get(GRB.IntParam.CSTLSInsecure));
        assertEquals(5, client.get(GRB.IntParam.CSPriority));
        assertEquals(30, client.get(GRB.IntParam.ServerTimeout));
        // Access ID, secret key, pool and priority.
        GRBEnv cloud = new GRBEnv(null, "id", "key", "pool", 3);
        assertEquals("id", cloud.get(GRB.StringParam.CloudAccessID));
        assertEquals("key", cloud.get(GRB.StringParam.CloudSecretKey));
        assertEquals("pool", cloud.get(GRB.StringParam.CloudPool));
        // Server, password, queue id and group.
        GRBEnv queue = new GRBEnv(null, "localhost", "secret", 1, "");
        assertEquals("localhost", queue.get(GRB.StringParam.ComputeServer));

        // Neither a server nor a router is given, so this is refused as a network error. Next, a
        // priority of 101 exceeds CSPriority's maximum of 100.
        assertEquals(GRB.ERROR_NETWORK, code(() -> new GRBEnv(null, "", "", "pw", "", 0, 0, 10)));
        assertEquals(GRB.ERROR_VALUE_OUT_OF_RANGE,
                     code(() -> new GRBEnv(null, "localhost", "", "", "", 0, 101, 10)));
        // An empty secret key is a cloud error, and an empty server for a queue environment is a
        // network error.
        assertEquals(GRB.ERROR_CLOUD, code(() -> new GRBEnv(null, "id", "", "pool", 0)));
        assertEquals(GRB.ERROR_NETWORK, code(() -> new GRBEnv(null, "", "pw", 1, "")));
    }

    @Test
    void releaseStopsModelsAndDisposeWaitsForThem() throws Exception {
        GRBEnv env = new GRBEnv();
        assertEquals(0, GurobiJni.newmodel(env.get(), new long[1], "m", 1, null));
        // Releasing the licence makes the environment refuse new models.
        env.release();
        assertEquals(GRB.ERROR_NO_LICENSE, GurobiJni.newmodel(env.get(), new long[1], "m", 1, null));

        // While a model is counted, dispose must leave the environment usable, as setting Threads
        // shows. Once the count is back to 0, dispose frees it and queries fail.
        env.modelCntIncrease();
        env.dispose();
        env.set(GRB.IntParam.Threads, 2);
        env.modelCntDecrease();
        env.dispose();
        assertEquals(GRB.ERROR_INVALID_ARGUMENT, code(() -> env.get(GRB.IntParam.Threads)));
        // The stub's message for a handle that names no environment begins with "No env".
        assertTrue(env.getErrorMsg().startsWith("No env"));
    }
}
