/*
 * Turns Android library archives into inputs for a plain JDK build, in two passes picked by the
 * first argument. The unpack pass fills three places: a shared classes directory with every
 * library jar, one folder per library with its resources rewritten in place, and a packages.txt
 * list of packages whose R classes the bytecode references. The aapt pass reads those library
 * resource folders and packages.txt back, so unpack must run first over the same AAR directory.
 * The unzip and deleteTree helpers serve unpack only.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * JDK-only build helper (run with the source launcher).
 * unpack CP_FILE CLASSES_DIR AAR_DIR: unzips every .aar on the class path to AAR_DIR/name,
 *   copies its classes.jar and libs/*.jar into CLASSES_DIR, fixes its res/ for aapt v1 and
 *   writes AAR_DIR/packages.txt (packages whose classes use an R class).
 * aapt BASE_DIR AAR_DIR GEN_DIR OUT_DIR FRAMEWORK_APK: runs aapt over the app's res and the
 *   libraries' res, writes R.java for every package and Robolectric's test_config.properties.
 */
public class AndroidBuild {
    /**
     * Any first argument other than "unpack" selects the aapt pass, and too few arguments throw
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        if (args[0].equals("unpack")) unpack(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]));
        else aapt(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]), Paths.get(args[4]), args[5]);
    }

    /**
     * Class-path entries that do not end in .aar are skipped, so plain jars are left alone. Every
     * jar unzips into the one shared classes directory, so a later jar overwrites any same-named
     * entry from an earlier one.
     */
    static void unpack(Path cpFile, Path classes, Path aarDir) throws IOException {
        String cp = new String(Files.readAllBytes(cpFile), StandardCharsets.UTF_8).trim();
        Set<String> packages = new TreeSet<>();
        Files.createDirectories(classes);
        Files.createDirectories(aarDir);
        for (String entry : cp.split(File.pathSeparator)) {
            if (!entry.endsWith(".aar")) continue;
            // The folder name is the file name without .aar; for example /repo/foo-1.0.aar becomes
            // foo-1.0. replace removes every ".aar" in the name, not only the suffix.
            String name = Paths.get(entry).getFileName().toString().replace(".aar", "");
            Path out = aarDir.resolve(name);
            // The library folder is cleared before extraction, so files left from an earlier run
            // cannot mix with the new contents.
            deleteTree(out);
            unzip(Paths.get(entry), out);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(out.resolve("classes.jar"))) jars.add(out.resolve("classes.jar"));
            if (Files.isDirectory(out.resolve("libs")))
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(out.resolve("libs"), "*.jar")) { ds.forEach(jars::add); }
            for (Path jar : jars) { unzip(jar, classes); scanR(jar, packages); }
            if (Files.isDirectory(out.resolve("res"))) fixRes(out.resolve("res"));
        }
        // The file is written even when no .aar was found, because aapt reads it without checking.
        // The TreeSet keeps the lines sorted and without duplicates.
        Files.write(aarDir.resolve("packages.txt"), packages);
    }

    /**
     * Group 1 captures a slash-separated lowercase package path that comes just before /R$ and a
     * lowercase inner class name; the leading L of a type descriptor is optional. For example
     * Lcom/example/lib/R$string yields com/example/lib. A package with one segment, such as
     * foo/R$id, does not match, because the group needs at least one slash.
     */
    static final Pattern R_REF = Pattern.compile("L?([a-z][a-z0-9_]*(/[a-z][a-z0-9_]*)+)/R\\$[a-z]+");

    static void scanR(Path jar, Set<String> packages) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".class")) continue;
                // ISO-8859-1 maps each byte to exactly one char, so strings in the class constant
                // pool reach the regex unchanged and binary bytes cause no decoding errors.
                String text = new String(zin.readAllBytes(), StandardCharsets.ISO_8859_1);
                Matcher m = R_REF.matcher(text);
                while (m.find()) packages.add(m.group(1).replace('/', '.'));
            }
        }
    }

    static void fixRes(Path res) throws IOException {
        try (var files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8), t = s;
                boolean values = f.getParent().getFileName().toString().startsWith("values");
                if (values) {
                    // For example, <id name="foo"/> becomes <item type="id" name="foo"/>.
                    t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    // The pattern matches attr tags whose name starts with "android:". Any format
                    // attribute inside such a tag is removed, so <attr name="android:text"
                    // format="string"/> becomes <attr name="android:text"/>.
                    Matcher m = Pattern.compile("<attr\\s[^>]*name=\"android:[^>]*>").matcher(t);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\sformat=\"[^\"]*\"", "")));
                    t = m.appendTail(sb).toString();
                } else {
                    // This turns id references into declarations, so an id that a layout only
                    // references still gets defined. For example, "@id/title" becomes
                    // "@+id/title".
                    t = t.replace("=\"@id/", "=\"@+id/");
                }
                if (!t.equals(s)) Files.write(f, t.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Builds a single aapt package command. The app's res comes first and each library res folder
     * follows; --auto-add-overlay accepts library resources that the app does not define. -J
     * writes R.java under gen, -F writes the packed resources, and --extra-packages asks for the
     * same R class in each recorded package.
     */
    static void aapt(Path base, Path aarDir, Path gen, Path out, String framework) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        List<Path> libs = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir)) {
            for (Path p : ds) if (Files.isDirectory(p.resolve("res"))) libs.add(p.resolve("res"));
        }
        // Sorting fixes the order of the -S arguments, which would otherwise follow the directory
        // listing. The JDK does not specify that order.
        Collections.sort(libs);
        for (Path p : libs) { cmd.add("-S"); cmd.add(p.toString()); }
        // Merges the packages found by unpack with the app's own list. If either file is missing,
        // readAllLines throws NoSuchFileException.
        Set<String> extra = new TreeSet<>(Files.readAllLines(aarDir.resolve("packages.txt")));
        extra.addAll(Files.readAllLines(base.resolve("src/main/r-packages.txt")));
        // A blank line in either file would become an empty entry in the colon-joined list, so it
        // is dropped.
        extra.remove("");
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Path apk = out.resolve("resources.ap_");
        Files.createDirectories(gen);
        Files.createDirectories(out);
        cmd.addAll(List.of("-I", framework, "-m", "-J", gen.toString(), "-F", apk.toString(),
                "--extra-packages", String.join(":", extra)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's output to the build console. Any nonzero exit stops the build
        // before the config file is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path config = out.resolve("test-config/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // All paths are written as absolute paths, so the test runner finds them from any working
        // directory. The assets entry is written even when that folder does not exist.
        Files.write(config, List.of(
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toAbsolutePath(),
                "android_merged_assets=" + assets.toAbsolutePath(),
                "android_resource_apk=" + apk.toAbsolutePath(),
                "android_custom_package=com.brivatia.pgyent"));
    }

    /**
     * Entries whose normalized path would land outside dest are skipped. Each jar's
     * META-INF/MANIFEST.MF is also skipped, so merged jars do not overwrite one another's
     * manifest.
     */
    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                Path target = dest.resolve(e.getName()).normalize();
                if (!target.startsWith(dest) || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                if (e.isDirectory()) { Files.createDirectories(target); continue; }
                Files.createDirectories(target.getParent());
                // Files.copy reads only up to the end of the current entry. REPLACE_EXISTING lets
                // a later archive overwrite files written by an earlier one.
                Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var s = Files.walk(p)) {
            // Reverse path order puts children before their parent directory, so each directory is
            // already empty when it is deleted.
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
