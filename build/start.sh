#!/usr/bin/env bash
# The start command (host stand-in, not part of the app): builds the app, then runs it under Robolectric in place of
# a device (host.StartApp, with the game's server stand-in). It reads a person's actions one a line from standard input
# (tap ID, type ID TEXT, pick ID N, scratch ID, back, wait SECONDS, shot FILE.png, screen) and prints the screen after
# each, and nothing else: the build's, the server's and the libraries' output goes to <build dir>/start.log.
# Build dir: $START_BUILD_DIR, else target/.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
build=${START_BUILD_DIR:-$root/target}
mkdir -p "$build"
log=$build/start.log
cd "$root"
fail() { echo "start: $1; the log $log ends:" >&2; tail -n 40 "$log" >&2; exit 1; }
mvn -B -ntp -q test-compile -DbuildDir="$build" </dev/null >"$log" 2>&1 || fail "the build failed"
cp=$build/start-classpath.txt
if [ ! -s "$cp" ] || [ pom.xml -nt "$cp" ]; then
  mvn -B -ntp -q dependency:build-classpath -Dmdep.outputFile="$cp" -DbuildDir="$build" </dev/null >>"$log" 2>&1 \
    || fail "the class path could not be made"
fi
java -Drobolectric.usePreinstrumentedJars=false -cp "$build/test-classes:$build/classes:$(cat "$cp")" host.StartApp 2>>"$log" \
  || fail "the run failed"
