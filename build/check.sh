#!/usr/bin/env bash
# Developer check without Maven: compiles all of src/main/java (Kotlin, then Java) and stubs/
# against the build's class path into a scratch folder, and prints the errors of the files
# whose path contains one of the given words (all errors without arguments).
# Needs one `mvn generate-sources` (or build/resources.sh) run beforehand for target/.
set -uo pipefail
cd "$(dirname "$0")/.."
M2=~/.m2/repository
CP="$(tr ':' '\n' < target/cp.txt | grep -v '\.aar$' | tr '\n' ':')target/aar-classes"
OUT=$(mktemp -d)
trap 'rm -rf "$OUT"' EXIT
find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null > "$OUT/java.txt"
KLOG="$OUT/kotlin.log"
if [ "${NO_KOTLIN:-}" = "" ]; then
  KC="$M2/org/jetbrains/annotations/13.0/annotations-13.0.jar:$M2/org/jetbrains/kotlin/kotlin-compiler/1.9.24/kotlin-compiler-1.9.24.jar:$M2/org/jetbrains/kotlin/kotlin-stdlib/1.9.24/kotlin-stdlib-1.9.24.jar:$M2/org/jetbrains/kotlin/kotlin-script-runtime/1.9.24/kotlin-script-runtime-1.9.24.jar:$M2/org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$(ls $M2/org/jetbrains/intellij/deps/trove4j/*/trove4j-*.jar | head -1)"
  java -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -Xnullability-annotations=@android.annotation:warn -no-stdlib -jvm-target 17 -no-reflect \
    -d "$OUT/kt" -cp "$CP" src/main/java stubs target/generated-sources/r > "$KLOG" 2>&1
  CP="$CP:$OUT/kt"
fi
javac -proc:none -nowarn -encoding UTF-8 -Xmaxerrs 100000 -cp "$CP" -d "$OUT/classes" @"$OUT/java.txt" > "$OUT/javac.log" 2>&1
filter() { if [ $# -eq 0 ]; then cat; else local re; re=$(IFS='|'; echo "$*"); grep -E -A3 "^[^ ]*($re)[^ ]*:[0-9]+:([0-9]+:)? error" ; fi; }
[ -f "$KLOG" ] && grep -E -A1 "^src/.*\.kt:[0-9]+:[0-9]+: error" "$KLOG" | filter "$@"
filter "$@" < "$OUT/javac.log"
echo "java errors (all files): $(grep -c ': error:' "$OUT/javac.log"); kotlin errors (all files): $(grep -cE '\.kt:[0-9]+:[0-9]+: error' "$KLOG" 2>/dev/null)"
