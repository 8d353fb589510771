#!/usr/bin/env bash
# usage: stage.sh <src dir> <staged dir> <left-out list>
# Copies the app's sources into the staged dir that kotlinc and javac read, minus the files the list names
# (one "path: reason" a line, paths under src/main/java) and minus the first commit's generated R copies,
# which the R classes that aapt writes replace.
set -euo pipefail
SRC=$(cd "$1" && pwd); rm -rf "$2"; mkdir -p "$2"; DST=$(cd "$2" && pwd)
cp -r "$SRC"/. "$DST"/
rm -f "$DST/androidx/cardview/R.java" "$DST/com/cyreza/lib/logging/R.java"
n=0
if [ -f "$3" ]; then
  while IFS= read -r line; do
    p=${line%%:*}; [ -z "$p" ] || [ "${p:0:1}" = "#" ] && continue
    rm -f "$DST/$p"; n=$((n+1))
  done < "$3"
fi
echo "stage: $(find "$DST" -type f | wc -l) files staged, $n left out"
