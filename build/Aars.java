/*
 * Turns downloaded AAR archives into build inputs using only the JDK. main unpacks their jars
 * through unjar and their resource files through fixRes, then runs aapt as a child process and
 * rewrites what it produced. swapApk copies the linked archive entry by entry, sending the
 * resource table to table and pkg and each compiled XML file to xml; these edit bytes in place
 * through value and swap. The R sources are rewritten last with the same id exchange, so the table
 * and the code agree.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin) with the JDK alone.
 * 1. Puts each AAR's classes.jar and libs/*.jar into target/classes (test AARs: target/test-classes).
 * 2. Links the app's resources with the AARs' res through Debian's aapt into target/resources.ap_,
 *    writing R for the app and for each library package.
 * 3. aapt v1 always gives attr the type id 0x01; the code holds an anim id of type 0x01, so the
 *    types 0x01 and 0x02 change places in the linked table, the compiled XML files and the R files.
 * Arguments: the project's base directory and its build directory.
 */
public class Aars {
    /**
     * Passed to aapt with -I, so android: attributes and styles resolve against it without being
     * linked into the output.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        Path aars = target.resolve("aars");
        Path res = target.resolve("aar-res");
        Path gen = target.resolve("generated-sources/r");
        // Both trees are cleared first, so resources or R files from AARs dropped since the last
        // run do not linger.
        deleteTree(res);
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> packages = new ArrayList<>();
        List<String> resDirs = new ArrayList<>();
        List<Path> files;
        try (Stream<Path> s = Files.list(aars)) {
            // The files are sorted by name so each run is repeatable. When two AARs hold the same
            // class file, the later one wins, because unjar replaces existing files.
            files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            boolean test = name.startsWith("androidx.test");
            Path classes = target.resolve(test ? "test-classes" : "classes");
            Files.createDirectories(classes);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (!test && n.startsWith("res/") && !e.isDirectory()) {
                        Path out = res.resolve(name).resolve(n);
                        Files.createDirectories(out.getParent());
                        Files.write(out, fixRes(n, zip.getInputStream(e).readAllBytes()));
                    } else if (!test && n.equals("AndroidManifest.xml")) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                .matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                        if (m.find()) packages.add(m.group(1));
                    }
                }
            }
            if (Files.isDirectory(res.resolve(name).resolve("res"))) resDirs.add(res.resolve(name).resolve("res").toString());
        }
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        cmd.addAll(Arrays.asList("-I", FRAMEWORK, "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-A", base.resolve("src/main/assets").toString()));
        // Without an assets directory, the last two arguments are dropped again: the path and the
        // -A before it.
        if (!Files.isDirectory(base.resolve("src/main/assets"))) { cmd.remove(cmd.size() - 1); cmd.remove(cmd.size() - 1); }
        // aapt already writes R for the manifest's own package, so that package is removed from
        // the extra packages.
        packages.remove("com.weltatix.client");
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", new TreeSet<>(packages))); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Runs only after aapt has written the archive. Its ids and the R files below must change
        // together, or code would look up ids under the wrong type.
        swapApk(target.resolve("resources.ap_"));
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path r : s.filter(f -> f.toString().endsWith("R.java")).collect(Collectors.toList())) {
                String text = new String(Files.readAllBytes(r), "UTF-8");
                // Matches app-package ids of types 0x01 and 0x02. For example, 0x7f010004 becomes
                // 0x7f020004 and the reverse, while 0x7f030004 is left alone.
                Matcher m = Pattern.compile("0x7f0([12])([0-9a-fA-F]{4})").matcher(text);
                StringBuffer sb = new StringBuffer();
                while (m.find()) m.appendReplacement(sb, "0x7f0" + (m.group(1).equals("1") ? "2" : "1") + m.group(2));
                m.appendTail(sb);
                Files.write(r, sb.toString().getBytes("UTF-8"));
            }
        }
    }

    /** Small fixes that aapt v1 needs in newer AAR resources. */
    static byte[] fixRes(String name, byte[] data) throws IOException {
        if (!name.endsWith(".xml")) return data;
        String s = new String(data, "UTF-8");
        // The first replacement turns the <id name="x"/> shorthand into the <item type="id"
        // name="x"/> form. The other two drop a format attribute from the declaration of an
        // android: attribute, whether it is written after the name or directly after <attr.
        String t = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                .replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1");
        // When no pattern matched, the original array is returned, so the file keeps its exact
        // bytes.
        return t.equals(s) ? data : t.getBytes("UTF-8");
    }

    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            // Kotlin finds top-level functions through META-INF/*.kotlin_module
            if (e.isDirectory() || (e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module"))) continue;
            // normalize resolves .. segments, and entries that would land outside dir, such as
            // ../x.class, are skipped.
            Path out = dir.resolve(e.getName()).normalize();
            if (!out.startsWith(dir)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // A parent path sorts before its children, so the reversed order deletes files before
            // the folders that hold them.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    // ---- type 0x01 <-> 0x02 in the linked resources ----

    static int swap(int v) {
        // The top 16 bits hold the package and type bytes. For example, 0x7f02000a becomes
        // 0x7f01000a, and its entry index 0x000a is kept.
        int hi = v >>> 16;
        if (hi == 0x7f01) return (0x7f02 << 16) | (v & 0xffff);
        if (hi == 0x7f02) return (0x7f01 << 16) | (v & 0xffff);
        return v;
    }

    static boolean isRef(int dataType) {
        // Res_value types 1, 2, 7 and 8 are the reference and attribute kinds, static and dynamic,
        // whose data is a resource id. Integers, colors and string indices are not changed.
        return dataType == 1 || dataType == 2 || dataType == 7 || dataType == 8;
    }

    /** Res_value: u16 size, u8 res0, u8 dataType, u32 data. */
    static void value(ByteBuffer b, int at) {
        if (isRef(b.get(at + 3) & 0xff)) b.putInt(at + 4, swap(b.getInt(at + 4)));
    }

    static void swapApk(Path apk) throws IOException {
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile zip = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                byte[] data = zip.getInputStream(e).readAllBytes();
                String n = e.getName();
                if (n.equals("resources.arsc")) data = table(data);
                else if (n.endsWith(".xml")) data = xml(data);
                ZipEntry o = new ZipEntry(n);
                // A STORED entry needs its size, compressed size and CRC set before putNextEntry,
                // or ZipOutputStream throws. Deflated entries get these values while they are
                // written.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    o.setMethod(ZipEntry.STORED);
                    o.setSize(data.length);
                    o.setCompressedSize(data.length);
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static byte[] table(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The table header's own size gives the first child chunk. Each chunk states its total
        // size at offset 4, which is used to step over it.
        int pos = b.getShort(2) & 0xffff;
        while (pos < data.length) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0200 && b.getInt(pos + 8) == 0x7f) pkg(b, pos, size);
            pos += size;
        }
        return data;
    }

    static void pkg(ByteBuffer b, int start, int size) {
        int header = b.getShort(start + 2) & 0xffff;
        // After the 8-byte chunk header come a 4-byte id and a 256-byte name, then the type string
        // pool's offset from the package start.
        int typeStrings = start + b.getInt(start + 8 + 4 + 256);
        // the type names: entries 0 and 1 change places
        int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
        int o0 = b.getInt(offsets), o1 = b.getInt(offsets + 4);
        b.putInt(offsets, o1);
        b.putInt(offsets + 4, o0);
        for (int pos = start + header; pos < start + size; ) {
            int type = b.getShort(pos) & 0xffff, hs = b.getShort(pos + 2) & 0xffff, cs = b.getInt(pos + 4);
            if (type == 0x0202 || type == 0x0201) {
                int id = b.get(pos + 8) & 0xff;
                // Type and type-spec chunks hold the type id in byte 8; 3 - id maps 1 to 2 and 2
                // to 1.
                if (id == 1 || id == 2) b.put(pos + 8, (byte) (3 - id));
            }
            if (type == 0x0201) {
                // entryCount is at offset 12 and entriesStart at 16, both relative to the chunk.
                // The u32 offset array sits right after the chunk header.
                int count = b.getInt(pos + 12), entries = pos + b.getInt(pos + 16);
                for (int i = 0; i < count; i++) {
                    int off = b.getInt(pos + hs + 4 * i);
                    // -1 marks an entry that is absent in this configuration.
                    if (off == -1) continue;
                    int e = entries + off;
                    int esize = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
                    // Flag 1 marks a map entry. Its parent id at e+8 and the name of each 12-byte
                    // map item, an attribute id, are swapped along with each item's value.
                    if ((flags & 1) != 0) {
                        b.putInt(e + 8, swap(b.getInt(e + 8)));
                        int n = b.getInt(e + 12);
                        for (int k = 0, m = e + esize; k < n; k++, m += 12) {
                            b.putInt(m, swap(b.getInt(m)));
                            value(b, m + 4);
                        }
                    } else {
                        // A plain entry's single Res_value follows its header.
                        value(b, e + esize);
                    }
                }
            }
            pos += cs;
        }
    }

    static byte[] xml(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // Text XML, or anything too short for a chunk header, is returned unchanged.
        if (data.length < 8 || (b.getShort(0) & 0xffff) != 0x0003) return data;
        for (int pos = b.getShort(2) & 0xffff; pos < data.length; ) {
            int type = b.getShort(pos) & 0xffff, hs = b.getShort(pos + 2) & 0xffff, cs = b.getInt(pos + 4);
            if (type == 0x0180) {
                // 0x0180 is the resource map, which holds one attribute id per 4 bytes.
                for (int i = pos + hs; i < pos + cs; i += 4) b.putInt(i, swap(b.getInt(i)));
            } else if (type == 0x0102) {
                int ext = pos + hs;
                // For a start element, attributeStart, attributeSize and attributeCount sit at
                // offsets 8, 10 and 12 of the extension. Each attribute's typed value lies 12
                // bytes in, after the namespace, name and raw value.
                int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff;
                int n = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < n; i++) value(b, ext + attrStart + i * attrSize + 12);
            } else if (type == 0x0104) {
                // 0x0104 is character data, whose typed value follows a 4-byte string index.
                value(b, pos + hs + 4);
            }
            pos += cs;
        }
        return data;
    }
}
