#!/usr/bin/env bash
# usage: aapt-package.sh <module dir> <unpacked aars dir> <target dir> [own extra R packages a.b:c.d]
# Writes <target>/generated-sources/aapt (R.java), <target>/resources.ap_, <target>/R.txt and
# <target>/robolectric-config/com/android/tools/test_config.properties
set -euo pipefail
MOD=$(cd "$1" && pwd); AARS=$(cd "$2" && pwd); mkdir -p "$3"; TARGET=$(cd "$3" && pwd); EXTRA_OWN=${4:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
MANIFEST=$MOD/src/main/AndroidManifest.xml
APP_PKG=$(grep -o ' package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
GEN=$TARGET/generated-sources/aapt; rm -rf "$GEN"; mkdir -p "$GEN"
res=(-S "$MOD/src/main/res"); librs=(); extra=(); assets=()
for d in "$AARS"/*/; do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then   # library with resource symbols -> needs its own R class
    p=$(grep -o ' package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && librs+=("$p=$d/R.txt")
  fi
done
[ -n "$EXTRA_OWN" ] && extra=(--extra-packages "$EXTRA_OWN")
[ -d "$MOD/src/main/assets" ] && assets=(-A "$MOD/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$TARGET/resources.ap_" --output-text-symbols "$TARGET" "${extra[@]}"
java "$(dirname "$0")/GenLibR.java" "$TARGET/R.txt" "$GEN" "${librs[@]}"
CFG=$TARGET/robolectric-config/com/android/tools; mkdir -p "$CFG"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$MANIFEST" "$TARGET/resources.ap_" "$APP_PKG" > "$CFG/test_config.properties"
echo "aapt-package: $TARGET/resources.ap_ ($APP_PKG${EXTRA_OWN:+:$EXTRA_OWN} + ${#librs[@]} library R classes)"
