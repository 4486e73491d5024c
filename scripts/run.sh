#!/bin/bash
# Starts the backend stand-in (stubs/server) on a local port, then the app's launcher under Robolectric
# with api.server pointing at it; the first screen is written to target/launcher.png.
set -e
cd "$(dirname "$0")/.."
PORT=${1:-8080}
mvn -q -DskipTests test-compile
mvn -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath
java -cp "target/test-classes:target/classes:$(cat target/test.classpath)" com.welsatix.stub.server.BackendServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
for _ in $(seq 50); do (echo > /dev/tcp/127.0.0.1/"$PORT") 2>/dev/null && break; sleep 0.2; done
mvn -q surefire:test -Dtest=AppLauncher -Dapi.server="http://127.0.0.1:$PORT"
