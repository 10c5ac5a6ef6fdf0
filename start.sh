#!/bin/sh
# Starts the backend stand-in on a data folder (default stubs/backend/data), then the app from its
# launcher under Robolectric (host.AppHost). Steps are read from stdin: click <id> | type <id> <text> | back | quit
set -e
cd "$(dirname "$0")"
DATA="${1:-stubs/backend/data}"
mvn -B -o -q test-compile
CP_FILE=target/host-classpath.txt
mvn -B -o -q dependency:build-classpath -Dmdep.outputFile="$CP_FILE" -Dmdep.includeScope=test
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat "$CP_FILE")" host.AppHost "$DATA"
