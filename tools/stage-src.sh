#!/usr/bin/env bash
# The staged compile: copies src/main/java into target/staged-java, less every file that left-out.txt names
# (one path a line, relative to src/main/java; '#' starts a comment). Maven compiles the copy.
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=target/staged-java
rm -rf "$OUT"; mkdir -p "$OUT"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) > target/all-sources.txt
awk '{ sub(/#.*/, ""); sub(/[ \t\r]+$/, "") } NF' left-out.txt | sort -u > target/left-out.sorted
comm -23 target/all-sources.txt target/left-out.sorted > target/staged-sources.txt
(cd src/main/java && tar cf - -T ../../../target/staged-sources.txt) | tar xf - -C "$OUT"
echo "stage-src: $(wc -l < target/staged-sources.txt) of $(wc -l < target/all-sources.txt) source files staged"
