#!/usr/bin/env bash
# usage: unpack-aars.sh <dir holding .aar files> <aars out dir> <classes out dir>
# Extracts each .aar to <aars out>/<group_artifact_version>/ (res/, AndroidManifest.xml, R.txt, assets/),
# normalises library resources for aapt1, and unzips every classes.jar + libs/*.jar into <classes out>.
set -euo pipefail
rm -rf "$2"; mkdir -p "$2" "$3"
SRC=$(cd "$1" && pwd); AARS=$(cd "$2" && pwd); OUT=$(cd "$3" && pwd)
x() { if [ -z "${NO_UNZIP:-}" ] && command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
n=0
while IFS= read -r aar; do
  id=$(dirname "${aar#"$SRC"/}" | tr '/' '_')
  mkdir -p "$AARS/$id"; x "$aar" "$AARS/$id"
  if [ -d "$AARS/$id/res" ]; then
    # aapt1 knows no "navigation" resource type (aboutlibraries 8.x ships res/navigation)
    for nd in "$AARS/$id"/res/navigation*; do [ -d "$nd" ] && { echo "unpack-aars: dropping $nd"; rm -rf "$nd"; }; done
    # <id name="x"/> -> <item type="id" name="x"/>; no format= on android: attrs in declare-styleable
    find "$AARS/$id/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
    # forward id references in layouts etc.: "@id/x" -> "@+id/x"
    find "$AARS/$id/res" -name '*.xml' ! -path '*/values*/*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  fi
  for jar in "$AARS/$id/classes.jar" "$AARS/$id"/libs/*.jar; do
    [ -f "$jar" ] || continue
    rm -rf "$tmp/x"; mkdir "$tmp/x"; x "$jar" "$tmp/x"
    if [ -d "$tmp/x/META-INF" ]; then   # keep every library's kotlin_module (names can clash)
      for m in "$tmp"/x/META-INF/*.kotlin_module; do [ -e "$m" ] && mv "$m" "$tmp/x/META-INF/${id}_${m##*/}"; done
      rm -f "$tmp"/x/META-INF/MANIFEST.MF "$tmp"/x/META-INF/*.SF "$tmp"/x/META-INF/*.RSA "$tmp"/x/META-INF/*.DSA
    fi
    rm -f "$tmp/x/module-info.class"
    cp -r "$tmp"/x/. "$OUT"/
  done
  n=$((n+1))
done < <(find "$SRC" -name '*.aar' | sort)
echo "unpack-aars: $n AARs -> $AARS; classes merged into $OUT"
