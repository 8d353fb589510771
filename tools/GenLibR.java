import java.nio.file.*;
import java.util.*;

/** java GenLibR.java <app R.txt> <out dir> <pkg>=<library R.txt>... : one R.java per library package with only
 *  that library's R.txt symbols and the final values from the app's R.txt; symbols the app lacks are skipped. */
public class GenLibR {
    public static void main(String[] args) throws Exception {
        Map<String, String[]> app = new HashMap<>();                                  // "type name" -> {kind, value}
        for (String l : Files.readAllLines(Path.of(args[0]))) {
            String[] p = l.split(" ", 4);
            if (p.length == 4) app.put(p[1] + " " + p[2], new String[] {p[0], p[3]});
        }
        Map<String, Map<String, Map<String, String>>> pkgs = new TreeMap<>();        // pkg -> type -> name -> decl
        int missing = 0;
        for (int i = 2; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            var types = pkgs.computeIfAbsent(kv[0], k -> new TreeMap<>());
            for (String l : Files.readAllLines(Path.of(kv[1]))) {
                String[] p = l.split(" ", 4), v = p.length < 3 ? null : app.get(p[1] + " " + p[2]);
                if (v == null) { missing++; continue; }
                types.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], "public static final " + v[0] + " " + p[2] + " = " + v[1] + ";");
            }
        }
        for (var e : pkgs.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (var t : e.getValue().entrySet())
                sb.append("  public static final class ").append(t.getKey()).append(" {\n    ")
                  .append(String.join("\n    ", t.getValue().values())).append("\n  }\n");
            Path out = Path.of(args[1], e.getKey().replace('.', '/'), "R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n"));
        }
        System.out.println("GenLibR: " + pkgs.size() + " library R classes, " + missing + " absent symbols skipped");
    }
}
