#!/usr/bin/env bash
# The staged compile: copies src/main/java into $T/staged-java, less every file that left-out.txt names
# (one path a line, relative to src/main/java; '#' starts a comment). Maven compiles the copy.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}; LIST=${2:-left-out.txt}
OUT=$T/staged-java
# classes of an earlier build would be read by kapt (Room reads metadata <= 2.0): start each build from none
rm -rf "$OUT" "$T/classes"; mkdir -p "$OUT"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) > $T/all-sources.txt
awk '{ sub(/#.*/, ""); sub(/[ \t\r]+$/, "") } NF' "$LIST" | sort -u > $T/left-out.sorted
comm -23 $T/all-sources.txt $T/left-out.sorted > $T/staged-sources.txt
T=$(cd "$T" && pwd)
(cd src/main/java && tar cf - -T "$T/staged-sources.txt") | tar xf - -C "$OUT"
echo "stage-src: $(wc -l < $T/staged-sources.txt) of $(wc -l < $T/all-sources.txt) source files staged"
