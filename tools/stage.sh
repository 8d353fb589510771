#!/usr/bin/env bash
# usage: stage.sh <src dir> <staged dir>
# Copies the app's sources into the staged dir that kotlinc and javac read, minus the first commit's
# generated R copies, which the R classes that aapt writes replace.
set -euo pipefail
SRC=$(cd "$1" && pwd); rm -rf "$2"; mkdir -p "$2"; DST=$(cd "$2" && pwd)
cp -r "$SRC"/. "$DST"/
rm -f "$DST/androidx/cardview/R.java" "$DST/com/cyreza/lib/logging/R.java"
echo "stage: $(find "$DST" -type f | wc -l) files staged"
