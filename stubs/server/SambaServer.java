// Starts the real SMB server for the SMB jobs: Debian's Samba (smbd, installed by .ci/run) on loopback
// port 445, configured by stubs/samba/smb.conf, with the share, user and files of the data file's
// "samba" key. Each start makes its folder (target/samba) anew: the share's files, the user's password
// entry (pdbedit) and the written config. Port 445 needs root, as the tests and runs have here.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

public final class SambaServer {
    private static Process process;

    private SambaServer() {
    }

    /** The data file's "samba" key: share, user, password and files (path in the share: content). */
    public static JsonObject settings() throws IOException {
        File file = new File(System.getProperty("stubs.data", ApiServer.stubsDir() + "/server/data.json"));
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("samba");
    }

    /** The share's folder on this machine: what the app changes on the share is seen there. */
    public static File share() throws IOException {
        return new File(folder(), ApiServer.string(settings(), "share"));
    }

    private static File folder() {
        return new File("target/samba").getAbsoluteFile();
    }

    public static synchronized void start() throws Exception {
        if (process != null) {
            return;
        }
        JsonObject samba = settings();
        File run = folder();
        if (run.exists()) {
            try (java.util.stream.Stream<java.nio.file.Path> paths = Files.walk(run.toPath())) {
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        for (String dir : new String[] {"private", "lock", "state", "cache", "run"}) {
            new File(run, dir).mkdirs();
        }
        for (Map.Entry<String, JsonElement> entry : samba.getAsJsonObject("files").entrySet()) {
            File file = new File(share(), entry.getKey());
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), entry.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        share().mkdirs();
        String config = new String(Files.readAllBytes(new File(ApiServer.stubsDir() + "/samba/smb.conf").toPath()),
                StandardCharsets.UTF_8).replace("@RUN@", run.getPath()).replace("@SHARE@", ApiServer.string(samba, "share"));
        File conf = new File(run, "smb.conf");
        Files.write(conf.toPath(), config.getBytes(StandardCharsets.UTF_8));
        String unixUser = System.getProperty("user.name");
        Files.write(new File(run, "usermap").toPath(),
                (unixUser + " = " + ApiServer.string(samba, "user") + "\n").getBytes(StandardCharsets.UTF_8));
        Process pdbedit = new ProcessBuilder("pdbedit", "-s", conf.getPath(), "-a", "-u", unixUser, "-t")
                .redirectErrorStream(true).redirectOutput(new File(run, "pdbedit.log")).start();
        try (OutputStream in = pdbedit.getOutputStream()) {
            String password = ApiServer.string(samba, "password");
            in.write((password + "\n" + password + "\n").getBytes(StandardCharsets.UTF_8));
        }
        if (pdbedit.waitFor() != 0) {
            throw new IOException("pdbedit could not add the share's user (see " + run + "/pdbedit.log)");
        }
        process = new ProcessBuilder("/usr/sbin/smbd", "-F", "-s", conf.getPath())
                .redirectErrorStream(true).redirectOutput(new File(run, "smbd.out")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(SambaServer::stop));
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", 445)) {
                System.out.println("[samba] share //127.0.0.1/" + ApiServer.string(samba, "share") + " at " + share());
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IOException("smbd did not start (see " + run + "/log.smbd)");
    }

    /**
     * Ends smbd, the processes it forked for the connections, and the RPC helpers (samba-dcerpcd and
     * its workers, which list the shares) that it started on demand: those leave its process tree,
     * so they are found by this run's config, lest they outlive it in the next start's folder.
     */
    public static synchronized void stop() {
        if (process != null) {
            String conf = new File(folder(), "smb.conf").getPath();
            List<ProcessHandle> helpers = ProcessHandle.allProcesses()
                    .filter(p -> p.info().commandLine().orElse("").contains(conf)).collect(Collectors.toList());
            process.descendants().forEach(ProcessHandle::destroy);
            process.destroy();
            helpers.forEach(ProcessHandle::destroy);
            try {
                process.waitFor();
                for (ProcessHandle helper : helpers) {
                    helper.onExit().get(5, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (ExecutionException | TimeoutException e) {
                System.out.println("[samba] a helper did not end: " + e);
            }
            process = null;
        }
    }
}
