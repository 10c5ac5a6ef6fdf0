#!/bin/sh
# Starts the backend stand-in on a data folder (default stubs/backend/data), then the app from its
# launcher under Robolectric (host.AppHost), with stdin connected.
# Steps on stdin: click <id name or shown text> [n] | type <id name> <text> | pick <file> | open <url> | push <message> | call <module> <method> [args] | wait <seconds> | back | quit
set -e
cd "$(dirname "$0")"
DATA="${1:-stubs/backend/data}"
LOG=target/start-build.log
mkdir -p target
if ! mvn -B -o -q test-compile >"$LOG" 2>&1; then
    cat "$LOG" >&2
    exit 1
fi
CP_FILE=target/host-classpath.txt
if ! mvn -B -o -q dependency:build-classpath -Dmdep.outputFile="$CP_FILE" -Dmdep.includeScope=test >>"$LOG" 2>&1; then
    cat "$LOG" >&2
    exit 1
fi
exec java -Drobolectric.usePreinstrumentedJars=false -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.graphicsMode=NATIVE \
    -cp "target/test-classes:target/classes:$(cat "$CP_FILE")" host.AppHost "$DATA"
